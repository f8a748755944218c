/*
 * Requests an SMS code: op_path, phone, device_id and type are copied from the ReqPerson argument
 * unchanged and sent with sendWithM, expecting a String reply.
 */
package com.pelbelor.qiaokao.aphone.person.request;

import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.person.entity.ReqPerson;

import java.util.HashMap;
import java.util.Map;

import zhl.common.request.Request;
import zhl.common.request.RequestFactory;

/**
 *
 * 发送短信验证码
 */
public class SendSmsCodeRequest  extends RequestFactory {
    @Override
    public Request createRequest(Object... objects) {
        ReqPerson reqPerson= (ReqPerson) objects[0];

        Map<String, Object> queryBuild = new HashMap<>();
        // Since op_path comes from the caller, the same class serves whatever operation the caller
        // names.
        queryBuild.put("op_path", reqPerson.op_path);
        queryBuild.put("phone", reqPerson.phone);
        queryBuild.put("device_id", reqPerson.device_id);
        queryBuild.put("type", reqPerson.type);
        return new AppRequest<String>(String.class).sendWithM (queryBuild);
    }
}
