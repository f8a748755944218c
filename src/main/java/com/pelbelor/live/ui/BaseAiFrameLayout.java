package com.pelbelor.live.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Base of the live room's pop-up views: they keep their context and appear with a fade-in.
 */
public class BaseAiFrameLayout extends FrameLayout {

    protected Context context;

    public BaseAiFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /** Makes view visible, fading it in. */
    protected void showWithAnimation(View view) {
        view.setVisibility(VISIBLE);
        ObjectAnimator.ofFloat(view, "alpha", 0f, 1f).setDuration(300).start();
    }
}
