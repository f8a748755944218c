/*
 * Reports an order's outcome: benefit account and phone, product name, expiry text, result code
 * and cat_id.
 */
package com.pelbelor.qiaokao.aphone.learn.entity.abctime;

import java.io.Serializable;

public class AbcOrderStatusEntity implements Serializable {
    /**
     * Pinned to 1L so that saved instances survive edits to the class.
     */
    private static final long serialVersionUID = 1L;
    /** 权益用户的账户 */
    public String benefit_user_name;
    /** 权益用户的手机号 */
    public String benefit_phone;
    /** 用户购买的产品名称 product_name*/
    public String product_name;
    /**产品到期时间*/
    public String expiration_time_str;
    /**结果码0=失败/1=成功*/
    public int result;
    public int cat_id;
}
