/*
 * Startup screen that picks one of three paths when created: a first-run permission notice, an
 * advert or default splash for a user with an id above 0, or moving straight on. The delayed
 * handler message and the advert fragment's skip callback both end in openNextScreen. That method
 * opens the main screen or login depending on the stored user id, then finishes this activity.
 * Pending messages are dropped on destroy, so no route runs after the screen is gone.
 */
package com.pelbelor.qiaokao.aphone.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.base.QKBaseActivity;
import com.pelbelor.qiaokao.aphone.common.jump.AdvertFragment;
import com.pelbelor.qiaokao.aphone.common.util.AdvertHelper;
import com.pelbelor.qiaokao.aphone.common.util.PrefsUtil;
import com.pelbelor.qiaokao.aphone.person.activity.LoginActivity;

/***
 * 启动页面
 */
public class SplashActivity extends QKBaseActivity implements AdvertFragment.SkipListener {

    private TextView tvRecord;
    private AdvertHelper advertLoader;
    /**
     * The only msg.what value the handler acts on; other messages are ignored.
     */
    private int advertMessageId = 1;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == advertMessageId) {
                // 广告未开始/无广告/用户点击跳过则开启主页
                Fragment advertFragment = getSupportFragmentManager().findFragmentById(R.id.advert_container);
                // While the advert fragment is visible, the timer does nothing and leaving is left
                // to the fragment's skip callback.
                if (advertFragment == null || advertFragment.isHidden()) {
                    openNextScreen();
                }
            }
        }
    };

    public static void start(Context context) {
        context.startActivity(new Intent(context, SplashActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        tvRecord = findViewById(R.id.tv_record);
        if (PrefsUtil.isPerPromptFirstUser(getApplicationContext())) {
            findViewById(R.id.view_splash).setVisibility(View.VISIBLE);
            showPermissionUseDialog();
        } else if (App.getUserId() > 0) {
            // 用户处于登录状态才展示广告
            advertLoader = new AdvertHelper(this);
            boolean showAdvert = advertLoader
                    .showAdvertFragment(R.id.advert_container, getSupportFragmentManager());
            if (!showAdvert) {
                // 无广告则展示默认的启动页
                findViewById(R.id.view_splash).setVisibility(View.VISIBLE);
                tvRecord.setVisibility(View.VISIBLE);
                // After 2000 ms the handler checks again and, with no advert fragment in the
                // container, moves on.
                handler.sendEmptyMessageDelayed(advertMessageId, 2000);
            }
        } else {
            openNextScreen();
        }
        // The record text is set in every branch, including after openNextScreen has already
        // called finish.
        String record = getResources().getString(R.string.app_edu_record);
        if (!TextUtils.isEmpty(record)) {
            tvRecord.setText(record);
        }
    }

    private void openNextScreen() {
        // Reads user_id from the user info, while onCreate reads App.getUserId(); a value of 0 or
        // below leads to login.
        if (App.getUserInfo().user_id > 0) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        } else {
            LoginActivity.start(this);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    // 首次使用时展示权限说明弹框
    private void showPermissionUseDialog() {
        PermissionUseDialog permissionDialog = PermissionUseDialog.newInstance();
        permissionDialog.setItemClickListener(this::onPermissionAction);
        permissionDialog.setCancelable(false);
        // Not cancelable, so the only way past the notice is the button, which runs
        // onPermissionAction.
        permissionDialog.show(getSupportFragmentManager());
    }

    private void onPermissionAction(View v, DialogFragment dialog) {
        // Clearing the first-run flag keeps onCreate out of this branch on the next launch. After
        // init, login always opens, whatever user is stored.
        PrefsUtil.setPerPromptFirstUser(getApplicationContext(), false);
        PrefsUtil.setUserAgreeAgreement(getApplicationContext(), true);
        App.getInstance().init();
        dialog.dismiss();
        LoginActivity.start(this);
        finish();
    }

    @Override
    public void onSkip() {
        openNextScreen();
    }
}
