/*
 * Serializable response holding a rating level and a rating type as ints.
 */
package com.pelbelor.courseware.entity;

import java.io.Serializable;

public class PPTQuestionAnswerResponseEntity implements Serializable {
    public int rate_levels;  //评级级别
    public int rate_type;
}
