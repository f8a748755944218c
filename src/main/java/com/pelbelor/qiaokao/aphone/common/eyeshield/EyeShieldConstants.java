/*
 * Holds the event type strings and the two trigger durations used by the eye-shield code.
 */
package com.pelbelor.qiaokao.aphone.common.eyeshield;

/**
 * 护眼常量
 */
public class EyeShieldConstants {

    public static final String TYPE_0_15 = "type0_15";
    public static final String TYPE_15_30 = "type15_30";
    public static final String TYPE_30 = "type30";

    public static final String HOMEWORK = "homework";
    public static final String SIGN = "sign";
    public static final String ACTIVE = "active";
    public static final String CUSTOMER = "customer";


    /**
     * The durations are in seconds (900 and 1800); the receiver multiplies them by 1000 to compare
     * them with milliseconds.
     */
    public static final int FIFTEEN_MINUTES = 15 * 60;
    public static final int THIRTY_MINUTES = 30 * 60;//半小时护眼
}
