/*
 * Exchanges a bound user's uid for login data. fetchTokenByUid builds the tertiary request and
 * execute forwards params[0] to it; the reply is parsed as a PhoneLoginEntity given by class
 * rather than by TypeToken.
 */
package com.pelbelor.qiaokao.aphone.me.request;

import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.person.entity.PhoneLoginEntity;

import java.util.HashMap;

import zhl.common.request.Request;
import zhl.common.request.RequestBuilder;

/**
 * 绑定信息登录
 */

public class LoginByBindingRequest extends RequestBuilder {

    public static Request fetchTokenByUid(String uid) {
        HashMap<String, Object> reqMap = new HashMap<>();
        // client_id is a fixed value, sent unchanged with every uid.
        reqMap.put("client_id", "YOUR_CLIENT_ID");
        reqMap.put("uid",uid);
        reqMap.put("op_path", "information.userinfo.getusertokenbybindinguser");
        Request<PhoneLoginEntity> sRequest = new AppRequest<>(PhoneLoginEntity.class).sendTertiary(reqMap);
        return sRequest;
    }

    @Override
    public Request execute(Object... params) {
        return fetchTokenByUid((String) params[0]);
    }
}
