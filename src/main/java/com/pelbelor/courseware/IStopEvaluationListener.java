/*
 * No-argument callback, invoked when evaluation is to be stopped.
 */
package com.pelbelor.courseware;

/**
 * description: 停止评测监听
 */
public interface IStopEvaluationListener {
    void onTriggerStopEvaluation();
}
