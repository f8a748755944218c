/*
 * Empty class with only a no-argument constructor; it holds no state.
 */
package com.pelbelor.qiaokao.aphone.person.marker;

/**
 * desc: 占位标识
 */

public class Marker {

    public Marker() {

    }
}
