/*
 * Queries the status of a payment order by its internal order number and expects an
 * OrderStatusEntity. buildRequest casts the first vararg to String and delegates.
 */
package com.pelbelor.qiaokao.aphone.common.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.entity.OrderStatusEntity;
import zhl.common.request.BaseRequest;
import zhl.common.request.Request;

import java.util.HashMap;

public class OrderStatusRequest extends BaseRequest {

    public static Request buildOrderStatusRequest(String orderNum) {
        final HashMap<String, Object> params = new HashMap<>();
        // The number is sent unchanged as internal_order_no, and a null is stored in the map as it
        // is.
        params.put("internal_order_no", orderNum);
        params.put("op_path", "pay.order.getorderstatus");
        TypeToken t = new TypeToken<OrderStatusEntity>() {
        };
        @SuppressWarnings("unchecked") Request request = new AppRequest<>(t).sendDefault(params);
        return request;
    }

    @Override
    public Request buildRequest(Object... args) {

        String orderNum = (String) args[0];
        Request request = buildOrderStatusRequest(orderNum);
        return request;
    }

}
