package com.pelbelor.qiaokao.aphone.common.entity;

import java.io.Serializable;

/**
 * Request of the course adverts of one type.
 */
public class ReqCourseAd implements Serializable {
    public int type;
}
