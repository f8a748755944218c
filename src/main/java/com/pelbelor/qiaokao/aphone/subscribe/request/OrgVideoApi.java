/*
 * Builds the request for one page of a subscription's dynamics: build reads a ReqOrgInfo from its
 * first argument and sends its id and paging beside the fixed op_path through AppRequest. The
 * reply is parsed as a list of RspVideoPlay.
 */
package com.pelbelor.qiaokao.aphone.subscribe.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.RspVideoPlay;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.subscribe.entity.req.ReqOrgInfo;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.Request;
import zhl.common.request.RequestBuilder;

public class OrgVideoApi extends RequestBuilder {
    @Override
    public Request build(Object... params) {
        // The same ReqOrgInfo type as the home info request is used here, and this build also
        // reads page_no and page_size from it.
        ReqOrgInfo req = (ReqOrgInfo) params[0];
        HashMap<String, Object> param = new HashMap<>();
        param.put("op_path", "subscription.subinfo.getsubdynamiclistv2");
        param.put("id", req.id);
        param.put("page_no", req.page_no);
        param.put("page_size", req.page_size);
        TypeToken<List<RspVideoPlay>> tt = new TypeToken<List<RspVideoPlay>>() {
        };
        return new AppRequest<>(tt).sendQuaternary(param);
    }
}
