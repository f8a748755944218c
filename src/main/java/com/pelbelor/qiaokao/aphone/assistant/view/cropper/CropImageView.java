/*
 * The crop window is kept in fractions of the view size, so one rectangle maps to screen pixels in
 * onDraw and to bitmap pixels in getCroppedImage. FIT_XY scaling makes the image fill the view
 * exactly, which keeps the two mappings in line. A press picks the nearest edge and a drag moves
 * only that edge.
 */
package com.pelbelor.qiaokao.aphone.assistant.view.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 裁剪题目照片：在图片上拖动裁剪框的边角，getCroppedImage 取框内的图。
 */
public class CropImageView extends AppCompatImageView {

    /**
     * Smallest window width or height as a fraction: a dragged edge stops 0.1 short of the
     * opposite edge.
     */
    private static final float MIN_SIZE = 0.1F;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Source for getCroppedImage, captured in setImageBitmap.
     */
    private Bitmap bitmap;
    /** crop window as fractions of the image, left/top/right/bottom */
    private final RectF window = new RectF(0.1F, 0.3F, 0.9F, 0.7F);
    /**
     * 0 before any press, then 1 to 4 for the edge chosen on ACTION_DOWN.
     */
    private int dragEdge;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_XY);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(4);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
    }

    /**
     * The part of the image inside the crop window; null without an image.
     */
    public Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        // For a 1000×800 bitmap and the default window this gives left 100, top 240, width 800 and
        // height 320.
        int left = Math.round(window.left * bitmap.getWidth());
        int top = Math.round(window.top * bitmap.getHeight());
        int width = Math.max(1, Math.round(window.width() * bitmap.getWidth()));
        int height = Math.max(1, Math.round(window.height() * bitmap.getHeight()));
        // Rounding can push the area one pixel past the bitmap edge; these min calls pull the
        // width and height back inside.
        width = Math.min(width, bitmap.getWidth() - left);
        height = Math.min(height, bitmap.getHeight() - top);
        return Bitmap.createBitmap(bitmap, left, top, width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(window.left * getWidth(), window.top * getHeight(),
                window.right * getWidth(), window.bottom * getHeight(), framePaint);
    }

    /**
     * A touch moves the window edge nearest to it (1 left, 2 top, 3 right, 4 bottom).
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before layout the size is zero; returning false here avoids dividing by it.
        if (getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        // Converts the touch point to a 0..1 fraction and clamps it, so dragging outside the view
        // pins the edge at the border.
        float x = Math.max(0, Math.min(1, event.getX() / getWidth()));
        float y = Math.max(0, Math.min(1, event.getY() / getHeight()));
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Left and right are compared with x, top and bottom with y; the smallest distance
            // wins, and on a tie the lower index is kept.
            float[] distances = {Math.abs(x - window.left), Math.abs(y - window.top),
                    Math.abs(x - window.right), Math.abs(y - window.bottom)};
            dragEdge = 0;
            for (int i = 1; i < distances.length; i++) {
                if (distances[i] < distances[dragEdge]) {
                    dragEdge = i;
                }
            }
            // Shifts the array index 0..3 to the edge code 1..4.
            dragEdge++;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (dragEdge == 1) {
                // With right at 0.9, dragging the left edge to 0.95 stops it at 0.8.
                window.left = Math.min(x, window.right - MIN_SIZE);
            } else if (dragEdge == 2) {
                window.top = Math.min(y, window.bottom - MIN_SIZE);
            } else if (dragEdge == 3) {
                window.right = Math.max(x, window.left + MIN_SIZE);
            } else if (dragEdge == 4) {
                window.bottom = Math.max(y, window.top + MIN_SIZE);
            }
            invalidate();
        }
        // Returning true on ACTION_DOWN is what makes the view receive the later ACTION_MOVE
        // events.
        return true;
    }
}
