/*
 * A share callback for the Umeng share library that acts only when a share starts. onStart checks
 * whether the target's client is installed. If it is not, onStart posts a "not installed" toast to
 * the main thread. If it is and a message was given, onStart records the share with the tag, the
 * message and the target's display name. The activity is held through a SoftReference, so once it
 * has been cleared every target counts as not installed. Any exception inside onStart is caught
 * and ignored.
 */
package com.pelbelor.qiaokao.aphone.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.pelbelor.qiaokao.aphone.App;

import java.lang.ref.SoftReference;
import java.util.List;

public class ShareResultListener2 implements UMShareListener {
    /**
     * isDingTalkInstalled compares this package name with each installed package to decide whether
     * the DINGTALK target is present.
     */
    private static final String dingtalkPackageName = "com.alibaba.android.rimet";
    private static final String dingtalkCode = "2008";
    private String message;
    private String tag;
    /**
     * get() can return null once the reference has been cleared; isAppInstalled handles that case.
     */
    private final SoftReference<Activity> activityRef;

    public ShareResultListener2(String tag, String message, SoftReference<Activity> activityRef) {
        this.tag = tag;
        this.message = message;
        this.activityRef = activityRef;
    }

    @Override
    public void onResult(SHARE_MEDIA shareResult) {
    }

    @Override
    public void onError(SHARE_MEDIA shareResult, Throwable throwable) {
    }

    @Override
    public void onCancel(SHARE_MEDIA shareResult) {
    }

    @Override
    public void onStart(SHARE_MEDIA shareResult) {
        try {
            if (!isAppInstalled(shareResult)) {
                // Posting to the main looper lets the toast run on the main thread whatever thread
                // calls onStart.
                new Handler(Looper.getMainLooper()).post(() -> showNotInstalledToast(shareResult));
            } else if (!TextUtils.isEmpty(message)) {
                String shareAppName = getAppDisplayName(shareResult);
                SensorsTrackHelper.trackShare(tag, message, shareAppName);
            }
        } catch (Exception e) {
        }
    }

    private void showNotInstalledToast(SHARE_MEDIA shareResult) {
        ToastUtil.showToast("未安装" + getAppShortName(shareResult) + "客户端");
    }

    /**
     * The toast uses this short name, so both WEIXIN targets give one name and QQ and QZONE give
     * another. Any other target gives "", and the toast then shows no app name between "未安装" and
     * "客户端".
     */
    private String getAppShortName(SHARE_MEDIA shareResult) {
        String shortName = "";
        switch (shareResult) {
            case WEIXIN:
                shortName = "微信";
                break;
            case WEIXIN_CIRCLE:
                shortName = "微信";
                break;
            case QQ:
                shortName = "QQ";
                break;
            case QZONE:
                shortName = "QQ";
                break;
            case DINGTALK:
                shortName = "钉钉";
                break;
            default:
                shortName = "";
                break;
        }

        return shortName;
    }

    /**
     * Unlike the short name, the tracked name tells WEIXIN_CIRCLE and QZONE apart from their base
     * targets. Targets not listed give "".
     */
    private String getAppDisplayName(SHARE_MEDIA shareResult) {
        String displayName = "";
        switch (shareResult) {

            case WEIXIN:
                displayName = "微信";
                break;
            case WEIXIN_CIRCLE:
                displayName = "微信朋友圈";
                break;
            case QQ:
                displayName = "QQ";
                break;
            case QZONE:
                displayName = "QQ空间";
                break;
            case DINGTALK:
                displayName = "钉钉";
                break;
            default:
                displayName = "";
                break;
        }

        return displayName;
    }

    /**
     * 是否已安装分享目标客户端
     */
    private boolean isAppInstalled(SHARE_MEDIA shareResult) {
        // A cleared activity gives false, so onStart shows the not-installed toast instead of
        // tracking.
        Activity activity = activityRef.get();
        if (activity == null) {
            return false;
        }

        boolean isInstalled = false;
        if (shareResult.equals(SHARE_MEDIA.DINGTALK)) {
            isInstalled = isDingTalkInstalled(activity);
        } else {
            // QZONE is checked as QQ. The reassignment only changes the local parameter, not the
            // value onStart holds.
            if (shareResult.equals(SHARE_MEDIA.QZONE)) {
                shareResult = SHARE_MEDIA.QQ;
            }
            isInstalled = UMShareAPI.get(App.getContext()).isInstall(activity, shareResult);
        }

        return isInstalled;
    }

    /**
     * 是否安装钉钉
     */
    public static boolean isDingTalkInstalled(Context context) {
        try {
            List<PackageInfo> pInfoList = context.getPackageManager().getInstalledPackages(0);
            if (pInfoList == null) {
                return false;
            }
            for (int i = 0; i < pInfoList.size(); i++) {
                String pn = pInfoList.get(i).packageName;
                if (pn.equals(dingtalkPackageName)) {
                    return true;
                }
            }

            return false;
        } catch (Exception e) {
            return true;
        }
    }
}
