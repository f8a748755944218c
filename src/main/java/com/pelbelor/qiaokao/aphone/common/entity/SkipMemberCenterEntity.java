/*
 * Holds which entry point started a payment, so the payment and success pages can read it.
 */
package com.pelbelor.qiaokao.aphone.common.entity;

/**
 * comment :给支付页以及支付后成功页面提供数据分析
 */

public class SkipMemberCenterEntity {

    /** 从哪个入口进行支付，1是积分2是活动*/
    public int sourceId;

    public SkipMemberCenterEntity(int sourceId) {
        this.sourceId = sourceId;
    }

    /**
     * Leaves sourceId at 0, which is neither of the documented values, until setSourceId is
     * called.
     */
    public SkipMemberCenterEntity() {
    }

    /**
     * Returns this so calls can chain, as in new SkipMemberCenterEntity().setSourceId(2).
     */
    public SkipMemberCenterEntity setSourceId(int sourceId) {
        this.sourceId = sourceId;
        return this;
    }
}
