/*
 * Drives an in-app recharge payment: it fills a RechargeOrder from the caller's arguments, asks
 * the server for a channel-specific order through the host activity, then hands the returned order
 * data to the Alipay, UnionPay or WeChat SDK. Server replies come back through onSuccess and
 * onFailure. Alipay results come back on a worker thread and are posted to resultHandler, while
 * UnionPay results must be forwarded by the host activity through onActivityResult. The order and
 * internalOrderNo fields carry data from the request to the later result handling, so the amount
 * and recharge type shown on the result page come from the last start call. WeChat outcomes are
 * not handled here; a prepared Intent is left in WXPayEntryActivity.pendingIntent instead.
 */
package com.pelbelor.qiaokao.aphone.common.recharge;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelbiz.OpenWebview;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.pelbelor.qiaokao.aphone.activity.wxapi.WXPayEntryActivity;
import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.activity.recharge.AlipayResult;
import com.pelbelor.qiaokao.aphone.activity.recharge.RechargeCallbackActivity;
import com.pelbelor.qiaokao.aphone.common.dialog.MessageDialog;
import com.pelbelor.qiaokao.aphone.common.entity.AlipayEntity;
import com.pelbelor.qiaokao.aphone.common.entity.UnionPayEntity;
import com.pelbelor.qiaokao.aphone.common.entity.WXEntrustInfo;
import com.pelbelor.qiaokao.aphone.common.entity.WXPayEntity;
import com.pelbelor.qiaokao.aphone.common.util.ApiTimestamps;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import zhl.common.base.BaseActivity;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.Request;
import zhl.common.request.Response;
import zhl.common.utils.DensityUtil;

/**
 * An instance is tied to one BaseActivity, which runs the requests, shows toasts and is finished
 * after a successful Alipay or UnionPay payment; the public constructor runs init, so the WeChat
 * API and the order exist before any start call.
 */
public class RechargePayHelper implements RequestCallback {
    /**
     * Message.what value the Alipay worker thread uses so that resultHandler can recognise the pay
     * result.
     */
    private static final int PAY_RESULT_WHAT = 1;
    private final String payMode = "00"; // 银联支付控件的环境模式
    /**
     * Created once in init and reused: each start call overwrites its fields, so a field the
     * called method does not set, such as couponId in startPay, keeps any value from an earlier
     * call.
     */
    private RechargeOrder order;
    private BaseActivity activity;
    private IWXAPI wxApi;
    /**
     * Assigned only in the UnionPay branch of onSuccess and read by goToResult, so it stays empty
     * until a UnionPay order has been returned.
     */
    private String internalOrderNo = ""; // 银联支付的时候返回的订单号,用于传递到充值回调页面

    private RechargePayHelper() {

    }

    public RechargePayHelper(BaseActivity activity) {
        this();
        this.activity = activity;
        init();
    }

    /**
     * 初始化微信接口和订单参数
     */
    public void init() {
        // The same WXAPP_ID meta-data value is used to create and to register the API; registerApp
        // is called again before each later WeChat request.
        wxApi = WXAPIFactory.createWXAPI(activity, DensityUtil.getMetaData("WXAPP_ID", activity));
        wxApi.registerApp(DensityUtil.getMetaData("WXAPP_ID", activity));
        order = new RechargeOrder();
    }

    /**
     * 发起充值请求
     */
    public void startPay(int rechargeType, int payChannelType, int payMoneyFen, int couponId, int orderSource,
            int partnerId, int months, int packageId, String description, int canCancel) {
        // Arguments are copied by position: couponId goes into productType, orderSource into
        // productId, and canCancel into autoRenew, which later chooses the WeChat request.
        order.rechargeType = rechargeType;
        order.payChannel = payChannelType;
        order.amountFen = payMoneyFen;
        order.productType = couponId;
        order.productId = orderSource;
        // A partnerId of 0 means the signed-in user is the payer and App.getUserInfo() is
        // dereferenced, so a logged-in user is needed in that case; any other value is used as the
        // payer id directly.
        if (partnerId == 0) {
            order.userId = App.getUserInfo().user_id;
        } else {
            order.userId = partnerId;
        }
        order.months = months;
        order.packageId = packageId;
        order.description = description;
        order.autoRenew = canCancel;
        dispatchPay();
    }

    /**
     * 发起充值请求（带优惠券）
     */
    public void startPayWithCoupon(int rechargeType, int payChannelType, int payMoneyFen, int couponId, int orderSource,
            int partnerId, int months, int packageId, String description, int canCancel, int cardDiscountFormatId) {
        // Same copying as startPay, with cardDiscountFormatId also stored in order.couponId.
        order.rechargeType = rechargeType;
        order.payChannel = payChannelType;
        order.amountFen = payMoneyFen;
        order.productType = couponId;
        order.productId = orderSource;
        order.couponId = cardDiscountFormatId;

        if (partnerId == 0) {
            order.userId = App.getUserInfo().user_id;
        } else {
            order.userId = partnerId;
        }
        order.months = months;
        order.packageId = packageId;
        order.description = description;
        order.autoRenew = canCancel;
        dispatchPay();
    }

    /**
     * 请求充值，根据支付方式分发
     */
    private void dispatchPay() {
        // The channel code picks the request id, and the whole order object is passed to
        // RequestFactory; a channel other than 5, 3 or 10 sends nothing and shows nothing.
        if (order.payChannel == 5) { // 支付宝支付
            activity.execute(RequestFactory.create(115, order), this);
        } else if (order.payChannel == 3) { // 银联支付
            activity.execute(RequestFactory.create(117, order), this);
        } else if (order.payChannel == 10) { // 微信支付
            // Checked before any request, so no server order is created when WeChat is not
            // installed.
            if (!wxApi.isWXAppInstalled()) {
                activity.toast("您还没有安装微信，请先安装微信");
                return;
            }
            // An autoRenew of 1 uses request 120, whose reply opens a signing page instead of a
            // payment; every other value uses request 116.
            if (order.autoRenew == 1) {
                activity.execute(RequestFactory.create(120, order), this);
            } else {
                activity.execute(RequestFactory.create(116, order), this);
            }
        }
    }

    @Override
    public void onSuccess(Request request, Response response) {
        // The request id decides how response.getData() is cast, so each case has to match the
        // entity type the server reply is parsed into for that id.
        int recordId = request.getRequestId();
        boolean isSuccess = response.isSuccess();
        if (isSuccess) { // 成功获取订单号
            switch (recordId) {
                case 115: // 支付宝支付
                    final AlipayEntity alipayEntity = (AlipayEntity) response.getData();
                    // A null payload ends the case without a message; the loading dialog is still
                    // hidden after the switch.
                    if (alipayEntity == null) {
                        break;
                    }
                    // 构造PayTask 对象
                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            try {
                                PayTask alipay = new PayTask(activity);
                                // 调用支付接口，获取支付结果
                                String result = alipay.pay(alipayEntity.getSign(), true);
                                // If pay throws, the exception is only printed, no message is
                                // sent, and the user gets no feedback.
                                Message msg = new Message();

                                msg.what = PAY_RESULT_WHAT;
                                msg.obj = result;
                                resultHandler.sendMessage(msg);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    };

                    // 必须异步调用
                    new Thread(payRunnable).start();
                    break;
                case 117: // 银联支付
                    UnionPayEntity data = (UnionPayEntity) response.getData();
                    if (data == null) {
                        break;
                    }
                    // A missing or empty out_order_no stops before the UnionPay control is
                    // launched and internalOrderNo is left as it was.
                    if (data.getOut_order_no() == null || "".equals(data.getOut_order_no())) {
                        activity.toast("请求失败，请重试");
                        break;
                    }
                    // 保存本地应用订单号，用于跳转充值结果页
                    internalOrderNo = data.getInternal_order_no();
                    // 打开银联客户端
                    int emCode = UPPayAssistEx.startPay(activity, null, null, data.getOut_order_no(), payMode);
                    // Any other return code shows no dialog; the payment outcome then comes back
                    // later through onActivityResult.
                    if (emCode == -1) { // 返回-1说明用户手机里没安装银联支付插件，需要弹框让用户选择是否下载插件
                        final MessageDialog dialog = new MessageDialog(activity);
                        dialog.setMessage("完成购买需要安装银联支付控件，是否安装？");
                        // Back and outside touches cannot close the dialog, so the user has to
                        // press one of the two buttons.
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UPPayAssistEx.installUPPayPlugin(activity);
                                dialog.dismiss();
                            }
                        });
                        dialog.setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                    break;
                // Both ids are treated as a normal WeChat payment: the reply fields are copied one
                // to one into a PayReq, with the numeric timestamp turned into a string.
                case 116:
                case 119:
                    WXPayEntity wxPayEntity = (WXPayEntity) response.getData();
                    if (wxPayEntity != null) {
                        wxApi.registerApp(DensityUtil.getMetaData("WXAPP_ID", activity));
                        PayReq request2 = new PayReq();

                        request2.appId = wxPayEntity.getApp_id();
                        request2.partnerId = wxPayEntity.getPartner_id();
                        request2.prepayId = wxPayEntity.getPrepay_id();
                        request2.nonceStr = wxPayEntity.getNoncestr();
                        request2.timeStamp = wxPayEntity.getTimestamp() + "";
                        request2.packageValue = wxPayEntity.getPackage_value();
                        request2.sign = wxPayEntity.getSign();
                        // sendReq only hands the request to WeChat; the Intent built below is not
                        // started here but stored in the static field
                        // WXPayEntryActivity.pendingIntent.
                        wxApi.sendReq(request2);
                        Intent intent = new Intent();
                        Bundle b = new Bundle();
                        b.putString("TITLE", "微信支付");
                        b.putString("outTradeNo", wxPayEntity.getInternal_no());
                        // Fen become yuan with two decimals, for example amountFen 1999 gives
                        // 19.99f and the string "19.99"; String.format uses the default locale.
                        b.putString("totalFee", String.format("%.2f", order.amountFen / 100f));
                        b.putInt("rechargeType", order.rechargeType);
                        intent.putExtras(b);
                        WXPayEntryActivity.pendingIntent = intent;
                    }
                    break;
                // Auto-renew reply: the returned URL is opened inside WeChat, and the same kind of
                // pending Intent is stored, keyed by internal_order_no.
                case 120:
                    WXEntrustInfo obj = (WXEntrustInfo) response.getData();
                    if (obj != null) {
                        openWxWebview(obj.url);

                        Intent intent = new Intent();
                        Bundle b = new Bundle();
                        b.putString("TITLE", "微信支付");
                        b.putString("outTradeNo", obj.internal_order_no);
                        b.putString("totalFee", String.format("%.2f", order.amountFen / 100f));
                        b.putInt("rechargeType", order.rechargeType);
                        intent.putExtras(b);
                        WXPayEntryActivity.pendingIntent = intent;
                    }
                    break;
            }
        } else {
            String errMsg = response.getMsg();
            activity.toast(errMsg); // 请求失败
        }
        // Runs after every case, including the early breaks on null data, so any response that
        // reaches onSuccess hides the loading dialog.
        activity.hideLoadingDialog(); // 确保对话框消失
    }

    /**
     * 使用微信打开自动续费签约页面
     *
     * @param url
     */
    private void openWxWebview(String url) {
        // The app id is registered again before sending, as in the pay path, and the OpenWebview
        // request asks WeChat itself to load the URL.
        String appId = DensityUtil.getMetaData("WXAPP_ID", activity);
        wxApi.registerApp(appId);
        OpenWebview.Req req = new OpenWebview.Req();
        req.url = url;
        wxApi.sendReq(req);
    }

    @Override
    public void onFailure(Request request, String errMsg) {
        activity.hideLoadingDialog(); // 确保对话框消失
        activity.toast(errMsg); // 请求失败
    }

    /**
     * 银联支付回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The host activity must call this with its own activity result; requestCode and
        // resultCode are not checked, so any result with a pay_result extra is handled as
        // UnionPay.
        if (data == null) {
            return;
        }
        /*************************************************
         * 处理银联手机支付控件返回的支付结果
         ************************************************/
        String msg = "";
        /*
         * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
         */
        String str = data.getExtras().getString("pay_result");

        if (str == null) {
            return;
        }

        // Success opens the result page whether or not result_data is present; only result_data
        // that is not JSON with both sign and data strings turns it into a failure toast.
        if (str.equalsIgnoreCase("success")) {
            // 支付成功后，extra中如果存在result_data，检查其中的sign和data字段
            if (data.hasExtra("result_data")) {
                String result = data.getExtras().getString("result_data");
                try {
                    JSONObject resultJson = new JSONObject(result);
                    // The values are read only so that JSONObject throws when a key is missing;
                    // they are not compared with anything.
                    resultJson.getString("sign");
                    resultJson.getString("data");
                    msg = "";
                    goToResult();
                } catch (JSONException e) {
                    e.printStackTrace();
                    msg = "支付失败！";
                }
            } else {
                // 未收到签名信息
                msg = "";
                goToResult();
            }
        } else if (str.equalsIgnoreCase("fail")) {
            msg = "支付失败！";
        } else if (str.equalsIgnoreCase("cancel")) {
            msg = "用户取消了支付";
        }

        // An empty msg, from success or from an unrecognised pay_result, shows no toast.
        if (activity != null && !DensityUtil.isEmpty(msg)) {
            DensityUtil.showToast(activity, msg);
        }
    }

    /**
     * 跳转到成功结果页
     */
    private void goToResult() {
        // Uses the stored order amount and the internalOrderNo saved from the UnionPay reply, then
        // finishes the activity so the paying screen closes behind the result page.
        String payMoneyYuan = String.format("%.2f", order.amountFen / 100f);
        ApiTimestamps.clearKey(113);
        RechargeCallbackActivity.start2(activity, "银联支付", order.rechargeType, internalOrderNo, payMoneyYuan);
        activity.finish();
    }

    /**
     * 支付宝支付结果回调
     */
    Handler resultHandler = new Handler() {
        // Created as a field initializer, so this Handler is bound to the Looper of the thread
        // that constructs the helper.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PAY_RESULT_WHAT: {
                    if (msg == null || msg.obj == null) {
                        if (activity != null) {
                            DensityUtil.showToast(activity, "支付失败！");
                            return;
                        }
                    }
                    // The raw string is parsed; below, index 0 of the status array is compared
                    // with the success code and index 1 is shown when memo is empty.
                    AlipayResult payResult = new AlipayResult((String) msg.obj);
                    // 解析支付宝返回的支付结果
                    payResult.parse();

                    String[] resultStatus = payResult.getStatusAndMessage();
                    String memo = payResult.getMemo();

                    if (activity != null) {
                        // The memo toast takes priority over the status message and is shown
                        // whatever the outcome.
                        if (memo != null && !"".equals(memo)) {
                            DensityUtil.showToast(activity, memo);
                        } else {
                            DensityUtil.showToast(activity, resultStatus[1]);
                        }

                        // Only this status opens the result page; any other status leaves the user
                        // on the current screen after the toast.
                        if ("9000".equals(resultStatus[0])) { // 代表支付成功
                            String outTradeNo = payResult.getOutTradeNo();
                            // Same fen-to-yuan formatting as the UnionPay path, but the order
                            // number here comes from the parsed Alipay result, not from the server
                            // order.
                            String payMoneyYuan = String.format("%.2f", order.amountFen / 100f);
                            ApiTimestamps.clearKey(113);
                            RechargeCallbackActivity.start2(activity, "支付宝支付", order.rechargeType, outTradeNo,
                                    payMoneyYuan);
                            activity.finish();
                        }
                    }
                }
                break;
            }
        }
    };

    /**
     * 充值订单参数
     */
    public static class RechargeOrder implements Serializable {
        public int payChannel; // 支付方式
        public int rechargeType; // 充值类型
        public int amountFen; // 支付金额（分）
        public int productType;
        public int productId;
        public long userId;
        public String orderNo;
        public int months;
        public int packageId;
        public String description = "";
        /**
         * A value of 1 makes dispatchPay send the WeChat auto-renew signing request instead of a
         * one-off payment.
         */
        public int autoRenew;
        /**
         * Set only by startPayWithCoupon.
         */
        public int couponId;
    }

    public void release() {

    }
}
