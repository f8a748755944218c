/*
 * Draws a filled disc the width of the view and, once setAnim gives a non-zero progress, a stroked
 * check mark whose tip follows that progress. The progress is stored as an x coordinate in pixels,
 * so the mark grows from left to right as the value rises.
 */
package com.pelbelor.qiaokao.aphone.learn.videoplayer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.pelbelor.qiaokao.aphone.R;

public class DownloadFinishView extends View {
    private Path path;
    private Paint paint;
    private int color;
    private float progress;

    public DownloadFinishView(Context context) {
        this(context, null);
    }

    public DownloadFinishView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownloadFinishView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        path = new Path();

        color = ContextCompat.getColor(context,R.color.round_download_bg_color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        paint.setStrokeWidth(0.0f);
        paint.setAntiAlias(true);  //消除锯齿

        // The width is used for both axes, so the disc assumes a square view.
        canvas.drawCircle(width / 2.0f, width / 2.0f, width / 2.0f, paint);

        if(progress != 0){
            path.reset();
            paint.setStrokeWidth(10);
            paint.setStyle(Paint.Style.STROKE);
            // The mark is always drawn in the resource colour, not in the color field set through
            // setColor.
            paint.setColor(ContextCompat.getColor(getContext(),R.color.round_download_bg_color));
            float oldX = width * 0.2f;
            float oldY = width * 0.5f;
            path.moveTo(oldX, oldY);
            //对勾：moveTo(0.2,0.5) -> lineTo(0.425,0.725) -> 向右上延伸至 progress
            if(progress >= oldX && progress <= width * 0.425f){
                path.lineTo(progress,oldY + progress - oldX);
            }else{
                path.lineTo(   width * 0.425f,  width * 0.725f);
                path.lineTo(progress,width * 0.725f - progress + width * 0.425f);
            }
            canvas.drawPath(path,paint);
        }
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    public int getColor() {
        return color;
    }

    public void setAnim(float progress) {
        // Before layout getWidth() is 0, so the progress becomes 0 and no mark is drawn.
        this.progress = progress*getWidth();
        invalidate();
    }
}
