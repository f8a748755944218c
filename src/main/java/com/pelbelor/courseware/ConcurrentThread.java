package com.pelbelor.courseware;

/**
 * One child of a waiting concurrent block, run on the shared thread pool. A block helper running
 * on it pauses by waiting on its lock until the slide resumes it.
 */
public class ConcurrentThread implements BasePPTThread, Runnable {
    private final Object lock = new Object();

    @Override
    public void pauseThread() {
        synchronized (lock) {
            try {
                lock.wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void resumeThread() {
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    @Override
    public void run() {
    }
}
