/*
 * Requests a payment order for a recharge: createRequest casts the first parameter to
 * RechargeOrder, and getUnionPayOrder copies its fields under the server's argument names, adds
 * platform 1 and the op_path, and sends the map through sendDefault to parse one UnionPayEntity.
 */
package com.pelbelor.qiaokao.aphone.common.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.entity.UnionPayEntity;
import com.pelbelor.qiaokao.aphone.common.recharge.RechargePayHelper.RechargeOrder;

import java.util.HashMap;

import zhl.common.request.Request;
import zhl.common.request.RequestFactory;

/**
 * 银联支付订单信息请求
 */
public class UnionPayOrderRequest extends RequestFactory {
    @Override
    public Request createRequest(Object... params) {
        RechargeOrder rechargeOrder = (RechargeOrder) params[0];
        return getUnionPayOrder(rechargeOrder);
    }

    public static Request getUnionPayOrder(RechargeOrder params) {
        HashMap<String, Object> args = new HashMap<>();
        // Each RechargeOrder field goes to a fixed server key whose name differs from the field
        // name, so this pairing, not the names, decides what the server receives; the same pairing
        // appears in the other payment order requests of this package.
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
        args.put("op_path", "pay.purchase.getupmporder");
        args.put("plateform", 1);
        AppRequest<UnionPayEntity> appRequest = new AppRequest<>(new TypeToken<UnionPayEntity>() {
        });
        return appRequest.sendDefault(args);
    }
}
