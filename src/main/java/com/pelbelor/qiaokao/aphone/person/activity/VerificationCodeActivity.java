/*
 * Screen that collects an SMS or voice verification code for the phone in a PhoneCodeFun. It then
 * either goes on to the password or phone-change screens or finishes a phone update. The resend
 * countdown runs in BaseValidateCodeActivity; this class fills in its tick and finish hooks and
 * hands it the countdown view. When all digits are entered, verifyCode starts a check through
 * PersonAccountViewModel. The validation result goes to onValidateSuccess. In update-phone mode a
 * second request follows, whose boolean result updates the cached user's phone.
 */
package com.pelbelor.qiaokao.aphone.person.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.common.entity.UserEntity;
import com.pelbelor.qiaokao.aphone.common.util.ToastUtil;
import com.pelbelor.qiaokao.aphone.me.activity.AccountSettingActivity;
import com.pelbelor.qiaokao.aphone.person.account.PersonAccountViewModel;
import com.pelbelor.qiaokao.aphone.person.entity.PhoneCodeFun;
import com.pelbelor.qiaokao.aphone.person.entity.ReqPerson;
import com.pelbelor.qiaokao.aphone.person.entity.RspCodeValidate;
import com.pelbelor.qiaokao.aphone.person.view.PhoneCode;

/**
 * Description:验证码页面
 */
public class VerificationCodeActivity extends BaseValidateCodeActivity {

    @BindView(R.id.person_phone_code)
    PhoneCode personPhoneCode;
    @BindView(R.id.tv_phone_info)
    TextView tvPhoneInfo;

    /**
     * Its flags choose both the request type sent to the server and where the user goes after
     * validation.
     */
    PhoneCodeFun phoneFun; //获取验证码的功能，忘记密码与更换手机号

    private PersonAccountViewModel viewModel;
    @BindView(R.id.tv_phone_count_down)
    TextView tvPhoneCountDown;

    /**
     * Only KEY_FIRST is set here. onValidateSuccess also reads a KEY_SECOND boolean from the
     * intent, which falls back to false for launches made through this method.
     */
    public static void start(Context context, PhoneCodeFun phoneFun) {
        Intent intent = new Intent(context, VerificationCodeActivity.class);
        intent.putExtra("KEY_FIRST", phoneFun);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitleLine = false;
        setContentView(R.layout.person_ver_code_activity);
        titleView.setText("请输入验证码");
        readArguments(savedInstanceState);
        ButterKnife.bind(this);
        // The base class's countdown needs the bound view, so this must follow ButterKnife.bind,
        // before which tvPhoneCountDown is null.
        codeButton = tvPhoneCountDown;
        personPhoneCode.showKeyboard();
        viewModel = ViewModelProviders.of(this).get(PersonAccountViewModel.class);
        setCancelListener(viewModel);
        observeViewModel();
        // phoneFun must be present in the intent or in saved state, because initViews reads it
        // without a check.
        initViews();
    }

    private void readArguments(Bundle savedInstanceState) {
        Bundle bundle = savedInstanceState;
        if (bundle == null) {
            bundle = getIntent().getExtras();
        }
        if (bundle != null) {
            phoneFun = bundle.getParcelable("KEY_FIRST");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("KEY_FIRST", phoneFun);
    }

    private void initViews() {
        personPhoneCode.setOnInputListener(new PhoneCode.OnInputListener() {
            @Override
            public void onCodeComplete(String code) {
                // Verification runs automatically once the code view reports every digit filled,
                // with no submit button.
                verifyCode(code);
            }

            @Override
            public void onCodeIncomplete() {
            }
        });
        tvPhoneInfo.setText("已经发送至手机 " + phoneFun.phone);
        // With audioGetCode, a code request is sent right away; otherwise only scheduleTick runs.
        if (phoneFun.audioGetCode) {//语音获取
            sendCode();
        } else {
            scheduleTick();
        }
    }

    private void onSendCodeResult(String result){
        onCodeSent(result);
    }
    private void observeViewModel(){
        // applyResult ends a send, codeValidateResult ends a check, weixinBoundResult ends a phone
        // update, and the shared LiveData reports errors.
        viewModel.applyResult.observe(this,this::onSendCodeResult);
        viewModel.getResultLiveData().observe(this, this::onResource);
        viewModel.codeValidateResult.observe(this,this::onValidateResult);
        viewModel.weixinBoundResult.observe(this,this::onPhoneUpdated);
    }
    private void onResource(Resource resource){
        onLoadError(resource);

    }
    private void onValidateResult(RspCodeValidate result){
        onValidateSuccess(result);
    }
    private void onPhoneUpdated(Boolean isBound){
        onPhoneChanged(isBound);
    }
    private void onPhoneChanged(boolean isBound) {
        dismissLoadingDialog();
        // On success the new phone is written into the cached user before returning to account
        // settings with KEY_SECOND=true. On failure the user stays here with an error.
        if (isBound) {
            UserEntity user = App.getUserInfo();
            user.phone = phoneFun.phone;
            App.upDateUserInfo(user);
            Intent intent = new Intent(this, AccountSettingActivity.class);
            intent.putExtra("KEY_SECOND", true);
            startActivity(intent);
            finish();
        } else {
            showError("更换手机号失败");
        }
    }

    private void onValidateSuccess(RspCodeValidate result) {

        // In update-phone mode the loading dialog stays open through the second request and is
        // closed in onPhoneChanged. Other modes close it here and leave this screen.
        if (phoneFun.updatePhoneFun) { //更换手机号
            updatePhone(result.code);
        } else {
            dismissLoadingDialog();
            if (phoneFun.changePhoneFun) {
                RetrievePwdActivity.startChangePhone(this, false, phoneFun.changePhoneFun);
            } else {
                // The incoming KEY_SECOND flag becomes SettingPwdActivity's type, which decides
                // where that screen goes after saving.
                SettingPwdActivity.start(this, SettingPwdActivity.TYPE_MODIFY, result, getIntent().getBooleanExtra("KEY_SECOND", false));
            }
            finish();
        }
    }

    private void onCodeSent(String result) {
        ToastUtil.showCustomToast("验证码发送成功");
        // The countdown restarts only once the server confirms a send, and earlier digits are
        // cleared for the new code.
        scheduleTick();
        dismissLoadingDialog();
        personPhoneCode.clearCode();
    }

    @OnClick(R.id.tv_phone_count_down)
    public void onViewClicked() {
        sendCode();
        // The inherited remainingSeconds is reset to the full period as soon as a resend is
        // requested.
        remainingSeconds = totalSeconds;
    }

    @Override
    protected void onCountdownTick(int remainingSeconds) {

        // With 42 seconds left the label reads the resend text followed by " (42)".
        String info = getResources().getString(R.string.person_code_send_again) + " (" + remainingSeconds + ")";
        tvPhoneCountDown.setText(info);
    }

    @Override
    protected void onCountdownFinished() {
        tvPhoneCountDown.setText(getResources().getString(R.string.person_code_send_again));
    }

    /**
     * 发送验证码
     */
    private void sendCode() {
        ReqPerson param = new ReqPerson();
        param.phone = phoneFun.phone;
        param.type = getCodeType();

        showLoading();
        viewModel.applyRegister(param);
    }

    /**
     * 验证码请求类型
     */
    private int getCodeType(){
        // updatePhoneFun is checked first, so a phoneFun with both flags set still gets type 3.
        // With neither flag the type is 2.
        if (phoneFun.updatePhoneFun) {
            return 3;
        } else if (phoneFun.changePhoneFun) {
            return 9;
        } else {
            return 2;
        }
    }

    /**
     * 校验验证码
     */
    private void verifyCode(String code) {
        ReqPerson param = new ReqPerson();
        param.phone = phoneFun.phone;
        if (phoneFun.updatePhoneFun) {
            // Only a phone update also sends the currently cached phone as old_phone.
            param.old_phone = App.getUserInfo().phone;
        }
        param.type = getCodeType();
        param.code = code;
        showLoadingDialog("验证中");
        viewModel.checkMsgCode(param);

    }

    /**
     * 更换手机号
     */
    private void updatePhone(String code) {
        ReqPerson param = new ReqPerson();
        param.phone = phoneFun.phone;
        param.code = code;
        // The new phone goes out with the code returned by validation, not with the digits the
        // user typed.
        viewModel.checkWeixinBound(param);
    }
}
