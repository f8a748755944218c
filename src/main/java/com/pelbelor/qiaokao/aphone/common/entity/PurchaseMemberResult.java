package com.pelbelor.qiaokao.aphone.common.entity;

import java.io.Serializable;

/**
 * Member purchase result.
 */
public class PurchaseMemberResult implements Serializable {
}
