package com.pelbelor.qiaokao.aphone.common.entity;

import java.io.Serializable;

/**
 * The unit to practise next.
 */
public class CourseCatalogEntity implements Serializable {
}
