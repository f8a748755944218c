/*
 * One paper entry in a list response; permission and if_study hold the 0/1 values named by the
 * constants.
 */
package com.pelbelor.qiaokao.aphone.practice.entity.rsp;

public class RspTestPaper {
    public static final int PERMISSION_FREE = 0;
    public static final int PERMISSION_VIP = 1;
    public static final int IF_STUDY_UNDO = 0;
    public static final int IF_STUDY_FINISH = 1;

    public int if_study;
    public int permission;
    public String name;
    public int study_count;
    public int id;
    public int practice_id;

}
