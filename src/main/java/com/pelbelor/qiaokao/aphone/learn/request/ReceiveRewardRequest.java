/*
 * Builds the reward claim request from a ReqGetReward. It sends the type field with op_path
 * member.qkmember.submitreceivereward via sendQuaternary and parses the reply into
 * RspCenterEntity.
 */
package com.pelbelor.qiaokao.aphone.learn.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.learn.entity.req.ReqGetReward;
import com.pelbelor.qiaokao.aphone.me.entity.RspCenterEntity;
import zhl.common.request.BaseRequest;
import zhl.common.request.Request;

import java.util.HashMap;
import java.util.Map;

public class ReceiveRewardRequest extends BaseRequest {
    @SuppressWarnings("unchecked")
    @Override
    public Request buildRequest(Object... objects) {
        // Only objects[0] is read. A value that is not a ReqGetReward fails the cast, and null
        // fails at getReward.type.
        ReqGetReward getReward = (ReqGetReward) objects[0];
        Map<String, Object> map = new HashMap<>();
        map.put("op_path", "member.qkmember.submitreceivereward");
        map.put("type", getReward.type);
        return new AppRequest<>(new TypeToken<RspCenterEntity>() {
        }).sendQuaternary(map);
    }
}
