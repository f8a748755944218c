/*
 * Runs three kinds of nineoldandroids ValueAnimator animations: interpolating a FrameLayout
 * child's margins and size, scrolling a ScrollView vertically, and moving an ImageView around an
 * oval without end. The instance keeps the last layout and scroll animators so cancelAnimations
 * can stop them. The oval animation is static and is handed back to the caller through
 * AnimListener.onUpdate.
 */
package com.pelbelor.qiaokao.aphone.learn.helper;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.nineoldandroids.animation.ValueAnimator;

public class ViewAnimator {
	/**
	 * Only the latest animator of each kind is held; starting another replaces the reference
	 * without cancelling the earlier one.
	 */
	ValueAnimator layoutAnimator;
	ValueAnimator scrollAnimator;
	
	public void animateLayout(final View view, final float startLeft, final float startTop,
			final float startWidth, final float startHeight, final float endLeft,
			final float endTop, final float endWidth, final float endHeight,
                              com.nineoldandroids.animation.Animator.AnimatorListener listener, int time) {
		// Runs a fraction from 0 to 1. The 500 ms duration set here is replaced by time below.
		layoutAnimator = ValueAnimator.ofFloat(new float[] { 0, 1 }).setDuration(500);
		layoutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float currentVal = (Float) animation.getAnimatedValue();
				// The view's layout params must be FrameLayout.LayoutParams, or the cast fails on
				// the first frame.
				FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
				
				layoutParams.gravity = Gravity.LEFT;
				// Each value moves linearly, truncated to int: with left going from 0 to 100, a
				// fraction of 0.25 gives a left margin of 25.
				layoutParams.leftMargin = (int) (startLeft + (endLeft - startLeft) * currentVal);
				layoutParams.topMargin = (int) (startTop + (endTop - startTop) * currentVal);
				layoutParams.width = (int) (startWidth + (endWidth - startWidth) * currentVal);
				layoutParams.height = (int) (startHeight + (endHeight - startHeight) * currentVal);
				view.setLayoutParams(layoutParams);
			}
		});
		layoutAnimator.setDuration(time);
		if(listener != null){
			layoutAnimator.addListener(listener);
		}
		layoutAnimator.start();
	}
	
	public void animateScroll(final ScrollView view, float start, float end, int time) {
		// Animates the vertical scroll offset directly from start to end, with the horizontal
		// offset kept at 0.
		scrollAnimator = ValueAnimator.ofFloat(new float[] { start, end });
		scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float currentVal = (Float) animation.getAnimatedValue();
				view.scrollTo(0, (int) currentVal);

			}
		});
		scrollAnimator.setDuration(time);
		scrollAnimator.start();
		
	}
	
	public void cancelAnimations() {
		if (layoutAnimator != null) layoutAnimator.cancel();
		if (scrollAnimator != null) scrollAnimator.cancel();
	}


    /**
     * 让图片沿着圆形路线移动
     * @param left  椭圆的左极限
     * @param top   椭圆的上极限
     * @param right 椭圆的右极限
     * @param bottom 椭圆的下极限
     * @param imageView 动画播放控件
     */

    private static float []position = new float[2];
    /**
     * Moves the image clockwise around the oval inscribed in the given rectangle, one lap every
     * 5000 ms, repeating without end. Positions are applied as translations, so the rectangle is
     * measured from the view's own layout position. listener must be non-null.
     */
    public static void animateAlongPath(float left,float top,float right,float bottom,
                                        ImageView imageView,final AnimListener listener){
        //定义路径
        Path path =new Path();
        //定义一个椭圆形，让要让改图片沿着该椭圆移动
        RectF rectF =new RectF(left,top,right,bottom);
        //在path中添加一个椭圆
        path.addOval(rectF, Path.Direction.CW);
        // forceClosed true measures the oval as a closed contour, so getLength is one full lap.
        final PathMeasure pathMeasure= new PathMeasure(path,true);

        float length = pathMeasure.getLength();
        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(new float[] { 0.0f, length });
        valueAnimator.setDuration(5000);
        valueAnimator.setRepeatCount(-1);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator)
            {
                float value = (Float) valueAnimator.getAnimatedValue();
                Log.i("Value::",""+value);
                // position is a static array shared by every running path animation; each frame
                // overwrites it before reading it.
                pathMeasure.getPosTan(value,position,null);   //把当前位置写入position数组
                imageView.setTranslationX(position[0]);
                imageView.setTranslationY( position[1]);
            }
        });
        valueAnimator.addListener(new com.nineoldandroids.animation.Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(com.nineoldandroids.animation.Animator animation)
            {
                listener.onStart();
            }

            @Override
            public void onAnimationEnd(com.nineoldandroids.animation.Animator animation)
            {
                listener.onEnd();
            }

            @Override
            public void onAnimationCancel(com.nineoldandroids.animation.Animator animation)
            {
            }

            @Override
            public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation)
            {
            }
        });
        // Gives the caller the animator before it starts. Since it repeats without end, this
        // handle is how the caller stops it.
        listener.onUpdate(valueAnimator);
        valueAnimator.start();
    }

    public interface AnimListener
    {
        void onStart();
        void onEnd();
        void onUpdate(ValueAnimator valueAnimator);
    }
}
