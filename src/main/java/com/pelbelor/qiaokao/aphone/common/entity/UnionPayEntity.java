/*
 * Holds the two order numbers of a UnionPay order, one internal and one outer, with getters that
 * return the fields unchanged.
 */
package com.pelbelor.qiaokao.aphone.common.entity;

import java.io.Serializable;

/**
 * A UnionPay order.
 */
public class UnionPayEntity implements Serializable {
    public String internal_order_no;
    public String out_order_no;

    public String getInternal_order_no() {
        return internal_order_no;
    }

    public String getOut_order_no() {
        return out_order_no;
    }
}
