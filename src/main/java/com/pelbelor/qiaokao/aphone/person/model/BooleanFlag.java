/*
 * Mutable holder for one public boolean, enabled, which stays false when the empty constructor is
 * used.
 */
package com.pelbelor.qiaokao.aphone.person.model;

/**
 * desc: enabled标识
 */

public class BooleanFlag {
    public boolean enabled;

    public BooleanFlag(boolean enabled) {
        this.enabled = enabled;
    }

    public BooleanFlag() {

    }
}
