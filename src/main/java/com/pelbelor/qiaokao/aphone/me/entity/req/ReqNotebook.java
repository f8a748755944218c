package com.pelbelor.qiaokao.aphone.me.entity.req;

/**
 * Notebooks of a grade; name, ids and type (0 rename, 1 delete) when notebooks are saved.
 */
public class ReqNotebook {
    public int grade;
    public String name;
    public String ids;
    public int type;

    public ReqNotebook() {
    }

    public ReqNotebook(int grade) {
        this.grade = grade;
    }
}
