/*
 * Describes the book a user selected (edition, grade, volume and exercise type) and builds the
 * display names for grade, term and edition. Two entries count as equal when their edition id,
 * edition name, grade and volume match; the other fields are ignored.
 */
package com.pelbelor.qiaokao.aphone.learn.entity;

import java.io.Serializable;

public class NewUserBookInfoEntity implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized copies readable as long as the class stays
     * compatible.
     */
    private static final long serialVersionUID = -6003753960049972314L;
    public int edition_id;
    public String edition_name;
    public int grade_id;
    public int volume;
    public int exercise_type;
    public String exercise_name;
    public int book_type;
    public int subject_id;

    public int default_book;
    public int if_rj;//是否开通人教版

    /**
     * For example, grade_id 3 with volume 2 gives 三年级下册; a grade outside 1 to 6 gives only the
     * term part, such as 上册.
     */
    public String getGradeName() {
        String gradeName = "";
        switch (grade_id) {
            case 1:
                gradeName = "一年级";
                break;
            case 2:
                gradeName = "二年级";
                break;
            case 3:
                gradeName = "三年级";
                break;
            case 4:
                gradeName = "四年级";
                break;
            case 5:
                gradeName = "五年级";
                break;
            case 6:
                gradeName = "六年级";
                break;
        }
        String volumeName;
        // Only volume 1 counts as 上册; every other value, including 0, becomes 下册.
        if (volume == 1) {
            volumeName = "上册";
        } else {
            volumeName = "下册";
        }
        return gradeName + volumeName;
    }

    /**
     * When if_rj is 1 the stored edition_name is ignored and 人教版 is returned instead.
     */
    public String getEdition_name() {

        // 开通人教版。直接显示人教版
        if (1 == if_rj){
            return  "人教版";
        }
      return edition_name;
    }

    /**
     * Compares only edition_id, grade_id, volume and the raw edition_name field, so entries that
     * differ only in exercise_type, book_type or if_rj are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        NewUserBookInfoEntity that = (NewUserBookInfoEntity) o;

        if (edition_id != that.edition_id) return false;
        if (grade_id != that.grade_id) return false;
        if (volume != that.volume) return false;
        // Two null edition names count as equal.
        return edition_name != null ? edition_name.equals(that.edition_name) : that.edition_name == null;

    }

    /**
     * Combines the same four fields as equals with the usual factor 31, so equal objects give
     * equal hash codes.
     */
    @Override
    public int hashCode() {
        int result = edition_id;
        result = 31 * result + (edition_name != null ? edition_name.hashCode() : 0);
        result = 31 * result + grade_id;
        result = 31 * result + volume;
        return result;
    }

    /**
     * Builds a JSON-like string with the same four fields that equals uses.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        sb.append("\"edition_id\":").append(edition_id);
        sb.append(",\"edition_name\":").append("\"").append(edition_name).append("\"");
        sb.append(",\"grade_id\":").append(grade_id);
        sb.append(",\"volume\":").append(volume);
        sb.append("}");
        return sb.toString();
    }
}
