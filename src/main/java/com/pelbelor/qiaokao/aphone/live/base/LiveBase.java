/*
 * Declares an empty public class that adds no state or behavior of its own.
 */
package com.pelbelor.qiaokao.aphone.live.base;

public class LiveBase {
}
