/*
 * A location result as plain fields: an error code plus province, city, district and their codes.
 */
package com.pelbelor.qiaokao.aphone.common.entity;

import java.io.Serializable;

/**
 * A located place.
 */
public class LocationInfo implements Serializable {
    public int errorCode;
    public String province;
    public String city;
    public String cityCode;
    public String district;
    public String adCode;
}
