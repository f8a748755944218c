package com.pelbelor.qiaokao.aphone.learn.entity.req;

/**
 * Claims a reward of the given type.
 */
public class ReqGetReward {
    public int type;

    public ReqGetReward(int type) {
        this.type = type;
    }
}
