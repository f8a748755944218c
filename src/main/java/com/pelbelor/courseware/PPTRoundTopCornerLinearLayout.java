/*
 * Clips the children of a LinearLayout to the view's bounds, rounding the top-left and top-right
 * corners and keeping the bottom corners square. Each constructor calls initView, which allocates
 * the reusable rect and path and sets the radius. dispatchDraw rebuilds the path from the measured
 * size on every draw, so a resized view is followed.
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

public class PPTRoundTopCornerLinearLayout extends LinearLayout {

    /**
     * The 20f start value is replaced in initView, which every constructor calls, so the radius
     * used is PPTUtils.dipToPx(getContext(), 20).
     */
    private float radius = 20f;
    private RectF rectF;
    private Path path;

    public PPTRoundTopCornerLinearLayout(Context context) {
        super(context);
        initView(context);
    }

    public PPTRoundTopCornerLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PPTRoundTopCornerLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PPTRoundTopCornerLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }


    private void initView(Context context){
        rectF = new RectF();
        path = new Path();

        radius = PPTUtils.dipToPx(getContext(), 20);
    }


    @Override
    protected void dispatchDraw(Canvas canvas) {
        rectF.left = 0;
        rectF.top = 0;
        rectF.right = getMeasuredWidth();
        rectF.bottom = getMeasuredHeight();

        path.reset();
        // The radii come as x,y pairs for top-left, top-right, bottom-right and bottom-left. The
        // first two pairs get the radius and the last two get 0, which leaves the bottom edge
        // square.
        path.addRoundRect(rectF, new float[]{radius,radius, radius, radius, 0, 0, 0, 0}, Path.Direction.CCW);
        // Only the children are clipped here, because the layout's own background is drawn before
        // dispatchDraw.
        canvas.clipPath(path);

        super.dispatchDraw(canvas);
    }
}
