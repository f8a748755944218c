/*
 * Checks the server for a newer APK at most once per UPDATE_INTERVAL_SECONDS and announces it over
 * EventBus. Each start runs the check on a new thread: it compares the saved time of the last
 * successful request with now, sends request 36, saves whether an update exists and the new
 * request time in preferences, and then posts an ApkUpdateEvent. An optional update is posted only
 * while KEY_APK_UPDATE_NEXT_TIME is false. The latest version info is kept in a static field, so
 * startUpdateFlow, called from an activity, sees whatever the last check in this process returned.
 */
package com.pelbelor.qiaokao.aphone.common.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.pelbelor.qiaokao.aphone.common.entity.ApkVersionInfoEntity;
import com.pelbelor.qiaokao.aphone.common.eventbus.ApkUpdateEvent;
import com.pelbelor.qiaokao.aphone.common.util.ServiceAlarmUtil;
import com.pelbelor.qiaokao.aphone.common.util.lifecycle.AppLifecycle;
import com.pelbelor.qiaokao.aphone.common.util.PrefsUtil;

import org.greenrobot.eventbus.EventBus;

import zhl.common.base.BaseActivity;
import zhl.common.request.RequestFactory;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestSender;
import zhl.common.request.Request;
import zhl.common.request.Response;
import zhl.common.utils.DensityUtil;

/**
 * 检测apk是否有更新的服务
 *
 * 距上次请求超过UPDATE_INTERVAL_SECONDS秒时向服务器请求一次最新的apk版本信息，
 * 若有更新则发布更新事件（非强制更新时受下次提示设置项影响）
 *
 */
public class ApkUpdateService extends Service {
    // 时间间隔：秒
    public static int UPDATE_INTERVAL_SECONDS = 3600;
    // 最新版本信息
    private static ApkVersionInfoEntity latestVersionInfo;
    /**
     * Set in onCreate and onBind, and used by the request callback for the version code and
     * preference reads.
     */
    private Context context;
    private boolean hasUpdate = false;

    /**
     * activity中点击升级
     * @param activity
     */
    public static void startUpdateFlow(final BaseActivity activity) {
        // 强制更新时启动定时服务
        boolean isForceUpgrade = false;
        // latestVersionInfo stays null until a check succeeds in this process, and in that case
        // the upgrade is treated as optional.
        if (latestVersionInfo != null && latestVersionInfo.if_forced_upgrade == 1) {
            isForceUpgrade = true;
        }
        if (isForceUpgrade) {
            // For a forced upgrade, ServiceAlarmUtil is asked to start this service repeatedly at
            // the same interval.
            ServiceAlarmUtil.startRepeatingService(activity, UPDATE_INTERVAL_SECONDS, ApkUpdateService.class);
        }
        // 提前清除是否更新标记位
        PrefsUtil.putBoolean(activity, "KEY_IS_APK_UPDATE", false);
        // 点击升级
        String serverApkPath = DensityUtil.getSdCardPath() + "/zhljjqkstu/apk/zhljjqkstu.apk";
        // The APK is installed from a fixed path under the SD card root; this class never writes
        // that file itself.
        DensityUtil.installApk(serverApkPath, activity);
    }

    @Override
    public IBinder onBind(Intent intent) {
        context = this;
        return null;
    }

    @Override
    public void onCreate() {
        context = this;
        super.onCreate();
    }

    @Override
    public void onStart(final Intent intent, int startId) {
        // Each start gets its own thread, and the time is saved only after a successful reply, so
        // starts close together can each pass the interval check.
        super.onStart(intent, startId);
        new Thread(new Runnable() {

            @Override
            public void run() {
                // 取上一次更新时间
                int lastRequestTime = PrefsUtil.getInt(ApkUpdateService.this, "KEY_LAST_REQUEST_APK_UPDATE", 0);
                // Example: with the default 0 stored, any current time passes; if the last request
                // was saved 3000 seconds ago, 3000 > 3600 is false and nothing is sent.
                if (nowSeconds() - lastRequestTime > UPDATE_INTERVAL_SECONDS) {
                    requestVersionInfo(); // 检测请求版本信息
                    AppLifecycle.report(getApplicationContext());
                }
            }
        }).start();
    }

    public int nowSeconds() {
        // Milliseconds are truncated to whole seconds and cast to int, the unit stored under
        // KEY_LAST_REQUEST_APK_UPDATE.
        return (int) (System.currentTimeMillis() / 1000); // 转化为10位的时间戳
    }

    /**
     * 向服务器查询最新的版本信息
     */
    private void requestVersionInfo() {
        // Reset first, so the flag is false unless this reply proves an update.
        hasUpdate = false;
        RequestSender.send(RequestFactory.createById(36), new RequestCallback() {
            @Override
            public void onSuccess(Request request, Response response) {
                if (response.isSuccess()) {
                    latestVersionInfo = (ApkVersionInfoEntity) response.getData();
                    int currentVersionCode = DensityUtil.getVersionCode(context);
                    // Info without an app_url never counts as an update; otherwise an installed
                    // code of 12 against a server version_code of 13 gives true, and 13 against 13
                    // gives false.
                    if (latestVersionInfo != null && !TextUtils.isEmpty(latestVersionInfo.app_url)) {
                        if (currentVersionCode < latestVersionInfo.version_code) {
                            hasUpdate = true;
                        } else {
                            hasUpdate = false;
                        }
                    } else {
                        hasUpdate = false;
                    }
                    PrefsUtil.putBoolean(ApkUpdateService.this, "KEY_IS_APK_UPDATE", hasUpdate);
                    // The time is saved only on a successful response, so after a failed request
                    // the next start checks again without waiting for the interval.
                    PrefsUtil.putInt(ApkUpdateService.this, "KEY_LAST_REQUEST_APK_UPDATE", nowSeconds());
                    if (hasUpdate) {
                        promptUpdate();// 提示更新
                    }
                }
            }

            @Override
            public void onFailure(Request request, String errMsg) {
            }
        });
    }

    /**
     * 弹窗更新
     */
    public void promptUpdate() {
        // Forced upgrades always post the event; optional ones post only while the user has not
        // chosen to be reminded next time.
        boolean isForceUpgrade = false;// 是否强制更新（强制更新不受下次提示setting影响）
        if (latestVersionInfo != null && latestVersionInfo.if_forced_upgrade == 1) {
            isForceUpgrade = true;
        }
        if (isForceUpgrade) {
            postUpdateEvent();
        } else {
            boolean nextTime = PrefsUtil.getBoolean(context, "KEY_APK_UPDATE_NEXT_TIME",
                    false);// 不是强制更新，获取下次提示设置项
            if (!nextTime) { // 不是强制更新，未设置下次提示，需要提示
                postUpdateEvent();
            }
        }
    }

    /**
     * 发布版本更新eventbus事件
     */
    public void postUpdateEvent() {
        // 提示更新，发布事件
        if (latestVersionInfo != null && !TextUtils.isEmpty(latestVersionInfo.app_url)) {
            // The null and app_url checks are repeated here, so nothing is posted if this is
            // called without usable version info.
            ApkUpdateEvent updateEvent = new ApkUpdateEvent(latestVersionInfo);
            EventBus.getDefault().post(updateEvent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
