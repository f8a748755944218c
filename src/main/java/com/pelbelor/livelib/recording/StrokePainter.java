/*
 * Turns a stream of touch samples into a smoothed Path and a Paint to draw it with. A stroke
 * starts with beginStroke, which makes the next sample a moveTo. Each later sample from addPoint
 * or addWidePoint adds a quadratic segment and updates the shared last-sample and midpoint state.
 * The Paint's xfermode and width are set per segment from eraserMode, so a caller draws getPath
 * with getPaint after each sample. clearStroke empties the path and stops accepting samples until
 * the next beginStroke.
 */
package com.pelbelor.livelib.recording;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

public class StrokePainter {
    private final String tag = "StreamingController";
    private final float maxStrokeWidth = 400;
    /**
     * Previous sample and the midpoint between the two latest samples; the midpoint is where the
     * last segment ends and where a restarted stroke resumes.
     */
    private float lastX, lastY, midX, midY;
    private boolean eraserMode;
    private float lastPressure;
    private boolean startOfStroke = false;
    private boolean active = false;
    private long pointCount = 0;

    //画笔宽度
    private float strokeWidth = 1;
    /**
     * Fixed width used in place of strokeWidth while eraserMode is on.
     */
    private float eraserStrokeWidth = 20;
    private Paint paint;
    private Path strokePath = new Path();
    private PorterDuffXfermode clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    private PorterDuffXfermode drawMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER);

    public StrokePainter(int width, int height) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * The Paint gets this width now, and addPoint reapplies strokeWidth on every non-eraser
     * segment, so the value is restored after leaving eraser mode.
     */
    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        if (paint != null) {
            paint.setStrokeWidth(this.strokeWidth);
        }
    }

    public float getStrokeWidth() {
        return this.strokeWidth;
    }

    //清空路径
    public void clearStroke() {
        active = false;
        startOfStroke = false;
        strokePath.reset();
    }

    // 画笔按下
    public void beginStroke() {
        active = true;
        startOfStroke = true;
        pointCount = 0;
    }

    //move
    public void addPoint(float x, float y, float pressure) {
        // Samples arriving before beginStroke or after clearStroke are dropped.
        if (!active) {
            return;
        }
        // After 31 segments the path is reset and restarted at the last midpoint, which keeps the
        // Path short. The recursive call only does the moveTo, because beginStroke set
        // startOfStroke; the current sample then falls to the else branch and adds the first
        // segment of the new path.
        if (pointCount > 30) {
            pointCount = 0;
            clearStroke();
            beginStroke();
            addPoint(midX, midY, lastPressure);
        }
        if (startOfStroke) {
            startOfStroke = false;
            strokePath.moveTo(x, y);//移动到指定位置
            lastX = x;
            lastY = y;
            midX = x;
            midY = y;
            lastPressure = pressure;
        } else {
            if (eraserMode) {
                paint.setXfermode(clearMode);
                paint.setStrokeWidth(eraserStrokeWidth);
            } else {
                paint.setXfermode(drawMode);
                paint.setStrokeWidth(strokeWidth);
            }
            // The previous sample is the control point and the curve ends halfway to the new one.
            // Last (0,0) and new (10,20) give a curve ending at (5,10), which the next segment
            // continues from.
            strokePath.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);// 曲线
            midX = (lastX + x) / 2;
            midY = (lastY + y) / 2;
            lastX = x;
            lastY = y;
            lastPressure = pressure;
            pointCount++;
        }
    }

    //宽线
    public void addWidePoint(float x, float y, float pressure) {
        // Same steps as addPoint, except there is no 30-segment restart and the drawing width is
        // strokeWidth + 1.
        if (!active) {
            return;
        }
        if (startOfStroke) {
            startOfStroke = false;
            strokePath.moveTo(x, y);//移动到指定位置
            lastX = x;
            lastY = y;
            midX = x;
            midY = y;
            lastPressure = pressure;
        } else {
            if (eraserMode) {
                paint.setXfermode(clearMode);
                paint.setStrokeWidth(eraserStrokeWidth);
            } else {
                paint.setXfermode(drawMode);
                paint.setStrokeWidth(strokeWidth + 1);
            }
            strokePath.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);// 曲线
            midX = (lastX + x) / 2;
            midY = (lastY + y) / 2;
            lastX = x;
            lastY = y;
            lastPressure = pressure;
            pointCount++;
        }
    }

    public Paint getPaint() {
        return paint;
    }

    public Path getPath() {
        return strokePath;
    }

    public boolean isEraserMode() {
        return eraserMode;
    }

    public void setEraserMode(boolean eraserMode) {
        this.eraserMode = eraserMode;
    }
}
