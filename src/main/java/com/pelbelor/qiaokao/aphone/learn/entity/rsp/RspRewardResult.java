package com.pelbelor.qiaokao.aphone.learn.entity.rsp;

/**
 * Whether the sign-in reward dialog pops up on the learn tab.
 */
public class RspRewardResult {
    public boolean if_pop;
}
