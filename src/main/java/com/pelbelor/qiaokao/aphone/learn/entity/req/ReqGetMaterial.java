/*
 * Carries a subject id and a school-stage type as request data, with constants naming stage values
 * 2 and 3; stage 1 has no constant.
 */
package com.pelbelor.qiaokao.aphone.learn.entity.req;

public class ReqGetMaterial {
    public static final int TYPE_JUNIOR_MIDDLE_SCHOOL = 2;//初中
    public static final int TYPE_JUNIOR_HIGH_SCHOOL = 3;//高中

    public int subject_id;//用户当前subject_id
    public int type;//1.小学, 2.初中, 3.高中

    public ReqGetMaterial(){}

    public ReqGetMaterial(int subject_id, int type) {
        this.subject_id = subject_id;
        this.type = type;
    }
}
