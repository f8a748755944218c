package com.pelbelor.courseware;

import android.text.TextUtils;
import android.view.View;
import com.pelbelor.courseware.entity.Presentation;
import com.pelbelor.courseware.entity.SlideHoldOutSideEntity;
import com.pelbelor.courseware.entity.WaitBlockEntity;
import com.pelbelor.courseware.util.PPTConstants;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A slide page. It collects the wait blocks, views and touch state and turns touches, focus loss
 * and page entry into block events.
 */
public class CoursewareSlideView extends BaseTurnPageLayout implements View.OnFocusChangeListener {

    private final List<WaitBlockEntity> waitBlockEntities = new ArrayList<>();// 等待事件列表
    // 页面中的View
    public final List<View> slideViews = new ArrayList<>();
    // 可点击的View
    public Set<View> clickViews = new HashSet<>();
    /**
     * When true, startPlayPPT sets the next-page button to full opacity.
     */
    public boolean isHaveNextSeriesAnim = false;
    public SlideHoldOutSideEntity holdOutSideEntity;
    // 是否已开始播放过
    public boolean isEverStartedPlayPPT = false;
    // 所有Runnables
    public List<Runnable> allRunnables = new ArrayList<>();
    // 每次开始播放递增的页面标记
    public int currentPageFlag = 0;
    // touch监听
    private SlideTouchListener touchListener = new SlideTouchListener();
    // touch时间Map
    private Map<String, Long> touchTimeMaps = new HashMap<>();
    private List<Presentation.Variable> variables;// 变量
    // 事件有关变量
    private boolean isStartedExecuteBlock;// PageOpen事件是否执行
    private boolean envChangeFlag;

    // 进入页面前先隐藏PageOpen事件中要隐藏的View
    private synchronized void preHandleEnterPage() {
        // Shapes hidden here stay hidden even if an exception later aborts the loop.
        try {
            // 隐藏AI助手答案形状
            hideAiAssistantAnswerShape();
            if (waitBlockEntities == null || waitBlockEntities.isEmpty()) {
                return;
            }
            for (int i = 0; i < waitBlockEntities.size(); i++) {
                WaitBlockEntity waitBlockEntity = waitBlockEntities.get(i);
                // 只处理PageOpen事件
                if (TextUtils.isEmpty(waitBlockEntity.Type) || !waitBlockEntity.Type.equals("EventBlockTypePageOpen") || waitBlockEntity.blockCheck == null) {
                    continue;
                }
                if (waitBlockEntity.blockCheck instanceof Presentation.Slide.BlocksGroup) {
                    List<Presentation.Slide.BlocksGroup.BlockBean> blockBeans = ((Presentation.Slide.BlocksGroup) waitBlockEntity.blockCheck).BlockList;
                    if (blockBeans == null || blockBeans.size() <= 1) {
                        continue;
                    }
                    // 只处理从第一个积木起连续的隐藏类积木
                    int index = 0;
                    // index counts the hide-type blocks seen so far and j counts every block from
                    // 1, so index == j holds only while blocks 1..j are all hide-type. After the
                    // first other block, index stays behind j for good, and no later hide block is
                    // applied. A hide-type block with no components still counts and keeps the run
                    // going.
                    for (int j = 1; j < blockBeans.size(); j++) {
                        Presentation.Slide.BlocksGroup.BlockBean actionBlockBean = blockBeans.get(j);
                        if (actionBlockBean == null || TextUtils.isEmpty(actionBlockBean.Type) || !(actionBlockBean.Type.equalsIgnoreCase("ActionBlockTypeHide") || actionBlockBean.Type.equalsIgnoreCase("ActionBlockTypeWaitTimeToShowOrHide") || actionBlockBean.Type.equalsIgnoreCase("ActionBlockTypeWaitTimeToMutilShowOrHide") || actionBlockBean.Type.equalsIgnoreCase("AnimationBlockDelayEnter"))) {
                            continue;
                        }
                        index++;
                        List<Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean> componentsBeans = actionBlockBean.Components;
                        if (componentsBeans == null || componentsBeans.isEmpty()) {
                            continue;
                        }
                        if (actionBlockBean.Type.equalsIgnoreCase("ActionBlockTypeHide")) {
                            for (int k = 0; k < componentsBeans.size(); k++) {
                                Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean componentsBean = componentsBeans.get(k);
                                if (!TextUtils.isEmpty(componentsBean.Type) && componentsBean.Type.equalsIgnoreCase("ShapeChoose")) {
                                    View view = getTargetView(componentsBean.TargetId, componentsBean.TargetName);
                                    if (view != null && index == j) {
                                        hideTargetView(view);
                                    }
                                    // Only the first ShapeChoose component is used. The loop stops
                                    // there even when no view is found or the run is already
                                    // broken.
                                    break;
                                }
                            }
                        }
                        // 是否有隐藏事件
                        if (actionBlockBean.Type.equalsIgnoreCase("ActionBlockTypeWaitTimeToShowOrHide")) {
                            try {
                                // Needs exactly five components. Component 1 must have Value "0",
                                // the option chosen in component 3 must be "隐藏", and component 4
                                // holds the target. A null Value or ChooseList, or an out-of-range
                                // ChooseIndex, throws. The local catch keeps the loop going with
                                // the next block.
                                if (componentsBeans.size() == 5) {
                                    if (componentsBeans.get(1).Value.equalsIgnoreCase("0") && componentsBeans.get(3).ChooseList.get(componentsBeans.get(3).ChooseIndex).equalsIgnoreCase("隐藏")) {
                                        View view = getTargetView(componentsBeans.get(4).TargetId, componentsBeans.get(4).TargetName);
                                        if (view != null && index == j) {
                                            hideTargetView(view);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // 是否有多个隐藏事件
                        if (actionBlockBean.Type.equalsIgnoreCase("ActionBlockTypeWaitTimeToMutilShowOrHide")) {
                            try {
                                if (componentsBeans.size() == 5) {
                                    if (componentsBeans.get(1).Value.equalsIgnoreCase("0") && componentsBeans.get(3).ChooseList.get(componentsBeans.get(3).ChooseIndex).equalsIgnoreCase("隐藏多个")) {
                                        List<String> targetIds = componentsBeans.get(4).TargetIds;
                                        List<String> targetNames = componentsBeans.get(4).TargetNames;
                                        if (targetIds != null && !targetIds.isEmpty() && targetNames != null && !targetNames.isEmpty() && index == j) {
                                            // targetIds and targetNames are read in parallel by
                                            // index. If targetNames is shorter, the exception
                                            // drops the rest of this block's ids, and views
                                            // already hidden stay hidden.
                                            for (int i1 = 0; i1 < targetIds.size(); i1++) {
                                                View view = getTargetView(targetIds.get(i1), targetNames.get(i1));
                                                if (view != null) {
                                                    hideTargetView(view);
                                                }
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // 延时进入的动画隐藏
                        if (actionBlockBean.Type.equalsIgnoreCase("AnimationBlockDelayEnter")) {
                            // Only component 0 is checked. Components after it are ignored.
                            Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean componentsBean = componentsBeans.get(0);

                            if (componentsBean != null && !TextUtils.isEmpty(componentsBean.Type) && componentsBean.Type.equalsIgnoreCase("ShapeChoose") && !TextUtils.isEmpty(componentsBean.TargetId)) {
                                View view = getTargetView(componentsBean.TargetId, componentsBean.TargetName);
                                if (view != null && index == j) {
                                    hideTargetView(view);
                                }
                            }
                        }
                    }
                    // 第一个积木为AnimationBlockDelayForm时隐藏其目标
                    Presentation.Slide.BlocksGroup.BlockBean actionBlockBean = blockBeans.get(1);
                    if (actionBlockBean != null && !TextUtils.isEmpty(actionBlockBean.Type) && actionBlockBean.Type.equalsIgnoreCase("AnimationBlockDelayForm")) {
                        List<Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean> componentsBeans = actionBlockBean.Components;
                        if (componentsBeans != null && !componentsBeans.isEmpty()) {
                            for (int k = 0; k < componentsBeans.size(); k++) {
                                Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean componentsBean = componentsBeans.get(k);
                                if (!TextUtils.isEmpty(componentsBean.Type) && componentsBean.Type.equalsIgnoreCase("ShapeChoose")) {
                                    View view = getTargetView(componentsBean.TargetId, componentsBean.TargetName);
                                    if (view != null) {
                                        hideTargetView(view);
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 获取初始化哪些视图需要隐藏的View的ID
    private List<String> getEnterPageHideTargetIds() {
        List<String> targetIds = new ArrayList<>();
        try {
            if (waitBlockEntities == null || waitBlockEntities.isEmpty()) {
                return targetIds;
            }
            for (int i = 0; i < waitBlockEntities.size(); i++) {
                WaitBlockEntity waitBlockEntity = waitBlockEntities.get(i);
                // 只处理PageOpen事件
                if (TextUtils.isEmpty(waitBlockEntity.Type) || !waitBlockEntity.Type.equals("EventBlockTypePageOpen") || waitBlockEntity.blockCheck == null) {
                    continue;
                }
                // Uses the same run rule as preHandleEnterPage but only collects ids and never
                // looks up views. An AnimationBlockDelayForm at position 1 adds nothing here. The
                // list can hold duplicates, and a null id from an ActionBlockTypeHide component.
                if (waitBlockEntity.blockCheck instanceof Presentation.Slide.BlocksGroup) {
                    List<Presentation.Slide.BlocksGroup.BlockBean> blockBeans = ((Presentation.Slide.BlocksGroup) waitBlockEntity.blockCheck).BlockList;
                    if (blockBeans == null || blockBeans.size() <= 1) {
                        continue;
                    }
                    int index = 0;
                    for (int j = 1; j < blockBeans.size(); j++) {
                        Presentation.Slide.BlocksGroup.BlockBean actionBlockBean = blockBeans.get(j);
                        if (actionBlockBean == null || TextUtils.isEmpty(actionBlockBean.Type) || !(actionBlockBean.Type.equalsIgnoreCase("ActionBlockTypeHide") || actionBlockBean.Type.equalsIgnoreCase("ActionBlockTypeWaitTimeToShowOrHide") || actionBlockBean.Type.equalsIgnoreCase("ActionBlockTypeWaitTimeToMutilShowOrHide") || actionBlockBean.Type.equalsIgnoreCase("AnimationBlockDelayEnter"))) {
                            continue;
                        }
                        index++;
                        List<Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean> componentsBeans = actionBlockBean.Components;
                        if (componentsBeans == null || componentsBeans.isEmpty()) {
                            continue;
                        }
                        if (actionBlockBean.Type.equalsIgnoreCase("ActionBlockTypeHide")) {
                            for (int k = 0; k < componentsBeans.size(); k++) {
                                Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean componentsBean = componentsBeans.get(k);
                                if (!TextUtils.isEmpty(componentsBean.Type) && componentsBean.Type.equalsIgnoreCase("ShapeChoose")) {
                                    if (index == j) {
                                        targetIds.add(componentsBean.TargetId);
                                    }
                                    break;
                                }
                            }
                        }
                        // 是否有隐藏事件
                        if (actionBlockBean.Type.equalsIgnoreCase("ActionBlockTypeWaitTimeToShowOrHide")) {
                            try {
                                if (componentsBeans.size() == 5) {
                                    if (componentsBeans.get(1).Value.equalsIgnoreCase("0") && componentsBeans.get(3).ChooseList.get(componentsBeans.get(3).ChooseIndex).equalsIgnoreCase("隐藏")) {
                                        if (index == j) {
                                            targetIds.add(componentsBeans.get(4).TargetId);
                                        }
                                    }

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                        // 是否有多个隐藏事件
                        if (actionBlockBean.Type.equalsIgnoreCase("ActionBlockTypeWaitTimeToMutilShowOrHide")) {
                            try {
                                if (componentsBeans.size() == 5) {
                                    if (componentsBeans.get(1).Value.equalsIgnoreCase("0") && componentsBeans.get(3).ChooseList.get(componentsBeans.get(3).ChooseIndex).equalsIgnoreCase("隐藏多个")) {
                                        List<String> targetIds2 = componentsBeans.get(4).TargetIds;
                                        if (targetIds2 != null && !targetIds2.isEmpty()) {
                                            if (index == j) {
                                                targetIds.addAll(targetIds2);
                                            }

                                        }
                                    }

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                        // 延时进入的动画隐藏
                        if (actionBlockBean.Type.equalsIgnoreCase("AnimationBlockDelayEnter")) {
                            Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean componentsBean = componentsBeans.get(0);
                            if (componentsBean != null && !TextUtils.isEmpty(componentsBean.Type) && componentsBean.Type.equalsIgnoreCase("ShapeChoose") && !TextUtils.isEmpty(componentsBean.TargetId)) {
                                if (index == j) {
                                    targetIds.add(componentsBean.TargetId);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return targetIds;
    }

    // 开始播放PPT
    public void startPlayPPT() {
        // Grows by one on every start, so each play session gets its own value.
        currentPageFlag++;
        releaseAllThings(false);
        // 初始化变量
        initVariable();
        // 有后续动画时显示下一页按钮
        if (isHaveNextSeriesAnim) {
            // holdOutSideEntity and its homeControl must be set whenever isHaveNextSeriesAnim is
            // true.
            holdOutSideEntity.homeControl.setIvNextPageAlpha(1.0f);
        }
        // Both branches call preHandlePPT. The only difference is that the first start sets the
        // flag.
        if (isEverStartedPlayPPT) {
            // 预处理
            preHandlePPT();
        } else {
            isEverStartedPlayPPT = true;
            preHandlePPT();
        }
        // 触发进入页面事件
        enterPageStartEvent();
    }

    // 初始化变量
    private void initVariable() {
        // No-op when variables is null or empty. Each currentValue takes defultValue again on
        // every start.
        if (variables != null && !variables.isEmpty()) {
            for (int i = 0; i < variables.size(); i++) {
                Presentation.Variable variable = variables.get(i);
                // 初始化数值为默认值
                variable.currentValue = variable.defultValue;
            }
        }
    }

    // 页面执行入口
    private void preHandlePPT() {
        if (allRunnables == null) {
            allRunnables = new ArrayList<>();
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Reset at the start of every play session.
                envChangeFlag = false;
                // 自动播放所有语音
                if (slideViews != null && !slideViews.isEmpty()) {
                    for (View view : slideViews) {
                        if (view != null) {
                            if (view instanceof AudioView) {
                                ((AudioView) view).autoPlay();
                            }
                            if (view instanceof PPTVideoView) {
                                ((PPTVideoView) view).autoPlay();
                            }
                        }
                    }
                }
                // 初始化标记位
                isStartedExecuteBlock = true;
                whenEnterPage();

            }
        };
        allRunnables.add(runnable);
        // Audio and video auto-play and PageOpen matching run 100 ms later, not during
        // startPlayPPT. The runnable is also kept in allRunnables.
        postDelayed(runnable, 100);
    }

    // 处理所有可以点击的View
    private void handleAllClicks() {
        if (clickViews != null && !clickViews.isEmpty()) {
            for (View view : clickViews) {
                // 先清除所有touch
                if (!holdOutSideEntity.homeControl.ppt_type.equalsIgnoreCase("TYPE_AI_ASSISTANT")) {
                    view.setOnTouchListener(null);
                } else {
                    if (!(view instanceof CoursewareSlideView)) {
                        view.setOnTouchListener(null);
                    }
                }

            }
            // Touch listeners are cleared at once and only reattached after 1000 ms, so touches in
            // that first second are not handled. clickViews is read again when the runnable runs,
            // so views added in between also get the listener.
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        if (clickViews != null && !clickViews.isEmpty()) {
                            for (View view : clickViews) {
                                if (!holdOutSideEntity.homeControl.ppt_type.equalsIgnoreCase("TYPE_AI_ASSISTANT")) {
                                    view.setOnTouchListener(touchListener);
                                } else {
                                    if (!(view instanceof CoursewareSlideView)) {
                                        view.setOnTouchListener(touchListener);
                                    }
                                }
                            }
                        }
                    } catch (Exception ignore) {

                    }

                }
            };
            if (allRunnables == null) {
                allRunnables = new ArrayList<>();
            }
            allRunnables.add(runnable);
            postDelayed(runnable, 1000);
        }

    }

    // 执行初始化PageOpen事件
    private void whenEnterPage() {
        // A synthetic event that carries only the PageOpen type, with no TargetId or value.
        WaitBlockEntity waitBlockEntity = new WaitBlockEntity();
        waitBlockEntity.Type = "EventBlockTypePageOpen";
        // 开始匹配队列
        matchBlocksEvent(waitBlockEntity);

    }

    @Override
    public void onFocusChange(View view, boolean b) {
        // Only losing focus dispatches. The view must be a PPTEditText, or the cast throws. One
        // event is matched per FOCUS_CHANGE_TYPE, each carrying the current text.
        if (!b) {
            PPTEditText etTemp = (PPTEditText) view;
            WaitBlockEntity waitBlockEntity = (WaitBlockEntity) view.getTag();
            if (waitBlockEntity == null) {
                return;
            }
            for (String type : PPTConstants.FOCUS_CHANGE_TYPE) {
                WaitBlockEntity waitBlockEntity1 = new WaitBlockEntity();
                waitBlockEntity1.TargetId = waitBlockEntity.TargetId;
                waitBlockEntity1.Type = type;
                waitBlockEntity1.value = etTemp.getText().toString();
                // 开始匹配队列
                matchBlocksEvent(waitBlockEntity1);
            }
        }
    }

    private void startMouseClickDispatch(WaitBlockEntity waitBlockEntity, String eventName) {
        if (!TextUtils.isEmpty(eventName) && (eventName.equals("点击") || eventName.equals("按下") || eventName.equals("抬起"))) {
            WaitBlockEntity waitBlockEntity1 = new WaitBlockEntity();
            waitBlockEntity1.TargetId = waitBlockEntity.TargetId;
            waitBlockEntity1.Type = "EventBlockTypeMouseClick";
            waitBlockEntity1.value = eventName;
            // 开始匹配队列
            matchBlocksEvent(waitBlockEntity1);
        }
    }

    private void startDispatch(WaitBlockEntity waitBlockEntity, String eventName) {
        // One event is matched per ACTION_HANDLE_TYPE, all with the same target and event name.
        for (String type : PPTConstants.ACTION_HANDLE_TYPE) {
            WaitBlockEntity waitBlockEntity1 = new WaitBlockEntity();
            waitBlockEntity1.TargetId = waitBlockEntity.TargetId;
            waitBlockEntity1.Type = type;
            waitBlockEntity1.value = eventName;
            // 开始匹配队列
            matchBlocksEvent(waitBlockEntity1);
        }
    }

    // 开始响应点击事件
    private void startTouchEvent(View view, String eventName) {
        // Touching anything other than an input clears focus first. This fires onFocusChange for
        // the edited field before the touch events are dispatched.
        if (!(view instanceof PPTEditText)) {
            cleanEtFocus();
        }
        View parent = (View) view.getParent();
        if (parent instanceof PPTGroupView) {
            PPTGroupView groupView = ((PPTGroupView) parent);
            // 执行父元素事件
            startViewEvent(groupView, eventName);
        }
        // 执行自身事件
        startViewEvent(view, eventName);
    }

    // 执行View的事件
    private void startViewEvent(View view, String eventName) {
        WaitBlockEntity waitBlockEntity = (WaitBlockEntity) view.getTag();
        if (waitBlockEntity != null) {
            // Runs for every tagged view on 点击, page events included, before any ClickOnce
            // handling.
            if (eventName.equalsIgnoreCase("点击")) {
                holdOutSideEntity.homeControl.assistantHelper.playAudioOrShowAnalysis(waitBlockEntity.shape);
            }
            // 点击一次取消点击操作
            if (waitBlockEntity.ClickOnce) {
                waitBlockEntity.isClicked = true;
                view.setTag(waitBlockEntity);
                view.setAlpha(0.3f);
                view.setOnClickListener(null);
            }
            // 如果没有targetID则是页面事件
            if (TextUtils.isEmpty(waitBlockEntity.TargetId)) {
                showOrHidePageControl();
                startMouseClickDispatch(waitBlockEntity, eventName);
            } else {
                try {
                    // 宽高都大于页面80%时切换页面控制栏
                    if (view.getMeasuredWidth() > getMeasuredWidth() * 0.8 && view.getMeasuredHeight() > getMeasuredHeight() * 0.8) {
                        showOrHidePageControl();
                    }
                } catch (Exception ignore) {

                }
                // touch间隔时间
                if (touchTimeMaps == null) touchTimeMaps = new HashMap<>();
                String tempKey = waitBlockEntity.TargetId + eventName;
                if (touchTimeMaps.containsKey(tempKey)) {
                    Long timeLast = touchTimeMaps.get(tempKey);
                    timeLast = timeLast == null ? 0 : timeLast;
                    // A repeat of the same target and event within 1000 ms is dropped. The
                    // timestamp only moves when a dispatch happens, so the window counts from the
                    // last accepted touch. For taps at 0, 600, 1000 and 1100 ms, only 0 and 1100
                    // dispatch.
                    if (System.currentTimeMillis() - timeLast > 1000) {
                        touchTimeMaps.put(tempKey, System.currentTimeMillis());
                        startDispatch(waitBlockEntity, eventName);
                    }

                } else {
                    touchTimeMaps.put(tempKey, System.currentTimeMillis());
                    startDispatch(waitBlockEntity, eventName);
                }

            }

        }
    }

    // 显示或隐藏页面控制栏
    public void showOrHidePageControl() {
        holdOutSideEntity.homeControl.showOrHidePageControl();
    }

    // 清除所有输入框的焦点
    private void cleanEtFocus() {
        if (slideViews != null && !slideViews.isEmpty()) {
            for (View view : slideViews) {
                if (view instanceof PPTEditText) {
                    PPTEditText etText = (PPTEditText) view;
                    if (etText.hasFocus()) {
                        // Clearing focus triggers onFocusChange(false), which dispatches that
                        // field's focus events.
                        etText.clearFocus();
                    }
                }
            }
        }
    }
}
