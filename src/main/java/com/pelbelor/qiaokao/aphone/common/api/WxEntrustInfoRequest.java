/*
 * Requests entrust information for a recharge: createRequest casts its first parameter to
 * RechargeOrder, and getWxEntrustInfo maps its fields onto the server keys, adds platform 1, an
 * empty phone and the op_path, and parses one WXEntrustInfo through sendTertiary.
 */
package com.pelbelor.qiaokao.aphone.common.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.entity.WXEntrustInfo;
import com.pelbelor.qiaokao.aphone.common.recharge.RechargePayHelper.RechargeOrder;

import java.util.HashMap;

import zhl.common.request.Request;
import zhl.common.request.RequestFactory;

/**
 * 微信免密支付订单信息请求
 */
public class WxEntrustInfoRequest extends RequestFactory {
    @Override
    public Request createRequest(Object... params) {
        // A null argument passes the cast and then throws NullPointerException when
        // getWxEntrustInfo reads its fields.
        return getWxEntrustInfo((RechargeOrder) params[0]);
    }

    public static Request getWxEntrustInfo(RechargeOrder params) {
        HashMap<String, Object> args = new HashMap<>();
        // The body matches the contract order request field for field, including the empty phone;
        // only the op_path and the parsed WXEntrustInfo type set the two apart.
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
        args.put("phone", "");
        args.put("op_path", "pay.purchase.getwxentrustinfo");
        AppRequest<WXEntrustInfo> appRequest = new AppRequest<>(new TypeToken<WXEntrustInfo>() {
        });
        return appRequest.sendTertiary(args);

    }
}
