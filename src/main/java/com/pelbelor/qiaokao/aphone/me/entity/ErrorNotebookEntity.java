package com.pelbelor.qiaokao.aphone.me.entity;

/**
 * A subject of the wrong-question book with its question count.
 */
public class ErrorNotebookEntity {
    public int subject_id;
    public String subject_name;
    public int count;
    public String image_url;
    public int grade;
}
