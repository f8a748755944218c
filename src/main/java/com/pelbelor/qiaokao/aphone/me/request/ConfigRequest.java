/*
 * Fetches one configuration entry by key and parses it as a SpokenConfigEntity. getConfig builds
 * the tertiary request, and execute only forwards its first argument, so both entry points send
 * the same body.
 */
package com.pelbelor.qiaokao.aphone.me.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.me.entity.SpokenConfigEntity;

import java.util.HashMap;

import zhl.common.request.Request;
import zhl.common.request.RequestBuilder;

/**
 * 获取配置项
 */

public class ConfigRequest extends RequestBuilder {
    
    /**
     * Keys meant for getConfig; any other string is passed through unchanged as the key.
     */
    public static final String COURSE_BACKGROUND_IMG_URL = "course_background_img_url";
    public static final String MIGU_ITEM_SHOW = "migu_item_show";
    
    public static Request getConfig(String key) {
        HashMap<String, Object> reqMap = new HashMap<>();
        reqMap.put("key", key);
        reqMap.put("op_path", "config.common.getconfig");
        TypeToken<SpokenConfigEntity> typeToken = new TypeToken<SpokenConfigEntity>() {};
        Request request = new AppRequest<>(typeToken).sendTertiary(reqMap);
        return request;
    }
    
    @Override
    public Request execute(Object... params) {
        // params[0] must be a String key; a null key is put into the map as is.
        return getConfig((String) params[0]);
    }
}
