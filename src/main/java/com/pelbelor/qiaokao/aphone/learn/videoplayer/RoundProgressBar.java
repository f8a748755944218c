/*
 * Draws a circular progress indicator with four parts: a filled background disc, a ring, an
 * optional centred percentage or pause icon, and a progress arc that starts at the top and runs
 * clockwise. Its appearance comes from styled attributes read once in the constructor. onDraw
 * reuses one Paint and resets its style, colour and width before each part, so the drawing order
 * matters. The progress and pause setters are synchronized and redraw through postInvalidate, so
 * they can be called off the UI thread. The colour and size setters only store values for the next
 * draw.
 */
package com.pelbelor.qiaokao.aphone.learn.videoplayer;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.pelbelor.qiaokao.aphone.R;

public class RoundProgressBar extends View {

    private int circleColor;//圆环的颜色
    private int circleBgColor;//圆环的背景颜色
    private int circleProgressColor;//圆环的进度条颜色
    private int textColor;//字体颜色
    private float textSize;//字体大小
    private float roundWidth;//圆圈的宽度
    private int max;  //最大进度
    private int progress; //当前进度
    private boolean showText;  //是否显示文字
    public  static final int STYLE_STROKE = 0;  //空心完结图标
    public  static final int STYLE_FILL = 1;  //实心完结图标
    private int style; // 有两种模式，一种是空心，另一种是实心

    /**
     * Recomputed on each draw as the square around the ring's radius.
     */
    public RectF bounds = new RectF();
    private boolean paused = false;

    private Paint paint = new Paint();

    /**
     * Static, so the decoded icon is shared by every instance and decoded only on the first paused
     * draw.
     */
    private static Bitmap pauseBitmap;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);




        /**
         * 获取自定义属性
         */
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);

        //获取属性值
        circleColor = typedArray.getColor(2, ContextCompat.getColor(context,R.color.round_download_color));
        // Attributes are read by literal index, so these indexes must match the order of the
        // attributes in the RoundProgressBar styleable. The defaults apply when an attribute is
        // absent, for example max 100 and a 4 px ring width.
        circleBgColor = typedArray.getColor(1, ContextCompat.getColor(context,R.color.round_download_bg_color));
        circleProgressColor = typedArray.getColor(3, Color.WHITE);
        textColor = typedArray.getColor(4, Color.GREEN);
        textSize = typedArray.getDimension(5, 15);
        roundWidth = typedArray.getDimension(6, 4);
        max = typedArray.getInteger(0, 100);
        showText = typedArray.getBoolean(8, false);
        style = typedArray.getInt(7,STYLE_STROKE);

        typedArray.recycle();   //需要释放资源

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        float centre = getWidth() / 2.0f; //获取圆心的x坐标

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(circleBgColor);
        paint.setStrokeWidth(0.0f);
        paint.setAntiAlias(true);  //消除锯齿
        canvas.drawCircle(centre, centre, centre, paint); //画出圆环的背景色

        // Pulls the ring in so its stroke fits inside the disc. For width 100 and roundWidth 4,
        // the centre is 50, the radius is 44, and the stroke covers 42 to 46.
        float radius = centre - roundWidth * 3 / 2; //圆环的半径

        /**
         * 画圆圈
         */
        paint.setStyle(Paint.Style.STROKE); //设置空心
        paint.setColor(circleColor); //设置圆圈颜色
        paint.setStrokeWidth(roundWidth); //设置线的宽度
        canvas.drawCircle(centre, centre, radius, paint); //画出圆圈

        /**
         * 画进度百分比
         */
        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.DEFAULT_BOLD); //设置字体
        // Divides as floats before truncating, so progress 37 of max 200 gives 18.5, shown as 18%.
        int percent = (int)( ((float)progress / (float)max) * 100 );  //求出所占百分比

        float textWidth = paint.measureText(percent + "%");   //测量字体宽度，我们需要根据字体的宽度设置在圆环中间

        // The text or pause icon appears only when showText is on and the style is STYLE_STROKE.
        if(showText && percent >= 0 && style == STYLE_STROKE){ //显示文字且为空心模式时在中间显示当前百分比
            if (paused) {
                if (pauseBitmap == null) {
                    pauseBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.progress_stop1);
                }
                // Integer halves centre the icon both horizontally and vertically.
                canvas.drawBitmap(pauseBitmap, (getWidth() / 2) - (pauseBitmap.getWidth() / 2), (getHeight() - pauseBitmap.getHeight()) / 2, null);
            } else {
                // Placing the baseline at the centre plus half the text size puts the digits
                // roughly in the vertical middle.
                canvas.drawText(percent + "%", centre - textWidth / 2, centre + textSize / 2, paint); //画出进度百分比
            }
        }


        /**
         * 画圆弧 ，画圆环的进度
         */

        //设置进度是实心还是空心
        paint.setStrokeWidth(roundWidth); //设置圆弧的宽度
        paint.setColor(circleProgressColor);  //设置进度的颜色
        bounds.left = bounds.top = centre - radius;
        bounds.right = bounds.bottom = centre + radius;

        // Angles run clockwise from three o'clock, so 270 is the top. Progress 25 of 100 sweeps 90
        // degrees, ending at the right-hand side.
        switch (style) {

            case STYLE_FILL :{
                // The fill style draws a pie wedge through the centre (useCenter true) and draws
                // nothing at progress 0; the stroke style draws only the arc.
                paint.setStyle(Paint.Style.FILL_AND_STROKE); //实心
                //画圆弧，先画一个弧，再连接到圆心画一个弧填充满
                if(progress ==0){
                    break;
                }
                canvas.drawArc(bounds , 270 , (float) (360 * progress) / max, true, paint);
                break;
            }

            case STYLE_STROKE : {
                paint.setStyle(Paint.Style.STROKE); //空心
                //画圆弧
                canvas.drawArc(bounds , 270 , (float) (360 * progress) / max, false, paint);
                break;
            }
            default:{
                break;
            }

        }
    }


    /**
     * Synchronized and redrawn with postInvalidate, so any thread may call it.
     */
    public synchronized void setPaused(boolean paused) {
        this.paused = paused;
        postInvalidate();
    }

    public synchronized boolean isPaused() {
        return paused;
    }


    public synchronized int getMax() {
        return max;
    }

    /**
     * 设置进度的最大值
     * @param max
     */
    public synchronized void setMax(int max) {
        // Only negative values are rejected. The stored progress is not clamped, and no redraw is
        // requested.
        if(max < 0){
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    /**
     * 获取进度.需要同步
     * @return
     */

    public synchronized int getProgress() {
        return progress;
    }

    /**
     * 设置进度，此为线程安全控件，由于考虑多线的问题，需要同步
     * 刷新界面调用postInvalidate()能在非UI线程刷新
     * @param progress
     */
    public synchronized void setProgress(int progress) {
        // The view becomes visible on every call, even one that then throws; off the UI thread
        // the change is posted to it.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            setVisibility(VISIBLE);
        } else {
            post(() -> setVisibility(VISIBLE));
        }
        if(progress < 0){
            throw new IllegalArgumentException("progress not less than 0");
        }
        // Values above max are clamped, so 150 with max 100 stores 100.
        if(progress > max){
            progress = max;
        }
        if(progress <= max){
            this.progress = progress;
            postInvalidate();
        }

    }

    public int getCricleColor() {
        return circleColor;
    }

    /**
     * The colour and size setters only store the value and request no redraw, so changes show on
     * the next draw.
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
