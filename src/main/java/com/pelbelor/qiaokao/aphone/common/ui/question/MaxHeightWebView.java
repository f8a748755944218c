/*
 * A WebView whose measured height is clamped to an optional maximum; only while it is clamped does
 * it stop its parent from intercepting touches, so the web content can scroll inside the capped
 * area.
 */
package com.pelbelor.qiaokao.aphone.common.ui.question;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class MaxHeightWebView extends WebView {

    /**
     * 0 means no limit; onMeasure clamps only when a positive value is set and exceeded.
     */
    private int maxHeight = 0;
    private boolean measured;

    public MaxHeightWebView(Context context) {
        super(context);
    }

    public MaxHeightWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxHeightWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MaxHeightWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measured = false;
        if (getMeasuredHeight() > maxHeight && maxHeight != 0) {
            setMeasuredDimension(getMeasuredWidth(), maxHeight);
            // measured is true only while clamped, so the view claims touches only then.
            measured = true;
        }
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (measured) {
            // Stops the parent from intercepting the gesture, so drags scroll the clamped web
            // content rather than the enclosing container.
            requestDisallowInterceptTouchEvent(true);
        }
        return super.onTouchEvent(event);
    }

}
