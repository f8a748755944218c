/*
 * Holds three public int values, zero until set, with no explicit constructor.
 */
package com.pelbelor.qiaokao.aphone.assistant.event;

public class StatsEvent {

    public int first;
    public int second;
    public int third;
}
