/*
 * Asks for the detail of one book, identified by the book_id passed as the single vararg, with a
 * fixed op_path; unlike most of its neighbours it sends through sendWithG rather than
 * sendQuaternary.
 */
package com.pelbelor.qiaokao.aphone.assistant.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.assistant.entity.coaching.BookStudyInfo;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import zhl.common.request.Request;
import zhl.common.request.RequestFactory;

import java.util.HashMap;

public class BookDetailRequest extends RequestFactory {
    @Override
    public Request createRequest(Object... objects) {
        HashMap<String, Object> params = new HashMap<>(3);
        params.put("book_id", objects[0]);
        params.put("op_path", "exercisebook.book.getexercisebookdetailinfo");
        // The anonymous TypeToken subclass keeps BookStudyInfo as the runtime type, so the reply
        // can be parsed into that class.
        TypeToken<BookStudyInfo> typeToken = new TypeToken<BookStudyInfo>(){};
        return new AppRequest<BookStudyInfo>(typeToken).sendWithG(params);
    }
}
