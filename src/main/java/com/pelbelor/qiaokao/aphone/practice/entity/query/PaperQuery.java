/*
 * Holds paper filter values as public mutable fields.
 */
package com.pelbelor.qiaokao.aphone.practice.entity.query;

public class PaperQuery {
    public int gradeId;
    public int subjectId;
    public String provinceCode;
    public String label;
    public int year;

    /**
     * Argument order is subject, grade, province, year, label, unlike the field order, so
     * positional calls must follow this list.
     */
    public PaperQuery(int subjectId, int gradeId, String provinceCode, int year, String label) {
        this.subjectId = subjectId;
        this.gradeId = gradeId;
        this.provinceCode = provinceCode;
        this.year = year;
        this.label = label;
    }


    public PaperQuery() {
    }
}
