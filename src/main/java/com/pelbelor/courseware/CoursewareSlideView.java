package com.pelbelor.courseware;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Region;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import com.pelbelor.courseware.entity.Presentation;
import com.pelbelor.courseware.entity.ResourceEntity;
import com.pelbelor.courseware.entity.SlideHoldOutSideEntity;
import com.pelbelor.courseware.entity.SmartUploadAudio;
import com.pelbelor.courseware.entity.WaitBlockEntity;
import com.pelbelor.courseware.helper.BaseConditionBlockHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeAcceptNoticeHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeAudioFinishCheckHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeAudioProgressCheckHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeBorderCollipseHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeBorderLeaveAndMouseUpHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeBorderLeaveHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeInputCheckHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeInputCheckUnequalHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeInputCheckValueHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeNextPageClickHelper;
import com.pelbelor.courseware.helper.ConditionBlockTypeShapeClickHelper;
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
import com.pelbelor.courseware.util.PPTAudioPlayer;
import com.pelbelor.courseware.util.PPTJson;
import com.pelbelor.courseware.util.PPTUtils;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One page of the courseware inside a PPTViewPager. setData parses the page's block groups into
 * waitBlockEntities, one per group whose first block starts a chain.
 */
public class CoursewareSlideView extends BaseTurnPageLayout implements View.OnFocusChangeListener {
    private IActivityHandleListener activityHandleListener;
    public int currentIndex;
    private boolean envChangeFlag;
    public SlideHoldOutSideEntity holdOutSideEntity;
    public Presentation infoEntity;// 所有幻灯片的动画信息实体
    private boolean isDoEnterPageEndEvent;
    public boolean isExecuteNextPage;
    public boolean isExecutePrePage;
    public boolean isExecuteToWhichPage;
    public boolean isHaveNextSeriesAnim;
    private boolean isHaveSlideEnterAnim;
    public boolean isResumeFromBackground;
    private boolean isStartedExecuteBlock;
    private Context mContext;
    private int pageCount;
    public PPTViewPager parentVP;
    private List<Presentation.Slide.Shape> shapes;
    private List<SmartUploadAudio> smartAudio;
    private List<Presentation.Variable> variables;
    private int videoOrder;
    private SlideTouchListener touchListener = new SlideTouchListener();
    private List<Presentation.Slide.Shape> allPageShapes = new ArrayList<>();
    private final List<WaitBlockEntity> waitBlockEntities = new ArrayList<>();
    private final Map<String, String> pageFunctions = new HashMap<>();
    public final List<View> slideViews = new ArrayList<>();
    private Map<String, Long> touchTimeMaps = new HashMap<>();
    private final List<Animator> allAnimator = new ArrayList<>();
    private final List<Animation> allAnimation = new ArrayList<>();
    private final List<PPTAudioPlayer> audioPlayers = new ArrayList<>();
    public boolean isEverStartedPlayPPT = false;
    public Set<View> clickViews = new HashSet<>();
    public List<Runnable> allRunnables = new ArrayList<>();
    public int currentPageFlag = 0;
    public int slideMeasuredWidth = 0;
    /**
     * Individual calls are synchronized by Collections.synchronizedList, but iterating still needs
     * a synchronized block on the list itself.
     */
    private List<BasePPTThread> threadList = Collections.synchronizedList(new ArrayList<>());
    private List<String> hideIds = Collections.synchronizedList(new ArrayList<>());
    private Region refRegion = new Region();
    private Region slideBiggestRegion = new Region();
    protected PointF leftTop = new PointF();
    protected PointF rightTop = new PointF();
    protected PointF rightBottom = new PointF();
    protected PointF leftBottom = new PointF();
    protected PointF center = new PointF();
    protected Path path = new Path();


    public CoursewareSlideView(Context context) {
        super(context);
        initView(context);
    }

    public CoursewareSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CoursewareSlideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(final Context context) {
        // Turns off motion-event splitting so touches are not split across several children at
        // once.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).setMotionEventSplittingEnabled(false);
        } else {
            setMotionEventSplittingEnabled(false);
        }

        mContext = context;
        setFocusable(true);
        setFocusableInTouchMode(true);
        // The slide itself always counts as a clickable view.
        clickViews.add(this);
        setTag(new WaitBlockEntity());
        setClipChildren(false);
        // A fixed 20000 by 20000 region centred on the origin.
        slideBiggestRegion.set(-10000, -10000, 10000, 10000);
    }

    // Flattens templates recursively, stores functions by id and collects every other block group.
    public void getAllBlockGroups(List<Presentation.Slide.BlocksGroup> allBlockGroups, List<Presentation.Slide.BlocksGroup> tempBlockGroups) {
        // A null or empty list adds nothing and leaves pageFunctions unchanged.
        if (tempBlockGroups == null || tempBlockGroups.isEmpty()) {
            return;
        }
        for (int i = 0; i < tempBlockGroups.size(); i++) {
            Presentation.Slide.BlocksGroup tempBlockGroup = tempBlockGroups.get(i);
            if (tempBlockGroup == null) {
                continue;
            }
            List<Presentation.Slide.BlocksGroup.BlockBean> mBlockList = tempBlockGroup.BlockList;
            // Groups with no blocks, or whose first block has an empty Type, are dropped.
            if (mBlockList == null || mBlockList.isEmpty()) {
                continue;
            }
            Presentation.Slide.BlocksGroup.BlockBean mBlock = mBlockList.get(0);
            if (TextUtils.isEmpty(mBlock.Type)) {
                continue;
            }
            // The template match is case-sensitive, while the function match below ignores case.
            // Templates recurse, so nested templates flatten into allBlockGroups in order.
            if (mBlock.Type.equals("TemplateBlockTemplate")) {
                Presentation.Slide.BlocksGroup.BlockBean.BlockTemplateEntity tempBlockGroupTemp = mBlock.BlockTemplate;
                if (tempBlockGroupTemp != null) {
                    getAllBlockGroups(allBlockGroups, tempBlockGroupTemp.BlockGroups);
                }
            } else if (mBlock.Type.equalsIgnoreCase("FunctionBlockTypeFunction")) {
                // Functions are keyed by the first block's Id and stored as a Gson JSON string.
                // That string is a snapshot, and a later function with the same Id replaces the
                // earlier one.
                pageFunctions.put(mBlock.Id, PPTJson.getGsonConverter().toJson(tempBlockGroup));
            } else {
                allBlockGroups.add(tempBlockGroup);
            }
        }
    }

    public void setData(int index, Presentation entity, List<ResourceEntity> resourceEntities, int pagecount, IActivityHandleListener iActivityHandleListener, SlideHoldOutSideEntity holdOutSideEntity) {
        pageCount = pagecount;
        this.holdOutSideEntity = holdOutSideEntity;
        activityHandleListener = iActivityHandleListener;
        currentIndex = index;
        // The parent must be a PPTViewPager or null, otherwise the cast throws ClassCastException.
        parentVP = (PPTViewPager) getParent();
        this.infoEntity = entity;
        this.resourceEntities = resourceEntities;
        // holdOutSideEntity, its homeControl and ppt_type must be non-null here. The AI-assistant
        // type uses scale-and-move touch handling instead of SlideTouchListener.
        if(holdOutSideEntity.homeControl.ppt_type.equalsIgnoreCase("TYPE_AI_ASSISTANT")) {
            setTouchToScaleAndMove();
        }else{
            setOnTouchListener(touchListener);
        }

        // Without slides, parsing is skipped, but hideIds and addShapes below still run.
        if (this.infoEntity != null && this.infoEntity.slides != null && !this.infoEntity.slides.isEmpty()) {
            smartAudio = this.infoEntity.smartAudio;
            // Height is derived from width and ratio, e.g. width 1024 and ratio 1.6 give 640.0.
            // The division is in double, so a ratio of 0 yields Infinity instead of throwing.
            this.infoEntity.height = (this.infoEntity.width * 1.0 / this.infoEntity.ratio);
            // currentIndex must be a valid index into slides.
            slide = this.infoEntity.slides.get(currentIndex);
            variables = slide.Variables;
            showBackground();
            // 收集本页所有事件块，动画块追加在普通块之后
            List<Presentation.Slide.BlocksGroup> allBlockGroups = new ArrayList<>();
            List<Presentation.Slide.BlocksGroup> blockGroupss = slide.BlockGroups;
            // Animation groups go after the ordinary groups, so they are parsed after them.
            if (slide.AnimationBlockGroups != null && !slide.AnimationBlockGroups.isEmpty()) {
                isHaveNextSeriesAnim = true;
                // When slide.BlockGroups is non-null, addAll appends into that same list, so the
                // slide data itself keeps the animation groups afterwards.
                if (blockGroupss == null) {
                    blockGroupss = new ArrayList<>();
                }
                blockGroupss.addAll(slide.AnimationBlockGroups);
            }
            // This runs on the unflattened list, before templates are expanded.
            isContainAudioListen(blockGroupss);
            getAllBlockGroups(allBlockGroups, blockGroupss);
            if (!allBlockGroups.isEmpty()) {
                for (Presentation.Slide.BlocksGroup blocksGroup : allBlockGroups) {
                    List<Presentation.Slide.BlocksGroup.BlockBean> blockList = blocksGroup.BlockList;
                    if (blockList == null || blockList.isEmpty()) {
                        continue;
                    }
                    Presentation.Slide.BlocksGroup.BlockBean mBlockBean = blockList.get(0);
                    // Only groups whose first block passes PPTUtils.isFirstBlock become wait
                    // entities, and the others are ignored here.
                    if (PPTUtils.isFirstBlock(mBlockBean)) {
                        // Only the block directly after the page-open block is checked for the
                        // delayed slide entry animation.
                        if (blockList.size() > 1 && mBlockBean.Type.equalsIgnoreCase("EventBlockTypePageOpen")) {
                            Presentation.Slide.BlocksGroup.BlockBean mbb = blockList.get(1);
                            if (mbb != null && !TextUtils.isEmpty(mbb.Type)) {
                                if (mbb.Type.equalsIgnoreCase("AnimationBlockSlideDelayEnter")) {
                                    isHaveSlideEnterAnim = true;
                                }
                            }
                        }
                        WaitBlockEntity mWaitBlockEntity = new WaitBlockEntity();
                        mWaitBlockEntity.blockCheck = blocksGroup;
                        mWaitBlockEntity.Type = mBlockBean.Type;
                        List<Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean> componentsBean = mBlockBean.Components;
                        if (componentsBean != null && !componentsBean.isEmpty()) {
                            // Every component is visited. A later non-empty TargetId overwrites an
                            // earlier one, so the last one wins.
                            for (Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean component : componentsBean) {
                                if (!TextUtils.isEmpty(component.TargetId)) {
                                    mWaitBlockEntity.TargetId = component.TargetId;
                                    mWaitBlockEntity.TargetName = component.TargetName;
                                }
                                // component.Type must be non-null, and ChooseIndex must lie inside
                                // ChooseList.
                                if (component.Type.equalsIgnoreCase("Choose")) {
                                    mWaitBlockEntity.value = component.ChooseList.get(component.ChooseIndex);
                                }
                                if (component.Type.equalsIgnoreCase("Condition")) {
                                    Presentation.Slide.BlocksGroup.BlockBean conditionBlockBean = component.Condition;
                                    // Dispatch is by condition type, ignoring case. A type not
                                    // listed leaves the entity without condition data, but the
                                    // entity is still added.
                                    if(conditionBlockBean.Type.equalsIgnoreCase("ConditionBlockTypeInputCheck") || conditionBlockBean.Type.equalsIgnoreCase("ConditionBlockTypeInputCheckUnequal")){
                                        if(conditionBlockBean.Type.equalsIgnoreCase("ConditionBlockTypeInputCheck")){
                                            ConditionBlockTypeInputCheckHelper.setEventBlockTypeWhenData(mWaitBlockEntity, conditionBlockBean);
                                        }
                                        if(conditionBlockBean.Type.equalsIgnoreCase("ConditionBlockTypeInputCheckUnequal")){
                                            ConditionBlockTypeInputCheckUnequalHelper.setEventBlockTypeWhenData(mWaitBlockEntity, conditionBlockBean);
                                        }

                                    }else if(conditionBlockBean.Type.equalsIgnoreCase("ConditionBlockTypeInputCheckValue")){
                                        ConditionBlockTypeInputCheckValueHelper.setEventBlockTypeWhenData(mWaitBlockEntity, conditionBlockBean);
                                    }else if(conditionBlockBean.Type.equalsIgnoreCase("ConditionBlockTypeVariableCheck") || conditionBlockBean.Type.equalsIgnoreCase("ConditionBlockTypeVariableCheckUnequal")){
                                        if(conditionBlockBean.Type.equalsIgnoreCase("ConditionBlockTypeVariableCheck")){
                                            ConditionBlockTypeVariableCheckHelper.setEventBlockTypeWhenData(mWaitBlockEntity, conditionBlockBean);
                                        }
                                        if(conditionBlockBean.Type.equalsIgnoreCase("ConditionBlockTypeVariableCheckUnequal")){
                                            ConditionBlockTypeVariableCheckUnequalHelper.setEventBlockTypeWhenData(mWaitBlockEntity, conditionBlockBean);
                                        }
                                    }else if(conditionBlockBean.Type.equalsIgnoreCase("ConditionBlockTypeVariableCheckValue")){
                                        ConditionBlockTypeVariableCheckValueHelper.setEventBlockTypeWhenData(mWaitBlockEntity, conditionBlockBean);
                                    }else if(conditionBlockBean.Type.equalsIgnoreCase("ConditionBlockTypeVariableCheckBetween")){
                                        ConditionBlockTypeVariableCheckBetweenHelper.setEventBlockTypeWhenData(mWaitBlockEntity, conditionBlockBean);
                                    }else if(conditionBlockBean.Type.equalsIgnoreCase("ConditionBlockTypeVideoProgressCheck")){
                                        ConditionBlockTypeVideoProgressCheckHelper.setEventBlockTypeWhenData(mWaitBlockEntity, conditionBlockBean);
                                    }else if(conditionBlockBean.Type.equalsIgnoreCase("ConditionBlockTypeVideoFinishCheck")){
                                        ConditionBlockTypeVideoFinishCheckHelper.setEventBlockTypeWhenData(mWaitBlockEntity, conditionBlockBean);
                                    }else if(conditionBlockBean.Type.equalsIgnoreCase("ConditionBlockTypeAudioProgressCheck")){
                                        ConditionBlockTypeAudioProgressCheckHelper.setEventBlockTypeWhenData(mWaitBlockEntity, conditionBlockBean);
                                    }else if(conditionBlockBean.Type.equalsIgnoreCase("ConditionBlockTypeAudioFinishCheck")){
                                        ConditionBlockTypeAudioFinishCheckHelper.setEventBlockTypeWhenData(mWaitBlockEntity, conditionBlockBean);
                                    }else if(conditionBlockBean.Type.equalsIgnoreCase("ConditionBlockTypeAcceptNotice")){
                                        ConditionBlockTypeAcceptNoticeHelper.setEventBlockTypeWhenData(mWaitBlockEntity, conditionBlockBean);
                                    }else if(conditionBlockBean.Type.equalsIgnoreCase("ConditionBlockTypeShapeCollipse")){
                                        ConditionBlockTypeShapeCollipseHelper.setEventBlockTypeWhenData(mWaitBlockEntity, conditionBlockBean);
                                    }else if(conditionBlockBean.Type.equalsIgnoreCase("ConditionBlockTypeShapeLeave")){
                                        ConditionBlockTypeShapeLeaveHelper.setEventBlockTypeWhenData(mWaitBlockEntity, conditionBlockBean);
                                    }else if(conditionBlockBean.Type.equalsIgnoreCase("ConditionBlockTypeShapeLeaveAndMouseUp")){
                                        ConditionBlockTypeShapeLeaveAndMouseUpHelper.setEventBlockTypeWhenData(mWaitBlockEntity, conditionBlockBean);
                                    }else if(conditionBlockBean.Type.equalsIgnoreCase("ConditionBlockTypeBorderCollipse")){
                                        ConditionBlockTypeBorderCollipseHelper.setEventBlockTypeWhenData(mWaitBlockEntity, conditionBlockBean);
                                    }else if(conditionBlockBean.Type.equalsIgnoreCase("ConditionBlockTypeBorderLeave")){
                                        ConditionBlockTypeBorderLeaveHelper.setEventBlockTypeWhenData(mWaitBlockEntity, conditionBlockBean);
                                    }else if(conditionBlockBean.Type.equalsIgnoreCase("ConditionBlockTypeBorderLeaveAndMouseUp")) {
                                        ConditionBlockTypeBorderLeaveAndMouseUpHelper.setEventBlockTypeWhenData(mWaitBlockEntity, conditionBlockBean);
                                    }else if(conditionBlockBean.Type.equalsIgnoreCase("ConditionBlockTypeShapeRotate")) {
                                        ConditionBlockTypeShapeRotateHelper.setEventBlockTypeWhenData(mWaitBlockEntity, conditionBlockBean);
                                    }else if(conditionBlockBean.Type.equalsIgnoreCase("ConditionBlockTypeShapeClick")) {
                                        ConditionBlockTypeShapeClickHelper.setEventBlockTypeWhenData(mWaitBlockEntity, conditionBlockBean);
                                    }else if(conditionBlockBean.Type.equalsIgnoreCase("ConditionBlockTypeAddOr") || conditionBlockBean.Type.equalsIgnoreCase("ConditionBlockTypeNo")) {
                                        mWaitBlockEntity.ConditionType = conditionBlockBean.Type;
                                        BaseConditionBlockHelper baseConditionBlockHelper = conditionBlockBean.lookForConditionHelper();
                                        baseConditionBlockHelper.setData(conditionBlockBean, slideViews, CoursewareSlideView.this, null, null);
                                        baseConditionBlockHelper.execute();
                                        WaitBlockEntity tempWaitBlockEntity = baseConditionBlockHelper.getWaitBlock();
                                        if (tempWaitBlockEntity != null) {
                                            mWaitBlockEntity.baseConditionBlockHelper = tempWaitBlockEntity.baseConditionBlockHelper;
                                            mWaitBlockEntity.logicConditionBlockCollisionEntities = tempWaitBlockEntity.logicConditionBlockCollisionEntities;
                                        }
                                    }else if(conditionBlockBean.Type.equalsIgnoreCase("ConditionBlockTypeValueCheck")) {
                                        ConditionBlockTypeValueCheckHelper.setEventBlockTypeWhenData(mWaitBlockEntity, conditionBlockBean);
                                    }else if(conditionBlockBean.Type.equalsIgnoreCase("ConditionBlockTypeNextPageClick")){
                                        ConditionBlockTypeNextPageClickHelper.setEventBlockTypeWhenData(mWaitBlockEntity, conditionBlockBean);
                                    }
                                }
                            }
                        }

                        // Controls is read by position: 0 collision, 1 collision with mouse up, 2
                        // leave, 3 leave with mouse up. A non-empty list therefore needs at least
                        // four entries.
                        if (mBlockBean.Type.equalsIgnoreCase("MutilEventBlockTypeShapeCollipse")) {
                            List<Presentation.Slide.BlocksGroup.BlockBean> others = mBlockBean.Controls;
                            if (others != null && !others.isEmpty()) {
                                Presentation.Slide.BlocksGroup.BlockBean other = others.get(0);
                                if (other != null) {
                                    mWaitBlockEntity.collisionBlocks = other.ChidrenBlocks;
                                    List<Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean> other_components = other.Components;
                                    if (other_components != null && !other_components.isEmpty()) {
                                        // the first chosen shape is the target, later ones are the dragged shape
                                        boolean flag = false;
                                        for (int i = 0; i < other_components.size(); i++) {
                                            Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean others_component = other_components.get(i);
                                            if (!TextUtils.isEmpty(others_component.Type)) {
                                                // A ShapeChoose counts only when both TargetId and
                                                // TargetName are non-empty. After the first such
                                                // target, each later one overwrites the drag shape,
                                                // so the last one wins.
                                                if (others_component.Type.equalsIgnoreCase("ShapeChoose") && !TextUtils.isEmpty(others_component.TargetId) && !TextUtils.isEmpty(others_component.TargetName)) {
                                                    if (flag) {
                                                        mWaitBlockEntity.dragId = others_component.TargetId;
                                                        mWaitBlockEntity.dragName = others_component.TargetName;
                                                    } else {
                                                        mWaitBlockEntity.TargetId = others_component.TargetId;
                                                        mWaitBlockEntity.TargetName = others_component.TargetName;
                                                        flag = true;
                                                    }
                                                }
                                                // Every Choose here overwrites value, so the last
                                                // one wins.
                                                if (others_component.Type.equalsIgnoreCase("Choose")) {
                                                    mWaitBlockEntity.value = others_component.ChooseList.get(others_component.ChooseIndex);
                                                }
                                            }
                                        }
                                    }
                                }

                                // Index 1 holds the blocks for a collision followed by mouse up.
                                Presentation.Slide.BlocksGroup.BlockBean other2 = others.get(1);
                                if (other2 != null) {
                                    mWaitBlockEntity.collisionAndUpBlocks = other2.ChidrenBlocks;
                                }

                                // Index 2 holds the blocks for leaving the shape.
                                Presentation.Slide.BlocksGroup.BlockBean other3 = others.get(2);
                                if (other3 != null) {
                                    mWaitBlockEntity.leaveBlocks = other3.ChidrenBlocks;
                                }

                                // Index 3 holds the blocks for leaving followed by mouse up.
                                Presentation.Slide.BlocksGroup.BlockBean other4 = others.get(3);
                                if (other4 != null) {
                                    mWaitBlockEntity.leaveAndUpBlocks = other4.ChidrenBlocks;
                                }
                            }
                        }

                        // The same four-position layout of Controls as the shape collision applies
                        // here.
                        if (mBlockBean.Type.equalsIgnoreCase("MutilEventBlockTypeBorderCollipse")) {
                            List<Presentation.Slide.BlocksGroup.BlockBean> others = mBlockBean.Controls;
                            if (others != null && !others.isEmpty()) {
                                Presentation.Slide.BlocksGroup.BlockBean other = others.get(0);
                                if (other != null) {
                                    mWaitBlockEntity.collisionBlocks = other.ChidrenBlocks;
                                    List<Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean> other_components = other.Components;
                                    if (other_components != null && !other_components.isEmpty()) {
                                        // the first choice is the value, later ones are the collision slide
                                        boolean flag = false;
                                        for (int i = 0; i < other_components.size(); i++) {
                                            Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean others_component = other_components.get(i);
                                            if (!TextUtils.isEmpty(others_component.Type)) {
                                                if (others_component.Type.equalsIgnoreCase("ShapeChoose") && !TextUtils.isEmpty(others_component.TargetId) && !TextUtils.isEmpty(others_component.TargetName)) {
                                                    // Unlike the shape collision, every qualifying
                                                    // ShapeChoose overwrites the target, so the last one
                                                    // wins.
                                                    mWaitBlockEntity.TargetId = others_component.TargetId;
                                                    mWaitBlockEntity.TargetName = others_component.TargetName;
                                                }
                                                // Only non-empty choose lists are read. After the
                                                // first, each later Choose overwrites
                                                // collisionSlide, so the last one wins.
                                                if (others_component.Type.equalsIgnoreCase("Choose") && others_component.ChooseList != null && !others_component.ChooseList.isEmpty()) {
                                                    if (flag) {
                                                        mWaitBlockEntity.collisionSlide = others_component.ChooseList.get(others_component.ChooseIndex);
                                                    } else {
                                                        mWaitBlockEntity.value = others_component.ChooseList.get(others_component.ChooseIndex);
                                                        flag = true;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }

                                Presentation.Slide.BlocksGroup.BlockBean other2 = others.get(1);
                                if (other2 != null) {
                                    mWaitBlockEntity.collisionAndUpBlocks = other2.ChidrenBlocks;
                                }

                                Presentation.Slide.BlocksGroup.BlockBean other3 = others.get(2);
                                if (other3 != null) {
                                    mWaitBlockEntity.leaveBlocks = other3.ChidrenBlocks;
                                }

                                Presentation.Slide.BlocksGroup.BlockBean other4 = others.get(3);
                                if (other4 != null) {
                                    mWaitBlockEntity.leaveAndUpBlocks = other4.ChidrenBlocks;
                                }
                            }
                        }

                        // The entity is added even when no component set a target or condition.
                        waitBlockEntities.add(mWaitBlockEntity);
                    }
                }

            }
        }


        // This and addShapes run whether or not any slide data was parsed above. hideIds is
        // replaced by the returned list.
        hideIds = getEnterPageHideTargetIds();
        addShapes(false);
    }


}
