/*
 * Reports whether a reward succeeded and the gold amount granted.
 */
package com.pelbelor.courseware;

/**
 * description: 金币奖励结果回调
 */
public interface IRewardResultListener {
    void onRewardResult(boolean success, int rewardGold);
}
