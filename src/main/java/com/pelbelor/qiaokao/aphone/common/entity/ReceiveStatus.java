package com.pelbelor.qiaokao.aphone.common.entity;

import java.io.Serializable;

/**
 * Whether the user receives push messages (1: yes).
 */
public class ReceiveStatus implements Serializable {
    public int receive_status;
}
