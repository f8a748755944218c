/*
 * Mutable flag object with one notify marker, shared by reference.
 */
package com.pelbelor.courseware.entity;

public class ThreadLock {
    public boolean isNotify = false;
}
