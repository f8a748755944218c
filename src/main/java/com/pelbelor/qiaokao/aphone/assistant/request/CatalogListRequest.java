/*
 * Builds the catalog-list request for one learning resource, taking learning_res_id from the
 * ReqExamContent passed as the first vararg and asking for a list of CatalogEntity through
 * sendQuaternary.
 */
package com.pelbelor.qiaokao.aphone.assistant.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqExamContent;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.CatalogEntity;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import zhl.common.request.Request;
import zhl.common.request.RequestFactory;

import java.util.HashMap;
import java.util.List;

public class CatalogListRequest extends RequestFactory {
    @Override
    public Request createRequest(Object... objects) {
        // The first argument must be a ReqExamContent; any other type fails here with a
        // ClassCastException before any parameter is added.
        ReqExamContent req = (ReqExamContent) objects[0];
        HashMap<String, Object> params = new HashMap<>();
        params.put("op_path", "exercisebook.book.getcataloglistbyresid");
        params.put("learning_res_id", req.learning_res_id);
        TypeToken tt = new TypeToken<List<CatalogEntity>>(){};
        return new AppRequest<List<CatalogEntity>>(tt).sendQuaternary(params);
    }
}
