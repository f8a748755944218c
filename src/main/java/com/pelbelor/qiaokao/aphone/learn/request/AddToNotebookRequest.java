/*
 * Builds the request that submits one notebook record. createRequest copies six fields of the
 * ReqAddToNotebook in args[0] into a map, next to a fixed op_path, and sends the map through
 * AppRequest.sendQuaternary.
 */
package com.pelbelor.qiaokao.aphone.learn.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.me.entity.req.ReqAddToNotebook;
import zhl.common.request.Request;

import java.util.HashMap;

public class AddToNotebookRequest extends zhl.common.request.RequestFactory {

    @Override
    public Request createRequest(Object... args) {
        ReqAddToNotebook req = (ReqAddToNotebook) args[0];
        HashMap<String, Object> params = new HashMap<>();
        params.put("op_path", "note.notebook.submitnoterecord");
        params.put("type", req.type);
        params.put("subject_id", req.subject_id);
        params.put("content", req.content);
        params.put("phrase", req.phrase);
        params.put("grade_id", req.grade_id);
        params.put("source", req.source);

        // The response type is only Object, so callers get no entity class back from this call.
        TypeToken type = new TypeToken<Object>() {
        };

        return new AppRequest<Object>(type)
                .sendQuaternary(params);
    }
}
