/*
 * Shows a light-gray cover that the user scratches through by dragging. Touches build a smoothed
 * Path. Each draw repaints an offscreen bitmap with the gray fill and then strokes the path with
 * an XOR paint that clears the gray beneath it. The path is reset on every touch-down, so only the
 * current drag stays cleared. The buffers are created lazily at the measured size on the first
 * draw.
 */
package com.pelbelor.qiaokao.aphone.common.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * 擦除控件，触摸滑动时绘制擦除路径
 */

public class BlurEraseView extends View {

    /**
     * Holds the current drag in view coordinates; it is reset on ACTION_DOWN and extended on
     * ACTION_MOVE.
     */
    private Path path;
    private Paint strokePaint;
    private Paint backgroundPaint;
    private Paint bitmapPaint;
    private float lastX;
    private float lastY;

    /**
     * Offscreen canvas over canvasBitmap; onDraw both shows that bitmap and redraws into it.
     */
    private Canvas bitmapCanvas = null;
    private Bitmap canvasBitmap = null;
    private Paint eraserPaint;
    private Bitmap maskBitmap;
    private Matrix scaleMatrix;

    public BlurEraseView(Context context) {
        this(context, null);
    }

    public BlurEraseView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlurEraseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * The bitmaps are built once, from the size measured at the first draw, and later size changes
     * keep them. A zero measured size makes Bitmap.createBitmap throw.
     */
    private void ensureBuffers() {
        if (maskBitmap == null) {
            maskBitmap = Bitmap.createBitmap(getMeasuredWidth(), getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            scaleMatrix = new Matrix();
            scaleMatrix.postScale(1f, 1f);
        }
        if (canvasBitmap == null) {
            canvasBitmap = Bitmap.createBitmap(getMeasuredWidth(), getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            bitmapCanvas = new Canvas(canvasBitmap);
        }
    }

    private void initPaints() {
        path = new Path();

        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setStyle(Paint.Style.STROKE);
        bitmapPaint.setStrokeCap(Paint.Cap.ROUND);
        bitmapPaint.setStrokeJoin(Paint.Join.ROUND);

        eraserPaint = new Paint();
        eraserPaint.setAlpha(0);
        eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        eraserPaint.setAntiAlias(true);
        eraserPaint.setStyle(Paint.Style.STROKE);
        eraserPaint.setDither(true);
        eraserPaint.setStrokeJoin(Paint.Join.ROUND);
        eraserPaint.setStrokeWidth(60);

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(Color.GRAY);
        strokePaint.setStrokeWidth(50);
        // XOR of an opaque stroke over the opaque gray leaves those pixels transparent, so the
        // 50px stroke cuts a hole instead of painting gray.
        PorterDuffXfermode porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.XOR);
        strokePaint.setXfermode(porterDuffXfermode);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(Color.LTGRAY);

        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        ensureBuffers();

        // The buffer is shown before it is refreshed, so the screen shows what the previous draw
        // produced.
        canvas.drawBitmap(canvasBitmap, 0, 0, bitmapPaint);
        // Repainting the full gray fill first discards earlier holes, so only the path now held is
        // cut out.
        bitmapCanvas.drawRect(0, 0, getWidth(), getHeight(), backgroundPaint);
        bitmapCanvas.drawPath(path, strokePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_UP and other actions fall through to the base class.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchDown(event.getX(), event.getY());
            invalidate();
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            touchMove(event.getX(), event.getY());
            invalidate();
            return true;
        }
        return super.onTouchEvent(event);
    }

    private void touchDown(float x, float y) {
        path.reset();
        lastX = x;
        lastY = y;
        path.moveTo(x, y);
        refresh();
    }

    private void touchMove(float x, float y) {
        float dx = Math.abs(x - lastX);
        float dy = Math.abs(y - lastY);
        // Steps under 3px on both axes are skipped without updating lastX and lastY, so small
        // moves add up until one axis reaches 3.
        if (dx >= 3 || dy >= 3) {
            float midX = (lastX + x) /2;
            float midY = (lastY + y) /2;
            // The previous point is the control point and the midpoint is the end point, which
            // smooths corners: going from (10,10) to (20,14) adds quadTo(10,10,15,12).
            path.quadTo(lastX, lastY, midX, midY);
            lastX = x;
            lastY = y;
        }
        refresh();
    }

    private void refresh() {
    }
}
