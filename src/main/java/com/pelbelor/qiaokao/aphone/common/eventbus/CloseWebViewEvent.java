/*
 * Empty event type; posting an instance is the whole signal, with no payload.
 */
package com.pelbelor.qiaokao.aphone.common.eventbus;

/**
 * Project : QiaoKao
 * 关闭网页视图事件
 */

public class CloseWebViewEvent {

    public CloseWebViewEvent() {
    }
}
