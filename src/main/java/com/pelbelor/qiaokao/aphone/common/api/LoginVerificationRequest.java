/*
 * Creates the login-verification call: createRequest discards its parameters, and loginVerify
 * sends a map holding only the op_path through sendTertiary.
 */
package com.pelbelor.qiaokao.aphone.common.api;

import com.pelbelor.qiaokao.aphone.common.entity.VerificationEntity;

import java.util.HashMap;

import zhl.common.request.Request;
import zhl.common.request.RequestFactory;

public class LoginVerificationRequest extends RequestFactory {

    @Override
    public Request createRequest(Object... params) {
        return loginVerify();
    }

    public static Request loginVerify()  {
        HashMap<String, Object> map = new HashMap<>();
        map.put("op_path", "information.userinfo.loginverify");
        // The result type is given as a plain Class here, which is enough because
        // VerificationEntity is not generic.
        AppRequest<VerificationEntity> appRequest = new AppRequest<>(VerificationEntity.class);
        return appRequest.sendTertiary(map);
    }
}
