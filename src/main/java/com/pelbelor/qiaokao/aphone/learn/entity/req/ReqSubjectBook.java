package com.pelbelor.qiaokao.aphone.learn.entity.req;

public class ReqSubjectBook {
    /**
     * subject_id : 0
     * grade_id : 0
     * phrase : 0
     * type : 1
     */

    //0全部 , 1查询已经有教材的年级学科以及教材信息, 2查询已经有视频教材的年级学科以及教材信息'
    //int再加1个状态，未选非class3：全部 ， 已选非class3：有【1】的所有 ，未选class3:有视频的所有，已选class3：视频有【2】的所有
    public int subject_id;

    public int grade_id;//0全部 , 1查询已经有教材的年级学科以及教材信息, 2查询已经有视频教材的年级学科以及教材信息'
    /**
     * Only 0, 1 and 2 are listed. Primary school has no value here, unlike the 1 to 3 period
     * scale.
     */
    public int phrase;//0全部 , 1初中 2高中
    public int type;//1查询年级学科列表本接口 ,  2查询教材列表调用如下再一个接口 0查询年级学科以及教材列表' check_grade_subject

}
