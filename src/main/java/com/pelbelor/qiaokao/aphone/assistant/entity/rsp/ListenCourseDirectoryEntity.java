/*
 * Directory node from the server, linked to its parent by parent_id.
 */
package com.pelbelor.qiaokao.aphone.assistant.entity.rsp;

/**
 * 听力目录项
 */
public class ListenCourseDirectoryEntity {
    public int id;
    public int parent_id;
    public String content;
    public String manual_code;
    public int has_questions;
}
