package com.pelbelor.qiaokao.aphone.common.entity;

import java.io.Serializable;

/**
 * A payment order's status (2: paid).
 */
public class OrderStatusEntity implements Serializable {
    public int status;

    public int getStatus() {
        return status;
    }
}
