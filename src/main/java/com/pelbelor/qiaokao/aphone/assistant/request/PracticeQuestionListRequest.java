/*
 * Gets the question list tied to a task video by sending task_video_id from a ReqPractice, and
 * parses the reply as a single RspChannel.
 */
package com.pelbelor.qiaokao.aphone.assistant.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqPractice;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.RspChannel;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import zhl.common.request.Request;
import zhl.common.request.RequestBuilder;

import java.util.HashMap;

public class PracticeQuestionListRequest extends RequestBuilder {

    @Override
    public Request buildRequest(Object... param) {
        ReqPractice req = (ReqPractice) param[0];
        HashMap<String, Object> params = new HashMap<>();
        params.put("op_path", "learningres.classwork.getquestionlistbytaskvideoid");
        params.put("task_video_id", req.task_video_id);

        // The reply is expected as one object, not a list, even though the path names a question
        // list.
        TypeToken<RspChannel> typeToken = new TypeToken<RspChannel>() {};
        AppRequest<RspChannel> request = new AppRequest<>(typeToken);
        return request.sendQuaternary(params);
    }
}
