/*
 * Draws a slide as a page that folds about its left or right edge, and lets the user pinch-zoom,
 * drag and swipe it between neighbouring slides inside a PPTViewPager. A 0-to-1 animation feeds
 * setRotateFactor, which rebuilds two polygon-to-polygon matrices in updateFold and invalidates
 * the view. dispatchDraw then paints a one-time snapshot of the children through the matrix that
 * turnType selects. The listener installed by setTouchToScaleAndMove turns pinches into
 * scaleCurrentSlide calls and one-finger moves into translations. On release it either swipes to a
 * neighbour or animates the page back inside the viewport, moving nextSlide and preSlide along
 * with it. Every cast of this to CoursewareSlideView assumes the concrete subclass is that type;
 * otherwise the cast throws ClassCastException.
 */
package com.pelbelor.courseware;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;

import androidx.annotation.RequiresApi;
import androidx.core.view.ViewCompat;

import com.pelbelor.courseware.entity.WaitBlockEntity;
import com.pelbelor.courseware.util.PPTUtils;

public abstract class BaseTurnPageLayout extends BaseSlideLayout {

    /**
     * Four (x, y) pairs, because each setPolyToPoly call maps four corner points.
     */
    private static final int POINTS_NUMBER = 8;
    /**
     * Divisor in updateFold that damps the vertical stretch of the moving edge: a larger value
     * gives less stretch. With arcLength 1000 the factor is (5500 + 1000) / 5500, about 1.18.
     */
    private static final int DEPTH_CONSTANT = 5500;

    /**
     * Set to true once the children have been rendered into pageBitmap. turnPage then reuses that
     * bitmap for every later frame until the turn animation ends and clears the flag.
     */
    public boolean isReady = false;
    /**
     * Reallocated in onLayout at the measured size and bound to pageCanvas, so the snapshot always
     * matches the current layout size.
     */
    private Bitmap pageBitmap;
    private Canvas pageCanvas = new Canvas();
    private Matrix pageMatrix;//图像翻转的Matrix
    /**
     * 0 means the page is flat and 1 means it is fully turned; it is changed only through
     * setRotateFactor. Values outside 0..1 make updateFold take the square root of a negative
     * number and yield NaN coordinates.
     */
    private float rotateFactor;//矩阵旋转系数
    /**
     * Kept equal to 1 - rotateFactor. dispatchDraw tests it for exactly 0 and exactly 1, which
     * setRotateFactor(1f) and setRotateFactor(0f) produce.
     */
    private float translateFactor = 1.0f;
    private float[] srcPoly;//源图片四点坐标
    private float[] dstReadToRightPoly;//dstPoly为根据rotateFactor计算得到的变换后四个点的坐标,当前页到后一页
    private float[] dstReadToLeftPoly;//当前页到前一页

    /**
     * 翻转到前一页
     */
    private Matrix readToLeftMatrix;

    private Paint mShadowPaint;
    private LinearGradient mShadowGradientShader;
    private Matrix mShadowGradientMatrix;

    /**
     * Compared ignoring case with the two constants below. A null, empty or other value makes
     * every mid-turn frame draw nothing.
     */
    public String turnType;
    public static final String TURN_TYPE_TO_RIGHT = "TURN_TYPE_TO_RIGHT";
    public static final String TURN_TYPE_TO_LEFT = "TURN_TYPE_TO_LEFT";
    /**
     * Raw screen position of the previous drag sample. It is set on ACTION_DOWN and after every
     * move event that reaches the drag branch.
     */
    private float last_y = -1.0f;
    private float last_x = -1.0f;
    /**
     * Duration in milliseconds of the rebound animations in transAllSlides, transAllSlidesX and
     * transAllSlidesY.
     */
    private static final int DEFAULT_DIFF_EVENT_TIME = 100;
    /**
     * Neighbour views that move with this page. They are looked up on ACTION_DOWN, by
     * leftRightScale(true) or when a turn starts, and are null when no matching child exists.
     */
    private CoursewareSlideView nextSlide;
    private CoursewareSlideView preSlide;
    /**
     * Pointer count (1 or 2) of the previous move phase, or 0 before the first one. Being a field,
     * it carries over from one gesture to the next.
     */
    private int lastType;
    /**
     * Number of single-pointer move events since lastType last became 1; the drag logic waits
     * until it exceeds 5.
     */
    private int transCount;

    /**
     * All four constructors call initPageData after the super constructor, so the matrices, point
     * arrays and paint exist before the first onLayout or draw.
     */
    public BaseTurnPageLayout(Context context) {
        super(context);
        initPageData(context);
    }

    public BaseTurnPageLayout(Context context, @androidx.annotation.Nullable AttributeSet attrs) {
        super(context, attrs);
        initPageData(context);
    }

    public BaseTurnPageLayout(Context context, @androidx.annotation.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPageData(context);
    }

    /**
     * The four-argument super constructor exists only from API 21, hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BaseTurnPageLayout(Context context, @androidx.annotation.Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPageData(context);
    }

    /**
     * 初始化页面数据
     *
     * @param context
     */
    private void initPageData(Context context) {

        /*矩阵*/

        pageMatrix = new Matrix();//图像翻转的矩阵
        // Built by updateFold from dstReadToLeftPoly and used for turns of type TURN_TYPE_TO_LEFT.
        readToLeftMatrix = new Matrix();

        // Each array stores P0..P3 as consecutive x, y pairs in the order setPolyToPoly reads
        // them.
        srcPoly = new float[POINTS_NUMBER];
        dstReadToRightPoly = new float[POINTS_NUMBER];
        dstReadToLeftPoly = new float[POINTS_NUMBER];

        /*阴影*/
        mShadowPaint = new Paint();
        mShadowPaint.setStyle(Paint.Style.FILL);
        // In shader space the gradient runs from black at x 0 to transparent at x 0.5, and CLAMP
        // keeps it transparent beyond that. onLayout scales the x axis by the width so the fade
        // covers the left half.
        mShadowGradientShader = new LinearGradient(0, 0, 0.5f, 0,
                Color.BLACK, Color.TRANSPARENT, Shader.TileMode.CLAMP);
        mShadowPaint.setShader(mShadowGradientShader);
        mShadowGradientMatrix = new Matrix();

    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Runs on every layout pass. Bitmap.createBitmap throws IllegalArgumentException for a
        // zero width or height, so this needs a non-empty measured size.
        pageBitmap= Bitmap.createBitmap(getMeasuredWidth(), getMeasuredHeight(),
                Bitmap.Config.ARGB_8888);//每一页的图像
        pageCanvas.setBitmap(pageBitmap);

        // Stretches the unit-wide gradient to the view width, so its 0.5 end lands at half the
        // width. Alpha 102 of 255 is 40 percent opacity.
        mShadowGradientMatrix.setScale(getMeasuredWidth(), 1);
        mShadowGradientShader.setLocalMatrix(mShadowGradientMatrix);
        mShadowPaint.setAlpha(102);

        // The point arrays depend on the measured size, so both matrices are rebuilt for the new
        // size here.
        updateFold();

    }

    /**
     * 根据rotateFactor计算翻页的变换矩阵
     */
    private void updateFold() {

        // Example with w 1000, h 600 and rotateFactor 0.5: translateFactor is 0.5 and distance is
        // 500. arcLength is sqrt(1,000,000 - 250,000), about 866, and factor is about 1.157. That
        // gives eRange 500, sRange about 694.5, starty about -47.3 and endy about 647.3. At
        // rotateFactor 0, eRange is w and factor is 1, so both matrices are the identity.
        final int w = getMeasuredWidth();
        final int h = getMeasuredHeight();

        translateFactor = 1.0f - rotateFactor;
        float distance = translateFactor * w;

        // Grows from 0 when the page is flat to w as the moving edge reaches the fixed one. It
        // exceeds the page height only through factor, never by itself.
        float arcLength= (float) Math.sqrt(w*w-distance*distance);
        float factor=(DEPTH_CONSTANT+arcLength)/DEPTH_CONSTANT;

        float eRange=translateFactor*w;
        float sRange=h*factor;
        // The moving edge becomes taller than the page and is centred on it, so starty goes
        // negative and endy goes past h by the same amount.
        float starty=(h-sRange)/2.0f;
        float endy=sRange+starty;

        // Source corners in the order top-left, bottom-left, top-right, bottom-right of the
        // unscaled view.
        srcPoly[0] = 0;            //P0.x
        srcPoly[1] = 0;            //P0.y
        srcPoly[2] = 0;            //P1.x
        srcPoly[3] = h;            //P1.y
        srcPoly[4] = w;            //P2.x
        srcPoly[5] = 0;            //P2.y
        srcPoly[6] = w;            //P3.x
        srcPoly[7] = h;            //P3.y

        // Turning to the next page keeps the left edge fixed and pulls the right edge in to x =
        // eRange, stretched from starty to endy.
        dstReadToRightPoly[0] = 0; //P0.x
        dstReadToRightPoly[1] = 0; //P0.y
        dstReadToRightPoly[2] = dstReadToRightPoly[0]; //P1.x
        dstReadToRightPoly[3] = h; //P1.y
        dstReadToRightPoly[4] = eRange; //P2.x
        dstReadToRightPoly[5] = starty; //P2.y
        dstReadToRightPoly[6] = dstReadToRightPoly[4]; //P3.x
        dstReadToRightPoly[7] = endy;

        // Mirror image of the right turn: the right edge stays at x = w and the left edge moves to
        // w - eRange with the same vertical stretch.
        dstReadToLeftPoly[0] = w-eRange; //P0.x
        dstReadToLeftPoly[1] = starty; //P0.y
        dstReadToLeftPoly[2] = dstReadToLeftPoly[0]; //P1.x
        dstReadToLeftPoly[3] = endy; //P1.y
        dstReadToLeftPoly[4] = w; //P2.x
        dstReadToLeftPoly[5] = 0; //P2.y
        dstReadToLeftPoly[6] = dstReadToLeftPoly[4]; //P3.x
        dstReadToLeftPoly[7] = h;

        pageMatrix.reset();
        // With four point pairs setPolyToPoly builds a perspective transform, which gives the
        // trapezoid its depth effect.
        pageMatrix.setPolyToPoly(srcPoly, 0, dstReadToRightPoly, 0, 4);//图片的翻转矩阵

        readToLeftMatrix.reset();
        readToLeftMatrix.setPolyToPoly(srcPoly, 0, dstReadToLeftPoly, 0, 4);//图片的翻转矩阵

    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // A fully turned page would map to a zero-width line, so nothing is drawn, not even the
        // children.
        if (translateFactor == 0) {
            return;
        }

        // Flat page: children draw normally, with no snapshot and no matrix.
        if (translateFactor == 1.0f) {
            super.dispatchDraw(canvas);
            return;
        }

        // Mid-turn frames draw only through the matrix for the current turn type.
        if (!TextUtils.isEmpty(turnType)) {
            if (turnType.equalsIgnoreCase(TURN_TYPE_TO_RIGHT)) {
                turnPage(canvas, pageMatrix);
            } else if (turnType.equalsIgnoreCase(TURN_TYPE_TO_LEFT)) {
                turnPage(canvas, readToLeftMatrix);
            }
        }

    }


    private void turnPage(Canvas canvas, Matrix pageMatrix) {

        // save and restore keep the fold matrix from affecting anything drawn after this page on
        // the same canvas.
        canvas.save();
        canvas.concat(pageMatrix);

        // The first mid-turn frame renders the children into pageBitmap and draws that. Later
        // frames redraw only the bitmap, so changes to the children during the turn are not shown.
        if (isReady) {
            canvas.drawBitmap(pageBitmap, 0, 0, null);
        } else {
            //将布局绘制到画布
            super.dispatchDraw(pageCanvas);
            canvas.drawBitmap(pageBitmap, 0, 0, null);
            isReady = true;
        }

        canvas.restore();

    }

    /**
     * Public entry that recomputes both matrices and schedules a redraw. The turn animation calls
     * it every frame and once more with 0 when the turn ends.
     */
    public void setRotateFactor(float rotateFactor) {
        this.rotateFactor = rotateFactor;
        updateFold();
        invalidate();
    }

    /**
     * Runs a turn in either direction, chosen by the turnType argument, which is also stored in
     * the field read by dispatchDraw. The argument must be non-null, because both listeners call
     * equalsIgnoreCase on it.
     */
    public void doReadToRightAnim(final String turnType) {

        this.turnType = turnType;

        // Animates rotateFactor from 0 to 1 over 500 ms with the animator's default interpolator.
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float factor = (float) animation.getAnimatedValue();
                setRotateFactor(factor);
            }
        });

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // translationZ is only available from API 21. The small positive value draws this
                // page above its siblings during the turn, and it is set back to 0 at the end.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    setTranslationZ(0f);
                }
                // Clearing the flag forces the next turn to take a fresh snapshot of the children.
                isReady=false;
                if (turnType.equalsIgnoreCase(TURN_TYPE_TO_RIGHT)) {
                    ((CoursewareSlideView) BaseTurnPageLayout.this).nextPage();
                } else if (turnType.equalsIgnoreCase(TURN_TYPE_TO_LEFT)) {
                    ((CoursewareSlideView) BaseTurnPageLayout.this).prePage();
                }
                // Runs after nextPage or prePage. Rotate factor 0 gives translateFactor 1, so
                // dispatchDraw goes back to normal drawing.
                BaseTurnPageLayout.this.setRotateFactor(0f);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    setTranslationZ(0.01f);
                }
                // Before the first frame, the neighbour on the turn side is moved under this page
                // so it shows through as the page folds away.
                if (turnType.equalsIgnoreCase(TURN_TYPE_TO_RIGHT)) {
                    nextSlide = getNextSlide();
                    transLeftOrRightSlideBeforeTurnPageAnim(nextSlide);
                } else if (turnType.equalsIgnoreCase(TURN_TYPE_TO_LEFT)) {
                    preSlide = getPreSlide();
                    transLeftOrRightSlideBeforeTurnPageAnim(preSlide);
                }
            }
        });
        animator.start();

    }

    /**
     * Linear search of the pager's children for the slide whose slideOrder is one less than this
     * one. It returns null on the first slide or when that slide is not currently a child.
     */
    public CoursewareSlideView getPreSlide() {
        CoursewareSlideView curSlide = (CoursewareSlideView) this;
        int count = curSlide.parentVP.getChildCount();
        // slideOrder is treated as 0-based here, so order 0 has no previous slide.
        int preIndex = curSlide.slide.slideOrder - 1;
        if (preIndex >= 0) {
            for (int i = 0; i < count; i++) {
                CoursewareSlideView slideView = (CoursewareSlideView) curSlide.parentVP.getChildAt(i);
                if (slideView.slide.slideOrder == preIndex) {
                    return slideView;
                }
            }
        }
        return null;
    }


    public CoursewareSlideView getNextSlide() {
        CoursewareSlideView curSlide = (CoursewareSlideView) this;
        int count = curSlide.parentVP.getChildCount();
        int nextIndex = curSlide.slide.slideOrder + 1;
        // The upper bound is the slide count in homeControl, so the last slide yields null.
        if (nextIndex < curSlide.holdOutSideEntity.homeControl.slides.size()) {
            for (int i = 0; i < count; i++) {
                CoursewareSlideView slideView = (CoursewareSlideView) curSlide.parentVP.getChildAt(i);
                if (slideView.slide.slideOrder == nextIndex) {
                    return slideView;
                }
            }
        }
        return null;
    }

    /**
     * Adds the offset between the pager's and the slide's screen positions to the slide's
     * translation, so its top-left corner lands on the pager's top-left. For example, a slide at
     * screen x 1080 with the pager at x 0 gets 1080 subtracted from its translationX.
     */
    public void transLeftOrRightSlideBeforeTurnPageAnim(CoursewareSlideView slide) {
        if (slide != null) {
            int[] currentLocation = new int[2];
            //当前图片在屏幕上的位置
            slide.getLocationOnScreen(currentLocation);//x,y
            int[] parentVPLocation = new int[2];
            ((CoursewareSlideView) this).parentVP.getLocationOnScreen(parentVPLocation);//x,y
            float distanceX = parentVPLocation[0] - currentLocation[0];
            float distanceY = parentVPLocation[1] - currentLocation[1];

            slide.setTranslationX(slide.getTranslationX() + distanceX);
            slide.setTranslationY(slide.getTranslationY() + distanceY);
        }
    }

    public void leftRightScale(boolean isStart) {
        // Extra width gained by scaling. For example, width 1000 at scale 1.5 gives an offset of
        // 500, pushing the next slide 500 right and the previous slide 500 left. The offset is
        // added to their current translations, so repeated calls accumulate.
        float offset = getMeasuredWidth() * getScaleX() - getMeasuredWidth();

        if (isStart) {
            nextSlide = getNextSlide();
            preSlide = getPreSlide();
        }
        if (nextSlide != null) {
            nextSlide.setScaleX(getScaleX());
            nextSlide.setScaleY(getScaleY());
            nextSlide.setTranslationX(nextSlide.getTranslationX() + offset);
        }

        if (preSlide != null) {
            preSlide.setScaleX(getScaleX());
            preSlide.setScaleY(getScaleY());
            preSlide.setTranslationX(preSlide.getTranslationX() - offset);
        }
    }

    /**
     * Unlike leftRightScale, this sets the neighbours' translationX absolutely from this view's
     * own translationX plus or minus the scale offset, so they stay glued to the page edges while
     * it moves.
     */
    private void leftRightTransX() {
        float offset = getMeasuredWidth() * getScaleX() - getMeasuredWidth();
        if (nextSlide != null) {
            nextSlide.setTranslationX(getTranslationX() + offset);
        }
        if (preSlide != null) {
            preSlide.setTranslationX(getTranslationX() - offset);
        }
    }

    /**
     * Same as leftRightTransX, but it also copies this view's translationY to both neighbours.
     */
    private void leftRightTrans() {
        float offset = getMeasuredWidth() * getScaleX() - getMeasuredWidth();
        if (nextSlide != null) {
            nextSlide.setTranslationX(getTranslationX() + offset);
            nextSlide.setTranslationY(getTranslationY());
        }
        if (preSlide != null) {
            preSlide.setTranslationX(getTranslationX() - offset);
            preSlide.setTranslationY(getTranslationY());
        }
    }

    /**
     * Moves only this view by (toX, toY) over 100 ms with acceleration; neighbours are not
     * repositioned. When it ends, nextPage and/or prePage run as the flags request, and both run
     * if both flags are true.
     */
    private void transAllSlides(float toX, float toY, boolean isToRightNext, boolean isToLeftPre) {
        ObjectAnimator translationX = ObjectAnimator.ofFloat(this, "translationX", new float[]{getTranslationX(), getTranslationX() + toX});
        ObjectAnimator translationY = ObjectAnimator.ofFloat(this, "translationY", new float[]{getTranslationY(), getTranslationY() + toY});
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translationX, translationY);
        animatorSet.setDuration(DEFAULT_DIFF_EVENT_TIME);
        animatorSet.setInterpolator(new AccelerateInterpolator());

        translationX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
            }
        });
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                if (isToRightNext) {
                    ((CoursewareSlideView) BaseTurnPageLayout.this).nextPage();
                }
                if (isToLeftPre) {
                    ((CoursewareSlideView) BaseTurnPageLayout.this).prePage();
                }
            }
        });
        animatorSet.start();
    }

    /**
     * Moves only this view horizontally. Each frame it drags the neighbours along through
     * leftRightTransX, and it does so once more at the end so the last frame is consistent before
     * any page change.
     */
    private void transAllSlidesX(float toX, boolean isToRightNext, boolean isToLeftPre) {
        ObjectAnimator translationX = ObjectAnimator.ofFloat(this, "translationX", new float[]{getTranslationX(), getTranslationX() + toX});
        translationX.setDuration(DEFAULT_DIFF_EVENT_TIME);
        translationX.setInterpolator(new AccelerateInterpolator());
        translationX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                leftRightTransX();
            }
        });
        translationX.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                leftRightTransX();
                if (isToRightNext) {
                    ((CoursewareSlideView) BaseTurnPageLayout.this).nextPage();
                }
                if (isToLeftPre) {
                    ((CoursewareSlideView) BaseTurnPageLayout.this).prePage();
                }
            }
        });
        translationX.start();
    }

    /**
     * Moves this view and both neighbours together by toX over 200 ms. All three ranges start at
     * this view's translationX, not at each neighbour's own value.
     */
    private void transAllSlidesXAll(float toX, boolean isToRightNext, boolean isToLeftPre) {
        ObjectAnimator transX = ObjectAnimator.ofFloat(this, "translationX", new float[]{getTranslationX(), getTranslationX() + toX});
        ObjectAnimator nextTransX = ObjectAnimator.ofFloat(nextSlide, "translationX", new float[]{getTranslationX(), getTranslationX() + toX});
        ObjectAnimator preTransX = ObjectAnimator.ofFloat(preSlide, "translationX", new float[]{getTranslationX(), getTranslationX() + toX});
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(transX, nextTransX, preTransX);
        animatorSet.setDuration(200);
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                if (isToRightNext) {
                    ((CoursewareSlideView) BaseTurnPageLayout.this).nextPage();
                }
                if (isToLeftPre) {
                    ((CoursewareSlideView) BaseTurnPageLayout.this).prePage();
                }
            }
        });
        animatorSet.start();
    }

    /**
     * Vertical rebound of this view only, over 100 ms, followed by the optional page change.
     */
    private void transAllSlidesY(float toY, boolean isToRightNext, boolean isToLeftPre) {
        ObjectAnimator translationY = ObjectAnimator.ofFloat(this, "translationY", new float[]{getTranslationY(), getTranslationY() + toY});
        translationY.setDuration(DEFAULT_DIFF_EVENT_TIME);
        translationY.setInterpolator(new AccelerateInterpolator());
        translationY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
            }
        });
        translationY.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                if (isToRightNext) {
                    ((CoursewareSlideView) BaseTurnPageLayout.this).nextPage();
                }
                if (isToLeftPre) {
                    ((CoursewareSlideView) BaseTurnPageLayout.this).prePage();
                }
            }
        });
        translationY.start();
    }

    /**
     * Installs a listener that returns true for every event, so all touches on this view are
     * consumed here and the view's own onTouchEvent is not called. Calling it again replaces the
     * previous listener.
     */
    public void setTouchToScaleAndMove() {
        setOnTouchListener(new OnTouchListener() {

            // Pinch state that belongs to this listener. baseValue is the finger distance at the
            // last applied scale step; pivot is the pinch midpoint in this view's coordinates.
            float baseValue = 0;

            float pivotX=10000;
            float pivotY=10000;

            float startTouchX=0;
            long startEventTime=0;

            float downRawX=0;
            float downRawY=0;
            long downEventTime=0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // getAction() is compared with the plain constants, so secondary-pointer down and
                // up events carry index bits and match none of the three branches.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    baseValue = 0;

                    startTouchX=0;
                    startEventTime=0;

                    last_x = event.getRawX();
                    last_y = event.getRawY();

                    downRawX=event.getRawX();
                    downRawY=event.getRawY();
                    downEventTime=event.getEventTime();

                    // Neighbours are refreshed on every new gesture so later moves and swipes act
                    // on the current slides.
                    nextSlide = getNextSlide();
                    preSlide = getPreSlide();
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {

                    //多点触控
                    if (event.getPointerCount() == 2) {
                        // The first two-pointer move after a one-finger phase only switches
                        // lastType to 2; scaling starts from the next one.
                        if (lastType == 2) {
                            float currentX = event.getX(0) - event.getX(1);
                            float currentY = event.getY(0) - event.getY(1);
                            float currentValue = (float) Math.sqrt(currentX * currentX + currentY * currentY);
                            // Captures the start distance and the pivot once per gesture, because
                            // baseValue is reset only on ACTION_DOWN.
                            if (baseValue == 0) {
                                baseValue = currentValue;
                                pivotX=(event.getX(0)+event.getX(1))/2;
                                pivotY=(event.getY(0)+event.getY(1))/2;
                            } else {
                                // Changes under 10 px from the base distance are ignored.
                                // baseValue moves to the current distance after each applied
                                // step, so the scale follows the fingers; base 200 and current
                                // 220 give ×1.1 once.
                                if (currentValue - baseValue >= 10f || currentValue - baseValue <= -10f) {
                                    float scale = currentValue / baseValue;
                                    scaleCurrentSlide(BaseTurnPageLayout.this.getScaleX() * scale,
                                            BaseTurnPageLayout.this.getScaleY() * scale,pivotX,pivotY);
                                    baseValue = currentValue;
                                }
                            }
                        }
                        if (lastType != 2) {
                            lastType = 2;
                        }
                    } else if (event.getPointerCount() == 1) {
                        // The first six single-pointer moves after switching to one finger are
                        // only counted. The branch runs from the seventh, when transCount has
                        // reached 6.
                        if (lastType == 1 && transCount > 5) {

                            if (startTouchX==0||startEventTime==0){
                                startTouchX=event.getRawX();
                                startEventTime=event.getEventTime();
                            }


                            float moveX = event.getRawX();
                            float moveY = event.getRawY();
                            float movdDiffX = moveX - last_x;
                            float movdDiffY = moveY - last_y;
                            // Steps under 5 px in both axes are skipped. last_x and last_y still
                            // advance below, so those small steps are dropped rather than
                            // accumulated.
                            if (movdDiffX >= 5 || movdDiffY >= 5 || movdDiffX <= -5 || movdDiffY <= -5) {
                                // Dragging moves the page only while it is zoomed in; at scale 1
                                // or below these moves do nothing.
                                if (BaseTurnPageLayout.this.getScaleX() > 1) {
                                    PPTViewPager vp = ((CoursewareSlideView) BaseTurnPageLayout.this).parentVP;
                                    int[] currentLocation = new int[2];
                                    BaseTurnPageLayout.this.getLocationOnScreen(currentLocation);
                                    int[] vpLocation = new int[2];
                                    vp.getLocationOnScreen(vpLocation);
                                    // When the scaled page overhangs the viewport on every side,
                                    // the page follows the finger one to one. Otherwise it moves
                                    // half the distance, so a 20 px drag moves it 10 px. The
                                    // right-edge test compares against the pager's width alone,
                                    // without the pager's screen x.
                                    if (currentLocation[0] < vpLocation[0] && currentLocation[1] < vpLocation[1] &&
                                            currentLocation[0] + BaseTurnPageLayout.this.getMeasuredWidth() * BaseTurnPageLayout.this.getScaleX() > vp.getMeasuredWidth() &&
                                            currentLocation[1] + BaseTurnPageLayout.this.getMeasuredHeight() * BaseTurnPageLayout.this.getScaleY() > vpLocation[1] + vp.getMeasuredHeight()) {
                                        setTranslationX(getTranslationX() + movdDiffX);
                                        setTranslationY(getTranslationY() + movdDiffY);
                                    } else {
                                        setTranslationX(getTranslationX() + movdDiffX / 2);
                                        setTranslationY(getTranslationY() + movdDiffY / 2);
                                    }
                                }
                            }
                            last_x = event.getRawX();
                            last_y = event.getRawY();
                        }

                        if (lastType != 1) {
                            lastType = 1;
                            transCount=0;
                        }

                        transCount++;
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {

                    // A release within the system touch slop of the down point counts as a tap and
                    // toggles the page controls, whatever the zoom.
                    float diffX = Math.abs(event.getRawX()-downRawX);
                    float diffY = Math.abs(event.getRawY()-downRawY);
                    float moveDis = (float) Math.sqrt(diffX * diffX + diffY * diffY);
                    float touchSlopValue = PPTUtils.getTouchSlopValue(getContext());
                    if (moveDis < touchSlopValue) {
                        ((CoursewareSlideView) BaseTurnPageLayout.this).showOrHidePageControl();
                    }

                    // At scale exactly 1 the release is a swipe check only, and this branch always
                    // returns before the rebound logic below.
                    if (BaseTurnPageLayout.this.getScaleX() == 1) {
                        float upRawX = event.getRawX();
                        float upRawY = event.getRawY();
                        long upEventTime = event.getEventTime();

                        float rawXDiff = upRawX - downRawX;
                        long eventTimeDiff = upEventTime - downEventTime;
                        // A swipe needs more than 300 px of horizontal travel and more than 30 ms.
                        // For example, 400 px in 120 ms turns the page, while 250 px does nothing.
                        if (Math.abs(rawXDiff) > 300 && eventTimeDiff > 30) {
                            PPTViewPager vp = ((CoursewareSlideView) BaseTurnPageLayout.this).parentVP;
                            int vpWidth = PPTUtils.getScreenWidth(getContext());
                            int[] currentLocation = new int[2];
                            BaseTurnPageLayout.this.getLocationOnScreen(currentLocation);
                            int[] vpLocation = new int[2];
                            vp.getLocationOnScreen(vpLocation);
                            // Finger moving left shows the next slide, by shifting everything one
                            // scaled width to the left unless this is the last page. Moving right
                            // does the reverse unless this is the first page.
                            if (rawXDiff < 0) {
                                float measure = -BaseTurnPageLayout.this.getMeasuredWidth() * BaseTurnPageLayout.this.getScaleX();
                                if (!isInLastPage()) {
                                    transAllSlidesXAll(measure, true, false);
                                }
                            } else {
                                float measure = BaseTurnPageLayout.this.getMeasuredWidth() * BaseTurnPageLayout.this.getScaleX();

                                if (!isInFirstPage()) {
                                    transAllSlidesXAll(measure, false, true);
                                }
                            }
                        }
                        return true;
                    }

                    // Releasing a real zoomed-in drag only brings the page back within the
                    // viewport edges; the scale is left as it is.
                    if (lastType == 1 && transCount > 5 && BaseTurnPageLayout.this.getScaleX() > 1) {
                        reboundTo();
                    } else {
                        // Zoom above 2 animates back to 2 over 300 ms, around the pivot of the
                        // last pinch, so that point stays under the fingers.
                        if (BaseTurnPageLayout.this.getScaleX() > 2) {
                            ValueAnimator value = ValueAnimator.ofFloat(getScaleX(), 2);
                            value.setDuration(300);
                            value.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    Float now = (Float) animation.getAnimatedValue();
                                    BaseTurnPageLayout.this.scaleCurrentSlide(now, now,pivotX,pivotY);
                                }
                            });
                            value.start();
                        } else if (BaseTurnPageLayout.this.getScaleX() < 1) {
                            // Zoom below 1 animates back to scale 1 with zero translation over 300
                            // ms.
                            ViewCompat.animate(BaseTurnPageLayout.this).scaleX(1).scaleY(1).translationX(0).translationY(0)
                                    .setDuration(300)
                                    .setInterpolator(new AccelerateInterpolator())
                                    .start();
                        } else {
                            // Zoom between 1 and 2 keeps its scale but is brought back within the
                            // viewport edges.
                            reboundTo();
                        }
                    }
                }
                return true;
            }
        });

    }

    /**
     * Picks a correction from this view's screen position, using the screen width as the viewport
     * width. If the left edge is off-screen and the right edge is inside, it shifts right. If the
     * page spans the full width, it only fixes a vertical gap. If the left edge is to the right of
     * 0, it shifts left. A left edge exactly at 0 leaves the page unchanged.
     */
    private void reboundTo() {
        PPTViewPager vp = ((CoursewareSlideView) this).parentVP;
        int vpWidth = PPTUtils.getScreenWidth(getContext());
        int[] currentLocation = new int[2];
        BaseTurnPageLayout.this.getLocationOnScreen(currentLocation);
        int[] vpLocation = new int[2];
        vp.getLocationOnScreen(vpLocation);
        // Example: width 1000 at scale 1.5 is 1500 wide. With the left edge at -700 the right edge
        // is at 800, inside a 1080 screen, so reboundToRight shifts the page by 280.
        if (currentLocation[0] < 0 &&
                currentLocation[0] + BaseTurnPageLayout.this.getMeasuredWidth() * BaseTurnPageLayout.this.getScaleX() < vpWidth) {
            reboundToRight(currentLocation, vpLocation, vp, vpWidth);
        } else {
            // The page covers the width, so only the top or bottom is pulled back: a top below the
            // pager top is checked first, then a bottom above the pager bottom.
            if (currentLocation[0] < 0 &&
                    currentLocation[0] + BaseTurnPageLayout.this.getMeasuredWidth() * BaseTurnPageLayout.this.getScaleY() >= vpWidth) {
                if (currentLocation[1] > vpLocation[1]) {
                    transAllSlidesY(vpLocation[1] - currentLocation[1], false, false);
                } else if (currentLocation[1] + BaseTurnPageLayout.this.getMeasuredHeight() * BaseTurnPageLayout.this.getScaleY() < vpLocation[1] + vp.getMeasuredHeight()) {
                    transAllSlidesY(vpLocation[1] + vp.getMeasuredHeight() - (currentLocation[1] + BaseTurnPageLayout.this.getMeasuredHeight() * BaseTurnPageLayout.this.getScaleY()), false, false);
                }
            } else if (currentLocation[0] > 0) {
                // A gap on the left is closed by moving the left edge to screen x 0.
                reboundToLeft(currentLocation, vpLocation, vp, vpWidth);
            }
        }
    }

    /**
     * Applies a new scale while keeping the pivot point at the same screen position. It measures
     * the pivot's screen position before and after setScale and subtracts the drift from the
     * translation. For example, with pivotX 250 of a 1000-wide view at screen x 0, the pivot is at
     * 250. After scaling to 2, if the left edge reports -500, the pivot is at -500 + 500 = 0, so
     * translationX grows by 250.
     */
    private void scaleCurrentSlide(float scaleX, float scaleY,float pivotX, float pivotY) {

        int[] beforeScaleLocation = new int[2];
        getLocationOnScreen(beforeScaleLocation);
        float widthBeforeScale = getMeasuredWidth() * getScaleX();
        // The pivot is given in unscaled view coordinates, so it is converted to a fraction of the
        // width and then to scaled pixels.
        float oldPivotXScale = (pivotX / (getMeasuredWidth()*1.f)) * widthBeforeScale;
        float oldPivotScreenX = beforeScaleLocation[0] + oldPivotXScale;
        float heightBeforeScale = getMeasuredHeight() * getScaleY();
        float oldPivotYScale = (pivotY / (getMeasuredHeight()*1.f)) * heightBeforeScale;
        float oldPivotScreenY = beforeScaleLocation[1] + oldPivotYScale;

        setScaleX(scaleX);
        setScaleY(scaleY);


        int[] afterScaleLocation = new int[2];
        getLocationOnScreen(afterScaleLocation);
        float widthAfterScale = getMeasuredWidth() * getScaleX();
        float newPivotXScale = (pivotX / (getMeasuredWidth()*1.f)) * widthAfterScale;
        float newPivotScreenX = afterScaleLocation[0] + newPivotXScale;
        float heightAfterScale = getMeasuredHeight() * getScaleY();
        float newPivotYScale = (pivotY / (getMeasuredHeight()*1.f)) * heightAfterScale;
        float newPivotScreenY = afterScaleLocation[1] + newPivotYScale;




        // getLocationOnScreen returns whole pixels, so each step can leave up to a pixel of
        // rounding in the correction.
        float resetTranslationX = getTranslationX() - (newPivotScreenX - oldPivotScreenX);
        float resetTranslationY = getTranslationY() - (newPivotScreenY - oldPivotScreenY);
        setTranslationX(resetTranslationX);
        setTranslationY(resetTranslationY);
    }

    /**
     * Computes a shift that puts the page's right edge at screen x 0, fully off to the left, then
     * calls nextPage. The vertical part aligns the top or bottom as in the rebound helpers, and
     * only horizontal motion is used when the page already covers the pager vertically.
     */
    private void turnPageToReadRightPage(int[] currentLocation, int[] vpLocation, PPTViewPager vp) {
        if (currentLocation[1] > vpLocation[1]) {
            transAllSlides(0 - (currentLocation[0] + BaseTurnPageLayout.this.getMeasuredWidth() * BaseTurnPageLayout.this.getScaleX()),
                    vpLocation[1] - currentLocation[1], true, false);
        }

        if (currentLocation[1] + BaseTurnPageLayout.this.getMeasuredHeight() * BaseTurnPageLayout.this.getScaleY() < vpLocation[1] + vp.getMeasuredHeight()) {
            transAllSlides(0 - (currentLocation[0] + BaseTurnPageLayout.this.getMeasuredWidth() * BaseTurnPageLayout.this.getScaleX()),
                    vpLocation[1] + vp.getMeasuredHeight() - (currentLocation[1] + BaseTurnPageLayout.this.getMeasuredHeight() * BaseTurnPageLayout.this.getScaleY()), true, false);
        }

        if (currentLocation[1] < vpLocation[1] && currentLocation[1] + BaseTurnPageLayout.this.getMeasuredHeight() * BaseTurnPageLayout.this.getScaleY() > vpLocation[1] + vp.getMeasuredHeight()) {
            transAllSlidesX(0 - (currentLocation[0] + BaseTurnPageLayout.this.getMeasuredWidth() * BaseTurnPageLayout.this.getScaleX()), true, false);

        }
    }

    /**
     * Mirror of turnPageToReadRightPage: the left edge is moved to the screen width and prePage
     * runs at the end.
     */
    private void turnPageToReadLeftPage(int[] currentLocation, int[] vpLocation, PPTViewPager vp, int vpWidth) {
        if (currentLocation[1] > vpLocation[1]) {
            transAllSlides(vpWidth - currentLocation[0], vpLocation[1] - currentLocation[1], false, true);
        }

        if (currentLocation[1] + BaseTurnPageLayout.this.getMeasuredHeight() * BaseTurnPageLayout.this.getScaleY() < vpLocation[1] + vp.getMeasuredHeight()) {
            transAllSlides(vpWidth - currentLocation[0],
                    vpLocation[1] + vp.getMeasuredHeight() - (currentLocation[1] + BaseTurnPageLayout.this.getMeasuredHeight() * BaseTurnPageLayout.this.getScaleY()), false, true);
        }

        if (currentLocation[1] < vpLocation[1] && currentLocation[1] + BaseTurnPageLayout.this.getMeasuredHeight() * BaseTurnPageLayout.this.getScaleY() > vpLocation[1] + vp.getMeasuredHeight()) {
            transAllSlidesX(vpWidth - currentLocation[0], false, true);
        }
    }

    /**
     * Shifts the page so its right edge meets the screen width. If the top is below the pager top,
     * it also aligns the top. If the bottom is above the pager bottom, it aligns the bottom. If
     * the page covers the pager vertically, it moves only horizontally, with the neighbours
     * following. No page change happens.
     */
    private void reboundToRight(int[] currentLocation, int[] vpLocation, PPTViewPager vp, int vpWidth) {
        if (currentLocation[1] > vpLocation[1]) {
            transAllSlides(vpWidth - (currentLocation[0] + BaseTurnPageLayout.this.getMeasuredWidth() * BaseTurnPageLayout.this.getScaleX()),
                    vpLocation[1] - currentLocation[1], false, false);
        }

        if (currentLocation[1] + BaseTurnPageLayout.this.getMeasuredHeight() * BaseTurnPageLayout.this.getScaleY() < vpLocation[1] + vp.getMeasuredHeight()) {
            transAllSlides(vpWidth - (currentLocation[0] + BaseTurnPageLayout.this.getMeasuredWidth() * BaseTurnPageLayout.this.getScaleX()),
                    vpLocation[1] + vp.getMeasuredHeight() - (currentLocation[1] + BaseTurnPageLayout.this.getMeasuredHeight() * BaseTurnPageLayout.this.getScaleY()), false, false);
        }

        // Only this branch uses transAllSlidesX, so only here do the neighbours follow the page
        // during the rebound.
        if (currentLocation[1] < vpLocation[1] && currentLocation[1] + BaseTurnPageLayout.this.getMeasuredHeight() * BaseTurnPageLayout.this.getScaleY() > vpLocation[1] + vp.getMeasuredHeight()) {
            transAllSlidesX(vpWidth - (currentLocation[0] + BaseTurnPageLayout.this.getMeasuredWidth() * BaseTurnPageLayout.this.getScaleX()), false, false);
        }
    }

    /**
     * Same three vertical cases as reboundToRight, but the horizontal shift moves the left edge
     * back to screen x 0.
     */
    private void reboundToLeft(int[] currentLocation, int[] vpLocation, PPTViewPager vp, int vpWidth) {
        if (currentLocation[1] > vpLocation[1]) {
            transAllSlides(0 - currentLocation[0], vpLocation[1] - currentLocation[1], false, false);
        }

        if (currentLocation[1] + BaseTurnPageLayout.this.getMeasuredHeight() * BaseTurnPageLayout.this.getScaleY() < vpLocation[1] + vp.getMeasuredHeight()) {
            transAllSlides(0 - currentLocation[0],
                    vpLocation[1] + vp.getMeasuredHeight() - (currentLocation[1] + BaseTurnPageLayout.this.getMeasuredHeight() * BaseTurnPageLayout.this.getScaleY()), false, false);
        }
        if (currentLocation[1] < vpLocation[1] && currentLocation[1] + BaseTurnPageLayout.this.getMeasuredHeight() * BaseTurnPageLayout.this.getScaleY() > vpLocation[1] + vp.getMeasuredHeight()) {
            transAllSlidesX(0 - currentLocation[0], false, false);
        }
    }

    /**
     * Returns true only when parentVP, infoEntity and its slides list are all set and currentIndex
     * is 0. Any null gives false, which lets a right swipe attempt prePage.
     */
    public boolean isInFirstPage() {
        CoursewareSlideView slideView = (CoursewareSlideView) this;
        if (slideView.parentVP != null && slideView.infoEntity != null && slideView.infoEntity.slides != null && slideView.currentIndex == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true only when the same three references are set and currentIndex equals the last
     * index. An empty slides list makes that index -1.
     */
    public boolean isInLastPage() {
        CoursewareSlideView slideView = (CoursewareSlideView) this;
        if (slideView.parentVP != null && slideView.infoEntity != null && slideView.infoEntity.slides != null && slideView.currentIndex == slideView.infoEntity.slides.size() - 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only for the assistant presentation type, matched ignoring case: makes every child in
     * slideViews INVISIBLE whose shape name contains 答案. INVISIBLE keeps the layout space. Each
     * child's tag is cast to WaitBlockEntity and read without a null check, so every tag must be a
     * non-null WaitBlockEntity.
     */
    public void hideAiAssistantAnswerShape() {
        CoursewareSlideView slideView = (CoursewareSlideView) this;
        if (slideView.holdOutSideEntity.homeControl.ppt_type.equalsIgnoreCase("TYPE_AI_ASSISTANT") && slideView.slideViews != null) {
            for (int i = 0; i < slideView.slideViews.size(); i++) {
                View view = slideView.slideViews.get(i);
                WaitBlockEntity entity = (WaitBlockEntity) view.getTag();
                if (entity.shape != null && !TextUtils.isEmpty(entity.shape.name) && entity.shape.name.contains("答案")) {
                    view.setVisibility(INVISIBLE);
                }
            }
        }
    }

    /**
     * Returns true for any other presentation type. For the assistant type, a view larger than 70
     * percent of this layout in either dimension gives false. For example, on a 1000 by 600 layout
     * a view up to 700 by 420 counts as small.
     */
    public boolean isNotGiveTouchEventToSlide(View view) {
        CoursewareSlideView slideView = (CoursewareSlideView) this;
        if (slideView.holdOutSideEntity.homeControl.ppt_type.equalsIgnoreCase("TYPE_AI_ASSISTANT")) {
            if (view.getMeasuredWidth() <= getMeasuredWidth() * 0.7 && view.getMeasuredHeight() <= getMeasuredHeight() * 0.7) {
                WaitBlockEntity entity = (WaitBlockEntity) view.getTag();
                // A small view whose shape type is msoTextArea gives false.
                if (entity.shape.shapeType.equals("msoTextArea")) {
                    return false;
                }
                // Inside a PPTGroupView with a tag, the answer is the assistant helper's verdict
                // on the group's shape. Without such a parent or tag, a small view gives true.
                ViewGroup parent = (ViewGroup) view.getParent();
                if (parent instanceof PPTGroupView) {
                    WaitBlockEntity tag = (WaitBlockEntity) parent.getTag();
                    if (tag != null) {
                        return slideView.holdOutSideEntity.homeControl.assistantHelper.isAiAssistantShape(tag.shape);
                    }
                }
                return true;
            } else {
                return false;
            }
        }
        return true;
    }
}
