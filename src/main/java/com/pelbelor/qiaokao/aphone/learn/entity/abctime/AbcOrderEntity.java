package com.pelbelor.qiaokao.aphone.learn.entity.abctime;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Describes an order: its numbers, product, status, months, URL and pay account.
 */
public class AbcOrderEntity implements Serializable{

    public int id;
    public String internal_order_no; //内部订单号
    public String product_name; //产品名称
    public int order_status; //订单状态
    public int month_count;//购买月数

    public String order_url;

    public String pay_account; // 账号

    /**
     * The values are typed Object, so Java serialization needs each stored value to be
     * Serializable as well.
     */
    public HashMap<String, Object> order_params_map;
}
