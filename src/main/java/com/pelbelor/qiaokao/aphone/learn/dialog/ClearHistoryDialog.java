/*
 * Centered confirmation dialog with cancel and confirm buttons. Both buttons dismiss it, and
 * confirm then calls the listener. It cannot be cancelled by touching outside or by pressing back.
 */
package com.pelbelor.qiaokao.aphone.learn.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.dialog.SimpleDialog;

public class ClearHistoryDialog extends SimpleDialog {

    @ViewInject(R.id.tv_hint)
    TextView hintText;
    @ViewInject(R.id.tv_cancel)
    TextView cancelText;
    @ViewInject(R.id.tv_confirm)
    TextView confirmText;

    private Dialog dialog;
    private Listener listener;

    public static ClearHistoryDialog newInstance(Listener listener) {
        ClearHistoryDialog dialog = new ClearHistoryDialog();
        // The listener is held only in a field, not in the arguments, so a recreated instance has
        // none. onClick checks it for null.
        dialog.listener = listener;
        return dialog;
    }

    public void initViews() {
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog is built once and cached. Later calls return the same instance without
        // injecting or wiring views again.
        if (dialog == null) {
            dialog = new Dialog(getActivity(), R.style.dim_dialog);
            dialog.setContentView(R.layout.clear_history_dialog);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.CENTER);
                // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
                window.setLayout(-1, -2);
                // Fills the @ViewInject fields from the decor view. This must come before
                // setListeners, which uses cancelText and confirmText.
                ViewUtils.inject(this, window.getDecorView());
                initViews();
                setListeners();
            }
        }
        return dialog;
    }

    public void setListeners() {
        cancelText.setOnClickListener(this);
        confirmText.setOnClickListener(this);
    }

    @SuppressLint("NonConstantResourceId")
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismissAllowingStateLoss();
                break;
            case R.id.tv_confirm:
                // The dialog is dismissed before the listener runs. The state-loss variant lets
                // dismissal proceed even after state has been saved.
                dismissAllowingStateLoss();
                if (listener != null) {
                    listener.onConfirm();
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public interface Listener {
        void onConfirm();
    }
}
