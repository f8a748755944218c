/*
 * Holds a start and end TimedPoint; setPoints stores both references and returns this for
 * chaining.
 */
package com.pelbelor.qiaokao.aphone.common.util.geometry;

public class LineSegment {
    public TimedPoint start;
    public TimedPoint end;

    public LineSegment setPoints(TimedPoint start, TimedPoint end) {
        this.start = start;
        this.end = end;
        return this;
    }
}
