package com.pelbelor.qiaokao.aphone.common.entity;

import java.io.Serializable;

/**
 * A course advert.
 */
public class CourseAdEntity implements Serializable {
}
