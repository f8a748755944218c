package com.pelbelor.qiaokao.aphone.home.event;

/**
 * A live list of this type (1 square, 2 followed) finished loading.
 */
public class ListRefreshEvent {

    public final int type;

    public ListRefreshEvent(int type) {
        this.type = type;
    }
}
