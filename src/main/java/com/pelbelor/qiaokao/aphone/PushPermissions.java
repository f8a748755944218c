/*
 * Holds three push-related permission name strings as public constants in a nested holder class;
 * the code computes nothing from them.
 */
package com.pelbelor.qiaokao.aphone;

public final class PushPermissions {

    public static final class PushPermissionNames{

        public static final String JPUSH_MESSAGE_PERMISSION = "com.pelbelor.jjqk.aphone.permission.JPUSH_MESSAGE";
        public static final String MIPUSH_RECEIVE_PERMISSION = "com.pelbelor.jjqk.aphone.permission.MIPUSH_RECEIVE";
        public static final String C2D_MESSAGE_PERMISSION = "com.pelbelor.jjqk.aphone.permission.C2D_MESSAGE";
    }
}
