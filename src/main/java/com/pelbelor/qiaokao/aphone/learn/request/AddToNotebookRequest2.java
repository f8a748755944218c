/*
 * Builds a request with op_path note.notebook.movenoterecord. It copies phrase, grade_id and
 * record_id from a ReqAddToNotebook and sends them with AppRequest.sendQuaternary, and the result
 * is parsed as an untyped Object.
 */
package com.pelbelor.qiaokao.aphone.learn.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.me.entity.req.ReqAddToNotebook;
import zhl.common.request.BaseRequest;
import zhl.common.request.Request;

import java.util.HashMap;
import java.util.Map;

public class AddToNotebookRequest2 extends BaseRequest {
    @SuppressWarnings("unchecked")
    @Override
    public Request buildRequest(Object... objects) {
        // Only the first argument is read. It must be a ReqAddToNotebook or the cast throws
        // ClassCastException, and a null value throws NullPointerException at the first field
        // read.
        ReqAddToNotebook req = (ReqAddToNotebook) objects[0];

        Map<String, Object> map = new HashMap<>();
        map.put("op_path", "note.notebook.movenoterecord");
        map.put("phrase", req.phrase);
        map.put("grade_id", req.grade_id);
        map.put("record_id", req.record_id);

        return new AppRequest<Object>(new TypeToken<Object>() {
        }).sendQuaternary(map);
    }
}
