/*
 * Requests a contract payment order: createRequest casts its first parameter to RechargeOrder, and
 * getWxContractPayOrder maps its fields onto the server keys, adds platform 1, an empty phone and
 * the op_path, and sends the map through sendTertiary to parse a WXPayEntity.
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
public class WxContractPayRequest extends RequestFactory {
    @Override
    public Request createRequest(Object... params) {
        return getWxContractPayOrder((RechargeOrder) params[0]);
    }

    public static Request getWxContractPayOrder(RechargeOrder params) {
        HashMap<String, Object> args = new HashMap<>();
        // The field-to-key pairing matches the other payment order requests here; only the
        // op_path, the phone entry and the send method differ, so compare them when changing one.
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
        // phone is always sent as an empty string; no caller value is taken for it.
        args.put("phone", "");
        args.put("op_path", "pay.purchase.getwxcontractpayorder");
        AppRequest<WXPayEntity> appRequest = new AppRequest<>(new TypeToken<WXPayEntity>() {
        });
        return appRequest.sendTertiary(args);
    }
}
