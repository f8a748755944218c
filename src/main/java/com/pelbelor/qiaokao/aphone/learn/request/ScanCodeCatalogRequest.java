/*
 * Fetches the catalog for one model through exercisebook.book.getscancodecatalogmodel: objects[0]
 * is sent as model_id via sendQuaternary, and the reply is parsed as RspDigitalBook.
 */
package com.pelbelor.qiaokao.aphone.learn.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.RspDigitalBook;
import zhl.common.request.Request;
import zhl.common.request.RequestCreator;

import java.util.HashMap;
import java.util.Map;

public class ScanCodeCatalogRequest extends RequestCreator {
    @Override
    public Request createRequest(Object... objects) {

        Map<String, Object> params = new HashMap<>();
        params.put("op_path", "exercisebook.book.getscancodecatalogmodel");
        // As in ModelInfoRequest, the id is passed through uncast, with whatever type the caller
        // supplied.
        params.put("model_id", objects[0]);
        TypeToken<RspDigitalBook> typeToken = new TypeToken<RspDigitalBook>() {
        };
        return new AppRequest<>(typeToken).sendQuaternary(params);

    }
}
