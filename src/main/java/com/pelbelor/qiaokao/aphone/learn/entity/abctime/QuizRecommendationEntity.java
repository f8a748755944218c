package com.pelbelor.qiaokao.aphone.learn.entity.abctime;

import java.io.Serializable;

/**
 * Short book entry for a recommendation; lock is 0 for learnable, 1 for locked.
 */
public class QuizRecommendationEntity implements Serializable{
    public int id;
    public int sid;         //session id
    public int cid;         //分级
    public int lock;            // 0 可学，1 不可学
    public int is_read;      //状态

    public String book_name;    //书名
    public String cat_name;     // 分级名称
    public String pic;              //封面
    public String scene;                    //场景示例
}
