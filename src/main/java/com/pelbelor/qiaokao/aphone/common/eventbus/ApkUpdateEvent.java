/*
 * Wraps one ApkVersionInfoEntity for subscribers; the constructor stores the reference as given.
 */
package com.pelbelor.qiaokao.aphone.common.eventbus;

import com.pelbelor.qiaokao.aphone.common.entity.ApkVersionInfoEntity;

public class ApkUpdateEvent {
    public ApkVersionInfoEntity apkInfo;

    public ApkUpdateEvent(ApkVersionInfoEntity apkInfo) {
        this.apkInfo = apkInfo;
    }
}
