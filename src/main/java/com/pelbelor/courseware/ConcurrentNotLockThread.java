package com.pelbelor.courseware;

/**
 * One child of a concurrent block that does not wait: no entry thread waits for it.
 */
public class ConcurrentNotLockThread extends ConcurrentThread {
}
