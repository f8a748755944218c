package com.pelbelor.qiaokao.aphone.common.entity;

import java.io.Serializable;

/**
 * Product price.
 */
public class ProductMoneyEntity implements Serializable {
}
