package com.pelbelor.qiaokao.aphone.common.ui;

import android.content.Context;
import android.text.style.ImageSpan;
import android.view.View;

/**
 * An image inside text that reacts to a tap; the text view needs {@link LinkMovementHelper} as its
 * movement method.
 */
public abstract class ClickableImageSpan extends ImageSpan {

    public ClickableImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    public abstract void onClick(View view);
}
