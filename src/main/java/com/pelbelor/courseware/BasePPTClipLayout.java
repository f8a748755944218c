/*
 * Animates how this layout's children appear by clipping them in dispatchDraw. Each setter
 * reshapes one of three clip shapes for a given offset or progress and posts a redraw. The
 * rectangle rectF applies only once isInit is false and stays in effect until cancelAnim. The
 * paths path (intersect) and diamondXorPath (difference) are emptied by the next dispatchDraw, so
 * effects built on them need their setter called every frame. Setters read the measured width and
 * height, so they only give useful shapes after measuring. setShapeStyle loads opacity, scale,
 * rotation, flips and border from model data, and drawBg paints a rectangular or oval border and
 * fill under the children.
 */
package com.pelbelor.courseware;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;

import com.pelbelor.courseware.entity.Presentation;

import java.util.List;

/**
 * Layout that animates how its content shows by clipping in dispatchDraw. A rectangle, an
 * intersect path and a difference path can all apply in one frame. It also paints a border and
 * background under its children.
 */
public abstract class BasePPTClipLayout extends RelativeLayout {
    //垂直翻转
    public int verticalFlipScale;
    //水平翻转
    public int horizontalFlipScale;
    /**
     * Color string handed to Color.parseColor at draw time; when it is null or empty, no border is
     * drawn.
     */
    protected String borderColor;
    /**
     * Already multiplied by borderThickRatio in setShapeStyle; a value of zero or less turns the
     * border off.
     */
    protected double borderThickness;

    /**
     * Fill color string for the background, parsed on every draw; when it is empty, no fill is
     * drawn.
     */
    protected String textBackgroundColor;
    /**
     * Picks the background shape in drawBg; null or an empty type falls back to the rectangle.
     */
    protected Presentation.Slide.Shape.ExtensionStyleBean extensionStyle;
    /**
     * Scale for corner radii: entry 0 of borderCornerRadius is multiplied by this before drawing.
     */
    protected float ratio;
    /**
     * One paint shared by every background draw; resetPaint wipes and reconfigures it before each
     * use.
     */
    private Paint innerPaint;

    /**
     * Every constructor calls init, so the paint, clip shapes and background rectangles exist
     * before any setter or draw runs.
     */
    public BasePPTClipLayout(Context context) {
        super(context);
        init();
    }

    public BasePPTClipLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BasePPTClipLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BasePPTClipLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    // true: no rectangular clip is applied in dispatchDraw
    private boolean isInit = true;

    //动画的块数
    private int blindsCount = 6;

    /**
     * Rectangular clip in view coordinates, fully overwritten by each rectangle setter.
     */
    private RectF rectF;
    /**
     * Intersected with the canvas clip, so only content inside this shape shows for that frame.
     */
    private Path path;
    // clipped out by difference in dispatchDraw
    private Path diamondXorPath;

    /**
     * Used only when it has at least four entries; even then, entry 0 times ratio is the radius
     * for all four corners.
     */
    public List<Double>  borderCornerRadius;


    /**
     * Allocates the objects that setters and draw methods later change in place. The resets leave
     * both paths empty, which dispatchDraw treats as no path clip.
     */
    private void init() {
        innerPaint = new Paint();
        innerPaint.setStyle(Paint.Style.FILL);
        rectF = new RectF();
        path = new Path();
        diamondXorPath = new Path();
        path.reset();
        diamondXorPath.reset();

        rectFBorder = new RectF();
        rectFInnerBg = new RectF();
    }

    /**
     * Clears all earlier paint state so a stroke setting never carries into a fill.
     * Color.parseColor throws IllegalArgumentException on an unknown string; the callers' try
     * blocks catch it, and the rest of that background is then not drawn.
     */
    private void resetPaint(String color, Paint.Style style, float strokeWidth) {
        innerPaint.reset();
        innerPaint.setAntiAlias(true);
        innerPaint.setColor(Color.parseColor(color));
        innerPaint.setStyle(style);
        innerPaint.setStrokeWidth(strokeWidth);
    }


    /**
     * Visible area is y from 0 to bottom; growing bottom from 0 to the height reveals the content
     * downward.
     */
    public void setUpInNeedAddBottom(float bottom) {
        if (rectF != null) {
            isInit = false;
            rectF.set(0, 0, getMeasuredWidth(), bottom);
            postInvalidate();
        }

    }

    /**
     * Visible area is y from top to the height; raising top from 0 to the height hides the content
     * from the top down.
     */
    public void setUpOutNeedAddTop(float top) {
        if (rectF != null) {
            isInit = false;
            rectF.set(0, top, getMeasuredWidth(), getMeasuredHeight());
            postInvalidate();
        }
    }

    /**
     * Same rectangle as setUpOutNeedAddTop; lowering top from the height to 0 reveals the content
     * upward from the bottom.
     */
    public void setBottomInNeedReduceTop(float top) {
        if (rectF != null) {
            isInit = false;
            rectF.set(0, top, getMeasuredWidth(), getMeasuredHeight());
            postInvalidate();
        }
    }

    /**
     * Same rectangle as setUpInNeedAddBottom; lowering bottom hides the content from the bottom
     * up.
     */
    public void setBottomOutNeedReduceBottom(float bottom) {
        if (rectF != null) {
            isInit = false;
            rectF.set(0, 0, getMeasuredWidth(), bottom);
            postInvalidate();
        }
    }

    /**
     * Visible area is x from 0 to right; growing right reveals the content from the left edge.
     */
    public void setLeftInNeedAddRight(float right) {
        if (rectF != null) {
            isInit = false;
            rectF.set(0, 0, right, getMeasuredHeight());
            postInvalidate();
        }
    }

    /**
     * Visible area is x from left to the width; raising left hides the content from the left.
     */
    public void setLeftOutNeedAddLeft(float left) {
        if (rectF != null) {
            isInit = false;
            rectF.set(left,0,getMeasuredWidth() ,getMeasuredHeight());
            postInvalidate();
        }
    }

    /**
     * Same rectangle as setLeftOutNeedAddLeft; lowering left from the width to 0 reveals the
     * content leftward from the right edge.
     */
    public void setRightInNeedReduceLeft(float left) {
        if (rectF != null) {
            isInit = false;
            rectF.set(left,0,getMeasuredWidth() ,getMeasuredHeight());
            postInvalidate();
        }
    }

    /**
     * Same rectangle as setLeftInNeedAddRight; lowering right hides the content toward the left
     * edge.
     */
    public void setRightOutNeedReduceRight(float right) {
        if (rectF != null) {
            isInit = false;
            rectF.set(0,0, right,getMeasuredHeight());
            postInvalidate();
        }
    }

    /**
     * Shows a centered band of half-width offset. For example, width 400 and offset 50 show x
     * 150..250, and offset 200 shows everything.
     */
    public void setLeftRightSplitOpen(float offset) {
        if (rectF != null) {
            isInit = false;
            rectF.left = getMeasuredWidth() / 2f - offset;
            rectF.top = 0;
            rectF.right = getMeasuredWidth() / 2f + offset;
            rectF.bottom = getMeasuredHeight();
            postInvalidate();
        }
    }

    /**
     * Cuts out the band between offset and W-offset by difference. offset 0 hides everything and W/2
     * hides nothing. isInit is not touched, so a rectangle set earlier still clips too.
     */
    public void setLeftRightToMiddleSplitOpen(float offset) {
        if (diamondXorPath != null) {
            diamondXorPath.reset();
            diamondXorPath.moveTo(offset, 0);
            diamondXorPath.lineTo(getMeasuredWidth() - offset, 0);
            diamondXorPath.lineTo(getMeasuredWidth() - offset, getMeasuredHeight());
            diamondXorPath.lineTo(offset, getMeasuredHeight());
            diamondXorPath.close();
            postInvalidate();
        }
    }

    /**
     * Vertical form of setLeftRightSplitOpen: height 300 and offset 60 show y 90..210.
     */
    public void setTopBottomSplitOpen(float offset) {
        if (rectF != null) {
            isInit = false;
            rectF.left = 0;
            rectF.top = getMeasuredHeight() / 2f - offset;
            rectF.right = getMeasuredWidth();
            rectF.bottom = getMeasuredHeight() / 2f + offset;
            postInvalidate();
        }
    }

    /**
     * Cuts out the band y from offset to H-offset by difference. Offset 0 hides everything and H/2
     * hides nothing; this is the vertical twin of setLeftRightToMiddleSplitOpen.
     */
    public void setTopBottomToMiddleSplitOpen(float offset) {
        if (diamondXorPath != null) {
            diamondXorPath.reset();
            diamondXorPath.moveTo(0, offset);
            diamondXorPath.lineTo(getMeasuredWidth(), offset);
            diamondXorPath.lineTo(getMeasuredWidth(), getMeasuredHeight() - offset);
            diamondXorPath.lineTo(0, getMeasuredHeight() - offset);
            diamondXorPath.close();
            postInvalidate();
        }
    }

    /**
     * Shows x from left to W-left, so raising left from 0 to W/2 closes from both sides toward the
     * center. For example, W=400 and left=150 leave 150..250.
     */
    public void setLeftRightSplitClose(float left) {
        if (rectF != null) {
            isInit = false;
            rectF.left = left;
            rectF.top = 0;
            rectF.right = getMeasuredWidth() - left;
            rectF.bottom = getMeasuredHeight();
            postInvalidate();
        }
    }

    /**
     * Cuts out a centered band of half-width offset by difference, so a gap opens from the middle;
     * offset W/2 hides everything.
     */
    public void setMiddleToLeftRightSplitClose(float offset) {
        if (diamondXorPath != null) {
            diamondXorPath.reset();
            diamondXorPath.moveTo(getMeasuredWidth() / 2f - offset, 0);
            diamondXorPath.lineTo(getMeasuredWidth() / 2f + offset, 0);
            diamondXorPath.lineTo(getMeasuredWidth() / 2f + offset, getMeasuredHeight());
            diamondXorPath.lineTo(getMeasuredWidth() / 2f - offset, getMeasuredHeight());
            diamondXorPath.close();
            postInvalidate();
        }
    }

    /**
     * Shows y from top to H-top; raising top to H/2 closes from the top and bottom toward the
     * center.
     */
    public void setTopBottomSplitClose(float top) {
        if (rectF != null) {
            isInit = false;
            rectF.left = 0;
            rectF.top = top;
            rectF.right = getMeasuredWidth();
            rectF.bottom = getMeasuredHeight() - top;
            postInvalidate();
        }
    }

    /**
     * Vertical twin of setMiddleToLeftRightSplitClose: hides the band y from H/2-offset to
     * H/2+offset.
     */
    public void setMiddleToTopBottomSplitClose(float offset) {
        if (diamondXorPath != null) {
            diamondXorPath.reset();
            diamondXorPath.moveTo(0, getMeasuredHeight() / 2f - offset);
            diamondXorPath.lineTo(getMeasuredWidth(), getMeasuredHeight() / 2f - offset);
            diamondXorPath.lineTo(getMeasuredWidth(), getMeasuredHeight() / 2f + offset);
            diamondXorPath.lineTo(0, getMeasuredHeight() / 2f + offset);
            postInvalidate();
        }
    }

    /**
     * Builds blindsCount strips. Each strip is progress pixels tall and ends at the bottom of its
     * slot, and together they are intersected as the clip, so the strips grow upward. The slots
     * are filled at progress H/blindsCount. For example, H=600 gives 100-pixel slots, and progress
     * 40 shows y 60..100, 160..200 and so on.
     */
    public void setBlindsUpOpen(float progress) {
        if (path != null) {
            path.reset();
            for (int i = 0; i < blindsCount; i++) {
                float smallHeight = getMeasuredHeight() / (blindsCount * 1.0f);
                float top = smallHeight * (i + 1);
                path.addRect(0, top - progress, getMeasuredWidth(), top, Path.Direction.CW);
            }
            postInvalidate();
        }
    }

    /**
     * Column form of setBlindsUpOpen: each strip ends at the right edge of its slot and grows
     * leftward by progress pixels.
     */
    public void setBlindsLeftOpen(float progress) {
        if (path != null) {
            path.reset();
            for (int i = 0; i < blindsCount; i++) {
                float smallWidth = getMeasuredWidth() / (blindsCount * 1.0f);
                float left = smallWidth * (i + 1);
                path.addRect(left - progress, 0, left, getMeasuredHeight(), Path.Direction.CW);
            }
            postInvalidate();
        }
    }

    /**
     * Strips start at the top of each slot and grow downward. For example, H=600 and progress 40
     * show y 0..40, 100..140 and so on, so the view fills at progress 100.
     */
    public void setBlindsUpClose(float progress) {
        if (path != null) {
            path.reset();
            for (int i = 0; i < blindsCount; i++) {
                float smallHeight = getMeasuredHeight() / (blindsCount * 1.0f);
                float top = smallHeight * i;
                path.addRect(0, top, getMeasuredWidth(), top + progress, Path.Direction.CW);
            }
            postInvalidate();
        }
    }

    /**
     * Column form of setBlindsUpClose: each strip starts at the left edge of its slot and grows
     * rightward by progress pixels.
     */
    public void setBlindsLeftClose(float progress) {
        if (path != null) {
            path.reset();
            for (int i = 0; i < blindsCount; i++) {
                float smallWidth = getMeasuredWidth() / (blindsCount * 1.0f);
                float left = smallWidth * i;
                path.addRect(left, 0, left + progress, getMeasuredHeight(), Path.Direction.CW);
            }
            postInvalidate();
        }
    }

    /**
     * diamondXorPath is cut out of the view by difference, so content shows outside a shrinking diamond.
     * At progress 0 the vertices are (W/2,-H/2), (-W/2,H/2), (W/2,3H/2), (3W/2,H/2), a diamond
     * whose edges pass through the four corners, so nothing shows. At 1 all vertices meet at the
     * center. Example: W=400, H=200, progress 0.5 gives (200,0), (0,100), (200,200), (400,100),
     * touching the edge midpoints.
     */
    public void setDiamondInnerOpen(float progress) {
        if (diamondXorPath != null) {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            diamondXorPath.reset();
            diamondXorPath.moveTo(width / 2f, -height / 2f + height * progress);
            diamondXorPath.lineTo(-width / 2f + width * progress, height / 2f);
            diamondXorPath.lineTo(width / 2f, height + height / 2f - height * progress);
            diamondXorPath.lineTo(width + width / 2f - width * progress, height / 2f);
            diamondXorPath.close();
            postInvalidate();
        }
    }

    /**
     * Intersects the clip with a diamond centered in the view, with half-diagonals W*progress and
     * H*progress. Its edges reach the corners at progress 1, so the whole view shows from then on.
     * For example, W=400, H=200 and progress 0.5 give (200,50), (0,100), (200,150), (400,100).
     */
    public void setDiamondOuterOpen(float progress) {
        if (path != null) {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            path.reset();
            path.moveTo(width / 2f, height / 2f - height * progress);
            path.lineTo(width / 2f - width * progress, height / 2f);
            path.lineTo(width / 2f, height / 2f + height * progress);
            path.lineTo(width / 2f + width * progress, height / 2f);
            path.close();
            postInvalidate();
        }
    }

    /**
     * Same diamond as setDiamondInnerOpen but intersected, so content shows only inside it. The
     * full view shows at progress 0, and the diamond shrinks to the center at 1.
     */
    public void setDiamondInnerClose(float progress) {
        if (path != null) {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            path.reset();
            path.moveTo(width / 2f, -height / 2f + height * progress);
            path.lineTo(-width / 2f + width * progress, height / 2f);
            path.lineTo(width / 2f, height + height / 2f - height * progress);
            path.lineTo(width + width / 2f - width * progress, height / 2f);
            path.close();
            postInvalidate();
        }
    }

    /**
     * Same shape as setDiamondOuterOpen, but cut out by difference: a hole grows from the center until
     * nothing shows.
     */
    public void setDiamondOuterClose(float progress) {
        if (diamondXorPath != null) {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            diamondXorPath.reset();
            diamondXorPath.moveTo(width / 2f, height / 2f - height * progress);
            diamondXorPath.lineTo(width / 2f - width * progress, height / 2f);
            diamondXorPath.lineTo(width / 2f, height / 2f + height * progress);
            diamondXorPath.lineTo(width / 2f + width * progress, height / 2f);
            diamondXorPath.close();
            postInvalidate();
        }
    }

    /**
     * The radius is the view's diagonal, so the circle centered on the view covers all of it.
     * Angle 270 points straight up in Android's clockwise degrees, so the wedge sweeps clockwise
     * from 12 o'clock by 360*progress. For example, progress 0.25 shows the quarter from 12 to 3
     * o'clock.
     */
    public void setSectorClockwiseOpen(float progress) {
        if (path != null) {
            path.reset();
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            float radius = (float) Math.sqrt(Math.pow((double) (width), 2) + Math.pow((double) (height), 2));
            // Square of side 2*radius centered on the view; the right and bottom expressions
            // reduce to W/2+radius and H/2+radius.
            RectF arcRectF = new RectF(width / 2f - radius, height / 2f - radius, width + radius - width / 2f, height + radius - height / 2f);
            path.addArc(arcRectF, 270, 360 * progress);
            path.lineTo(width / 2f, height / 2f);
            path.close();
            postInvalidate();
        }
    }

    /**
     * Cuts out the wedge running clockwise from 12 o'clock through 360*(1-progress). What stays
     * visible is the wedge ending at 12 o'clock, which widens counter-clockwise as progress grows.
     * At progress 0.25 the cut spans 12 to 9 o'clock clockwise, leaving 9 to 12 visible.
     */
    public void setSectorCounterClockwiseOpen(float progress) {
        if (diamondXorPath != null) {
            diamondXorPath.reset();
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            float radius = (float) Math.sqrt(Math.pow((double) (width), 2) + Math.pow((double) (height), 2));
            RectF arcRectF = new RectF(width / 2f - radius, height / 2f - radius, width + radius - width / 2f, height + radius - height / 2f);
            diamondXorPath.addArc(arcRectF, 270, 360 - 360 * progress);
            diamondXorPath.lineTo(width / 2f, height / 2f);
            diamondXorPath.close();
            postInvalidate();
        }
    }

    /**
     * Cuts out the wedge that setSectorClockwiseOpen would show, so content disappears clockwise
     * from 12 o'clock.
     */
    public void setSectorClockwiseClose(float progress) {
        if (diamondXorPath != null) {
            diamondXorPath.reset();
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            float radius = (float) Math.sqrt(Math.pow((double) (width), 2) + Math.pow((double) (height), 2));
            RectF arcRectF = new RectF(width / 2f - radius, height / 2f - radius, width + radius - width / 2f, height + radius - height / 2f);
            diamondXorPath.addArc(arcRectF, 270, 360 * progress);
            diamondXorPath.lineTo(width / 2f, height / 2f);
            diamondXorPath.close();
            postInvalidate();
        }
    }

    /**
     * Intersects the clip with the wedge running clockwise from 12 o'clock through
     * 360*(1-progress). As progress grows, the wedge's trailing edge moves counter-clockwise back
     * to 12 and the visible area shrinks to nothing.
     */
    public void setSectorCounterClockwiseClose(float progress) {
        if (path != null) {
            path.reset();
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            float radius = (float) Math.sqrt(Math.pow((double) (width), 2) + Math.pow((double) (height), 2));
            RectF arcRectF = new RectF(width / 2f - radius, height / 2f - radius, width + radius - width / 2f, height + radius - height / 2f);
            path.addArc(arcRectF, 270, 360 - 360 * progress);
            path.lineTo(width / 2f, height / 2f);
            path.close();
            postInvalidate();
        }
    }

    /**
     * Returns without changes when both flips are 0 and there is no border color, even if opacity,
     * scale or rotation are set. Otherwise it applies opacity, uniform scale and rotation, each in
     * its own try so one failure does not block the others. It then stores the flips and the
     * border for drawing.
     */
    protected void setShapeStyle(Presentation.Slide.Shape.ShapeStyleBean shapeStyleBean, float borderThickRatio) {
        if (shapeStyleBean == null) {
            return;
        }
        if (shapeStyleBean.VerticalFlipScale == 0 && shapeStyleBean.HorizontalFlipScale == 0 &&
                TextUtils.isEmpty(shapeStyleBean.BorderColor)) {
            return;
        }
        try {
            setAlpha((float) shapeStyleBean.Opacity);
        } catch (Exception e) {

        }
        try {
            setScaleY((float) shapeStyleBean.ScaleRatio);
            setScaleX((float) shapeStyleBean.ScaleRatio);
        } catch (Exception e) {

        }

        try {
            setRotation((float) shapeStyleBean.Rotation);
        } catch (Exception e) {

        }

        verticalFlipScale = shapeStyleBean.VerticalFlipScale;
        horizontalFlipScale = shapeStyleBean.HorizontalFlipScale;
        borderColor = shapeStyleBean.BorderColor;
        // Converts the model thickness into drawing units; for example, thickness 2 with ratio 1.5
        // strokes 3 pixels wide.
        borderThickness = shapeStyleBean.BorderThickness * borderThickRatio;
    }

    /**
     * Drops every clip: with isInit true the rectangle is skipped, and both paths are emptied, so
     * the next frame draws the children unclipped.
     */
    public void cancelAnim() {
        isInit = true;
        path.reset();
        diamondXorPath.reset();
        postInvalidate();
    }

    /**
     * Clips are applied in order: rectangle, then path by intersection, then diamondXorPath by difference
     * against what is left. Both paths are reset after use, so a path shape lasts one frame and
     * each animation step must call its setter again. The rectangle stays until cancelAnim.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // rectF stays all-zero until a rectangle setter runs, and clipping to it would hide
        // everything; this flag keeps that from happening.
        if (!isInit) {
            canvas.clipRect(rectF);
        }
        // Clipping to an empty path would leave nothing visible, so an unset path must mean no
        // intersect clip at all.
        if (path != null && !path.isEmpty()) {
            canvas.clipPath(path);
            path.reset();
        }
        if (diamondXorPath != null && !diamondXorPath.isEmpty()) {
            // DIFFERENCE subtracts the shape from whatever the rectangle and the intersect path
            // left visible.
            canvas.clipPath(diamondXorPath, Region.Op.DIFFERENCE);
            diamondXorPath.reset();
        }
        // The background is painted inside the animated clip and before the children, so it
        // appears and disappears with them and the children paint over it.
        drawBg(canvas);
        super.dispatchDraw(canvas);
    }


    private RectF rectFBorder;
    private RectF rectFInnerBg;

    /**
     * With no extension type it draws a rectangle. For type Icon, IconType ShapeRing draws an
     * oval, ShapeSquare or ShapeRect draws a rectangle, and any other icon type draws nothing.
     * Type Line and any other type draw no background. All comparisons ignore case.
     */
    private void drawBg(Canvas canvas) {
        if (extensionStyle == null || TextUtils.isEmpty(extensionStyle.type)) {
            drawRectBg(canvas);
            return;
        }

        if (extensionStyle.type.equalsIgnoreCase("Icon")) {
            if (!TextUtils.isEmpty(extensionStyle.IconType)) {
                if (extensionStyle.IconType.equalsIgnoreCase("ShapeRing")) {
                    drawRingBg(canvas);
                }
                if (extensionStyle.IconType.equalsIgnoreCase("ShapeSquare") || extensionStyle.IconType.equalsIgnoreCase("ShapeRect")) {
                    drawRectBg(canvas);
                }
            }
        } else if (extensionStyle.type.equalsIgnoreCase("Line")) {

        }

    }


    /**
     * Draws an oval inscribed in the view. The border oval is inset by half the thickness so the
     * whole stroke stays inside the bounds. The fill oval is inset by the full thickness so it
     * meets the stroke's inner edge. For example, thickness 4 on a 100x60 view strokes the oval
     * 2..98 by 2..58 and fills 4..96 by 4..56.
     */
    private void drawRingBg(Canvas canvas) {
        try {
            if (rectFBorder == null || rectFInnerBg ==null ) {
                return;
            }
            // Full-view bounds, used as they are by the fill-only branch below and overwritten
            // when a border is drawn.
            rectFBorder.left = 0;
            rectFBorder.top = 0;
            rectFBorder.right = getWidth();
            rectFBorder.bottom = getHeight();
            //绘制边框
            if (!TextUtils.isEmpty(borderColor) && !(borderThickness <= 0)) {
                resetPaint(borderColor, Paint.Style.STROKE, (float) borderThickness);
                rectFBorder.left = 0 + (float) (borderThickness / 2.0);
                rectFBorder.top = 0 + (float) (borderThickness / 2.0);
                rectFBorder.right = (float) (getWidth() - borderThickness / 2.0);
                rectFBorder.bottom = (float) (getHeight() - borderThickness / 2.0);
                canvas.drawOval(rectFBorder, innerPaint);

                if (!TextUtils.isEmpty(textBackgroundColor)) {
                    resetPaint(textBackgroundColor, Paint.Style.FILL, 1);
                    rectFInnerBg.left = (float) borderThickness;
                    rectFInnerBg.top =  (float) borderThickness;
                    rectFInnerBg.right = (float)getWidth() - (float) borderThickness;
                    rectFInnerBg.bottom = (float)getHeight() - (float) borderThickness;
                    //外面有打边情况下 盖一下背景色
                    canvas.drawOval(rectFInnerBg, innerPaint);
                }


                return;
            }

            // Reached only without a usable border, so the fill covers the whole inscribed oval.
            if (!TextUtils.isEmpty(textBackgroundColor)) {
                resetPaint(textBackgroundColor, Paint.Style.FILL, 1);
                canvas.drawOval(rectFBorder, innerPaint);
                return;
            }

        } catch (Exception e) {

        }


    }


    //绘制矩形背景
    private void drawRectBg(Canvas canvas) {
        // With a border and at least four radii, both stroke and fill are round rectangles;
        // otherwise they are plain rectangles. The insets match drawRingBg: the stroke is centered
        // half the thickness in and the fill starts at the full thickness, so the fill never
        // covers the stroke.
        try {

            //绘制边框
            if (!TextUtils.isEmpty(borderColor) && !(borderThickness <= 0)) {
                if (borderCornerRadius != null && borderCornerRadius.size() >= 4){
                    resetPaint(borderColor, Paint.Style.STROKE, (float) borderThickness);
                    rectFBorder.left = 0 + (float) (borderThickness / 2.0);
                    rectFBorder.top = 0 + (float) (borderThickness / 2.0);
                    rectFBorder.right = (float) (getWidth() - borderThickness / 2.0);
                    rectFBorder.bottom = (float) (getHeight() - borderThickness / 2.0);
                    canvas.drawRoundRect(rectFBorder,(float) (borderCornerRadius.get(0) * ratio), (float) (borderCornerRadius.get(0) * ratio) ,
                            innerPaint);

                    if (!TextUtils.isEmpty(textBackgroundColor)) {
                        // Stroke width has no effect on a FILL paint, so this 0.1 and the 1 used
                        // elsewhere draw the same.
                        resetPaint(textBackgroundColor, Paint.Style.FILL, (float) 0.1);
                        rectFInnerBg.left = (float) borderThickness;
                        rectFInnerBg.top =  (float) borderThickness;
                        rectFInnerBg.right = (float)getWidth() - (float) borderThickness;
                        rectFInnerBg.bottom = (float)getHeight() - (float) borderThickness;
                        //外面有打边情况下 盖一下背景色
                        canvas.drawRoundRect(rectFInnerBg,(float) (borderCornerRadius.get(0) * ratio), (float) (borderCornerRadius.get(0) * ratio) ,  innerPaint);
                    }

                }else{
                    resetPaint(borderColor, Paint.Style.STROKE, (float) borderThickness);
                    canvas.drawRect(0 + (float) (borderThickness / 2.0), 0 + (float) (borderThickness / 2.0), (float) (getWidth() - borderThickness / 2.0), (float) (getHeight() - borderThickness / 2.0), innerPaint);
                    if (!TextUtils.isEmpty(textBackgroundColor)) {
                        resetPaint(textBackgroundColor, Paint.Style.FILL, 1);
                        //外面有打边情况下 盖一下背景色
                        canvas.drawRect((float) borderThickness, (float) borderThickness, (float) getWidth() - (float) borderThickness, (float) getHeight() - (float) borderThickness, innerPaint);
                    }

                }
                return;
            }

            //默认不绘制边框
            if (!TextUtils.isEmpty(textBackgroundColor)) {
                // Without a border, the fill covers the whole view, as a round rectangle when
                // radii are given.
                if (borderCornerRadius != null && borderCornerRadius.size() >= 4){
                    rectFInnerBg.left =  0f;
                    rectFInnerBg.top = 0f;
                    rectFInnerBg.right = getWidth();
                    rectFInnerBg.bottom = getHeight();
                    resetPaint(textBackgroundColor, Paint.Style.FILL, (float) 0.1);
                    canvas.drawRoundRect(rectFInnerBg,(float) (borderCornerRadius.get(0) * ratio), (float) (borderCornerRadius.get(0) * ratio) ,  innerPaint);

                }else{
                    // drawColor floods the canvas's current clip rather than a rectangle; here
                    // that clip already carries the animation shapes.
                    canvas.drawColor(Color.parseColor(textBackgroundColor));
                }
            }

        } catch (Exception e) {

        }
    }

}
