/*
 * Serializable share parameters; type is declared as Object, so it can hold a value of any class.
 */
package com.pelbelor.courseware.entity;

import java.io.Serializable;

public class PPTShareEntity implements Serializable {
    public int business_id;
    public int grade_id;
    public String module_id;
    public int subject_id;
    public Object type;
    public int volume;
}
