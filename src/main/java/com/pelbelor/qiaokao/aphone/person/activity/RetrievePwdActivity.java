/*
 * Screen that asks for a phone verification code, either to recover a password or to change the
 * account's phone. A static starter puts extras, and onCreate reads them or the saved state. It
 * then binds views, gets a PersonAccountViewModel and observes it, and fills the phone field.
 * Tapping the button validates the number and sends a ReqPerson through applyRegister. When
 * applyResult emits, the screen opens VerificationCodeActivity with a PhoneCodeFun built from the
 * same flags. The fields phone and isChangePhone carry state between these steps and are saved
 * across recreation.
 */
package com.pelbelor.qiaokao.aphone.person.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.base.QKBaseActivity;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.common.util.PhoneUtil;
import com.pelbelor.qiaokao.aphone.common.util.SensorsTrackHelper;
import com.pelbelor.qiaokao.aphone.common.util.ToastUtil;
import com.pelbelor.qiaokao.aphone.person.account.PersonAccountViewModel;
import com.pelbelor.qiaokao.aphone.person.entity.PhoneCodeFun;
import com.pelbelor.qiaokao.aphone.person.entity.ReqPerson;

public class RetrievePwdActivity extends QKBaseActivity {
    /**
     * Comes from KEY_FIRST at first, is overwritten with the field's text in sendCode, and is then
     * copied into PhoneCodeFun.
     */
    private String phone;
    /**
     * Chooses the title and hint, request type 3 or 2, and both phone flags passed to the
     * verification screen.
     */
    private boolean isChangePhone;

    @BindView(R.id.person_register_phone)
    EditText personRegisterPhone;
    @BindView(R.id.login_btn_register)
    TextView loginBtnRegister;
    @BindView(R.id.person_img_et_clear)
    ImageView personImgEtClear;

    private PersonAccountViewModel viewModel;

    /**
     * Only this starter supplies KEY_FIRST. KEY_SECOND is never saved to state and is always read
     * back from getIntent().
     */
    public static void startWithPhone(Context context, String phone, boolean fromAccountSetting) {
        Intent intent = new Intent(context, RetrievePwdActivity.class);
        intent.putExtra("KEY_FIRST", phone);
        intent.putExtra("KEY_SECOND", fromAccountSetting);
        context.startActivity(intent);
    }

    public static void startFromAccountSetting(Context context, boolean fromAccountSetting) {
        Intent intent = new Intent(context, RetrievePwdActivity.class);
        intent.putExtra("KEY_SECOND", fromAccountSetting);
        context.startActivity(intent);
    }

    /**
     * Puts KEY_SECOND and KEY_THIRD.
     */
    public static void startChangePhone(Context context, boolean fromAccountSetting, boolean isChangePhone) {
        Intent intent = new Intent(context, RetrievePwdActivity.class);
        intent.putExtra("KEY_SECOND", fromAccountSetting);
        intent.putExtra("KEY_THIRD", isChangePhone);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitleLine = false;
        setContentView(R.layout.person_retrieve_activity);
        // Runs before binding, which is fine because it sets only plain fields and touches no
        // views.
        readArguments(savedInstanceState);//获取要传递的参数
        ButterKnife.bind(this);
        viewModel = ViewModelProviders.of(this).get(PersonAccountViewModel.class);
        // setCancelListener receives the same view model whose LiveData observeViewModel
        // subscribes to just below.
        setCancelListener(viewModel);

        initViews();
        observeViewModel();
        if (!TextUtils.isEmpty(phone)) {
            personRegisterPhone.setText(phone);
        }

        // In recovery mode a non-empty stored user phone is written after the KEY_FIRST phone, so
        // it replaces it. The cursor is then moved to the end of the field.
        if (isChangePhone) {
            titleView.setText("更换手机号");
            personRegisterPhone.setHint("请输入新手机号");
        } else {
            titleView.setText("找回密码");
            if (!TextUtils.isEmpty(App.getUserInfo().phone)) {
                personRegisterPhone.setText(App.getUserInfo().phone);
                personRegisterPhone.setSelection(personRegisterPhone.getText().length());
            }
        }
    }


    private void initViews() {
        // Only afterTextChanged does work. It shows the clear icon while there is text and makes
        // it INVISIBLE, which keeps its layout space, when the field is empty.
        personRegisterPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    if (personImgEtClear.getVisibility() != View.VISIBLE) {
                        personImgEtClear.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (personImgEtClear.getVisibility() != View.INVISIBLE) {
                        personImgEtClear.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
    }

    private void readArguments(Bundle bundle) {
        // Saved state takes priority over intent extras. A missing KEY_THIRD defaults to false,
        // which gives the password-recovery mode.
        if (bundle == null) {
            bundle = getIntent().getExtras();
        }
        if (bundle != null) {
            phone = bundle.getString("KEY_FIRST");
            isChangePhone = bundle.getBoolean("KEY_THIRD", false);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // KEY_SECOND is not saved because it is always read from getIntent(), which survives
        // recreation.
        outState.putString("KEY_FIRST", phone);
        outState.putBoolean("KEY_THIRD", isChangePhone);
    }

    @OnClick({R.id.login_btn_register, R.id.person_img_et_clear})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.login_btn_register:
                // sendCode validates the phone and requests the code.
                sendCode();
                break;
            case R.id.person_img_et_clear://清除输入的手机号文本
                // Clearing the text fires the watcher, which hides the clear icon.
                personRegisterPhone.setText(null);
                break;
        }
    }

    private void observeViewModel() {
        // The string that applyResult emits is passed on as the id argument of
        // goToVerificationCode. Errors from getResultLiveData go to onLoadError.
        viewModel.applyResult.observe(this, this::onCodeSent);
        viewModel.getResultLiveData().observe(this, this::onResourceChanged);
    }

    private void onResourceChanged(Resource r) {
        onLoadError(r);
    }

    private void onCodeSent(String code) {
        goToVerificationCode(code);
    }


    /**
     * 前往填写验证码页面
     */
    private void goToVerificationCode(String id) {
        ToastUtil.showCustomToast("验证码发送成功");
        // Closes the progress that sendCode opened with showProgress.
        dismissLoadingDialog();

        PhoneCodeFun codeFun = new PhoneCodeFun();
        // Both flags copy isChangePhone, so in recovery mode both are false.
        codeFun.updatePhoneFun = isChangePhone;
        codeFun.changePhoneFun = isChangePhone;
        codeFun.phone = phone;
        codeFun.fromAccountSetting = getIntent().getBooleanExtra("KEY_SECOND", false);
        codeFun.audioGetCode = false;
        //跳转到验证码页面
        VerificationCodeActivity.start(this, codeFun);

    }

    /**
     * 获取验证码
     */
    private void sendCode() {
        // phone is assigned before validation, so even an invalid entry replaces the earlier value
        // and is what gets saved on rotation.
        phone = personRegisterPhone.getText().toString();
        if (!PhoneUtil.isValidPhone(phone)) {//电话号码验证
            showErrorMessage(getString(R.string.person_input_phone_error));//提示电话号码格式不正确
            return;
        }

        // The event is tracked only when the screen was not opened from account settings.
        if (!getIntent().getBooleanExtra("KEY_SECOND", false)) {
            SensorsTrackHelper.trackClickSendVerificationCode(3);
        }

        ReqPerson req = new ReqPerson();
        req.phone = phone;
        // The request type is 3 when changing the phone and 2 when recovering a password.
        if (isChangePhone) {
            req.type = 3;
        } else {
            req.type = 2;
        }
        showProgress();
        viewModel.applyRegister(req);
    }
}
