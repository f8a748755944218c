/*
 * Builds the request for one book's details. It packs the book id, the picture book type and a
 * fixed op_path into a map and sends it through AppRequest.sendTertiary, typed as
 * ZHLTimeBookEntity. createRequest forwards its two positional arguments to getBookInfo.
 */
package com.pelbelor.qiaokao.aphone.common.api.zhltime;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.learn.entity.zhltime.ZHLTimeBookEntity;
import com.pelbelor.qiaokao.aphone.learn.offlinebook.RecordHelper;

import java.util.HashMap;
import java.util.Map;

import zhl.common.request.Request;
import zhl.common.request.RequestFactory;

public class BookInfoRequest extends RequestFactory {
    public Request getBookInfo(int id, int picturetype)
    {
        Map<String, Object> params = new HashMap<>();
        // The type is passed through RecordHelper.normalizeType before it is sent, so the server
        // receives the normalized value, not the raw argument.
        params.put("picture_book_type", RecordHelper.normalizeType(picturetype));
        params.put("book_id", id);
        params.put("op_path", "abctime.book.getbookinfo");

        TypeToken<ZHLTimeBookEntity> type = new TypeToken<ZHLTimeBookEntity>() {
        };
        Request<ZHLTimeBookEntity> request = new AppRequest<ZHLTimeBookEntity>(type).sendTertiary(params);

        return request;
    }

    @Override
    public Request createRequest(Object... params) {
        // Expects the book id first and the picture type second, both Integers. A null or missing
        // argument throws.
        return getBookInfo((int)params[0], (int)params[1]);
    }
}
