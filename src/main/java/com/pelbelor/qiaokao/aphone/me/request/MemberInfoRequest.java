/*
 * Requests member information through a fixed op_path. The reply parses into RspCenterEntity, the
 * same type CenterInfoRequest uses, although that request takes its op_path from the caller.
 */
package com.pelbelor.qiaokao.aphone.me.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.me.entity.RspCenterEntity;

import java.util.HashMap;

import zhl.common.request.Request;
import zhl.common.request.RequestBuilder;

/**
 * 会员信息请求
 */

public class MemberInfoRequest extends RequestBuilder {
    @Override
    public Request execute(Object... params) {
        // Nothing is read from params, so execute can be called with no arguments.
        HashMap<String, Object> reqMap = new HashMap<>();
        reqMap.put("op_path", "member.qkmember.getusermemberinfov2");
        TypeToken<RspCenterEntity> typeToken = new TypeToken<RspCenterEntity>() {};
        return new AppRequest<RspCenterEntity>(typeToken).sendQuaternary(reqMap);
    }
}
