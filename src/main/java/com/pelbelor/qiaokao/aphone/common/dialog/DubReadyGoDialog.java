/*
 * Shows a full-window dialog with an icon that pulses between 62.5% and full size until the dialog
 * is dismissed. The constructor converts a 120dp top margin to pixels. onCreate sizes the window
 * to MATCH_PARENT, injects the annotated views and places the icon container. Unless
 * setCentered(true) was called before creation, the container is centered horizontally and offset
 * from the top. show starts scaleIn, and the two animations restart each other from their end
 * callbacks. The loop runs until dismiss or stopAnimations clears it.
 */
package com.pelbelor.qiaokao.aphone.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.pelbelor.qiaokao.aphone.R;

import zhl.common.utils.DensityUtil;

/**
 * 全屏就绪对话框，显示时图标循环放大缩小，直到关闭
 */

public class DubReadyGoDialog extends Dialog {

    /**
     * These three views are assigned by ViewUtils.inject in onCreate, so they stay null until the
     * dialog has been created.
     */
    @ViewInject(R.id.tv_time)
    TextView timeView;
    @ViewInject(R.id.iv_ready)
    ImageView readyIcon;
    @ViewInject(R.id.fl_ready)
    FrameLayout container;

    private Animation scaleIn;
    private Animation scaleOut;
    /**
     * Read only in onCreate, so setCentered takes effect only when called before the dialog is
     * first created.
     */
    private boolean centered = false;
    private int topMargin;

    public DubReadyGoDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        // The 120dp offset is converted once here and used as the container's top margin whenever
        // the dialog is not centered.
        this.topMargin = DensityUtil.dp2px(context, 120.0F);
    }

    public DubReadyGoDialog(@NonNull Context context) {
        this(context, R.style.recorder_dialog);
    }


    public void setCentered(boolean centered) {
        this.centered = centered;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window fills the screen, so the icon's position comes from the container's layout
        // gravity set below, not from the window.
        getWindow().setGravity(Gravity.TOP);
        setContentView(R.layout.dialog_dub_ready_go);
        WindowManager.LayoutParams wAttrs = getWindow().getAttributes();
        wAttrs.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wAttrs.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(wAttrs);
        setCancelable(true);
        initAnimations();
        // Injection must follow setContentView so the annotated views exist in the decor view, and
        // container is dereferenced right after it.
        ViewUtils.inject(this, getWindow().getDecorView());
        // The cast requires the container's parent in the layout to be a FrameLayout.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) container.getLayoutParams();
        // centered = true gives Gravity.CENTER and leaves topMargin untouched. Otherwise the
        // container gets CENTER_HORIZONTAL plus the 120dp top margin.
        if (centered) {

            layoutParams.gravity = Gravity.CENTER;
        } else {
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            layoutParams.topMargin = topMargin;
        }
        container.setLayoutParams(layoutParams);
    }


    @Override
    public void show() {
        // On the first show, super.show() runs onCreate, which builds the animations and injects
        // readyIcon before the scale-in starts.
        super.show();
        playScaleIn();
    }

    private void playScaleIn() {
        if (readyIcon != null) {
            readyIcon.startAnimation(scaleIn);
        }
    }

    private void initAnimations() {
        // Skips rebuilding when both animations already exist. After stopAnimations both are null,
        // so a later call builds fresh ones.
        if (scaleIn != null && scaleOut != null) {
            return;
        }
        // Scales from 0.625 to 1.0 of the icon's size around its center, using pivots of 0.5
        // relative to itself; scaleOut runs the reverse. Each animation takes 150ms, so one
        // grow-and-shrink cycle lasts 300ms.
        scaleIn = new ScaleAnimation(0.625f, 1.0f, 0.625f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleOut = new ScaleAnimation(1.0f, 0.625f, 1.0f, 0.625f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleIn.setDuration(150);
        scaleIn.setInterpolator(new AccelerateInterpolator());
        scaleOut.setInterpolator(new DecelerateInterpolator());
        scaleOut.setDuration(150);
        scaleIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Each end callback starts the other animation, which makes an endless loop
                // without any repeat count.
                readyIcon.startAnimation(scaleOut);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        scaleOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                readyIcon.startAnimation(scaleIn);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Clears the running animation and detaches both listeners so neither can start the other
     * again, then drops both animations.
     */
    public void stopAnimations() {
        if (readyIcon != null) {
            readyIcon.clearAnimation();
        }
        if (scaleIn != null) {
            scaleIn.setAnimationListener(null);
            scaleIn = null;
        }
        if (scaleOut != null) {
            scaleOut.setAnimationListener(null);
            scaleOut = null;
        }
    }

    @Override
    public void dismiss() {
        // Clearing the animation before dismissing stops the loop. The listeners stay attached, so
        // the next show restarts the same pair.
        if (readyIcon != null) {
            readyIcon.clearAnimation();
        }
        super.dismiss();
    }
}
