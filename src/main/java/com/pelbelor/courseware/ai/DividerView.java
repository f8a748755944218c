/*
 * Draws one dashed line through the middle of the view, horizontal or vertical, with dash length,
 * gap, thickness, color and orientation read from XML attributes. The constructor builds a single
 * stroke Paint with a DashPathEffect, and onDraw reuses it on every draw. setBgColor changes only
 * that paint's color and asks for a redraw.
 */
package com.pelbelor.courseware.ai;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import com.pelbelor.courseware.R;

public class DividerView extends View {

    /**
     * Matched against the divider_orientation attribute; onDraw treats any value other than 0 as
     * vertical.
     */
    public static int ORIENTATION_HORIZONTAL = 0;
    public static int ORIENTATION_VERTICAL = 1;

    private Paint mPaint;

    private int orientation;


    public DividerView(Context context) {
        this(context, null);
    }

    public DividerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With the one-argument constructor, attrs is null and every default below applies.
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.DividerView, 0, 0);
        //默认画笔颜色
        int paintColor = Color.BLACK;
        //线段的间隔
        int dashGap = 5;
        //线段的长度
        int dashLength = 5;
        //线段的宽度
        int dashThickness = 3;
        // Defaults are raw pixels, not dp: a missing dashLength gives 5 px dashes.
        try {
            dashGap = ta.getDimensionPixelSize(R.styleable.DividerView_dashGap, dashGap);
            dashLength = ta.getDimensionPixelSize(R.styleable.DividerView_dashLength, dashLength);
            dashThickness = ta.getDimensionPixelSize(R.styleable.DividerView_dashThickness, dashThickness);
            paintColor = ta.getColor(R.styleable.DividerView_divider_line_color, paintColor);
            //默认是水平
            orientation = ta.getInt(R.styleable.DividerView_divider_orientation, DividerView.ORIENTATION_HORIZONTAL);
        } finally {
            // In finally so the TypedArray is returned even if a read throws.
            ta.recycle();
        }
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(paintColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dashThickness);  //线宽
        // The interval array is {on, off} with phase 0; with the defaults, 5 px are drawn, then 5
        // px skipped, repeating.
        mPaint.setPathEffect(new DashPathEffect(new float[]{dashLength, dashGap}, 0));
    }


    /***
     *  设置线条颜色
     * @param backgroundColor 颜色
     */
    public void setBgColor(@NonNull int backgroundColor) {
        // Only the color changes; the dash pattern and width stay, and invalidate schedules a new
        // onDraw.
        mPaint.setColor(backgroundColor);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The line is centered on the cross axis: a 3 px tall horizontal view draws at y = 1.5
        // across its full width.
        if (orientation == ORIENTATION_HORIZONTAL) {
            //画水平线
            float middleH = getHeight() * 0.5f;
            canvas.drawLine(0, middleH, getWidth(), middleH, mPaint);
        } else {
            //画竖直线
            float middleW = getWidth() * 0.5f;
            canvas.drawLine(middleW, 0, middleW, getHeight(), mPaint);
        }

    }

}
