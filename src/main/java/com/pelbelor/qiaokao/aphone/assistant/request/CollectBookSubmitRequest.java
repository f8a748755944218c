/*
 * Submits a book collect action: varargs 0 and 1 go out as book_id and type with a fixed op_path
 * through sendQuaternary, and no typed result is expected.
 */
package com.pelbelor.qiaokao.aphone.assistant.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import zhl.common.request.Request;
import zhl.common.request.RequestFactory;

import java.util.HashMap;

public class CollectBookSubmitRequest extends RequestFactory {
    @Override
    public Request createRequest(Object... objects) {
        HashMap<String, Object> params = new HashMap<>(3);
        params.put("book_id", objects[0]);
        params.put("type", objects[1]);
        params.put("op_path", "exercisebook.book.submitcollectbook");
        TypeToken<Object> tt = new TypeToken<Object>(){};
        return new AppRequest<Object>(tt).sendQuaternary(params);
    }
}
