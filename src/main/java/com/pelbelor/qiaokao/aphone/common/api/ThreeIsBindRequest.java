/*
 * Asks whether an open id is already bound to an account. createRequest takes open_id and app_id
 * as the first two String parameters and passes them to ifHasBindWeixin, which adds fixed business
 * and client ids and parses one ThreeIsBindEntity through sendTertiary.
 */
package com.pelbelor.qiaokao.aphone.common.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.entity.ThreeIsBindEntity;

import java.util.HashMap;

import zhl.common.request.Request;
import zhl.common.request.RequestFactory;

/**
 * 是否已经绑定微信号
 */
public class ThreeIsBindRequest extends RequestFactory {

    @Override
    public Request createRequest(Object... args) {
        // A non-String argument throws ClassCastException here, while null values pass the cast
        // and go into the map as they are.
        String open_id = (String) args[0];
        String app_id = (String) args[1];
        return ifHasBindWeixin(open_id, app_id);
    }


    public static Request ifHasBindWeixin(String open_id, String app_id) {
        HashMap<String, Object> args = new HashMap<>();
        args.put("open_id", open_id);
        args.put("app_id", app_id);
        // business_id and client_id are constants, so every call sends the same pair whoever the
        // caller is.
        args.put("business_id", 100007);
        args.put("client_id", "YOUR_CLIENT_ID");
        args.put("op_path", "information.weixinapi.ifhasbindweixinopenid");
        AppRequest<ThreeIsBindEntity> appRequest = new AppRequest<>(new TypeToken<ThreeIsBindEntity>(){});
        return appRequest.sendTertiary(args);
    }


}
