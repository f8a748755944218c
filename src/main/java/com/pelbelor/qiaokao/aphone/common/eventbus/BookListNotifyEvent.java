/*
 * Event carrying one int flag, needExecute, which is expected to be NO_NEED_EXECUTE or
 * NEED_EXECUTE.
 */
package com.pelbelor.qiaokao.aphone.common.eventbus;

/**
 * Project : QiaoKao
 * 教材列表事件通知
 */

public class BookListNotifyEvent {
    /**
     * 不需要执行
     */
    public static final int NO_NEED_EXECUTE = 0;

    /**
     * 需要执行
     */
    public static final int NEED_EXECUTE    = 1;

    /**
     * 是否需要执行，取值 NO_NEED_EXECUTE 或 NEED_EXECUTE
     */
    public int     needExecute;

    /**
     * The no-argument form leaves needExecute at 0, which equals NO_NEED_EXECUTE.
     */
    public BookListNotifyEvent() {
    }

    public BookListNotifyEvent(int needExecute) {
        this.needExecute = needExecute;
    }
}
