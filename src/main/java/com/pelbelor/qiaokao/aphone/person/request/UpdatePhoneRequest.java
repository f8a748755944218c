/*
 * Changes the phone number: the ReqPerson's phone is sent under the key new_phone together with
 * its code, under a fixed op_path, expecting a String reply.
 */
package com.pelbelor.qiaokao.aphone.person.request;

import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.person.entity.ReqPerson;

import java.util.HashMap;
import java.util.Map;

import zhl.common.request.Request;
import zhl.common.request.RequestFactory;

/**
 * desc  修改手机号
 */

public class UpdatePhoneRequest extends RequestFactory {
    @Override
    public Request createRequest(Object... objects) {
        ReqPerson reqPerson = (ReqPerson) objects[0];

        Map<String, Object> queryBuild = new HashMap<>();
        queryBuild.put("op_path", "message.security.updatephone");
        // The key differs from the field, so callers must put the new number in phone.
        queryBuild.put("new_phone", reqPerson.phone);
        queryBuild.put("code", reqPerson.code);

        return new AppRequest<>(String.class).sendWithM(queryBuild);
    }
}
