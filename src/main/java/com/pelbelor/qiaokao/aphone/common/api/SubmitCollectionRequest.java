/*
 * Turns a ReqCollection into a favorite submission and expects an RspCollection back. Four fields
 * are always sent, and which extra fields follow depends on type and source.
 */
package com.pelbelor.qiaokao.aphone.common.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.entity.ReqCollection;
import com.pelbelor.qiaokao.aphone.common.entity.RspCollection;
import zhl.common.request.BaseRequest;
import zhl.common.request.Request;

import java.util.HashMap;

public class SubmitCollectionRequest extends BaseRequest {
    @Override
    public Request buildRequest(Object... args) {
        ReqCollection req = (ReqCollection) args[0];
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", req.type);
        params.put("source", req.source);
        params.put("resource_id", req.resource_id);
        params.put("resource_content", req.resource_content);
        // For type 2, book_id, guid and last_catalog_content are always added, and model_id only
        // when source is not 5. For example, type 2 with source 5 sends no model_id.
        if (req.type == 2) {
            params.put("book_id", req.book_id);
            if (req.source != 5) {
                params.put("model_id", req.model_id);
            }
            params.put("guid", req.guid);
            params.put("last_catalog_content", req.last_catalog_content);
        } else if (req.type == 1) {
            if (req.source != 3) {
                params.put("book_id", req.book_id);
                params.put("model_id", req.model_id);
            }
        }
        params.put("op_path", "favorite.collection.submitcollection");

        TypeToken typeToken = new TypeToken<RspCollection>() {
        };
        @SuppressWarnings("unchecked") Request request = new AppRequest(typeToken).sendQuaternary(params);
        return request;
    }
}
