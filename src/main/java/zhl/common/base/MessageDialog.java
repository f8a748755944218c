/*
 * Builds and immediately shows an AppCompat alert with the set message and a single OK button
 * whose click goes to the optional listener.
 */
package zhl.common.base;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * A message with one OK button.
 */
public class MessageDialog {

    public static class Builder {
        private final Context context;
        private String message;
        private DialogInterface.OnClickListener onClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setOnClickListener(DialogInterface.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
            return this;
        }

        /**
         * A new alert is made on every call, so one builder can show its message again; with a
         * null listener, OK still closes the dialog.
         */
        public AlertDialog show() {
            return new AlertDialog.Builder(context)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, onClickListener)
                    .show();
        }
    }
}
