package com.pelbelor.courseware;

/**
 * One child of a waiting concurrent block, run on the shared thread pool. A block helper running
 * on it pauses by waiting on its lock until the slide resumes it.
 */
public class ConcurrentThread implements BasePPTThread, Runnable {
    private final Object lock = new Object();
    private boolean resumed;

    @Override
    public void pauseThread() {
        synchronized (lock) {
            try {
                while (!resumed) {
                    lock.wait();
                }
                resumed = false;
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
            }
        }
    }

    @Override
    public void resumeThread() {
        synchronized (lock) {
            resumed = true;
            lock.notifyAll();
        }
    }

    @Override
    public void run() {
    }
}
