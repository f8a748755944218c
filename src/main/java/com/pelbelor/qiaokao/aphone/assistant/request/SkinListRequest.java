/*
 * Fetches the skin list: only the op_path from a ReqSkin is sent, and the reply is parsed as a
 * list of RspSkin through sendQuaternary.
 */
package com.pelbelor.qiaokao.aphone.assistant.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqSkin;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.tsdvideo.entity.RspSkin;
import zhl.common.request.Request;
import zhl.common.request.RequestFactory;

import java.util.HashMap;
import java.util.List;

public class SkinListRequest extends RequestFactory {
    @Override
    public Request createRequest(Object... objects) {
        ReqSkin req = (ReqSkin) objects[0];
        HashMap<String, Object> params = new HashMap<>();
        // No other ReqSkin field is read, so op_path is the only value this class contributes.
        params.put("op_path", req.op_path);
        TypeToken tt = new TypeToken<List<RspSkin>>(){};
        return new AppRequest<List<RspSkin>>(tt).sendQuaternary(params);
    }
}
