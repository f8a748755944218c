/*
 * Fetches registration info: createRequest expects two Strings, phone then code, and the static
 * builder sends them with the op_path through sendWithM, leaving the result as Object.
 */
package com.pelbelor.qiaokao.aphone.person.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;

import java.util.HashMap;
import java.util.Map;

import zhl.common.request.Request;
import zhl.common.request.RequestFactory;

/**
 *  获取注册信息
 */

public class RegisterInfoRequest extends RequestFactory {
    @Override
    public Request createRequest(Object... objects) {
        // Swapping the arguments would send the code as the phone; fewer than two arguments throws
        // ArrayIndexOutOfBoundsException.
        return buildRegisterInfoRequest((String) objects[0],(String)objects[1]);
    }
   public static Request buildRegisterInfoRequest(String phone, String code) {
       Map<String, Object> queryBuild = new HashMap<>();
       queryBuild.put("phone", phone);
       queryBuild.put("code", code);
       queryBuild.put("op_path", "information.userinfo.getregisterinfo");
       TypeToken typeToken = new TypeToken<Object>() {
       };
       return new AppRequest<Object>(typeToken)
               .sendWithM(queryBuild);
   }
}
