package com.pelbelor.qiaokao.aphone.learn.ui.abctime;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The hint over a two-image picture-book page that the page folds open: shown by initFold, then
 * slid across its parent and hidden by startFold.
 */
public class FoldTextView extends AppCompatTextView {

    private RelativeLayout parentView;

    public FoldTextView(Context context) {
        super(context);
    }

    public FoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setParentView(RelativeLayout parentView) {
        this.parentView = parentView;
    }

    public void initFold() {
        setTranslationX(0);
        setVisibility(View.VISIBLE);
    }

    public void startFold() {
        int distance = parentView != null ? parentView.getWidth() : getWidth();
        animate().translationX(distance).setDuration(800)
                .withEndAction(() -> setVisibility(View.GONE))
                .start();
    }
}
