/*
 * Wraps ShareHelper to give callers a smaller sign-in result. It overrides onSuccess, onError and
 * onCancel directly, so the helper's onAuth defaults never run, and it forwards login and release
 * unchanged.
 */
package zhl.common.share;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Third-party sign-in reported as a {@link SocialUserInfo}; runs through {@link ShareHelper}.
 */
public class SocialLogin {

    private final ShareHelper helper;

    public SocialLogin(Activity activity, LoginListener listener, String wechatAppId, String qqAppId) {
        helper = new ShareHelper(activity, new ShareHelper.ShareListener() {
            @Override
            public void onSuccess(SHARE_MEDIA platform, ShareUserInfo info) {
                // Only openId is carried over; every other account field from the platform is
                // dropped here.
                SocialUserInfo user = new SocialUserInfo();
                user.openId = info.openId;
                listener.onLoginComplete(platform, user);
            }

            @Override
            public void onError() {
                listener.onLoginError();
            }

            @Override
            public void onCancel() {
                listener.onLoginCancel();
            }
        }, wechatAppId, qqAppId);
    }

    public void login(SHARE_MEDIA platform) {
        helper.login(platform);
    }

    public void release() {
        helper.release();
    }

    public interface LoginListener {
        void onLoginComplete(SHARE_MEDIA platform, SocialUserInfo userInfo);

        void onLoginError();

        void onLoginCancel();
    }
}
