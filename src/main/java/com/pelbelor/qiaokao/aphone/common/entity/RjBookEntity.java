/*
 * Holds one textbook record with its grade, volume, cover, description and prices, plus two flags,
 * canUse and isSelect, that default to true and false. It is Serializable so the record can be
 * passed whole.
 */
package com.pelbelor.qiaokao.aphone.common.entity;

import java.io.Serializable;

/**
 * 人教版教材数据
 */

public class RjBookEntity implements Serializable {

    public int id;
    public String book_id;
    public String name;
    public int grade_id;
    public int volume;
    public String book_icon;//默认封面
    public String des;
    public int discount;//是否优惠课程

    /**
     * 是否可选状态
     */
    public boolean canUse = true;

    /** price, */
    public int price;
    /** show_price, */
    public int show_price;
    /** scope, */
    public String scope;

    public boolean isSelect = false;
    public String cooperation_product_id;

    public RjBookEntity() {
    }

}
