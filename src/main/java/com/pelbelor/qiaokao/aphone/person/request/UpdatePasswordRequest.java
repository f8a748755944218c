/*
 * Changes a password from a ReqPerson: new and old passwords are each passed through
 * DensityUtil.encodePassword and sent with user_id under a fixed op_path, expecting a String
 * reply.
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

public class UpdatePasswordRequest extends RequestFactory {
    @Override
    public Request createRequest(Object... objects) {
        ReqPerson reqPerson = (ReqPerson) objects[0];

        Map<String, Object> queryBuild = new HashMap<>();
        queryBuild.put("op_path", "message.security.updatepassword");
        queryBuild.put("new_password", DensityUtil.encodePassword(reqPerson.new_password));
        // The old password goes through the same encoding call as the new one.
        queryBuild.put("old_password", DensityUtil.encodePassword(reqPerson.old_password));
        queryBuild.put("user_id", reqPerson.user_id);

        return new AppRequest<String>(String.class).sendWithM(queryBuild);
    }
}
