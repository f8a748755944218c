/*
 * Holds a book's question-list response: page modules, catalog modules and index choices. Each
 * list starts as an empty ArrayList, so a freshly built instance needs no null check.
 */
package com.pelbelor.qiaokao.aphone.assistant.entity.rsp;

import com.pelbelor.qiaokao.aphone.learn.entity.EngAssistantBookEntity;

import java.util.ArrayList;
import java.util.List;

public class RspQuestionList   {
    /**书本信息*/
    public EngAssistantBookEntity book_info;
    //页码模块
    public List<QuestionListEntity> page_module_list= new ArrayList<>(0);
    //目录模块
    public List<QuestionListEntity> catalog_module_list= new ArrayList<>(0);
    //目录下拉选择 数据源
    public List<ContentIndex> contentIndexList= new ArrayList<>(0);
}
