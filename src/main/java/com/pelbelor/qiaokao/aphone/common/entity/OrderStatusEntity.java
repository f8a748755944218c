package com.pelbelor.qiaokao.aphone.common.entity;

import java.io.Serializable;

/**
 * A payment order's status (1: paid).
 */
public class OrderStatusEntity implements Serializable {
    public int status;

    public int getStatus() {
        return status;
    }
}
