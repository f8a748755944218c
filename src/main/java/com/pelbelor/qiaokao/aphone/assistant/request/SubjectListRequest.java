/*
 * Builds a subject list request from a ReqSubject with the caller's op_path and type, adding
 * agency_id only when it is set, and parses the reply as a list of RspSubject.
 */
package com.pelbelor.qiaokao.aphone.assistant.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqSubject;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.RspSubject;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import zhl.common.request.Request;
import zhl.common.request.RequestFactory;

import java.util.HashMap;
import java.util.List;

public class SubjectListRequest extends RequestFactory {
    @Override
    public Request createRequest(Object... objects) {
        ReqSubject req = (ReqSubject) objects[0];
        HashMap<String, Object> params = new HashMap<>();
        // agency_id is sent only when positive; 0 or a negative value leaves the key out instead
        // of sending it.
        if(req.agency_id > 0){
            params.put("agency_id", req.agency_id);
        }
        params.put("op_path", req.op_path);
        params.put("type", req.type);
        TypeToken tt = new TypeToken<List<RspSubject>>(){};
        return new AppRequest<List<RspSubject>>(tt).sendQuaternary(params);
    }
}
