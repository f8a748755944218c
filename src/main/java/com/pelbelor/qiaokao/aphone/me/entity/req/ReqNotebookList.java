package com.pelbelor.qiaokao.aphone.me.entity.req;

/**
 * Questions of a notebook, filtered by subject, right/wrong and tags.
 */
public class ReqNotebookList {
    public int note_type;
    public int catalog_id;
    public int grade;
    public int subject;
    public int if_right;
    public String tag_ids;
}
