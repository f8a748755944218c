/*
 * Carries an x and y offset pair as public ints.
 */
package com.pelbelor.qiaokao.aphone.assistant.event;

public class PointEvent {

    public int offsetX;
    public int offsetY;

    public PointEvent(int offsetX, int offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }
}
