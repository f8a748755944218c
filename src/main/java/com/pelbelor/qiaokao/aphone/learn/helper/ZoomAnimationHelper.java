/*
 * Animates an image from a thumbnail's on-screen rectangle until it fills a container, and
 * animates it back when the enlarged image is tapped. expandImage measures both rectangles in
 * container coordinates and widens the start rectangle to the container's aspect ratio. It then
 * runs a combined translate-and-scale set from that rectangle to the container's bounds. One
 * static currentAnimator is shared by every call: a new expand or shrink first cancels whatever is
 * running, and the listeners clear the field when a set ends or is cancelled. The window is full
 * screen while the image is enlarged and returns to normal on the shrink tap.
 */
package com.pelbelor.qiaokao.aphone.learn.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ZoomAnimationHelper {

    /**
     * 一个动画正在运行的时候我们缓存一份对它的引用，以便开始新的动画时取消它。
     */
    private static AnimatorSet currentAnimator ;

    /**
     * 放大动画的持续时间（毫秒）
     */
    private static int animDuration = 500;

    /**
     * startView and container must already be laid out, because their global visible rectangles
     * are read immediately. The X and Y values set on expandedImage are container coordinates, so
     * they line up only when its parent occupies the container's position. Each call replaces
     * expandedImage's click listener with one bound to this call's start rectangle and scale.
     */
    public static void expandImage(final Activity activity, final View startView,
                                   final FrameLayout container, final View backgroundView,
                                   final ImageView expandedImage) {

        // 设置全屏。
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 如果有正在运行的动画，先取消它。
        if (currentAnimator != null) {
            currentAnimator.cancel();
        }

        // 在屏幕上创建一个新的rect用来存放bounds范围。
        Rect startBounds = new Rect();
        final Rect finalBounds = new Rect();
        Point globalOffset = new Point();
        // startBounds存放着起始的view的边界。
        startView.getGlobalVisibleRect(startBounds);
        // 获取到container根容器的起始边界。
        container.getGlobalVisibleRect(finalBounds, globalOffset);
        // 减去容器的全局偏移，转换为容器内的坐标。
        startBounds.offset(-globalOffset.x, -globalOffset.y);
        finalBounds.offset(-globalOffset.x, -globalOffset.y);

        // 按最终边界的宽高比调整起始边界，并计算起始缩放比例。
        float startScale;

        // Example: a 100x100 thumbnail and a 1080x1920 container give ratios of 0.5625 against
        // 1.0, so the else branch runs. startScale = 100/1080 ≈ 0.093, startHeight ≈ 0.093 × 1920
        // ≈ 178 and deltaHeight ≈ 39. The start rectangle grows about 39 px up and down to roughly
        // 100x178, which is the container's shape at that scale.
        if ((float) finalBounds.width() / finalBounds.height() > (float) startBounds.width() / startBounds.height()) {
            // 以高度为准缩放，横向扩展起始边界。
            startScale = (float) startBounds.height() / finalBounds.height();
            float startWidth = startScale * finalBounds.width();
            float deltaWidth = (startWidth - startBounds.width()) / 2;
            // Rect fields are ints, so the compound assignment truncates the float delta and the
            // start rectangle can be off by less than a pixel.
            startBounds.left -= deltaWidth;
            startBounds.right += deltaWidth;

        } else {
            // 以宽度为准缩放，纵向扩展起始边界。
            startScale = (float) startBounds.width() / finalBounds.width();
            float startHeight = startScale * finalBounds.height();
            float deltaHeight = (startHeight - startBounds.height()) / 2;
            startBounds.top -= deltaHeight;
            startBounds.bottom += deltaHeight;

        }

        // 隐藏启动图像的动画过程中。
        startView.setAlpha(0f);
        // The thumbnail is made transparent just above rather than hidden, so it keeps its layout
        // space. Both shrink listeners set its alpha back to 1.
        backgroundView.setVisibility(View.VISIBLE);
        expandedImage.setVisibility(View.VISIBLE);

        //将缩放轴心设值为左上角左上角原点为(0,0)。
        expandedImage.setPivotX(0f);
        // With the pivot at the top-left, scaling keeps the view's corner fixed. Moving X and Y to
        // the rectangle's left and top therefore places the scaled image exactly over startBounds.
        expandedImage.setPivotY(0f);
        // 同时播放位移和缩放动画。
        AnimatorSet set = new AnimatorSet();
        set
                .play(ObjectAnimator
                        .ofFloat(expandedImage, View.X,
                                startBounds.left, finalBounds.left))
                .with(ObjectAnimator
                        .ofFloat(expandedImage, View.Y,
                                startBounds.top, finalBounds.top))
                .with(ObjectAnimator
                        .ofFloat(expandedImage, View.SCALE_X, startScale, 1f))
                .with(ObjectAnimator
                        .ofFloat(expandedImage, View.SCALE_Y, startScale, 1f));
        set.setDuration(animDuration);
        set.setInterpolator(new DecelerateInterpolator());
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                currentAnimator = null;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                currentAnimator = null;
            }
        });
        set.start();
        // The field is set after start. The end and cancel listeners reset it to null, so a
        // non-null value means a set is still running.
        currentAnimator = set;

        // 再次点击图片时缩回原始位置。
        final float finalStartScale = startScale;
        expandedImage.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Cancelling an unfinished expand fires its cancel listener and leaves the image
                // wherever it stopped. The shrink animators below start from those current values.
                if (currentAnimator != null) {
                    currentAnimator.cancel();
                }

                // 点击放大的图片时。退出全屏。
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                // 背景的变化不是动画。隐藏背景瞬间。
                backgroundView.setVisibility(View.GONE);

                // Each animator below is given only an end value, so it starts from the image's
                // current position and scale. This keeps the shrink continuous even after a
                // half-finished expand.
                AnimatorSet shrinkSet = new AnimatorSet();

                // 放大图片还原。
                shrinkSet.play(ObjectAnimator
                        .ofFloat(expandedImage, View.X, startBounds.left))
                        .with(ObjectAnimator
                                .ofFloat(expandedImage,
                                        View.Y,startBounds.top))
                        .with(ObjectAnimator
                                .ofFloat(expandedImage,
                                        View.SCALE_X, finalStartScale))
                        .with(ObjectAnimator
                                .ofFloat(expandedImage,
                                        View.SCALE_Y, finalStartScale));
                shrinkSet.setDuration(200);
                shrinkSet.setInterpolator(new DecelerateInterpolator());
                shrinkSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // End and cancel do the same clean-up, so an interrupted shrink still
                        // restores the thumbnail and hides the enlarged image.
                        startView.setAlpha(1f);
                        expandedImage.setVisibility(View.GONE);
                        currentAnimator = null;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        startView.setAlpha(1f);
                        expandedImage.setVisibility(View.GONE);
                        currentAnimator = null;
                    }
                });
                shrinkSet.start();
                currentAnimator = shrinkSet;
                // Reports the click to SensorsDataAutoTrackHelper after the shrink has started.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }


}
