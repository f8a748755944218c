/*
 * Requests the page image questions under one catalog entry. It takes catalog_id and type from a
 * ReqListenBook and parses the reply as a list of OneDirectoryUnderQuestioniEntity. It sends
 * through sendTertiary, the same send path BookCatalogRequest uses.
 */
package com.pelbelor.qiaokao.aphone.assistant.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqListenBook;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.OneDirectoryUnderQuestioniEntity;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import zhl.common.request.Request;
import zhl.common.request.RequestBuilder;

import java.util.HashMap;
import java.util.List;

public class CatalogPageImageQuestionsRequest extends RequestBuilder {
    @Override
    public Request buildRequest(Object... param) {
        ReqListenBook req = (ReqListenBook) param[0];
        HashMap<String, Object> params = new HashMap<>();
        params.put("catalog_id", req.catalog_id);
        params.put("type", req.type);
        params.put("op_path", "resource.book.getbookpageimgquestionsbycatalog");
        // The anonymous TypeToken subclass keeps the full generic type
        // List<OneDirectoryUnderQuestioniEntity> at runtime, which type erasure would otherwise
        // lose.
        TypeToken<List<OneDirectoryUnderQuestioniEntity>> listTypeToken = new TypeToken<List<OneDirectoryUnderQuestioniEntity>>() {
        };
        AppRequest<List<OneDirectoryUnderQuestioniEntity>> request = new AppRequest<>(listTypeToken);
        return request.sendTertiary(params);
    }
}
