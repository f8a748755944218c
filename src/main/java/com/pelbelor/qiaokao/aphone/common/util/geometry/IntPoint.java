/*
 * Integer 2D point, rounded from a TimedPoint or given directly, written as "x,y" text for SVG
 * path data. toRelativeString writes the offset from a previous point in the same form. equals and
 * hashCode compare both coordinates by value.
 */
package com.pelbelor.qiaokao.aphone.common.util.geometry;

class IntPoint {
    final Integer xCoord;
    final Integer yCoord;

    public IntPoint(TimedPoint point) {
        // Math.round on a float rounds halves up, e.g. 2.5 becomes 3 and -2.5 becomes -2.
        this.xCoord = Math.round(point.positionX);
        this.yCoord = Math.round(point.positionY);
    }

    public IntPoint(int xCoord, int yCoord) {
        this.xCoord = xCoord;
        this.yCoord = yCoord;
    }

    public String toCoordinateString() {
        return xCoord + "," + yCoord;
    }

    public String toRelativeString(IntPoint previous) {
        // Subtracts coordinate by coordinate, e.g. (5,7) after (2,10) yields "3,-3".
        return new IntPoint(
                this.xCoord - previous.xCoord,
                this.yCoord - previous.yCoord)
                .toString();
    }

    @Override
    public String toString() {
        return toCoordinateString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        IntPoint point = (IntPoint) o;

        if (!xCoord.equals(point.xCoord)) return false;
        return yCoord.equals(point.yCoord);
    }

    @Override
    public int hashCode() {
        int result = xCoord.hashCode();
        result = 31 * result + yCoord.hashCode();
        return result;
    }
}
