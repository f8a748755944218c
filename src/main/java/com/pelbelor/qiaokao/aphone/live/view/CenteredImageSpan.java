/*
 * Draws an inline image inside a run of text so that the image sits vertically centred in its
 * line. Every constructor passes straight to ImageSpan, so the drawable and its bounds come from
 * there. getSize reshapes the line's font metrics around the drawable's height so the line is
 * exactly as tall as the image. draw then shifts the canvas down by half the spare space, so the
 * image's middle meets the middle of the line box that layout passes in.
 */
package com.pelbelor.qiaokao.aphone.live.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CenteredImageSpan extends ImageSpan {


    public CenteredImageSpan(@NonNull Bitmap b) {
        super(b);
    }


    public CenteredImageSpan(@NonNull Bitmap b, int verticalAlignment) {
        super(b, verticalAlignment);
    }


    public CenteredImageSpan(@NonNull Context context, @NonNull Bitmap b) {
        super(context, b);
    }


    public CenteredImageSpan(@NonNull Context context, @NonNull Bitmap b, int verticalAlignment) {
        super(context, b, verticalAlignment);
    }


    public CenteredImageSpan(@NonNull Drawable d) {
        super(d);
    }


    public CenteredImageSpan(@NonNull Drawable d, int verticalAlignment) {
        super(d, verticalAlignment);
    }


    public CenteredImageSpan(@NonNull Drawable d, @NonNull String source) {
        super(d, source);
    }


    public CenteredImageSpan(@NonNull Drawable d, @NonNull String source, int verticalAlignment) {
        super(d, source, verticalAlignment);
    }


    public CenteredImageSpan(@NonNull Context context, @NonNull Uri uri) {
        super(context, uri);
    }


    public CenteredImageSpan(@NonNull Context context, @NonNull Uri uri, int verticalAlignment) {
        super(context, uri, verticalAlignment);
    }


    public CenteredImageSpan(@NonNull Context context, int resourceId) {
        super(context, resourceId);
    }


    public CenteredImageSpan(@NonNull Context context, int resourceId, int verticalAlignment) {
        super(context, resourceId, verticalAlignment);
    }


    /**
     * Sets the line's metrics from the drawable height and a quarter of the font height. For
     * example, with a font height of 40 and a drawable height of 60, centerY is 10, top is 20 and
     * bottom is 40. So ascent and top become -40 and descent and bottom become 20, and the line
     * spans 60, the drawable's height. Without an fm object, only the width is reported.
     */
    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end,
                       @Nullable Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;
            int centerY = fontHeight / 4;
            int top = drHeight / 2 - centerY;
            int bottom = drHeight / 2 + centerY;
            fm.ascent = -bottom;
            fm.top = -bottom;
            fm.bottom = top;
            fm.descent = top;
        }
        // The horizontal advance is bounds.right, which equals the drawable's width only when its
        // bounds start at left 0.
        return rect.right;
    }

    /**
     * Centres by moving the canvas origin. For example, with a line top of 0, a line bottom of 60
     * and a drawable whose bounds bottom is 40, the offset is 0 + (60 - 0 - 40) / 2 = 10. The x
     * position is used unchanged.
     */
    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, @NonNull Paint paint) {
        Drawable drawable = getDrawable();
        // save and restore bracket the translate, so the shifted origin does not leak into the
        // drawing of the text that follows.
        canvas.save();

        //重置绘制位置
        canvas.translate(x, top+(bottom - top -drawable.getBounds().bottom) / 2);
        drawable.draw(canvas);
        canvas.restore();
    }
}
