package com.pelbelor.qiaokao.aphone.me.entity;

import java.io.Serializable;

/**
 * A learning product the user has bought.
 */
public class RspProductList implements Serializable {
    public int learning_res_id;
}
