/*
 * Asks for the current password before a phone-number change. The submit click runs a local length
 * check, shows a loading state and calls PersonAccountViewModel.verifyBind. The verifyBindResult
 * LiveData then either opens RetrievePwdActivity in its change-phone mode or shows the error, and
 * it hides the loading state in both cases. onCreate binds the views and obtains the view model
 * before calling initViews and observeViewModel, because both of them use these.
 */
package com.pelbelor.qiaokao.aphone.me.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.base.QKBaseActivity;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.person.account.PersonAccountViewModel;
import com.pelbelor.qiaokao.aphone.person.activity.RetrievePwdActivity;
import com.pelbelor.qiaokao.aphone.person.entity.ReqPerson;

public class CheckPwdActivity extends QKBaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, CheckPwdActivity.class);
        context.startActivity(intent);
    }

    @BindView(R.id.person_et_pwd_old)
    EditText personEtPwdOld;
    @BindView(R.id.person_cb_show_old)
    CheckBox personCbShowOld;

    private PersonAccountViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitleLine = false;
        setContentView(R.layout.me_check_pwd_activity);
        ButterKnife.bind(this);
        setTitleText("更换手机号");
        // ViewModelProviders scopes the view model to this activity, so verifyBind and both
        // observed LiveData streams share one instance.
        viewModel = ViewModelProviders.of(this).get(PersonAccountViewModel.class);
        bindViewModel(viewModel);
        initViews();
        observeViewModel();
    }

    @OnClick({R.id.person_btn_submit, R.id.tv_forget_pwd})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.person_btn_submit:
                verifyPassword();
                break;
            case R.id.tv_forget_pwd:
                // Opens password retrieval through its account-setting entry, passing true.
                RetrievePwdActivity.startFromAccountSetting(this, true);
                break;
        }
    }

    private void initViews() {
        // Each toggle swaps the transformation method and then puts the cursor back at the end of
        // the text, so the typed password stays positioned for further editing.
        personCbShowOld.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (isChecked) {
                //显示密码
                personEtPwdOld.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                personEtPwdOld.setSelection(personEtPwdOld.length());
            } else {
                //隐藏密码
                personEtPwdOld.setTransformationMethod(PasswordTransformationMethod.getInstance());
                personEtPwdOld.setSelection(personEtPwdOld.length());
            }
            // Reports the toggle to the Sensors analytics helper as a view click.
            SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
        });
    }

    private void verifyPassword() {
        String oldPwd = personEtPwdOld.getText().toString();
        // Returns before any request when the local check fails; the check has already shown its
        // own toast.
        if (!validatePassword(oldPwd)) {
            return;
        }
        ReqPerson req = new ReqPerson();
        req.password = oldPwd;
        showLoading("验证中");
        viewModel.verifyBind(req);
    }

    private boolean validatePassword(String oldPwd) {
        // Empty input and input shorter than six characters are rejected. For example, "12345"
        // fails and "123456" passes.
        if (TextUtils.isEmpty(oldPwd)) {
            showToast("密码不能为空");
            return false;
        } else if (oldPwd.length() < 6) {
            showToast("密码长度不能少于6位");
            return false;
        }
        return true;
    }

    /**
     * Forwards every result from the shared result LiveData to the base class's onLoadError,
     * whatever its status.
     */
    private void onLoadingState(Resource it) {
        onLoadError(it);
    }

    private void observeViewModel() {
        viewModel.getResultLiveData().observe(this, (it) -> {
            onLoadingState(it);
        });
        viewModel.verifyBindResult.observe(this, it -> {
            handleVerifyResult(it);
        });
    }

    private void handleVerifyResult(Resource it) {
        // Only SUCCESS moves on to the next step; any other status goes to showErrorMessage with
        // the resource's message.
        if (it.status == Resource.Status.SUCCESS) {
            // Calls startChangePhone with false and true; the verified password is not passed to
            // the next screen.
            RetrievePwdActivity.startChangePhone(this, false,true);
        } else {
            showErrorMessage(it.message);
        }
        // Runs on both branches and ends the loading state that verifyPassword started.
        hideLoading();
    }
}
