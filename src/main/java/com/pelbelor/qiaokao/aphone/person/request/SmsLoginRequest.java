/*
 * Gets a user token with an SMS code: createRequest expects a String code and an Integer uid,
 * which the static builder puts into the map with fixed business and client fields and the
 * op_path, expecting a PhoneLoginEntity.
 */
package com.pelbelor.qiaokao.aphone.person.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.person.entity.PhoneLoginEntity;

import java.util.HashMap;
import java.util.Map;

import zhl.common.request.Request;
import zhl.common.request.RequestFactory;

/**
 * 短信登录
 */
public class SmsLoginRequest extends RequestFactory {
    @Override
    public Request createRequest(Object... objects) {
        // A null second argument throws NullPointerException when unboxed to the int parameter.
        return buildSmsLoginRequest((String) objects[0], (Integer) objects[1]);
    }
    public static Request buildSmsLoginRequest(String code,int uid) {
        Map<String, Object> queryBuild = new HashMap<>();
        queryBuild.put("business_id", 100007);
        queryBuild.put("client_id", "your-client-id");
        queryBuild.put("code", code);
        queryBuild.put("uid", uid);
        queryBuild.put("op_path", "information.userinfo.getusertokenbysmscode");
        TypeToken typeToken = new TypeToken<PhoneLoginEntity>() {
        };
        return new AppRequest<PhoneLoginEntity>(typeToken)
                .sendWithM(queryBuild);
    }
}
