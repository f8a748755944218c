/*
 * Draws a row of vertical round-capped bars centred on the view's middle line, one per sample.
 * Each bar's half-length is the magnitude of the matching byte sample scaled to the view. Layout
 * decides how many bars fit and sets the scale, and setWaveData keeps only that many absolute
 * values before redrawing. Without data, each bar is a short dot of the bar width.
 */
package com.pelbelor.qiaokao.aphone.learn.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.pelbelor.qiaokao.aphone.R;

/**
 * 波形view
 */
public class WaveView extends View {


    // 一屏内显示样本的个数
    private int sampleCount = 20;

    private Paint wavePaint;


    // bar宽度
    private float barWidth = 6;

    // bar实际特征宽度(bar的宽度和空隙之和)
    private float barStep;

    // 无数据时bar的长度
    private float strokeWidth;

    // bar间的空隙
    private float gap = 10;

    // view纵向中心
    private int centerY = 200;



    private byte[] waveData;


    private int color = Color.RED;

    private float amplitudeScale;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        strokeWidth = barWidth;
        // Computed both before and after reading the attributes, because the attributes may change
        // the bar width and gap.
        barStep = strokeWidth + gap;
        initAttributes(attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerY = h / 2;
        // The number of bars is the width divided by bar plus gap, truncated: width 320 with step
        // 16 gives 20 bars.
        sampleCount = (int) (w / barStep);

        // Scales a magnitude of 128 to the full half-height: height 200 gives centerY 100 and
        // scale 0.78125, so a sample of 64 spans y 50 to 150.
        amplitudeScale = centerY / 128f;
    }

    private void initAttributes(AttributeSet attrs, int defStyleAttr) {
        TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.WaveView, defStyleAttr, 0
        );
        color = a.getColor(R.styleable.WaveView_waveColor, color);
        barWidth = a.getDimension(R.styleable.WaveView_waveBarWidth, barWidth);
        gap = a.getDimension(R.styleable.WaveView_waveGap, gap);
        strokeWidth = barWidth;
        barStep = strokeWidth + gap;
        a.recycle();

        initPaint();
    }

    private void initPaint() {
        wavePaint = new Paint();
        wavePaint.setColor(color);
        wavePaint.setStrokeWidth(barWidth);
        wavePaint.setAntiAlias(true);
        wavePaint.setFilterBitmap(true);
        wavePaint.setStrokeCap(Paint.Cap.ROUND);
        wavePaint.setStyle(Paint.Style.FILL);
    }

    public void setWaveData(byte[] waveData) {
        // The stored array has as many entries as sampleCount held at the time of this call. If
        // the size changes later, drawBar treats any missing entries as 0.
        this.waveData = toAbsSamples(waveData);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < sampleCount; i++) {
            if (waveData == null) {
                // Start and end share the same x, so each placeholder is a vertical segment of the
                // bar width, centred on the middle line.
                float startX = i * barStep;
                float startY = centerY - (strokeWidth / 2);
                float stopX = i * barStep;
                float stopY = centerY + (strokeWidth / 2);
                canvas.drawLine(startX, startY, stopX, stopY, wavePaint);
            } else {
                drawBar(canvas, i);
            }
        }
    }

    private byte[] toAbsSamples(byte[] samples) {
        byte[] abs = new byte[sampleCount];
        // Only the first sampleCount samples are kept; if fewer arrive, the remaining entries stay
        // 0.
        for (int i = 0; i < Math.min(samples.length, abs.length); i++) {
            abs[i] = (byte) Math.abs(samples[i]);
        }
        return abs;
    }

    private void drawBar(Canvas canvas, int i) {
        float startX = i * barStep;
        int value = i < waveData.length ? waveData[i] : 0;
        float startY = centerY - value * amplitudeScale;
        float stopX = i * barStep;
        float stopY = centerY + value * amplitudeScale;
        canvas.drawLine(startX, startY, stopX, stopY, wavePaint);
    }
}
