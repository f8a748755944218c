/*
 * Shows a list dialog of share platforms and, once the user picks one, hands the chosen entity to
 * the share SDK; an instance separately runs WeChat or QQ sign-in through the same SDK. Every
 * static share overload funnels into the private share, which filters the four fixed platforms by
 * an optional number list and keeps the dialog labels aligned with them. The media object is built
 * only after a pick. Sign-in runs from login to the SDK's getPlatformInfo callback, then through
 * toUserInfo to the ShareListener, and release frees the SDK's hold on the activity given at
 * construction.
 */
package zhl.common.share;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Lets the user pick a platform, then shares there through the share SDK. Web pages name the
 * platforms by number: 1 WeChat, 2 WeChat Moments, 3 QQ, 4 QQ zone.
 * <p>
 * An instance does third-party sign-in (WeChat or QQ) through the share SDK: asks the platform for the
 * account and hands it on as a {@link ShareUserInfo}, with appId set to the server's id of that platform
 * (the wechatAppId or qqAppId given here).
 */
public class ShareHelper {

    /**
     * Parallel to NAMES: index i is the platform that web pages call number i + 1, so reordering
     * either array changes what every number means.
     */
    private static final SHARE_MEDIA[] PLATFORMS = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE};
    private static final String[] NAMES = {"微信", "朋友圈", "QQ", "QQ空间"};

    public static void share(SocializeShareEntity entity, Context context) {
        // A null listener is passed on to setCallback, so no share result is reported.
        share(entity, context, null);
    }

    public static void share(SocializeShareEntity entity, Context context, UMShareListener listener) {
        // A null platform list offers all four platforms.
        share(Collections.singletonList(entity), null, context, listener);
    }

    /**
     * The numbers pick from PLATFORMS, e.g. {1, 3} offers only WeChat and QQ.
     */
    public static void share(SocializeShareEntity entity, int[] platforms, Context context, UMShareListener listener) {
        share(Collections.singletonList(entity), platforms, context, listener);
    }

    /** With one entity per offered platform, the picked platform's entity is shared. */
    public static void share(List<SocializeShareEntity> entities, Context context, UMShareListener listener) {
        share(entities, null, context, listener);
    }

    /**
     * The context must be an Activity; anything else fails this cast with a ClassCastException.
     */
    private static void share(List<SocializeShareEntity> entities, int[] platforms, Context context, UMShareListener listener) {
        Activity activity = (Activity) context;
        List<SHARE_MEDIA> offered = new ArrayList<>();
        List<String> names = new ArrayList<>();
        // offered and names grow together, so the dialog's item index which also indexes offered.
        for (int i = 0; i < PLATFORMS.length; i++) {
            // Example: platforms {2, 4} matches i = 1 and i = 3, giving [WEIXIN_CIRCLE, QZONE];
            // numbers outside 1 to 4 never match.
            if (platforms == null || contains(platforms, i + 1)) {
                offered.add(PLATFORMS[i]);
                names.add(NAMES[i]);
            }
        }
        new AlertDialog.Builder(activity)
                .setItems(names.toArray(new String[0]), (dialog, which) -> {
                    // With one entity every pick takes index 0; with one entity per offered
                    // platform the pick's own entry is used; a shorter list falls back to its last
                    // entry, e.g. 2 entities and pick 3 gives min(3, 1) = 1.
                    SocializeShareEntity entity = entities.get(Math.min(which, entities.size() - 1));
                    new ShareAction(activity).setPlatform(offered.get(which))
                            .withMedia(media(activity, entity)).setCallback(listener).share();
                })
                .show();
    }

    private static boolean contains(int[] values, int value) {
        for (int v : values) {
            if (v == value) {
                return true;
            }
        }
        return false;
    }

    /**
     * The image comes from image_url when it is non-empty, otherwise from the drawable resource
     * id; without a share_url only that image is shared, otherwise it becomes the thumbnail of a
     * web link.
     */
    private static BaseMediaObject media(Activity activity, SocializeShareEntity entity) {
        UMImage image = TextUtils.isEmpty(entity.image_url)
                ? new UMImage(activity, entity.drawable) : new UMImage(activity, entity.image_url);
        if (TextUtils.isEmpty(entity.share_url)) {
            return image;
        }
        UMWeb web = new UMWeb(entity.share_url);
        web.setTitle(entity.title);
        web.setDescription(entity.content);
        web.setThumb(image);
        return web;
    }

    private final Activity activity;
    private final ShareListener listener;
    private final String wechatAppId;
    private final String qqAppId;

    /**
     * The two ids are not used by the platform call itself; toUserInfo copies one of them into
     * ShareUserInfo.appId.
     */
    public ShareHelper(Activity activity, ShareListener listener, String wechatAppId, String qqAppId) {
        this.activity = activity;
        this.listener = listener;
        this.wechatAppId = wechatAppId;
        this.qqAppId = qqAppId;
    }

    /** Starts the sign-in on the platform. */
    public void login(SHARE_MEDIA platform) {
        // onStart is ignored and the action codes are dropped, so the listener only learns success
        // with the mapped account, error, or cancel.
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

    /**
     * Only WEIXIN gets wechatAppId; any other platform, QQ zone included, gets qqAppId. Keys
     * missing from the SDK map leave their fields null, and content, phone, password and
     * verifyCode are left for the binding step to fill.
     */
    private ShareUserInfo toUserInfo(SHARE_MEDIA platform, Map<String, String> data) {
        ShareUserInfo info = new ShareUserInfo();
        info.appId = platform == SHARE_MEDIA.WEIXIN ? wechatAppId : qqAppId;
        info.openId = data.get("openid");
        info.credential = data.get("uid");
        info.accessToken = data.get("accessToken");
        info.refreshToken = data.get("refreshToken");
        info.expiration = data.get("expiration");
        // One SDK value fills both name fields, as iconurl fills both picture fields below.
        info.name = info.nickName = data.get("name");
        info.iconUrl = info.headUrl = data.get("iconurl");
        info.sex = data.get("gender");
        info.province = data.get("province");
        info.city = data.get("city");
        info.country = data.get("country");
        return info;
    }

    /**
     * Releases the SDK for the activity passed to the constructor.
     */
    public void release() {
        UMShareAPI.get(activity).release();
    }

    /**
     * The sign-in result. onSuccess / onError / onCancel are called; by default they hand on to
     * onAuthComplete / onAuthError / onAuthCancel, so a listener overrides either set.
     */
    public interface ShareListener {
        /**
         * Each outer callback forwards to its onAuth counterpart, so overriding onSuccess replaces
         * onAuthComplete rather than adding to it.
         */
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
