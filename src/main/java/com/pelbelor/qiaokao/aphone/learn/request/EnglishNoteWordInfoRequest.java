/*
 * Fetches detail of an English note entry: the record_id of a ReqWordSearch goes to
 * note.notebook.getnoteenwordinfodetail via sendQuaternary, and the reply is parsed as
 * RspEngWordInfo.
 */
package com.pelbelor.qiaokao.aphone.learn.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.learn.entity.req.ReqWordSearch;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.RspEngWordInfo;
import zhl.common.request.Request;
import zhl.common.request.RequestCreator;

import java.util.HashMap;
import java.util.Map;

public class EnglishNoteWordInfoRequest extends RequestCreator {
    @Override
    public Request createRequest(Object... objects) {
        ReqWordSearch reqWordSearch = (ReqWordSearch) objects[0];
        Map<String, Object> params = new HashMap<>();
        params.put("op_path", "note.notebook.getnoteenwordinfodetail");
        // Only record_id is sent; query and word_id on the request object are not read, so the
        // note record alone identifies the word.
        params.put("record_id", reqWordSearch.record_id);
        TypeToken<RspEngWordInfo> typeToken = new TypeToken<RspEngWordInfo>() {
        };
        return new AppRequest<>(typeToken).sendQuaternary(params);
    }
}
