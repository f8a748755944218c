/*
 * Fetches user info as a UserEntity under a fixed op_path, unlike StudentInfoByPersonRequest,
 * sending through sendQuaternary instead of sendWithM; arguments are ignored.
 */
package com.pelbelor.qiaokao.aphone.person.request;

import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.common.entity.UserEntity;

import java.util.HashMap;
import java.util.Map;

import zhl.common.request.Request;
import zhl.common.request.RequestFactory;

/**
 * 获取个人信息
 *
 */
public class StudentInfoRequest  extends RequestFactory {
    @Override
    public Request createRequest(Object... objects) {
        Map<String, Object> queryBuild = new HashMap<>();
        queryBuild.put("op_path", "user.userinfo.getstudentinfo");
        return new AppRequest<>(UserEntity.class).sendQuaternary (queryBuild);
    }

}
