/*
 * Builds a product lookup for a cid, sent with its op_path via sendTertiary, and parses the reply
 * into AbcPayProductEntity.
 */
package com.pelbelor.qiaokao.aphone.learn.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.learn.entity.abctime.AbcPayProductEntity;
import zhl.common.request.BaseRequest;
import zhl.common.request.Request;

import java.util.HashMap;
import java.util.Map;

public class GetAbcProductRequest extends BaseRequest {
    public Request buildRequest(int cid) {
        Map<String, Object> map = new HashMap<>();
        map.put("cid", cid);
        // if_buy is fixed at 1 for every call, and no parameter lets a caller change it.
        map.put("if_buy", 1);
        map.put("op_path", "pay.abcproduct.getabcmemberproductbycid");

        Request request = new AppRequest<>(new TypeToken<AbcPayProductEntity>() {
        }).sendTertiary(map);
        return request;
    }

    @Override
    public Request buildRequest(Object... objects) {
        // The varargs form reads only objects[0], which must be a non-null Integer.
        return buildRequest((int) objects[0]);
    }
}
