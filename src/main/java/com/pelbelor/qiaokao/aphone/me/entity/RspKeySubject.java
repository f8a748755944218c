package com.pelbelor.qiaokao.aphone.me.entity;

/**
 * A subject of a key-point notebook.
 */
public class RspKeySubject {
    public int id;
    public String name;
}
