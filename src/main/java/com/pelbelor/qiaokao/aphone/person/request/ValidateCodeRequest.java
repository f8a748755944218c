/*
 * Checks a code: op_path, phone, old_phone, type and code are copied from the ReqPerson argument,
 * sent with sendWithM, and the reply is parsed as RspCodeValidate.
 */
package com.pelbelor.qiaokao.aphone.person.request;

import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.person.entity.ReqPerson;
import com.pelbelor.qiaokao.aphone.person.entity.RspCodeValidate;

import java.util.HashMap;
import java.util.Map;

import zhl.common.request.Request;
import zhl.common.request.RequestFactory;

/**
 * desc:  校验验证码
 */

public class ValidateCodeRequest extends RequestFactory {
    @Override
    public Request createRequest(Object... objects) {
        ReqPerson reqPerson = (ReqPerson) objects[0];

        Map<String, Object> queryBuild = new HashMap<>();
        queryBuild.put("op_path", reqPerson.op_path);
        queryBuild.put("phone", reqPerson.phone);
        // Nothing is checked or defaulted here, so fields the caller left null are sent as null.
        queryBuild.put("old_phone", reqPerson.old_phone);
        queryBuild.put("type", reqPerson.type);
        queryBuild.put("code", reqPerson.code);

        return new AppRequest<RspCodeValidate>(RspCodeValidate.class).sendWithM(queryBuild);
    }
}
