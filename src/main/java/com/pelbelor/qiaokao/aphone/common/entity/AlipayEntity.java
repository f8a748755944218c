package com.pelbelor.qiaokao.aphone.common.entity;

import java.io.Serializable;

/**
 * The signed Alipay order string.
 */
public class AlipayEntity implements Serializable {
    public String sign;

    public String getSign() {
        return sign;
    }
}
