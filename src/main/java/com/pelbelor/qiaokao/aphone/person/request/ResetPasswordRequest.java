/*
 * Builds a password reset from a ReqPerson: unlike UpdatePasswordRequest, op_path comes from the
 * caller and no old password is sent, only the encoded new password with user_id and code.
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
 * desc : 修改密码
 */

public class ResetPasswordRequest extends RequestFactory {
    @Override
    public Request createRequest(Object... objects) {
        ReqPerson reqPerson = (ReqPerson) objects[0];

        Map<String, Object> queryBuild = new HashMap<>();
        // The caller must set op_path; a null value is put in the map unchanged.
        queryBuild.put("op_path", reqPerson.op_path);
        queryBuild.put("new_password", DensityUtil.encodePassword(reqPerson.new_password));
        queryBuild.put("user_id", reqPerson.user_id);
        queryBuild.put("code", reqPerson.code);

        return new AppRequest<String>(String.class).sendWithM(queryBuild);
    }
}
