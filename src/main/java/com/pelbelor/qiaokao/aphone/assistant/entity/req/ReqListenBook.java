/*
 * Field holder naming a book, a catalog entry, a resource and a type.
 */
package com.pelbelor.qiaokao.aphone.assistant.entity.req;

/**
 * 听力目录/目录页题目 请求参数
 */
public class ReqListenBook {
    public int book_id;
    public int catalog_id;
    public int learning_res_id;
    public int type;
}
