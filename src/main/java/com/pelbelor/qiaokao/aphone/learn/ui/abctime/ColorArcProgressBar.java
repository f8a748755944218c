/*
 * Draws a half-circle gauge: a track arc across the upper half, a gradient progress arc over it,
 * optional tick dots, a bitmap under the centre, and texts for the value, unit, title and the 0
 * and maximum labels. Attributes are read into fields, and initPaints then derives the arc
 * rectangle, centre, inner rectangle and paints from those fields; those are computed nowhere
 * else. setCurrentValues clamps the value and starts a ValueAnimator that moves progressAngle and
 * currentValue. onDraw reads both and ends by invalidating, so each animated step reaches the
 * screen.
 */
package com.pelbelor.qiaokao.aphone.learn.ui.abctime;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.pelbelor.qiaokao.aphone.R;

/**
 * 渐变圆弧进度条
 */
public class ColorArcProgressBar extends View {


    //画笔对象
    private Paint
            bgArcPaint,    //绘制圆弧的画笔
            progressArcPaint; //绘制进度圆弧的画笔

    /**
     * 圆弧的外接矩形区域
     */
    private RectF arcRect;
    /**
     * 圆形直径
     */
    private int diameter = 500;
    /**
     * 圆心
     */
    private float centerY;
    /**
     * 圆心
     */
    private float centerX;


    /**
     * 起始角度
     */
    private float startAngle = 180;
    /**
     * 扫过的角度
     */
    private float sweepAngle = 180;
    /**
     * 最大刻度值
     */
    private float maxValue = 100;
    /**
     * 当前刻度值
     */
    private float currentValue = 0;

    /**
     * 背景弧形的宽度
     */
    private float bgArcWidth = dpToPx(2);
    /**
     * 动画时间
     */
    private int animDuration = 1000;
    /**
     * 整个view的padding
     */
    private float padding = dpToPx(8);

    //设置弧度到刻度值的比例
    private float angleScale;

    //动画对象
    private ValueAnimator animator;
    //sweepGradient
    private SweepGradient sweepGradient;
    //中间进度（当前进度）
    private float progressAngle = 0;
    //渐变矩阵
    private Matrix rotateMatrix;

    /**
     * Holds progressAngle as it was when a new value arrived, and the next animation starts from
     * it. A value set mid-animation therefore continues from where the arc currently is.
     */
    private float lastProgressAngle;

    private boolean needTitle;
    private boolean needUnit;
    private boolean needDial;
    /**
     * Set on the canvas in onDraw so that anti-aliasing and bitmap filtering apply to every draw,
     * including paints created without those flags.
     */
    private PaintFlagsDrawFilter drawFilter;

    //起始角度至结束角度之间渐变的几种颜色，

    private int[] gradientColors = {Color.GREEN, Color.YELLOW, Color.RED, Color.RED};


    /**
     * 进度条宽度
     */
    private float progressWidth = dpToPx(10);

    /**
     * 表盘上进度值文字的字体大小
     */
    private float textSize = dpToPx(33);

    /**
     * 表盘上进度值文字的单位字体大小
     */
    private float hintSize = dpToPx(15);

    /**
     * 表盘两侧数值的，字体的大小
     */
    private float labelSize = dpToPx(15);


    /**
     * The gap between the padding and the arc stroke; it also appears in onMeasure, the tick
     * radius and the label positions. These dpToPx field initializers run after the View
     * constructor has returned, so getContext() is already available.
     */
    private final int innerPadding = dpToPx(4);

    //鉴于传递的颜色都是string类型，所以在拿到后，转为color类型
    private String greyColor = "#6f798d";
    /**
     * These strings are parsed with Color.parseColor in initPaints and onDraw. trackColor is
     * replaced by the track attribute when one is given.
     */
    private String valueColor = "#e3ac32";
    private String dialColor = "#e3ac32";
    private String accentColor = "#e3ac32";   // 装饰色
    private String trackColor = "#D6F7EB";

    //刻度上下文说明文字,底部标注文字
    private String titleText = "";
    private String unitText = "";

    private boolean spareFlag = true;

    private int spareInt;
    private int spareIndex;

    private Rect spareRect;

    private Paint
            innerBgPaint,    // 内环背景
            valuePaint,      // 当前最新数值画笔
            unitPaint,       // 单位画笔
            titlePaint,      // 表盘上方标题画笔
            minPaint,      // 左侧文字"0"画笔
            maxPaint,      // 右侧文字(最大值)画笔
            dialPaint;       // 表盘刻度画笔

    private RectF innerBgRect;

    private Bitmap innerBgBitmap;

    /**
     * The extra radial distance of the tick dots beyond the outer edge of the progress stroke.
     */
    private float dialOffset = dpToPx(4);


    /**
     * 带渐变颜色的圆弧arc
     *
     * @param context 上下文
     */
    public ColorArcProgressBar(Context context) {
        // This constructor skips readAttributes, so the field defaults stand. angleScale starts at
        // 0 and is used as a multiplier and as a divisor during animation, which is why
        // setMaxValues runs here.
        super(context, null);
        initPaints();
        setMaxValues(maxValue);
    }

    /**
     * 带渐变颜色的圆弧arc
     *
     * @param context 上下文
     * @param attrs   属性
     */
    public ColorArcProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // Must run before initPaints, which builds its paints and geometry from the sizes and
        // colours read here.
        readAttributes(context, attrs);
        initPaints();
    }

    /**
     * 带渐变颜色圆弧的arc
     *
     * @param context  上下文
     * @param attrs    属性
     * @param defStyle 默认的样式
     */
    public ColorArcProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
        initPaints();
    }

    /**
     * 读取参数
     *
     * @param context 上下文
     * @param attrs   属性
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        // The numeric indices are positions within the ColorArcProgressBar styleable array and
        // must follow the order in which its attributes are declared.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ColorArcProgressBar);
        //读取渐变进度条颜色，有几种读取几种，若未读取到用起始颜色填充，起始颜色默认绿色
        int beginColor = array.getColor(4, Color.GREEN);
        int centerColor = array.getColor(5, beginColor);
        int endColor = array.getColor(6, beginColor);

        // SweepGradient spaces null-positioned stops evenly around the full circle. Repeating
        // beginColor as the fourth stop closes the ring back on the start colour. Missing centre
        // and end colours fall back to beginColor.
        gradientColors = new int[]{beginColor, centerColor, endColor, beginColor};

        //直径
        diameter = array.getInteger(3, 500);

        //弧形的角度
        sweepAngle = array.getInteger(15, 180);

        //背景圆弧的宽度
        bgArcWidth = array.getDimension(1, dpToPx(4));
        String track = array.getString(0);
        if (track != null) {
            trackColor = track;
        }

        //前景(进度条)圆弧的宽度
        progressWidth = array.getDimension(7, dpToPx(10));

        needTitle = array.getBoolean(10, false);

        showValue = array.getBoolean(8, false);

        needUnit = array.getBoolean(11, false);

        needDial = array.getBoolean(9, false);

        //单位
        unitText = array.getString(14);
        if (unitText == null) {
            unitText = "";
        }

        //设置说明叙述
        titleText = array.getString(13);
        if (titleText == null) {
            titleText = "";
        }

        //当前的刻度值
        currentValue = array.getFloat(2, 50);

        //最大的刻度值
        maxValue = array.getFloat(12, 100);

        // angleScale has to come from maxValue before setCurrentValues turns the value into an
        // angle. With the defaults, 50 of 100 on a 180-degree sweep animates from 0 to 90 degrees.
        setMaxValues(maxValue);
        setCurrentValues(currentValue);

        array.recycle();
    }

    /**
     * 测量组件(View)的宽高
     *
     * @param widthMeasureSpec  宽度测量的要求
     * @param heightMeasureSpec 高度测量的要求
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // At density 1 with the default sizes: width = 16 + 10 + 500 + 8 = 534 and height = 16 +
        // 250 + 30 = 296. The height covers only the upper half of the circle, and diameter / 2 is
        // integer division.
        int width = (int) (padding * 2 + progressWidth + diameter + innerPadding * 2);
        //半圆的高度+上下padding+两倍单位字体大小
        int height = (int) (padding * 2 + diameter / 2 + hintSize * 2);
        setMeasuredDimension(width, height);
    }

    private boolean showValue;

    /**
     * 初始化绘制区域和画笔
     */
    private void initPaints() {
        // Shared by the value, unit and min/max paints; the title paint keeps the default
        // typeface.
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/FZRuiSYJW.TTF");
        //矩形的位置、大小
        arcRect = new RectF();
        // Inset by padding, innerPadding and half the stroke so that the thick stroke stays inside
        // the padding. At density 1 with the defaults the rectangle runs from 17 to 517, which
        // puts its centre at 267.
        arcRect.top = padding + progressWidth / 2 + innerPadding;
        arcRect.left = padding + progressWidth / 2 + innerPadding;
        arcRect.right = (padding + progressWidth / 2 + innerPadding + diameter);
        arcRect.bottom = (padding + progressWidth / 2 + innerPadding + diameter);
        // centerY equals centerX, half of the full width, rather than half of the measured height.
        // The flat edge of the half-circle lies on this line, and the text baselines are placed
        // relative to it.
        centerX = (padding * 2 + progressWidth + diameter + innerPadding * 2) / 2;
        centerY = (padding * 2 + progressWidth + diameter + innerPadding * 2) / 2;

        innerBgRect = new RectF();
        // Spans from 70% of centerY down to the centre line, horizontally inside the progress
        // stroke.
        innerBgRect.top = centerY * 0.7f;
        innerBgRect.left = innerPadding + progressWidth + padding;
        innerBgRect.right = centerX * 2 - innerPadding * 2 - progressWidth;
        innerBgRect.bottom = centerY;

        dialPaint = new Paint();
        // 刻度圆点 有圆角
        dialPaint.setColor(Color.parseColor(dialColor));
        // A round cap makes drawPoint render round dots instead of squares.
        dialPaint.setStrokeCap(Paint.Cap.ROUND);

        bgArcPaint = new Paint();
        bgArcPaint.setAntiAlias(true);
        bgArcPaint.setStyle(Paint.Style.STROKE);
        bgArcPaint.setStrokeWidth(bgArcWidth);
        bgArcPaint.setColor(Color.parseColor(trackColor));

        //设置圆弧头为平头
        bgArcPaint.setStrokeCap(Paint.Cap.BUTT);


        progressArcPaint = new Paint();
        progressArcPaint.setAntiAlias(true);
        progressArcPaint.setStyle(Paint.Style.STROKE);

        //设置弧形头为平头
        progressArcPaint.setStrokeCap(Paint.Cap.BUTT);
        progressArcPaint.setStrokeWidth(progressWidth);
        // This colour is replaced by the sweep shader set in onDraw.
        progressArcPaint.setColor(Color.GREEN);


        valuePaint = new Paint();
        valuePaint.setTextSize(textSize);
        valuePaint.setColor(Color.parseColor(valueColor));
        valuePaint.setTypeface(typeface);
        valuePaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setFakeBoldText(true);

        unitPaint = new Paint();
        unitPaint.setTextSize(hintSize);
        unitPaint.setTypeface(typeface);
        unitPaint.setColor(Color.parseColor(greyColor));
        unitPaint.setTextAlign(Paint.Align.CENTER);

        titlePaint = new Paint();
        titlePaint.setTextSize(labelSize);
        titlePaint.setColor(Color.parseColor(greyColor));
        titlePaint.setTextAlign(Paint.Align.CENTER);

        minPaint = new Paint();
        minPaint.setTextSize(labelSize);
        minPaint.setColor(Color.parseColor(trackColor));
        minPaint.setTypeface(typeface);
        minPaint.setTextAlign(Paint.Align.CENTER);

        maxPaint = new Paint();
        maxPaint.setTextSize(labelSize);
        maxPaint.setColor(Color.parseColor(trackColor));
        maxPaint.setTypeface(typeface);
        maxPaint.setTextAlign(Paint.Align.CENTER);

        // 内环背景图画笔
        innerBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        innerBgPaint.setStrokeWidth(dpToPx(5));
        innerBgPaint.setColor(Color.parseColor(trackColor));
        innerBgPaint.setStrokeCap(Paint.Cap.BUTT);
        innerBgPaint.setFilterBitmap(true);
        innerBgPaint.setDither(true);

        // The cast requires pregress_inner_bg to resolve to a BitmapDrawable.
        innerBgBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.pregress_inner_bg)).getBitmap();

        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        //渐变
        sweepGradient = new SweepGradient(centerX, centerY, gradientColors, null);
        rotateMatrix = new Matrix();
    }

    /**
     * 绘制刻度、背景圆弧、进度圆弧及文字
     *
     * @param canvas 画布
     */
    @Override
    protected void onDraw(Canvas canvas) {

        canvas.setDrawFilter(drawFilter);

        if (needDial) {
            // 72 steps of 5 degrees make one full turn, so the canvas ends at its original
            // rotation for the drawing below. Steps 18 to 54 (90 to 270 degrees clockwise from the
            // top) only rotate. Dots therefore appear from 85 degrees left of the top round to 85
            // degrees right of it.
            for (int i = 0; i < 72; i++) {
                if (i > 17 && i < 55) {
                    canvas.rotate(5, centerX, centerY);
                    //下半部分不画刻度
                } else {
                    dialPaint.setStrokeWidth(dpToPx(2));
                    dialPaint.setColor(Color.parseColor(dialColor));
                    // The dot sits straight above the centre at radius diameter/2 +
                    // progressWidth/2 + innerPadding + dialOffset, and the rotation moves it
                    // round.
                    canvas.drawPoint(centerX, centerY - diameter / 2 - progressWidth / 2 - innerPadding - dialOffset, dialPaint);
                    canvas.rotate(5, centerX, centerY);
                }
            }


        }

        //绘制圆弧，不使用中心
        canvas.drawArc(arcRect, startAngle, sweepAngle, false, bgArcPaint);

        //旋转渐变
        rotateMatrix.setRotate(180, centerX, centerY);

        // Rotating the shader by 180 degrees moves its zero angle from 3 o'clock to 9 o'clock,
        // where the arcs begin. The 180-degree arc then covers the first half of the stops:
        // beginColor, then centerColor at one third, then halfway toward endColor. The progress
        // arc sweeps progressAngle degrees over the track drawn above.
        sweepGradient.setLocalMatrix(rotateMatrix);
        progressArcPaint.setShader(sweepGradient);

        //绘制进度圆弧，不使用中心
        canvas.drawArc(arcRect, startAngle, progressAngle, false, progressArcPaint);

        // A null source rectangle scales the whole bitmap into innerBgRect.
        canvas.drawBitmap(innerBgBitmap, null, innerBgRect, innerBgPaint);

        // 中央表值
        if (showValue) {
            // The animator rewrites currentValue each frame, so the number counts along with the
            // arc; %.0f rounds it to a whole number.
            canvas.drawText(String.format("%.0f", currentValue), centerX, centerY - textSize / 2, valuePaint);
        }
        if (needUnit) {
            // The unit baseline sits two thirds of textSize below the centre line. At density 1
            // that is 267 + 22 = 289, inside the 296-pixel height.
            canvas.drawText(unitText, centerX, (centerY + textSize * 2 / 3), unitPaint);
        }

        if (needTitle) {
            //表盘之上渲染的一句话
            canvas.drawText(titleText, centerX, (centerY - textSize * 5 / 3), titlePaint);
        }

        //进度条左侧值
        canvas.drawText("0", innerPadding * 2 + progressWidth + labelSize, centerY, minPaint);

        //进度条右侧值
        canvas.drawText(String.format("%.0f", maxValue), centerX * 2 - innerPadding * 3 - progressWidth - labelSize, centerY, maxPaint);

        // The animator's update listener never invalidates, so this call, which schedules another
        // frame after every draw, is what makes each animated angle visible.
        invalidate();

    }

    /**
     * Degrees per unit: 180 / 100 gives 1.8. The current angle is not recomputed here.
     */
    public void setMaxValues(float maxValue) {
        this.maxValue = maxValue;
        angleScale = sweepAngle / maxValue;
    }

    public void setCurrentValues(float currentValues) {
        // Clamped to [0, maxValue]: 120 with a maximum of 100 becomes 100, which is 180 degrees,
        // and -5 becomes 0.
        if (currentValues > maxValue) {
            currentValues = maxValue;
        }
        if (currentValues < 0) {
            currentValues = 0;
        }
        this.currentValue = currentValues;

        lastProgressAngle = progressAngle;

        animateProgress(lastProgressAngle, currentValues * angleScale, animDuration);

    }


    public void setBgArcWidth(int bgArcWidth) {
        this.bgArcWidth = bgArcWidth;
    }

    public void setProgressWidth(int progressWidth) {
        this.progressWidth = progressWidth;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setHintSize(int hintSize) {
        this.hintSize = hintSize;
    }

    public void setUnit(String unit) {
        this.unitText = unit;
        invalidate();
    }

    public void setDiameter(int diameter) {
        // Converts from dp, unlike the diameter attribute, which is used as pixels.
        this.diameter = dpToPx(diameter);
    }

    private void setTitle(String title) {
        titleText = title;
    }

    private void setIsNeedTitle(boolean isNeedTitle) {
        needTitle = isNeedTitle;
    }

    private void setIsNeedUnit(boolean isNeedUnit) {
        needUnit = isNeedUnit;
    }

    private void setIsNeedDial(boolean isNeedDial) {
        needDial = isNeedDial;
    }

    /**
     * 执行动画效果，
     *
     * @param start    起始
     * @param end      最终的值
     * @param duration 时间长度
     */
    private void animateProgress(float start, float end, int duration) {
        // Cancelled first so that only one animator writes progressAngle and currentValue at a
        // time.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(start, end);
        animator.setDuration(duration);
        animator.setTarget(progressAngle);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progressAngle = (float) animation.getAnimatedValue();
                // The value is derived back from the angle: 45 degrees at 1.8 degrees per unit
                // gives 25.
                currentValue = progressAngle / angleScale;
            }
        });
        animator.start();
    }

    /**
     * dp 转 px，四舍五入（远离零）
     *
     * @param dpVal dp 值
     */
    private int dpToPx(float dpVal) {
        // Rounds half away from zero: 2 dp at density 2.75 gives 5.5 + 0.5 = 6, and -2 dp gives
        // -5.5 - 0.5 = -6 after truncation.
        return (int) (getContext().getResources().getDisplayMetrics().density * dpVal + (dpVal >= 0 ? 1 : -1) * 0.5f);
    }

    private int getScreenWidth() {
        // Reads the default display's width in pixels through WindowManager.
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }
}
