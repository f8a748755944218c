package com.pelbelor.qiaokao.aphone.person.entity;

/**
 * A checked SMS code and the id of the user it belongs to.
 */
public class RspCodeValidate {
    public String code;
    public int uid;
}
