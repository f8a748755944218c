/*
 * Draws an optional foreground drawable inset inside the view. Unless the style is -1, it also
 * draws a clockwise arc from twelve o'clock that sweeps progress times 360 degrees. The stroke
 * width and the gap between arc and icon are given in dp and converted to pixels. The icon's inset
 * follows both, so changing either also shrinks the icon.
 */
package com.pelbelor.qiaokao.aphone.common.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

/**
 * Round play button: a foreground icon with an arc around it that shows the playback progress.
 * Style -1 is stopped (no arc), 0 playing and 1 paused; progress is 0..1 and may be set from any
 * thread.
 */
public class ProgressArc extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private Drawable foreground;
    private volatile float progress;
    private int style = -1;
    private int intervalPx;

    public ProgressArc(Context context) {
        this(context, null);
    }

    public ProgressArc(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(2));
    }

    public void setForegroundResource(int resId) {
        foreground = ContextCompat.getDrawable(getContext(), resId);
        invalidate();
    }

    public void setStyle(int style) {
        this.style = style;
        invalidate();
    }

    public void setProgress(float progress, boolean fromPlayback) {
        // The value is clamped to 0..1. `postInvalidate` lets non-UI threads call this, and the
        // volatile field makes the new value visible to drawing.
        this.progress = Math.max(0, Math.min(1, progress));
        postInvalidate();
    }

    public void setProgressColor(int color) {
        paint.setColor(color);
    }

    public void setIntervalDP(int dp) {
        intervalPx = dp(dp);
    }

    public void setLineWidthDP(int dp) {
        paint.setStrokeWidth(dp(dp));
    }

    private int dp(int dp) {
        // Rounds to the nearest pixel: 2 dp at density 2.75 gives 5.5 + 0.5, which truncates to 6.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = paint.getStrokeWidth() / 2;
        // Inset by half the stroke so the arc's outer edge meets the view's bounds without being
        // clipped.
        arcRect.set(half, half, getWidth() - half, getHeight() - half);
        if (foreground != null) {
            int inset = (int) (paint.getStrokeWidth() + intervalPx);
            foreground.setBounds(inset, inset, getWidth() - inset, getHeight() - inset);
            foreground.draw(canvas);
        }
        if (style != -1) {
            // Only -1 hides the arc, and every other style draws it the same way; progress 0.25
            // sweeps 90 degrees from the top.
            canvas.drawArc(arcRect, -90, 360 * progress, false, paint);
        }
    }
}
