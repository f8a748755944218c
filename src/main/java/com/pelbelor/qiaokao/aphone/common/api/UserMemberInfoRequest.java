/*
 * Fetches the member record for a user type: createRequest unboxes its first parameter as the int
 * user type, and getUserMemberInfo sends it with the op_path through sendDefault, parsing one
 * UserMemberEntity.
 */
package com.pelbelor.qiaokao.aphone.common.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.entity.UserMemberEntity;

import java.util.HashMap;

import zhl.common.request.Request;
import zhl.common.request.RequestFactory;

/**
 * 用户会员基本信息请求
 */
public class UserMemberInfoRequest extends RequestFactory {

    @Override
    public Request createRequest(Object... args) {
        // A null or non-Integer first argument fails at this cast before any request is built.
        return getUserMemberInfo((int) args[0]);
    }

    /**
     * @param userType 用户类型
     */
    public static Request getUserMemberInfo(int userType) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("user_type", userType);
        map.put("op_path", "pay.member.getusermemberinfov3");
        TypeToken<UserMemberEntity> typeToken = new TypeToken<UserMemberEntity>() {
        };
        return new AppRequest<>(typeToken).sendDefault(map);
    }
}
