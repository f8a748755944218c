/*
 * One review paper with its no-answer, right and error counts. An if_study equal to
 * IF_STUDY_FINISH (1) marks the paper as studied, and isChecked holds its selection state.
 */
package com.pelbelor.qiaokao.aphone.me.entity.rsp;

public class ReviewPaperItem {
    public int  no_answer_count;
    public int  right_count;
    public int  error_count;
    //0-未学习 1-已学习
    public int  if_study;
    //该套错题本id
    public int  practice_id;
    //试卷id
    public int  paper_id;
    //试卷名字
    public String  name;

    public boolean isChecked;

    //该套错题本状态是否学习完成
    public static final int IF_STUDY_FINISH=1;

}
