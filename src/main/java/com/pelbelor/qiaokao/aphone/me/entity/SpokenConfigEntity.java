package com.pelbelor.qiaokao.aphone.me.entity;

/**
 * One configuration entry of the server: key and value.
 */
public class SpokenConfigEntity {
    public String key_name;
    public String value;
}
