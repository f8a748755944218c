/*
 * Fetches one page of practice records for a subject. createRequest copies subject_id, page_no and
 * page_size from the ReqPracticeHistory in args[0] into the map with the op_path, sends it through
 * sendQuaternary and expects a list of RspPracticeHistoryItem.
 */
package com.pelbelor.qiaokao.aphone.learn.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.me.entity.req.ReqPracticeHistory;
import com.pelbelor.qiaokao.aphone.me.entity.rsp.RspPracticeHistoryItem;
import zhl.common.request.Request;

import java.util.HashMap;
import java.util.List;

public class PracticeRecordListRequest extends zhl.common.request.RequestFactory {

    @Override
    public Request createRequest(Object... args) {
        ReqPracticeHistory req = (ReqPracticeHistory)args[0];
        HashMap<String, Object> params = new HashMap<>();
        params.put("op_path", "study.knowledge.getpracticerecordlist");
        params.put("subject_id", req.subject_id);
        // Paging values are passed through unchecked, so keeping them in range is up to the
        // caller.
        params.put("page_no", req.page_no);
        params.put("page_size", req.page_size);
        TypeToken type = new TypeToken<List<RspPracticeHistoryItem>>() {
        };

        return new AppRequest<List<RspPracticeHistoryItem>>(type)
                .sendQuaternary(params);
    }
}
