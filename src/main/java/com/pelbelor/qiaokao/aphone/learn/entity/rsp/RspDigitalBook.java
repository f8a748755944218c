package com.pelbelor.qiaokao.aphone.learn.entity.rsp;

import java.util.List;

/**
 * Description:数字课本列表
 */
public class RspDigitalBook {
    /**
     * resource_id : 4
     * title : 二次函数
     * book_id : 10004
     * model_id : 10
     * subject_id : 3
     * book_name : 人教版
     * type : 0
     */

    public int resource_id;
    public String title;
    public int book_id;
    public int model_id;
    public int subject_id;
    public String book_name;
    public int type;
    /**
     * Reuses the menu Model type, so the Model type and permission constants apply here too.
     */
    public List<LearnMenuEntity.Model> model_list;
}
