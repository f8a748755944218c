package com.pelbelor.qiaokao.aphone.common.entity;

import java.io.Serializable;

/**
 * Translation result.
 */
public class TranslateResultEntity implements Serializable {
}
