/*
 * Draws the image first and a mutable copy of the blurred bitmap over it. Touch strokes clear
 * pixels of that copy to transparent, which lets the image show through. Setting the blurred
 * bitmap or calling reset makes a fresh copy. `eraseAll` drops the copy, so only the image is
 * drawn and touches go to default handling.
 */
package com.pelbelor.qiaokao.aphone.common.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image covered by a blurred copy that the finger scratches away; {@link #reset()} covers it
 * again and {@link #eraseAll()} uncovers all of it.
 */
public class ScratchImageView extends AppCompatImageView {
    private final Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap blurBitmap;
    private Bitmap cover;
    private Canvas coverCanvas;
    private float lastX;
    private float lastY;

    public ScratchImageView(Context context) {
        this(context, null);
    }

    public ScratchImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // CLEAR mode makes each pixel under the stroke fully transparent in the cover instead of
        // painting a colour. The width of 60 is in pixels, not dp.
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        erasePaint.setStyle(Paint.Style.STROKE);
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
        erasePaint.setStrokeWidth(60);
    }

    public void setBlurBitmap(Bitmap blurBitmap) {
        this.blurBitmap = blurBitmap;
        reset();
    }

    public void reset() {
        if (blurBitmap != null) {
            // Copied as mutable ARGB_8888 so the Canvas can draw into it and the source stays
            // intact for the next reset. With no blurred bitmap set, the current cover is left as
            // it is.
            cover = blurBitmap.copy(Bitmap.Config.ARGB_8888, true);
            coverCanvas = new Canvas(cover);
        }
        invalidate();
    }

    public void eraseAll() {
        cover = null;
        coverCanvas = null;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (coverCanvas == null) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A new touch starts its stroke at the finger, so the first segment is a dot instead
            // of a line from where the last gesture ended.
            lastX = x;
            lastY = y;
        }
        coverCanvas.drawLine(lastX, lastY, x, y, erasePaint);
        lastX = x;
        lastY = y;
        invalidate();
        // Consuming every event keeps move events coming while the finger scratches.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cover != null) {
            // Drawn at its own pixel size from the top-left corner, not scaled to the view.
            canvas.drawBitmap(cover, 0, 0, null);
        }
    }
}
