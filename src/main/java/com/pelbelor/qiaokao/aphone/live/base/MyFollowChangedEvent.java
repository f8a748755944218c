package com.pelbelor.qiaokao.aphone.live.base;

/**
 * The user's followed lives changed: that list loads again.
 */
public class MyFollowChangedEvent {
}
