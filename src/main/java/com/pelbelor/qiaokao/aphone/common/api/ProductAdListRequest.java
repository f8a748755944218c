/*
 * Builds the product ad list query from an id and a page id, taken without a cast from the first
 * two varargs, and expects a list of AdvertEntity back.
 */
package com.pelbelor.qiaokao.aphone.common.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.entity.AdvertEntity;
import zhl.common.request.BaseRequest;
import zhl.common.request.Request;

import java.util.HashMap;
import java.util.List;

public class ProductAdListRequest extends BaseRequest {
    @Override
    public Request buildRequest(Object... args) {
        // HashMap rounds a capacity of 6 up to 8, which holds the three entries here without
        // resizing.
        HashMap<String, Object> paramsMap = new HashMap<>(6);
        paramsMap.put("id", args[0]);
        paramsMap.put("page_id", args[1]);
        paramsMap.put("op_path", "marketing.productad.getproductadlist");
        @SuppressWarnings("unchecked") Request request = new AppRequest<>(new TypeToken<List<AdvertEntity>>() {
        }).sendQuaternary(paramsMap);
        return request;
    }
}
