package com.pelbelor.qiaokao.aphone.me.entity;

/**
 * A school with the province, city and district it lies in.
 */
public class SchoolInfo {
    public long id;
    public String name;
    public String province_code;
    public String province_name;
    public String city_code;
    public String city_name;
    public String area_code;
    public String area_name;
    public boolean checked;
}
