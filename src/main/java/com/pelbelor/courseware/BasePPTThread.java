/*
 * Declares pausing and resuming for whatever work an implementer runs.
 */
package com.pelbelor.courseware;

public interface BasePPTThread {
    void pauseThread();
    void resumeThread();
}
