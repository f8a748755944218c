/*
 * Wraps a RspLearnSubjectEntity together with a code, position, total and count. The no-argument
 * constructor leaves all of them at zero or null.
 */
package com.pelbelor.qiaokao.aphone.learn.data;

import com.pelbelor.qiaokao.aphone.learn.entity.rsp.RspLearnSubjectEntity;

/**
 * 题目容器
 */
public class SubjectHolder {

    public int code; // 标记
    public RspLearnSubjectEntity subject;
    public int index; // 位置
    public int total; // 总数
    public int count;


    public SubjectHolder(int code) {
        this.code = code;
    }

    public SubjectHolder() {
    }
}
