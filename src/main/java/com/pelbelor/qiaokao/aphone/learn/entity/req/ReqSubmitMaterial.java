/*
 * Holds the chosen textbook's book, grade, subject and version ids and names, its school stage and
 * its drawer position.
 */
package com.pelbelor.qiaokao.aphone.learn.entity.req;

public class ReqSubmitMaterial {
    public int book_id;
    public int grade_id;
    public String grade_name;
    public int period;//1.小学, 2.初中, 3.高中
    public int position;//教材抽屉位置
    public int subject_id;
    public int version_id;
    public String version_name;
    public String book_name;

}
