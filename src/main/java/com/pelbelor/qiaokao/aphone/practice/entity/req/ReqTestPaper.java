/*
 * Request body carrying only a grade id, set by constructor or field.
 */
package com.pelbelor.qiaokao.aphone.practice.entity.req;

public class ReqTestPaper {

    public int grade_id;

    public ReqTestPaper(int grade_id) {
        this.grade_id = grade_id;
    }

    public ReqTestPaper() {
    }
}
