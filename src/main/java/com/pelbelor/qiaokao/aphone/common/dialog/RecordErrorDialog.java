/*
 * Builds a message dialog with a cancel button and a button that opens this app's details page in
 * system settings. It is shown only while the activity is not finishing, and it is returned in
 * either case.
 */
package com.pelbelor.qiaokao.aphone.common.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Recording gave nothing because the app may not use the microphone: says so and offers the
 * app's settings page.
 */
public final class RecordErrorDialog {

    private RecordErrorDialog() {
    }

    public static AlertDialog show(Activity activity, boolean cancelable) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage("录音失败，请在设置中允许使用麦克风")
                .setCancelable(cancelable)
                .setNegativeButton("取消", null)
                .setPositiveButton("去设置", (d, which) -> activity.startActivity(
                        new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:" + activity.getPackageName()))))
                .create();
        // A finishing activity gets the dialog object back but never sees it shown.
        if (!activity.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }
}
