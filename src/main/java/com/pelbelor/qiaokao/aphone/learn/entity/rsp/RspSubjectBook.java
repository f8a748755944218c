/*
 * Holds one book shown for a subject: its name, cover image, an int type and a grade id.
 */
package com.pelbelor.qiaokao.aphone.learn.entity.rsp;

public class RspSubjectBook {


    public static final int TYPE_ERROR_BOOK = 1;
    public static final int TYPE_ENG_WORD_BOOK = 2;
    public static final int TYPE_CN_WORD_BOOK = 3;

    public String cover_img_url;
    public String name;
    public int type;
    public int grade_id;


    public RspSubjectBook() {
    }

    /**
     * Leaves type and grade_id at 0, which matches none of the TYPE_ constants (1, 2, 3).
     */
    public RspSubjectBook(String name, String cover_img_url) {
        this.name = name;
        this.cover_img_url = cover_img_url;
    }
}
