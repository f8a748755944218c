/*
 * Shows a success dialog that plays a check-mark animation with an optional message. It closes
 * itself one second after the animation ends and then tells a SuccessListener. A message set
 * before the views exist is held in pendingText and applied when onInitialize runs. Each dismiss
 * path also cancels the animator if it is still running.
 */
package com.pelbelor.qiaokao.aphone.learn.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.dialog.SimpleDialog;
import com.pelbelor.qiaokao.aphone.learn.ui.abctime.RightAniView;

public class SuccessDialog extends SimpleDialog implements RightAniView.OnAnimationEndListener {

    @ViewInject(R.id.rav_success)
    private RightAniView aniView;
    @ViewInject(R.id.tv_text)
    private TextView textView;


    private SuccessListener listener;

    public interface SuccessListener {
        void onDismissed();
    }

    public void setListener(SuccessListener listener) {
        this.listener = listener;
    }

    private Dialog dialog;
    /**
     * Message waiting for textView to be injected; cleared once it has been applied.
     */
    private String pendingText;

    public static SuccessDialog newInstance() {
        return new SuccessDialog();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Built once and cached, so onInitialize, and with it the animation, runs only on this
        // first build.
        if (dialog == null) {
            dialog = new Dialog(getActivity(), R.style.dim_dialog);
            dialog.setContentView(R.layout.dialog_success);
            dialog.setCanceledOnTouchOutside(true);
            ViewUtils.inject(this, dialog.getWindow().getDecorView());
            onInitialize();
        }

        return dialog;
    }

    @Override
    public void onInitialize() {
        aniView.setColor(Color.parseColor("#05b8d2"));
        aniView.setStrokeWidth(10);
        aniView.setOnAnimationEndListener(this);
        aniView.playAnimation();
        // Applies a message that was given through setMessage before the dialog was created.
        if (!TextUtils.isEmpty(pendingText)) {
            textView.setText(pendingText);
            pendingText = null;
        }
    }

    public void setMessage(String message) {
        if (textView != null) {
            textView.setText(message);
        } else {
            pendingText = message;
        }
    }

    @Override
    public void onFinish() {
        // Waits 1000 ms on the current thread's looper before closing. dismissAllowingStateLoss
        // lets the close go through even if the activity state has already been saved by then. The
        // listener is told after the dismiss call.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissAllowingStateLoss();
                if (listener != null) {
                    listener.onDismissed();
                }
            }
        }, 1000);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Stops the animation if the dialog is closed while it is still playing.
        if (aniView != null && aniView.animator != null && aniView.animator.isRunning()) {
            aniView.animator.cancel();
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
        if (aniView != null && aniView.animator != null && aniView.animator.isRunning()) {
            aniView.animator.cancel();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (aniView.animator.isRunning()) {
            aniView.animator.cancel();
        }
    }
}
