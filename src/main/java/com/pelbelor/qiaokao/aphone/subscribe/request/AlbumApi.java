/*
 * Builds the request for one page of learning items of a given type under a subscription. build
 * takes a ReqAlbum as its first argument, copies its id, type and paging into the map beside the
 * fixed op_path, and sends it through AppRequest with the reply parsed as a list of AlbumEntity.
 */
package com.pelbelor.qiaokao.aphone.subscribe.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.subscribe.entity.AlbumEntity;
import com.pelbelor.qiaokao.aphone.subscribe.entity.req.ReqAlbum;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.Request;
import zhl.common.request.RequestBuilder;

public class AlbumApi extends RequestBuilder {
    @Override
    public Request build(Object... params) {
        // Only params[0] is read, and it must be a ReqAlbum.
        ReqAlbum req = (ReqAlbum) params[0];
        HashMap<String, Object> param = new HashMap<>();
        param.put("op_path", "learningres.learningresinfo.getlearninglistbytypeandsubscriptionid");
        // The request object's id goes out under the name subscription_id.
        param.put("subscription_id", req.id);
        param.put("type", req.type);
        param.put("page_no", req.page_no);
        param.put("page_size", req.page_size);
        TypeToken<List<AlbumEntity>> tt = new TypeToken<List<AlbumEntity>>() {
        };
        return new AppRequest<>(tt).sendQuaternary(param);
    }
}
