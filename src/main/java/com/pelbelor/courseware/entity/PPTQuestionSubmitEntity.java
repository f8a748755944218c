/*
 * Serializable submission of a chosen rating level and rating type for one courseware id.
 */
package com.pelbelor.courseware.entity;

import java.io.Serializable;

public class PPTQuestionSubmitEntity implements Serializable {
    public int rate_level;  //评级级别
    public int rate_type;
    public long courseware_id; //课件id
}
