/*
 * Gets video download info for chosen resources of one book. The caller passes book_id first and
 * resource_ids second, both placed in the map uncast, and the reply is parsed as one
 * RspKnowledgeVideoDown.
 */
package com.pelbelor.qiaokao.aphone.assistant.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.RspKnowledgeVideoDown;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import zhl.common.request.Request;
import zhl.common.request.RequestBuilder;

import java.util.HashMap;

public class KnowledgeVideoDownloadRequest extends RequestBuilder {

    @Override
    public Request buildRequest(Object... param) {
        // A capacity of 6 gives a table of 8 with a threshold of 6, enough for the three entries
        // without a resize.
        HashMap<String, Object> params = new HashMap<>(6);
        params.put("op_path", "study.knowledge.getvideodownloadinfo");
        params.put("book_id", param[0]);
        params.put("resource_ids", param[1]);

        TypeToken<RspKnowledgeVideoDown> listTypeToken=new TypeToken<RspKnowledgeVideoDown>(){};
        AppRequest<RspKnowledgeVideoDown> request=new AppRequest<>(listTypeToken);
        return request.sendQuaternary(params);

    }
}
