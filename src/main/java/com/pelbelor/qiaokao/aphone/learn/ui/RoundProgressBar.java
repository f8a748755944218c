/*
 * Draws a circular progress indicator: a full ring in one color, plus a progress arc or filled
 * sector that starts at the top and sweeps clockwise. In ring style it also shows a centred
 * percentage, or a stop icon in its place. Appearance comes from styled XML attributes with
 * defaults. Progress, max and the stop-icon flag are accessed under the view's monitor, and the
 * progress and flag setters call postInvalidate, so they can be used from a worker thread.
 */
package com.pelbelor.qiaokao.aphone.learn.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.pelbelor.qiaokao.aphone.R;

public class RoundProgressBar extends View {

    /**
     * 绘制进度条的Rect
     */
    public RectF progressRect = new RectF();

    /**
     * 是否显示中间停止按钮
     */
    private boolean showStopIcon = false;

    /**
     * 画笔对象
     */
    private Paint paint = new Paint();

    /**
     * 圆环的颜色
     */
    private int circleColor;

    /**
     * 圆环进度的颜色
     */
    private int circleProgressColor;

    /**
     * 中间进度百分比的字符串的颜色
     */
    private int textColor;

    /**
     * 中间进度百分比的字符串的字体
     */
    private float textSize;

    /**
     * 圆环的宽度
     */
    private float roundWidth;

    /**
     * 最大进度
     */
    private int max;

    /**
     * 当前进度
     */
    private int progress;

    /**
     * 是否显示中间的进度
     */
    private boolean showText;

    /**
     * 进度的绘制风格 0表示空心圆环风格，1表示实心扇形
     */
    private int style;

    public static final int STYLE_STROKE = 0;
    public static final int STYLE_FILL = 1;


    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Defaults apply when an attribute is absent: red ring, green progress and text, text size
        // 15 px, ring width 5 px, max 100, text shown, stroke style.
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
                R.styleable.RoundProgressBar);

        //获取自定义属性和默认值
        circleColor = mTypedArray.getColor(R.styleable.RoundProgressBar_cricleColor, Color.RED);
        circleProgressColor = mTypedArray.getColor(R.styleable.RoundProgressBar_cricleProgressColor, Color.GREEN);
        textColor = mTypedArray.getColor(R.styleable.RoundProgressBar_textColor, Color.GREEN);
        textSize = mTypedArray.getDimension(R.styleable.RoundProgressBar_textSize, 15);
        roundWidth = mTypedArray.getDimension(R.styleable.RoundProgressBar_roundWidth, 5);
        max = mTypedArray.getInteger(R.styleable.RoundProgressBar_max, 100);
        showText = mTypedArray.getBoolean(R.styleable.RoundProgressBar_valueTextIsDisplayable, true);
        style = mTypedArray.getInt(R.styleable.RoundProgressBar_style, 0);

        mTypedArray.recycle();
    }

    /**
     * Decoded once, the first time it is needed, and shared by every instance because the field is
     * static.
     */
    private static Bitmap stopBitmap;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        /**
         * 画最外层的大圆环
         */
        float centre = getWidth() / 2.0f; //获取圆心的x坐标
        // The centre uses width / 2 for both coordinates, so the ring is centred only when the
        // view is square. The radius is inset by half the stroke so the ring fits within the
        // width.
        float radius = centre - roundWidth / 2; //圆环的半径
        paint.setColor(circleColor); //设置圆环的颜色
        paint.setStyle(Paint.Style.STROKE); //设置空心
        paint.setStrokeWidth(roundWidth); //设置圆环的宽度
        paint.setAntiAlias(true);  //消除锯齿
        canvas.drawCircle(centre, centre, radius, paint); //画出圆环

        /**
         * 画进度百分比
         */
        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.DEFAULT_BOLD); //设置字体
        // Truncated integer percent: progress 37 of max 120 gives 30.83, drawn as 30%. With max 0,
        // setProgress clamps progress to 0, 0f / 0f is NaN, and the cast yields 0.
        int percent = (int) (((float) progress / (float) max) * 100);  //中间的进度百分比，先转换成float在进行除法运算，不然都为0
        float textWidth = paint.measureText(percent + "%");   //测量字体宽度，我们需要根据字体的宽度设置在圆环中间

        // The centre content appears only in stroke style and only when showText is set.
        if (showText && percent >= 0 && style == STYLE_STROKE) {
            if (showStopIcon) {
                if (stopBitmap == null)
                    stopBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.progress_stop1);
                canvas.drawBitmap(stopBitmap, (getWidth() / 2) - (stopBitmap.getWidth() / 2), (getHeight() - stopBitmap.getHeight()) / 2, null);
            } else {
                // Placing the baseline at the centre plus half the text size roughly centres the
                // digits vertically.
                canvas.drawText(percent + "%", centre - textWidth / 2, textSize / 2 + centre, paint); //画出进度百分比
            }

        }

        /**
         * 画圆弧 ，画圆环的进度
         */

        //设置进度是实心还是空心
        paint.setStrokeWidth(roundWidth); //设置圆环的宽度
        paint.setColor(circleProgressColor);  //设置进度的颜色
        // The arc's bounds match the ring's circle, so the progress stroke lies exactly over the
        // background ring.
        progressRect.top = progressRect.left = centre - radius;
        progressRect.bottom = progressRect.right = centre + radius;

        switch (style) {
            case STYLE_STROKE: {
                paint.setStyle(Paint.Style.STROKE);
                // Start angle 270 is the top; progress 25 of 100 sweeps 90 degrees clockwise.
                canvas.drawArc(progressRect, 270, (float) (360 * progress) / max, false, paint);  //根据进度画圆弧
                break;

            }
            case STYLE_FILL: {
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                // With zero progress no sector is drawn. With useCenter true, the arc is closed to
                // the centre as a pie slice.
                if (progress != 0)
                    canvas.drawArc(progressRect, 270, (float) (360 * progress) / max, true, paint);  //根据进度画圆弧
                break;
            }

        }

    }

    public synchronized void setShowStopIcon(boolean showStopIcon) {
        this.showStopIcon = showStopIcon;
        // postInvalidate schedules a redraw on the UI thread, so this may be called from any
        // thread.
        postInvalidate();
    }

    public synchronized boolean isShowStopIcon() {
        return showStopIcon;
    }

    public synchronized int getMax() {
        return max;
    }


    /**
     * 设置进度的最大值
     *
     * @param max
     */
    public synchronized void setMax(int max) {
        // Zero is accepted. The new max neither triggers a redraw nor clamps the current progress.
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    /**
     * 获取进度.需要同步
     *
     * @return
     */
    public synchronized int getProgress() {
        return progress;
    }

    /**
     * 设置进度，此为线程安全控件，由于考虑多线的问题，需要同步 刷新界面调用postInvalidate()能在非UI线程刷新
     *
     * @param progress
     */
    public synchronized void setProgress(int progress) {
        // Negative values throw, and values above max are stored as max; for example, 150 with max
        // 100 draws as 100%.
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            postInvalidate();
        }

    }

    public int getCricleColor() {
        return circleColor;
    }

    /**
     * These appearance setters only store the value, which shows on the next redraw.
     */
    public void setCricleColor(int cricleColor) {
        this.circleColor = cricleColor;
    }

    public int getCricleProgressColor() {
        return circleProgressColor;
    }

    public void setCricleProgressColor(int cricleProgressColor) {
        this.circleProgressColor = cricleProgressColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public float getRoundWidth() {
        return roundWidth;
    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }

}
