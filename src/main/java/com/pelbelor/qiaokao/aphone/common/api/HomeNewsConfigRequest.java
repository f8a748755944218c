/*
 * Builds the home-page configuration request: createRequest ignores its arguments and returns
 * getHomeNewsConfig, which sends fixed arguments through sendTertiary and expects one
 * HomeNewsConfigEntity back.
 */
package com.pelbelor.qiaokao.aphone.common.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.entity.HomeNewsConfigEntity;

import java.util.HashMap;

import zhl.common.request.Request;
import zhl.common.request.RequestFactory;

/**
 * 首页时实信息请求
 */
public class HomeNewsConfigRequest extends RequestFactory {
    @Override
    public Request createRequest(Object... params) {
        return getHomeNewsConfig();
    }

    public static Request getHomeNewsConfig() {
        HashMap<String, Object> args = new HashMap<>();
        // subject_id 2 and user_type 1 are hard-coded, so every caller receives the same
        // configuration.
        args.put("subject_id", 2);
        args.put("user_type", 1);
        args.put("op_path", "resource.app.gethomepageintelligentconfig");
        AppRequest<HomeNewsConfigEntity> appRequest = new AppRequest<>(new TypeToken<HomeNewsConfigEntity>() {
        });
        return appRequest.sendTertiary(args);
    }
}
