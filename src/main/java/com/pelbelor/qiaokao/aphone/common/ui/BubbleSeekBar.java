/*
 * Seek bar that copies a caller's text into an optional bubble view and its own content
 * description. It also turns the platform seek-bar callbacks into a listener that receives this
 * BubbleSeekBar. The bubble view is never added to a layout here; the caller creates and places
 * it.
 */
package com.pelbelor.qiaokao.aphone.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * A seek bar with a bubble view that shows a text (the player's "elapsed/total").
 */
public class BubbleSeekBar extends AppCompatSeekBar {

    public interface OnProgressChangedListener {
        void onProgressChanged(BubbleSeekBar bubbleSeekBar, float progress, boolean fromUser);

        void onStartTracking(BubbleSeekBar bubbleSeekBar);

        void onStopTracking(BubbleSeekBar bubbleSeekBar);
    }

    private View bubbleView;

    public BubbleSeekBar(Context context) {
        this(context, null);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The view is only stored; setBubbleText writes to it when it is a TextView and ignores it
     * otherwise.
     */
    public void setBubbleView(View bubbleView) {
        this.bubbleView = bubbleView;
    }

    public void setBubbleText(String text) {
        if (bubbleView instanceof TextView) {
            ((TextView) bubbleView).setText(text);
        }
        // Set even when no TextView bubble is attached, so accessibility still reads the current
        // text.
        setContentDescription(text);
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        // Null clears the platform listener; otherwise each of the three callbacks is forwarded.
        // The int progress widens to float, so 42 arrives as 42.0.
        setOnSeekBarChangeListener(listener == null ? null : new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                listener.onProgressChanged(BubbleSeekBar.this, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                listener.onStartTracking(BubbleSeekBar.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.onStopTracking(BubbleSeekBar.this);
            }
        });
    }
}
