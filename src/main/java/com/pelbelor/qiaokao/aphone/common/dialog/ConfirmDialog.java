/*
 * Builds a plain two-button dialog in code: a vertical layout with the message above a row of two
 * equal-width buttons. The buttons have no built-in action, so a listener passed to setLeftButton
 * or setRightButton must call dismissDialog to close it. The setters only change views, so they
 * work before or after showDialog.
 */
package com.pelbelor.qiaokao.aphone.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A message with two buttons; each button's listener decides whether the dialog closes.
 */
public class ConfirmDialog {

    private final Activity activity;
    private final Dialog dialog;
    private final TextView messageText;
    private final Button leftButton;
    private final Button rightButton;

    public ConfirmDialog(Activity activity) {
        this.activity = activity;
        dialog = new Dialog(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        // Converts 16 dp to pixels, e.g. 16 × 2.0 = 32 px at density 2; rounding avoids truncating
        // at fractional densities.
        int pad = Math.round(16 * activity.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        messageText = new TextView(activity);
        LinearLayout buttons = new LinearLayout(activity);
        leftButton = new Button(activity);
        rightButton = new Button(activity);
        // Width 0 with weight 1 on both buttons splits the row evenly, whatever the text lengths.
        buttons.addView(leftButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(rightButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(messageText);
        root.addView(buttons);
        dialog.setContentView(root);
    }

    public void setDialogMessage(String message) {
        messageText.setText(message);
    }

    /**
     * Back-key and outside-touch cancelling are switched together.
     */
    public void setCanCancel(boolean cancelable) {
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
    }

    public void setLeftButton(String text, View.OnClickListener listener) {
        leftButton.setText(text);
        leftButton.setOnClickListener(listener);
    }

    public void setRightButton(String text, View.OnClickListener listener) {
        rightButton.setText(text);
        rightButton.setOnClickListener(listener);
    }

    public void showDialog() {
        // Showing over a finishing activity is skipped.
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    public void dismissDialog() {
        // Does nothing when the dialog isn't showing, so listeners can call it without checking.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
