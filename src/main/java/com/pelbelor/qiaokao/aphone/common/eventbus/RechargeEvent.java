/*
 * Event holding only one of five recharge or membership outcomes, set by its sole constructor.
 */
package com.pelbelor.qiaokao.aphone.common.eventbus;

public class RechargeEvent {
    public enum EventType {
        CHARGE_SUCCESS, CHARGE_FAILD, BUY_MEMBER_SUCCESS, UPDATE_MEMBER_SUCCESS,CHARGE_USER_MONEY
    }

    public EventType eventType;

    public RechargeEvent(EventType eventType) {
        this.eventType = eventType;
    }
}
