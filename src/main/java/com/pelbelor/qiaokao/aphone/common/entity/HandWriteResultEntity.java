/*
 * Holds a handwriting result, with an error string and a list of result strings.
 */
package com.pelbelor.qiaokao.aphone.common.entity;

import java.util.List;

public class HandWriteResultEntity {
    public String error;
    public List<String> results;
}
