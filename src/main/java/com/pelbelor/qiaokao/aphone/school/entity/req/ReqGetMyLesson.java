/*
 * Request holder; page_no and page_size are boxed, so they can stay null.
 */
package com.pelbelor.qiaokao.aphone.school.entity.req;

public class ReqGetMyLesson {
    public int  year;//	年
    public int start_week;
    public int month;//	月
    public int count;
    public Integer page_no;
    public Integer page_size;
}
