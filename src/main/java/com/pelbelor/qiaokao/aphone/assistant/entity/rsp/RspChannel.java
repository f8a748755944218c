/*
 * Plain data holder for a channel's home info: book id and name, count, status, study type,
 * purchase status, price, three enable flags and one nested RspExamination.
 */
package com.pelbelor.qiaokao.aphone.assistant.entity.rsp;

/**
 * 学习资源频道首页信息
 */
public class RspChannel {
    public RspExamination learning_res_module_ques;
    public int book_id;
    public String book_name;
    public int count;
    public int status;
    public int study_type;
    public int purchase_status;
    public int price;
    public int enable_answer;
    public int enable_ebook;
    public int enable_listen;
}
