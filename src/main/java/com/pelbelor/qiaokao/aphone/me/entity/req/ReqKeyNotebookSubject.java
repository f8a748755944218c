package com.pelbelor.qiaokao.aphone.me.entity.req;

/**
 * Subjects of a key-point notebook in a grade.
 */
public class ReqKeyNotebookSubject {
    public int catalog_id;
    public int grade;
}
