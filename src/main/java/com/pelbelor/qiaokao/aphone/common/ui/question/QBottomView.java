package com.pelbelor.qiaokao.aphone.common.ui.question;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The lower panel of a question with sub questions: never taller than its maximum height.
 */
public class QBottomView extends LinearLayout {

    private int maxHeight;

    public QBottomView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public QBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** The maximum height in pixels; 0: no limit. */
    public void setMaxHeight(int px) {
        maxHeight = px;
        requestLayout();
    }

    public void setMaxHeightDp(int dp) {
        setMaxHeight(Math.round(dp * getResources().getDisplayMetrics().density));
    }

    /** The panel's content gets this height at most. */
    public void setContentHeight(int px) {
        setMaxHeight(px);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (maxHeight > 0) {
            int size = MeasureSpec.getSize(heightMeasureSpec);
            int mode = MeasureSpec.getMode(heightMeasureSpec);
            if (mode == MeasureSpec.UNSPECIFIED || size > maxHeight) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
