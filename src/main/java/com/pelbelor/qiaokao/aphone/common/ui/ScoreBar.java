/*
 * Draws a row of barCount equal bars: a track underneath and a progress fill on top that shows
 * score against maxScore. Whole bars fill first, then part of the next bar in steps of stepRatio
 * of a bar's width. The constructor reads the XML attributes once and works out scorePerBar and
 * pixelsPerStep, which both drawing paths use. When the view is not read-only, a touch stores
 * touchX and triggers a redraw. onDraw then turns that x into a new score and notifies the
 * listener, while setScore clears touchX so the stored score is drawn instead. onMeasure either
 * sizes to content or rescales the bar sizes in place to fit the given width or height, depending
 * on layoutMode.
 */
package com.pelbelor.qiaokao.aphone.common.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.pelbelor.qiaokao.aphone.R;

import java.math.BigDecimal;

/***********************************************************************
 * DESC         : 评分控件
 ***********************************************************************/
public class ScoreBar extends View{
    //===============布局的宽高==============
    /*** 每个条目的设置宽和高*/
    private double barHeight = 30f;         /*** 条目的高度*/
    /**
     * These sizes are in pixels once attributes are read, and the fit modes in onMeasure multiply
     * them in place by a scale factor.
     */
    private double barWidth = 100f;         /*** 条目的宽度*/
    private double barSpacing = 10f;       /*** 条目之间的间距*/
    /*** 条目的数目 */
    private int barCount = 1;

    //================绘制相关===============
    /*** 绘制 轨道的 颜色*/
    private int trackColor = 0xFF666666;
    /*** 处于选中状态后， 绘制 的颜色*/
    private int progressColor = 0xFF333333;
    /*** 是否是只读模式*/
    private boolean readOnly = true;
    /*** 滚动的最小长度与bar总长度的比值*/
    private float stepRatio = 0.01f;
    /*** 轨道的位图*/
    private Bitmap trackBitmap;
    /*** 滚动后的位图， 用来展示滚动后的状态*/
    private Bitmap progressBitmap;
    /*** 设置 轨道的位图的源 大小*/
    private Rect trackBitmapRect;
    /*** 设置 运动条目的位图的源大小*/
    private Rect progressBitmapRect;
    /*** bitmap 放置的 区域*/
    private Rect trackRect = new Rect();
    /*** 最后一条进度位图的源区域*/
    private Rect progressSrcRect = new Rect();
    /*** 画笔*/
    private Paint paint;
    /*** 最大分数*/
    private float maxScore = barCount;
    /*** 默认的分数*/
    private float score = maxScore / 2;

    private Context context;
    /*** 预先计算好的每条的分数*/
    private float scorePerBar;
    /*** 预先计算好的片段分数*/
    private float pixelsPerStep;

    /**
     * Float.MIN_VALUE is the tiniest positive float, not a negative one, and acts only as a "no
     * touch recorded" marker compared with != and ==.
     */
    private float touchX = Float.MIN_VALUE;

    /*** 测量模式  0: 默认  1: 适应宽  2: 适应高  3: 宽高都适应，取较小的缩放比*/
    private int layoutMode = 0;

    private ScoreListener scoreListener;

    public ScoreBar(Context context) {
        this(context, null);
    }

    public ScoreBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        // Kept so readAttributes can call obtainStyledAttributes.
        this.context = context;
        // 初始化 获取属性
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attributeSet) {
        paint = new Paint();
        paint.setAntiAlias(true);
        // Each read below falls back to the field's current value, so a missing attribute keeps
        // the default declared above.
        final TypedArray attributes = context.obtainStyledAttributes(attributeSet, R.styleable.ScoreBar);
        barWidth = attributes.getDimensionPixelSize(2, (int) barWidth);
        barHeight = attributes.getDimensionPixelSize(1, (int) barHeight);
        barCount = attributes.getInt(0, barCount);
        barSpacing = attributes.getDimensionPixelSize(4, (int) barSpacing);
        stepRatio = attributes.getFloat(10, stepRatio);
        Drawable trackResId = attributes.getDrawable(6);
        Drawable progressResId = attributes.getDrawable(3);
        // The default is taken from barCount before barCount is clamped, and Math.max keeps it at
        // 1 or more even if the XML count is zero or negative.
        maxScore = attributes.getFloat(5, Math.max(barCount, 1));
        score = attributes.getFloat(7, maxScore / 2);
        readOnly = attributes.getBoolean(9, readOnly);
        layoutMode = attributes.getInt(8, layoutMode);

        attributes.recycle();

        // Only an editable bar can take focus from touch; the drawing side of readOnly is decided
        // in onDraw.
        setFocusableInTouchMode(!readOnly);
        // Keeps stepRatio in (0, 1], so stepWidth and pixelsPerStep are never zero divisors or
        // wider than one bar.
        if(stepRatio <=0) {
            stepRatio = 0.001f;
        } else if(stepRatio > 1) {
            stepRatio = 1;
        }

        if (maxScore < 0) {
            maxScore = 0;
        }
        if (score > maxScore) {
            score = maxScore;
        } else if (score < 0) {
            score = 0;
        }

        // Clamping to at least one bar keeps maxScore / barCount below from dividing by zero.
        if (barCount <= 0) {
            barCount = 1;
        }
        if (barSpacing < 0) {
            barSpacing = 0;
        }

        // Only BitmapDrawable and ColorDrawable are used; any other drawable type is ignored and
        // the default colours stay.
        if(trackResId instanceof BitmapDrawable) {
            trackBitmap = ((BitmapDrawable) trackResId).getBitmap();
            trackBitmapRect = new Rect(0, 0, trackBitmap.getWidth(), trackBitmap.getHeight());
        } else if(trackResId instanceof ColorDrawable) {
            trackColor = ((ColorDrawable)trackResId).getColor();
        }
        if(progressResId instanceof BitmapDrawable) {
            progressBitmap = ((BitmapDrawable)progressResId).getBitmap();
            progressBitmapRect = new Rect(0, 0, progressBitmap.getWidth(), progressBitmap.getHeight());
        } else if(progressResId instanceof ColorDrawable) {
            progressColor = ((ColorDrawable)progressResId).getColor();
        }

        // Derived after all clamps. For example, maxScore 5, barCount 5 and stepRatio 0.25 give
        // scorePerBar 1 and pixelsPerStep 0.25, which is score per step rather than pixels.
        scorePerBar = maxScore / barCount;
        pixelsPerStep = scorePerBar * stepRatio;

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //1. 绘制轨道
        drawTrack(canvas);
        //2. 判断可读写模式
        if(readOnly) {
            //2-1 如果是可读模式，则绘制当前 分数/maxScore 的比 比例的卡
            drawScore(canvas);
        } else {
            // 2-2 如果是可读写模式，则判断是否在点击事件中
            Log.e("ah", "touchX = " + touchX);
            // An editable bar with no score yet also takes the touch path. With touchX unset, x
            // becomes 0, so it draws nothing and keeps the score at 0.
            if(touchX != Float.MIN_VALUE || score <= 0) { // 3-1 在点击事件中或没有分数
                drawTouched(canvas);
            } else { // 3-2 不在点击事件中
                // 根据 分数/maxScore 的比 比例的卡
                drawScore(canvas);
            }
        }
    }

    /*** 绘制 触摸时产生的阴影*/
    private void drawTouched(Canvas canvas) {
        // 1. 获取点击位置
        float x = touchX == Float.MIN_VALUE ? 0 : touchX;
        // The gap after each bar counts toward that bar's slot. With barWidth 100 and spacing 10,
        // x = 235 gives slot floor(235/110) = 2.
        int lastPbar = (int) Math.floor((x / (barWidth + barSpacing)));
        if(lastPbar < 0) {
            lastPbar = 0;
        }
        double percent = x - lastPbar * (barWidth + barSpacing);
        // A touch inside a gap goes past barWidth, so the loop moves it to the next bar with a
        // negative offset, which is then clamped to 0. For example, x = 215 becomes bar 2 at
        // offset 0.
        while (percent > barWidth) {
            percent -= barWidth + barSpacing;
            lastPbar++;
        }
        if(percent < 0) {
            percent = 0;
        }
        double stepWidth = barWidth * stepRatio;
        // ceil 该函数返回大于或等于一个给定数字的最小整数
        int step = (int) Math.ceil(percent / stepWidth);
        // Rounds the offset up to a whole step. With stepRatio 0.25, stepWidth is 25, so offset 15
        // becomes step 1 and width 25.
        percent = step * stepWidth;
        // 2. 根据滑过的bar的总长度，设置最后面的 bar的长度 / barWidth占比
        // 3. 计算当前分数
        float oldScore = score;
        // Continuing the example with scorePerBar 1: 2 * 1 + 1 * 0.25 = 2.25. The clamp keeps
        // touches past the last bar at maxScore.
        score = lastPbar * scorePerBar + step * pixelsPerStep;
        if(score < 0) {
            score = 0;
        } else if(score > maxScore) {
            score = maxScore;
        }
        // The listener fires from inside onDraw, and only when a redraw changes the score.
        if(Math.abs(oldScore - score) > 0 && scoreListener != null) {
            scoreListener.onScoreChange(score);
        }
        // 4. 根据当前分数绘制卡
        drawBars(canvas,lastPbar,(float) percent);
    }

    /*** 绘制 当前分数需要的卡*/
    private void drawScore(Canvas canvas) {
        // 1. 获取当前应该激活的bar的个数
        int pbar = (int) (score / scorePerBar); // 不满一条的单独处理
        // 4. 根据剩余分数判断最后一条 bar 应该激活的宽度
        float scoreLeft = score - pbar * scorePerBar;
        // With score 2.5, scorePerBar 1 and pixelsPerStep 0.25, pbar is 2, 0.5 is left over and
        // step is 2, so percent is 100 * 0.25 * 2 = 50. A partial step is rounded up to a whole
        // step, the same way as on touch.
        int step = (int) Math.ceil((double) scoreLeft / pixelsPerStep);
        // 5. 计算最新长度
        double percent = barWidth * stepRatio * step;
        // 6. bitmap --> progressBitmap
        drawBars(canvas,pbar,percent);
    }

    /*** 绘制激活状态的bar
     * @param lastPbar 最后一个 激活图片bar，剩余bar都是未激活状态
     * @param percent  最后一个 激活的bar的宽 占整条的 长度
     */
    private void drawBars(Canvas canvas, int lastPbar, double percent) {
        // 设置颜色 防止bitmap 使用默认颜色
        paint.setColor(progressColor);
        // Bars before lastPbar are drawn full. The first bar at or after it gets the partial width
        // and ends the loop. When percent is 0 nothing more is drawn, so the track shows through.
        for (int i = 0; i < barCount; i++) {
            // left, top, right, bottom
            trackRect.top = getPaddingTop();
            trackRect.bottom = (int) (trackRect.top + barHeight);
            // This layout must stay the same as drawTrack so the fill lines up with the track.
            trackRect.left = (int) ((barWidth + barSpacing) * i + getPaddingStart());
            if (i < lastPbar) {
                trackRect.right = (int)(trackRect.left + barWidth);
                if(progressBitmap != null) {
                    canvas.drawBitmap(progressBitmap, progressBitmapRect, trackRect, paint);
                } else {
                    canvas.drawRect(trackRect, paint);
                }
            } else if(percent > 0){
                // 最后一个bar 成激活的bar
                trackRect.right = (int) (trackRect.left + percent);
                if(progressBitmap != null) {
                    // The source is cropped rather than squeezed, so a partial bar shows the left
                    // part of the image. For example, 50 of 100 px on a 200 px wide bitmap uses
                    // source x 0..100.
                    double srcPercent = percent / barWidth * progressBitmap.getWidth();
                    progressSrcRect.left = 0;
                    progressSrcRect.top = 0;
                    progressSrcRect.right = (int) srcPercent;
                    progressSrcRect.bottom = progressBitmap.getHeight();
                    canvas.drawBitmap(progressBitmap, progressSrcRect, trackRect, paint);
                } else {
                    canvas.drawRect(trackRect, paint);
                }
                break;
            }
        }
    }

    /*** 绘制滚动条的背景轨道*/
    private void drawTrack(Canvas canvas) {
        // Drawn before the progress on every frame, so progress always covers the track.
        for (int i = 0; i < barCount; i++) {
            // left, top, right, bottom
            trackRect.top = getPaddingTop();
            trackRect.bottom = (int) (trackRect.top + barHeight);
            trackRect.left = (int) ((barWidth + barSpacing) * i + getPaddingStart());
            trackRect.right = (int)(trackRect.left + barWidth);
            // Sets the colour used by drawRect when no track bitmap was given.
            paint.setColor(trackColor);
            if(trackBitmap != null) {
                canvas.drawBitmap(trackBitmap, trackBitmapRect, trackRect, paint);
            } else {
                canvas.drawRect(trackRect, paint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Called first so getMeasuredWidth and getMeasuredHeight give the fit methods a starting
        // size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Each fit mode applies only when its dimension is not WRAP_CONTENT; otherwise the view
        // falls back to its content size below.
        if (layoutMode == 1 && getLayoutParams().width != ViewGroup.LayoutParams.WRAP_CONTENT) {
            fitWidth(widthMeasureSpec);
        } else if (layoutMode == 2 && getLayoutParams().height != ViewGroup.LayoutParams.WRAP_CONTENT) {
            fitHeight(heightMeasureSpec);
        } else if (layoutMode == 3 && getLayoutParams().width != ViewGroup.LayoutParams.WRAP_CONTENT && getLayoutParams().height != ViewGroup.LayoutParams.WRAP_CONTENT) {
            fitBoth(widthMeasureSpec, heightMeasureSpec);
        } else {
            // Five bars of 100 with spacing 10 give 540, plus
            // padding.
            double w = getPaddingStart() + getPaddingEnd() + barWidth * barCount + barSpacing * (barCount - 1);
            double h = getPaddingTop() + getPaddingBottom() + barHeight;
            // ceil(double a) 取大于或等于a的最小整数
            setMeasuredDimension((int) Math.ceil(w), (int) Math.ceil(h));
        }
    }

    /*** 适应宽度*/
    private void fitWidth(int widthMeasureSpec) {
        // Example: a width of 300 with no padding against a natural row of 540 gives a scale of
        // about 0.556. Bars become about 55.6 wide and 16.7 high, and the measured height becomes
        // 17.
        int w = getDefaultSize(getMeasuredWidth(), widthMeasureSpec);
        double padding = w - getPaddingStart() - getPaddingEnd();
        // 当前宽度全部填充，计算缩放比例
        double pbarPxc = padding * 1d / (barWidth * barCount + barSpacing * (barCount - 1));
        // 按比例调整各个尺寸
        barWidth *= pbarPxc ;
        barHeight *= pbarPxc;
        barSpacing *= pbarPxc;
        double h = getPaddingTop() + getPaddingBottom() + barHeight;
        setMeasuredDimension(w, (int) Math.ceil(h));
    }

    /*** 宽高都适应父容器，取较小的缩放比例*/
    private void fitBoth(int widthMeasureSpec, int heightMeasureSpec) {
        int w = getDefaultSize(getMeasuredWidth(), widthMeasureSpec);
        double padding = w - getPaddingStart() - getPaddingEnd();
        // 当前宽度全部填充，计算缩放比例
        double pbarPxWidth = padding * 1d / (barWidth * barCount + barSpacing * (barCount - 1));

        int h1 = getDefaultSize(getMeasuredHeight(), heightMeasureSpec);
        double padding2 = h1 - getPaddingTop() - getPaddingBottom();
        double pbarPxHeight = padding2 * 1d / barHeight;

        // The smaller scale is used so the whole row fits in both directions.
        double min = Math.min(pbarPxHeight, pbarPxWidth);

        // 按比例调整各个尺寸
        barWidth *= min ;
        barHeight *= min;
        barSpacing *= min;
        int h = h1;
        // The side with the larger scale has room left over, so that side shrinks to the scaled
        // content while the other keeps the parent's size. When both scales are equal, both sizes
        // are kept.
        if(pbarPxHeight > pbarPxWidth) { // 取宽变高
            h = (int) Math.ceil(getPaddingTop() + getPaddingBottom() + barHeight);
        } else if(pbarPxHeight < pbarPxWidth) {  // 取宽
            double w2 = getPaddingStart() + getPaddingEnd() + barWidth * barCount + barSpacing * (barCount - 1);
            w = (int) Math.ceil(w2);
        }
        setMeasuredDimension(w, h);
    }

    /*** 高度适应父容器 宽度按比排布*/
    private void fitHeight(int heightMeasureSpec) {
        int h = getDefaultSize(getMeasuredHeight(), heightMeasureSpec);
        double padding = h - getPaddingTop() - getPaddingBottom();
        // 当前高度全部填充，计算缩放比例
        double pbarPxc = padding * 1d / (barHeight);
        // 按比例调整各个尺寸
        barWidth *= pbarPxc ;
        barHeight *= pbarPxc;
        barSpacing *= pbarPxc;

        double w = getPaddingStart() + getPaddingEnd() + barWidth * barCount + barSpacing * (barCount - 1);
        setMeasuredDimension((int) Math.ceil(w), h);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Down and move are consumed so the view keeps getting the gesture. Up does not clear
        // touchX, so the last finger position keeps setting the score until setScore is called.
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            // getX (): 返回首触点的 X 坐标。
            touchX = event.getX() - getPaddingStart();
            // The score itself is recomputed in onDraw from touchX, not here.
            invalidate();
            return true;
        }
        return super.onTouchEvent(event);
    }

    public float getScore() {
        return score;
    }

    public void setSbScore(float score) {
        setScore(score);
    }

    /**
     * The value is not clamped here. Clearing touchX makes onDraw use drawScore for an editable
     * bar with a positive score, and postInvalidate can be called from outside the UI thread.
     */
    public void setScore(float score) {
        this.score = score;
        touchX = Float.MIN_VALUE;
        postInvalidate();
    }

    public void setScoreListener(ScoreListener scoreListener) {
        this.scoreListener = scoreListener;
    }

    public static float roundToScale(double num, int scale) {
        if(scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        // Going through Double.toString rounds the decimal text shown for num rather than its
        // binary value, so 2.345 at scale 2 gives 2.35. A negative scale throws before this point.
        return (float) new BigDecimal(Double.toString(num)).divide(new BigDecimal("1"), scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public interface ScoreListener {
        /**
         * Called from drawTouched with the clamped score each time a redraw changes it.
         */
        void onScoreChange(float score);
    }
}
