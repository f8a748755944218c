/*
 * Fetches a learning resource's home data: only learning_res_id from the ReqChannel argument and a
 * fixed op_path are sent, and the reply is typed as RspChannel via sendQuaternary.
 */
package com.pelbelor.qiaokao.aphone.assistant.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqChannel;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.RspChannel;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import zhl.common.request.Request;
import zhl.common.request.RequestFactory;

import java.util.HashMap;

public class ChannelInfoRequest extends RequestFactory {
    @Override
    public Request createRequest(Object... objects) {
        ReqChannel req = (ReqChannel) objects[0];
        HashMap<String, Object> params = new HashMap<>();
        params.put("op_path", "learningres.learningresinfo.getlearningreshomebyresid");
        params.put("learning_res_id", req.learning_res_id);
        // A raw TypeToken is declared, but its anonymous subclass still records RspChannel as the
        // type to parse into.
        TypeToken tt = new TypeToken<RspChannel>(){};
        return new AppRequest<RspChannel>(tt).sendQuaternary(params);
    }
}
