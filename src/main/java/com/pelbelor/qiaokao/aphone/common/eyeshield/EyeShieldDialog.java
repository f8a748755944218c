/*
 * A DialogFragment that asks whether to turn eye protection off and is placed next to the floating
 * icon. newInstance stores the screen edge and the top offset in arguments and the listener in a
 * field. onCreateDialog builds a plain white panel with the message and a close button, then moves
 * the window to the stored position. A click closes the dialog first and then tells the listener.
 */
package com.pelbelor.qiaokao.aphone.common.eyeshield;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/**
 * Asks, beside the floating eye-shield icon, whether to turn eye protection off.
 */
public class EyeShieldDialog extends DialogFragment {

    public interface EyeShieldDialogListener {
        void onCloseConfirmed();
    }

    /**
     * Held only in a field, not in arguments, so it is null if the system rebuilds the fragment;
     * the click handler checks for that.
     */
    private EyeShieldDialogListener listener;

    /** gravity: the screen edge the icon sits at; y: the dialog's top in px. */
    public static EyeShieldDialog newInstance(int gravity, int y, EyeShieldDialogListener listener) {
        EyeShieldDialog dialog = new EyeShieldDialog();
        Bundle args = new Bundle();
        // Position values go into arguments so the dialog keeps its place when it is rebuilt.
        args.putInt("gravity", gravity);
        args.putInt("y", y);
        dialog.setArguments(args);
        dialog.listener = listener;
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        TextView message = new TextView(requireContext());
        message.setText("关闭护眼提醒？");
        message.setTextColor(Color.BLACK);
        Button close = new Button(requireContext());
        close.setText("关闭");
        close.setOnClickListener(v -> {
            // The dialog closes first, so the listener runs with the dialog already going away;
            // dismissAllowingStateLoss avoids failing after state is saved.
            dismissAllowingStateLoss();
            if (listener != null) {
                listener.onCloseConfirmed();
            }
        });
        root.addView(message);
        root.addView(close);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        // The window position is changed only when both the window and arguments exist; otherwise
        // the dialog keeps its default placement.
        if (window != null && getArguments() != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // The stored edge is combined with TOP, so y counts down from the top of the screen;
            // e.g. gravity END with y 300 puts the dialog at the right edge, 300 px down. A
            // missing gravity defaults to END and a missing y to 0.
            params.gravity = getArguments().getInt("gravity", Gravity.END) | Gravity.TOP;
            params.y = getArguments().getInt("y");
            window.setAttributes(params);
        }
        return dialog;
    }
}
