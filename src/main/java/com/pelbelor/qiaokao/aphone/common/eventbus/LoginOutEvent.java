package com.pelbelor.qiaokao.aphone.common.eventbus;

/**
 * Project : QiaoKao
 * 退出登陆
 */

public class LoginOutEvent {

    /**
     * Carries no fields; the event class alone is the signal.
     */
    public LoginOutEvent() {
    }
}
