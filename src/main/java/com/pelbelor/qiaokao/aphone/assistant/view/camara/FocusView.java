/*
 * Overlay that draws a white 4-pixel outline covering the middle third of the view's height and
 * stretching from 10% to 90% of its width.
 */
package com.pelbelor.qiaokao.aphone.assistant.view.camara;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 取景框：在预览上画出对准题目的框。
 */
public class FocusView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        // For a 1000×600 view the box runs from (100, 200) to (900, 400); the float divisors keep
        // fractional pixel positions.
        canvas.drawRect(w / 10f, h / 3f, w * 9 / 10f, h * 2 / 3f, paint);
    }
}
