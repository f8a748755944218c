package com.pelbelor.courseware.entity;

import java.io.Serializable;

/**
 * Feedback input before submission; courseware_id is a long while the other ids are ints.
 */
public class PPTFeedbackEntity implements Serializable {
    public long courseware_id; //课件ID(即ppt id)
    public String feedback_content; //意见反馈内容
    public int feedback_type; //意见反馈类型
    public String feedback_base64_img;// base64 字符串图片
    public int catalog_id; //课次ID
    public int module_id; //模块ID
    public String module; //模块code
    public int subject_id; //科目ID

    public boolean isVertical; //是否竖图

    public PPTFeedbackEntity() {
    }

}
