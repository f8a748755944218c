package com.pelbelor.qiaokao.aphone.learn.entity.rsp;

public class RspLearnEntity {
    /**
     * book_id : 16
     * grade_name : null
     * subject_name : null
     * version_name : null
     */

    public int book_id;
    /**
     * The sample shows these names as null, so readers must handle null strings.
     */
    public String grade_name;
    public String subject_name;
    public String version_name;
}
