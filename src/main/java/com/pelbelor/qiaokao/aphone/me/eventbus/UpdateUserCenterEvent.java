/*
 * Event holding a result and a type; TYPE_COLEECT is the only type constant declared here.
 */
package com.pelbelor.qiaokao.aphone.me.eventbus;

public class UpdateUserCenterEvent {

    public int result;
    public int type;

    public static final int TYPE_COLEECT = 1;

    public UpdateUserCenterEvent() {
    }

    public UpdateUserCenterEvent(int result, int type) {
        this.result = result;
        this.type = type;
    }
}
