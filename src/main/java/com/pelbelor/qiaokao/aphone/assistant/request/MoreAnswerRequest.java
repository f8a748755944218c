/*
 * Fetches more task videos for a question. guid and task_video_id come from a ReqMoreAnswer, the
 * path is fixed, and the reply is parsed as a list of RspMoreAnwser.
 */
package com.pelbelor.qiaokao.aphone.assistant.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqMoreAnswer;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.RspMoreAnwser;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import zhl.common.request.Request;
import zhl.common.request.RequestBuilder;

import java.util.HashMap;
import java.util.List;

public class MoreAnswerRequest extends RequestBuilder {

    @Override
    public Request buildRequest(Object... param) {
        ReqMoreAnswer req = (ReqMoreAnswer) param[0];
        HashMap<String, Object> params = new HashMap<>();
        params.put("op_path", "learningres.questioninfo.getmoretaskvideo");
        // This path is sent the key guid, while the exam list and teacher video builders send
        // ques_guid.
        params.put("guid", req.guid);
        params.put("task_video_id", req.task_video_id);

        TypeToken<List<RspMoreAnwser>> typeToken = new TypeToken<List<RspMoreAnwser>>() {};
        AppRequest<List<RspMoreAnwser>> request = new AppRequest<>(typeToken);
        return request.sendQuaternary(params);
    }
}
