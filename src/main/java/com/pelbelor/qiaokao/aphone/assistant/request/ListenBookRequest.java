/*
 * Requests listen data for a digital book from the learning_res_id in a ReqListenBook, with a
 * fixed op_path, and parses the reply as RspDigitalBookListenInfo.
 */
package com.pelbelor.qiaokao.aphone.assistant.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqListenBook;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.RspDigitalBookListenInfo;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import zhl.common.request.Request;
import zhl.common.request.RequestFactory;

import java.util.HashMap;

/**
 * 听书
 */
public class ListenBookRequest extends RequestFactory {
    @Override
    public Request createRequest(Object... objects) {
        ReqListenBook req = (ReqListenBook) objects[0];
        HashMap<String, Object> params = new HashMap<>();
        params.put("learning_res_id", req.learning_res_id);
        params.put("op_path", "resource.digitalbook.getdigitalbooklisten");
        TypeToken tt = new TypeToken<RspDigitalBookListenInfo>(){};
        // This request is sent through sendTertiary rather than sendQuaternary, so changes to that
        // sending path affect it on their own.
        return new AppRequest<RspDigitalBookListenInfo>(tt).sendTertiary(params);
    }
}
