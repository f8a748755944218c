/*
 * A plain FrameLayout offering the three standard view constructors; the two-argument one is the
 * one layout inflation calls.
 */
package com.pelbelor.courseware.filtervideo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Holder in video_view_layout that PPTVideoView puts its filtered player view into.
 */
public class MovieWrapperView extends FrameLayout {
    public MovieWrapperView(Context context) {
        super(context);
    }

    public MovieWrapperView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MovieWrapperView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
