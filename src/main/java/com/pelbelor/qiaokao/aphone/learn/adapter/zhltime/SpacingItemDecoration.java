/*
 * Adds a fixed gap to the right of every item in a RecyclerView and paints the divider drawable
 * into that gap. getItemOffsets reserves the space during layout, and onDraw fills it before the
 * children are drawn, so both depend on the same spacing value.
 */
package com.pelbelor.qiaokao.aphone.learn.adapter.zhltime;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelor.qiaokao.aphone.R;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable divider;
    /**
     * Gap width in pixels, used both for the reserved offset and for the painted width.
     */
    private int spacing;

    public SpacingItemDecoration(Context context, int spacing) {
        divider = ContextCompat.getDrawable(context, R.drawable.transparent_divider);
        this.spacing = spacing;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        drawDividers(c, parent);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // This replaces whatever the base call set, so each item gets only a right offset, and the
        // last item gets one too.
        outRect.set(0, 0, spacing, 0);
    }

    private void drawDividers(Canvas canvas, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        // The loop stops one short, so no divider is painted after the last visible child even
        // though its offset is still reserved. For a child with right edge 200, right margin 8 and
        // spacing 16, the divider spans 208 to 224 across the parent's height inside its padding.
        for (int i = 0; i < childCount - 1; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + spacing;
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }
}
