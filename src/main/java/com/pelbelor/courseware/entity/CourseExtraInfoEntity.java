/*
 * Serializable set of parameters describing how courseware is opened: ids, user, share data,
 * function name, module, type, source, and screen and page-jump flags.
 */
package com.pelbelor.courseware.entity;

import java.io.Serializable;

public class CourseExtraInfoEntity implements Serializable {

    public String guid;
    public int catalog_id;
    public int from_subject_id;
    public long courseware_id;
    public String userId;
    public PPTShareEntity shareEntity;
    public String function_name;
    public int module_id;
    /**
     * Starts as TYPE_SMART_COURSEWARE; the constants below are the type and source values the code
     * defines.
     */
    public String ppt_type = TYPE_SMART_COURSEWARE;
    public String fromWhere;//从哪里过来的
    public boolean isVertical;//是否是竖屏
    public boolean isJumpToTargetPage;//是否跳转指定页数
    public int menu3_type;

    //ppt_type
    public static final String TYPE_SMART_COURSEWARE = "TYPE_SMART_COURSEWARE";//智讲课件
    public static final String TYPE_AI_ASSISTANT = "TYPE_AI_ASSISTANT";//AI助手


    //fromWhere
    public static final String FROM_QK = "FROM_QK";
    public static final String FROM_PAD = "FROM_PAD";
    public static final String FROM_XXXX = "FROM_XXXX";


}
