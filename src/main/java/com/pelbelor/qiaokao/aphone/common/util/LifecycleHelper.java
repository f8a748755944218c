/*
 * Holds no state: attach, the constructor and the lifecycle hooks do nothing, isEnabled always
 * returns true and isBusy always returns false.
 */
package com.pelbelor.qiaokao.aphone.common.util;

import android.content.Context;

import zhl.common.base.BaseActivity;

public class LifecycleHelper {

    public static void attach(Context context) {
    }

    public LifecycleHelper(BaseActivity activity) {}

    public void onResume() {}

    public void onPause() {}

    public boolean isEnabled() { return true; }

    public void onDestroy() {}

    public boolean isBusy() { return false; }
}
