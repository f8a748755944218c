/*
 * Updates user info from a ReqPerson with a caller-chosen op_path: user_id, the encoded password,
 * code and real_name are sent with sendWithM and the reply is parsed as a UserEntity.
 */
package com.pelbelor.qiaokao.aphone.person.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.common.entity.UserEntity;
import com.pelbelor.qiaokao.aphone.person.entity.ReqPerson;

import java.util.HashMap;
import java.util.Map;

import zhl.common.request.Request;
import zhl.common.request.RequestFactory;
import zhl.common.utils.DensityUtil;

/**
 * desc : 修改用户信息
 */

public class UpdateUserInfoRequest extends RequestFactory {
    @Override
    public Request createRequest(Object... objects) {
        ReqPerson reqPerson = (ReqPerson) objects[0];
        Map<String, Object> queryBuild = new HashMap<>();
        queryBuild.put("op_path", reqPerson.op_path);
        queryBuild.put("user_id", reqPerson.user_id);
        // Every key is put whatever the caller set, so fields left unset go into the map with
        // their default values, except that password always passes through encodePassword first.
        queryBuild.put("password", DensityUtil.encodePassword(reqPerson.password));
        queryBuild.put("code", reqPerson.code);
        queryBuild.put("real_name", reqPerson.real_name);
        TypeToken typeToken = new TypeToken<UserEntity>() {
        };
        return new AppRequest<UserEntity>(typeToken)
                .sendWithM(queryBuild);
    }

}
