/*
 * Turns a ReqWordSearch into a parameter map for the note.notebook.getnotecnwordinfodetail
 * operation, keyed only by its record_id, and sends it with sendQuaternary, expecting an
 * RspCnWordInfo reply.
 */
package com.pelbelor.qiaokao.aphone.learn.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.learn.entity.req.ReqWordSearch;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.RspCnWordInfo;
import zhl.common.request.Request;
import zhl.common.request.RequestCreator;

import java.util.HashMap;
import java.util.Map;

public class ChineseNoteWordInfoRequest extends RequestCreator {
    @Override
    public Request createRequest(Object... objects) {
        // Only the first argument is read; it must be a ReqWordSearch or the cast throws
        // ClassCastException.
        ReqWordSearch reqWordSearch = (ReqWordSearch) objects[0];
        Map<String,Object> params = new HashMap<>();
        params.put("op_path","note.notebook.getnotecnwordinfodetail");
        params.put("record_id",reqWordSearch.record_id);
        TypeToken<RspCnWordInfo> typeToken = new TypeToken<RspCnWordInfo>() {};
        return new AppRequest<>(typeToken).sendQuaternary(params);
    }
}
