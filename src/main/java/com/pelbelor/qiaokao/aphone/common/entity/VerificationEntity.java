package com.pelbelor.qiaokao.aphone.common.entity;

import java.io.Serializable;

/**
 * A check result (0: not passed).
 */
public class VerificationEntity implements Serializable {
    public int result;
}
