/*
 * Exchanges a login token for a user token: createRequest passes its first argument, which must be
 * a String, to the static builder, which puts fixed business and client fields, the token, a sign
 * derived from it and the op_path into a map, sends it with sendWithO and expects a
 * PhoneLoginEntity.
 */
package com.pelbelor.qiaokao.aphone.person.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.person.entity.PhoneLoginEntity;

import java.util.HashMap;
import java.util.Map;

import zhl.common.request.Request;
import zhl.common.request.RequestFactory;
import zhl.common.utils.FileKeyUtils;

/**
通过登录 token 获取用户 token
 */

public class LoginTokenRequest  extends RequestFactory {
    @Override
    public Request createRequest(Object... objects) {
        return buildLoginRequest((String) objects[0]);
    }
    /**
     * Static so callers can build the request without a factory instance.
     */
    public static Request buildLoginRequest (String loginToken) {
        Map<String, Object> queryBuild = new HashMap<>();
        queryBuild.put("business_id", 100007);
        queryBuild.put("client_id", "your-client-id");
        queryBuild.put("login_token",loginToken );
        queryBuild.put("sign", computeSign(loginToken));
        queryBuild.put("op_path", "information.userinfo.getusertokenbylogintoken");
        TypeToken typeToken = new TypeToken<PhoneLoginEntity>() {
        };
        return new AppRequest<PhoneLoginEntity>(typeToken)
                .sendWithO(queryBuild);
    }

    /**
     * 获取 签名（sign）
     * process_code+"&"+client_id+"&"+login_token+"&"+包名
     */
    private static String computeSign( String loginToken) {
        // If digest throws, the exception is printed and this initial value is returned, so the
        // request is still built.
        String sign = "";
        try {
           // The digested text joins the process code, client id, login token and a package name
           // with "&", in the order the doc comment gives.
           String json= "your-process-code&your-client-id&"+loginToken+"&"+"com.pelbelor.english";
            sign=FileKeyUtils.digest(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sign;
    }
}
