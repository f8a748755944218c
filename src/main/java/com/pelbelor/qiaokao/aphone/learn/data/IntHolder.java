/*
 * Mutable box for one int, set by the constructor and changeable through value.
 */
package com.pelbelor.qiaokao.aphone.learn.data;

public class IntHolder {

    public IntHolder(int value) {
        this.value = value;
    }

    public int value;
}
