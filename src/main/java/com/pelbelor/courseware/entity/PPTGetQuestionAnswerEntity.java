/*
 * Serializable request holding only a courseware id, stored as a long.
 */
package com.pelbelor.courseware.entity;

import java.io.Serializable;

public class PPTGetQuestionAnswerEntity implements Serializable {
    public long courseware_id;

}
