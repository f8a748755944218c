/*
 * Empty event type with no fields; the class alone carries the signal.
 */
package com.pelbelor.qiaokao.aphone.common.eventbus;

/**
 * Project : QiaoKao
 * 年级改变事件
 */

public class GradeChangeEvent {


    public GradeChangeEvent() {
    }
}
