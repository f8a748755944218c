package com.pelbelor.qiaokao.aphone.common.entity;

import java.io.Serializable;

/**
 * A WeChat contract (entrust) page and its order.
 */
public class WXEntrustInfo implements Serializable {
    public String internal_order_no;
    public String url;
}
