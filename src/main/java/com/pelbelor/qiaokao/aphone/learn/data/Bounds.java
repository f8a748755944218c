/*
 * Mutable holder for left, top, right and bottom, all set at once by the constructor with no
 * checks on their order.
 */
package com.pelbelor.qiaokao.aphone.learn.data;

/**
 * 四个边界位置
 */
public class Bounds {

    public int left;
    public int top;
    public int right;
    public int bottom;

    public Bounds(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
