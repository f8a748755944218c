/*
 * Sends a member purchase for a product id and pay channel to the default URL and parses the reply
 * as PurchaseMemberResult.
 */
package com.pelbelor.qiaokao.aphone.common.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.entity.PurchaseMemberResult;

import java.util.HashMap;

import zhl.common.request.BaseRequest;
import zhl.common.request.Request;

public class PurchaseMemberRequest extends BaseRequest {
    @Override
    public Request execute(Object... params) {
        // Arguments are positional. Each must be an Integer, or unboxing throws
        // ClassCastException.
        return purchaseMember((int) params[0], (int) params[1]);
    }

    public static Request purchaseMember(int productId, int payChannel) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("product_id", productId);
        map.put("pay_channel", payChannel);
        // The call is named by an "op" key rather than op_path, so AppRequest appends no path
        // segment to the URL.
        map.put("op", "member.purchasemember");
        TypeToken<PurchaseMemberResult> type = new TypeToken<PurchaseMemberResult>() {
        };
        return (Request) new AppRequest<>(type).sendDefault(map);

    }
}
