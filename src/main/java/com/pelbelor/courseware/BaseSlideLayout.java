/*
 * Base FrameLayout for a slide that reveals or hides its content through clip shapes and paints a
 * background behind its children. Each animation setter turns a progress value and the measured
 * size into one of three shared shapes (rectF, path or diamondXorPath), then calls postInvalidate.
 * dispatchDraw intersects the canvas with rectF when isInit is false, intersects it with path,
 * removes diamondXorPath, draws the background and finally the children. Both paths are reset
 * after each draw, so an animation must call a setter again for every frame, while rectF stays in
 * force until cancelAnim.
 */
package com.pelbelor.courseware;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.pelbelor.courseware.entity.Presentation;
import com.pelbelor.courseware.entity.ResourceEntity;
import com.pelbelor.courseware.util.PPTJson;

import java.util.List;

public abstract class BaseSlideLayout extends FrameLayout {

    /**
     * While true, dispatchDraw skips the rectF clip; every rectangle setter sets it false, and in
     * this class only cancelAnim sets it back.
     */
    protected boolean isInit = true;

    //矩形用于覆盖
    protected RectF rectF;
    /**
     * Shape intersected with the clip on the next draw, so only its inside stays visible; it is
     * emptied after that draw.
     */
    protected Path path;
    //菱形先画矩形再画菱形与矩形重叠区为空集
    protected Path diamondXorPath;
    /**
     * Number of equal strips that the blinds effects split the view into.
     */
    protected int blindsCount = 6;
    public Presentation.Slide slide;
    /**
     * Name-to-URL table searched by getResourceUrl; when it is null or empty, no lookup finds
     * anything.
     */
    protected List<ResourceEntity> resourceEntities;


    private Paint bgBitmapPaint;
    /**
     * Set by the Glide callback; when non-null it is drawn instead of BackgroundColor.
     */
    private Bitmap bgBitmap;
    private Rect bitmapRect;

    public BaseSlideLayout(Context context) {
        super(context);
        init();
    }

    public BaseSlideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseSlideLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BaseSlideLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * 初始化绘制用的对象
     */
    private void init() {
        rectF = new RectF();
        path = new Path();
        diamondXorPath = new Path();
        path.reset();
        diamondXorPath.reset();
        bgBitmapPaint = new Paint();
        bgBitmapPaint.setAntiAlias(true);
        bitmapRect = new Rect();
    }

    /**
     * 设置背景图
     */
    protected void showBackground() {
        // Without a slide nothing happens; a BackgroundImage is resolved through getResourceUrl
        // and loaded asynchronously, while the colour is painted by dispatchDraw whenever no
        // bitmap is present.
        if (slide != null) {
            if (!TextUtils.isEmpty(slide.BackgroundImage)) {
                String url = getResourceUrl(slide.BackgroundImage);
                if (!TextUtils.isEmpty(url)) {
                    // Glide delivers the drawable later on its callback, so the image appears on
                    // the first draw after postInvalidate, not during this call.
                    Glide.with(getContext())
                            .load(url)
                            .into(new SimpleTarget<Drawable>() {
                                @Override
                                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                    try {
                                        // A drawable that is not a BitmapDrawable makes this cast
                                        // throw; the empty catch then keeps the previous bgBitmap.
                                        BitmapDrawable bmp = (BitmapDrawable) resource;
                                        bgBitmap = bmp.getBitmap();
                                        postInvalidate();
                                    } catch (Exception e) {
                                    }
                                }
                            });
                }
            } else {
                if (!TextUtils.isEmpty(slide.BackgroundColor)) {
                }
            }
        }
    }

    /**
     * 根据图片名称查询Url
     */
    public String getResourceUrl(String name) {
        // Returns the url of the first entry whose name equals name exactly; it returns null when
        // the list is null or empty, when name is empty or when nothing matches, and it skips
        // entries that have an empty name.
        String url = null;
        try {
            if (resourceEntities != null && !resourceEntities.isEmpty()) {
                if (!TextUtils.isEmpty(name)) {
                    for (int i = 0; i < resourceEntities.size(); i++) {
                        ResourceEntity resourceBean = resourceEntities.get(i);
                        if (TextUtils.isEmpty(resourceBean.name))
                            continue;
                        if (resourceBean.name.equals(name)) {
                            url = resourceBean.url;
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
        return url;
    }


    /**
     * Set by isContainAudioListen from the serialized block groups; each flag stays false until
     * that method finds its matching name.
     */
    public boolean isContainConditionBlockTypeAudioProgressCheck;
    public boolean isContainConditionBlockTypeAudioFinishCheck;
    public boolean isContainAudioBlockPlayFromTimeToTime;

    /**
     * Serializes the whole group list with the shared Gson converter and sets each flag by a plain
     * substring search, so the name also counts when it appears inside any field value; if
     * serialization throws, all three flags keep their previous values.
     */
    protected void isContainAudioListen(List<Presentation.Slide.BlocksGroup> list) {
        try {
            String json = PPTJson.getGsonConverter().toJson(list);
            isContainConditionBlockTypeAudioProgressCheck = json.contains("ConditionBlockTypeAudioProgressCheck");
            isContainConditionBlockTypeAudioFinishCheck = json.contains("ConditionBlockTypeAudioFinishCheck");
            isContainAudioBlockPlayFromTimeToTime = json.contains("AudioBlockPlayFromTimeToTime");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //向底部出去，需要往顶部添加需要遮挡的高度
    public void setUpInNeedAddBottom(float value) {
        // value is an absolute y in pixels: on a 1920-pixel-tall view, value 300 keeps rows 0 to
        // 300 and clips the rest until cancelAnim.
        if (rectF != null) {
            isInit = false;
            rectF.left = 0;
            rectF.top = 0;
            rectF.right = getMeasuredWidth();
            rectF.bottom = value;
            postInvalidate();
        }
    }

    //向顶部出去，需要往顶部添加需要遮挡的高度
    public void setUpOutNeedAddTop(float value) {
        // Keeps rows from value down to the bottom edge, the same rectangle that
        // setBottomInNeedReduceTop builds.
        if (rectF != null) {
            isInit = false;
            rectF.left = 0;
            rectF.top = value;
            rectF.right = getMeasuredWidth();
            rectF.bottom = getMeasuredHeight();
            postInvalidate();
        }
    }

    //从底部进入，需要往上减少遮挡的高度
    public void setBottomInNeedReduceTop(float value) {
        if (rectF != null) {
            isInit = false;
            rectF.left = 0;
            rectF.top = value;
            rectF.right = getMeasuredWidth();
            rectF.bottom = getMeasuredHeight();
            postInvalidate();
        }
    }

    //从底部出去，需要往底部增加遮挡的高度
    public void setBottomOutNeedReduceBottom(float value) {
        // Same rectangle as setUpInNeedAddBottom: visible from the top edge down to value.
        if (rectF != null) {
            isInit = false;
            rectF.left = 0;
            rectF.top = 0;
            rectF.right = getMeasuredWidth();
            rectF.bottom = value;
            postInvalidate();
        }
    }

    //从左边进入，需要在右边添加除去需要增加的宽度的值
    public void setLeftInNeedAddRight(float value) {
        // value is an absolute x in pixels; columns 0 to value stay visible, as in
        // setRightOutNeedReduceRight.
        if (rectF != null) {
            isInit = false;
            rectF.left = 0;
            rectF.top = 0;
            rectF.right = value;
            rectF.bottom = getMeasuredHeight();
            postInvalidate();
        }
    }

    //从左边出去，需要在左边添加需要遮挡的宽度
    public void setLeftOutNeedAddLeft(float value) {
        // Visible from x = value to the right edge; setRightInNeedReduceLeft builds the same
        // rectangle.
        if (rectF != null) {
            isInit = false;
            rectF.left = value;
            rectF.top = 0;
            rectF.right = getMeasuredWidth();
            rectF.bottom = getMeasuredHeight();
            postInvalidate();
        }
    }

    //从右边进入，需要在左边添加除去需要增加的宽度的值
    public void setRightInNeedReduceLeft(float value) {
        if (rectF != null) {
            isInit = false;
            rectF.left = value;
            rectF.top = 0;
            rectF.right = getMeasuredWidth();
            rectF.bottom = getMeasuredHeight();
            postInvalidate();
        }
    }

    //从右边出去，需要在右边添加需要遮挡的宽度
    public void setRightOutNeedReduceRight(float value) {
        if (rectF != null) {
            isInit = false;
            rectF.left = 0;
            rectF.top = 0;
            rectF.right = value;
            rectF.bottom = getMeasuredHeight();
            postInvalidate();
        }
    }

    //左右展开，中间往两边展开
    public void setLeftRightSplitOpen(float progress) {
        if (rectF != null) {
            isInit = false;
            // progress is a half-width in pixels, not a fraction: on a 1000-pixel-wide view,
            // progress 200 keeps x 300 to 700, and progress 500 reveals the full width.
            rectF.left = (float) getMeasuredWidth() / 2 - progress;
            rectF.top = 0;
            rectF.right = (float) getMeasuredWidth() / 2 + progress;
            rectF.bottom = getMeasuredHeight();
            postInvalidate();
        }
    }

    //中心展开
    public void setLeftRightSplitCenterOpen(float progress) {
        // Here progress is a fraction from 0 to 1, and the rectangle is removed from the clip
        // rather than kept: width 1000 with progress 0.4 hides x 200 to 800, which leaves two
        // 200-pixel edge strips that widen as progress grows.
        if (diamondXorPath != null) {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            diamondXorPath.reset();
            diamondXorPath.moveTo(0 + ((float) width / 2) * progress, 0);
            diamondXorPath.lineTo(0 + ((float) width / 2) * progress, height);
            diamondXorPath.lineTo(width - ((float) width / 2) * progress, height);
            diamondXorPath.lineTo(width - ((float) width / 2) * progress, 0);
            diamondXorPath.close();
            postInvalidate();
        }
    }

    //上下展开，中间往两边展开
    public void setTopBottomSplitOpen(float progress) {
        if (rectF != null) {
            isInit = false;
            rectF.left = 0;
            // Vertical form of setLeftRightSplitOpen: progress is a half-height in pixels around
            // the middle row.
            rectF.top = (float) getMeasuredHeight() / 2 - progress;
            rectF.right = getMeasuredWidth();
            rectF.bottom = (float) getMeasuredHeight() / 2 + progress;
            postInvalidate();
        }
    }

    //中心展开
    public void setTopBottomSplitCenterOpen(float progress) {
        // Vertical form of setLeftRightSplitCenterOpen: height 600 with progress 0.5 hides rows
        // 150 to 450.
        if (diamondXorPath != null) {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            diamondXorPath.reset();
            diamondXorPath.moveTo(0, 0 + ((float) height / 2) * progress);
            diamondXorPath.lineTo(0, height - ((float) height / 2) * progress);
            diamondXorPath.lineTo(width, height - ((float) height / 2) * progress);
            diamondXorPath.lineTo(width, 0 + ((float) height / 2) * progress);
            diamondXorPath.close();
            postInvalidate();
        }
    }

    //左右收缩
    public void setLeftRightSplitClose(float progress) {
        if (rectF != null) {
            isInit = false;
            // progress is an inset in pixels from both sides: width 1000 with progress 300 keeps x
            // 300 to 700, and an inset of half the width leaves nothing visible.
            rectF.left = progress;
            rectF.top = 0;
            rectF.right = getMeasuredWidth() - progress;
            rectF.bottom = getMeasuredHeight();
            postInvalidate();
        }
    }

    public void setDelPath(Path path) {
    }

    //上下收缩
    public void setTopBottomSplitClose(float progress) {
        if (rectF != null) {
            isInit = false;
            rectF.left = 0;
            // Vertical form of setLeftRightSplitClose, insetting the top and bottom by progress
            // pixels.
            rectF.top = progress;
            rectF.right = getMeasuredWidth();
            rectF.bottom = getMeasuredHeight() - progress;
            postInvalidate();
        }
    }

    //百叶窗 向上展开
    public void setBlindsUpOpen(float progress) {
        if (path != null) {
            path.reset();
            for (int i = 0; i < blindsCount; i++) {
                float halfLeft = 0;
                // progress is in pixels, measured up from each strip's bottom edge: height 1200
                // gives 200-pixel strips, so progress 50 keeps y 150 to 200, 350 to 400 and so on
                // for all six strips.
                float halfTop = (float) getMeasuredHeight() / ((float) blindsCount * 1) * (i + 1) - progress;
                float halfRight = getMeasuredWidth();
                float halfBottom = (float) getMeasuredHeight() / ((float) blindsCount * 1) * (i + 1);
                path.addRect(halfLeft, halfTop, halfRight, halfBottom, Path.Direction.CW);
            }
            postInvalidate();
        }
    }

    //百叶窗 向左展开
    public void setBlindsLeftOpen(float progress) {
        if (path != null) {
            path.reset();
            for (int i = 0; i < blindsCount; i++) {
                // Horizontal form: each band grows leftward from its strip's right edge by
                // progress pixels.
                float halfLeft = (float) getMeasuredWidth() / ((float) blindsCount * 1) * (i + 1) - progress;
                float halfTop = 0;
                float halfRight = (float) getMeasuredWidth() / ((float) blindsCount * 1) * (i + 1);
                float halfBottom = getMeasuredHeight();
                path.addRect(halfLeft, halfTop, halfRight, halfBottom, Path.Direction.CW);
            }
            postInvalidate();
        }
    }

    //百叶窗 向上收缩
    public void setBlindsUpClose(float progress) {
        if (path != null) {
            path.reset();
            for (int i = 0; i < blindsCount; i++) {
                float halfLeft = 0;
                // Each visible band starts at its strip's top edge and grows downward by progress
                // pixels; once progress reaches the strip height, the bands together cover the
                // whole view.
                float halfTop = (float) getMeasuredHeight() / ((float) blindsCount * 1) * i;
                float halfRight = getMeasuredWidth();
                float halfBottom = (float) getMeasuredHeight() / ((float) blindsCount * 1) * i + progress;
                path.addRect(halfLeft, halfTop, halfRight, halfBottom, Path.Direction.CW);
            }
            postInvalidate();
        }
    }

    //百叶窗 向左收缩
    public void setBlindsLeftClose(float progress) {
        if (path != null) {
            path.reset();
            for (int i = 0; i < blindsCount; i++) {
                // Horizontal form: each band grows rightward from its strip's left edge.
                float halfLeft = (float) getMeasuredWidth() / ((float) blindsCount * 1) * i;
                float halfTop = 0;
                float halfRight = (float) getMeasuredWidth() / ((float) blindsCount * 1) * i + progress;
                float halfBottom = getMeasuredHeight();
                path.addRect(halfLeft, halfTop, halfRight, halfBottom, Path.Direction.CW);
            }
            postInvalidate();
        }
    }

    // 菱形朝中心缩放展开
    public void setDiamondInnerOpen(float progress) {
        // Removes a diamond centred in the view with half-diagonals W(1-p) and H(1-p). At progress
        // 0 its edges pass through the corners, so it hides everything; at 1 it collapses to the
        // centre. On a 1000x600 view at 0.5 the vertices are (500,0), (0,300), (500,600) and
        // (1000,300), so only the four corner triangles show.
        if (diamondXorPath != null) {
            int startX = getMeasuredWidth();
            int startY = getMeasuredHeight();
            diamondXorPath.reset();
            diamondXorPath.moveTo(startX / 2f, -startY / 2f + startY * progress);
            diamondXorPath.lineTo(-startX / 2f + startX * progress, startY / 2f);
            diamondXorPath.lineTo(startX / 2f, startY / 2f + startY - startY * progress);
            diamondXorPath.lineTo(+startX / 2f + startX - startX * progress, startY / 2f);
            diamondXorPath.close();
            postInvalidate();
        }
    }

    //菱形朝四周展开
    public void setDiamondOuterOpen(float progress) {
        // Keeps a diamond with half-diagonals W·p and H·p around the centre: nothing shows at 0,
        // and at progress 1 its edges reach the corners, so the full view is visible.
        if (path != null) {
            int startX = getMeasuredWidth();
            int startY = getMeasuredHeight();
            path.reset();
            path.moveTo(startX / 2f, startY / 2f - startY * progress);
            path.lineTo(-startX * progress + startX / 2f, startY / 2f);
            path.lineTo(startX / 2f, startY / 2f + startY * progress);
            path.lineTo(startX * progress + startX / 2f, startY / 2f);
            path.close();
            postInvalidate();
        }
    }

    //菱形朝中心收缩
    public void setDiamondInnerClose(float progress) {
        // Same vertices as setDiamondInnerOpen, but kept instead of removed: the whole view shows
        // at 0, and the visible diamond shrinks to the centre at 1.
        if (path != null) {
            int startX = getMeasuredWidth();
            int startY = getMeasuredHeight();
            path.reset();
            path.moveTo(startX / 2f, -startY / 2f + startY * progress);
            path.lineTo(-startX / 2f + startX * progress, startY / 2f);
            path.lineTo(startX / 2f, startY / 2f + startY - startY * progress);
            path.lineTo(+startX / 2f + startX - startX * progress, startY / 2f);
            path.close();
            postInvalidate();
        }
    }

    // 菱形朝四周收缩
    public void setDiamondOuterClose(float progress) {
        // Same vertices as setDiamondOuterOpen, but removed from the clip, so a hidden diamond
        // grows from the centre until it covers the view at progress 1.
        if (diamondXorPath != null) {
            int startX = getMeasuredWidth();
            int startY = getMeasuredHeight();
            diamondXorPath.reset();
            diamondXorPath.moveTo(startX / 2f, startY / 2f - startY * progress);
            diamondXorPath.lineTo(startX / 2f - startX * progress, startY / 2f);
            diamondXorPath.lineTo(startX / 2f, startY / 2f + startY * progress);
            diamondXorPath.lineTo(startX / 2f + startX * progress, startY / 2f);
            diamondXorPath.close();
            postInvalidate();
        }
    }

    //扇形以中心为原点顺时针开启
    public void setSectorClockwiseOpen(float progress) {
        if (path != null) {
            path.reset();
            int startX = getMeasuredWidth();
            int startY = getMeasuredHeight();
            // pp is the view's diagonal and serves as the radius of a square oval centred on the
            // view; it is twice the distance from the centre to any corner, so the arc lies
            // outside the view and only the wedge's straight edges decide what is clipped.
            float pp = (float) Math.sqrt((Math.pow(startX, 2) + Math.pow(startY, 2)));
            RectF oval = new RectF(startX / 2f - pp, startY / 2f - pp, startX + pp - startX / 2f, startY + pp - startY / 2f);
            // Canvas angles run clockwise from three o'clock, so 270 starts the wedge at twelve
            // o'clock; progress 0.25 keeps the quarter from twelve to three.
            float startAngle = 270;
            float sweepAngle = 360f * progress;
            path.addArc(oval, startAngle, sweepAngle);
            path.lineTo(startX / 2f, startY / 2f);
            path.close();
            postInvalidate();
        }
    }

    //扇形以中心为原点逆时针开启
    public void setSectorCounterClockwiseOpen(float progress) {
        if (diamondXorPath != null) {
            diamondXorPath.reset();
            int startX = getMeasuredWidth();
            int startY = getMeasuredHeight();
            float pp = (float) Math.sqrt((Math.pow(startX, 2) + Math.pow(startY, 2)));
            RectF oval = new RectF(startX / 2f - pp, startY / 2f - pp, startX + pp - startX / 2f, startY + pp - startY / 2f);
            float startAngle = 270;
            // Removes a clockwise wedge of 360 - 360·progress degrees starting at twelve, so the
            // visible part runs counterclockwise from twelve: progress 0.25 hides twelve round to
            // nine and shows nine to twelve.
            float sweepAngle = 360f * 0 - (360f * progress);
            diamondXorPath.addArc(oval, startAngle, 360f + sweepAngle);
            diamondXorPath.lineTo(startX / 2f, startY / 2f);
            diamondXorPath.close();
            postInvalidate();
        }
    }

    //扇形以中心为原点顺时针收缩
    public void setSectorClockwiseClose(float progress) {
        if (diamondXorPath != null) {
            diamondXorPath.reset();
            int startX = getMeasuredWidth();
            int startY = getMeasuredHeight();
            float pp = (float) Math.sqrt((Math.pow(startX, 2) + Math.pow(startY, 2)));
            RectF oval = new RectF(startX / 2f - pp, startY / 2f - pp, startX + pp - startX / 2f, startY + pp - startY / 2f);
            float startAngle = 270;
            // Removes a clockwise wedge of 360·progress degrees from twelve o'clock, so the hidden
            // sector sweeps clockwise across the view.
            float sweepAngle = 0 + (360f * progress);
            diamondXorPath.addArc(oval, startAngle, sweepAngle);
            diamondXorPath.lineTo(startX / 2f, startY / 2f);
            diamondXorPath.close();
            postInvalidate();
        }
    }

    //扇形以中心为原点逆时针收缩
    public void setSectorCounterClockwiseClose(float progress) {
        if (path != null) {
            path.reset();
            int startX = getMeasuredWidth();
            int startY = getMeasuredHeight();
            float pp = (float) Math.sqrt((Math.pow(startX, 2) + Math.pow(startY, 2)));
            RectF oval = new RectF(startX / 2f - pp, startY / 2f - pp, startX + pp - startX / 2f, startY + pp - startY / 2f);
            float startAngle = 270;
            // Keeps the clockwise wedge of 360 - 360·progress degrees from twelve, so the hidden
            // part grows counterclockwise from twelve as progress rises.
            float sweepAngle = 360f * 0 - (360f * progress);
            path.addArc(oval, startAngle, 360f + sweepAngle);
            path.lineTo(startX / 2f, startY / 2f);
            path.close();
            postInvalidate();
        }
    }

    //梳子横向展开
    public void setCombHorizontalOpen(float progress) {
        if (path != null) {
            int startX = getMeasuredWidth();
            int startY = getMeasuredHeight();
            path.reset();
            // Uses seven equal rows: even rows are revealed from the left edge out to W·progress
            // and odd rows from the right edge, so the rows interlock. On a 700-pixel-wide view at
            // 0.5, rows 0, 2, 4 and 6 keep x 0 to 350, and rows 1, 3 and 5 keep x 350 to 700.
            int count = 7;
            for (int i = 0; i < count; i++) {
                if (i % 2 == 0) {
                    float left = 0;
                    float top = (float) startY / (count * 1) * (i);
                    float right = startX * progress;
                    float bottom = (float) startY / (count * 1) * (i + 1);
                    path.addRect(left, top, right, bottom, Path.Direction.CW);
                } else {
                    float left = startX - startX * progress;
                    float top = (float) startY / (count * 1) * (i);
                    float right = startX;
                    float bottom = (float) startY / (count * 1) * (i + 1);
                    path.addRect(left, top, right, bottom, Path.Direction.CW);
                }
            }
            postInvalidate();

        }
    }

    //梳子竖向展开
    public void setCombVerticalOpen(float progress) {
        if (path != null) {
            int startX = getMeasuredWidth();
            int startY = getMeasuredHeight();
            path.reset();
            // Uses ten equal columns: even columns grow up from the bottom edge and odd ones down
            // from the top, each by H·progress.
            int count = 10;
            for (int i = 0; i < count; i++) {
                if (i % 2 == 0) {
                    float left = (float) startX / (count * 1) * i;
                    float top = startY - startY * progress;
                    float right = (float) startX / (count * 1) * (i + 1);
                    float bottom = startY;
                    path.addRect(left, top, right, bottom, Path.Direction.CW);
                } else {
                    float left = (float) startX / (count * 1) * i;
                    float top = 0;
                    float right = (float) startX / (count * 1) * (i + 1);
                    float bottom = startY * progress;
                    path.addRect(left, top, right, bottom, Path.Direction.CW);
                }
            }
            postInvalidate();
        }
    }

    /**
     * Drops every clip: isInit disables the rectangle and both paths are emptied, so the next draw
     * shows the whole slide.
     */
    public void cancelAnim() {
        isInit = true;
        path.reset();
        diamondXorPath.reset();
        postInvalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Order matters: the rectangle and path both narrow the clip, and diamondXorPath is then
        // subtracted from the result, so one frame can combine a kept shape with a removed one.
        if (!isInit) {
            canvas.clipRect(rectF);
        }
        if (path != null) {
            if (!path.isEmpty()) {
                canvas.clipPath(path);
                // Resetting right after use means this path clips a single frame; a later draw is
                // not clipped by it unless a setter rebuilds it first.
                path.reset();
            }
        }
        if (diamondXorPath != null) {
            if (!diamondXorPath.isEmpty()) {
                // Hides the part of the clip built so far that lies inside the path.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    canvas.clipOutPath(diamondXorPath);
                } else {
                    canvas.clipPath(diamondXorPath, Region.Op.XOR);
                }
                diamondXorPath.reset();
            }
        }
        if (bgBitmap != null) {
            bitmapRect.left = 0;
            bitmapRect.top = 0;
            // The bitmap is stretched to the measured size whatever its aspect ratio, and it is
            // drawn inside the current clip, so it is revealed together with the children.
            bitmapRect.right = getMeasuredWidth();
            bitmapRect.bottom = getMeasuredHeight();
            canvas.drawBitmap(bgBitmap, null, bitmapRect, null);
        } else {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse; the
            // catch then leaves the background unpainted.
            if (!TextUtils.isEmpty(slide.BackgroundColor)) {
                try {
                    canvas.drawColor(Color.parseColor(slide.BackgroundColor));
                } catch (Exception e) {
                }
            }
        }
        // Children are drawn last, over the background and under the same clip.
        super.dispatchDraw(canvas);
    }

}
