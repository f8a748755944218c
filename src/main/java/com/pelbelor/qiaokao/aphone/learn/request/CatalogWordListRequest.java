/*
 * Requests the word list of one catalog. createRequest takes catalog_id from the ReqUnitWord in
 * args[0], adds the fixed op_path and sends the map through sendQuaternary, expecting a single
 * RspUnitWords rather than a list.
 */
package com.pelbelor.qiaokao.aphone.learn.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.learn.entity.req.ReqUnitWord;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.RspUnitWords;
import zhl.common.request.Request;

import java.util.HashMap;

public class CatalogWordListRequest extends zhl.common.request.RequestCreator {

    @Override
    public Request createRequest(Object... args) {
        // A missing or wrong-typed first argument throws here, before the map is filled.
        ReqUnitWord req = (ReqUnitWord) args[0];
        HashMap<String, Object> params = new HashMap<>();
        params.put("op_path", "study.english.getcatalogwordlist");
        params.put("catalog_id", req.catalog_id);

        TypeToken type = new TypeToken<RspUnitWords>() {
        };

        return new AppRequest<RspUnitWords>(type)
                .sendQuaternary(params);
    }
}
