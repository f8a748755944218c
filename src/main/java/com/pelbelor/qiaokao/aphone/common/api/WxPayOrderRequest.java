/*
 * Requests a payment order for a recharge: createRequest casts its first parameter to
 * RechargeOrder, and getWxPayOrder maps its fields onto the server keys, adds platform 1 and the
 * op_path, and sends the map through sendDefault to parse a WXPayEntity.
 */
package com.pelbelor.qiaokao.aphone.common.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.entity.WXPayEntity;
import com.pelbelor.qiaokao.aphone.common.recharge.RechargePayHelper.RechargeOrder;

import java.util.HashMap;

import zhl.common.request.Request;
import zhl.common.request.RequestFactory;

/**
 * 微信支付订单信息请求
 */
public class WxPayOrderRequest extends RequestFactory {
    @Override
    public Request createRequest(Object... params) {
        // A null argument passes the cast and then throws NullPointerException when getWxPayOrder
        // reads its fields.
        return getWxPayOrder((RechargeOrder) params[0]);
    }

    public static Request getWxPayOrder(RechargeOrder params) {
        HashMap<String, Object> args = new HashMap<>();
        // Same mapping as WxContractPayRequest but without the phone entry and sent through
        // sendDefault; both parse the reply as WXPayEntity, so one entity class serves both order
        // kinds.
        args.put("channel_id", params.payChannel);
        args.put("type", params.rechargeType);
        args.put("other_monery", params.amountFen);
        args.put("product_id", params.productType);
        args.put("or_member_type", params.productId);
        args.put("benefit_uid", params.userId);
        args.put("voucher_id", params.months);
        args.put("ifuse_remain_money", params.packageId);
        args.put("remark", params.description);
        args.put("plateform", 1);
        args.put("op_path", "pay.purchase.getwxpayorder");
        AppRequest<WXPayEntity> appRequest = new AppRequest<>(new TypeToken<WXPayEntity>() {
        });
        return appRequest.sendDefault(args);

    }
}
