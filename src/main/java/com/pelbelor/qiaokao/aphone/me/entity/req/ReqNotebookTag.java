package com.pelbelor.qiaokao.aphone.me.entity.req;

/**
 * Tags of a notebook subject.
 */
public class ReqNotebookTag {
    public int note_type;
    public int subject;
    public int catalog_id;
}
