/*
 * Runs the final confirmation step of account cancellation. On confirm it sends request 10039
 * behind a loading indicator and disables both buttons. If the response succeeds, a notice dialog
 * that cannot be cancelled appears, and its button goes to login, logs out and closes this screen.
 * If the response is unsuccessful or the request fails, the screen shows the message and enables
 * the buttons again. The cancel button opens AccountSettingActivity.
 */
package com.pelbelor.qiaokao.aphone.me.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.dialog.CommonCenterDialog;
import com.pelbelor.qiaokao.aphone.assistant.entity.ComDialog;
import com.pelbelor.qiaokao.aphone.common.base.QKBaseActivity;
import com.pelbelor.qiaokao.aphone.person.activity.LoginActivity;

import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.Response;

public class AccountCancellationActivity extends QKBaseActivity implements RequestCallback {

    /**
     * The three views are assigned by ButterKnife.bind in onCreate.
     */
    @BindView(R.id.tv_phone_number)
    TextView tvPhoneNumber;
    @BindView(R.id.tv_btn_confirm)
    TextView tvBtnConfirm;
    @BindView(R.id.tv_btn_cancel)
    TextView tvBtnCancel;

    public static void start(Context context) {
        Intent intent = new Intent(context, AccountCancellationActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitleLine = false;
        setContentView(R.layout.activity_account_cancellation);
        ButterKnife.bind(this);
        setTitleText("手机号验证");
        // The phone number is shown in full here, while the tips screen masks its middle four
        // digits.
        tvPhoneNumber.setText(App.getUserInfo().phone);
    }

    @OnClick({R.id.tv_btn_confirm, R.id.tv_btn_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_btn_confirm:
                // If RequestFactory returns null, nothing is sent and no loading indicator
                // appears.
                Request request = RequestFactory.getRequest(10039);
                if(request != null) {
                    requestWithLoading(request, this, "正在注销");
                }
                // Both buttons are disabled while the request is pending, so a second submission
                // cannot start. They are enabled again only if the request fails or the response
                // is unsuccessful.
                tvBtnCancel.setEnabled(false);
                tvBtnConfirm.setEnabled(false);
                break;
            case R.id.tv_btn_cancel:
                AccountSettingActivity.start(this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(Request request, Response response) {
        // After a successful response the buttons stay disabled, because the dialog's only exit
        // goes to login.
        if (response.isSuccess()) {
            ComDialog dialog = new ComDialog();
            dialog.title = "提示";
            dialog.right = "知道了";
            dialog.content = "注销成功";

            CommonCenterDialog commonCenterDialog = CommonCenterDialog.newInstance(dialog);
            // Back presses and outside taps cannot close the dialog, so the user must press its
            // button, which runs onPermissionAction.
            commonCenterDialog.setCancelable(false);
            commonCenterDialog.setItemClickListener(this::onPermissionAction);
            commonCenterDialog.show(getSupportFragmentManager());
        } else {
            showToast(response.getMsg());
            tvBtnCancel.setEnabled(true);
            tvBtnConfirm.setEnabled(true);
        }

        // hideLoading runs on both branches, after the dialog or the toast has been set up.
        hideLoading();
    }

    private void onPermissionAction(View view, DialogFragment action) {
        // The view and dialog arguments are ignored. The method opens login, clears the session
        // through App.loginOut and closes this screen.
        LoginActivity.start(this);
        App.loginOut();
        finish();
    }

    @Override
    public void onFailure(Request request, String error) {
        // A failure is handled like an unsuccessful response: loading is hidden, the error is
        // shown and another attempt is allowed.
        hideLoading();
        showToast(error);
        tvBtnCancel.setEnabled(true);
        tvBtnConfirm.setEnabled(true);
    }
}
