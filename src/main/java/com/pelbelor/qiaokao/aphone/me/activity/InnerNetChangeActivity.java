/*
 * Lets the user pick a server environment, view its native API address and edit its web host, then
 * save, or open a typed test URL in a web page. Type 1 is the release tab, 2 the developer tab and
 * 3 the debug tab. onCreate highlights the tab that matches ServerHost.envType. selectEnv keeps
 * exactly one tab highlighted and records its type. Saving persists the web address and type to
 * preferences and updates ServerHost for the running process. It then logs out and leaves only
 * LoginActivity open.
 */
package com.pelbelor.qiaokao.aphone.me.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.activity.ComPracticeActivity;
import com.pelbelor.qiaokao.aphone.common.base.QKBaseActivity;
import com.pelbelor.qiaokao.aphone.common.ui.webview.WebEntity;
import com.pelbelor.qiaokao.aphone.common.util.PrefsUtil;
import com.pelbelor.qiaokao.aphone.person.activity.LoginActivity;

import zhl.common.utils.ServerHost;

/**
 * @describe H5内网地址配置/址类切换
 */
public class InnerNetChangeActivity extends QKBaseActivity {

    @BindView(R.id.btn_inner_net_save)
    Button btnInnerNetSave;
    @BindView(R.id.et_web_test_url)
    EditText etWebTestUrl;
    @BindView(R.id.tv_address_native)
    TextView tvAddressNative;
    @BindView(R.id.tv_address_web)
    EditText tvAddressWeb;
    @BindView(R.id.tv_debug)
    TextView tvDebug;
    @BindView(R.id.tv_developer)
    TextView tvDeveloper;
    @BindView(R.id.tv_release)
    TextView tvRelease;

    /**
     * Always 1, 2 or 3, set only by selectEnv. saveEnv stores it as the environment type.
     */
    private int selectedEnv;
    /**
     * Lets selectEnv reset the previous tab's colors and ignore repeat taps on the current one.
     */
    private TextView selectedTab;       // 被选中tab


    public static void start(Context context) {
        Intent i = new Intent(context, InnerNetChangeActivity.class);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_inner_net_change_activity);
        ButterKnife.bind(this);
        setTitleText("网络环境切换");

        // Any envType other than 1 or 2 is shown as the debug tab, type 3.
        if (ServerHost.envType == 1) {
            selectEnv(tvRelease, 1);
        } else if (ServerHost.envType == 2) {
            selectEnv(tvDeveloper, 2);
        } else {
            selectEnv(tvDebug, 3);
        }
    }

    @OnClick({R.id.tv_debug, R.id.tv_developer, R.id.tv_release, R.id.btn_inner_net_save, R.id.btn_web_test_skip})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_debug:
                selectEnv(tvDebug, 3);
                break;
            case R.id.tv_developer:
                selectEnv(tvDeveloper, 2);
                break;
            case R.id.tv_release:
                selectEnv(tvRelease, 1);
                break;
            case R.id.btn_inner_net_save:
                saveEnv();
                break;
            case R.id.btn_web_test_skip:
                openTestUrl();
                break;
        }
    }

    private void openTestUrl() {
        String url = etWebTestUrl.getText().toString();
        // Empty input is ignored. Any other text is handed to the web page unchanged.
        if (!TextUtils.isEmpty(url)) {
            ComPracticeActivity.start(this, new WebEntity(url));
        }
    }

    private void saveEnv() {
        // The edited web address is persisted whatever the type. In memory it replaces only the
        // host of the selected environment.
        PrefsUtil.setWebUrl(getApplicationContext(), tvAddressWeb.getText().toString());
        PrefsUtil.setAppType(getApplicationContext(), selectedEnv);
        ServerHost.envType = selectedEnv;
        if (selectedEnv == 1) {
            ServerHost.releaseWebHost = tvAddressWeb.getText().toString();
        } else if (selectedEnv == 2) {
            ServerHost.developerWebHost = tvAddressWeb.getText().toString();
        } else if (selectedEnv == 3) {
            ServerHost.debugWebHost = tvAddressWeb.getText().toString();
        }
        // After logout the stack is cleared down to LoginActivity, so the user signs in again with
        // the new environment settings.
        App.loginOut();
        LoginActivity.start(this);
        finishAllExcept(LoginActivity.class);
    }

    private void selectEnv(TextView tab, int type) {
        // Tapping the tab that is already selected returns before the fields are refilled, so
        // unsaved edits in the web address field survive.
        if (selectedTab == tab) {
            return;
        }
        if (selectedTab != null) {
            selectedTab.setTextColor(getApplicationContext().getResources().getColor(R.color.textColorSecondary));
            selectedTab.setBackgroundResource(R.drawable.common_button_gray);
        }
        this.selectedEnv = type;
        tab.setTextColor(getApplicationContext().getResources().getColor(R.color.textColorPrimary));
        tab.setBackgroundResource(R.drawable.common_button_bg);
        selectedTab = tab;
        // Native addresses are fixed per type and shown read-only. The web field is reloaded from
        // ServerHost, so switching tabs discards unsaved edits.
        String nativeAddress = null;
        String webAddress = null;
        switch (type) {
            case 1:
                nativeAddress = "https://service.example/api";
                webAddress = ServerHost.releaseWebHost;
                break;
            case 2:
                nativeAddress = "http://203.0.113.10:8085/app/api";
                webAddress = ServerHost.developerWebHost;
                break;
            case 3:
                nativeAddress = "http://203.0.113.20:8113/d225-8085";
                webAddress = ServerHost.debugWebHost;
                break;
        }
        tvAddressNative.setText(nativeAddress);
        tvAddressWeb.setText(webAddress);
    }

}
