/*
 * Fills the frame with a centre-cropped image and one ObjectAnimator. The animator turns the image
 * a full circle every 20 seconds at constant speed and repeats without end. Start and stop resume
 * and pause that same animator, so the angle carries over. Detaching cancels it.
 */
package com.pelbelor.qiaokao.aphone.common.ui.music;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The player's record: the cover in the middle turns while the track plays.
 */
public class CDView extends FrameLayout {

    private final ImageView centerImage;
    private final ObjectAnimator rotation;

    public CDView(Context context) {
        this(context, null);
    }

    public CDView(Context context, AttributeSet attrs) {
        super(context, attrs);
        centerImage = new ImageView(context);
        centerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(centerImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        rotation = ObjectAnimator.ofFloat(centerImage, "rotation", 0f, 360f);
        rotation.setDuration(20000);
        rotation.setInterpolator(new LinearInterpolator());
        rotation.setRepeatCount(ValueAnimator.INFINITE);
    }

    public ImageView getCenterImageView() {
        return centerImage;
    }

    /** Turns on from where it stopped. */
    public void startRotate() {
        // A paused animator resumes at its angle. One never started, or cancelled on detach,
        // starts again from 0 degrees. A running one is left alone.
        if (rotation.isPaused()) {
            rotation.resume();
        } else if (!rotation.isStarted()) {
            rotation.start();
        }
    }

    public void stopRotate() {
        if (rotation.isRunning()) {
            rotation.pause();
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        rotation.cancel();
        super.onDetachedFromWindow();
    }
}
