/*
 * Base for helpers that run one block of a slide on a thread that can be paused. setData supplies
 * the block, the slide's views, the slide and the BasePPTThread, and must come before execute or
 * any lookup. execute records the calling thread and fills random and variable values in the
 * components. getTargetView finds a slide view by the WaitBlockEntity in its tag. pauseThread and
 * resumeThread block and release the thread through the shared BasePPTThread.
 */
package com.pelbelor.courseware.helper;

import android.text.TextUtils;
import android.view.View;

import com.pelbelor.courseware.BasePPTThread;
import com.pelbelor.courseware.CoursewareSlideView;
import com.pelbelor.courseware.entity.Presentation;
import com.pelbelor.courseware.entity.WaitBlockEntity;

import java.util.List;

public abstract class BaseBlockHelper {

    public boolean isCancel;
    public Thread currentThread;
    public BasePPTThread basePPTThread;

    public WaitBlockEntity globalWaitBlockEntity;

    public Presentation.Slide.BlocksGroup.BlockBean blockBean;
    public List<View> slideViews;
    public CoursewareSlideView slideView;
    public List<Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean> componentsBeans;

    public void setData(Presentation.Slide.BlocksGroup.BlockBean blockBean, List<View> slideViews, CoursewareSlideView slideLayout, WaitBlockEntity globalWaitBlockEntity, BasePPTThread basePPTThread) {
        this.blockBean = blockBean;
        this.slideViews = slideViews;
        this.slideView = slideLayout;
        this.globalWaitBlockEntity = globalWaitBlockEntity;
        this.basePPTThread = basePPTThread;
    }

    /**
     * Empty here; BaseBlockDelayLeaveAnimHelper overrides it.
     */
    public void cancel() {
    }

    public void execute() {
        this.currentThread = Thread.currentThread();
        if(blockBean == null) {
            return;
        }
        componentsBeans = blockBean.Components;

        // With child blocks, only their components are processed and the block's own Components
        // list is skipped; null children are ignored.
        if(blockBean.BlockList != null && !blockBean.BlockList.isEmpty()) {
            for (int i = 0; i < blockBean.BlockList.size(); i++) {
                Presentation.Slide.BlocksGroup.BlockBean childBlockBean = blockBean.BlockList.get(i);
                if(childBlockBean != null) {
                    RandomAndVariableValueHelper.dealRandomAndVariableValue(childBlockBean.Components, slideView);
                }
            }
        } else {
            RandomAndVariableValueHelper.dealRandomAndVariableValue(componentsBeans, slideView);
        }
    }

    /**
     * Matches on TargetId first, and falls back to TargetName only when the id is empty or matches
     * nothing. The first view in list order wins, and null is returned for an empty list or no
     * match. Each non-null view's tag is cast to WaitBlockEntity.
     */
    protected View getTargetView(String targetId, String targetName) {
        if(slideViews == null || slideViews.isEmpty()) {
            return null;
        }

        if(!TextUtils.isEmpty(targetId)) {
            for (int i = 0; i < slideViews.size(); i++) {
                View slideSubView = slideViews.get(i);
                if(slideSubView == null) {
                    continue;
                }
                WaitBlockEntity tagEntity = (WaitBlockEntity) slideSubView.getTag();

                if (tagEntity != null && !TextUtils.isEmpty(tagEntity.TargetId) && !TextUtils.isEmpty(targetId) && tagEntity.TargetId.equals(targetId)) {
                    return slideSubView;
                }
            }
        }

        if(!TextUtils.isEmpty(targetName)) {
            for (int i = 0; i < slideViews.size(); i++) {
                View slideSubView = slideViews.get(i);
                if(slideSubView == null) {
                    continue;
                }
                WaitBlockEntity tagEntity = (WaitBlockEntity) slideSubView.getTag();

                if (tagEntity != null && !TextUtils.isEmpty(tagEntity.TargetName) && !TextUtils.isEmpty(targetName) && tagEntity.TargetName.equals(targetName)) {
                    return slideSubView;
                }
            }
        }

        return null;
    }

    /**
     * 暂停线程
     */
    protected void pauseThread() {
        // Needs basePPTThread to have been set by setData.
        basePPTThread.pauseThread();
    }

    protected void resumeThread() {
        basePPTThread.resumeThread();
    }
}
