/*
 * Response for the paper home page: a subject list plus the user's saved condition records.
 */
package com.pelbelor.qiaokao.aphone.practice.entity.rsp;

import java.util.ArrayList;

/**
 * @ Description: 试卷主首页
 */
public class RspPaperSubject {
    public ArrayList<RspTestPaperSubject> select_data;

    /**
     * 筛选条件数据
     */
    public ArrayList<UserCondition> user_data;


}
