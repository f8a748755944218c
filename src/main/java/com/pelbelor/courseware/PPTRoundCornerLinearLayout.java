/*
 * Clips everything the children of a LinearLayout draw to a rounded rectangle the size of the
 * view, with the same radius at all four corners. Each constructor runs initView, which allocates
 * the rect and path once and sets the radius. dispatchDraw then rebuilds the path from the
 * measured size on every draw, before the children paint.
 */
package com.pelbelor.courseware;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.pelbelor.courseware.util.PPTUtils;

public class PPTRoundCornerLinearLayout extends LinearLayout {

    /**
     * The 20f start value is always replaced, because every constructor calls initView, so the
     * radius drawn is PPTUtils.dipToPx(getContext(), 10).
     */
    private float radius = 20f;
    private RectF rectF;
    private Path path;

    public PPTRoundCornerLinearLayout(Context context) {
        super(context);
        initView(context);
    }

    public PPTRoundCornerLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PPTRoundCornerLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PPTRoundCornerLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }


    private void initView(Context context){
        rectF = new RectF();
        path = new Path();
        radius = PPTUtils.dipToPx(getContext(), 10);
    }


    /**
     * Only child drawing is clipped, because the view's own background is painted before
     * dispatchDraw and keeps square corners.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        rectF.left = 0;
        rectF.top = 0;
        rectF.right = getMeasuredWidth();
        rectF.bottom = getMeasuredHeight();

        // reset drops the outline from the previous frame, so a size change does not leave an
        // extra rectangle in the path.
        path.reset();
        path.addRoundRect(rectF, radius, radius, Path.Direction.CCW);
        canvas.clipPath(path);

        super.dispatchDraw(canvas);
    }
}
