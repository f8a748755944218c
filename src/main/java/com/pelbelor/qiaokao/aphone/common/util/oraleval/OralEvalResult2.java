package com.pelbelor.qiaokao.aphone.common.util.oraleval;

/**
 * An error of the speech recorder: its code.
 */
public class OralEvalResult2 {

    public int code;
}
