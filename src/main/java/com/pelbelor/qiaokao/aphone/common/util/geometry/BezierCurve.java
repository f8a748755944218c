/*
 * Holds the four points of a cubic Bezier segment and estimates its length by sampling the curve
 * and summing straight chords between samples. setPoints stores the given references and returns
 * this for chaining. Later changes to those TimedPoint objects therefore change the curve.
 * getLength reads all four points, so setPoints must run first.
 */
package com.pelbelor.qiaokao.aphone.common.util.geometry;

public class BezierCurve {
    public TimedPoint startPoint;
    public TimedPoint controlPoint1;
    public TimedPoint controlPoint2;
    public TimedPoint endPoint;

    public BezierCurve setPoints(TimedPoint startPoint,
                                 TimedPoint controlPoint1,
                                 TimedPoint controlPoint2,
                                 TimedPoint endPoint) {
        this.startPoint = startPoint;
        this.controlPoint1 = controlPoint1;
        this.controlPoint2 = controlPoint2;
        this.endPoint = endPoint;
        return this;
    }

    /**
     * Get the length of the bezier curve
     * We assume certain straightness of a bezier
     * by sampling a few points along the way.
     *
     * @return length of the curve
     */
    public float getLength() {
        // Eleven samples at t = 0, 0.1, ..., 1.0 give ten chords; more samples follow a bend more
        // closely at more cost.
        final int NUMBER_OF_ITERATIONS = 10;
        double x, y, dx, dy;
        double px = 0.0, py = 0.0;
        float length = 0.0f;

        for (int i = 0; i <= NUMBER_OF_ITERATIONS; i++) {
            // Casting to float keeps the fraction, e.g. 3 / 10f = 0.3; integer division would give
            // 0 for every step but the last.
            float t = i / (float) NUMBER_OF_ITERATIONS;

            x = bezierValue(t, startPoint.positionX, controlPoint1.positionX, controlPoint2.positionX, endPoint.positionX);
            y = bezierValue(t, startPoint.positionY, controlPoint1.positionY, controlPoint2.positionY, endPoint.positionY);
            // The first sample only seeds px and py, so chords start from the second sample.
            if (i > 0) {
                dx = x - px;
                dy = y - py;
                length += Math.sqrt((dx * dx + dy * dy));
            }
            px = x;
            py = y;
        }
        return length;
    }

    // Cubic Bernstein form of the bezier at the given step
    public double bezierValue(float step, float startValue, float control1, float control2, float endValue) {
        double t = step;
        double oneMinusT = 1.0 - t;
        // At t = 0 only startValue survives and at t = 1 only endValue, so the curve passes
        // through both end points but generally not the controls.
        return startValue * oneMinusT * oneMinusT * oneMinusT
                + control1 * 3.0 * oneMinusT * oneMinusT * t
                + control2 * 3.0 * oneMinusT * t * t
                + endValue * step * step * step;
    }
}
