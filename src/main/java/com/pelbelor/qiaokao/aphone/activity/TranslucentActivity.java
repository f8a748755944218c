/*
 * Transparent entry point with three outcomes: it sends the user to the splash screen, shows a
 * forced re-login prompt, or handles an incoming VIEW link in place and closes. The last happens
 * when the screen is started on top of an existing task with no showTag extra. Jump data arrives
 * either as the hyw_jump extra or as the link's query string. Data that is not acted on at once is
 * stored under KEY_OPEN_AD_INFO, and dispatching a jump clears that key. A stored message jump
 * older than one minute is removed here.
 */
package com.pelbelor.qiaokao.aphone.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.dialog.MessageDialog;
import com.pelbelor.qiaokao.aphone.common.entity.JumpOpEntity;
import com.pelbelor.qiaokao.aphone.common.util.MessageJumpHelper;
import com.pelbelor.qiaokao.aphone.common.util.PrefsUtil;
import com.pelbelor.qiaokao.aphone.person.activity.LoginActivity;

import zhl.common.utils.DensityUtil;
import zhl.common.utils.JsonHp;

public class TranslucentActivity extends AppCompatActivity {

    /**
     * 用户意外掉线。重新登录。
     *
     * @param context
     */
    public static void startWithTag(Context context, int showTag, String tag) {
        // Any showTag other than -1 brings up the re-login prompt, and hint_msg becomes its
        // message text.
        Intent intent = new Intent(context, TranslucentActivity.class);
        intent.putExtra("showTag", showTag);
        intent.putExtra("hint_msg", tag);
        context.startActivity(intent);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, TranslucentActivity.class);
        // The push receiver starts it from the application, which needs a new task.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When this is not the task root, the app already runs below it. Without a showTag, the
        // link is then handled in place instead of going through the splash screen again.
        if (!isTaskRoot() && getIntent().getIntExtra("showTag", -1) == -1) {
            handleJumpFromIntent();
            this.finish();
            return;
        }
        setContentView(R.layout.activity_translucent);
        int showTag = getIntent().getIntExtra("showTag", -1);
        String msg = getIntent().getStringExtra("hint_msg");

        // 获取hyw_jump字段，保存之
        String hywJumpInfo = getIntent().getStringExtra("hyw_jump");
        if (!TextUtils.isEmpty(hywJumpInfo)) {
            PrefsUtil.putString(this, "KEY_OPEN_AD_INFO", hywJumpInfo);
        }

        long jumpTimeMillis = PrefsUtil.getLong(this, "KEY_MESSAGE_JUMP_TIME", 0L);
        // 60 * 1000 ms is one minute. A stored time of 0L, the default when nothing is saved, is
        // always older than that, so both keys are removed.
        if (System.currentTimeMillis() - jumpTimeMillis > 60 * 1000L) {
            PrefsUtil.remove(this, "KEY_MESSAGE_JUMP_INFO");
            PrefsUtil.remove(this, "KEY_MESSAGE_JUMP_TIME");
        }
        // 读取外部链接中携带的跳转参数
        saveAdInfoFromIntent();

        if (showTag != -1) {
            // 显示重新登录弹框
            showReloginDialog(msg);
        } else {
            // 进入splash界面
            SplashActivity.start(this);
            finish();
        }
    }

    /**
     * 透传中的广告跳转数据
     */
    private void saveAdInfoFromIntent() {
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())
                && getIntent().getData() != null) {
            String adInfoStr = getIntent().getData().getQuery();
            if (!TextUtils.isEmpty(adInfoStr)) {
                // This is a substring test, so "data" anywhere in the query, not only as a
                // parameter name, selects the decoding path.
                if (adInfoStr.contains("data")) {
                    handleDataParam();
                } else {
                    // Otherwise the whole raw query string is kept under KEY_OPEN_AD_INFO to be
                    // read later.
                    PrefsUtil.putString(this, "KEY_OPEN_AD_INFO", adInfoStr);
                }
            }
        }
    }

    /**
     * 应用已在运行时直接处理外部链接的跳转
     */
    private void handleJumpFromIntent() {
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())
                && getIntent().getData() != null) {
            String adInfoStr = getIntent().getData().getQuery();
            if (!TextUtils.isEmpty(adInfoStr)) {
                if (adInfoStr.contains("data")) {
                    handleDataParam();
                } else {
                    try {
                        // Here the raw query itself is parsed as JSON. A parse error is swallowed,
                        // so nothing is dispatched and nothing is stored.
                        JumpOpEntity targetNode = JsonHp.getGson()
                                                        .fromJson(adInfoStr, JumpOpEntity.class);
                        if (targetNode != null) {
                            MessageJumpHelper.dispatchJump(this, targetNode, false);
                            PrefsUtil.putString(this, "KEY_OPEN_AD_INFO", "");
                        }
                    } catch (Exception e) {
                        // do nothing
                    }
                }
            }
        }
    }

    /**
     * Reads the data parameter, decodes it with DensityUtil.decode, and parses the result as a
     * jump. An op_type of 1000 is not dispatched, and the stored advert info is then left as it
     * was. Any exception while decoding or parsing is swallowed.
     */
    private void handleDataParam() {
        try {
            String jsonStr = getIntent().getData().getQueryParameter("data");
            if (!TextUtils.isEmpty(jsonStr)) {
                String decodedJsonStr = DensityUtil.decode(jsonStr);
                JumpOpEntity targetNode = JsonHp.getGson()
                                                .fromJson(decodedJsonStr, JumpOpEntity.class);
                if (targetNode != null && targetNode.op_type != 1000) {
                    MessageJumpHelper.dispatchJump(this, targetNode, false);
                    PrefsUtil.putString(this, "KEY_OPEN_AD_INFO", "");
                }
            }
        } catch (Exception e) {
            // do nothing
        }
    }


    /**
     * 重新登录弹框
     */
    private void showReloginDialog(String msg) {
        final MessageDialog dialog = new MessageDialog(this);
        dialog.setMessage(msg).setTitle("提示").setPositiveButton("重新登录", (View v) -> {

            dialog.dismiss();
            App.loginOut();
            // The broadcast on this action carries content "all" for any receiver registered for
            // it, and is sent before login opens.
            Intent intent = new Intent("com.pelbelor.finish");
            intent.putExtra("content", "all");
            sendBroadcast(intent);
            LoginActivity.start(this);
            this.finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }).setNegativeButton("取消", v -> {
            // Cancelling only closes this screen; App.loginOut is not called.
            dialog.dismiss();
            this.finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }).setCancelable(false).show();
    }
}
