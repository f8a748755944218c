/*
 * Runs a block's child blocks in parallel on the shared cached thread pool, one thread per child.
 * A Choose component selects the mode. With 等待, which is also the default when there is no Choose
 * component, each child thread signals its own ThreadLock when done and execute blocks until those
 * locks are signalled. Any other option starts the threads and returns at once. Each child's
 * helper is recorded in blockHelpers so cancel can pass cancellation on to running children.
 */
package com.pelbelor.courseware.helper;

import android.text.TextUtils;

import com.pelbelor.courseware.ConcurrentNotLockThread;
import com.pelbelor.courseware.ConcurrentThread;
import com.pelbelor.courseware.diyhtml.LWDataSingleton;
import com.pelbelor.courseware.entity.Presentation;
import com.pelbelor.courseware.entity.ThreadLock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

//并发块
public class ControlBlockTypeConcurrentHelper extends BaseBlockHelper {
    /**
     * Child list read from blockBean on each execute; the worker threads index into it by
     * position.
     */
    private List<Presentation.Slide.BlocksGroup.BlockBean> childrenBlocks;
    /**
     * 互斥锁集合
     */
    private List<ThreadLock> locks = Collections.synchronizedList(new ArrayList<ThreadLock>());
    /**
     * Appended to by the worker threads and read by cancel on another thread, hence the
     * synchronized wrapper.
     */
    private List<BaseBlockHelper> blockHelpers = Collections.synchronizedList(new ArrayList<BaseBlockHelper>());

    public ControlBlockTypeConcurrentHelper() {
    }

    @Override
    public void execute() {
        super.execute();
        if (componentsBeans == null || componentsBeans.isEmpty()) {
            return;
        }

        // Mode used when there is no Choose component; if there are several, the last one decides.
        String chooseStr = "等待";
        //读取是否等待的选项
        Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean componentsBean;
        for (int j = 0; j < componentsBeans.size(); j++) {
            componentsBean = componentsBeans.get(j);
            if (componentsBean != null && !TextUtils.isEmpty(componentsBean.Type)) {
                if (componentsBean.Type.equals("Choose")) {
                    int chooseIndex = componentsBean.ChooseIndex;
                    // An out-of-range ChooseIndex throws out of execute before any thread starts.
                    chooseStr = componentsBean.ChooseList.get(chooseIndex);
                }
            }
        }

        // An empty option text means no child runs.
        if (TextUtils.isEmpty(chooseStr)) {
            return;
        }
        childrenBlocks = blockBean.ChidrenBlocks;
        if (chooseStr.equals("等待")) {//等待
            if (childrenBlocks == null || childrenBlocks.isEmpty()) {
                return;
            }
            //子块个数与线程数相同
            for (int i = 0; i < childrenBlocks.size(); i++) {
                // One lock per child, so the waiting loop can check each child's completion
                // separately.
                final ThreadLock lock = new ThreadLock();
                locks.add(lock);
                final int tempIndex = i;
                //初始化执行线程
                ConcurrentThread concurrentThread = new ConcurrentThread() {
                    @Override
                    public void run() {
                        super.run();
                        // The finally block signals the lock even if the child throws, so the
                        // waiting execute is not left blocked by a failed child.
                        try {
                        Presentation.Slide.BlocksGroup.BlockBean childBean = childrenBlocks.get(tempIndex);
                        BaseBlockHelper blockHelper = childBean.lookForHelper();
                        // The helper is recorded before it executes, so cancel can reach a child
                        // still in progress; the thread itself is passed to setData as the child's
                        // thread.
                        blockHelpers.add(blockHelper);
                        if (blockHelper != null && slideView != null && !slideView.isEvnChange()) {
                            blockHelper.setData(childBean, slideViews, slideView, globalWaitBlockEntity, this);
                            blockHelper.execute();
                        }
                        } finally {
                        //唤醒入口线程
                        synchronized (lock) {
                            // isNotify records the signal, so if the waiter takes the lock only
                            // after the notify, it sees the flag and skips wait().
                            lock.isNotify = true;
                            lock.notifyAll();
                        }
                        }
                    }
                };
                if (null != slideView) {
                    // Registered with the slide view before being handed to the pool.
                    slideView.collectThread(concurrentThread);
                }
                //线程池分发线程
                LWDataSingleton.getInstance().cachedThreadPool.execute(concurrentThread);
            }
            // Waits on each lock in turn; a lock whose child already finished is skipped through
            // isNotify, so children finishing out of order do not block the loop.
            for (int i = 0; i < locks.size(); i++) {
                ThreadLock lock = locks.get(i);
                synchronized (lock) {
                    try {
                        if (!lock.isNotify) {
                            lock.wait();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {//不等待
            // Same per-child dispatch, but with ConcurrentNotLockThread and no locks, so execute
            // returns without waiting for the children.
            if (childrenBlocks == null || childrenBlocks.isEmpty()) {
                return;
            }
            for (int i = 0; i < childrenBlocks.size(); i++) {
                final int tempIndex = i;
                //初始化执行线程
                ConcurrentNotLockThread concurrentThread = new ConcurrentNotLockThread() {
                    @Override
                    public void run() {
                        super.run();
                        Presentation.Slide.BlocksGroup.BlockBean childBean = childrenBlocks.get(tempIndex);
                        BaseBlockHelper blockHelper = childBean.lookForHelper();
                        blockHelpers.add(blockHelper);
                        if (blockHelper != null && slideView != null && !slideView.isEvnChange()) {
                            blockHelper.setData(childBean, slideViews, slideView, globalWaitBlockEntity, this);
                            blockHelper.execute();
                        }
                    }
                };
                if (null != slideView) {
                    slideView.collectThread(concurrentThread);
                }
                //线程池分发线程
                LWDataSingleton.getInstance().cachedThreadPool.execute(concurrentThread);
            }
        }
    }

    @Override
    public void cancel() {
        // Cancels the base state first, then each recorded child helper; null entries from
        // children without a helper are skipped.
        super.cancel();

        if (blockHelpers != null && !blockHelpers.isEmpty()) {
            for (int i = 0; i < blockHelpers.size(); i++) {
                BaseBlockHelper blockHelper = blockHelpers.get(i);
                if (blockHelper != null) {
                    blockHelper.cancel();
                }
            }
        }
    }
}
