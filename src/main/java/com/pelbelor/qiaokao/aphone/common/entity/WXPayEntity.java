/*
 * Holds the values a WeChat Pay request needs: app and partner ids, prepay id, nonce, timestamp,
 * package value and sign, plus the app's internal order number. Each getter returns its field
 * unchanged.
 */
package com.pelbelor.qiaokao.aphone.common.entity;

import java.io.Serializable;

/**
 * A WeChat Pay order to hand to the WeChat app.
 */
public class WXPayEntity implements Serializable {
    public String app_id;
    public String partner_id;
    public String prepay_id;
    public String noncestr;
    /**
     * Stored as a long; a caller that needs the request's timestamp as text must convert it.
     */
    public long timestamp;
    /**
     * Kept as package_value because package is a reserved word in Java.
     */
    public String package_value;
    public String sign;
    public String internal_no;

    public String getApp_id() {
        return app_id;
    }

    public String getPartner_id() {
        return partner_id;
    }

    public String getPrepay_id() {
        return prepay_id;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getPackage_value() {
        return package_value;
    }

    public String getSign() {
        return sign;
    }

    public String getInternal_no() {
        return internal_no;
    }
}
