/*
 * Builds an SVG path element as text: an absolute move to the origin, then relative cubic curves
 * whose coordinates are offsets from the end of the previous curve. appendCurve must be called in
 * drawing order, because each curve is measured from lastPoint, which it then advances to that
 * curve's end. toString wraps the path data with the stroke width.
 */
package com.pelbelor.qiaokao.aphone.common.util.geometry;

public class SvgPathBuilder {
    public static final Character MOVE_COMMAND = 'M';
    public static final Character RELATIVE_CURVE_COMMAND = 'c';

    private final StringBuilder pathData;
    private final Integer strokeWidth;
    private final IntPoint origin;
    private IntPoint lastPoint;

    public SvgPathBuilder(IntPoint origin, Integer strokeWidth) {
        this.strokeWidth = strokeWidth;
        this.origin = origin;
        this.lastPoint = origin;
        this.pathData = new StringBuilder();
        // The 'c' command is written once; every later curve follows it as an implicit repeat of
        // the same command.
        this.pathData.append(RELATIVE_CURVE_COMMAND);
    }

    public final Integer getStrokeWidth() {
        return strokeWidth;
    }

    public final IntPoint getLastPoint() {
        return lastPoint;
    }

    public SvgPathBuilder appendCurve(IntPoint control1, IntPoint control2, IntPoint end) {
        pathData.append(formatCurve(control1, control2, end));
        // Advanced after formatting so this curve's offsets use the previous end; a skipped zero
        // curve has end equal to lastPoint, so nothing shifts.
        this.lastPoint = end;
        return this;
    }

    @Override
    public String toString() {
        return new StringBuilder().append("<path ")
                .append("stroke-width=\"")
                .append(strokeWidth)
                .append("\" ")
                .append("d=\"")
                .append(MOVE_COMMAND)
                .append(origin)
                .append(pathData)
                .append("\"/>")
                .toString();
    }

    private String formatCurve(IntPoint control1, IntPoint control2, IntPoint end) {
        // All three points are made relative to the same lastPoint, as SVG relative curves measure
        // both controls and the end from the current point.
        String curve = control1.toRelativeString(lastPoint) + " " +
                control2.toRelativeString(lastPoint) + " " +
                end.toRelativeString(lastPoint) + " ";

        // skip curves that do not move
        if ("0,0 0,0 0,0 ".equals(curve)) {
            return "";
        }
        return curve;
    }
}
