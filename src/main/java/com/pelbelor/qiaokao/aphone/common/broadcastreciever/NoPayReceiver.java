/*
 * Responds to the ACTION_NO_PAY broadcast. It builds a payment-page URL from purchase data cached
 * in shared preferences under WYS_BUY_INFO_KEY and opens it in ComPracticeActivity. With no cached
 * data it shows a toast and stops. Cached JSON that lacks a field is logged and dropped.
 */
package com.pelbelor.qiaokao.aphone.common.broadcastreciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gallelio.util.SharedPreferenceUtil;
import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.common.activity.ComPracticeActivity;
import com.pelbelor.qiaokao.aphone.common.ui.webview.WebEntity;
import com.pelbelor.qiaokao.aphone.common.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

import zhl.common.utils.ServerHost;

public class NoPayReceiver extends BroadcastReceiver {
    /**
     * Only broadcasts carrying exactly this action string do anything in onReceive.
     */
    public static final String ACTION_NO_PAY="com.fltrp.ns.sdk.nopay";
    @Override
    public void onReceive(Context context, Intent intent) {
       if (intent.getAction().equals(ACTION_NO_PAY)){
           intent.getExtras().getString("bookID");
           String wysBuyInfo = SharedPreferenceUtil.getSharedPreferencesString(context, "WYS_BUY_INFO_KEY", null);
           if (wysBuyInfo==null){
               ToastUtil.showToast("无购买信息,请联系客服!");
               return;
           }
           try {
               JSONObject buyJson=new JSONObject(wysBuyInfo);
               String host= ServerHost.getWebHost();
               long userId=App.getUserInfo().user_id;
               int couponType=buyJson.getInt("coupon_type");
               int productId=buyJson.getInt("product_id");
               int price=buyJson.getInt("price");
               long time=System.currentTimeMillis();
                String title=buyJson.getString("title");

               // Example: host "h/", user 7, coupon_type 1, product_id 9, price 100 gives
               // h/app/paycenter/views/payment/oldpayment.html?type=52&user_id=7&coupon_type=1&product_id=9&price=100&_rm=<current
               // ms>&edition_id=22&title=<title>. The title is appended as-is, without encoding.
               String url=host+"app/paycenter/views/payment/oldpayment.html?type=52&user_id="+userId+"&coupon_type="+couponType
                       +"&product_id="+productId+"&price="+price
                       +"&_rm="+time+"&edition_id=22&title="+title;
               ComPracticeActivity.start(context,new WebEntity(url));
           } catch (JSONException e) {
               e.printStackTrace();
           }
       }
    }
}
