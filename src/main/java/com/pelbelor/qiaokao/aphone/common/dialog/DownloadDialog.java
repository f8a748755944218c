/*
 * Progress dialog that runs a WysReaderHelper request for one book and ignores the back key. The
 * book id comes from newInstance or, after recreation, from the arguments. onCreateDialog builds
 * the window once, injects the views and calls onRelease, which starts the no-pay request with
 * this dialog as listener. Progress fills the bar, onPayStart requests login for the same book,
 * and login success closes the dialog. A pay failure closes it with a toast; a login failure only
 * shows a toast, except for code 9007, which shows a retry message and repeats the request.
 */
package com.pelbelor.qiaokao.aphone.common.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import zhl.common.utils.DensityUtil;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.util.LogHelper;
import com.pelbelor.qiaokao.aphone.common.util.ToastUtil;
import com.pelbelor.qiaokao.aphone.common.util.WysReaderHelper;

public class DownloadDialog extends SimpleDialog implements WysReaderHelper.NoPayListener, WysReaderHelper.LoginListener {

    @ViewInject(R.id.tv_title)
    private TextView titleText;

    @ViewInject(R.id.progress_download)
    ProgressBar progressBar;

    @ViewInject(R.id.tv_pause)
    TextView pauseText;

    private Dialog dialog;

    public String bookId;

    /**
     * bookId is kept in a field and also in the arguments so a recreated dialog can restore it.
     */
    public static DownloadDialog newInstance(String bookId) {
        DownloadDialog dialog = new DownloadDialog();
        dialog.bookId = bookId;
        Bundle args = new Bundle();
        args.putString("bookId", bookId);
        dialog.setArguments(args);
        LogHelper.error("wys log", "传递过来的bookid=" + bookId);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A recreated fragment is built through the no-argument constructor, so the field is null
        // and the id has to come from the arguments.
        if (bookId == null && getArguments() != null) {
            bookId = getArguments().getString("bookId");
        }
        // The Dialog is built once per fragment instance; later calls return the same one.
        if (dialog == null) {
            dialog = new Dialog(getActivity(), R.style.dim_dialog);
            dialog.setContentView(R.layout.dialog_download_wys_book);
            dialog.setCanceledOnTouchOutside(false);
            Window window = dialog.getWindow();
            // Without a window, no views are injected and no request starts.
            if (null != window) {
                window.setGravity(Gravity.CENTER);
                // The dialog takes 85% of the screen width; for example, 1080 px gives 918 px.
                int width = (int) (DensityUtil.getScreenWidth(getContext()) * 0.85);
                window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Views are injected before onRelease starts the request, because its callbacks
                // write to progressBar and titleText.
                ViewUtils.inject(this, window.getDecorView());
                onRelease();
                onInitialize();
            }

            // 屏蔽返回键
            dialog.setOnKeyListener(new Dialog.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Consuming the back-key press keeps it from cancelling the dialog; every
                    // other key passes through.
                    return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN;
                }
            });
        }

        return dialog;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onRelease() {
        super.onRelease();
        WysReaderHelper.requestNoPay(getContext(), bookId, 0, this);
    }

    @Override
    public void onInitialize() {
        super.onInitialize();
    }

    @Override
    public void onPayProgress(int percent) {
        // percent goes straight into the bar, whose maximum comes from the layout.
        progressBar.setProgress(percent);
    }

    @Override
    public void onPaySuccess() {
        titleText.setText("下载已完成, 正在准备教材.....");
    }

    @Override
    public void onPayStart() {
        WysReaderHelper.requestLogin(getContext(), bookId, "POINT", this);
    }

    @Override
    public void onPayFailed(int i, String s) {
        LogHelper.error("wys log", "OnError:" + i + "-" + s);
        dismiss();
        ToastUtil.showToast(s);
    }

    @Override
    public void onLoginSuccess() {
        dismiss();
        LogHelper.error("wys log", "OpenSuccess!!!!!!!!!!!!!!!!");
    }

    @Override
    public void onLoginFailed(int code, String s) {
        LogHelper.error("wys log", "OpenError: " + code + "-" + s);
        // Code 9007 repeats the no-pay request, which can lead to another login attempt; every
        // other code only shows the message and leaves the dialog open.
        if (code == 9007) {
            titleText.setText("资源出错, 即将重新下载...");
            WysReaderHelper.requestNoPay(getContext(), bookId, 0, this);
        } else {
            ToastUtil.showToast(s);
        }
    }

    @Override
    public void onPayCancel() {

    }
}
