package zhl.common.share;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lets the user pick a platform, then shares there through the share SDK. Web pages name the
 * platforms by number: 1 WeChat, 2 WeChat Moments, 3 QQ, 4 QQ zone.
 */
public class ShareHelper {

    private static final SHARE_MEDIA[] PLATFORMS = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE};
    private static final String[] NAMES = {"微信", "朋友圈", "QQ", "QQ空间"};

    public static void share(SocializeShareEntity entity, Context context) {
        share(entity, context, null);
    }

    public static void share(SocializeShareEntity entity, Context context, UMShareListener listener) {
        share(Collections.singletonList(entity), null, context, listener);
    }

    public static void share(SocializeShareEntity entity, int[] platforms, Context context, UMShareListener listener) {
        share(Collections.singletonList(entity), platforms, context, listener);
    }

    /** With one entity per offered platform, the picked platform's entity is shared. */
    public static void share(List<SocializeShareEntity> entities, Context context, UMShareListener listener) {
        share(entities, null, context, listener);
    }

    private static void share(List<SocializeShareEntity> entities, int[] platforms, Context context, UMShareListener listener) {
        Activity activity = (Activity) context;
        List<SHARE_MEDIA> offered = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < PLATFORMS.length; i++) {
            if (platforms == null || contains(platforms, i + 1)) {
                offered.add(PLATFORMS[i]);
                names.add(NAMES[i]);
            }
        }
        new AlertDialog.Builder(activity)
                .setItems(names.toArray(new String[0]), (dialog, which) -> {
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
}
