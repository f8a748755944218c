/*
 * Fetches the reward result with no caller input. createRequest ignores its arguments, sends only
 * the op_path through sendQuaternary and expects one RspRewardResult. This class extends
 * RequestCreator.
 */
package com.pelbelor.qiaokao.aphone.learn.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.RspRewardResult;
import zhl.common.request.Request;

import java.util.HashMap;

public class RewardResultRequest extends zhl.common.request.RequestCreator {

    @Override
    public Request createRequest(Object... args) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("op_path", "member.qkmember.getrewardresult");

        TypeToken type = new TypeToken<RspRewardResult>() {
        };

        return new AppRequest<RspRewardResult>(type)
                .sendQuaternary(params);
    }
}
