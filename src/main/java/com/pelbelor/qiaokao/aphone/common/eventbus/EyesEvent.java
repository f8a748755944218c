/*
 * Carries a time-type string; the only constructor always replaces the "type0_15" default.
 */
package com.pelbelor.qiaokao.aphone.common.eventbus;

/**
 * Project : QiaoKao
 * 护眼模式切换图标状态消息
 */

public class EyesEvent {
    private String timeType = "type0_15";

    public EyesEvent(String timeType) {
        this.timeType = timeType;
    }

    public String getType() {
        return timeType;
    }
}
