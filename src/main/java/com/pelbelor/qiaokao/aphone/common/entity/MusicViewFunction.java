/*
 * Holds a single public int show with no methods, so callers set and read it directly.
 */
package com.pelbelor.qiaokao.aphone.common.entity;

public class MusicViewFunction {

    public int show;
}
