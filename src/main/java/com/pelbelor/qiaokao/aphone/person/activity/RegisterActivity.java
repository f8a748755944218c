/*
 * Registration screen: the user enters a phone number, requests an SMS code, enters it and is sent
 * on to set a password. sendCode validates the number and asks PersonAccountViewModel for a code
 * with type 1. The applyResult observer then starts the base class countdown. submitRegister
 * checks the code with checkMsgCode, and the codeValidateResult observer opens SettingPwdActivity
 * and finishes. setupAgreementText builds the footer line with two tappable policy links.
 */
package com.pelbelor.qiaokao.aphone.person.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.common.util.PhoneUtil;
import com.pelbelor.qiaokao.aphone.common.util.PolicyPageUtil;
import com.pelbelor.qiaokao.aphone.common.util.ToastUtil;
import com.pelbelor.qiaokao.aphone.person.account.PersonAccountViewModel;
import com.pelbelor.qiaokao.aphone.person.entity.ReqPerson;
import com.pelbelor.qiaokao.aphone.person.entity.RspCodeValidate;

public class RegisterActivity extends BaseValidateCodeActivity {

    @BindView(R.id.person_register_phone)
    EditText personRegisterPhone;
    @BindView(R.id.person_register_code)
    EditText personRegisterCode;
    @BindView(R.id.person_tv_get_code)
    TextView personTvGetCode;
    @BindView(R.id.login_btn_register)
    TextView loginBtnRegister;
    @BindView(R.id.person_phone_clear)
    ImageView personPhoneClear;
    @BindView(R.id.tv_register_service_privacy)
    TextView tvRegisterServicePrivacy;


    private PersonAccountViewModel viewModel;
    /**
     * Holds the number from the last sendCode; submitRegister reads the field only while this is
     * empty.
     */
    private String phone;

    public static void start(Context context) {
        Intent intent = new Intent(context, RegisterActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitleLine = false;
        setContentView(R.layout.register_activity);
        titleView.setText("注册");
        ButterKnife.bind(this);
        // Must follow ButterKnife.bind, which fills personTvGetCode, before the view is handed to
        // the base class field.
        codeButton = personTvGetCode;

        viewModel = ViewModelProviders.of(this).get(PersonAccountViewModel.class);

        observeViewModel();

        initData();

        setupAgreementText();
    }

    private void onCodeSent(String phone) {
        showCodeSentSuccess(phone);
    }

    private void observeViewModel() {
        // Only three result streams are observed here: code sent, load errors through onLoadError,
        // and code validation.
        viewModel.applyResult.observe(this, this::onCodeSent);

        viewModel.getResultLiveData().observe(this, this::onResourceLoaded);

        viewModel.codeValidateResult.observe(this, this::onValidateResult);
    }

    private void onResourceLoaded(Resource resource) {
        onLoadError(resource);
    }

    private void onValidateResult(RspCodeValidate result) {
        goToSetPwd(result);
    }

    /**
     * Passes 1, the validation result and false to SettingPwdActivity.start, then finishes, so
     * back does not return to registration.
     */
    private void goToSetPwd(RspCodeValidate result) {
        SettingPwdActivity.start(this, 1, result,false);
        finish();
    }

    /**
     * Unlike the bind screen, this leaves the get-code colour unchanged; it enables the code
     * field, starts the countdown and dismisses the loading dialog.
     */
    private void showCodeSentSuccess(String phone) {
        ToastUtil.showCustomToast("验证码发送成功");
        personRegisterCode.setEnabled(true);
        scheduleTick();
        dismissLoadingDialog();
    }

    @OnClick({R.id.person_tv_get_code, R.id.login_btn_register, R.id.person_phone_clear})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.person_tv_get_code:
                sendCode();
                // Resets the countdown to totalSeconds whether or not sendCode passed phone
                // validation.
                remainingSeconds = totalSeconds;
                break;
            case R.id.login_btn_register:
                submitRegister();
                break;
            case R.id.person_phone_clear:
                personRegisterPhone.setText(null);
                break;
            default:
                break;
        }
    }

    /**
     * An invalid number shows a toast and sends nothing; otherwise the loading dialog is shown
     * until showCodeSentSuccess or the error path dismisses it.
     */
    private void sendCode() {
        phone = personRegisterPhone.getText().toString();

        if (!PhoneUtil.isValidPhone(phone)) {
            toastRes(R.string.person_input_phone_error);
            return;
        }

        ReqPerson req = new ReqPerson();
        req.phone = phone;
        req.type = 1;

        showLoadingDialog();

        viewModel.applyRegister(req);
    }


    /**
     * If a code was requested earlier, that number is used even if the phone field was edited
     * afterwards.
     */
    private void submitRegister() {
        if (TextUtils.isEmpty(phone)) {
            phone = personRegisterPhone.getText().toString();
        }

        ReqPerson req = new ReqPerson();

        req.phone = phone;
        req.type = 1;

        req.code = personRegisterCode.getText().toString();
        showLoadingDialog();
        viewModel.checkMsgCode(req);
    }

    private void initData() {

        personRegisterPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear icon is made INVISIBLE rather than GONE, so it keeps its layout space
                // when the field is empty.
                if (editable.length() > 0) {
                    if (personPhoneClear.getVisibility() != View.VISIBLE) {
                        personPhoneClear.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (personPhoneClear.getVisibility() != View.INVISIBLE) {
                        personPhoneClear.setVisibility(View.INVISIBLE);
                    }
                }
                // Exactly 11 characters enables the get-code view; any other length disables it.
                if (editable.length() == 11) {
                    personTvGetCode.setEnabled(true);
                } else {
                    if (personTvGetCode.isEnabled()) {
                        personTvGetCode.setEnabled(false);
                    }
                }
            }
        });

        personRegisterCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The register button is enabled only for a 4-character code.
                if (editable.length() == 4) {
                    loginBtnRegister.setEnabled(true);
                } else {
                    if (loginBtnRegister.isEnabled()) {
                        loginBtnRegister.setEnabled(false);
                    }
                }
            }
        });
    }

    @Override
    protected void onCountdownFinished() {
        personTvGetCode.setText("重新发送");
    }

    @Override
    protected void onCountdownTick(int remainingSeconds) {
        // Appends the remaining seconds to the person_code_send_again string, for example with 30
        // giving that text followed by " (30)".
        String tip = getResources().getString(R.string.person_code_send_again) + " (" + remainingSeconds + ")";
        personTvGetCode.setText(tip);
    }

    private void setupAgreementText() {
        StringBuilder builder = new StringBuilder();
        String tip = "注册即代表你已同意" + getApplication().getResources().getString(R.string.app_name);
        builder.append(tip);
        builder.append("《用户协议》");
        builder.append("和");
        builder.append("《隐私政策》");
        // With an app name of N characters, tip is 9 + N characters long. The user-agreement span
        // covers [9+N, 15+N), and the privacy span starts one character later at 16+N. The privacy
        // span ends at builder.length(), which is 22+N.
        SpannableStringBuilder spannableString = new SpannableStringBuilder(builder.toString());
        // "《用户协议》" is 6 chars long, followed by the 1-char "和"
        spannableString.setSpan(new ClickableSpan(){

            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                PolicyPageUtil.openUserAgreement(RegisterActivity.this);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        },tip.length(),tip.length() + 6,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Colours exactly the same range as the user-agreement click span.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#45B7FD")),tip.length(),tip.length() + 6,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The second link starts after the first title and the single joining character, and runs
        // to the end of the text.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                PolicyPageUtil.openPrivacyPolicy(RegisterActivity.this);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        },tip.length() + 1+6,builder.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#45B7FD")), tip.length() + 1 + 6,builder.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod, the ClickableSpans would not receive taps.
        tvRegisterServicePrivacy.setMovementMethod(LinkMovementMethod.getInstance());
        // A fully transparent highlight colour means a tapped link shows no selection background.
        tvRegisterServicePrivacy.setHighlightColor(Color.parseColor("#00000000"));
        tvRegisterServicePrivacy.setText(spannableString);

    }
}
