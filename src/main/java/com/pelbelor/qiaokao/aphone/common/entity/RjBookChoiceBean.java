/*
 * Records one textbook the user has chosen, with its cover, grade, volume, choice time and uid. It
 * is Serializable so it can be passed or stored whole. getGradeName builds a display label from a
 * grade number and a volume number; for example, grade 3 with volume 2 gives 三年级下册.
 */
package com.pelbelor.qiaokao.aphone.common.entity;

import java.io.Serializable;

/**
 * 已选择的人教版教材
 */

public class RjBookChoiceBean implements Serializable {
    public String book_id;
    public String book_icon;//选择的封面
    public int grade_id;
    public int last_choice_time;//选择时间
    public int volume;//  1=上册  2=下册
    public String rj_uid;// 人教uid

    /**
     * 获取教材年级上下册名称
     *
     * @param gradeId
     * @param volume
     * @return
     */
    public String getGradeName(int gradeId, int volume) {
        // The method uses its arguments, not this object's grade_id and volume, so callers pass
        // those fields in. A value that no switch matches leaves its part empty: gradeId 7 with
        // volume 1 gives just 上册, and if both are unmatched the result is an empty string.
        String grade = "";
        String volumeName = "";

        switch (gradeId) {
            case 1:
                grade = "一年级";
                break;
            case 2:
                grade = "二年级";
                break;
            case 3:
                grade = "三年级";
                break;
            case 4:
                grade = "四年级";
                break;
            case 5:
                grade = "五年级";
                break;
            case 6:
                grade = "六年级";
                break;
        }

        switch (volume) {
            case 1:
                volumeName = "上册";
                break;
            case 2:
                volumeName = "下册";
                break;
        }

        return grade + volumeName;
    }
}
