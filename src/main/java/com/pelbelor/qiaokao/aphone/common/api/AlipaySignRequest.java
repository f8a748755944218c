/*
 * Turns a RechargePayHelper.RechargeOrder into the parameter map for the Alipay signing call and
 * expects an AlipayEntity in reply. The order is the only input: buildRequest casts the first
 * vararg to it and delegates to the static builder.
 */
package com.pelbelor.qiaokao.aphone.common.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.entity.AlipayEntity;
import com.pelbelor.qiaokao.aphone.common.recharge.RechargePayHelper;
import zhl.common.request.BaseRequest;
import zhl.common.request.Request;

import java.util.HashMap;

public class AlipaySignRequest extends BaseRequest {

    public static Request buildAlipaySignRequest(RechargePayHelper.RechargeOrder rechargeOrder) {
        final HashMap<String, Object> params = new HashMap<>();
        // Wire keys do not match the order's field names one to one: product_id takes productType,
        // or_member_type takes productId, voucher_id takes months and ifuse_remain_money takes
        // packageId, so renaming either side needs the other checked.
        params.put("channel_id", rechargeOrder.payChannel);
        params.put("type", rechargeOrder.rechargeType);
        params.put("other_monery", rechargeOrder.amountFen);
        params.put("product_id", rechargeOrder.productType);
        params.put("or_member_type", rechargeOrder.productId);
        params.put("benefit_uid", rechargeOrder.userId);
        params.put("voucher_id", rechargeOrder.months);
        params.put("ifuse_remain_money", rechargeOrder.packageId);
        params.put("remark", rechargeOrder.description);
        params.put("plateform", 1);
        params.put("op_path", "pay.purchase.getalipaysign");
        TypeToken t = new TypeToken<AlipayEntity>() {
        };
        @SuppressWarnings("unchecked") Request request = new AppRequest<>(t).sendDefault(params);
        return request;
    }

    @Override
    public Request buildRequest(Object... args) {

        RechargePayHelper.RechargeOrder rechargeOrder = (RechargePayHelper.RechargeOrder) args[0];
        Request request = buildAlipaySignRequest(rechargeOrder);
        return request;
    }

}
