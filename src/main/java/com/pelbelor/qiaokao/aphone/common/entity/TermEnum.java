/*
 * Lists the three terms, each with a numeric code and a display name.
 */
package com.pelbelor.qiaokao.aphone.common.entity;

/**
 * comment :学期
 */

public enum TermEnum {
    /**
     * 全学期
     */
    TERM_ALL(0, "全学期"),
    /**
     * 上学期
     */
    TERM_LAST(1, "上学期"),
    /**
     * 下学期
     */
    TERM_NEXT(2, "下学期");

    /**
     * code, 类型
     */
    public int code;

    /**
     * name, 名称
     */
    public String name;

    TermEnum(int code, String name) {
        this.code = code;
        this.name = name;
    }


    /**
     * Maps a code to its name with explicit checks rather than looking through values(). Any other
     * code, such as 5, returns an empty string instead of failing.
     */
    public static String getTermStr(int term) {
        if (term == 1) {
            return TERM_LAST.name;
        } else if (term == 2) {
            return TERM_NEXT.name;
        } else if (term == 0) {
            return TERM_ALL.name;
        }

        return "";
    }
}
