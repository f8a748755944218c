/*
 * Lists the accounts linked to the signed-in user in a two-column grid and lets the user switch to
 * one, unbind one, or add one. Work is driven by request ids whose results all arrive in onSuccess
 * or onFailure. 10005 loads the list. 10006 unbinds an account. 10007 switches account and starts
 * a chain: store the new token, then 112 device check, then 132 user details, then 121 member
 * info. The chain ends by logging in the fetched user and relaunching through SplashActivity. Most
 * failures in that chain log out to LoginActivity. EventBus events from the bind screen either
 * trigger a switch or reload the list.
 */
package com.pelbelor.qiaokao.aphone.me.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qiyukf.unicorn.api.Unicorn;
import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.activity.SplashActivity;
import com.pelbelor.qiaokao.aphone.common.download.DownloadManager;
import com.pelbelor.qiaokao.aphone.common.download.DownloadState;
import com.pelbelor.qiaokao.aphone.common.base.QKBaseActivity;
import com.pelbelor.qiaokao.aphone.common.entity.UserEntity;
import com.pelbelor.qiaokao.aphone.common.entity.UserMemberEntity;
import com.pelbelor.qiaokao.aphone.common.entity.VerificationEntity;
import com.pelbelor.qiaokao.aphone.common.ui.LoadingLayout;
import com.pelbelor.qiaokao.aphone.common.util.CustomerServiceUtils;
import com.pelbelor.qiaokao.aphone.common.util.LogHelper;
import com.pelbelor.qiaokao.aphone.common.util.ScoreAdjust;
import com.pelbelor.qiaokao.aphone.common.util.SensorsTrackHelper;
import com.pelbelor.qiaokao.aphone.me.adapter.ExchangeUserAdapter;
import com.pelbelor.qiaokao.aphone.me.dialog.UnbindDialog;
import com.pelbelor.qiaokao.aphone.me.entity.UserLoginInfo;
import com.pelbelor.qiaokao.aphone.me.eventbus.BindUserEvent;
import com.pelbelor.qiaokao.aphone.me.eventbus.UpdateUserEvent;
import com.pelbelor.qiaokao.aphone.person.activity.LoginActivity;
import com.pelbelor.qiaokao.aphone.person.entity.PhoneLoginEntity;
import com.pelbelor.qiaokao.aphone.person.eventbus.LoginChangedEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zhl.common.base.BaseActivity;
import zhl.common.oauth.OauthApplicationLike;
import zhl.common.oauth.OauthDbManager;
import zhl.common.oauth.TokenEntity;
import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.Response;
import zhl.common.utils.DeviceIdUtil;
import zhl.common.utils.ServerHost;

/**
 * @describe 账号列表
 */
public class ExchangeAccountActivity extends QKBaseActivity implements BaseQuickAdapter.OnItemChildClickListener, RequestCallback {

    @BindView(R.id.rv_exchange_account)
    RecyclerView rvExchangeAccount;
    @BindView(R.id.plat_loading_view)
    LoadingLayout platLoadingView;
    private ExchangeUserAdapter userAdapter;
    private List<UserLoginInfo> loginInfos;
    /**
     * With zero or one entries, showAccountList appends a single add-account tile, so the grid
     * never shows fewer than two cells.
     */
    private static final int MIN_ACCOUNTS = 2;          // 最小多账号列表数量
    /**
     * Filled by request 132 and completed with member info by 121, so it is only valid during the
     * switch chain.
     */
    private UserEntity userEntity;

    /**
     * Same rule as other start helpers: NEW_TASK is added when launching from a context that is
     * not a BaseActivity.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ExchangeAccountActivity.class);
        if (!(context instanceof BaseActivity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitleLine = false;
        setContentView(R.layout.exchange_account_activity);
        ButterKnife.bind(this);
        // Registered before any request is sent so that BindUserEvent and UpdateUserEvent reach
        // this screen; onDestroy unregisters it.
        EventBus.getDefault().register(this);

        initViews();
        initData();
    }

    private void initViews() {
        setTitleText("切换账号");
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
        rvExchangeAccount.setLayoutManager(gridLayoutManager);
        // Starts with no data; showAccountList supplies the list once 10005 succeeds.
        userAdapter = new ExchangeUserAdapter(R.layout.exchange_user_item, null);
        rvExchangeAccount.setAdapter(userAdapter);
        userAdapter.setOnItemChildClickListener(this);
    }

    private void initData() {
        initLoadingLayout();
        requestAccountList();
    }

    private void requestAccountList() {
        // RequestFactory can return null for an id. In that case nothing is sent and the loading
        // layout is not shown.
        Request request = RequestFactory.create(10005);
        if (null != request) {
            execute(request, this);
            showLoadingLayout();
        }
    }

    /**
     * Tags each real entry: login_type 1 for the signed-in uid and 0 for every other uid. Entries
     * already typed 2 (the add tile) are left alone. The current account is swapped to index 0,
     * and the element it displaces has already been visited. Example: uids [5,7,9] with current 7.
     * At i=0, 5 gets type 0. At i=1, 7 gets type 1 and the list becomes [7,5,9]. At i=2, 9 gets
     * type 0.
     */
    private void showAccountList() {
        for (int i = 0; i < loginInfos.size(); i++) {
            UserLoginInfo loginInfo = loginInfos.get(i);
            if (loginInfo.login_type != 2) {
                if (loginInfo.uid == App.getUserId()) {
                    loginInfo.login_type = 1;
                    Collections.swap(loginInfos, i, 0);
                } else {
                    loginInfo.login_type = 0;
                }
            }
        }

        // Example: one returned account gives [current, add]; two or more accounts get no add
        // tile.
        if (loginInfos.size() < MIN_ACCOUNTS) {
            UserLoginInfo loginInfo = new UserLoginInfo();
            loginInfo.login_type = 2;
            loginInfo.real_name = "添加账号";
            loginInfos.add(loginInfo);
        }
        LogHelper.debug("yy----exchange list:" + loginInfos);
        userAdapter.setNewData(loginInfos);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Relies on positions in loginInfos matching the adapter's rows, since both come from the
        // list handed over in showAccountList.
        UserLoginInfo loginInfo = loginInfos.get(position);
        if (null == loginInfo) {
            return;
        }

        // Type 1, the current account, has no case, so tapping it does nothing. For type 0, the
        // tv_tip child opens the unbind dialog and any other child switches to that account. Type
        // 2, the add tile, opens BindUserActivity.
        switch (loginInfo.login_type) {
            case 0:
                if (view.getId() == R.id.tv_tip) {           // 解绑
                    UnbindDialog dialog = UnbindDialog.newInstance(loginInfo);
                    dialog.show(getSupportFragmentManager());
                    dialog.setListener(new UnbindDialog.UnbindListener() {
                        @Override
                        public void onConfirm(UserLoginInfo loginInfo) {
                            // The result returns as 10006 in onSuccess, which toasts and posts a
                            // BindUserEvent that makes this screen reload the list.
                            Request request = RequestFactory.create(10006, String.valueOf(loginInfo.uid));
                            if (null != request) {
                                execute(request, ExchangeAccountActivity.this);
                            }
                        }

                        @Override
                        public void onExit() {

                        }
                    });
                    return;
                }
                switchAccount(loginInfo.uid);
                break;
            case 2:
                BindUserActivity.start(this);
                break;
        }
    }

    /**
     * Starts the switch chain 10007 → 112 → 132 → 121. The loading dialog stays up until the app
     * restarts or a logout hides it.
     */
    private void switchAccount(long uid) {
        Request request = RequestFactory.create(10007, String.valueOf(uid));
        if (null != request) {
            execute(request, this);
            showLoadingDialog("切换账号中");
        }
    }

    /**
     * A type-1 event with a positive uid is a newly bound account to switch to. Every other event,
     * including the one posted after unbinding, reloads the list without showing the loading
     * layout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BindUserEvent event) {
        if (null == event) {
            return;
        }

        if (event.type == 1 && event.uid > 0) {
            switchAccount(event.uid);
        } else {
            Request request = RequestFactory.create(10005);
            if (null != request) {
                execute(request, this);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateUserEvent event) {
        if (null != event) {
            showToast("切换成功");
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onSuccess(Request request, Response response) {
        if (response.isSuccess()) {
            switch (request.getId()) {
                case 10005:        // 获取登录账号列表
                    // A null list becomes an empty list, so showAccountList still adds the "add
                    // account" entry.
                    loginInfos = (List<UserLoginInfo>) response.getData();
                    if (null == loginInfos) {
                        loginInfos = new ArrayList<>();
                    }
                    hideLoadingLayout();
                    showAccountList();
                    break;
                case 10006:                  // 解绑
                    showToast("解绑成功");
                    EventBus.getDefault().post(new BindUserEvent(2));
                    break;
                case 10007:                  // 切换账号
                    // Copies the login response into a TokenEntity, with currentTimestamp in whole
                    // seconds. It then stores the token in the OAuth database and the token store,
                    // so request 112 and later requests run as the new account. A null body or any
                    // thrown exception logs out instead.
                    try{
                        PhoneLoginEntity loginEntity = (PhoneLoginEntity) response.getData();
                        if(null != loginEntity){
                            TokenEntity tokenEntity = new TokenEntity();
                            tokenEntity.access_token = loginEntity.token;
                            tokenEntity.user_id = loginEntity.user_id;
                            tokenEntity.expires_in = loginEntity.expires_in;
                            tokenEntity.refresh_token = loginEntity.refresh_token;
                            tokenEntity.token_type = loginEntity.token_type;
                            tokenEntity.accessLogin = 1;
                            tokenEntity.currentTimestamp = System.currentTimeMillis() / 1000;
                            tokenEntity.account = loginEntity.account;
                            DeviceIdUtil.putString(this, "KEY_COMMON_LOGINNAME", loginEntity.account);
                            OauthDbManager.getInstance(context).saveToken(tokenEntity);
                            OauthApplicationLike.TokenStore.update(getApplicationContext(), true, tokenEntity);
                            execute(RequestFactory.create(112), this);
                        }else {
                            logout();
                        }
                    }catch (Exception e){
                        logout();
                        e.printStackTrace();
                    }
                    break;
                case 112:
                    VerificationEntity result = (VerificationEntity) response.getData();
                    // Only envType 1 enforces the device limit: a result of 0 means too many
                    // devices and logs out. Every other result goes on to 132, and other
                    // environments skip the check entirely.
                    if (ServerHost.envType == 1) {
                        if (result.result == 0) {
                            showToast("登录设备超过上限！");
                            logout();
                        } else {
                            execute(RequestFactory.create(132), this);
                        }
                    } else {
                        execute(RequestFactory.create(132), this);
                    }
                    break;
                case 132:              // 获取用户详情
                    userEntity = (UserEntity) response.getData();
                    // Sent with argument 1. Its reply is attached to userEntity, so this must run
                    // only after 132 has set userEntity.
                    execute(RequestFactory.create(121, Integer.valueOf(1)), this);
                    break;
                case 121:
                    UserMemberEntity memberEntity = (UserMemberEntity) response.getData();
                    userEntity.memberInfo = memberEntity;
                    loginFetchedUser();
                    break;
            }
        } else {
            showToast(response.getMessage());
            // As onFailure, but 10006 has shown its toast and 10007 has saved no token yet.
            if (request.getId() == 10007) {
                hideLoadingDialog();
            } else if (request.getId() != 10006) {
                onFailure(request, response.getMessage());
            }
        }
    }

    @Override
    public void onFailure(Request request, String error) {
        switch (request.getId()) {
            case 10005:
                showErrorLayout();
                hideLoadingLayout();
                break;
            case 10006:
                showToast(error);
                break;
            default:
                logout();
                break;
        }
    }

    /**
     * Last step of a switch: installs the fetched user app-wide and calls ScoreAdjust.fetchRatios.
     * It then refreshes the customer-service SDK, which in turn restarts the app.
     */
    private void loginFetchedUser() {
        App.loginUser(userEntity);
        ScoreAdjust.fetchRatios();
        updateChatUser(false);
    }

    /**
     * Pushes the new user's consult options and user info to the Unicorn SDK before restarting, so
     * its session matches the switched account.
     */
    private void updateChatUser(boolean isLogout) {
        UserEntity userInfo = App.getUserInfo();
        Unicorn.updateOptions(CustomerServiceUtils.buildConsultOptions(userInfo));
        Unicorn.setUserInfo(CustomerServiceUtils.buildUserInfo(userInfo));
        restartApp();
    }

    /**
     * Closes every activity except SplashActivity and reports the login to SensorsTrackHelper only
     * when user_id is positive. It then relaunches through SplashActivity and finishes this
     * screen.
     */
    private void restartApp() {
        finishAllExcept(SplashActivity.class);
        if (App.getUserInfo().user_id > 0) {
            SensorsTrackHelper.login(String.valueOf(App.getUserInfo().user_id));
        }
        SplashActivity.start(this);
        finishWithoutAnimation();
    }

    /**
     * Zero transition animations. LoginChangedEvent is posted before finish, while this subscriber
     * is still registered.
     */
    private void finishWithoutAnimation() {
        overridePendingTransition(0, 0);
        EventBus.getDefault().post(new LoginChangedEvent());
        finish();
    }

    /**
     * Hides the dialog, clears the local session, signs out of the Unicorn SDK and releases and
     * clears all downloads. It then opens LoginActivity and finishes this screen.
     */
    private void logout() {
        hideLoadingDialog();
        App.loginOut(this);
        Unicorn.logout();
        Unicorn.updateOptions(null);

        DownloadManager.releaseAll();
        DownloadState.clearAll();
        LoginActivity.start(this);
        finish();
    }

    @Override
    protected void onRetry() {
        // Retry from the error layout repeats only the list request, which shows the loading
        // layout again.
        super.onRetry();
        requestAccountList();
    }
}
