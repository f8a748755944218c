/*
 * Carries the filters and paging for a coaching-book list request, with 30 items per page unless a
 * caller changes it.
 */
package com.pelbelor.qiaokao.aphone.assistant.entity.req;

public class ReqCoachingBookList {
    public int grade_id;
    public int subject_id;
    public int term;
    public int type;
    public int shelfType;//大纲归类版本 0语数英，1历史地理政治，2物理化学，3生物等
    public int page_no;
    public int page_size = 30;

    public ReqType reqType;

    public enum ReqType {
        INIT,FILTER,LOAD_MORE,REFRESH
    }
}
