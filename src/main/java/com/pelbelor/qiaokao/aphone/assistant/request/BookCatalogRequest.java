/*
 * Requests a book's catalog. It reads book_id and type from a ReqListenBook passed as the first
 * argument and sets a fixed operation path. It then sends the map through AppRequest.sendTertiary,
 * and the reply is parsed as a list of ListenCourseDirectoryEntity.
 */
package com.pelbelor.qiaokao.aphone.assistant.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqListenBook;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.ListenCourseDirectoryEntity;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import zhl.common.request.Request;
import zhl.common.request.RequestBuilder;

import java.util.HashMap;
import java.util.List;

public class BookCatalogRequest extends RequestBuilder {
    @Override
    public Request buildRequest(Object... param) {
        // The first vararg must be a ReqListenBook: with no argument this throws
        // ArrayIndexOutOfBoundsException, and any other type throws ClassCastException.
        ReqListenBook req = (ReqListenBook) param[0];
        HashMap<String, Object> params = new HashMap<>();
        params.put("book_id", req.book_id);
        params.put("type", req.type);
        params.put("op_path", "resource.book.getbookcatalogbybookid");
        TypeToken<List<ListenCourseDirectoryEntity>> listTypeToken=new TypeToken<List<ListenCourseDirectoryEntity>>(){};
        AppRequest<List<ListenCourseDirectoryEntity>> request=new AppRequest<>(listTypeToken);
        return request.sendTertiary(params);
    }
}
