/*
 * Fetches the question list for one task video and, once the reply arrives, hands the questions to
 * PaperQuestionUtil.downloadAudio. createRequest reads business id, subject id and task video id
 * from params by position, sends them through sendQuaternary, and installs handleResult as the
 * response handler on the returned Request.
 */
package com.pelbelor.qiaokao.aphone.common.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.entity.question.QInfoEntity;
import com.pelbelor.qiaokao.aphone.common.util.factory.PaperQuestionUtil;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.Request;
import zhl.common.request.RequestFactory;
import zhl.common.request.Response;

public class QuestionListRequest extends RequestFactory {

    @Override
    public Request createRequest(Object... params) {
        // Initial capacity 8 is enough for the four entries put below.
        HashMap<String, Object> map = new HashMap<>(8);
        map.put("business_id", params[0]);
        map.put("subject_id", params[1]);
        map.put("task_video_id", params[2]);
        map.put("op_path", "learningres.classwork.getquestionlistbytaskvideoid");
        Request<List<QInfoEntity>> request = new AppRequest<>(new TypeToken<List<QInfoEntity>>() {
        }).sendQuaternary(map);
        // The handler is attached before the request is returned, so callers receive a request
        // that already starts the audio download when its response is handled.
        request.setResponseHandler(response -> handleResult(response));
        return request;
    }

    private static void handleResult(Response<List<QInfoEntity>> response) {
        // Whether the response succeeded is not checked here; only a null data list skips the
        // download, while an empty list is still passed on.
        if (response.getData() != null) {
            PaperQuestionUtil.downloadAudio(response.getData());
        }
    }
}
