/*
 * Draws a supplied bitmap at a movable point, and a caller can reposition it in three ways.
 * setDragPoint sets both the anchor (initX, initY) and the drawn position. updateDragPoint places
 * the bitmap at an offset from that anchor, while resetDragPoint moves it relative to where it is
 * now. Nothing is drawn until one of the refreshing calls sets isInvalidate, and a bitmap must
 * also be set for onDraw to draw anything.
 */
package com.pelbelor.courseware;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

/**
 * description: 自定义拖拽子view
 */
public class DragChildView extends View {
    //图片
    private Bitmap mCacheBitmap;
    //画笔
    private Paint mPaint;
    //拖拽的坐标
    private PointF dragPointF;
    //图片宽高
    private float mWidth, mHeight;
    /**
     * Only ever set to true in this class, so once any refreshing call has run, every later redraw
     * paints the bitmap.
     */
    private boolean isInvalidate; //刷新View

    //初始坐标
    public float initX;
    /**
     * Anchor for updateDragPoint; only setDragPoint changes it, and resetDragPoint leaves it
     * alone.
     */
    public float initY;

    public DragChildView(Context context) {
        super(context);

        init();
    }

    public DragChildView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public DragChildView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public DragChildView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        init();
    }

    private void init(){
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setColor(Color.RED);

        dragPointF = new PointF();
    }

    /**
     * 设置图片
     * @param bitmap
     */
    public void setCacheBitmap(Bitmap bitmap){
        // Stores the bitmap and its size without redrawing; bitmap must be non-null because its
        // width and height are read.
        this.mCacheBitmap = bitmap;

        this.mWidth = bitmap.getWidth();
        this.mHeight = bitmap.getHeight();
    }

    public void setCacheBitmapImmediately(Bitmap bitmap){
        this.mCacheBitmap = bitmap;

        this.mWidth = bitmap.getWidth();
        this.mHeight = bitmap.getHeight();

        this.isInvalidate = true;
        invalidate();
    }

    /**
     * 设置拖拽的位置
     * 这里增加一个选项，是设置完成之后立即刷新，还是后面手动刷新
     * @param x
     * @param y
     * @param isInv
     */
    public void setDragPoint(float x, float y, boolean isInv){
        this.initX = x;
        this.initY = y;
        dragPointF.set(x, y);

        if(isInv){
            isInvalidate = true;
            invalidate();
        }
    }

    public void resetDragPoint(float diffX, float diffY, boolean isInv){
        dragPointF.set(dragPointF.x + diffX, dragPointF.y + diffY);

        if(isInv){
            isInvalidate = true;
            invalidate();
        }
    }

    public void updateDragPoint(float x, float y, boolean isInv){
        // Offsets are taken from the anchor and do not add up: after setDragPoint(10, 20), two
        // calls to updateDragPoint(5, 5) both give (15, 25), while two calls to resetDragPoint(5,
        // 5) give (20, 30).
        dragPointF.set(initX + x, initY + y);

        if(isInv){
            isInvalidate = true;
            invalidate();
        }
    }

    public PointF getDragPointF(){
        // Returns the live point, not a copy, so changing it moves the bitmap on the next draw.
        return dragPointF;
    }

    public float getmWidth(){
        return mWidth;
    }

    public float getmHeight(){
        return mHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            if(mCacheBitmap != null && isInvalidate){
                // The point is the bitmap's top-left corner and the bitmap is drawn unscaled;
                // callers can use getmWidth and getmHeight to find its extent.
                canvas.drawBitmap(mCacheBitmap, dragPointF.x, dragPointF.y, mPaint);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
