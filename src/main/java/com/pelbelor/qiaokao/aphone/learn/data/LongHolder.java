/*
 * Mutable box for one long, set by the constructor and changeable through value.
 */
package com.pelbelor.qiaokao.aphone.learn.data;

public class LongHolder {

    public LongHolder(long value) {
        this.value = value;
    }

    public long value;
}
