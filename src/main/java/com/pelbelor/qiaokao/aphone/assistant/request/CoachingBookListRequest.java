/*
 * Builds a paged book-shelf request from a ReqCoachingBookList: shelfType picks one of two
 * op_paths, then paging, grade, subject, term and type filters are copied unchanged, and a list of
 * BookInfo comes back through sendWithG.
 */
package com.pelbelor.qiaokao.aphone.assistant.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.assistant.entity.coaching.BookInfo;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqCoachingBookList;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import zhl.common.request.Request;
import zhl.common.request.RequestFactory;

import java.util.HashMap;
import java.util.List;

public class CoachingBookListRequest extends RequestFactory {
    @Override
    public Request createRequest(Object... objects) {
        HashMap<String, Object> params = new HashMap<>(8);
        ReqCoachingBookList req = (ReqCoachingBookList) objects[0];
        // Only shelfType 1 selects the collected-books record; any other value, such as 0 or 2,
        // falls to the general exercise book list.
        if (req.shelfType != 1) {
            params.put("op_path", "exercisebook.book.getexercisebooklist");
        } else {
            params.put("op_path", "exercisebook.book.getbookcollectrecord");
        }
        // The same paging and filter keys are sent whichever op_path was chosen above.
        params.put("page_no", req.page_no);
        params.put("page_size", req.page_size);
        params.put("grade_id", req.grade_id);
        params.put("subject_id", req.subject_id);
        params.put("term", req.term);
        params.put("type", req.type);
        TypeToken<List<BookInfo>> typeToken = new TypeToken<List<BookInfo>>(){};
        return new AppRequest<List<BookInfo>>(typeToken).sendWithG(params);
    }
}
