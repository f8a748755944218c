/*
 * Builds the paged subscription search request: build reads a ReqSearchSubscribe from its first
 * argument and sends its search text and paging beside the fixed op_path through AppRequest. The
 * reply is parsed as a list of SubscribeEntity.
 */
package com.pelbelor.qiaokao.aphone.subscribe.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.subscribe.entity.SubscribeEntity;
import com.pelbelor.qiaokao.aphone.subscribe.entity.req.ReqSearchSubscribe;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.Request;
import zhl.common.request.RequestBuilder;

public class SearchSubscribeApi extends RequestBuilder {
    @Override
    public Request build(Object... params) {

        ReqSearchSubscribe req = (ReqSearchSubscribe) params[0];
        HashMap<String, Object> param = new HashMap<>();
        param.put("op_path", "subscription.subinfo.getsublist");
        // The search text is held in name on the request object but is sent under the key content.
        param.put("content", req.name);
        param.put("page_no", req.page_no);
        param.put("page_size", req.page_size);

        TypeToken<List<SubscribeEntity>> tt = new TypeToken<List<SubscribeEntity>>() {
        };
        return new AppRequest<>(tt).sendQuaternary(param);
    }
}
