/*
 * Plain book record with icon, names, type, grade and flags; book_id is a String while id is an
 * int.
 */
package com.pelbelor.qiaokao.aphone.learn.entity;

public class WysBookEntity {
    public int id;
    public String book_icon ; //imgurl
    public String book_name ;
    public String book_sub_title ;
    public String item_name ;
    public int book_type ;
    public String book_id ;         //bookid
    public int grade ;
    public int clickread ;
    public int if_choice ;

}
