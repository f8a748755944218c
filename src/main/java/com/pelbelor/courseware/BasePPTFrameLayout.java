/*
 * Clips a FrameLayout's drawing to animated shapes, and paints its background and border before
 * its children. Public setters take a progress value, write one of three clip shapes held in
 * fields, and request a redraw. The three shapes are a rectangle applied while isInit is false, a
 * path that is intersected with the clip, and a path that is subtracted from it. dispatchDraw
 * applies the rectangle, then the intersect path, then the difference path, and clears both paths.
 * It then paints the background chosen by extensionStyle and draws the children last, so the
 * background is clipped as well.
 */
package com.pelbelor.courseware;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Xfermode;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.RequiresApi;

import com.pelbelor.courseware.entity.Presentation;

import java.util.List;

/**
 * 带动画的容器控件的基类，提供裁切动画效果（矩形裁剪、展开、百叶窗、菱形、扇形）及背景、边框的绘制
 */
public abstract class BasePPTFrameLayout extends FrameLayout {

    /**
     * Rectangle clip; it is kept across frames and applied only while isInit is false.
     */
    private RectF rectF;
    /**
     * Shape intersected with the clip, so only its inside is shown; it is cleared after each draw.
     */
    private Path path;
    /**
     * Shape subtracted from the clip, so its inside is hidden; it is cleared after each draw.
     */
    private Path isoXorPath;
    /**
     * Multiplies the first corner radius in drawRectBg; setShapeStyle does not set it, because its
     * own ratio parameter shadows this field.
     */
    protected float ratio;
    /**
     * An empty colour, or a thickness of zero or less, means no border is drawn.
     */
    protected String borderColor;
    /**
     * Corner radii; only the first entry is used, and only when the list holds at least four
     * entries.
     */
    public List<Double> borderCornerRadius;
    /**
     * Stroke width in pixels, already scaled by setShapeStyle.
     */
    protected double borderThickness;
    private Xfermode xfermode;
    private Paint innerPaint;
    private RectF rectFBorder;
    private RectF rectFInnerBg;
    /**
     * Fill colour string for the background; empty means no fill is painted.
     */
    protected String textBackgroundColor;
    public int verticalFlipScale;
    public int horizontalFlipScale;
    /**
     * True means no rectangle clip; every rectangle setter clears it, and only cancelAnim sets it
     * back.
     */
    private boolean isInit = true;
    /**
     * Number of equal bands the blinds setters split the view into.
     */
    private int blindsCount = 6;
    /**
     * Picks the background shape in drawBg; null means a plain rectangle.
     */
    protected Presentation.Slide.Shape.ExtensionStyleBean extensionStyle;

    public BasePPTFrameLayout(Context context) {
        super(context);
        init();
    }

    public BasePPTFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BasePPTFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The four-argument FrameLayout constructor exists only from API 21, which the annotation
     * records.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BasePPTFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Called from every constructor, so the paint, paths and rectangles are non-null for the life
     * of the view.
     */
    private void init() {
        innerPaint = new Paint();
        innerPaint.setStyle(Paint.Style.FILL);
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT);
        rectF = new RectF();
        path = new Path();
        isoXorPath = new Path();
        path.reset();
        isoXorPath.reset();
        rectFBorder = new RectF();
        rectFInnerBg = new RectF();
    }

    /**
     * One paint is reused for each shape. Color.parseColor throws IllegalArgumentException on a
     * string it cannot read, and the draw methods that call this catch and drop it.
     */
    private void resetPaint(String color, Paint.Style style, float strokeWidth) {
        innerPaint.reset();
        innerPaint.setAntiAlias(true);
        innerPaint.setColor(Color.parseColor(color));
        innerPaint.setStyle(style);
        innerPaint.setStrokeWidth(strokeWidth);
    }

    /**
     * 裁剪为从顶部到 startY 的区域
     */
    public void setUpInNeedAddBottom(float startY) {
        // The measured size is read at call time, so a call before the first measure pass gives a
        // zero-width clip. postInvalidate lets these setters run off the UI thread.
        if (rectF != null) {
            isInit = false;
            rectF.left = 0;
            rectF.top = 0;
            rectF.right = getMeasuredWidth();
            rectF.bottom = startY;
            postInvalidate();
        }
    }

    /**
     * 裁剪为从 startY 到底部的区域
     */
    public void setUpOutNeedAddTop(float startY) {
        // startY 0 shows the whole view; startY equal to the measured height shows nothing.
        if (rectF != null) {
            isInit = false;
            rectF.left = 0;
            rectF.top = startY;
            rectF.right = getMeasuredWidth();
            rectF.bottom = getMeasuredHeight();
            postInvalidate();
        }
    }

    /**
     * 裁剪为从 startY 到底部的区域
     */
    public void setBottomInNeedReduceTop(float startY) {
        // Same rectangle as setUpOutNeedAddTop.
        if (rectF != null) {
            isInit = false;
            rectF.left = 0;
            rectF.top = startY;
            rectF.right = getMeasuredWidth();
            rectF.bottom = getMeasuredHeight();
            postInvalidate();
        }
    }

    /**
     * 裁剪为从顶部到 startY 的区域
     */
    public void setBottomOutNeedReduceBottom(float startY) {
        // Same rectangle as setUpInNeedAddBottom.
        if (rectF != null) {
            isInit = false;
            rectF.left = 0;
            rectF.top = 0;
            rectF.right = getMeasuredWidth();
            rectF.bottom = startY;
            postInvalidate();
        }
    }

    /**
     * 裁剪为从左边到 startLeft 的区域
     */
    public void setLeftInNeedAddRight(float startLeft) {
        // startLeft 0 shows nothing; the measured width shows everything.
        if (rectF != null) {
            isInit = false;
            rectF.left = 0;
            rectF.top = 0;
            rectF.right = startLeft;
            rectF.bottom = getMeasuredHeight();
            postInvalidate();
        }
    }

    /**
     * 裁剪为从 startLeft 到右边的区域
     */
    public void setLeftOutNeedAddLeft(float startLeft) {
        // startLeft 0 shows everything; the measured width shows nothing.
        if (rectF != null) {
            isInit = false;
            rectF.left = startLeft;
            rectF.top = 0;
            rectF.right = getMeasuredWidth();
            rectF.bottom = getMeasuredHeight();
            postInvalidate();
        }
    }

    /**
     * 裁剪为从 startLeft 到右边的区域
     */
    public void setRightInNeedReduceLeft(float startLeft) {
        // Same rectangle as setLeftOutNeedAddLeft.
        if (rectF != null) {
            isInit = false;
            rectF.left = startLeft;
            rectF.top = 0;
            rectF.right = getMeasuredWidth();
            rectF.bottom = getMeasuredHeight();
            postInvalidate();
        }
    }

    /**
     * 裁剪为从左边到 startLeft 的区域
     */
    public void setRightOutNeedReduceRight(float startLeft) {
        // Same rectangle as setLeftInNeedAddRight.
        if (rectF != null) {
            isInit = false;
            rectF.left = 0;
            rectF.top = 0;
            rectF.right = startLeft;
            rectF.bottom = getMeasuredHeight();
            postInvalidate();
        }
    }

    /**
     * 左右展开动画-从中心向左右展开
     *
     * @param grow 中心到两侧裁剪边的距离
     */
    public void setLeftRightSplitOpen(float grow) {
        if (rectF != null) {
            isInit = false;
            // Example: width 400 and grow 50 keep x from 150 to 250; a grow of half the width,
            // 200, shows the full width.
            rectF.left = getMeasuredWidth() / 2f - grow;
            rectF.top = 0;
            rectF.right = getMeasuredWidth() / 2f + grow;
            rectF.bottom = getMeasuredHeight();
            postInvalidate();
        }
    }

    /**
     * 上下展开动画-从中心向上下展开
     *
     * @param grow 中心到上下裁剪边的距离
     */
    public void setTopBottomSplitOpen(float grow) {
        if (rectF != null) {
            isInit = false;
            rectF.left = 0;
            // With height 300, grow 0 gives an empty band at y 150, and grow 150 reveals every
            // row.
            rectF.top = getMeasuredHeight() / 2f - grow;
            rectF.right = getMeasuredWidth();
            rectF.bottom = getMeasuredHeight() / 2f + grow;
            postInvalidate();
        }
    }

    /**
     * 左右展开动画-左右向中心合拢
     *
     * @param grow 左右两侧各裁掉的宽度
     */
    public void setLeftRightSplitClose(float grow) {
        if (rectF != null) {
            isInit = false;
            // Example: width 400 and grow 50 keep x from 50 to 350; at grow 200 left meets right
            // and nothing shows.
            rectF.left = grow;
            rectF.top = 0;
            rectF.right = getMeasuredWidth() - grow;
            rectF.bottom = getMeasuredHeight();
            postInvalidate();
        }
    }

    /**
     * 上下展开动画-上下向中心合拢
     *
     * @param grow 上下两侧各裁掉的高度
     */
    public void setTopBottomSplitClose(float grow) {
        if (rectF != null) {
            isInit = false;
            rectF.left = 0;
            // At grow 0 the whole height shows; at half the height, top meets bottom and nothing
            // shows.
            rectF.top = grow;
            rectF.right = getMeasuredWidth();
            rectF.bottom = getMeasuredHeight() - grow;
            postInvalidate();
        }
    }

    /**
     * 百叶窗动画-上下开
     */
    public void setBlindsUpOpen(float value) {
        if (path != null) {
            path.reset();
            // Each strip grows upward from the bottom edge of its band. With height 600 each band
            // is 100, and value 30 gives strips 70 to 100, 170 to 200, and so on up to 570 to 600.
            // A value equal to one band height covers the whole view.
            for (int i = 0; i < blindsCount; i++) {
                float eachHeight = getMeasuredHeight() / (blindsCount * 1.0f);
                // addRect unions the strips into one path, so a single clipPath shows all of them.
                path.addRect(0, eachHeight * (i + 1f) - value, getMeasuredWidth(), eachHeight * (i + 1f), Path.Direction.CW);
            }
            postInvalidate();
        }
    }

    /**
     * 百叶窗动画-左右开
     */
    public void setBlindsLeftOpen(float value) {
        if (path != null) {
            path.reset();
            for (int i = 0; i < blindsCount; i++) {
                // Strips of band width w/6 grow leftward from the right edge of each band.
                float eachWidth = getMeasuredWidth() / (blindsCount * 1.0f);
                path.addRect(eachWidth * (i + 1f) - value, 0, eachWidth * (i + 1f), getMeasuredHeight(), Path.Direction.CW);
            }
            postInvalidate();
        }
    }

    /**
     * 百叶窗动画-上下关
     */
    public void setBlindsUpClose(float value) {
        if (path != null) {
            path.reset();
            for (int i = 0; i < blindsCount; i++) {
                float eachHeight = getMeasuredHeight() / (blindsCount * 1.0f);
                // Strips grow downward from the top of each band: height 600 and value 30 give 0
                // to 30, 100 to 130, up to 500 to 530.
                path.addRect(0, eachHeight * i, getMeasuredWidth(), eachHeight * i + value, Path.Direction.CW);
            }
            postInvalidate();
        }
    }

    /**
     * 百叶窗动画-左右关
     */
    public void setBlindsLeftClose(float value) {
        if (path != null) {
            path.reset();
            for (int i = 0; i < blindsCount; i++) {
                float eachWidth = getMeasuredWidth() / (blindsCount * 1.0f);
                // Strips grow rightward from the left edge of each band; a value of one band width
                // covers the view.
                path.addRect(eachWidth * i, 0, eachWidth * i + value, getMeasuredHeight(), Path.Direction.CW);
            }
            postInvalidate();
        }
    }

    /**
     * 菱形动画-内开
     */
    public void setDiamondInnerOpen(float value) {
        if (isoXorPath != null) {
            int w = getMeasuredWidth();
            int h = getMeasuredHeight();
            isoXorPath.reset();
            // The half-diagonals are h*(1-value) and w*(1-value). At value 0 the edges pass
            // through the view corners and cover it fully; at value 1 the diamond collapses to the
            // centre. Through the difference clip, the outside of the shrinking diamond is revealed.
            isoXorPath.moveTo(w / 2f, -h / 2f + h * value);
            isoXorPath.lineTo(-w / 2f + w * value, h / 2f);
            isoXorPath.lineTo(w / 2f, h + h / 2f - h * value);
            isoXorPath.lineTo(w + w / 2f - w * value, h / 2f);
            isoXorPath.close();
            postInvalidate();
        }
    }

    /**
     * 菱形动画-外开
     */
    public void setDiamondOuterOpen(float value) {
        if (path != null) {
            int w = getMeasuredWidth();
            int h = getMeasuredHeight();
            path.reset();
            // The half-diagonals are h*value and w*value. At 0.5 the vertices reach the edge
            // midpoints, and at 1 the edges pass through the view corners, so the whole view
            // shows. Example: w 200, h 100 and value 0.5 give vertices (100,0), (0,50), (100,100),
            // (200,50).
            path.moveTo(w / 2f, h / 2f - h * value);
            path.lineTo(w / 2f - w * value, h / 2f);
            path.lineTo(w / 2f, h / 2f + h * value);
            path.lineTo(w / 2f + w * value, h / 2f);
            path.close();

            postInvalidate();
        }
    }

    /**
     * 菱形动画-内合
     */
    public void setDiamondInnerClose(float value) {
        if (path != null) {
            int w = getMeasuredWidth();
            int h = getMeasuredHeight();
            path.reset();
            // This is the same geometry as setDiamondInnerOpen, but it is intersected instead of
            // subtracted, so the visible diamond shrinks towards the centre.
            path.moveTo(w / 2f, -h / 2f + h * value);
            path.lineTo(-w / 2f + w * value, h / 2f);
            path.lineTo(w / 2f, h + h / 2f - h * value);
            path.lineTo(w + w / 2f - w * value, h / 2f);
            path.close();
            postInvalidate();
        }
    }

    /**
     * 菱形动画-外合
     */
    public void setDiamondOuterClose(float value) {
        if (isoXorPath != null) {
            int w = getMeasuredWidth();
            int h = getMeasuredHeight();
            isoXorPath.reset();
            // This is the same geometry as setDiamondOuterOpen, but it is subtracted, so a growing
            // diamond hole covers the view.
            isoXorPath.moveTo(w / 2f, h / 2f - h * value);
            isoXorPath.lineTo(w / 2f - w * value, h / 2f);
            isoXorPath.lineTo(w / 2f, h / 2f + h * value);
            isoXorPath.lineTo(w / 2f + w * value, h / 2f);
            isoXorPath.close();
            postInvalidate();
        }
    }

    /**
     * 扇形动画-顺时针出行
     */
    public void setSectorClockwiseOpen(float value) {
        if (path != null) {
            path.reset();
            int w = getMeasuredWidth();
            int h = getMeasuredHeight();
            // r is the full diagonal, twice what is needed, so a circle of radius r around the
            // centre reaches past every corner, and a full 360 sweep covers the view.
            float r = (float) Math.sqrt(Math.pow(w, 2) + Math.pow(h, 2));

            // This local rectF shadows the clip-rectangle field; it is the square of half-side r
            // centred on the view.
            RectF rectF = new RectF(w / 2f - r, h / 2f - r, w + r - w / 2f, h + r - h / 2f);
            // Angle 270 is twelve o'clock, since Android angles run clockwise from three o'clock;
            // value 0.25 sweeps 90 degrees to three o'clock.
            path.addArc(rectF, 270, value * 360);
            // Joining the arc's end to the centre and closing the path turns the arc into a pie
            // wedge.
            path.lineTo(w / 2f, h / 2f);
            path.close();
            postInvalidate();
        }
    }

    /**
     * 扇形动画-逆时针出行
     */
    public void setSectorCounterClockwiseOpen(float value) {
        if (isoXorPath != null) {
            isoXorPath.reset();
            int w = getMeasuredWidth();
            int h = getMeasuredHeight();
            float r = (float) Math.sqrt(Math.pow(w, 2) + Math.pow(h, 2));

            RectF rectF = new RectF(w / 2f - r, h / 2f - r, w + r - w / 2f, h + r - h / 2f);
            // The clockwise wedge of 360*(1-value) is hidden by the difference clip, so what remains is a
            // wedge of 360*value growing counterclockwise from twelve o'clock.
            isoXorPath.addArc(rectF, 270, 360 - value * 360);
            isoXorPath.lineTo(w / 2f, h / 2f);
            isoXorPath.close();
            postInvalidate();
        }
    }

    /**
     * 扇形动画-顺时针-合
     */
    public void setSectorClockwiseClose(float value) {
        if (isoXorPath != null) {
            isoXorPath.reset();
            int w = getMeasuredWidth();
            int h = getMeasuredHeight();
            float r = (float) Math.sqrt(Math.pow(w, 2) + Math.pow(h, 2));

            RectF rectF = new RectF(w / 2f - r, h / 2f - r, w + r - w / 2f, h + r - h / 2f);
            // Same wedge as setSectorClockwiseOpen, but subtracted: a hidden wedge grows clockwise
            // from twelve o'clock until nothing is left at value 1.
            isoXorPath.addArc(rectF, 270, value * 360);
            isoXorPath.lineTo(w / 2f, h / 2f);
            isoXorPath.close();
            postInvalidate();
        }
    }

    /**
     * 扇形动画-逆时针-合
     */
    public void setSectorCounterClockwiseClose(float value) {
        if (path != null) {
            path.reset();
            int w = getMeasuredWidth();
            int h = getMeasuredHeight();
            float r = (float) Math.sqrt(Math.pow(w, 2) + Math.pow(h, 2));


            RectF rectF = new RectF(w / 2f - r, h / 2f - r, w + r - w / 2f, h + r - h / 2f);
            // Intersected wedge of 360*(1-value): value 0.25 keeps twelve through nine o'clock
            // clockwise, so the visible part's end edge moves counterclockwise back toward twelve.
            path.addArc(rectF, 270, 360 - value * 360);
            path.lineTo(w / 2f, h / 2f);
            path.close();
            postInvalidate();
        }
    }

    /**
     * A null style leaves every property unchanged. Each view property is set in its own try
     * block, so one failure does not skip the rest; the fields below are written without a guard.
     */
    protected void setShapeStyle(Presentation.Slide.Shape.ShapeStyleBean style, float ratio) {
        if (style == null) {
            return;
        }
        try {
            // Opacity becomes the view alpha, where 0 is transparent and 1 is opaque.
            setAlpha((float) style.Opacity);
        } catch (Exception ignored) {
        }
        try {
            // One factor scales both axes, which keeps the aspect ratio.
            setScaleY((float) style.ScaleRatio);
            setScaleX((float) style.ScaleRatio);
        } catch (Exception ignored) {
        }

        try {
            setRotation((float) style.Rotation);
        } catch (Exception ignored) {
        }

        // The flip factors and border colour are stored as given; drawRingBg and drawRectBg read
        // borderColor.
        verticalFlipScale = style.VerticalFlipScale;
        horizontalFlipScale = style.HorizontalFlipScale;
        borderColor = style.BorderColor;
        // Thicknesses below 4 are doubled before scaling. With ratio 1.5, a thickness of 2 becomes 6
        // px, 3 becomes 9 px and 4 becomes 6 px.
        if (style.BorderThickness < 4) {
            this.borderThickness = style.BorderThickness * ratio * 2;
        } else {
            this.borderThickness = style.BorderThickness * ratio;
        }
    }


    /**
     * Turns off all three clips and redraws the view unclipped; it skips the setters' null checks,
     * which init makes hold.
     */
    public void cancelAnim() {
        isInit = true;
        path.reset();
        isoXorPath.reset();
        postInvalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The rectangle persists, so once any rectangle setter has run, every later frame is
        // clipped to it until cancelAnim.
        if (!isInit) {
            canvas.clipRect(rectF);
        }
        if (path != null && !path.isEmpty()) {
            canvas.clipPath(path);
            // Reset after clipping, so a redraw that no setter call precedes, such as one from a
            // layout pass, draws the view unclipped.
            path.reset();
        }

        if (isoXorPath != null && !isoXorPath.isEmpty()) {
            // Subtracting this path from the current clip keeps everything outside it, so any
            // shape set on isoXorPath is hidden rather than shown.
            canvas.clipPath(isoXorPath, Region.Op.DIFFERENCE);
            // Cleared like path, so the hidden shape lasts for one frame only.
            isoXorPath.reset();
        }
        // The background is painted inside the clip just set, so each animation reveals it
        // together with the children.
        drawBg(canvas);
        super.dispatchDraw(canvas);
    }

    private void drawBg(Canvas canvas) {
        // A null extension style or empty type falls back to a rectangle; Line, other types, or an
        // Icon with another IconType draw no background.
        if (extensionStyle == null || TextUtils.isEmpty(extensionStyle.type)) {
            drawRectBg(canvas);
        } else if (extensionStyle.type.equalsIgnoreCase("Icon")) {
            if (!TextUtils.isEmpty(extensionStyle.IconType)) {
                if (extensionStyle.IconType.equalsIgnoreCase("ShapeRing")) {
                    drawRingBg(canvas);
                }
                if (extensionStyle.IconType.equalsIgnoreCase("ShapeSquare") || extensionStyle.IconType.equalsIgnoreCase("ShapeRect")) {
                    drawRectBg(canvas);
                }

            }
        } else if (extensionStyle.type.equalsIgnoreCase("Line")) {
            // 线条样式不绘制背景
        }
    }

    /**
     * 画圆色块
     */
    private void drawRingBg(Canvas canvas) {
        // Any exception, such as from an unreadable colour string, is swallowed, and the rest of
        // the background is left unpainted for that frame.
        try {
            if (rectFBorder != null && rectFInnerBg != null) {
                rectFBorder.left = 0;
                rectFBorder.top = 0;
                rectFBorder.right = getWidth();
                rectFBorder.bottom = getHeight();

                // Without a colour or a positive thickness there is no ring, and any fill spans
                // the full bounds.
                if (TextUtils.isEmpty(borderColor) || borderThickness <= 0) {
                    if (!TextUtils.isEmpty(textBackgroundColor)) { // 有背景色，无边框
                        resetPaint(textBackgroundColor, Paint.Style.FILL, 1);
                        canvas.drawOval(rectFBorder, innerPaint);
                    }
                } else {
                    resetPaint(borderColor, Paint.Style.STROKE, (float) borderThickness);
                    // The stroke is centred on the oval, so insetting by half the thickness keeps
                    // it inside the view: width 100 and thickness 6 give an oval from 3 to 97,
                    // whose stroke covers 0 to 6 and 94 to 100.
                    rectFBorder.left = (float) (0 + borderThickness / 2.0);
                    rectFBorder.top = (float) (0 + borderThickness / 2.0);
                    rectFBorder.right = (float) (getWidth() - borderThickness / 2.0);
                    rectFBorder.bottom = (float) (getHeight() - borderThickness / 2.0);
                    canvas.drawOval(rectFBorder, innerPaint);
                    if (!TextUtils.isEmpty(textBackgroundColor)) {
                        resetPaint(textBackgroundColor, Paint.Style.FILL, 1);
                        // The fill is inset by the full thickness so it starts where the stroke
                        // ends, 6 to 94 in the same example.
                        rectFInnerBg.left = (float) (borderThickness);
                        rectFInnerBg.top = (float) (borderThickness);
                        rectFInnerBg.right = getWidth() - (float) (borderThickness);
                        rectFInnerBg.bottom = getHeight() - (float) (borderThickness);
                        canvas.drawOval(rectFInnerBg, innerPaint);
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }


    /**
     * Follows the same layering as drawRingBg with rectangles. Corners are rounded only when
     * borderCornerRadius holds at least four entries; then its first entry times ratio serves as
     * both radii of every corner.
     */
    private void drawRectBg(Canvas canvas) {
        try {
            if (TextUtils.isEmpty(borderColor) || borderThickness <= 0) {
                if (!TextUtils.isEmpty(textBackgroundColor)) { // 有背景色，无边框
                    if (borderCornerRadius == null || borderCornerRadius.size() < 4) {
                        int color = Color.parseColor(textBackgroundColor);
                        // drawColor floods the whole current clip rather than a shape, so no paint
                        // setup is needed.
                        canvas.drawColor(color);
                    } else {
                        rectFInnerBg.left = 0;
                        rectFInnerBg.top = 0;
                        rectFInnerBg.right = getWidth();
                        rectFInnerBg.bottom = getHeight();
                        resetPaint(textBackgroundColor, Paint.Style.FILL, 0.1f);
                        canvas.drawRoundRect(rectFInnerBg, (float) (borderCornerRadius.get(0) * ratio), (float) (borderCornerRadius.get(0) * ratio), innerPaint);
                    }
                }
            } else {
                if (borderCornerRadius == null || borderCornerRadius.size() < 4) {
                    resetPaint(borderColor, Paint.Style.STROKE, (float) borderThickness);    // 绘制矩形边框
                    // The stroke is inset by half the thickness, as in the ring case, so it stays
                    // inside the view.
                    canvas.drawRect((float) (0 + borderThickness / 2), (float) (0 + borderThickness / 2), (float) (getWidth() - borderThickness / 2), (float) (getHeight() - borderThickness / 2), innerPaint);
                    if (!TextUtils.isEmpty(textBackgroundColor)) {
                        resetPaint(textBackgroundColor, Paint.Style.FILL, 1);//绘制内部矩形
                        // The inner fill starts at the full thickness, where the stroke ends.
                        canvas.drawRect((float) (borderThickness), (float) (borderThickness), getWidth() - (float) (borderThickness), getHeight() - (float) (borderThickness), innerPaint);
                    }
                } else {
                    resetPaint(borderColor, Paint.Style.STROKE, (float) borderThickness);
                    rectFBorder.left = (float) (0 + borderThickness / 2.0);
                    rectFBorder.top = (float) (0 + borderThickness / 2.0);
                    rectFBorder.right = (float) (getWidth() - borderThickness / 2.0);
                    rectFBorder.bottom = (float) (getHeight() - borderThickness / 2.0);
                    // Example: a first radius of 10 and ratio 1.5 give corners of radius 15 on
                    // both the border and the inner fill.
                    canvas.drawRoundRect(rectFBorder, (float) (borderCornerRadius.get(0) * ratio), (float) (borderCornerRadius.get(0) * ratio), innerPaint);
                    if (!TextUtils.isEmpty(textBackgroundColor)) {
                        resetPaint(textBackgroundColor, Paint.Style.FILL, 0.1f);//绘制内部矩形
                        rectFInnerBg.left = (float) (borderThickness);
                        rectFInnerBg.top = (float) (borderThickness);
                        rectFInnerBg.right = getWidth() - (float) (borderThickness);
                        rectFInnerBg.bottom = getHeight() - (float) (borderThickness);
                        canvas.drawRoundRect(rectFInnerBg, (float) (borderCornerRadius.get(0) * ratio), (float) (borderCornerRadius.get(0) * ratio), innerPaint);
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

}
