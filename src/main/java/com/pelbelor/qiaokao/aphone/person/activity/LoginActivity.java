/*
 * Drives the login screen, which offers one-tap number authentication, SMS-code login, password
 * login and third-party social login, and leads each path to saved tokens, a verification check,
 * user info and then the main page. A select view and an account view take turns on screen,
 * tracked by loginMode, and inside the account view loginType chooses between the code and
 * password forms. Results come back through PersonAccountViewModel LiveData observers, plus a
 * background AsyncTask for password login, ShareHelper callbacks for social login and a
 * JVerification listener for one-tap login. Each handler takes the next step in the chain, so the
 * order is tokens saved, loadVerification, loadUserInfo, App.loginUser, then MainActivity.
 */
package com.pelbelor.qiaokao.aphone.person.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIClickCallback;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.VerifyListener;

import com.lidroid.xutils.exception.DbException;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.socialize.UMShareAPI;
import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.BaseApplication;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.activity.MainActivity;
import com.pelbelor.qiaokao.aphone.assistant.dialog.CommonCenterDialog;
import com.pelbelor.qiaokao.aphone.assistant.entity.ComDialog;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.common.entity.ThreeIsBindEntity;
import com.pelbelor.qiaokao.aphone.common.entity.UserEntity;
import com.pelbelor.qiaokao.aphone.common.entity.VerificationEntity;
import com.pelbelor.qiaokao.aphone.common.eyeshield.EyeShieldManager;
import com.pelbelor.qiaokao.aphone.common.util.PhoneUtil;
import com.pelbelor.qiaokao.aphone.common.util.PolicyPageUtil;
import com.pelbelor.qiaokao.aphone.common.util.SensorsTrackHelper;
import com.pelbelor.qiaokao.aphone.common.util.ToastUtil;
import com.pelbelor.qiaokao.aphone.common.util.tracking.LoginEvent2;
import com.pelbelor.qiaokao.aphone.person.account.PersonAccountViewModel;
import com.pelbelor.qiaokao.aphone.person.model.BooleanFlag;
import com.pelbelor.qiaokao.aphone.person.event.LoginSuccessEvent;
import com.pelbelor.qiaokao.aphone.person.entity.PhoneLoginEntity;
import com.pelbelor.qiaokao.aphone.person.entity.ReqPerson;
import com.pelbelor.qiaokao.aphone.person.entity.RspCodeValidate;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zhl.common.oauth.OauthApplicationLike;
import zhl.common.oauth.OauthDbManager;
import zhl.common.oauth.TokenEntity;
import zhl.common.request.Response;
import zhl.common.share.ShareHelper;
import zhl.common.share.ShareUserInfo;
import zhl.common.utils.DensityUtil;
import zhl.common.utils.DeviceIdUtil;
import zhl.common.utils.ServerHost;

/**
 * Implements ShareHelper.ShareListener, so social-login authorization results arrive in
 * onAuthComplete, onAuthError and onAuthCancel after shareHelper.login is called.
 */
public class LoginActivity extends BaseValidateCodeActivity implements ShareHelper.ShareListener {

    /**
     * The code and password values are what loginType holds: 1 shows the SMS-code form and 2 shows
     * the password form.
     */
    public static final int LOGIN_TYPE_QQ = 3;
    public static final int LOGIN_TYPE_WECHAT = 4;
    public static final int LOGIN_TYPE_CODE = 1;
    public static final int LOGIN_TYPE_PASSWORD = 2;
    /**
     * These values are what loginMode holds: 1 while the account view is visible and 2 while the
     * select view is visible.
     */
    public static final int LOGIN_MODE_ACCOUNT = 1;
    public static final int LOGIN_MODE_SELECT = 2;

    /**
     * Intent extra key read in onNewIntent; a ThreeIsBindEntity stored under it makes the activity
     * log in with that entity's tokens.
     */
    public static final String threeIsBindEntityKey = "KEY_THREE_IS_BIND_ENTITY";

    /**
     * Starts at 2, which matches the select view that onCreate makes visible; only showAccountView
     * and showSelectView change it.
     */
    private int loginMode = 2;
    /**
     * Starts at 1 (SMS code); onViewClicked changes it, and the login button and phone watcher
     * read it.
     */
    private int loginType = 1;

    @BindView(R.id.box_login)
    CheckBox boxLogin;

    @BindView(R.id.person_login_et_phone)
    EditText personLoginEtPhone;
    @BindView(R.id.person_login_et_pwd)
    EditText personLoginEtPwd;
    @BindView(R.id.person_login_et_code)
    EditText personLoginEtCode;

    @BindView(R.id.person_login_phone_clear)
    ImageView personLoginPhoneClear;
    @BindView(R.id.person_login_pwd_clear)
    ImageView personLoginPwdClear;
    @BindView(R.id.person_login_code_clear)
    ImageView personLoginCodeClear;

    @BindView(R.id.person_cb_show)
    CheckBox personCbShow;
    @BindView(R.id.person_login_btn_register)
    TextView personLoginBtnRegister;
    @BindView(R.id.person_login_btn_forget_pwd)
    TextView personLoginBtnForgetPwd;
    @BindView(R.id.login_btn_register)
    TextView loginBtnRegister;
    @BindView(R.id.tv_login_select_protocol)
    TextView tvLoginSelectProtocol;
    @BindView(R.id.tv_login_service_privacy)
    TextView tvLoginServicePrivacy;
    @BindView(R.id.tv_login_app_name)
    TextView tvLoginAppName;

    /**
     * Agreement checkbox in the select view; the phone, WeChat and QQ buttons there refuse to
     * proceed and show a toast while it is unchecked.
     */
    @BindView(R.id.box_login_nomal)
    CheckBox boxLoginNormal;

    /**
     * Created in onCreate after the view model and released in onDestroy; used only to start
     * social login.
     */
    private ShareHelper shareHelper;

    /**
     * Set in onAuthComplete before binding, and passed to PhoneBindActivity when the social
     * account has no bound user yet.
     */
    private ShareUserInfo shareUserInfo;
    /**
     * Kept from the last successful bind query so that handlePhoneBind can finish the login once
     * the phone bind page reports back.
     */
    private ThreeIsBindEntity threeIsBindEntity;
    private PersonAccountViewModel loginViewModel;

    /**
     * Root of the select view; showAccountView and showSelectView toggle it against viewLoginOld.
     */
    @BindView(R.id.view_login_select)
    View viewLoginSelect;
    @BindView(R.id.view_login_old)
    View viewLoginOld;

    /**
     * Icon that switches to code login; it is visible only while the password form is shown, and
     * viewPwd is its counterpart.
     */
    @BindView(R.id.iv_code)
    View viewCode;
    @BindView(R.id.iv_pwd)
    View viewPwd;

    @BindView(R.id.tv_login_old_title)
    TextView tvLoginOldTitle;

    @BindView(R.id.tv_forget_pwd)
    TextView tvForgetPwd;

    @BindView(R.id.tv_login_old_desc)
    TextView tvLoginOldDesc;

    /**
     * Container of the SMS-code input; it and viewPwdInput are shown one at a time by the iv_code
     * and iv_pwd clicks.
     */
    @BindView(R.id.view_code_input)
    View viewCodeInput;
    @BindView(R.id.view_pwd_input)
    View viewPwdInput;

    /**
     * Kept so showPermissionDialog can tell whether a dialog is already on screen and avoid
     * opening a second one.
     */
    private CommonCenterDialog permissionDialog;
    private RxPermissions permissionRequester;
    /**
     * Recreated on every one-tap attempt and cleared in onDestroy, so the field refers to the
     * listener of the latest attempt.
     */
    private com.pelbelor.qiaokao.aphone.person.activity.LoginActivity.AuthVerifyListener verifyListener;
    /**
     * At most one password login runs at a time; loginWithPassword starts a new task only when
     * this is null or not running.
     */
    private LoginTask loginTask;

    /**
     * Preference key under which the last phone number is saved after login and read back in
     * onCreate to prefill the phone field.
     */
    public static final String prefsKey = "aph";

    /**
     * Launches the login screen with a plain intent and no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    /**
     * Called when the activity is already running and gets a new intent; only an intent that
     * carries a bind entity starts a login.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ThreeIsBindEntity data = (ThreeIsBindEntity) intent.getSerializableExtra(threeIsBindEntityKey);
        // Intents without the extra are ignored, so the screen stays as it was.
        if (data != null) {
            showLoading();
            loginWithThreeBind(data);
        }
    }



    /**
     * The setup order matters: the layout must be set before findViewById and ButterKnife, and the
     * view model must exist before observers are attached and before any view callback can reach
     * it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared before setContentView, so the base activity can read it while the layout is
        // being set.
        showTitleLine = false;
        setContentView(R.layout.login_activity);

        // codeButton is a base-class field used by the countdown hooks; it is looked up by id here
        // and not through ButterKnife.
        codeButton = (TextView) findViewById(R.id.person_login_tv_get_code);

        ButterKnife.bind(this);
        setTitleBarEnabled(false);
        // Resets the eye-shield state as for a logged-out user, since no user is logged in while
        // this screen is showing.
        EyeShieldManager.getInstance().onUserLogout();

        // bindViewModel hands the view model to the base activity before observeViewModel attaches
        // this screen's own observers.
        loginViewModel = ViewModelProviders.of(this).get(PersonAccountViewModel.class);
        bindViewModel(loginViewModel);
        observeViewModel();
        initViews();
        // The two string arguments are passed through to ShareHelper as they are.
        shareHelper = new ShareHelper(this, this, "80", "79");
        // Prefills the phone field from the value saved after the last login, with the cursor at
        // the end; an empty or missing value leaves the field blank.
        String phone = DeviceIdUtil.getPref(getApplicationContext(), prefsKey);
        if (!TextUtils.isEmpty(phone)) {
            personLoginEtPhone.setText(phone);
            personLoginEtPhone.setSelection(personLoginEtPhone.getText().length());
        }

        // The same agreement text is built twice, white for the select view and in the secondary
        // text color for the account view.
        setAgreementText(tvLoginSelectProtocol, Color.WHITE);
        setAgreementText(tvLoginServicePrivacy, getResources().getColor(R.color.textColorSecondary));
        // Registration is needed for handlePhoneBind to receive BooleanFlag events; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);

        // If storage permission is granted and a user is already logged in, onPermissionResult
        // leaves this screen at once for the main activity.
        requestPermissions();
        viewLoginSelect.setVisibility(View.VISIBLE);
        SensorsTrackHelper.trackLoginEvent(LoginEvent2.EVENT_LOAD_LOGIN_PAGE);
    }

    /**
     * Sets up the close button, the title, the password toggle and the three text watchers that
     * drive the clear icons and the login button state.
     */
    private void initViews() {
        // Hidden at first because the select view has nothing to go back to; showAccountView makes
        // it visible.
        closeButton.setVisibility(View.GONE);
        closeButton.setOnClickListener(v -> onCloseClicked(v));

        tvLoginAppName.setText("欢迎来到" + getApplication().getResources().getString(R.string.app_name));
        // Checking the box shows the password in plain text, and unchecking it masks the password
        // again.
        personCbShow.setOnCheckedChangeListener((buttonView, isChecked) -> onPasswordToggle(buttonView, isChecked));

        // Shows the clear icon while the phone field has text; in code mode it also highlights the
        // get-code button when exactly 11 characters are entered.
        personLoginEtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Visibility is changed only when it differs from the target, and the cleared icon
            // uses INVISIBLE so it keeps its place in the layout.
            @Override
            public void afterTextChanged(Editable s) {
                //小X号
                if (s.length() > 0) {
                    if (personLoginPhoneClear.getVisibility() != View.VISIBLE) {
                        //显示时，才设置，小X号的显示隐藏
                        personLoginPhoneClear.setVisibility(View.VISIBLE);
                    }
                } else if (s.length() == 0) {
                    if (personLoginPhoneClear.getVisibility() != View.INVISIBLE) {
                        personLoginPhoneClear.setVisibility(View.INVISIBLE);
                    }
                }

                // Runs only in code mode; for example 10 digits give the hint color and the 11th
                // digit turns the button blue, while deleting a digit greys it again.
                if (loginType == 1 && codeButton != null) {
                    //手机号满11位时获取验证码按钮高亮
                    if (s.length() == 11) {
                        codeButton.setTextColor(getApplicationContext().getResources().getColor(R.color.textColorPrimaryBlue));
                    } else {
                        codeButton.setTextColor(getApplicationContext().getResources().getColor(R.color.textColorHint));
                    }
                }
            }
        });
        // Clear-icon handling like the phone field's; in addition, any non-empty password enables
        // the shared login button.
        personLoginEtPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //小X号
                if (s.length() > 0) {
                    if (personLoginPwdClear.getVisibility() != View.VISIBLE) {
                        //显示时，才设置，小X号的显示隐藏
                        personLoginPwdClear.setVisibility(View.VISIBLE);
                    }
                } else if (s.length() == 0) {
                    if (personLoginPwdClear.getVisibility() != View.INVISIBLE) {
                        personLoginPwdClear.setVisibility(View.INVISIBLE);
                    }
                }

                //密码登录按钮是否达到可点击状态
                if (s.length() == 0) {
                    // The password and code watchers both set loginBtnRegister, so its enabled
                    // state follows whichever of the two fields changed last.
                    loginBtnRegister.setEnabled(false);
                } else {
                    if (!loginBtnRegister.isEnabled()) {
                        loginBtnRegister.setEnabled(true);
                    }
                }
            }
        });

        // Clear-icon handling as above; in addition, the login button is enabled only when the
        // code is exactly 4 characters long.
        personLoginEtCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //小X号
                if (s.length() > 0) {
                    if (personLoginCodeClear.getVisibility() != View.VISIBLE) {
                        //显示时，才设置，小X号的显示隐藏
                        personLoginCodeClear.setVisibility(View.VISIBLE);
                    }
                } else if (s.length() == 0) {
                    if (personLoginCodeClear.getVisibility() != View.INVISIBLE) {
                        personLoginCodeClear.setVisibility(View.INVISIBLE);
                    }
                }

                //验证码登录按钮是否达到可点击状态
                if (s.length() == 4) {
                    // For example, 3 or 5 characters disable the button and exactly 4 enable it;
                    // the length is checked without trimming.
                    loginBtnRegister.setEnabled(true);
                } else {
                    if (loginBtnRegister.isEnabled()) {
                        loginBtnRegister.setEnabled(false);
                    }
                }
            }
        });
    }

    /**
     * Moves the cursor back to the end after changing the transformation, because swapping the
     * transformation method otherwise resets the selection.
     */
    @SensorsDataInstrumented
    private void onPasswordToggle(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            personLoginEtPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            personLoginEtPwd.setSelection(personLoginEtPwd.length());
        } else {
            personLoginEtPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            personLoginEtPwd.setSelection(personLoginEtPwd.length());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);

    }

    /**
     * Acts only in the account view (loginMode 1), returning to the select view; in the select
     * view the button is hidden anyway.
     */
    @SensorsDataInstrumented
    private void onCloseClicked(View v) {
        if (loginMode == 1) {
            showSelectView();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    /**
     * One handler for every click-bound id; the switch on the view id picks the action.
     */
    @OnClick({R.id.iv_code, R.id.iv_pwd, R.id.iv_qq, R.id.iv_wx, R.id.login_btn_register, R.id.login_btn_select_phone, R.id.login_btn_select_qq, R.id.login_btn_select_wx, R.id.person_login_btn_forget_pwd, R.id.person_login_btn_register, R.id.person_login_tv_get_code, R.id.person_login_code_clear, R.id.person_login_phone_clear, R.id.person_login_pwd_clear, R.id.tv_forget_pwd})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Switches to the code form: the code input and the icon for switching to password are
            // shown, while the password input and forgot-password link are hidden.
            case R.id.iv_code:
                loginType = 1;
                tvForgetPwd.setVisibility(View.INVISIBLE);

                viewCodeInput.setVisibility(View.VISIBLE);
                viewPwd.setVisibility(View.VISIBLE);
                viewPwdInput.setVisibility(View.GONE);
                viewCode.setVisibility(View.GONE);
                tvLoginOldTitle.setText("手机验证码登录");
                tvLoginOldDesc.setText("若该手机号未注册，我们将自动为您注册");
                break;
            // Mirror of the iv_code case for the password form; it also records a tracking event.
            case R.id.iv_pwd:
                tvForgetPwd.setVisibility(View.VISIBLE);
                loginType = 2;
                viewCodeInput.setVisibility(View.GONE);
                viewPwd.setVisibility(View.GONE);
                viewPwdInput.setVisibility(View.VISIBLE);
                viewCode.setVisibility(View.VISIBLE);
                tvLoginOldTitle.setText("密码登录");
                tvLoginOldDesc.setText("请输入密码直接登录");
                SensorsTrackHelper.trackLoginEvent(LoginEvent2.EVENT_CLICK_PASSWORD_ICON);
                break;
            case R.id.login_btn_select_phone:
                // These three select-view buttons check boxLoginNormal first and show a toast
                // instead of proceeding while it is unchecked.
                if (boxLoginNormal.isChecked()){
                    // Falls back to the account view when one-tap authentication cannot be used.
                    tryOneTapLogin();
                    SensorsTrackHelper.trackLoginEvent(LoginEvent2.EVENT_CLICK_PHONE_NUMBER_LOGIN);

                }else {
                    ToastUtil.showCenteredToast("请阅读并同意下方的用户服务协议与隐私政策");
                }
                break;
            case R.id.login_btn_select_wx:
                if (boxLoginNormal.isChecked()){
                    SensorsTrackHelper.trackClickWechatLogin(2);
                    loginWithWechat();
                }else {
                    ToastUtil.showCenteredToast("请阅读并同意下方的用户服务协议与隐私政策");
                }
                break;
            case R.id.login_btn_select_qq:
                if (boxLoginNormal.isChecked()) {
                    SensorsTrackHelper.trackClickQqLogin(2);
                    loginWithQq();
                } else {
                    ToastUtil.showCenteredToast("请阅读并同意下方的用户服务协议与隐私政策");
                }
                break;
            // The account-view icons start social login directly and pass 1 to the tracking call
            // where the select-view buttons pass 2.
            case R.id.iv_qq:
                SensorsTrackHelper.trackClickQqLogin(1);
                loginWithQq();
                break;
            case R.id.iv_wx:
                SensorsTrackHelper.trackClickWechatLogin(1);
                loginWithWechat();
                break;
            // Dispatches on loginType, so the same button submits either the code form or the
            // password form.
            case R.id.login_btn_register:
                if (loginType == 1) {
                    loginWithSmsCode();
                } else if (loginType == 2) {
                    loginWithPassword();
                }
                SensorsTrackHelper.trackLoginEvent(LoginEvent2.EVENT_CLICK_LOGIN_VERIFICATION_CODE_PAGE);
                break;
            case R.id.person_login_btn_forget_pwd:
            case R.id.tv_forget_pwd:
                SensorsTrackHelper.trackLoginEvent(LoginEvent2.EVENT_CLICK_RETRIEVE_PASSWORD);
                // Passes the current phone text, even if empty, to prefill the retrieve-password
                // page.
                RetrievePwdActivity.startWithPhone(this, personLoginEtPhone.getText().toString(), false);
                SensorsTrackHelper.trackLoginEvent(LoginEvent2.EVENT_LOAD_RETRIEVE_PASSWORD_PAGE);
                break;

            case R.id.person_login_btn_register:
                RegisterActivity.start(this);
                break;
            case R.id.person_login_tv_get_code:
                requestSmsCode();
            case R.id.person_login_code_clear:
                //验证码输入框清空操作
                personLoginEtCode.setText(null);
                break;
            case R.id.person_login_phone_clear:
                //手机号输入框清空操作
                personLoginEtPhone.setText(null);
                break;
            case R.id.person_login_pwd_clear:
                //密码输入框清空操作
                personLoginEtPwd.setText(null);
                break;
        }

    }

    /**
     * Starts QQ authorization only when the client is installed; the loading shown here is
     * dismissed by the ShareListener callbacks or later in the login chain.
     */
    private void loginWithQq() {
        if (UMShareAPI.get(this).isInstall(this, com.umeng.socialize.bean.SHARE_MEDIA.QQ)) {
            showLoading();
            shareHelper.login(com.umeng.socialize.bean.SHARE_MEDIA.QQ);
        } else {
            showToast("未安装QQ客户端");
        }
        // Tracked whether or not the client was installed.
        SensorsTrackHelper.trackQqLogin();
    }

    /**
     * Same as loginWithQq, but for WeChat.
     */
    private void loginWithWechat() {
        if (UMShareAPI.get(this).isInstall(this, com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN)) {
            showLoading();
            shareHelper.login(com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN);
        } else {
            showToast("未安装微信客户端");
        }
        SensorsTrackHelper.trackWechatLogin();
    }

    /**
     * Both conditions must hold: the SDK must report a successful init and the device must support
     * verification; otherwise the account view is shown.
     */
    private void tryOneTapLogin() {
        boolean beforeJudge = JVerificationInterface.isInitSuccess();
        boolean checkVerifyEnable = JVerificationInterface.checkVerifyEnable(getApplicationContext());
        if (beforeJudge && checkVerifyEnable) {
            startPhoneAuth();
        } else {
            showAccountView();
        }
    }

    /**
     * The UI config must be set before loginAuth is called, because it shapes the authorization
     * page that the call opens.
     */
    private void startPhoneAuth() {
        SensorsTrackHelper.trackLoginEvent(LoginEvent2.EVENT_LOAD_LOGIN_MYPHONE_NUMBER_PAGE);
        showLoading();
        applyAuthUi();
        verifyListener = null;
        // A fresh listener for each attempt; its onResult dismisses the loading shown above.
        verifyListener = new com.pelbelor.qiaokao.aphone.person.activity.LoginActivity.AuthVerifyListener();
        JVerificationInterface.loginAuth(getApplicationContext(), true, verifyListener);
    }

    private void applyAuthUi() {
        JVerificationInterface.setCustomUIWithConfig(buildAuthUiConfig());
    }

    /**
     * Builds the authorization page: app logo, masked number, login button, privacy checkbox and
     * an extra text view that opens the in-app account view.
     */
    private JVerifyUIConfig buildAuthUiConfig() {
        JVerifyUIConfig.Builder uiCOnfigBuilder = new JVerifyUIConfig.Builder();
        TextView tvLl = new TextView(this);
        tvLl.setText("其他登录方式");
        tvLl.setTextColor(getResources().getColor(R.color.textColorPrimaryBlue));
        tvLl.setTextSize(16);
        // The custom text view is centered horizontally and placed 350 dp from the top, converted
        // to pixels for this device.
        RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        llp.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        llp.setMargins(0, DensityUtil.dpToPx(this, 350.0F), 0, 0);
        tvLl.setLayoutParams(llp);
        ImageView viewDot = new ImageView(getApplicationContext());
        viewDot.setImageResource(R.drawable.umcsdk_load_dot_white);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        viewDot.setLayoutParams(lp);
        // Passed to enableHintToast so the page can prompt for the terms when the user presses
        // login without ticking the privacy checkbox.
        Toast toast = Toast.makeText(this, "请阅读并同意下方的运营商统一认证服务条款", Toast.LENGTH_SHORT);
        // 设置授权页背景图
        uiCOnfigBuilder.setAuthBGImgPath("main_bg")
                // 设置返回按钮图片
                .setNavReturnImgPath("plat_title_back")
                .setLogoWidth(90)
                .setLogoHeight(90)
                .setLogoHidden(false)
                .setNumberColor(getResources().getColor(R.color.textColorPrimary))
                .setSloganTextColor(getResources().getColor(R.color.textColorSecondary))
                //设置登录按钮文字
                .setLogBtnText("本机号码一键登录")
                .setLogBtnTextColor(Color.WHITE)
                .setLogBtnTextSize(16)
                // 设置登录按钮图片
                .setLogBtnImgPath("common_button_bg")
                .setLogBtnHeight(40)
                //设置authPageUI页面提示用户先勾选协议
                .enableHintToast(true, toast)
                .setAppPrivacyColor(getResources().getColor(R.color.textColorSecondary),
                        getResources().getColor(R.color.textColorPrimaryBlue))
                .setUncheckedImgPath("ic_qk_privece_nomal")
                .setCheckedImgPath("ic_qk_privece_checked")
                .setPrivacyCheckboxSize(18)
                .setLogoOffsetY(80)
                .setLogoImgPath("icon_launcher")
                .setNumFieldOffsetY(190)
                .setSloganOffsetY(220)
                .setLogBtnOffsetY(254)
                .setNumberSize(18)
                .setPrivacyState(false)
                .setNavTransparent(true)
                .setPrivacyOffsetY(40)
                .setPrivacyTextSize(12)
                .addCustomView(tvLl, true, new JVerifyUIClickCallback() {
                    // Tapping the extra text view switches this activity to the account view, so
                    // the user can use code or password login.
                    @Override
                    public void onClicked(Context context, View view) {
                        showAccountView();
                        SensorsTrackHelper.trackLoginEvent(LoginEvent2.EVENT_CLICK_OTHER_WAY_LOGIN);
                    }
                });
        return uiCOnfigBuilder.build();
    }

    /**
     * Switches to the account view. loginMode must change together with closeButton, because
     * onCloseClicked relies on it.
     */
    private void showAccountView() {
        SensorsTrackHelper.trackLoginEvent(LoginEvent2.EVENT_LOAD_LOGIN_VERIFICATION_CODE_PAGE);
        viewLoginSelect.setVisibility(View.GONE);
        viewLoginOld.setVisibility(View.VISIBLE);
        loginMode = 1;
        closeButton.setVisibility(View.VISIBLE);
    }

    /**
     * Reverse of showAccountView: shows the select view and hides the close button.
     */
    private void showSelectView() {
        viewLoginSelect.setVisibility(View.VISIBLE);
        viewLoginOld.setVisibility(View.GONE);
        loginMode = 2;
        closeButton.setVisibility(View.GONE);
    }

    /**
     * Receives the result of loginAuth; with code 6000 the content string is sent to the view
     * model as the login token.
     */
    private class AuthVerifyListener implements VerifyListener {
        @Override
        public void onResult(final int code, final String content, final String operator) {
            // Dismissed first because startPhoneAuth showed loading before calling loginAuth; the
            // success branch shows it again for the token request.
            dismissLoadingDialog();
            if (code == 6000) {
                SensorsTrackHelper.trackLoginEvent(LoginEvent2.EVENT_CLICK_MYPHONE_NUMBER_LOGIN);
                showLoading();
                loginViewModel.loginWithToken(content);
            } else {
                // Code 6002 leaves the screen as it is; any other failure code switches to the
                // account view so another method can be used.
                if (code != 6002) {
                    showAccountView();
                }
            }
        }
    }

    /**
     * Checks the phone and password, shows a blocking dialog, then runs the OAuth login on a
     * background thread through LoginTask.
     */
    private void loginWithPassword() {
        // The phone is read without trimming here, while the SMS-code paths trim it before
        // checking.
        String num = personLoginEtPhone.getText().toString();
        String pwd = personLoginEtPwd.getText().toString();
        if (!PhoneUtil.isValidPhone(num)) {
            showToast("请输入有效的手机号码");
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            showToast("请输入密码");
            return;
        }

        showLoadingDialog("登录中，请稍后");

        // A repeated tap while a task is running only shows the dialog again and does not start a
        // second request.
        if (loginTask == null || loginTask.getStatus() != AsyncTask.Status.RUNNING) {
            loginTask = new LoginTask();
            loginTask.execute(num, pwd);
        }
    }

    /**
     * Final step of every full login: optional analytics login, a LoginSuccessEvent for
     * subscribers, then MainActivity, closing this screen.
     */
    private void goToMainPage() {
        // The analytics identity is set only when a user is cached and its id is positive.
        if (App.getUserInfo() != null && App.getUserInfo().user_id > 0) {
            SensorsTrackHelper.login(String.valueOf(App.getUserInfo().user_id));
        }
        EventBus.getDefault().post(new LoginSuccessEvent());
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * Runs App.loginOauth off the main thread; params must be phone then password, as passed by
     * execute(num, pwd).
     */
    private class LoginTask extends AsyncTask<String, Void, Response<Boolean> > {

        @Override
        protected Response<Boolean> doInBackground(String... params) {
            String name = params[0];
            String pwd = params[1];
            return loginInBackground(name, pwd);
        }

        /**
         * Runs on the main thread, which is why onLoginResult can use setValue on the LiveData.
         */
        @Override
        protected void onPostExecute(Response<Boolean> response) {
            onLoginResult(response);
        }

        protected Response<Boolean> loginInBackground(String username, String password) {

            // The call blocks, so it must stay inside doInBackground.
            Response<Boolean> response = App.loginOauth(BaseApplication.get(), username, password, new AppRequest<>(), false);
            return response;
        }

        /**
         * A true result continues to loadVerification. False posts an error carrying the server
         * message, which is then shown as a toast.
         */
        protected void onLoginResult(Response<Boolean> response) {
            if (response.getData()) {
                loginViewModel.booleanResult.setValue(Resource.success(response.getData()));
            } else {
                loginViewModel.booleanResult.setValue(Resource.error(response.getMessage(), Boolean.valueOf(false)));
            }
        }
    }

    /**
     * Base-class hook that cancels any password-login task not yet cancelled; cancel(true) may
     * interrupt its background thread.
     */
    @Override
    protected void onDataReady() {
        if (loginTask != null && !loginTask.isCancelled()) {
            loginTask.cancel(true);
        }
    }

    /**
     * Cancelling the task stops onPostExecute from running on a destroyed activity, since a
     * cancelled AsyncTask calls onCancelled instead.
     */
    @Override
    protected void onDestroy() {

        if (loginTask != null && !loginTask.isCancelled()) {
            loginTask.cancel(true);
        }

        if (shareHelper != null) {
            shareHelper.release();
        }

        // Clears the listener and undoes the EventBus registration made in onCreate before the
        // base class tears down.
        verifyListener = null;
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Shared step after tokens are saved: the verification request leads to handleVerifyResult.
     */
    private void onLoginSuccess() {
        loginViewModel.loadVerification();
    }

    /**
     * Every login path converges on these observers. The token-saving paths call loadVerification, and
     * the user results end in goToMainPage.
     */
    private void observeViewModel() {

        loginViewModel.getResultLiveData().observe(this, resource -> handleLoginResource(resource));

        loginViewModel.studentInfo.observe(this, info -> handleUserEntity(info));

        // The SMS flow passes through these in order: applyResult after the code is sent,
        // codeValidateResult after checkMsgCode, then a PhoneLoginEntity that saveLoginEntity
        // stores.
        loginViewModel.applyResult.observe(this, result -> onCodeSent(result));

        loginViewModel.codeValidateResult.observe(this, validate -> onCodeValidated(validate));

        // Both phone-login LiveData go to saveLoginEntity, and only phoneLoginData dismisses the
        // loading dialog first.
        loginViewModel.phoneLoginResult.observe(this, data -> handlePhoneLoginEntity(data));

        loginViewModel.phoneLoginData.observe(this, data -> onPhoneLoginResult(data));

        loginViewModel.getThirdBindResult().observe(this, result -> handleThreeBindResult(result));

        loginViewModel.getVerificationResult().observe(this, result -> handleVerifyResult(result));

        loginViewModel.getUserResult().observe(this, result -> handleUserResult(result));

        loginViewModel.booleanResult.observe(this, result -> handleStatusResult(result));
    }

    /**
     * Passes the generic result to the base class's onLoadError.
     */
    private void handleLoginResource(Resource resource) {
        onLoadError(resource);
    }

    /**
     * Logs the user in from the studentInfo LiveData; unlike completeLoginWithUser, it saves the
     * phone text even when it is empty and does not dismiss loading.
     */
    private void handleUserEntity(UserEntity userEntity) {
        completeUserLogin(userEntity);
    }

    /**
     * Runs after the server accepts the code request: starts the base countdown, greys the button
     * and enables the code field.
     */
    private void onCodeSent(String result) {
        dismissLoadingDialog();
        // scheduleTick drives onCountdownTick and onCountdownFinished, which update the button
        // label.
        scheduleTick();
        codeButton.setTextColor(getApplicationContext().getResources().getColor(R.color.textColorHint));
        personLoginEtCode.setEnabled(true);
        ToastUtil.showCenteredToast("验证码发送成功");
    }

    /**
     * The validated code and uid from checkMsgCode go on to the phone-login request.
     */
    private void onCodeValidated(RspCodeValidate validate) {
        requestVerifyCode(validate.code, validate.uid);
    }

    private void handlePhoneLoginEntity(PhoneLoginEntity data) {
        saveLoginEntity(data);
    }

    private void onPhoneLoginResult(PhoneLoginEntity data) {
        dismissLoadingDialog();
        saveLoginEntity(data);
    }

    /**
     * Handles the bind query made after social authorization, which either sends the user to phone
     * binding or logs in with the bound tokens.
     */
    private void handleThreeBindResult(Resource result) {
        if (result.status == Resource.Status.SUCCESS) {
            threeIsBindEntity = (ThreeIsBindEntity) result.data;
            // A null entity or a user_id of 0 counts as not bound; the entity is still kept in
            // threeIsBindEntity for handlePhoneBind.
            if (threeIsBindEntity == null || threeIsBindEntity.user_id == 0) {
                // not bound yet, open the phone bind page
                dismissLoadingDialog();
                // Passes the social profile saved in onAuthComplete on to the bind page.
                PhoneBindActivity.start(this, shareUserInfo);
            } else {
                loginWithThreeBind(threeIsBindEntity);
            }
        } else {
            dismissLoadingDialog();
            showToast(result.message);
        }
    }

    /**
     * Runs after loadVerification; it either stops with a device-limit toast or loads user info,
     * whose result reaches handleUserResult.
     */
    private void handleVerifyResult(Resource result) {
        if (result.status == Resource.Status.SUCCESS) {
            VerificationEntity data = (VerificationEntity) result.data;
            String phone = personLoginEtPhone.getText().toString();
            // The toast appears only when all three hold: the phone text lacks "0586", serverType
            // is 1 and data.result is 0; any other case goes on to loadUserInfo.
            if (!phone.contains("0586") && ServerHost.serverType==1 && data.result == 0) {
                dismissLoadingDialog();
                showToast("登录设备超过上限！");
            } else {
                loginViewModel.loadUserInfo();
            }
        } else {
            dismissLoadingDialog();
            showToast(result.message);
        }
    }

    /**
     * Keeps the loaded user in the userEntity field, which completeLoginWithUser reads.
     */
    private void handleUserResult(Resource result) {
        if (result.status == Resource.Status.SUCCESS) {
            userEntity = (UserEntity) result.data;
            completeLoginWithUser();
        } else {
            dismissLoadingDialog();
            showToast(result.message);
        }
    }

    /**
     * Fed by LoginTask: success continues to loadVerification, and failure shows the message
     * stored in the Resource.
     */
    private void handleStatusResult(Resource result) {
        if (result.status == Resource.Status.SUCCESS) {
            onLoginSuccess();
        } else {
            dismissLoadingDialog();
            showToast(result.message);
        }
    }

    /**
     * Logs the user in, saves the phone text for the next visit, then moves to the main page.
     */
    private void completeUserLogin(UserEntity data) {
        App.loginUser(data);
        DeviceIdUtil.setPref(getApplicationContext(), prefsKey, personLoginEtPhone.getText().toString());
        goToMainPage();
    }

    /**
     * A result without an openId cannot be bound, so the chain stops with a toast; otherwise the
     * credentials are sent to the view model.
     */
    @Override
    public void onAuthComplete(com.umeng.socialize.bean.SHARE_MEDIA platform, ShareUserInfo info) {
        if (TextUtils.isEmpty(info.openId)) {
            showToast("缺少openId");
        } else {
            // Blanks the stored login name, because a social login has no phone account;
            // saveLoginEntity fills it on phone logins.
            DeviceIdUtil.setPref(appContext, "KEY_COMMON_LOGINNAME", "");
            shareUserInfo = info;
            showLoading();
            loginViewModel.bindWithCredentials(info.openId, info.credential);
        }
    }

    /**
     * Both failure callbacks dismiss the loading shown before shareHelper.login and show a toast.
     */
    @Override
    public void onAuthError() {
        dismissLoadingDialog();
        showToast("登录请求错误");
    }

    @Override
    public void onAuthCancel() {
        dismissLoadingDialog();
        showToast("登录取消");
    }

    /**
     * Turns a bind result into a stored token, as saveLoginEntity does but without an account
     * name, then continues to loadVerification.
     */
    private void loginWithThreeBind(ThreeIsBindEntity data) {
        try {
            TokenEntity token = new TokenEntity();
            token.access_token = data.token;
            token.user_id = data.user_id;
            token.expires_in = data.expires_in;
            token.refresh_token = data.refresh_token;
            token.token_type = data.token_type;
            token.accessLogin = 1;
            // The timestamp is in seconds, for example 1,700,000,000,123 ms becomes 1,700,000,000.
            token.currentTimestamp = System.currentTimeMillis() / 1000;
            // Saved to the database first; if that throws DbException, TokenHelper is not called
            // and the chain stops with a toast.
            OauthDbManager.getInstance(database).saveToken(token);
            OauthApplicationLike.TokenHelper.saveToken(getApplicationContext(), true, token);
            loginViewModel.loadVerification();
        } catch (DbException e) {
            e.printStackTrace();
            dismissLoadingDialog();
            showToast("登录请求错误");
        }
    }

    /**
     * Filled by handleUserResult just before completeLoginWithUser reads it.
     */
    private UserEntity userEntity;

    /**
     * Dismisses the loading and logs the user in; unlike completeUserLogin, it saves the phone
     * only when the field is not empty.
     */
    private void completeLoginWithUser() {
        App.loginUser(userEntity);
        if (!TextUtils.isEmpty(personLoginEtPhone.getText().toString())) {
            DeviceIdUtil.setPref(getApplicationContext(), prefsKey, personLoginEtPhone.getText().toString());
        }
        dismissLoadingDialog();
        goToMainPage();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the social SDK so the authorization started by
        // shareHelper.login can finish.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds "同意" plus the app name plus a fixed suffix, and makes three parts of the suffix
     * clickable for the agreement, privacy and child-privacy pages.
     */
    private void setAgreementText(TextView tv, int color) {
        String text = "同意" + getApplication().getResources().getString(R.string.app_name);
        // The span offsets below count characters of this fixed suffix, so changing its text means
        // changing those offsets too.
        SpannableStringBuilder spannableString = new SpannableStringBuilder(text + "用户协议和隐私政策&儿童用户隐私政策");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            @SensorsDataInstrumented
            public void onClick(@NonNull View widget) {
                PolicyPageUtil.openUserAgreement(LoginActivity.this);
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(color);
                ds.setUnderlineText(true);
            }
        };

        // With a 4-character app name, text has 6 characters, so the first span covers [6, 10),
        // the 4-character user agreement.
        int start = text.length();
        int end = start + 4;

        spannableString.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            @SensorsDataInstrumented
            public void onClick(@NonNull View widget) {
                PolicyPageUtil.openPrivacyPolicy(LoginActivity.this);
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(color);
                ds.setUnderlineText(true);
            }
        };

        // Skips the one-character joiner, so with the same example the privacy span covers [11,
        // 15).
        start = end + 1;
        end = start + 4;
        spannableString.setSpan(clickableSpan1, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            @SensorsDataInstrumented
            public void onClick(@NonNull View widget) {
                PolicyPageUtil.openChildPrivacy(LoginActivity.this);
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(color);
                ds.setUnderlineText(true);
            }
        };

        // Skips the "&" and covers the last 8 characters; in the example that is [16, 24), which
        // ends at the full length 6 + 18.
        start = end + 1;
        end = start + 8;
        spannableString.setSpan(clickableSpan2, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv.setMovementMethod(LinkMovementMethod.getInstance());//设置点击文字响应参数
        // A fully transparent highlight, so tapping a link leaves no colored background.
        tv.setHighlightColor(0x00000000);
        tv.setText(spannableString);
    }

    /**
     * Checks the trimmed phone and asks the view model to send a code; the result arrives in
     * onCodeSent.
     */
    private void requestSmsCode() {
        String phone = personLoginEtPhone.getText().toString().trim();
        if (!PhoneUtil.isValidPhone(phone)) {
            showToast("请输入有效的手机号码");
            return;
        }
        SensorsTrackHelper.trackClickSendVerificationCode(1);
        // Type 15 is used both here and in loginWithSmsCode.
        ReqPerson req = new ReqPerson();
        req.type = 15;
        req.phone = phone;
        showLoading();
        loginViewModel.applyRegister(req);
    }

    /**
     * Checks the trimmed phone and code, then has the view model validate the code;
     * codeValidateResult continues the chain.
     */
    private void loginWithSmsCode() {
        String phone = personLoginEtPhone.getText().toString().trim();
        String code = personLoginEtCode.getText().toString().trim();
        if (!PhoneUtil.isValidPhone(phone)) {
            showToast("请输入有效的手机号码");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            showToast("请输入验证码");
            return;
        }
        ReqPerson req = new ReqPerson();
        req.phone = phone;
        req.code = code;
        req.type = 15;
        showLoading();
        loginViewModel.checkMsgCode(req);
    }

    /**
     * Requests the phone-login tokens for the validated code, which come back through
     * phoneLoginResult or phoneLoginData.
     */
    private void requestVerifyCode(String verifyCode, int uid) {
        loginViewModel.requestPhoneLogin(verifyCode, uid);
    }

    /**
     * Stores the phone-login tokens the same way as loginWithThreeBind, and also records the
     * trimmed phone as the account and login name.
     */
    private void saveLoginEntity(PhoneLoginEntity data) {
        try {
            TokenEntity token = new TokenEntity();
            token.access_token = data.token;
            token.user_id = data.user_id;
            token.expires_in = data.expires_in;
            token.refresh_token = data.refresh_token;
            token.token_type = data.token_type;
            token.accessLogin = 1;
            token.currentTimestamp = System.currentTimeMillis() / 1000;
            // The account is taken from the phone field at save time, so it is whatever the field
            // holds when the response arrives.
            token.account = personLoginEtPhone.getText().toString().trim();
            DeviceIdUtil.setPref(this, "KEY_COMMON_LOGINNAME", token.account);
            OauthDbManager.getInstance(database).saveToken(token);
            OauthApplicationLike.TokenHelper.saveToken(getApplicationContext(), true, token);
            onLoginSuccess();
        } catch (Exception e) {
            dismissLoadingDialog();
            showToast("登录请求错误");
        }
    }

    /**
     * Base countdown hook; shows the remaining seconds on the get-code button, for example 60
     * gives "重新获取（60s）".
     */
    @Override
    protected void onCountdownTick(int second) {
        codeButton.setText("重新获取（" + second + "s" + "）");
    }

    /**
     * Delivered on the main thread; it retries the bind login with the entity stored by
     * handleThreeBindResult, and nothing happens if no bind query has succeeded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlePhoneBind(BooleanFlag flag) {
        if (threeIsBindEntity != null) {
            showLoading();
            loginWithThreeBind(threeIsBindEntity);
        }
    }

    /**
     * Restores the label and blue color when the countdown ends, so the button looks active again.
     */
    @Override
    protected void onCountdownFinished() {
        codeButton.setText("获取验证码");
        codeButton.setTextColor(getApplicationContext().getResources().getColor(R.color.textColorPrimaryBlue));
    }

    /**
     * Creates the requester once and asks for both storage permissions as one combined result.
     */
    private void requestPermissions() {
        if (permissionRequester == null) {
            permissionRequester = new RxPermissions(this);
        }
        // requestEachCombined emits a single Permission that is granted only when both permissions
        // are granted.
        permissionRequester.requestEachCombined(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(permission -> onPermissionResult(permission));
    }

    /**
     * When permission is granted and a user is already logged in, it jumps to the main activity
     * and then creates the .nomedia marker in the storage directory.
     */
    private void onPermissionResult(Permission permission) throws Exception {
        if (permission.granted) {
            if (App.isLogin()) {
                goToMainActivity();
            }
            createNoMediaFile(DensityUtil.getStorageDir() + "/zhljjqkstu/");
        } else {
            showPermissionDialog();
        }
    }

    /**
     * 创建系统媒体扫描不扫描的.nomedia标识
     */
    private void createNoMediaFile(String parent) {
        try {
            if (!TextUtils.isEmpty(parent)) {
                String path;
                // Adds the separator only when it is missing: both "a/b/" and "a/b" give
                // "a/b/.nomedia".
                if (parent.endsWith("/")) {
                    path = parent + ".nomedia";
                } else {
                    path = parent + "/.nomedia";
                }
                File noMediaFile = new File(path);
                // Creates missing parent directories first, because createNewFile fails when the
                // parent does not exist.
                if (!noMediaFile.getParentFile().exists()) {
                    noMediaFile.getParentFile().mkdirs();
                }
                if (!noMediaFile.exists()) {
                    noMediaFile.createNewFile();
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Asks the user to grant storage in the system settings; the dialog cannot be dismissed by
     * tapping outside, so the user must choose a button.
     */
    private void showPermissionDialog() {
        // Returns early while a dialog from an earlier denial is still showing.
        if(permissionDialog != null && permissionDialog.getDialog() != null && permissionDialog.getDialog().isShowing()) {
            return;
        }
        ComDialog dialog = new ComDialog();
        dialog.title = "提示";
        dialog.content = getString(R.string.request_permission_setting, getString(R.string.app_name), "存储空间");
        dialog.left = "取消";
        dialog.right = "设置";

        permissionDialog = CommonCenterDialog.newInstance(dialog);
        permissionDialog.setItemClickListener((v, fragment) -> onPermissionAction(v, fragment));
        permissionDialog.setCancelable(false);
        // A tag made from the current time gives each shown dialog its own tag.
        permissionDialog.show(getSupportFragmentManager(), String.valueOf(System.currentTimeMillis()));
    }

    /**
     * The left button only closes the dialog; the right button also opens this app's settings
     * page.
     */
    private void onPermissionAction(View view, DialogFragment fragment) {
        if (view.getId() == R.id.tv_left) {
            fragment.dismiss();
        } else if (view.getId() == R.id.tv_right) {
            fragment.dismiss();
            // The "package:" URI points the settings screen at this app's own package.
            Uri uri = Uri.parse("package:" + getPackageName());
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
            startActivity(intent);
        }
    }

    /**
     * Used when a user is already logged in; unlike goToMainPage, it posts no login event and sets
     * no analytics identity.
     */
    private void goToMainActivity() {
        MainActivity.start(this);
        finish();
    }

}
