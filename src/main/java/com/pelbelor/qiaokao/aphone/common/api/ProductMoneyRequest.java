/*
 * Builds the product price list request with a fixed channel_id of -1 and no caller input, and
 * expects a list of ProductMoneyEntity. Unlike the other requests here, it names the operation
 * under the key op instead of op_path.
 */
package com.pelbelor.qiaokao.aphone.common.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.entity.ProductMoneyEntity;
import zhl.common.request.BaseRequest;
import zhl.common.request.Request;

import java.util.HashMap;
import java.util.List;

public class ProductMoneyRequest extends BaseRequest {


    public static Request buildProductMoneyRequest() {
        final HashMap<String, Object> params = new HashMap<>();
        params.put("channel_id", -1);
        params.put("op", "product.getproduct");
        TypeToken t = new TypeToken<List<ProductMoneyEntity>>() {
        };
        @SuppressWarnings("unchecked") Request request = new AppRequest<>(t).sendDefault(params);
        return request;
    }

    @Override
    public Request buildRequest(Object... args) {
        Request request = buildProductMoneyRequest();
        return request;
    }
}
