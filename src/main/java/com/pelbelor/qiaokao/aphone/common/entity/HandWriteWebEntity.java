/*
 * Holds handwriting points both as a primitive short array and as a boxed Short list, along with a
 * list of result strings.
 */
package com.pelbelor.qiaokao.aphone.common.entity;

import java.util.List;

public class HandWriteWebEntity {
    public short[] myPoints;
    public List<Short> points;
    public List<String> handlResult;
}
