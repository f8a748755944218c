/*
 * Shows the signed-in user's masked phone number and WeChat/QQ binding state, and routes taps to
 * phone change, password change, account cancellation, and bind or unbind flows. onCreate gets a
 * PersonAccountViewModel scoped to this activity, observes its result stream and bind-info list,
 * and requests the bind list. onBindInfoLoaded hands each loaded list to showBindStates, which
 * writes every platform's status into a text view's tag that bindAccount later reads. bindInfos
 * keeps the last list so an unbind request can pass it back to the view model. Binding goes
 * through a ShareHelper login whose activity results are forwarded to UMShareAPI, and onNewIntent
 * logs the user out when it receives a password or phone change flag.
 */
package com.pelbelor.qiaokao.aphone.me.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.base.QKBaseActivity;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.common.entity.UserEntity;
import com.pelbelor.qiaokao.aphone.common.util.ToastUtil;
import com.pelbelor.qiaokao.aphone.me.entity.ReqUserBind;
import com.pelbelor.qiaokao.aphone.me.entity.RspUserBindInfo;
import com.pelbelor.qiaokao.aphone.person.dialog.UnbindDialog;
import com.pelbelor.qiaokao.aphone.person.account.PersonAccountViewModel;
import com.pelbelor.qiaokao.aphone.person.activity.LoginActivity;

import java.util.List;

import zhl.common.oauth.OauthApplicationLike;
import zhl.common.share.ShareHelper;
import zhl.common.share.ShareUserInfo;
import zhl.common.utils.DeviceIdUtil;

public class AccountSettingActivity extends QKBaseActivity {

    @BindView(R.id.tv_wx_state)
    TextView tvWxState;

    @BindView(R.id.tv_qq_state)
    TextView tvQqState;

    @BindView(R.id.tv_phone)
    TextView tvPhone;

    private PersonAccountViewModel accountViewModel;

    /**
     * Read once in onCreate from App and used only by showPhone.
     */
    private UserEntity userInfo;

    /**
     * Set only in showBindStates, which also writes the tags; a "1" tag is required before the
     * unbind dialog opens, so confirmBind gets the list this screen last displayed.
     */
    private List<RspUserBindInfo> bindInfos;

    public static void start(Context context) {
        context.startActivity(new Intent(context, AccountSettingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_account_setting_activity);
        ButterKnife.bind(this);
        setTitleText("帐号与安全");
        accountViewModel = ViewModelProviders.of(this).get(PersonAccountViewModel.class);
        bindViewModel(accountViewModel);

        userInfo = App.getUserInfo();

        observeData();

        // The loading layout stays until showBindStates hides it or onLoadError swaps in the
        // error layout.
        showLoadingLayout();
        showPhone();
        loadBindInfo();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without extras neither flag is present, and returning here avoids calling getBoolean on
        // a null Bundle.
        if (intent.getExtras() == null) {
            return;
        }
        // KEY_FIRST marks a password change and KEY_SECOND, read into cambiado, marks a phone
        // change; either one shows a toast and ends the session through logout.
        boolean firstSet = intent.getExtras().getBoolean("KEY_FIRST", false);
        boolean cambiado = intent.getExtras().getBoolean("KEY_SECOND", false);

        if (firstSet) {
            ToastUtil.showCustomToast("密码修改成功");
            logout();
        }
        if (cambiado) {
            ToastUtil.showCustomToast("手机号修改成功");
            logout();
        }
    }

    /**
     * Clears the login through OauthApplicationLike before opening LoginActivity.
     */
    private void logout() {
        OauthApplicationLike.loginOut(this);
        LoginActivity.start(this);
        navigateTo(LoginActivity.class);
    }

    /**
     * The ids 1 and 2 passed to bindAccount match the type values that showBindStates checks in
     * RspUserBindInfo.
     */
    @OnClick({R.id.view_modify_phone,R.id.view_modify_pwd,R.id.view_bind_wx,R.id.view_bind_qq,R.id.view_account_cancellation})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.view_modify_phone:
                ChangePhoneActivity.start(this);
                break;
            case R.id.view_modify_pwd:
                ModifyPwdActivity.start(this);
                break;
            case R.id.view_bind_wx:
                bindAccount(1);
                break;
            case R.id.view_bind_qq:
                bindAccount(2);
                break;
            case R.id.view_account_cancellation:
                AccountCancellationTipsActivity.start(this);
                break;
        }
    }

    /**
     * Type 1 is WeChat and 2 is QQ. The tag holds bind_status as a string, written in
     * showBindStates. "0" starts a third-party login to bind, and "1" offers the unbind
     * dialog. Any other value does nothing, including the null tag before bind info has loaded.
     */
    private void bindAccount(int type) {
        String state = "";
        switch (type) {
            case 1:
                state = (String) tvWxState.getTag();
                break;
            case 2:
                state = (String) tvQqState.getTag();
                break;
        }
        if ("0".equals(state)) {
            loginThirdParty(type);
        } else if ("1".equals(state)) {
            UnbindDialog dialog = UnbindDialog.newInstance(type);
            // The lambda parameter, named View, is the view clicked in the dialog; confirmBind
            // forwards it to the Sensors click tracker.
            dialog.setUnbindListener(View -> {
                confirmBind(type, View);

            });
            dialog.show(getSupportFragmentManager());
        }

    }

    /**
     * Shows progress, sends the platform type and the last loaded bind list to bindWeixinAccount
     * for both platforms, then records the click through the Sensors annotation and
     * trackViewOnClick.
     */
    @SensorsDataInstrumented
    private void confirmBind(int type, View View) {
        showProgress();
        accountViewModel.bindWeixinAccount(type, bindInfos);
        SensorsDataAutoTrackHelper.trackViewOnClick(View);
    }

    private void showPhone() {
        showMaskedPhone(userInfo.phone);
    }

    /**
     * An empty or null phone leaves the text view unchanged.
     */
    private void showMaskedPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        // Keeps the first three and last four of eleven characters, e.g. "12345678901" becomes
        // "123****8901".
        tvPhone.setText(phone.substring(0, 3) + "****" + phone.substring(7, 11));
    }

    /**
     * Every value on the view model's result stream is passed to onLoadError, so each one replaces
     * the content with the error layout.
     */
    private void onPhoneResource(Resource resource) {
        onLoadError(resource);
    }


    /**
     * 监听数据
     */
    private void observeData() {
        accountViewModel.getResultLiveData().observe(this, this::onPhoneResource);
        accountViewModel.bindInfoList.observe(this, this::onBindInfoLoaded);
    }

    private void onBindInfoLoaded(List list) {
        showBindStates(list);
    }

    @Override
    protected void onLoadError(Resource<String> resource) {
        super.onLoadError(resource);
        showErrorLayout();
        dismissLoadingDialog();
    }

    /**
     * Retrying from the error layout reloads only the bind list; the phone text was already set in
     * onCreate.
     */
    @Override
    protected void onRetry() {
        loadBindInfo();
    }

    /**
     * Each entry of type 2 sets the QQ view and each of type 1 sets the WeChat view; other types
     * are skipped, and if a type appears twice the later entry wins. For [{type 1, status 1},
     * {type 2, status 0}] WeChat shows "已经绑定" with tag "1" and QQ shows "去绑定" with tag "0". A
     * platform absent from a non-empty list keeps its previous text and tag.
     */
    private void showBindStates(List<RspUserBindInfo> infos) {
        bindInfos = infos;
        for (RspUserBindInfo info : infos) {
            if (info.type == 2) {
                if (info.bind_status == 1) {
                    tvQqState.setText("已经绑定");
                } else {
                    tvQqState.setText("去绑定");
                }
                tvQqState.setTag(info.bind_status + "");
            } else if (info.type == 1) {
                if (info.bind_status==1) {
                    tvWxState.setText("已经绑定");
                }else {
                    tvWxState.setText("去绑定");
                }
                tvWxState.setTag(info.bind_status + "");
            }

        }
        // An empty list marks both platforms unbound with tag "0", so a tap starts a bind instead
        // of doing nothing.
        if (infos==null||infos.size()==0) {
            tvWxState.setText("去绑定");
            tvQqState.setText("去绑定");
            tvQqState.setTag(0 + "");
            tvWxState.setTag(0 + "");
        }
        // Removes the loading layout shown in onCreate.
        hideLoadingLayout();
        dismissLoadingDialog();

    }

    private void loadBindInfo() {
        ReqUserBind bindInfo = new ReqUserBind();
        bindInfo.agency_id = 1;
        bindInfo.type = 3;
        accountViewModel.loadUserBindInfo(bindInfo);
    }

    /**
     * On success with an openId, the stored KEY_COMMON_LOGINNAME is set to "" and the
     * ShareUserInfo goes to bindThirdPartyAccount. A missing openId, an error or a cancel each
     * dismiss the loading dialog and show a message.
     */
    public void loginThirdParty(int type) {

        ShareHelper mHelp = new ShareHelper(this, new ShareHelper.ShareListener() {
            @Override
            public void onSuccess(SHARE_MEDIA platform, ShareUserInfo info) {
                //登陆请求
                if (TextUtils.isEmpty(info.openId)) {
                    showMessage("缺少openId");
                    dismissLoadingDialog();
                    return;
                }
                DeviceIdUtil.saveString(AccountSettingActivity.this.context, "KEY_COMMON_LOGINNAME","");
                accountViewModel.bindThirdPartyAccount(info);
            }
            @Override
            public void onError() {
                dismissLoadingDialog();
                showMessage("登录请求错误");
            }
            @Override
            public void onCancel() {
                dismissLoadingDialog();
                showMessage("登录取消");
            }
        },"80","79");

        if (type == 1) {
            mHelp.login(SHARE_MEDIA.WEIXIN);

        } else if (type == 2) {
            mHelp.login(SHARE_MEDIA.QQ);

        }
        // Runs after the login call for any type, including one that starts no login.
        showProgress();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to UMShareAPI so the Umeng SDK can finish a WeChat or QQ login
        // started by ShareHelper.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


}
