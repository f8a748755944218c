/*
 * Builds the request that cancels favorites. It takes a ReqCancelCollection as the only vararg,
 * sends its collection_ids, and types the reply only as Object.
 */
package com.pelbelor.qiaokao.aphone.common.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.entity.ReqCancelCollection;
import zhl.common.request.BaseRequest;
import zhl.common.request.Request;

import java.util.HashMap;

public class CancelCollectionRequest extends BaseRequest {
    @Override
    public Request buildRequest(Object... args) {
        // Any other first argument throws ClassCastException. A null passes the cast but then
        // fails at req.collection_ids.
        ReqCancelCollection req = (ReqCancelCollection) args[0];
        HashMap<String, Object> params = new HashMap<>();
        params.put("collection_ids", req.collection_ids);
        params.put("op_path", "favorite.collection.cancelcollection");

        TypeToken typeToken = new TypeToken<Object>() {
        };
        @SuppressWarnings("unchecked") Request request = new AppRequest(typeToken).sendQuaternary(params);
        return request;
    }
}
