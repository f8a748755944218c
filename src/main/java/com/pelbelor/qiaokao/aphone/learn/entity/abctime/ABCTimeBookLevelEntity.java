/*
 * Holds one level entry with its expiry, purchase and selection state, plus a toString of most
 * fields.
 */
package com.pelbelor.qiaokao.aphone.learn.entity.abctime;

import java.io.Serializable;

public class ABCTimeBookLevelEntity implements Serializable{
    /**
     * Fixed so that serialized instances stay readable after the class changes.
     */
    private static final long serialVersionUID = -10L;

    public int id;
    public int cat_id;
    public String cat_name;
    public String grade;
    public String read_age;

    public long expire_time; //到期时间 有无过期

    public boolean isSelect = false;

    public int isBuy;


    // 开通全月题库服务标识
    public static final int FULL_MONTH_PAYMENT = 1000;

    /**
     * Leaves out isSelect; null strings print inside quotes, e.g. cat_name='null'.
     */
    @Override
    public String toString() {
        return "ABCTimeBookLevelEntity{" +
                "id=" + id +
                ", cat_id=" + cat_id +
                ", cat_name='" + cat_name + '\'' +
                ", grade='" + grade + '\'' +
                ", read_age='" + read_age + '\'' +
                ", expire_time=" + expire_time +
                ", isBuy=" + isBuy +
                '}';
    }
}
