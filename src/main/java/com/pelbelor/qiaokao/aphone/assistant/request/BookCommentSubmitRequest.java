/*
 * Builds the request that submits a star rating for a book: varargs 0 and 1 become book_id and
 * star_count, a fixed op_path is added, and the map is sent through sendQuaternary with only an
 * untyped Object expected back.
 */
package com.pelbelor.qiaokao.aphone.assistant.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import zhl.common.request.Request;
import zhl.common.request.RequestFactory;

import java.util.HashMap;

public class BookCommentSubmitRequest extends RequestFactory {
    @Override
    public Request createRequest(Object... objects) {
        HashMap<String, Object> params = new HashMap<>(3);
        params.put("book_id", objects[0]);
        params.put("star_count", objects[1]);
        params.put("op_path", "exercisebook.book.submitbookcomment");
        TypeToken<Object> tt = new TypeToken<Object>(){};
        return new AppRequest<Object>(tt).sendQuaternary(params);
    }
}
