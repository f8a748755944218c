/*
 * Lists the exercise types available for one textbook edition and builds display names from the
 * edition and exercise names. getEditionWithType adds a starting-grade note only for the 冀教版
 * edition, while the two ExerciseInfo getters cut an exercise name at its first hyphen, under
 * different conditions.
 */
package com.pelbelor.qiaokao.aphone.learn.entity;

import android.text.TextUtils;

import java.util.List;

public class HywBookExerciseEntity {

    /**
     * Values of ExerciseInfo.if_rj.
     */
    public final static int IS_RJ_NO_0 = 0; // 不是人教版
    public final static int IS_RJ_YES_1 = 1; // 是人教版

    /**
     * Values of book_type, used by getEditionWithType to choose the suffix.
     */
    public final static int BOOK_TYPE_1 = 1; // 一年级起点
    public final static int BOOK_TYPE_3 = 3; // 三年级起点

    public int edition_id;
    public String edition_name;
    public int book_type; // 1--一年级起点，3-三年级起点
    public List<ExerciseInfo> exercise_list;

    /**
     * 获取版本（带年级描述）
     *
     * @return String
     */
    public String getEditionWithType() {
        // Stays empty unless the edition is 冀教版 and book_type is 1 or 3.
        String edition_name_more = "";
        // The emptiness check comes first, so equals is never called on a null name.
        if (!TextUtils.isEmpty(edition_name) && edition_name.equals("冀教版")) {
            if (book_type == BOOK_TYPE_1) {
                edition_name_more = "（一年级起点）";
            } else if (book_type == BOOK_TYPE_3) {
                edition_name_more = "（三年级起点）";
            }
        }
        // For example, edition 冀教版 with book_type 3 gives 冀教版（三年级起点）, while 人教版 with book_type 1
        // stays 人教版.
        return edition_name + edition_name_more;
    }

    @Override
    public String toString() {
        return "HywBookExerciseEntity{" +
                "edition_id=" + edition_id +
                ", edition_name='" + edition_name + '\'' +
                ", book_type=" + book_type +
                ", exercise_list=" + exercise_list +
                '}';
    }

    /**
     * One exercise type of an edition, with its icons and its 人教版 flag.
     */
    public static class ExerciseInfo {
        public int edition_id;
        public String edition_name;
        public int exercise_type; // 习题类型ID
        public String exercise_type_name; // 练习类型名字
        public String icon_url;
        public int if_rj; // 是否开通了人教版。0-不是，1-是
        public String select_icon_url; // 选中状态下 icon

        /**
         * 去掉"-冀教版"后缀的练习类型名字
         *
         * @return String
         */
        public String getExercise_type_name() {
            // Cuts at the first hyphen in the name, not at the position of -冀教版; for example
            // 口算-冀教版 becomes 口算, and a name without that suffix is returned unchanged.
            if (!TextUtils.isEmpty(exercise_type_name) && exercise_type_name.contains("-冀教版")) {
                return exercise_type_name.substring(0, exercise_type_name.indexOf("-"));
            }
            return exercise_type_name;
        }

        /**
         * 显示提取出来的简单名字
         *
         * @return String
         */
        public String getSimpleExerciseName() {
            // Unlike getExercise_type_name, this cuts at any hyphen: 听写-人教版 becomes 听写, and a name
            // with no hyphen is returned as it is.
            if (!TextUtils.isEmpty(exercise_type_name) && exercise_type_name.contains("-")) {
                return exercise_type_name.substring(0, exercise_type_name.indexOf("-"));
            }
            return exercise_type_name;
        }

        @Override
        public String toString() {
            return "ExerciseInfo{" +
                    "edition_id=" + edition_id +
                    ", edition_name='" + edition_name + '\'' +
                    ", exercise_type=" + exercise_type +
                    ", exercise_type_name='" + exercise_type_name + '\'' +
                    ", icon_url='" + icon_url + '\'' +
                    ", if_rj=" + if_rj +
                    ", select_icon_url='" + select_icon_url + '\'' +
                    '}';
        }
    }
}
