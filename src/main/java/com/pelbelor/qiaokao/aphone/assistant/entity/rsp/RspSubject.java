package com.pelbelor.qiaokao.aphone.assistant.entity.rsp;

/**
 * 学科
 */
public class RspSubject {
    public int subject;
    public String subject_name;
}
