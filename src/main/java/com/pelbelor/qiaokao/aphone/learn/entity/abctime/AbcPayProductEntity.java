/*
 * Describes a purchasable product for a category, with regular, member and shown prices,
 * discounts, expiry and month count.
 */
package com.pelbelor.qiaokao.aphone.learn.entity.abctime;

import java.io.Serializable;

public class AbcPayProductEntity implements Serializable{

    public int cat_id;
    public String cat_name;
    public String cooperation_product_id;
    public String des; //description
    public int discount;    //折扣
    public int expiration_time;
    public int id;
    public String  member_cooperation_product_id;
    public int member_discount;
    public double member_price;
    public double price;
    public double show_price;
    public int month_count;//购买月数

    /**
     * Prints all thirteen fields; strings are wrapped in single quotes, so a null des shows as
     * des='null', and doubles print as Java renders them, e.g. price=9.9.
     */
    @Override
    public String toString() {
        return "AbcPayProductEntity{" +
                "cat_id=" + cat_id +
                ", cat_name='" + cat_name + '\'' +
                ", cooperation_product_id='" + cooperation_product_id + '\'' +
                ", des='" + des + '\'' +
                ", discount=" + discount +
                ", expiration_time=" + expiration_time +
                ", id=" + id +
                ", member_cooperation_product_id='" + member_cooperation_product_id + '\'' +
                ", member_discount=" + member_discount +
                ", member_price=" + member_price +
                ", price=" + price +
                ", show_price=" + show_price +
                ", month_count=" + month_count +
                '}';
    }
}
