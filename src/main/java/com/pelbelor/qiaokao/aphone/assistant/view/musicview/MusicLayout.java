/*
 * FrameLayout holding one full-size image that an ObjectAnimator spins through 360 degrees every 8
 * seconds, at constant speed and with no end. setPlaying drives the animator: the first call
 * starts it and later calls resume or pause it, so the angle is kept across pauses.
 */
package com.pelbelor.qiaokao.aphone.assistant.view.musicview;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 音频解答的唱片：中间是封面图，播放时转动，暂停时停下。
 */
public class MusicLayout extends FrameLayout {

    private final ImageView centerImageView;
    private final ObjectAnimator rotation;

    public MusicLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        centerImageView = new ImageView(context);
        centerImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(centerImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        rotation = ObjectAnimator.ofFloat(centerImageView, "rotation", 0F, 360F);
        rotation.setDuration(8000);
        rotation.setRepeatCount(ValueAnimator.INFINITE);
        rotation.setInterpolator(new LinearInterpolator());
    }

    public ImageView getCenterImageView() {
        return centerImageView;
    }

    public void setPlaying(boolean playing) {
        if (playing) {
            // isStarted stays true while paused, so after the first start a play request resumes
            // from the current angle instead of jumping back to 0.
            if (rotation.isStarted()) {
                rotation.resume();
            } else {
                rotation.start();
            }
        } else {
            // Pausing before any start has no effect on an ObjectAnimator.
            rotation.pause();
        }
    }
}
