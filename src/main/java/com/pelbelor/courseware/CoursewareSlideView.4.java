package com.pelbelor.courseware;
import android.text.TextUtils;
import android.view.View;

import com.pelbelor.courseware.diyhtml.LWDataSingleton;
import com.pelbelor.courseware.entity.ConditionBlock;
import com.pelbelor.courseware.entity.Presentation;
import com.pelbelor.courseware.entity.WaitBlockEntity;
import com.pelbelor.courseware.helper.ConditionBlockTypeAcceptNoticeHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeAddOrHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeAudioFinishCheckHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeAudioProgressCheckHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeBorderCollipseHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeBorderLeaveAndMouseUpHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeBorderLeaveHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeInputCheckUnequalHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeInputCheckValueHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeNextPageClickHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeNoHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeShapeCollipseHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeShapeLeaveAndMouseUpHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeShapeLeaveHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeShapeRotateHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeValueCheckHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeVariableCheckBetweenHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeVariableCheckHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeVariableCheckUnequalHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeVariableCheckValueHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeVideoFinishCheckHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeVideoProgressCheckHelper;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This layout keeps the wait list of entries that react to events, the views of the slide, and the
 * block threads started for them. matchBlocksEvent tests each incoming event against every enabled
 * entry and starts the matching blocks or conditions.
 */
public class CoursewareSlideView extends BaseTurnPageLayout implements View.OnFocusChangeListener {

    /**
     * Used here only to stop evaluations. While it is null, evaluation entries stay waiting.
     */
    private IActivityHandleListener activityHandleListener;//让Activity去处理的Listener
    /**
     * Final because it also serves as the lock object in getDependCondition and
     * addConditionBlockToWaitList.
     */
    private final List<WaitBlockEntity> waitBlockEntities = new ArrayList<>();//当前等待检测的图元素列表
    public final List<View> slideViews = new ArrayList<>();//当前所有的图元素
    /**
     * Wrapped as a synchronized list because BlockThreads are added here while others run on the
     * pool.
     */
    private List<BasePPTThread> threadList = Collections.synchronizedList(new ArrayList<>());//已经在运行的模块列表


    /**
     * 检测各个图元素的触发条件是否满足
     *
     * @param waitBlockEntity 收到的事件
     */
    public void matchBlocksEvent(WaitBlockEntity waitBlockEntity) {
        // A null event, or one with an empty Type, is ignored.
        if (waitBlockEntity != null && !TextUtils.isEmpty(waitBlockEntity.Type)) {
            if (waitBlockEntities != null && !waitBlockEntities.isEmpty()) {
                for (int i = 0; i < waitBlockEntities.size(); i++) {//遍历等待检测列表中的所有元素
                    WaitBlockEntity waitBlockEntityCheck = waitBlockEntities.get(i);//获取到被检测过的WaitBlockEntity
                    // Disabled entries are skipped entirely, whatever the event.
                    if (waitBlockEntityCheck.isEnable) {//当前WaitBlockEntity是被激活的状态，如果没有被激活则不往下执行
                        // The switch compares the stored entry's Type exactly, case included,
                        // while each case compares the incoming Type with equalsIgnoreCase. So
                        // letter case matters for the waiting entry but not for the event. An
                        // entry whose Type matches no case label in exact case falls to default.
                        switch (waitBlockEntityCheck.Type) {//分支处理
                            case "EventBlockTypePageOpen":
                                // Page open compares no further fields, so one page-open event
                                // fires every enabled page-open entry.
                                if (waitBlockEntity.Type.equalsIgnoreCase("EventBlockTypePageOpen")) {
                                    toTriggerEvent(waitBlockEntityCheck);
                                }
                                break;
                            case "EventBlockTypeMouseClick":
                                if (waitBlockEntity.Type.equalsIgnoreCase("EventBlockTypeMouseClick")) {
                                    // A click matches only when both values are non-empty and
                                    // equal with exact case. A click without a value triggers
                                    // nothing.
                                    if (!TextUtils.isEmpty(waitBlockEntity.value) && !TextUtils.isEmpty(waitBlockEntityCheck.value) && waitBlockEntity.value.equals(waitBlockEntityCheck.value)) {
                                        toTriggerEvent(waitBlockEntityCheck);
                                    }
                                }
                                break;
                            case "MutilEventBlockTypeShapeCollipse":
                                if (waitBlockEntity.Type.equalsIgnoreCase("MutilEventBlockTypeShapeCollipse")) {
                                    // A shape collision needs TargetId, value and dragId all
                                    // non-empty on both sides and equal, with exact case. One
                                    // missing field on either side means no match.
                                    if (!TextUtils.isEmpty(waitBlockEntityCheck.TargetId) && !TextUtils.isEmpty(waitBlockEntity.TargetId)
                                            && !TextUtils.isEmpty(waitBlockEntityCheck.value) && !TextUtils.isEmpty(waitBlockEntity.value)
                                            && !TextUtils.isEmpty(waitBlockEntityCheck.dragId) && !TextUtils.isEmpty(waitBlockEntity.dragId)
                                            && waitBlockEntityCheck.TargetId.equals(waitBlockEntity.TargetId) && waitBlockEntityCheck.value.equals(waitBlockEntity.value) && waitBlockEntityCheck.dragId.equals(waitBlockEntity.dragId)
                                    ) {
                                        // The block list to run is chosen by the event's
                                        // statusEnum, not by the stored entry. A null status, or a
                                        // status with no list on the entry, starts nothing.
                                        toTriggerEvent(waitBlockEntityCheck, waitBlockEntity.statusEnum);
                                    }
                                }
                                break;
                            case "MutilEventBlockTypeBorderCollipse":
                                if (waitBlockEntity.Type.equalsIgnoreCase("MutilEventBlockTypeBorderCollipse")) {
                                    // A border collision compares TargetId, value and
                                    // collisionSlide in the same way: all must be non-empty on
                                    // both sides and equal.
                                    if (!TextUtils.isEmpty(waitBlockEntityCheck.TargetId) && !TextUtils.isEmpty(waitBlockEntity.TargetId) && !TextUtils.isEmpty(waitBlockEntityCheck.value) && !TextUtils.isEmpty(waitBlockEntity.value) && !TextUtils.isEmpty(waitBlockEntityCheck.collisionSlide) && !TextUtils.isEmpty(waitBlockEntity.collisionSlide) && waitBlockEntityCheck.TargetId.equals(waitBlockEntity.TargetId) && waitBlockEntityCheck.value.equals(waitBlockEntity.value) && waitBlockEntityCheck.collisionSlide.equals(waitBlockEntity.collisionSlide)) {
                                        toTriggerEvent(waitBlockEntityCheck, waitBlockEntity.statusEnum);
                                    }
                                }
                                break;
                            case "EventBlockTypeWhen":
                                if (waitBlockEntity.Type.equalsIgnoreCase("EventBlockTypeWhen")) {
                                    // ConditionType is read from the stored entry, so the waiting
                                    // condition decides which helper judges the event. Each name
                                    // is compared whole, so one that starts with another, such as
                                    // VariableCheck and VariableCheckUnequal, never matches the
                                    // wrong branch.
                                    String ConditionType = waitBlockEntityCheck.ConditionType;
                                    if (!TextUtils.isEmpty(ConditionType)) {
                                        if (ConditionType.equalsIgnoreCase("ConditionBlockTypeInputCheckUnequal")) {
                                            if (ConditionBlockTypeInputCheckUnequalHelper.isMatch(waitBlockEntity, waitBlockEntityCheck)) {
                                                toTriggerEvent(waitBlockEntityCheck);
                                            }

                                        } else if (ConditionType.equalsIgnoreCase("ConditionBlockTypeInputCheckValue")) {
                                            if (ConditionBlockTypeInputCheckValueHelper.isMatch(waitBlockEntity, waitBlockEntityCheck)) {
                                                toTriggerEvent(waitBlockEntityCheck);
                                            }
                                        } else if (ConditionType.equalsIgnoreCase("ConditionBlockTypeVariableCheck")) {
                                            if (ConditionBlockTypeVariableCheckHelper.isMatch(waitBlockEntity, waitBlockEntityCheck)) {
                                                toTriggerEvent(waitBlockEntityCheck);
                                            }
                                        } else if (ConditionType.equalsIgnoreCase("ConditionBlockTypeVariableCheckUnequal")) {
                                            if (ConditionBlockTypeVariableCheckUnequalHelper.isMatch(waitBlockEntity, waitBlockEntityCheck)) {
                                                toTriggerEvent(waitBlockEntityCheck);
                                            }

                                        } else if (ConditionType.equalsIgnoreCase("ConditionBlockTypeVariableCheckValue")) {
                                            // ValueCheck, VariableCheckValue and
                                            // VariableCheckBetween also receive this view. The
                                            // other helpers get only the two entities.
                                            if (ConditionBlockTypeVariableCheckValueHelper.isMatch(waitBlockEntity, waitBlockEntityCheck, this)) {
                                                toTriggerEvent(waitBlockEntityCheck);
                                            }
                                        } else if (ConditionType.equalsIgnoreCase("ConditionBlockTypeValueCheck")) {
                                            if (ConditionBlockTypeValueCheckHelper.isMatch(waitBlockEntity, waitBlockEntityCheck, this)) {
                                                toTriggerEvent(waitBlockEntityCheck);
                                            }
                                        } else if (ConditionType.equalsIgnoreCase("ConditionBlockTypeNextPageClick")) {
                                            if (ConditionBlockTypeNextPageClickHelper.isMatch(waitBlockEntity, waitBlockEntityCheck)) {
                                                toTriggerEvent(waitBlockEntityCheck);
                                            }
                                        } else if (ConditionType.equalsIgnoreCase("ConditionBlockTypeVariableCheckBetween")) {
                                            if (ConditionBlockTypeVariableCheckBetweenHelper.isMatch(waitBlockEntity, waitBlockEntityCheck, this)) {
                                                toTriggerEvent(waitBlockEntityCheck);
                                            }
                                        } else if (ConditionType.equalsIgnoreCase("ConditionBlockTypeVideoProgressCheck")) {
                                            if (ConditionBlockTypeVideoProgressCheckHelper.isMatch(waitBlockEntity, waitBlockEntityCheck)) {
                                                toTriggerEvent(waitBlockEntityCheck);
                                            }
                                        } else if (ConditionType.equalsIgnoreCase("ConditionBlockTypeVideoFinishCheck")) {
                                            if (ConditionBlockTypeVideoFinishCheckHelper.isMatch(waitBlockEntity, waitBlockEntityCheck)) {
                                                toTriggerEvent(waitBlockEntityCheck);
                                            }
                                        }  else if (ConditionType.equalsIgnoreCase("ConditionBlockTypeAudioProgressCheck")) {
                                            if (ConditionBlockTypeAudioProgressCheckHelper.isMatch(waitBlockEntity, waitBlockEntityCheck)) {
                                                toTriggerEvent(waitBlockEntityCheck);
                                            }
                                        } else if (ConditionType.equalsIgnoreCase("ConditionBlockTypeAudioFinishCheck")) {
                                            if (ConditionBlockTypeAudioFinishCheckHelper.isMatch(waitBlockEntity, waitBlockEntityCheck)) {
                                                toTriggerEvent(waitBlockEntityCheck);
                                            }
                                        } else if (ConditionType.equalsIgnoreCase("ConditionBlockTypeAcceptNotice")) {
                                            if (ConditionBlockTypeAcceptNoticeHelper.isMatch(waitBlockEntity, waitBlockEntityCheck)) {
                                                toTriggerEvent(waitBlockEntityCheck);
                                            }
                                        }
                                        else if (ConditionType.equalsIgnoreCase("ConditionBlockTypeShapeCollipse")) {
                                            if (ConditionBlockTypeShapeCollipseHelper.isMatch(waitBlockEntity, waitBlockEntityCheck)) {
                                                toTriggerEvent(waitBlockEntityCheck);
                                            }
                                        }
                                        else if (ConditionType.equalsIgnoreCase("ConditionBlockTypeShapeLeave")) {
                                            if (ConditionBlockTypeShapeLeaveHelper.isMatch(waitBlockEntity, waitBlockEntityCheck)) {
                                                toTriggerEvent(waitBlockEntityCheck);
                                            }
                                        }
                                        else if (ConditionType.equalsIgnoreCase("ConditionBlockTypeShapeLeaveAndMouseUp")) {
                                            if (ConditionBlockTypeShapeLeaveAndMouseUpHelper.isMatch(waitBlockEntity, waitBlockEntityCheck)) {
                                                toTriggerEvent(waitBlockEntityCheck);
                                            }
                                        }
                                        else if (ConditionType.equalsIgnoreCase("ConditionBlockTypeBorderCollipse")) {
                                            if (ConditionBlockTypeBorderCollipseHelper.isMatch(waitBlockEntity, waitBlockEntityCheck)) {
                                                toTriggerEvent(waitBlockEntityCheck);
                                            }
                                        }
                                        else if (ConditionType.equalsIgnoreCase("ConditionBlockTypeBorderLeave")) {
                                            if (ConditionBlockTypeBorderLeaveHelper.isMatch(waitBlockEntity, waitBlockEntityCheck)) {
                                                toTriggerEvent(waitBlockEntityCheck);
                                            }
                                        } else if (ConditionType.equalsIgnoreCase("ConditionBlockTypeBorderLeaveAndMouseUp")) {
                                            if (ConditionBlockTypeBorderLeaveAndMouseUpHelper.isMatch(waitBlockEntity, waitBlockEntityCheck)) {
                                                toTriggerEvent(waitBlockEntityCheck);
                                            }
                                        }else if (ConditionType.equalsIgnoreCase("ConditionBlockTypeShapeRotate")) {
                                            if (ConditionBlockTypeShapeRotateHelper.isMatch(waitBlockEntity, waitBlockEntityCheck)) {
                                                toTriggerEvent(waitBlockEntityCheck);
                                            }
                                        }
                                        else if (!TextUtils.isEmpty(waitBlockEntityCheck.TargetId) && waitBlockEntityCheck.TargetId.equals(waitBlockEntity.TargetId) && !TextUtils.isEmpty(waitBlockEntityCheck.value) && waitBlockEntityCheck.value.equals(waitBlockEntity.value)) {
                                            toTriggerEvent(waitBlockEntityCheck);
                                            shapeClickEvent(waitBlockEntity.TargetId, waitBlockEntity.TargetName);
                                        }
                                    }
                                }
                                else if (!TextUtils.isEmpty(waitBlockEntityCheck.ConditionType) && waitBlockEntityCheck.ConditionType.equalsIgnoreCase("ConditionBlockTypeAddOr")) {
                                    // If baseConditionBlockHelper is null or of another class, the
                                    // cast or the field read throws. The exception is printed and
                                    // that entry is skipped for this event; the loop goes on with
                                    // the next entry.
                                    try {
                                        if (ConditionBlockTypeAddOrHelper.isMatch(waitBlockEntity, ((ConditionBlockTypeAddOrHelper) waitBlockEntityCheck.baseConditionBlockHelper).waitBlockEntity)) {
                                            toTriggerEvent(waitBlockEntityCheck);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (!TextUtils.isEmpty(waitBlockEntityCheck.ConditionType) && waitBlockEntityCheck.ConditionType.equalsIgnoreCase("ConditionBlockTypeNo")) {
                                    try {
                                        if (ConditionBlockTypeNoHelper.isMatch(waitBlockEntity, ((ConditionBlockTypeNoHelper) waitBlockEntityCheck.baseConditionBlockHelper).waitBlockEntity)) {
                                            toTriggerEvent(waitBlockEntityCheck);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            default:
                                // For any other stored Type, the incoming Type must equal it
                                // ignoring case. Dispatch then follows the Type itself rather than
                                // ConditionType, so the same helpers serve entries registered
                                // directly under a condition name.
                                if (waitBlockEntityCheck.Type.equalsIgnoreCase(waitBlockEntity.Type)) {
                                    if (waitBlockEntity.Type.equalsIgnoreCase("ConditionBlockTypeInputCheckUnequal")) {
                                        if (ConditionBlockTypeInputCheckUnequalHelper.isMatch(waitBlockEntity, waitBlockEntityCheck)) {
                                            toTriggerEvent(waitBlockEntityCheck);
                                        }

                                    } else if (waitBlockEntity.Type.equalsIgnoreCase("ConditionBlockTypeInputCheckValue")) {
                                        if (ConditionBlockTypeInputCheckValueHelper.isMatch(waitBlockEntity, waitBlockEntityCheck)) {
                                            toTriggerEvent(waitBlockEntityCheck);
                                        }
                                    } else if (waitBlockEntity.Type.equalsIgnoreCase("ConditionBlockTypeVariableCheck")) {
                                        if (ConditionBlockTypeVariableCheckHelper.isMatch(waitBlockEntity, waitBlockEntityCheck)) {
                                            toTriggerEvent(waitBlockEntityCheck);
                                        }
                                    } else if (waitBlockEntity.Type.equalsIgnoreCase("ConditionBlockTypeVariableCheckUnequal")) {
                                        if (ConditionBlockTypeVariableCheckUnequalHelper.isMatch(waitBlockEntity, waitBlockEntityCheck)) {
                                            toTriggerEvent(waitBlockEntityCheck);
                                        }

                                    } else if (waitBlockEntity.Type.equalsIgnoreCase("ConditionBlockTypeVariableCheckValue")) {
                                        if (ConditionBlockTypeVariableCheckValueHelper.isMatch(waitBlockEntity, waitBlockEntityCheck, this)) {
                                            toTriggerEvent(waitBlockEntityCheck);
                                        }
                                    }else if (waitBlockEntity.Type.equalsIgnoreCase("ConditionBlockTypeValueCheck")) {
                                        if (ConditionBlockTypeValueCheckHelper.isMatch(waitBlockEntity, waitBlockEntityCheck, this)) {
                                            toTriggerEvent(waitBlockEntityCheck);
                                        }
                                    } else if (waitBlockEntity.Type.equalsIgnoreCase("ConditionBlockTypeNextPageClick")) {
                                        if (ConditionBlockTypeNextPageClickHelper.isMatch(waitBlockEntity, waitBlockEntityCheck)) {
                                            toTriggerEvent(waitBlockEntityCheck);
                                        }
                                    } else if (waitBlockEntity.Type.equalsIgnoreCase("ConditionBlockTypeVariableCheckBetween")) {
                                        if (ConditionBlockTypeVariableCheckBetweenHelper.isMatch(waitBlockEntity, waitBlockEntityCheck, this)) {
                                            toTriggerEvent(waitBlockEntityCheck);
                                        }
                                    } else if (waitBlockEntity.Type.equalsIgnoreCase("ConditionBlockTypeVideoProgressCheck")) {
                                        if (ConditionBlockTypeVideoProgressCheckHelper.isMatch(waitBlockEntity, waitBlockEntityCheck)) {
                                            toTriggerEvent(waitBlockEntityCheck);
                                        }
                                    } else if (waitBlockEntity.Type.equalsIgnoreCase("ConditionBlockTypeVideoFinishCheck")) {
                                        if (ConditionBlockTypeVideoFinishCheckHelper.isMatch(waitBlockEntity, waitBlockEntityCheck)) {
                                            toTriggerEvent(waitBlockEntityCheck);
                                        }
                                    }  else if (waitBlockEntity.Type.equalsIgnoreCase("ConditionBlockTypeAudioProgressCheck")) {
                                        if (ConditionBlockTypeAudioProgressCheckHelper.isMatch(waitBlockEntity, waitBlockEntityCheck)) {
                                            toTriggerEvent(waitBlockEntityCheck);
                                        }
                                    } else if (waitBlockEntity.Type.equalsIgnoreCase("ConditionBlockTypeAudioFinishCheck")) {
                                        if (ConditionBlockTypeAudioFinishCheckHelper.isMatch(waitBlockEntity, waitBlockEntityCheck)) {
                                            toTriggerEvent(waitBlockEntityCheck);
                                        }
                                    } else if (waitBlockEntity.Type.equalsIgnoreCase("ConditionBlockTypeAcceptNotice")) {
                                        if (ConditionBlockTypeAcceptNoticeHelper.isMatch(waitBlockEntity, waitBlockEntityCheck)) {
                                            toTriggerEvent(waitBlockEntityCheck);
                                        }
                                    }
                                    else if (waitBlockEntity.Type.equalsIgnoreCase("ConditionBlockTypeShapeCollipse")) {
                                        if (ConditionBlockTypeShapeCollipseHelper.isMatch(waitBlockEntity, waitBlockEntityCheck)) {
                                            toTriggerEvent(waitBlockEntityCheck);
                                        }
                                    }
                                    else if (waitBlockEntity.Type.equalsIgnoreCase("ConditionBlockTypeShapeLeave")) {
                                        if (ConditionBlockTypeShapeLeaveHelper.isMatch(waitBlockEntity, waitBlockEntityCheck)) {
                                            toTriggerEvent(waitBlockEntityCheck);
                                        }
                                    }
                                    else if (waitBlockEntity.Type.equalsIgnoreCase("ConditionBlockTypeShapeLeaveAndMouseUp")) {
                                        if (ConditionBlockTypeShapeLeaveAndMouseUpHelper.isMatch(waitBlockEntity, waitBlockEntityCheck)) {
                                            toTriggerEvent(waitBlockEntityCheck);
                                        }
                                    }
                                    else if (waitBlockEntity.Type.equalsIgnoreCase("ConditionBlockTypeBorderCollipse")) {
                                        if (ConditionBlockTypeBorderCollipseHelper.isMatch(waitBlockEntity, waitBlockEntityCheck)) {
                                            toTriggerEvent(waitBlockEntityCheck);
                                        }
                                    }
                                    else if (waitBlockEntity.Type.equalsIgnoreCase("ConditionBlockTypeBorderLeave")) {
                                        if (ConditionBlockTypeBorderLeaveHelper.isMatch(waitBlockEntity, waitBlockEntityCheck)) {
                                            toTriggerEvent(waitBlockEntityCheck);
                                        }
                                    }else if (waitBlockEntity.Type.equalsIgnoreCase("ConditionBlockTypeBorderLeaveAndMouseUp")) {
                                        if (ConditionBlockTypeBorderLeaveAndMouseUpHelper.isMatch(waitBlockEntity, waitBlockEntityCheck)) {
                                            toTriggerEvent(waitBlockEntityCheck);
                                        }
                                    }  else if (waitBlockEntity.Type.equalsIgnoreCase("ConditionBlockTypeShapeRotate")) {
                                        if (ConditionBlockTypeShapeRotateHelper.isMatch(waitBlockEntity, waitBlockEntityCheck)) {
                                            toTriggerEvent(waitBlockEntityCheck);
                                        }
                                    }
                                    else if (!TextUtils.isEmpty(waitBlockEntityCheck.TargetId) && waitBlockEntityCheck.TargetId.equals(waitBlockEntity.TargetId) && !TextUtils.isEmpty(waitBlockEntityCheck.value) && waitBlockEntityCheck.value.equals(waitBlockEntity.value)) {
                                        toTriggerEvent(waitBlockEntityCheck);
                                        shapeClickEvent(waitBlockEntity.TargetId, waitBlockEntity.TargetName);
                                    }
                                } else if (waitBlockEntityCheck.Type.equalsIgnoreCase("ConditionBlockTypeAddOr")) {
                                    if (ConditionBlockTypeAddOrHelper.isMatch(waitBlockEntity, waitBlockEntityCheck)) {
                                        toTriggerEvent(waitBlockEntityCheck);
                                    }
                                } else if (waitBlockEntityCheck.Type.equalsIgnoreCase("ConditionBlockTypeNo")) {
                                    if (ConditionBlockTypeNoHelper.isMatch(waitBlockEntity, waitBlockEntityCheck)) {
                                        toTriggerEvent(waitBlockEntityCheck);
                                    }
                                }
                                break;
                        }
                    }
                }
            }
        }
    }

    /**
     * 触发Event
     *
     * @param waitBlockEntity 要触发的WaitBlockEntity
     */
    public void toTriggerEvent(WaitBlockEntity waitBlockEntity) {
        // blockCheck is either a BlocksGroup, whose blocks are run, or a ConditionBlock, which is
        // only marked and notified. An entry without blockCheck is treated as an evaluation entry
        // when it has an evaluationBlockId; otherwise nothing happens.
        if (waitBlockEntity.blockCheck != null) {//这里可能是条件、也可能是一组无条件模块组
            if (waitBlockEntity.blockCheck instanceof Presentation.Slide.BlocksGroup) {
                List<Presentation.Slide.BlocksGroup.BlockBean> blockBeans = ((Presentation.Slide.BlocksGroup) waitBlockEntity.blockCheck).BlockList;
                // Only groups with at least two blocks start a thread. A null, empty or one-block
                // list does nothing.
                if (blockBeans != null && blockBeans.size() > 1) {
                    // The last argument is false here and true where a thread runs a
                    // collision-status list.
                    BlockThread blockThread = new BlockThread(blockBeans, slideViews, this, false);
                    threadList.add(blockThread);
                    // The block group runs on the shared cached pool, not on the calling thread,
                    // so this method returns before any block executes.
                    LWDataSingleton.getInstance().cachedThreadPool.execute(blockThread);
                }
            } else if (waitBlockEntity.blockCheck instanceof ConditionBlock) {
                ConditionBlock conditionBlockCheck = (ConditionBlock) waitBlockEntity.blockCheck;
                // The condition is marked checked before its listener runs, so anything the
                // listener reads already sees it as checked. A condition with no listener is still
                // marked.
                conditionBlockCheck.isChecked = true;
                if (conditionBlockCheck.conditionTriggerListener != null) {
                    conditionBlockCheck.conditionTriggerListener.onConditionTrigger();
                }
            }
        } else if (!TextUtils.isEmpty(waitBlockEntity.evaluationBlockId)) {
            // Without an activity listener, the evaluation is neither stopped nor removed, and the
            // entry stays in the wait list.
            if (activityHandleListener != null) {
                activityHandleListener.stopEvaluation(waitBlockEntity.evaluationBlockId);
                // Removal happens only after the activity has been told to stop this evaluation.
                removeEvaluationBlockFromWaitListById(waitBlockEntity.evaluationBlockId);
            }
        }
    }

    /**
     * 通过判别的方式触发一个WaitBlockEntity模块的Event ------
     * 通过CollisionStatusEnum判断是否需要执行的模块
     *
     * @param waitBlockEntity WaitBlockEntity
     * @param cse CollisionStatusEnum
     */
    private void toTriggerEvent(WaitBlockEntity waitBlockEntity, CollisionStatusEnum cse) {
        if (cse != null) {
            List<Presentation.Slide.BlocksGroup.BlockBean> blockList = null;
            // Each collision status maps to one list on the entry: collision, collisionAndUp,
            // leave and leaveAndUp. Any other status leaves blockList null and nothing runs.
            if (cse.equals(CollisionStatusEnum.collision)) {
                blockList = waitBlockEntity.collisionBlocks;
            } else if (cse.equals(CollisionStatusEnum.collisionAndUp)) {
                blockList = waitBlockEntity.collisionAndUpBlocks;
            } else if (cse.equals(CollisionStatusEnum.leave)) {
                blockList = waitBlockEntity.leaveBlocks;
            } else if (cse.equals(CollisionStatusEnum.leaveAndUp)) {
                blockList = waitBlockEntity.leaveAndUpBlocks;
            }

            if (blockList != null && !blockList.isEmpty()) {
                // The thread receives the same slideViews list the view holds, so it sees views
                // added or removed later.
                BlockThread blockThread = new BlockThread(blockList, slideViews, this, true);
                // The thread is recorded before the pool is handed it, so it is in threadList from
                // before it starts running.
                threadList.add(blockThread);
                LWDataSingleton.getInstance().cachedThreadPool.execute(blockThread);
            }
        }
    }

    /**
     * 查找是否有条件被当前dependId依赖的模块
     *
     * @param dependId String
     * @return ConditionBlock
     */
    public ConditionBlock getDependCondition(String dependId) {
        if (waitBlockEntities != null && !waitBlockEntities.isEmpty()) {
            // The list itself is the lock, the same one addConditionBlockToWaitList takes, so a
            // lookup never sees a half-finished add.
            synchronized (waitBlockEntities) {
                for (int i = 0; i < waitBlockEntities.size(); i++) {
                    WaitBlockEntity waitBlockEntityCheck = waitBlockEntities.get(i);
                    // A null dependId never matches, because only entries with a non-empty
                    // dependId are compared. The first matching entry in list order whose
                    // blockCheck is a ConditionBlock wins. Matching entries of another kind are
                    // passed over and the search continues.
                    if (!TextUtils.isEmpty(waitBlockEntityCheck.dependId) && waitBlockEntityCheck.dependId.equals(dependId)) {
                        if (waitBlockEntityCheck.blockCheck instanceof ConditionBlock) {
                            return (ConditionBlock) waitBlockEntityCheck.blockCheck;
                        }
                    }
                }
            }
        }
        // This is reached when no waiting ConditionBlock depends on dependId, including when the
        // list is empty.
        return null;
    }

    /**
     * 将未执行的条件加入等待列表
     *
     * @param waitBlockEntity WaitBlockEntity
     */
    public void addConditionBlockToWaitList(WaitBlockEntity waitBlockEntity) {
        if (waitBlockEntities != null) {
            synchronized (waitBlockEntities) {
                // Duplicates are not checked. The same entity added twice is matched twice, and it
                // fires twice for one event.
                waitBlockEntities.add(waitBlockEntity);
            }
        }
    }

}
