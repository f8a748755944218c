/*
 * Draws nine bars across the width, centred vertically, whose heights follow the last stored
 * volume weighted toward the middle bar.
 */
package com.pelbelor.qiaokao.aphone.common.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The recording level as a row of bars whose height follows the volume (0 to 100).
 */
public class VoiceLineView extends View {

    private static final int BARS = 9;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private volatile int volume;

    public VoiceLineView(Context context) {
        this(context, null);
    }

    public VoiceLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(0xff, 0x98, 0x00));
    }

    public void setVolume(int volume) {
        // Only stores the clamped value; no redraw is requested here.
        this.volume = Math.max(0, Math.min(100, volume));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), slot = w / BARS, cy = h / 2;
        for (int i = 0; i < BARS; i++) {
            // bars are highest in the middle
            float weight = 1f - Math.abs(i - BARS / 2) / (float) (BARS / 2 + 1);
            // BARS / 2 is 4, so the weight runs from 1 at bar 4 down to 0.2 at bars 0 and 8. With
            // height 100 and volume 50, the middle bar gets half = 50 × 0.5 × 1 = 25, a bar 50 px
            // tall. Bars are never under 2 px, so silence still shows.
            float half = Math.max(2f, h / 2 * volume / 100f * weight);
            float left = i * slot + slot / 4;
            canvas.drawRect(left, cy - half, left + slot / 2, cy + half, paint);
        }
    }
}
