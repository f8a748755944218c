/*
 * Runs a slide's blocks one after another: for each block it looks up a helper, gives it the
 * slide's views, the slide view, one shared wait state and this object, then executes it. Because
 * every helper receives this object, pauseThread and resumeThread act as a gate that blocks the
 * calling thread until another thread resumes it.
 */
package com.pelbelor.courseware;

import android.view.View;

import com.pelbelor.courseware.entity.Presentation;
import com.pelbelor.courseware.entity.WaitBlockEntity;
import com.pelbelor.courseware.helper.BaseBlockHelper;

import java.util.List;

public class BlockThread implements BasePPTThread, Runnable {
    private List<Presentation.Slide.BlocksGroup.BlockBean> blockBeans;
    private List<View> slideViews;
    private CoursewareSlideView slideView;
    private final Object lock = new Object();
    public boolean pause = false;
    public WaitBlockEntity waitBlockEntity;
    private boolean isMutilEventBlock = false;
    private boolean resumed = false;

    public BlockThread(List<Presentation.Slide.BlocksGroup.BlockBean> blockBeans, List<View> slideViews, CoursewareSlideView slideView, boolean
            isMutilEventBlock) {
        this.blockBeans = blockBeans;
        this.slideViews = slideViews;
        this.slideView = slideView;
        waitBlockEntity = new WaitBlockEntity();
        waitBlockEntity.audioSpeed = "5";
        waitBlockEntity.audioVolume = "5";
        this.isMutilEventBlock = isMutilEventBlock;
    }

    @Override
    public void pauseThread() {
        synchronized (lock) {
            try {
                // Blocks whichever thread calls it until resumeThread has been called.
                while (!resumed) {
                    lock.wait();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            resumed = false;
        }
    }

    @Override
    public void resumeThread() {
        pause = false;
        synchronized (lock) {
            resumed = true;
            lock.notifyAll();
        }
    }

    @Override
    public void run() {
        if (isMutilEventBlock) {
            for (int i = 0; i < blockBeans.size(); i++) {
                Presentation.Slide.BlocksGroup.BlockBean blockBean = blockBeans.get(i);
                BaseBlockHelper baseBlockHelper = blockBean.lookForHelper();
                if (baseBlockHelper == null) {
                    continue;
                }
                // When the slide view is null or isEvnChange reports true, only this block is
                // skipped; the loop still visits the remaining beans.
                if (slideView == null || slideView.isEvnChange()) {
                    continue;
                }
                baseBlockHelper.setData(blockBean, slideViews, slideView, waitBlockEntity, this);
                baseBlockHelper.execute();
            }
        } else {
            // Single-event mode starts at index 1, so the first bean is never executed here.
            for (int i = 1; i < blockBeans.size(); i++) {
                Presentation.Slide.BlocksGroup.BlockBean blockBean = blockBeans.get(i);
                BaseBlockHelper baseBlockHelper = blockBean.lookForHelper();
                if (baseBlockHelper == null) {
                    continue;
                }
                if (slideView == null || slideView.isEvnChange()) {
                    continue;
                }
                baseBlockHelper.setData(blockBean, slideViews, slideView, waitBlockEntity, this);
                baseBlockHelper.execute();
            }
        }
    }
}
