/*
 * Event whose updateType is assigned directly; one school-update constant is declared.
 */
package com.pelbelor.qiaokao.aphone.me.eventbus;

public class UpdateUserEvent {

    public static final int UPDATE_USER_TYPE_SCHOOL = 1;

    public int updateType;
}
