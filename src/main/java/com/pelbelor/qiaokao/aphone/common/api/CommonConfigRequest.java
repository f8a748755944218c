/*
 * Fetches one common configuration value by key and returns a CommonConfigEntity. The public
 * constants are key strings defined for use as that key, whether it is passed to the static
 * builder or as the first vararg of buildRequest.
 */
package com.pelbelor.qiaokao.aphone.common.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.entity.CommonConfigEntity;
import zhl.common.request.BaseRequest;
import zhl.common.request.Request;

import java.util.HashMap;

public class CommonConfigRequest extends BaseRequest {
    public static final String COURSE_BACKGROUND_IMG_URL = "course_background_img_url";
    public static final String MIGU_ITEM_SHOW = "migu_item_show";
    public static final String EN_APP_GET_REWARD_URL = "en_app_get_reward_url";

    public static Request buildConfigRequest(String key) {
        final HashMap<String, Object> params = new HashMap<>();
        params.put("key", key);
        params.put("op_path", "config.common.getconfig");
        TypeToken t = new TypeToken<CommonConfigEntity>() {
        };
        @SuppressWarnings("unchecked") Request request = new AppRequest<>(t).sendTertiary(params);
        return request;
    }

    @Override
    public Request buildRequest(Object... args) {

        // A non-String first argument throws ClassCastException. A null passes the cast and is
        // stored as the key parameter.
        String key = (String) args[0];
        return buildConfigRequest(key);
    }

}
