/*
 * Moves a bitmap along a caller-supplied Path in an endless loop. setPath builds the PathMeasure
 * and the position and tangent buffers that runPathAnimation needs, so it must be called first. On
 * each animation frame getPosTan fills in the point at the current distance and the view redraws,
 * and onDraw centres the bitmap on that point. The caller receives the animator through the
 * callback, and only an outside cancel or end stops it.
 */
package com.pelbelor.qiaokao.aphone.learn.ui.abctime;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.pelbelor.qiaokao.aphone.R;

public class SearchPathView extends View {
    private Paint mPaint;
    private Path path;
    private PathMeasure pathMeasure;
    private float progressLength;
    private float[] position;
    private float[] tangent;
    private Bitmap bitmap;

    public SearchPathView(Context context) {
        this(context, null);
    }

    public SearchPathView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchPathView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint();
        mPaint.setColor(Color.RED);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(10);
        // The drawable must be a BitmapDrawable or this cast throws; the bitmap is loaded once per
        // view.
        bitmap = ((BitmapDrawable)getResources().getDrawable(R.drawable.pk_search)).getBitmap();
    }

    public void setPath(Path pathObj) {
        path = pathObj;
        pathMeasure = new PathMeasure(path, false);
        // The new buffers start at (0,0), so until the first frame the bitmap is drawn centred on
        // the view's top-left corner.
        position = new float[2];
        tangent = new float[2];
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (null == path) {
            return;
        }
        float degree = (float) Math.toDegrees(Math.atan2(tangent[1], tangent[0]));
        Matrix matrix = new Matrix();
        // Shifts by half the bitmap size so its centre, not its corner, sits on the path point.
        // For example, a 48 by 48 bitmap at (100,200) is drawn from (76,176).
        matrix.postTranslate(position[0] - bitmap.getWidth() / 2, position[1] - bitmap.getHeight() / 2);
        canvas.drawBitmap(bitmap, matrix, null);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void runPathAnimation(final PathAnimationCallback callback) {
        // Animates the distance along the path from 0 to its full length every 2 seconds at
        // constant speed, repeating without end.
        ValueAnimator animator = ValueAnimator.ofFloat(0, pathMeasure.getLength());
        animator.setDuration(2000);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float distance = (float)animation.getAnimatedValue();
                pathMeasure.getPosTan(distance, position, tangent);
                invalidate();
            }
        });
        // Handed over before start so the caller can keep it and cancel or end it. Because the
        // repeat is infinite, onEnd fires only after such a stop.
        callback.bindAnimator(animator);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                callback.onStart();
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                callback.onEnd();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animator.start();
    }


    public interface PathAnimationCallback {
        void bindAnimator(ValueAnimator animator);
        void onStart();
        void onEnd();
    }
}
