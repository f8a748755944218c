/*
 * Screen where the user enters a password, either to finish registration with a name or to set a
 * new password. The mode and the code-validation result come from the launch intent or saved
 * state. Submit checks the input, builds a ReqPerson and hands it to PersonAccountViewModel. Three
 * observed LiveData streams then drive the result: register success, request errors, and a
 * finished password change. The third launch flag is read only from the intent.
 */
package com.pelbelor.qiaokao.aphone.person.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.base.QKBaseActivity;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.common.entity.UserEntity;
import com.pelbelor.qiaokao.aphone.common.util.ToastUtil;
import com.pelbelor.qiaokao.aphone.me.activity.AccountSettingActivity;
import com.pelbelor.qiaokao.aphone.person.account.PersonAccountViewModel;
import com.pelbelor.qiaokao.aphone.person.entity.ReqPerson;
import com.pelbelor.qiaokao.aphone.person.entity.RspCodeValidate;

/**
 * Description:设置密码页
 */
public class SettingPwdActivity extends QKBaseActivity {

    /**
     * The same keys are reused for outgoing intents with other value types: KEY_FIRST carries a
     * boolean to AccountSettingActivity and a UserEntity to LoginActivity.
     */
    private static final String KEY_FIRST = "KEY_FIRST";
    private static final String KEY_SECOND = "KEY_SECOND";
    private static final String KEY_THIRD = "KEY_THIRD";
    /**
     * Any other mode value, including 0 when the extra is missing, keeps the default title and
     * makes submit do nothing after the length check.
     */
    public static final int TYPE_REGISTER = 1; //注册
    public static final int TYPE_MODIFY = 2; //修改密码
    @BindView(R.id.person_et_pwd)
    EditText personEtPwd;
    @BindView(R.id.person_cb_show)
    CheckBox personCbShow;
    @BindView(R.id.person_btn_submit)
    TextView personBtnSubmit;
    @BindView(R.id.person_register_et_name)
    EditText personRegisterEtName;
    @BindView(R.id.view_name)
    LinearLayout viewName;

    private int mode;
    private RspCodeValidate validate;

    private PersonAccountViewModel viewModel;

    /**
     * type is stored under KEY_THIRD and decides, after a successful password change, whether to
     * return to account settings or to go to login.
     */
    public static void start(Context context, int mode, RspCodeValidate validate, boolean type) {
        Intent intent = new Intent(context, SettingPwdActivity.class);
        intent.putExtra(KEY_FIRST, mode);
        intent.putExtra(KEY_SECOND, validate);
        intent.putExtra(KEY_THIRD, type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitleLine = false;
        setContentView(R.layout.person_setting_pwd_activity);
        ButterKnife.bind(this);
        // Arguments must be read before the mode check below, or mode is still 0 and no title is
        // chosen.
        readArguments(savedInstanceState);
        if (mode == TYPE_REGISTER) {
            titleView.setText(R.string.person_setting_pwd_title);
        } else if (mode == TYPE_MODIFY) {
            titleView.setText(R.string.person_modify_pwd_title);
            viewName.setVisibility(View.GONE);
        }
        initViews();
        // observeViewModel depends on this field, so it must come after this assignment.
        viewModel = ViewModelProviders.of(this).get(PersonAccountViewModel.class);
        setCancelListener(viewModel);
        observeViewModel();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // KEY_THIRD is not saved here; onPasswordSaved reads it from the launching intent
        // instead.
        outState.putParcelable(KEY_SECOND, validate);
        outState.putInt(KEY_FIRST, mode);
    }

    /**
     * A non-null saved state replaces the intent entirely. After a rotation, mode and validate
     * come from onSaveInstanceState, not from the extras.
     */
    private void readArguments(Bundle state) {
        Bundle bundle = state;
        if (bundle == null) {
            bundle = getIntent().getExtras();
        }
        if (bundle != null) {
            mode = bundle.getInt(KEY_FIRST);
            validate = bundle.getParcelable(KEY_SECOND);
        }
    }

    @OnClick(R.id.person_btn_submit)
    public void onViewClicked() {
        validateAndSubmit();
    }

    /**
     * 注册/修改密码
     */
    private void validateAndSubmit() {
        // Example: "12345" stops at the length tip, while "123456" goes on to the mode branch.
        String pwd = personEtPwd.getText().toString();
        if (TextUtils.isEmpty(pwd)) {
            showTip("密码不能为空");
            return;
        }
        if (pwd.length() < 6) {
            showTip("密码长度不能少于6位");
            return;
        }

        // Only registration requires a name. In modify mode the name row is hidden and not
        // checked.
        if (mode == TYPE_REGISTER) {
            String name = personRegisterEtName.getText().toString();
            if (TextUtils.isEmpty(name)) {
                showTip("请输入姓名");
                return;
            }
            submitStudentInfo();
        } else if (mode == TYPE_MODIFY) {
            resetPassword();
        }
    }

    /**
     * 注册
     */
    private void submitStudentInfo() {
        // validate must be non-null here; its code and uid identify the verified phone session to
        // the server.
        ReqPerson param = new ReqPerson();
        param.code = validate.code;
        param.password = personEtPwd.getText().toString();
        param.user_id = validate.uid;
        param.real_name = personRegisterEtName.getText().toString();
        showLoadingDialog("数据提交中");
        viewModel.submitStudentInfo(param);
    }

    /**
     * 修改密码
     */
    private void resetPassword() {
        // This branch sends new_password, not password. The name field is read as well, although
        // its row is hidden in this mode.
        ReqPerson param = new ReqPerson();
        param.code = validate.code;
        param.user_id = validate.uid;
        param.new_password = personEtPwd.getText().toString();
        param.real_name = personRegisterEtName.getText().toString();
        showLoadingDialog("数据提交中");
        viewModel.updateForgetPassword(param);
    }

    /**
     * Delegates to onRegisterSuccess, which acts only in register mode.
     */
    private void onUserUpdated(UserEntity result) {
        onRegisterSuccess(result);
    }

    private void observeViewModel(){
        // submitResult ends registration, the shared result LiveData reports failures, and
        // resetPasswordResult ends a password change.
        viewModel.submitResult.observe(this,this::onUserUpdated);
        viewModel.getResultLiveData().observe(this, this::onResource);
        viewModel.resetPasswordResult.observe(this,this::onPasswordChanged);
    }

    private void onResource(Resource resource){
        onLoadError(resource);

    }
    private void onPasswordChanged(String result){
        onPasswordSaved();
    }
    private void onPasswordSaved(){
        // The flag comes from the original intent's extras. When true, the user returns to
        // AccountSettingActivity with KEY_FIRST=true; otherwise a toast is shown and the user goes
        // to login.
        if (getIntent().getExtras().getBoolean(KEY_THIRD, false)) {
            Intent intent = new Intent(SettingPwdActivity.this, AccountSettingActivity.class);
            intent.putExtra(KEY_FIRST, true);
            startActivity(intent);
            finish();
        } else {
            ToastUtil.showCustomToast("修改密码成功");
            navigateToLogin(null);
        }
    }
    private void onRegisterSuccess(UserEntity result) {
        // The dialog is closed before the mode check, so it also closes if this is reached in
        // modify mode.
        dismissLoadingDialog();
        if (mode == TYPE_REGISTER) {
            ToastUtil.showCustomToast("注册成功");
            navigateToLogin(result);
        }
    }
    /**
     * A user is attached only on registration. Password changes pass null, so the login screen
     * gets no KEY_FIRST extra.
     */
    private void navigateToLogin(UserEntity user){
        Intent intent = new Intent(this, LoginActivity.class);
        if(null != user)
        intent.putExtra(KEY_FIRST,user);
        startActivity(intent);
        finish();
    }
    private void initViews() {

        // Sets up the show-password toggle and the length watcher that gates the submit button.
        personCbShow.setOnCheckedChangeListener(this::onPasswordVisibilityChanged);
        personEtPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Submit is enabled only at 6 or more characters, matching the check in
                // validateAndSubmit. For example, deleting back to 5 characters disables it. The
                // isEnabled checks skip calls that would not change the state.
                if (s.length() >= 6) {
                    if (!personBtnSubmit.isEnabled())
                        personBtnSubmit.setEnabled(true);
                } else {
                    if (personBtnSubmit.isEnabled())
                        personBtnSubmit.setEnabled(false);
                }
            }
        });
    }
    @SensorsDataInstrumented
    private void onPasswordVisibilityChanged(CompoundButton compoundButton, boolean b) {
        // Checked shows the password as plain text and unchecked masks it. In both branches the
        // cursor is put back at the end after the method changes.
        if (b) {
            personEtPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            personEtPwd.setSelection(personEtPwd.length());
        } else {
            personEtPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            personEtPwd.setSelection(personEtPwd.length());
        }
        // Reports the toggle to the Sensors analytics SDK as a click on the checkbox.
        SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
    }

}
