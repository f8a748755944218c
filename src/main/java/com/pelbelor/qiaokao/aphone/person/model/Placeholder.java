/*
 * Empty class with a no-argument constructor and no fields or behavior.
 */
package com.pelbelor.qiaokao.aphone.person.model;

/**
 * desc: 占位类
 */

public class Placeholder {
    public Placeholder() {
    }
}
