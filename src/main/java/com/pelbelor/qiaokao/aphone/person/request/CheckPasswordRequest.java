/*
 * Builds a password check from the ReqPerson given as first argument; the password is passed
 * through DensityUtil.encodePassword before entering the map, and the reply is parsed as a String.
 */
package com.pelbelor.qiaokao.aphone.person.request;

import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.person.entity.ReqPerson;

import java.util.HashMap;
import java.util.Map;

import zhl.common.request.Request;
import zhl.common.request.RequestFactory;
import zhl.common.utils.DensityUtil;

/**
 * desc： 检查密码
 */

public class CheckPasswordRequest extends RequestFactory {
    @Override
    public Request createRequest(Object... args) {
        // No arguments throws ArrayIndexOutOfBoundsException; a first argument that is not a
        // ReqPerson throws ClassCastException.
        ReqPerson reqPerson = (ReqPerson) args[0];

        Map<String, Object> queryBuild = new HashMap<>();
        queryBuild.put("op_path", "message.security.checkpassword");
        queryBuild.put("password", DensityUtil.encodePassword(reqPerson.password));

        return new AppRequest<String>(String.class).sendWithM(queryBuild);
    }
}
