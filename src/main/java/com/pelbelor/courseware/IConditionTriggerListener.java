/*
 * Single no-argument callback, invoked when a button-triggered condition completes.
 */
package com.pelbelor.courseware;

/**
 * description: 按钮事件触发完毕监听
 */
public interface IConditionTriggerListener {
    void onConditionTrigger();
}
