/*
 * Draws a grey full ring with a blue arc over it from the top, covering the progress share of the
 * circle. In the middle it draws pause bars while playing or a play triangle otherwise. `play`,
 * `pause` and `setProgress` only change this state and redraw. `isPlaying` returns whichever of
 * `play` or `pause` was called last, and false before either.
 */
package com.pelbelor.qiaokao.aphone.common.ui.music;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The mini player's button: a play triangle or pause bars inside a ring that fills with the
 * track's progress.
 */
public class PlayPauseView extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final Path path = new Path();
    private boolean playing;
    private float progress;

    public PlayPauseView(Context context) {
        this(context, null);
    }

    public PlayPauseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = 3 * getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(Color.LTGRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setColor(Color.rgb(0x2f, 0x80, 0xed));
        iconPaint.setColor(Color.DKGRAY);
    }

    public boolean isPlaying() {
        return playing;
    }

    public void play() {
        playing = true;
        invalidate();
    }

    public void pause() {
        playing = false;
        invalidate();
    }

    /** 0 to 1. */
    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), inset = ringPaint.getStrokeWidth();
        // Inset by the whole stroke width, twice the half needed to keep the ring inside the
        // bounds.
        oval.set(inset, inset, w - inset, h - inset);
        canvas.drawOval(oval, ringPaint);
        canvas.drawArc(oval, -90, 360 * progress, false, progressPaint);
        // The icon scales with the smaller side: a 50 px view gives r = 10.
        float cx = w / 2, cy = h / 2, r = Math.min(w, h) / 5;
        if (playing) {
            // Two bars, each 2r/3 wide with a 2r/3 gap between them and 2r tall.
            canvas.drawRect(cx - r, cy - r, cx - r / 3, cy + r, iconPaint);
            canvas.drawRect(cx + r / 3, cy - r, cx + r, cy + r, iconPaint);
        } else {
            path.reset();
            // The triangle's left edge sits 0.6 r left of centre and its tip r to the right, so it
            // is 1.6 r wide and 2 r tall.
            path.moveTo(cx - r * 0.6f, cy - r);
            path.lineTo(cx + r, cy);
            path.lineTo(cx - r * 0.6f, cy + r);
            path.close();
            canvas.drawPath(path, iconPaint);
        }
    }
}
