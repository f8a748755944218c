package zhl.common.share;

import android.app.Activity;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * Third-party sign-in (WeChat or QQ) through the share SDK: asks the platform for the account and
 * hands it on as a {@link ShareUserInfo}, with appId set to the server's id of that platform
 * (the wechatAppId or qqAppId given here).
 */
public class ShareHelper2 {

    private final Activity activity;
    private final ShareListener listener;
    private final String wechatAppId;
    private final String qqAppId;

    public ShareHelper2(Activity activity, ShareListener listener, String wechatAppId, String qqAppId) {
        this.activity = activity;
        this.listener = listener;
        this.wechatAppId = wechatAppId;
        this.qqAppId = qqAppId;
    }

    /** Starts the sign-in on the platform. */
    public void login(SHARE_MEDIA platform) {
        UMShareAPI.get(activity).getPlatformInfo(activity, platform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                listener.onSuccess(platform, toUserInfo(platform, data));
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                listener.onError();
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                listener.onCancel();
            }
        });
    }

    public void setPlatform(SHARE_MEDIA platform) {
        login(platform);
    }

    private ShareUserInfo toUserInfo(SHARE_MEDIA platform, Map<String, String> data) {
        ShareUserInfo info = new ShareUserInfo();
        info.appId = platform == SHARE_MEDIA.WEIXIN ? wechatAppId : qqAppId;
        info.openId = data.get("openid");
        info.credential = data.get("uid");
        info.accessToken = data.get("accessToken");
        info.refreshToken = data.get("refreshToken");
        info.expiration = data.get("expiration");
        info.name = info.nickName = data.get("name");
        info.iconUrl = info.headUrl = data.get("iconurl");
        info.sex = data.get("gender");
        info.province = data.get("province");
        info.city = data.get("city");
        info.country = data.get("country");
        return info;
    }

    public void release() {
        UMShareAPI.get(activity).release();
    }

    /**
     * The sign-in result. onSuccess / onError / onCancel are called; by default they hand on to
     * onAuthComplete / onAuthError / onAuthCancel, so a listener overrides either set.
     */
    public interface ShareListener {
        default void onSuccess(SHARE_MEDIA platform, ShareUserInfo info) {
            onAuthComplete(platform, info);
        }

        default void onError() {
            onAuthError();
        }

        default void onCancel() {
            onAuthCancel();
        }

        default void onAuthComplete(SHARE_MEDIA platform, ShareUserInfo info) {
        }

        default void onAuthError() {
        }

        default void onAuthCancel() {
        }
    }
}
