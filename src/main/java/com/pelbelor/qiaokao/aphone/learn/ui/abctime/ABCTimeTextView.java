/*
 * Text view that swaps in bundled asset fonts outside layout-editor mode: a bold face for BOLD
 * style and a medium face for every other style.
 */
package com.pelbelor.qiaokao.aphone.learn.ui.abctime;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class ABCTimeTextView extends AppCompatTextView {
    public ABCTimeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ABCTimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ABCTimeTextView(Context context) {
        super(context);
    }

    /**
     * Static caches shared by every instance. Each font is loaded from assets once, on first use,
     * with the context of the view that needs it.
     */
    public static Typeface regularTypeface;
    public static Typeface boldTypeface;

    @Override
    public void setTypeface(Typeface tf, int style) {
        // The given typeface is applied first and then, outside edit mode, replaced by a cached
        // asset font, so tf itself stays only in the editor.
        super.setTypeface(tf, style);
        if (isInEditMode()) {
            super.setTypeface(tf, style);
        } else {
            if (style == Typeface.BOLD) {
                if (null == boldTypeface) {
                    boldTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + "FZRuiSYJW_BOLD.TTF");
                }
                super.setTypeface(boldTypeface);
            } else {
                if (null == regularTypeface) {
                    regularTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + "FZRuiSYJW_MEDIUM.TTF");
                }
                super.setTypeface(regularTypeface);
            }
        }
    }
}
