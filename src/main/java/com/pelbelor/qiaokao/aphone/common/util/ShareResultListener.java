/*
 * Adapts UMShareListener so subclasses need only implement onResult, redeclared abstract here,
 * while onError and onCancel do nothing.
 */
package com.pelbelor.qiaokao.aphone.common.util;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

public abstract class ShareResultListener implements UMShareListener {
    @Override
    public abstract void onResult(SHARE_MEDIA result);

    @Override
    public void onError(SHARE_MEDIA result, Throwable throwable) {

    }

    @Override
    public void onCancel(SHARE_MEDIA result) {

    }
}
