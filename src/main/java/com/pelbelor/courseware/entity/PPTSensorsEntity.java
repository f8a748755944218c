/*
 * Serializable analytics event. eventName holds one of the string constants below, and the
 * remaining fields describe the courseware, course, subject, cell, page and progress the event
 * refers to. Each constant's value equals its own name, so a recorded event name can be matched
 * straight back to its constant.
 */
package com.pelbelor.courseware.entity;

import java.io.Serializable;

/**
 * AICoursewarePage	AI课件
 * AICoursewarePageClickExit	点击退出按钮
 * AICoursewarePageClickCatalog	点击目录按钮
 * AICoursewarePageClickCell	点击目录切片行
 * AICoursewarePageClickPageNumber	点击进度标识点位
 * AICoursewarePageClickMoreFeature	点击更多功能按钮
 * AICoursewarePageStayTime	页面停留时间
 */
public class PPTSensorsEntity implements Serializable {
    public static final String AICoursewarePage = "AICoursewarePage";
    public static final String AICoursewarePageClickPageNumber = "AICoursewarePageClickPageNumber";
    public static final String AICoursewarePageStayTime = "AICoursewarePageStayTime";
    /**
     * This name, and the star-rating names below, have no entry in the list in the class comment.
     */
    public static final String AICourseUserFeedbackPage = "AICourseUserFeedbackPage";
    public static final String AICoursewarePageClickExit = "AICoursewarePageClickExit";
    public static final String AICoursewarePageClickCatalog = "AICoursewarePageClickCatalog";
    public static final String AICoursewarePageClickCell = "AICoursewarePageClickCell";
    public static final String AICoursewarePageClickMoreFeature = "AICoursewarePageClickMoreFeature";
    public static final String AICourseUserFeedbackPageClickSubmit = "AICourseUserFeedbackPageClickSubmit";
    public static final String AICourseStarRatingPage = "AICourseStarRatingPage";
    public static final String AICourseStarRatingPageClickSubmit = "AICourseStarRatingPageClickSubmit";

    public String eventName;//事件名称
    public long courseware_id; //课件id
    public String courseware_name; //课件名称
    public String course_name; //所属课程名称
    public int subject_id; //学科id
    public String subject_name; //学科名称
    public String cell_id; //课件切片id
    public String cell_name; //课件切片名称
    public int current_page; //当前页码
    /**
     * Held as a String, so the caller chooses how the ratio is formatted.
     */
    public String progress_rate; //学习进度比例
    public String content_module;//内容模块

    /**
     * Plain flags with no link to eventName inside this class; both start false.
     */
    public boolean isStart;
    public boolean isEnd;
}
