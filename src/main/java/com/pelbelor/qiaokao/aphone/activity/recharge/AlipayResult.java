/*
 * Parses the text returned by the Alipay payment interface by stripping every brace and cutting
 * out substrings between fixed markers. Each getter and parse strip rawResult again on their own,
 * so they can be called in any order. parse fills the package-visible resultMessage, memo and
 * result fields, and the static table maps status codes to display messages.
 */
package com.pelbelor.qiaokao.aphone.activity.recharge;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AlipayResult {

    String resultMessage = null;
    String memo = null;
    String result = null;
    boolean succeeded = false;

    /**
     * Maps status code to message. A code missing from this table yields null from
     * getStatusAndMessage and the generic fallback text from parse.
     */
    private static final Map<String, String> statusMessages = new HashMap<>();
    private String rawResult;

    static {
        statusMessages.put("9000", "操作成功");
        statusMessages.put("4000", "系统异常");
        statusMessages.put("4001", "数据格式不正确");
        statusMessages.put("4003", "该用户绑定的支付宝账户被冻结或不允许支付");
        statusMessages.put("4004", "该用户已解除绑定");
        statusMessages.put("4005", "绑定失败或没有绑定");
        statusMessages.put("4006", "订单支付失败");
        statusMessages.put("4010", "重新绑定账户");
        statusMessages.put("6000", "支付服务正在进行升级操作");
        statusMessages.put("6001", "用户中途取消支付操作");
        statusMessages.put("7001", "网页支付失败");
    }

    /**
     * @param rawResult
     *            支付接口返回的数据
     */
    public AlipayResult(String rawResult) {
        this.rawResult = rawResult;
    }

    public String getMemo() {
        String val = rawResult.replace("{", "");
        val = val.replace("}", "");
        val = extract(val, "memo=", ";result");
        return val;
    }

    /**
     * value[0] is statusCode，value[1] is status message
     */
    public String[] getStatusAndMessage() {
        String val = rawResult.replace("{", "");
        val = val.replace("}", "");
        val = extract(val, "resultStatus=", ";memo");
        return new String[] { val, statusMessages.get(val) };
    }

    public String getTotalFee() {
        String val = rawResult.replace("{", "");
        val = val.replace("}", "");
        // Reads the quoted total_fee value of the order string echoed in the result, stopping
        // where the "&notify_url parameter begins.
        val = extract(val, "total_fee=\"", "\"&notify_url");
        return val;
    }

    public String getOutTradeNo() {
        String val = rawResult.replace("{", "");
        val = val.replace("}", "");
        val = extract(val, "out_trade_no=\"", "\"&subject");
        return val;
    }

    public String getRawResult() {
        return rawResult;
    }

    public void parse() {
        try {
            String val = rawResult.replace("{", "");
            val = val.replace("}", "");

            // Example: raw "resultStatus={9000};memo={};result={ok}" becomes
            // "resultStatus=9000;memo=;result=ok", so status is "9000", memo is empty and result
            // is "ok".
            String status = extract(val, "resultStatus=", ";memo");
            if (statusMessages.containsKey(status)) {
                resultMessage = statusMessages.get(status);
            } else {
                resultMessage = "其他错误";
            }
            // resultMessage ends up as the message followed by the code in parentheses, for
            // example the 9000 entry followed by "(9000)".
            resultMessage += "(" + status + ")";
            memo = extract(val, "memo=", ";result");
            result = extract(val, "result=", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public JSONObject parseToJson(String info, String mainStep) {

        JSONObject jsonObj = new JSONObject();
        try {
            // mainStep is a regex for String.split. Each piece's key is the text before its first
            // '=' and the value is everything after it, so "a=1&b=x=y" split on "&" gives a:1 and
            // b:x=y. A piece with no '=' throws, so the returned object holds only the keys before
            // it.
            String[] strs = info.split(mainStep);
            for (int i = 0; i < strs.length; i++) {
                String[] keyAndValues = strs[i].split("=");
                jsonObj.put(keyAndValues[0], strs[i].substring(keyAndValues[0].length() + 1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObj;
    }

    private String extract(String val, String start, String end) {
        // The value starts right after the first occurrence of start and runs to the first
        // occurrence of end anywhere in the string. If substring throws, the caught exception
        // leaves val as the whole brace-stripped input.
        int index = val.indexOf(start) + start.length();
        try {
            if (end != null) {
                val = val.substring(index, val.indexOf(end));
            } else {
                val = val.substring(index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return val;
    }
}
