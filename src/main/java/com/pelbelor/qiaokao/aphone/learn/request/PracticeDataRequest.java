/*
 * Fetches the practice data summary. createRequest ignores its arguments, sends only the op_path
 * through sendQuaternary and expects one RspPracticeHistory.
 */
package com.pelbelor.qiaokao.aphone.learn.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.me.entity.rsp.RspPracticeHistory;
import zhl.common.request.Request;

import java.util.HashMap;

public class PracticeDataRequest extends zhl.common.request.RequestFactory {

    @Override
    public Request createRequest(Object... args) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("op_path", "study.knowledge.getpracticedata");
        // The type token names a single RspPracticeHistory, not a list, so the reply is read as
        // one object.
        TypeToken typeToken = new TypeToken<RspPracticeHistory>() {
        };
        return new AppRequest<RspPracticeHistory>(typeToken)
                .sendQuaternary(params);
    }
}
