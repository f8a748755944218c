/*
 * Builds the network request for the score list. args[0] must be a ReqScore; its op_path, subject,
 * page_no and page_size are copied into a parameter map. The TypeToken tells AppRequest to parse
 * the response data as List<RspDataType>, and the map is sent through sendQuaternary.
 */
package com.pelbelor.qiaokao.aphone.score.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.score.entity.req.ReqScore;
import com.pelbelor.qiaokao.aphone.score.entity.rsp.RspDataType;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.Request;
import zhl.common.request.RequestBuilder;

public class ScoreListRequest extends RequestBuilder {

    @Override
    public Request build(Object... args) {
        ReqScore reqScore = (ReqScore) args[0];

        HashMap<String, Object> map = new HashMap<>();
        map.put("op_path", reqScore.op_path);
        map.put("subject", reqScore.subject);
        map.put("page_no", reqScore.page_no);
        map.put("page_size", reqScore.page_size);

        TypeToken<List<RspDataType>> typeToken = new TypeToken<List<RspDataType>>() {
        };

        return new AppRequest<>(typeToken).sendQuaternary(map);
    }
}
