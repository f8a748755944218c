/*
 * Lets a user who arrived through a third-party login set a name and password to register a
 * binding. The entity comes from the KEY_THREE_ENTITY extra or saved state and fills in the name
 * field. A checkbox toggles password visibility, and the submit button is enabled only once the
 * password has 6 or more characters. Submitting validates the input, writes the name and password
 * into the entity and calls sendThirdPartyBind. When thirdBindEntity emits, the screen opens
 * LoginActivity and finishes; failures from getResultLiveData go to onLoadError.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.base.QKBaseActivity;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.common.entity.ThreeIsBindEntity;
import com.pelbelor.qiaokao.aphone.common.util.ToastUtil;
import com.pelbelor.qiaokao.aphone.person.account.PersonAccountViewModel;

import zhl.common.share.ShareUserInfo;

public class SettingPwd4ThreePartyActivity extends QKBaseActivity {

    /**
     * 三方登录的实体类
     */
    ShareUserInfo threePartyEntity;

    @BindView(R.id.person_register_et_name)
    EditText personRegisterEtName;
    @BindView(R.id.person_et_pwd)
    EditText personEtPwd;
    @BindView(R.id.person_cb_show)
    CheckBox personCbShow;
    @BindView(R.id.person_btn_submit)
    TextView personBtnSubmit;
    private PersonAccountViewModel viewModel;

    public static void start(Context context, ShareUserInfo entity) {
        Intent intent = new Intent(context, SettingPwd4ThreePartyActivity.class);
        // Stored as a Serializable, which readArguments reads back with getSerializable.
        intent.putExtra("KEY_THREE_ENTITY", entity);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitleLine = false;
        setContentView(R.layout.person_setting_pwd_activity);
        ButterKnife.bind(this);
        // Must run before initViews, which reads threePartyEntity.name.
        readArguments(savedInstanceState);
        titleView.setText(R.string.person_setting_pwd_title);
        initViews();
        // The observers that use this view model are attached in observeViewModel below.
        viewModel = ViewModelProviders.of(this).get(PersonAccountViewModel.class);
        setCancelListener(viewModel);
        observeViewModel();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("KEY_THREE_ENTITY", threePartyEntity);
    }

    private void readArguments(Bundle bundle) {
        // The saved bundle takes priority over intent extras.
        if (bundle == null) {
            bundle = getIntent().getExtras();
        }
        if (bundle != null) {
            threePartyEntity = (ShareUserInfo) bundle.getSerializable("KEY_THREE_ENTITY");
        }
    }

    @OnClick(R.id.person_btn_submit)
    public void onViewClicked() {
        validateAndSubmit();
    }

    private void validateAndSubmit() {
        String userName = personRegisterEtName.getText().toString().trim();
        String pwd = personEtPwd.getText().toString();
        // The password is checked first, so with both fields empty only the password warning
        // appears. For example, "12345" passes the empty check and fails on its length of 5.
        if (TextUtils.isEmpty(pwd)) {
            showWarning("密码不能为空");
            return;
        } else if (pwd.length() < 6) {
            showWarning("密码长度不能少于6位");
            return;
        }
        // The length check uses the trimmed name; submitBind reads the field again without
        // trimming.
        if ((TextUtils.isEmpty(userName)) || userName.length() > 20) {
            // For example, a name of three spaces trims to "" and fails, and a 21-character name
            // also fails.
            showWarning("请输入真实姓名");
            return;
        }

        submitBind();
    }


    /**
     * 注册第三方绑定
     */
    private void submitBind() {
        // The loading message is dismissed in onRegisterSuccess; failures are passed to
        // onLoadError.
        showLoadingMessage("数据提交中");
        threePartyEntity.password = personEtPwd.getText().toString();
        threePartyEntity.name = personRegisterEtName.getText().toString();
        viewModel.sendThirdPartyBind(threePartyEntity);
    }


    private void onRegisterResult(ThreeIsBindEntity entity) {
        onRegisterSuccess(entity);
    }

    private void observeViewModel() {
        viewModel.thirdBindEntity.observe(this, this::onRegisterResult);
        viewModel.getResultLiveData().observe(this, this::onResourceChanged);
    }

    private void onResourceChanged(Resource r) {
        onLoadError(r);
    }

    private void onRegisterSuccess(ThreeIsBindEntity entity) {
        dismissLoadingDialog();
        ToastUtil.showCustomToast("注册成功");

        navigateToLogin(entity);
    }

    private void navigateToLogin(ThreeIsBindEntity entity) {
        Intent intent = new Intent(this, LoginActivity.class);
        // A null result still opens the login screen, just without the KEY_THREE_IS_BIND_ENTITY
        // extra.
        if (entity != null) {
            intent.putExtra("KEY_THREE_IS_BIND_ENTITY", entity);
        }
        startActivity(intent);
        // finish keeps this screen from remaining under the login screen.
        finish();
    }

    /**
     * 初始化姓名和密码输入框
     */
    private void initViews() {
        personRegisterEtName.setText(threePartyEntity.name);
        // After switching between plain and masked text, each branch puts the cursor back at the
        // end of the password.
        personCbShow.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                personEtPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                personEtPwd.setSelection(personEtPwd.length());
            } else {
                personEtPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                personEtPwd.setSelection(personEtPwd.length());
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
        });
        personEtPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Submit is enabled only at 6 or more characters, which matches the check in
                // validateAndSubmit. For example, 5 characters disables it.
                if (s.length() >= 6) {
                    if (!personBtnSubmit.isEnabled()) {
                        personBtnSubmit.setEnabled(true);
                    }
                } else {
                    if (personBtnSubmit.isEnabled()) {
                        personBtnSubmit.setEnabled(false);
                    }
                }
            }
        });
    }

}
