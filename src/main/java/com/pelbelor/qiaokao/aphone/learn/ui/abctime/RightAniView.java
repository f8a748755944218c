/*
 * Draws an animated tick: a stroke first traces a circle, then traces a check mark inside it, and
 * a listener is told when both are done. Each phase is a 300 ms ValueAnimator that writes the
 * shared fraction animatorValue. onDraw draws the first pathLength × animatorValue of whatever
 * path pathMeasure currently holds. The geometry depends on the view width, so it is built in a
 * runnable posted from the constructor, and nothing is drawn until that runs. The circle
 * animator's end listener moves pathMeasure over to the check path and starts the second phase,
 * and playAnimation moves it back to the circle.
 */
package com.pelbelor.qiaokao.aphone.learn.ui.abctime;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

/**
 * 先画圆、再画对勾的动画视图，支持变色
 */
public class RightAniView extends View {
    private static final String LOG_TAG = "RightAniView";
    // 默认尺寸
    private static final int DEFAULT_SIZE = 150;
    // 画笔
    private Paint paint;
    /**
     * Measures the path being traced: the circle during the first phase and the check mark during
     * the second.
     */
    private PathMeasure pathMeasure;
    private Path circlePath;
    /**
     * Scratch path that is refilled with the traced segment on every draw. It stays null until the
     * posted initialisation runs, and onDraw treats that as its signal to draw nothing.
     */
    private Path progressPath;

    // 路径总长度
    private float pathLength;

    // 动画属性
    public ValueAnimator animator;
    /**
     * Fraction from 0 to 1 of the current path to draw, written by whichever phase animator is
     * running.
     */
    private float animatorValue;
    /**
     * Set when the circle phase ends normally, so onDraw keeps the full circle on screen under the
     * check mark; playAnimation clears it.
     */
    private boolean animationFinished = false;

    // View宽高
    private int viewSize;

    // 渐变色
    private int startColor = Color.RED;
    private int endColor = Color.YELLOW;

    // 路径宽度
    private float strokeWidth = 8;


    /**
     * 构造方法
     *
     * @param context
     * @param attrs
     */
    public RightAniView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();


        initAnimator();

        final long startTime = System.currentTimeMillis();
        log("构造方法 post 外");
        // initPath and updateShader read getWidth(), which is 0 before layout, so they run later
        // from the view's message queue rather than here.
        post(new Runnable() {
            @Override
            public void run() {
                log("构造方法 post 内 ,,,, 外到内用时 ： " + (System.currentTimeMillis() - startTime));

                initPath();
                updateShader();
            }
        });

    }


    /**
     * 开始动画
     */
    public void playAnimation() {
        // Stroke settings are applied again on every play, so the latest setStrokeWidth and
        // setColor values take effect.
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(startColor);
        paint.setAntiAlias(true);
        animationFinished = false;
        animatorValue = 0;
        // buildCheckPath leaves pathMeasure on the check path, so a replay must point it back at
        // the circle. The guard skips this if the posted initialisation has not run yet.
        if (circlePath != null) {
            pathMeasure.setPath(circlePath, false);
            pathLength = pathMeasure.getLength();
        }
        animator.start();
    }


    /**
     * 设置绘画颜色
     *
     * @param color
     */
    public void setColor(@ColorInt int color) {
        setGradientColors(color, color);
    }


    /**
     * 设置绘画梯度色
     *
     * @param startColor
     * @param endColor
     */
    public void setGradientColors(@ColorInt int startColor, @ColorInt int endColor) {
        // Only stores the colours; they reach the paint when updateShader builds the gradient, and
        // startColor also when playAnimation sets the paint colour.
        this.startColor = startColor;
        this.endColor = endColor;
    }

    /**
     * 设置幅线宽
     *
     * @param strokeWidth
     */
    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }


    /**
     * 设置梯度色着色器
     */
    private void updateShader() {
        // Diagonal gradient from the top-left corner (0,0) to (viewSize, viewSize), repeating
        // beyond that square.
        LinearGradient linearGradient = new LinearGradient(0, 0, viewSize, viewSize, startColor, endColor, Shader.TileMode.REPEAT);
        paint.setShader(linearGradient);
    }

    /**
     * 初始化画笔
     */
    private void initPaint() {
        log("初始化画笔");
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }


    /**
     * 初始化路径
     */
    private void initPath() {
        // Only the width is read; onMeasure measures the view as a square in both of its branches.
        viewSize = getWidth();
        // The radius is two thirds of half the width. For viewSize 150, 150/2 is the int 75, and
        // 75/3.0f*2 gives 50, so the circle is centred at (75,75) with a 25 margin on each side
        // and a length of about 314.
        circlePath = new Path();
        // 添加圆形路径
        circlePath.addCircle(viewSize / 2, viewSize / 2, viewSize / 2 / 3.0f * 2.0f, Path.Direction.CW);
        pathMeasure = new PathMeasure();
        pathMeasure.setPath(circlePath, false);
        pathLength = pathMeasure.getLength();
        progressPath = new Path();
    }


    /**
     * 初始化动画
     */
    private void initAnimator() {
        log("初始化动画");
        animator = createAnimator();
        // 圆形动画结束，开始对号动画
        animator.addListener(new AnimatorListenerAdapter() {
            // Reset on each start, so a run that was cancelled does not block the check phase of a
            // later run.
            private boolean cancelled;

            @Override
            public void onAnimationStart(Animator animation) {
                cancelled = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Returning here keeps a cancelled circle phase from building and starting the
                // check phase.
                if (cancelled) {
                    return;
                }
                // Order matters: the flag keeps the finished circle drawn, then buildCheckPath
                // retargets pathMeasure and pathLength before the new animator delivers its first
                // value.
                animationFinished = true;
                buildCheckPath();
                // A fresh animator from the same factory, so it also writes animatorValue from 0
                // to 1 over 300 ms; it is not stored in the animator field.
                ValueAnimator checkAnimator = createAnimator();
                checkAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (endListener != null) {
                            endListener.onFinish();
                        }
                    }
                });
                checkAnimator.start();
            }
        });
    }

    /**
     * 创建动画
     *
     * @return 动画
     */
    private ValueAnimator createAnimator() {
        // Both phases use this factory, so they share the duration, the easing and the single
        // animatorValue field, and every frame requests a redraw.
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animatorValue = (float) animation.getAnimatedValue();
                invalidate();
                log(animation.toString() + "\n mAnimatorValue" + animatorValue);
            }
        });
        animator.setDuration(300);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        return animator;
    }


    /**
     * 创建对号路径
     */
    private void buildCheckPath() {
        // Corner points are fractions of the width. For viewSize 150 the mark runs from (51,75)
        // down to (66.3,94.2) and then up to (105,63).
        Path checkPath = new Path();
        // 连接对勾
        checkPath.moveTo((float) (0.34 * viewSize), (float) (0.50 * viewSize));
        checkPath.lineTo((float) (0.442 * viewSize), (float) (0.628 * viewSize));
        checkPath.lineTo((float) (0.70 * viewSize), (float) (0.42 * viewSize));
        pathMeasure.setPath(checkPath, false);
        pathLength = pathMeasure.getLength();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (progressPath == null) {
            return;
        }
        if (animationFinished) {

            // 圆形动画结束，保留完整的圆
            canvas.drawPath(circlePath, paint);
        }

        // 重置Path，lineTo会连接起点和终点
        progressPath.reset();
        progressPath.lineTo(0, 0);
        // Example: the 150-wide circle is about 314 long, so animatorValue 0.5 draws about 157 of
        // it from the path start. getSegment with startWithMoveTo true begins the piece with a
        // moveTo, so it is not joined to the origin point.
        float stop = pathLength * animatorValue;
        pathMeasure.getSegment(0, stop, progressPath, true);
        // 绘制当前动画进度的path
        canvas.drawPath(progressPath, paint);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        log("进入 onDetachedFromWindow () 方法");
        // cancel() also delivers onAnimationEnd. The end listener in initAnimator skips the check
        // phase when the circle phase was cancelled.
        boolean isRunning = animator != null && animator.isRunning();
        if (isRunning) {
            animator.cancel();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        log("进入 onMeasure () 方法");
        int widthSpecModel = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecModel = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int resultWidth = Math.min(widthSpecSize, heightSpecSize);
        // If either dimension is AT_MOST, such as wrap_content, the view takes DEFAULT_SIZE pixels
        // square. Otherwise it takes the smaller spec size, raised to at least 150. Example: an
        // exact 300 by 200 gives 200 by 200, and an exact 100 by 100 gives 150 by 150.
        if (widthSpecModel == MeasureSpec.AT_MOST || heightSpecModel == MeasureSpec.AT_MOST) {
            setMeasuredDimension(DEFAULT_SIZE, DEFAULT_SIZE);
        } else {
            resultWidth = Math.max(resultWidth, DEFAULT_SIZE);
            setMeasuredDimension(resultWidth, resultWidth);
        }
    }

    /**
     * log
     *
     * @param msg
     */
    private void log(String msg) {
        // Every message is logged at error level under the RightAniView tag, including one per
        // animation frame.
        Log.e(LOG_TAG, " ---> { " + msg + " }");
    }


    private OnAnimationEndListener endListener;

    /**
     * Called when the check phase ends; a circle phase that was cancelled never reaches the check
     * phase.
     */
    public void setOnAnimationEndListener(OnAnimationEndListener endListener) {
        this.endListener = endListener;
    }


    /**
     * 动画结束回调
     */
    public interface OnAnimationEndListener {
        void onFinish();
    }
}
