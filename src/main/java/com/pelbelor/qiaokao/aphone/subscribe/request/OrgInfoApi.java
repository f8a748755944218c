/*
 * Builds the request for a subscription's home information: build reads the id from the ReqOrgInfo
 * passed as the first argument, adds it beside the fixed op_path, and sends the map through
 * AppRequest, which parses the reply as an OrgInfoEntity.
 */
package com.pelbelor.qiaokao.aphone.subscribe.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.subscribe.entity.OrgInfoEntity;
import com.pelbelor.qiaokao.aphone.subscribe.entity.req.ReqOrgInfo;

import java.util.HashMap;

import zhl.common.request.Request;
import zhl.common.request.RequestBuilder;

public class OrgInfoApi extends RequestBuilder {
    @Override
    public Request build(Object... params) {
        ReqOrgInfo reqOrgInfo = (ReqOrgInfo) params[0];
        HashMap<String, Object> param = new HashMap<>();
        param.put("op_path", "subscription.subinfo.getsubhomeinfo");
        param.put("id", reqOrgInfo.id);
        TypeToken<OrgInfoEntity> tt = new TypeToken<OrgInfoEntity>() {
        };
        return new AppRequest<>(tt).sendQuaternary(param);
    }
}
