/*
 * Shows a ready-go notice dialog on request, but only while no oral-evaluation recognizer is held.
 * The tips and notice dialogs are built together on first use.
 */
package com.pelbelor.qiaokao.aphone.common.util;

import com.pelbelor.qiaokao.aphone.common.dialog.DubReadyGoDialog;
import com.pelbelor.qiaokao.aphone.common.dialog.RecorderSuccessDialog;
import com.pelbelor.qiaokao.aphone.common.dialog.RecorderTipsDialog;

import zhl.common.base.BaseActivity;

public class DialogHelper {
    private BaseActivity activity;
    private com.unisound.oraleval.IOralEvalSDK recognizer;

    private RecorderTipsDialog primaryDialog;
    private RecorderSuccessDialog secondaryDialog;
    private DubReadyGoDialog noticeDialog;

    private void initDialogs() {
        // Both dialogs are created against the held activity and set non-centered. Whether to
        // build them is decided by checking only noticeDialog.
        primaryDialog = new RecorderTipsDialog(activity);
        noticeDialog = new DubReadyGoDialog(activity);
        primaryDialog.setCentered(false);
        noticeDialog.setCentered(false);
    }

    public void showDialog() {
        if (null == recognizer) {
            // Creation is lazy: the first call builds the dialogs and later calls reuse them.
            if (noticeDialog == null) {
                initDialogs();
            }
            noticeDialog.show();
        }
    }
}
