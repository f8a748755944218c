/*
 * Binds a phone number to a third-party account after an SMS code check, using the ShareUserInfo
 * passed in by start. A tap on the get-code view validates the number and asks
 * PersonAccountViewModel for a code, and the LiveData observers set up in onCreate react to its
 * results. The submit button sends the phone and code through loadPhoneAuth. The if_set_pwd answer
 * then either opens the password-setting screen or sends the bind request, whose result ends in
 * LoginActivity. The phone and code are also written into thirdPartyInfo, so the password screen
 * or the later bind request receives them.
 */
package com.pelbelor.qiaokao.aphone.person.activity;

import android.app.Activity;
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

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.dialog.MessageDialog;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.common.entity.ThreeIsBindEntity;
import com.pelbelor.qiaokao.aphone.common.util.ImageLoader;
import com.pelbelor.qiaokao.aphone.common.util.PhoneUtil;
import com.pelbelor.qiaokao.aphone.common.util.SensorsTrackHelper;
import com.pelbelor.qiaokao.aphone.common.util.ToastUtil;
import com.pelbelor.qiaokao.aphone.common.util.tracking.LoginEvent2;
import com.pelbelor.qiaokao.aphone.person.account.PersonAccountViewModel;
import com.pelbelor.qiaokao.aphone.person.entity.ReqPerson;
import com.pelbelor.qiaokao.aphone.person.entity.RspCodeValidate;
import com.pelbelor.qiaokao.aphone.person.model.BooleanFlag;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import zhl.common.share.ShareUserInfo;

public class PhoneBindActivity extends BaseValidateCodeActivity {

    @BindView(R.id.person_register_phone)
    EditText personRegisterPhone;
    @BindView(R.id.person_register_code)
    EditText personRegisterCode;
    @BindView(R.id.person_tv_get_code)
    TextView personTvGetCode;
    @BindView(R.id.login_btn_register)
    TextView loginBtnRegister;
    @BindView(R.id.person_login_code_clear)
    ImageView personLoginCodeClear;
    @BindView(R.id.person_phone_clear)
    ImageView personPhoneClear;
    @BindView(R.id.img_third_header)
    CircleImageView imgThirdHeader;
    @BindView(R.id.tv_third_name)
    TextView tvThirdName;

    /**
     * Intent extra key: start stores the ShareUserInfo under it and onCreate reads it back with
     * getSerializableExtra.
     */
    public static final String THREE_ENTITY_KEY = "KEY_THREE_ENTITY";


    /**
     * sendCode sets this to the number the code was requested for, and submitCode re-reads the
     * field only while it is still empty.
     */
    private String phone;
    private MessageDialog cancelDialog;
    private ShareUserInfo thirdPartyInfo;
    private PersonAccountViewModel viewModel;

    /**
     * Only path shown for passing the third-party user info in; without the extra, thirdPartyInfo
     * is null in onCreate.
     */
    public static void start(Activity activity, ShareUserInfo shareUserInfo) {
        Intent intent = new Intent(activity, PhoneBindActivity.class);
        intent.putExtra(THREE_ENTITY_KEY, shareUserInfo);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitleLine = false;
        setContentView(R.layout.bind_phone_activity);
        titleView.setText("");
        ButterKnife.bind(this);
        // Must come after ButterKnife.bind, because personTvGetCode is still unset before it; this
        // hands the get-code view to the base class field.
        codeButton = personTvGetCode;

        viewModel = ViewModelProviders.of(this).get(PersonAccountViewModel.class);

        // May be null if the activity was started without the extra; initData checks for null
        // before showing the nickname and avatar.
        thirdPartyInfo = (ShareUserInfo) getIntent().getSerializableExtra(THREE_ENTITY_KEY);

        observeViewModel();

        initData();
        SensorsTrackHelper.trackLoginEvent(LoginEvent2.EVENT_LOAD_BIND_PHONE_PAGE);

    }

    private void onCodeSent(String phone) {
        showCodeSentSuccess(phone);
    }

    private void observeViewModel() {
        // Each result stream goes to one handler: a sent code starts the countdown, a Resource
        // goes to the base error handling, a validated code ends this screen, and the if_set_pwd
        // and bind results drive the next step.
        viewModel.applyResult.observe(this, this::onCodeSent);

        viewModel.getResultLiveData().observe(this, this::onResourceLoaded);

        viewModel.codeValidateResult.observe(this, this::onValidateResult);

        viewModel.logoutResult.observe(this, data -> handleIfSetPwd(data));
        viewModel.thirdBindEntity.observe(this, result -> onThreeBindResult(result));
    }

    private void onResourceLoaded(Resource resource) {
        onLoadError(resource);
    }

    private void onValidateResult(RspCodeValidate result) {
        onRegisterSuccess(result);
    }

    /**
     * Reads if_set_pwd from the map-shaped result and picks the next step: case 0 opens
     * SettingPwd4ThreePartyActivity with thirdPartyInfo, and case 1 sends the bind at once.
     */
    private void handleIfSetPwd(Object data) {
        Map<String, Object> map = (Map<String, Object>) data;

        // The value is read as a Double and switched on by intValue, so 1.0 selects case 1 and 0.0
        // selects case 0.
        Double ifSetPwd = (Double) map.get("if_set_pwd");

        // A missing key shows an error toast and stops, so no screen opens and no bind is sent.
        if (ifSetPwd == null) {
            toast("数据出错");
            return;
        }

        // 0: a password has to be set first, 1: bind right away
        switch (ifSetPwd.intValue()) {
            case 0:
                SettingPwd4ThreePartyActivity.start(this, thirdPartyInfo);
                break;
            case 1:
                submitThirdBind();
                break;
            default:
                toast("if_set_pwd error");
        }
    }

    /**
     * The loading dialog shown by submitCode is dismissed here, before this screen hands over to
     * the login screen.
     */
    private void onThreeBindResult(ThreeIsBindEntity result) {
        dismissLoadingDialog();
        goToLogin(result);
    }

    private void onRegisterSuccess(RspCodeValidate result) {
        dismissLoadingDialog();
        // Posts BooleanFlag(true) on the default EventBus so that subscribers elsewhere learn of
        // the success, then closes this screen.
        EventBus.getDefault().post(new BooleanFlag(true));
        finish();
    }

    /**
     * Copies the phone from the last sendCode or submitCode into thirdPartyInfo again before the
     * view model sends the bind request.
     */
    private void submitThirdBind() {
        thirdPartyInfo.phone = phone;
        viewModel.sendThirdPartyBind(thirdPartyInfo);
    }


    /**
     * Opens LoginActivity in every case; the bind result goes along as an extra only when it is
     * non-null. This screen then finishes.
     */
    private void goToLogin(ThreeIsBindEntity result) {
        Intent intent = new Intent(this, LoginActivity.class);
        if (result != null) {
            intent.putExtra("KEY_THREE_IS_BIND_ENTITY", result);
        }
        startActivity(intent);
        finish();
    }

    /**
     * Runs once the view model reports the code as sent: the code field is enabled, the get-code
     * text turns to the hint colour, and the base class countdown starts.
     */
    private void showCodeSentSuccess(String phone) {
        ToastUtil.showCustomToast("验证码发送成功");
        personRegisterCode.setEnabled(true);
        personTvGetCode.setTextColor(getApplicationContext().getResources().getColor(R.color.textColorHint));
        scheduleTick();
        dismissLoadingDialog();
    }

    /**
     * One handler serves all four clickable views; ButterKnife wires them through the generated
     * binding.
     */
    @OnClick({R.id.person_tv_get_code, R.id.login_btn_register, R.id.person_login_code_clear, R.id.person_phone_clear})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.person_tv_get_code:
                SensorsTrackHelper.trackClickSendVerificationCode(2);
                sendCode();
                // Resets the base class countdown to its full length before the tick started in
                // showCodeSentSuccess, and does so even when sendCode stopped at phone validation.
                remainingSeconds = totalSeconds;
                break;
            case R.id.login_btn_register:
                SensorsTrackHelper.trackLoginEvent(LoginEvent2.EVENT_CLICK_BIND_PHONE);
                submitCode();
                break;
            case R.id.person_login_code_clear:
                personRegisterCode.setText(null);
                break;
            case R.id.person_phone_clear:
                personRegisterPhone.setText(null);
                break;
            default:
                break;
        }
    }

    /**
     * Stores the entered number in phone, rejects it with a toast if PhoneUtil finds it invalid,
     * and otherwise shows the loading dialog and requests a code with type 6.
     */
    private void sendCode() {
        phone = personRegisterPhone.getText().toString();

        if (!PhoneUtil.isValidPhone(phone)) {
            toastRes(R.string.person_input_phone_error);
            return;
        }

        ReqPerson req = new ReqPerson();
        req.phone = phone;
        req.type = 6;

        showLoadingDialog();

        viewModel.applyRegister(req);
    }


    /**
     * Sends the phone and the typed code to loadPhoneAuth. If a code was requested earlier, the
     * number from that request is used even if the field was edited afterwards.
     */
    private void submitCode() {
        if (TextUtils.isEmpty(phone)) {
            phone = personRegisterPhone.getText().toString();
        }

        ReqPerson req = new ReqPerson();

        req.phone = phone;
        req.type = 6;

        req.code = personRegisterCode.getText().toString();

        // The code and phone are kept on thirdPartyInfo, so the password screen or the later bind
        // request receives them.
        thirdPartyInfo.verifyCode = req.code;
        thirdPartyInfo.phone = phone;

        showLoadingDialog();
        viewModel.loadPhoneAuth(phone,req.code);
    }

    private void initData() {

        if (thirdPartyInfo != null) {
            tvThirdName.setText(thirdPartyInfo.nickName);
            ImageLoader.loadHeaderImage((Activity) this, (ImageView) imgThirdHeader, thirdPartyInfo.headUrl);
        }

        personRegisterPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The phone clear icon is shown while the field has text and hidden when it is
                // empty.
                if (s.length() > 0) {
                    personPhoneClear.setVisibility(View.VISIBLE);
                } else {
                    personPhoneClear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Exactly 11 characters enables the get-code view and colours it blue; any other
                // length, such as 10 or 12, disables it and greys it.
                if (editable.length() == 11) {
                    personTvGetCode.setEnabled(true);
                    personTvGetCode.setTextColor(getApplicationContext().getResources().getColor(R.color.textColorPrimaryBlue));
                } else {
                    if (personTvGetCode.isEnabled()) {
                        personTvGetCode.setEnabled(false);
                    }
                    personTvGetCode.setTextColor(getApplicationContext().getResources().getColor(R.color.textColorHint));
                }
            }
        });

        personRegisterCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count is the number of characters just inserted, so any deletion hides the clear
                // icon even if text remains, and any insertion shows it.
                if (count == 0) {
                    personLoginCodeClear.setVisibility(View.GONE);
                } else if (personLoginCodeClear.getVisibility() != View.VISIBLE) {
                    personLoginCodeClear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The submit button is enabled only while the code field holds exactly 4
                // characters.
                if (editable.length() == 4) {
                    loginBtnRegister.setEnabled(true);
                } else {
                    if (loginBtnRegister.isEnabled()) {
                        loginBtnRegister.setEnabled(false);
                    }
                }
            }
        });

        // The close button is looked up by hand and may not exist in the layout; without it, no
        // cancel dialog can be opened from this screen.
        View plat_close_btn = findViewById(R.id.plat_close_btn);
        if (plat_close_btn != null) {
            plat_close_btn.setOnClickListener(v -> {
                showCancelDialog();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
    }

    @Override
    protected void onCountdownFinished() {
        personTvGetCode.setText("获取验证码");
        personTvGetCode.setTextColor(getApplicationContext().getResources().getColor(R.color.textColorPrimaryBlue));
    }

    /**
     * For 45 remaining seconds the get-code view reads 重新获取（45s）.
     */
    @Override
    protected void onCountdownTick(int remainingSeconds) {
        personTvGetCode.setText("重新获取（" + remainingSeconds + "s）");
    }

    /**
     * The confirm button dismisses the dialog and finishes the activity; the cancel button only
     * dismisses it. The lambdas read cancelDialog when tapped, by which time it has been assigned.
     */
    public void showCancelDialog() {
        cancelDialog = createConfirmDialog(this, "您的注册尚未完成，确定取消本次注册？",
                (v) -> {
                    cancelDialog.dismiss();
                    finish();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                },
                (v) -> {
                    cancelDialog.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
        );
    }

    /**
     * The left listener goes to the positive (confirm) button and the right one to the negative
     * (cancel) button. The dialog is made non-cancelable and shown before it is returned.
     */
    public static MessageDialog createConfirmDialog(Context context, String content, View.OnClickListener leftOnClickListener,
                                                    View.OnClickListener rightOnClickListener) {
        MessageDialog dialog = new MessageDialog(context);
        dialog.title(R.string.sys_dialog_tip)
                .setMessage(content)
                .setPositiveButton(context.getString(R.string.sys_dialog_confirm), leftOnClickListener)
                .setNegativeButton(context.getString(R.string.sys_dialog_cancle), rightOnClickListener)
                .setCancelable(false)
                .show();

        return dialog;
    }
}
