/*
 * Holds two ints, gold and record_id, in a Serializable record.
 */
package com.pelbelor.qiaokao.aphone.learn.entity.abctime;

import java.io.Serializable;

public class ReadSubmitResponseEntity implements Serializable {
    public int gold;
    public int record_id;
}
