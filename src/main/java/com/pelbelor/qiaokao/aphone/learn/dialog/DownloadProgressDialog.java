/*
 * Loading-style dialog with a round progress bar and an optional tip line. The tip comes from the
 * arguments, and progress is pushed through setProgress. dismissProgress removes whatever fragment
 * is registered under TAG in the given activity.
 */
package com.pelbelor.qiaokao.aphone.learn.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.dialog.SimpleDialog;
import com.pelbelor.qiaokao.aphone.learn.ui.RoundProgressBar;

public class DownloadProgressDialog extends SimpleDialog {

    private TextView tipText;
    private RoundProgressBar progressBar;
    private Dialog dialog;
    private String tip = "";
    private DialogInterface.OnKeyListener keyListener;

    private static final String TIP_KEY = "DOWNLOAD_TIP";
    /**
     * The only lookup key used by dismissProgress. A dialog shown under another tag is not removed
     * by it.
     */
    private static final String TAG = "com.fragment.dialogs.downloadProgress";

    public static DownloadProgressDialog newInstance() {
        return new DownloadProgressDialog();
    }

    public static DownloadProgressDialog newInstanceWithTip(String tip) {
        Bundle bundle = new Bundle();
        bundle.putString(TIP_KEY, tip);
        DownloadProgressDialog dialog = new DownloadProgressDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Defaults to "", so a missing tip hides the tip line.
            tip = getArguments().getString(TIP_KEY, "");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Built once and cached, so the tip text is applied only on the first build.
        if (dialog == null) {
            dialog = new Dialog(getActivity(), R.style.framework_loading_dialog);
            dialog.setContentView(R.layout.dialog_download_progress);
            progressBar = dialog.findViewById(R.id.rpb_download);
            tipText = dialog.findViewById(R.id.tv_download_tip);
            if (!TextUtils.isEmpty(tip)) {
                tipText.setText(tip);
                tipText.setVisibility(View.VISIBLE);
            } else {
                tipText.setVisibility(View.GONE);
            }
            dialog.setCanceledOnTouchOutside(false);
        }
        // Applied on every call, so a key listener set before showing takes effect.
        if (keyListener != null) {
            dialog.setOnKeyListener(keyListener);
        }
        if (progressBar != null) {
            // Progress resets to 0 each time onCreateDialog runs.
            progressBar.setProgress(0);
        }
        return dialog;
    }


    /**
     * Ignored until the dialog has been built, since progressBar is still null before then.
     */
    public void setProgress(int curProgress) {
        if (progressBar != null) {
            progressBar.setProgress(curProgress);
        }
    }

    /**
     * Does nothing when the activity is null or finishing. Otherwise it commits even if no
     * fragment was found, allowing state loss.
     */
    public void dismissProgress(FragmentActivity act) {
        if (act != null && !act.isFinishing()) {
            FragmentManager fm = act.getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            Fragment fragment = fm.findFragmentByTag(TAG);
            if (fragment != null) {
                ft.remove(fragment);
            }
            ft.commitAllowingStateLoss();
        }
    }

    public void setKeyListener(DialogInterface.OnKeyListener onKeyListener) {
        this.keyListener = onKeyListener;
    }
}
