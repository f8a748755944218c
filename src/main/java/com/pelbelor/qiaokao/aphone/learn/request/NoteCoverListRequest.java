/*
 * Fetches the notebook cover list. createRequest copies grade_id, phrase, subject_id and type from
 * the ReqSubjectBook in args[0] into a map beside the op_path and sends it through sendQuaternary,
 * expecting a list of RspSubjectBook.
 */
package com.pelbelor.qiaokao.aphone.learn.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.learn.entity.req.ReqSubjectBook;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.RspSubjectBook;
import zhl.common.request.Request;

import java.util.HashMap;
import java.util.List;

public class NoteCoverListRequest extends zhl.common.request.RequestFactory {

    @Override
    public Request createRequest(Object... args) {
        ReqSubjectBook req = (ReqSubjectBook)args[0];
        HashMap<String, Object> params = new HashMap<>();
        params.put("op_path", "note.notebook.getnotecoverlist");
        params.put("grade_id", req.grade_id);
        params.put("phrase", req.phrase);
        params.put("subject_id", req.subject_id);
        params.put("type", req.type);

        // The TypeToken carries List<RspSubjectBook>, so Gson can map each element to that class
        // instead of to a generic map.
        TypeToken type = new TypeToken<List<RspSubjectBook>>() {
        };

        return new AppRequest<List<RspSubjectBook>>(type)
                .sendQuaternary(params);
    }
}
