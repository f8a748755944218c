/*
 * start runs a linear ValueAnimator from 0 to 1 over maxNum seconds, and each frame stores the
 * value in fraction and redraws. onDraw turns fraction into the arc's sweep and, through
 * getRemaining, into the mm:ss text, so the ring and the number move together. The listener hears
 * the start before the animator runs. It hears the end only when the run finishes without being
 * cancelled by a new start or by detaching from the window.
 */
package com.pelbelor.qiaokao.aphone.common.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import java.util.Locale;

/**
 * A ring that counts seconds down: the arc of totalDegree shrinks to nothing over maxNum
 * seconds, the middle shows the time left (mm:ss) counted from maxNumForText.
 */
public class KeepCountdownView extends View {

    public interface CountdownListener {
        void onCountdownStart();

        void onCountdownEnd();
    }

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int maxNum;
    private int maxNumForText;
    private int totalDegree = 360;
    /**
     * Progress of the current countdown: 0 at the start, 1 at the end.
     */
    private float fraction;
    private ValueAnimator animator;
    private CountdownListener listener;

    public KeepCountdownView(Context context) {
        this(context, null);
    }

    public KeepCountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(3 * density);
        arcPaint.setColor(Color.rgb(0x4c, 0xaf, 0x50));
        textPaint.setTextAlign(Paint.Align.CENTER);
        // 12 sp, so it scales with the user's font size setting.
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setColor(Color.DKGRAY);
    }

    public void setCountdownListener(CountdownListener listener) {
        this.listener = listener;
    }

    /** Seconds the countdown runs. */
    public void setMaxNum(int seconds) {
        // Negative values become 0. start reads it for the duration, and getRemaining reads it to
        // work out the seconds elapsed.
        maxNum = Math.max(0, seconds);
    }

    /** Seconds shown at the start. */
    public void setMaxNumForText(int seconds) {
        // Can differ from maxNum: with 90 shown and 60 run, the text goes from 01:30 down to
        // 00:30.
        maxNumForText = Math.max(0, seconds);
        invalidate();
    }

    /**
     * Sweep of the full ring at the start; the arc shrinks from this to zero.
     */
    public void setTotalDegree(int degree) {
        totalDegree = degree;
        invalidate();
    }

    public void start() {
        // Stops a countdown already running; that run's own cancelled flag keeps it from reporting
        // an end.
        if (animator != null) {
            animator.cancel();
        }
        fraction = 0;
        animator = ValueAnimator.ofFloat(0f, 1f);
        // With maxNum 0 the duration is zero.
        animator.setDuration(maxNum * 1000L);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            fraction = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // One flag per run: a cancelled animator still calls onAnimationEnd, and this flag
            // keeps a cancelled run from reporting onCountdownEnd.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled && listener != null) {
                    listener.onCountdownEnd();
                }
            }
        });
        if (listener != null) {
            listener.onCountdownStart();
        }
        animator.start();
    }

    /** Seconds left. */
    public int getRemaining() {
        // Rounded but not clamped: with maxNumForText 30, maxNum 30 and fraction 0.5 it is 15. If
        // maxNumForText is below maxNum it becomes negative near the end, and onDraw clamps that
        // to 0.
        return Math.round(maxNumForText - fraction * maxNum);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the animator so it no longer redraws a detached view; the end callback is not
        // sent.
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The oval is inset by the stroke width so the stroke is not clipped at the view's edges.
        float inset = arcPaint.getStrokeWidth();
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // Starts at -90 degrees, which is the top, and sweeps clockwise; with totalDegree 360 and
        // fraction 0.25 the sweep is 270.
        canvas.drawArc(oval, -90, totalDegree * (1 - fraction), false, arcPaint);
        int left = Math.max(0, getRemaining());
        // For example, 75 seconds left prints 01:15.
        String text = String.format(Locale.US, "%02d:%02d", left / 60, left % 60);
        // Shifting by half of descent plus ascent centres the text vertically on the view.
        canvas.drawText(text, getWidth() / 2f, getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }
}
