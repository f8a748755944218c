/*
 * Draws a single vertical dashed line filling the view. onDraw rebuilds one path from the top
 * centre to the bottom centre and strokes it with a light grey dash pattern. Setting the stroke
 * width to the view width makes the dashes span the view's full width.
 */
package com.pelbelor.courseware;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

/**
 * description: 虚线
 */
public class PPTFeedbackDashView extends View {

    private Paint paint; //画笔
    private Path path; //路径，和画笔配合使用

    public PPTFeedbackDashView(Context context) {
        super(context);

        initViewData(context);
    }

    public PPTFeedbackDashView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initViewData(context);
    }

    public PPTFeedbackDashView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViewData(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PPTFeedbackDashView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initViewData(context);
    }

    private void initViewData(Context context){
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#DFDFDF"));
        // Dashes of 8 px are followed by gaps of 8 px, starting with no phase offset.
        PathEffect effects = new DashPathEffect(new float[]{8,8}, 0);
        paint.setPathEffect(effects);
        paint.setStyle(Paint.Style.STROKE);

        path = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The stroke is centred on the line, so for a view 4 px wide the line at x = 2 covers 0 to
        // 4 px; the width is read on every draw, so a resize needs no extra setup.
        paint.setStrokeWidth(getWidth());
        //重置路径
        path.reset();
        //路径移动到开始画的位置
        path.moveTo(getMeasuredWidth() / 2f, 0);
        //绘制竖线

        path.lineTo(getMeasuredWidth() / 2f , getMeasuredHeight());

        canvas.drawPath(path, paint);
    }
}
