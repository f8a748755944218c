/*
 * Lets the signed-in user change their password. Two fields take the old and new password, each
 * with a check box that switches it between masked and plain text. Submit checks both entries
 * locally, sends them with the current user id to PersonAccountViewModel and shows a loading
 * dialog. The outcome arrives on the view model's bindStatusResult: success opens
 * AccountSettingActivity and closes this screen, and failure shows the returned message. The
 * forgot-password link opens RetrievePwdActivity instead.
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
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.base.QKBaseActivity;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.common.util.ToastUtil;
import com.pelbelor.qiaokao.aphone.person.account.PersonAccountViewModel;
import com.pelbelor.qiaokao.aphone.person.activity.RetrievePwdActivity;
import com.pelbelor.qiaokao.aphone.person.entity.ReqPerson;

public class ModifyPwdActivity extends QKBaseActivity {
    @BindView(R.id.person_et_pwd_old)
    EditText personEtPwdOld;
    @BindView(R.id.person_cb_show_old)
    CheckBox personCbShowOld;
    @BindView(R.id.person_et_pwd_new)
    EditText personEtPwdNew;
    @BindView(R.id.person_cb_show_new)
    CheckBox personCbShowNew;
    @BindView(R.id.person_btn_submit)
    TextView personBtnSubmit;

    private PersonAccountViewModel viewModel;

    public static void start(Context context) {
        Intent intent = new Intent(context, ModifyPwdActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitleLine = false;
        setContentView(R.layout.me_modify_pwd_activity);
        titleView.setText("修改密码");
        ButterKnife.bind(this);
        // The view model is created and bound before observeViewModel subscribes to its LiveData.
        viewModel = ViewModelProviders.of(this).get(PersonAccountViewModel.class);
        bindViewModel(viewModel);
        initViews();
        observeViewModel();
    }

    /**
     * Both views share this handler and are told apart by id.
     */
    @OnClick({R.id.tv_forget_pwd, R.id.person_btn_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.person_btn_submit:
                changePassword();
                break;
            case R.id.tv_forget_pwd:
                RetrievePwdActivity.startFromAccountSetting(this, true);
                break;
            default:
                break;
        }
    }

    private void initViews() {
        personCbShowOld.setOnCheckedChangeListener((buttonView, isChecked) -> toggleOldPassword(buttonView, isChecked));
        personCbShowNew.setOnCheckedChangeListener((buttonView, isChecked) -> toggleNewPassword(buttonView, isChecked));
    }

    @SensorsDataInstrumented
    private void toggleOldPassword(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            personEtPwdOld.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            personEtPwdOld.setSelection(personEtPwdOld.length());
        } else {
            personEtPwdOld.setTransformationMethod(PasswordTransformationMethod.getInstance());
            personEtPwdOld.setSelection(personEtPwdOld.length());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }

    @SensorsDataInstrumented
    private void toggleNewPassword(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            personEtPwdNew.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            personEtPwdNew.setSelection(personEtPwdNew.length());
        } else {
            personEtPwdNew.setTransformationMethod(PasswordTransformationMethod.getInstance());
            personEtPwdNew.setSelection(personEtPwdNew.length());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }

    private void changePassword() {
        // The old password is checked first and returns at once on failure, so only one message is
        // shown per tap.
        String old_password = personEtPwdOld.getText().toString();
        if (!validatePassword(old_password)) {
            return;
        }
        String new_password = personEtPwdNew.getText().toString();
        if (!validatePassword(new_password)) {
            return;
        }

        // The request carries both passwords and App.getUserId(); checkBindStatus is the call that
        // submits it, and its reply arrives on bindStatusResult.
        ReqPerson reqPerson = new ReqPerson();
        reqPerson.old_password = old_password;
        reqPerson.new_password = new_password;
        reqPerson.user_id = App.getUserId();
        showLoadingDialog("验证中,请稍后");
        viewModel.checkBindStatus(reqPerson);
    }

    /**
     * Rejects empty input and anything shorter than 6 characters, showing a message. For example,
     * "abc12" (5 characters) is rejected and "abc123" passes. No upper limit or character rules
     * are checked here.
     */
    private boolean validatePassword(String password) {
        if (TextUtils.isEmpty(password)) {
            showMessage("密码不能为空");
            return false;
        } else if (password.length() < 6) {
            showMessage("密码长度不能少于6位");
            return false;
        }

        return true;
    }

    private void handleLoadState(Resource resource) {
        onLoadError(resource);
    }

    private void observeViewModel() {
        // Emissions on the generic result LiveData only go to onLoadError.
        viewModel.getResultLiveData().observe(this, resource -> handleLoadState(resource));
        viewModel.bindStatusResult.observe(this, resource -> onModifyResult(resource));
    }

    private void onModifyResult(Resource resource) {
        handleModifyResult(resource);
    }

    private void handleModifyResult(Resource resource) {
        // Closes the dialog opened in changePassword for both outcomes.
        dismissLoadingDialog();
        if (resource.status == Resource.Status.SUCCESS) {
            Intent intent = new Intent(ModifyPwdActivity.this, AccountSettingActivity.class);
            // AccountSettingActivity receives KEY_FIRST=true, and finish removes this screen so
            // Back does not return to it.
            intent.putExtra("KEY_FIRST", true);
            startActivity(intent);
            finish();
        } else {
            ToastUtil.showToast(resource.message);
        }
    }
}
