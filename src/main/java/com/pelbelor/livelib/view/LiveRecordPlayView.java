/*
 * Shows a page image with a pen trace stretched over it. Pages arrive through addPageBitmap,
 * possibly off the main thread, into sparse arrays keyed by page index. initPages binds the view
 * to one live, drops pages past the counts and supplies the bitmap the trace is painted into.
 * drawPoint picks the shown page and layer and paints segments into that bitmap, which onDraw lays
 * over the page.
 */
package com.pelbelor.livelib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import com.pelbelor.livelib.entity.LiveBezierPointEntity;

/**
 * A live room's board: the current page image (a question page, or with showAnswerOrQuestion its
 * answer page) under the teacher's pen trace, both scaled to the view.
 */
public class LiveRecordPlayView extends View {

    private final SparseArray<Bitmap> questionPages = new SparseArray<>();
    private final SparseArray<Bitmap> answerPages = new SparseArray<>();
    /**
     * Copied for every segment, so per-point colour, width and eraser mode never change this
     * paint.
     */
    private final Paint penPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect target = new Rect();
    /**
     * Stays 0 until initPages runs; while it is 0, addPageBitmap accepts pages of any live.
     */
    private long liveId;
    private Bitmap drawingBitmap;
    private Canvas drawingCanvas;
    private int pageNo;
    private boolean showAnswer;
    private boolean showPencil;
    /**
     * Previous point of the running stroke; null means the next point starts a new one.
     */
    private LiveBezierPointEntity lastPoint;

    public LiveRecordPlayView(Context context) {
        this(context, null);
    }

    public LiveRecordPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        penPaint.setStyle(Paint.Style.STROKE);
        penPaint.setStrokeCap(Paint.Cap.ROUND);
        penPaint.setColor(Color.RED);
    }

    /** Page index of the live liveId; answer pages are the second layer. May run off the main thread. */
    public synchronized void addPageBitmap(long liveId, Bitmap page, boolean answer, int index) {
        // Pages that arrive before initPages are kept: initPages clears them only when a different
        // live replaces a non-zero one.
        if (liveId == this.liveId || this.liveId == 0) {
            (answer ? answerPages : questionPages).put(index, page);
            // Uses postInvalidate because this may run off the main thread.
            postInvalidate();
        }
    }

    /** Starts the board of a live with its page counts and the bitmap the trace is drawn into. */
    public synchronized void initPages(long liveId, int questionCount, int answerCount, Bitmap drawing) {
        if (this.liveId != 0 && this.liveId != liveId) {
            questionPages.clear();
            answerPages.clear();
        }
        this.liveId = liveId;
        // Walks backwards because removeAt shifts later entries; with questionCount 3, keys 3 and
        // up go and keys 0 to 2 stay.
        for (int i = questionPages.size() - 1; i >= 0; i--) {
            if (questionPages.keyAt(i) >= questionCount) questionPages.removeAt(i);
        }
        for (int i = answerPages.size() - 1; i >= 0; i--) {
            if (answerPages.keyAt(i) >= answerCount) answerPages.removeAt(i);
        }
        drawingBitmap = drawing;
        // Canvas throws on an immutable bitmap, so the drawing bitmap must be mutable.
        drawingCanvas = new Canvas(drawing);
        invalidate();
    }

    public void setShowPencil(boolean showPencil) {
        this.showPencil = showPencil;
    }

    public void setPenColor(int color) {
        penPaint.setColor(color);
    }

    public void setPenSize(Integer size) {
        penPaint.setStrokeWidth(size);
    }

    /** A trace record: a page action, or a pen point joined to the one before it. */
    public void drawPoint(LiveBezierPointEntity point) {
        if (point.doAction) {
            if (point.clearScreen && drawingBitmap != null) {
                drawingBitmap.eraseColor(Color.TRANSPARENT);
            }
            pageNo = point.pNO;
            showAnswer = point.showAnswerOrQuestion;
            // Ends the stroke so the next pen point is not joined across the action.
            lastPoint = null;
        } else if (drawingCanvas != null && showPencil) {
            // A point from another page or layer switches the view to it and starts a fresh
            // stroke.
            if (point.pNO != pageNo || point.showAnswerOrQuestion != showAnswer) {
                pageNo = point.pNO;
                showAnswer = point.showAnswerOrQuestion;
                lastPoint = null;
            }
            Paint paint = new Paint(penPaint);
            paint.setColor(point.color);
            paint.setStrokeWidth(point.strokeWidth * 2);
            if (point.isEraser) {
                // CLEAR wipes the trace to transparent along the segment, showing the page
                // beneath.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            }
            // A stroke's first point draws a zero-length line, which the round cap turns into a
            // dot.
            LiveBezierPointEntity from = lastPoint == null ? point : lastPoint;
            drawingCanvas.drawLine(from.x, from.y, point.x, point.y, paint);
            lastPoint = point.force == 0 ? null : point;
        }
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both layers fill the whole view, without keeping the aspect ratio.
        target.set(0, 0, getWidth(), getHeight());
        Bitmap page = (showAnswer ? answerPages : questionPages).get(pageNo);
        if (page != null) {
            canvas.drawBitmap(page, null, target, bitmapPaint);
        }
        // Drawn after the page so the trace lies on top.
        if (drawingBitmap != null) {
            canvas.drawBitmap(drawingBitmap, null, target, bitmapPaint);
        }
    }
}
