/*
 * Field holder for a paged request, with op_path naming the server call.
 */
package com.pelbelor.qiaokao.aphone.assistant.entity.req;

/**
 * 按学科、类型取教辅书列表 请求参数
 */
public class ReqExam {
    public String op_path;
    public int agency_id;
    public int type;
    public int subject;
    public int page_no;
    public int page_size;
    public int learning_res_id;
}
