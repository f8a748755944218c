/*
 * Serializable payload for submitting problem feedback on a courseware: the description, problem
 * type and image URLs, plus the grade, subject, volume, catalog and module identifiers.
 */
package com.pelbelor.courseware.entity;

import java.io.Serializable;
import java.util.List;

public class PPTFeedbackSubmitEntity implements Serializable {
    public long courseware_id; //课件ID
    public String detail; //问题反馈描述
    public int grade_id; //学生年级ID
    public List<String> image_urls; //意见反馈图片URL
    public String module; //归属模块
    public int subject_id; //学科ID
    public int type; //问题类型
    public int volume; //册次ID
    public int catalog_id; //课次ID
    public int module_id; //模块ID

    @Override
    public String toString() {
        // Prints every field; image_urls appears through List.toString, or as null.
        return "PPTFeedbackSubmitEntity{" +
                "courseware_id=" + courseware_id +
                ", detail='" + detail + '\'' +
                ", grade_id=" + grade_id +
                ", image_urls=" + image_urls +
                ", module='" + module + '\'' +
                ", subject_id=" + subject_id +
                ", type=" + type +
                ", volume=" + volume +
                ", catalog_id=" + catalog_id +
                ", module_id=" + module_id +
                '}';
    }
}
