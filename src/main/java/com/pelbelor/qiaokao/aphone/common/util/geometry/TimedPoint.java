package com.pelbelor.qiaokao.aphone.common.util.geometry;

public class TimedPoint {
    public long timestamp;
    public float positionX;
    public float positionY;

    public TimedPoint setPosition(float x, float y) {
        this.positionX = x;
        this.positionY = y;
        // The time is captured on every set, so reusing an instance also refreshes its timestamp.
        this.timestamp = System.currentTimeMillis();
        return this;
    }

    /**
     * Get the speed from the current point to the start point
     * Based on distance and time between the points
     *
     * @param start TimedPoint of the start
     * @return speed in px/ms with precision of a float
     */
    public float getSpeedFrom(TimedPoint start) {
        long deltaTime = timestamp - start.timestamp;
        // Clamping to 1 ms avoids dividing by zero when both points fall in the same millisecond
        // or the clock steps back, so 5 px over 0 ms reads as 5 px/ms.
        if (deltaTime <= 0) {
            deltaTime = 1;
        }
        float speed = distanceTo(start) / deltaTime;
        // NaN or infinite coordinates would propagate into the result, so they are reported as
        // speed 0.
        if (Float.isInfinite(speed) || Float.isNaN(speed)) {
            return 0;
        }
        return speed;
    }

    /**
     * Get the geometric distance between both points
     * Based on the positions in 2D space
     *
     * @param b the other point
     * @return the distance in px
     */
    public float distanceTo(TimedPoint b) {
        return (float) Math.sqrt(Math.pow(b.positionX - this.positionX, 2) + Math.pow(b.positionY - this.positionY, 2));
    }
}
