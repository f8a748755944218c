/*
 * Plain holder pairing a title with its content text, with no behavior.
 */
package com.pelbelor.qiaokao.aphone.common.eyeshield;

public class EyeShieldItem {

    public String content;
    public String title;
}
