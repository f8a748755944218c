package com.pelbelor.qiaokao.aphone.live.entity;

import java.util.List;

/**
 * A live room's audience: how many watch, and one page of them.
 */
public class LiveStudentsListEntity {

    public int viewer_count;
    public List<StudentInfoListBean> student_info_list;
}
