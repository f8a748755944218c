/*
 * A self-built prompt dialog: the constructor lays out a white vertical panel holding a title, a
 * message and a row of two buttons, all inside one platform Dialog. The title and both buttons
 * stay hidden until a setter gives them content, so an unused part takes no space. Every setter
 * changes the views and returns this, so calls chain up to show(). Several methods are plain
 * aliases of another (setContent, setBackCancelable, showDialog, close and others). The nested
 * Builder wraps one instance and adds a single OK button that closes the dialog before calling a
 * DialogInterface listener.
 */
package com.pelbelor.qiaokao.aphone.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A plain prompt: an optional title, a message and up to two buttons. The setters return the
 * dialog so they chain; a button's listener decides itself whether to dismiss.
 */
public class MessageDialog {

    /**
     * Kept only to resolve string resources in title(int) and setMessage(int).
     */
    private final Context context;
    private final Dialog dialog;
    private final TextView titleView;
    private final TextView messageView;
    private final Button negativeButton;
    private final Button positiveButton;

    public MessageDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        // 16 dp turned into pixels, used as the panel padding and as the message's top and bottom
        // gap; at density 2.0 this gives 32 px.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);
        titleView = new TextView(context);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(18);
        titleView.setGravity(Gravity.CENTER);
        // Hidden from the start, so a dialog that never gets a title shows no blank line.
        titleView.setVisibility(View.GONE);
        messageView = new TextView(context);
        messageView.setTextColor(Color.DKGRAY);
        messageView.setTextSize(15);
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(0, pad, 0, pad);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        negativeButton = new Button(context);
        positiveButton = new Button(context);
        // Both buttons start hidden; each becomes visible only when its setter runs, so a dialog
        // can have zero, one or two buttons.
        negativeButton.setVisibility(View.GONE);
        positiveButton.setVisibility(View.GONE);
        // Zero width with weight 1 makes the visible buttons share the row equally, and a single
        // visible button takes the whole row.
        LinearLayout.LayoutParams weight = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        buttons.addView(negativeButton, weight);
        // The second button gets its own copy of the same width and weight rather than the first
        // button's params object.
        buttons.addView(positiveButton, new LinearLayout.LayoutParams(weight));
        root.addView(titleView);
        root.addView(messageView);
        root.addView(buttons);
        dialog.setContentView(root);
    }

    public MessageDialog setTitle(String title) {
        titleView.setText(title);
        // Null or empty text hides the title again, so this call can also remove a title set
        // earlier.
        titleView.setVisibility(title == null || title.isEmpty() ? View.GONE : View.VISIBLE);
        return this;
    }

    public MessageDialog title(int titleRes) {
        return setTitle(context.getString(titleRes));
    }

    public MessageDialog setMessage(CharSequence message) {
        messageView.setText(message);
        return this;
    }

    public MessageDialog setMessage(int messageRes) {
        return setMessage(context.getString(messageRes));
    }

    public MessageDialog setContent(String content) {
        return setMessage(content);
    }

    /**
     * The listener is set as given and nothing dismisses the dialog on click, so the listener must
     * call dismiss() if the dialog should close.
     */
    public MessageDialog setPositiveButton(String text, View.OnClickListener listener) {
        positiveButton.setText(text);
        positiveButton.setOnClickListener(listener);
        positiveButton.setVisibility(View.VISIBLE);
        return this;
    }

    public MessageDialog setNegativeButton(String text, View.OnClickListener listener) {
        negativeButton.setText(text);
        negativeButton.setOnClickListener(listener);
        negativeButton.setVisibility(View.VISIBLE);
        return this;
    }

    /** Whether back cancels the dialog. */
    public MessageDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public MessageDialog setBackCancelable(boolean cancelable) {
        return setCancelable(cancelable);
    }

    public MessageDialog setCanCancel(boolean cancelable) {
        return setCancelable(cancelable);
    }

    /** Whether a touch outside cancels the dialog. */
    public MessageDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public MessageDialog setOutCancel(boolean cancel) {
        return setCanceledOnTouchOutside(cancel);
    }

    public MessageDialog setOutsideCancelable(boolean cancel) {
        return setCanceledOnTouchOutside(cancel);
    }

    public MessageDialog show() {
        dialog.show();
        return this;
    }

    public MessageDialog showDialog() {
        return show();
    }

    public void dismiss() {
        // With this check, dismissing a dialog that was never shown or is already closed does
        // nothing.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void dismissDialog() {
        dismiss();
    }

    public void close() {
        dismiss();
    }

    /** A message with one OK button that hands the click to a DialogInterface listener. */
    public static class Builder {
        private final MessageDialog dialog;
        private DialogInterface.OnClickListener onClickListener;

        public Builder(Context context) {
            dialog = new MessageDialog(context);
        }

        public Builder setMessage(String message) {
            dialog.setMessage(message);
            return this;
        }

        public Builder setOnClickListener(DialogInterface.OnClickListener listener) {
            onClickListener = listener;
            return this;
        }

        public MessageDialog show() {
            // The button is set at show() time; the lambda reads onClickListener only when
            // clicked, so a listener set after show() is still used. The dialog closes before the
            // listener runs, and the listener receives the inner platform Dialog with
            // BUTTON_POSITIVE.
            dialog.setPositiveButton("确定", v -> {
                dialog.dismiss();
                if (onClickListener != null) {
                    onClickListener.onClick(dialog.dialog, DialogInterface.BUTTON_POSITIVE);
                }
            });
            return dialog.show();
        }
    }
}
