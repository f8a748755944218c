/*
 * Replays a recorded list of stroke points onto an offscreen bitmap that is scaled to fit inside
 * the view and centered, with a pencil or eraser cursor drawn at the pen position. Playback is a
 * chain of MSG_ADVANCE messages on the view's handler. Each message looks at the point at
 * pointIndex. If that point's timePoint is later than playedTime, the audio position pushed in
 * from outside, it waits the difference and checks again. Otherwise it draws or applies the point,
 * notifies the listener and moves on. Seeking rebuilds the bitmap from the start of the list, and
 * points can only be drawn once onSizeChanged has given the view a size.
 */
package com.pelbelor.tsdvideo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import com.pelbelor.tsdvideo.entity.TsdBezierPointEntity;

import java.util.List;

/**
 * display and play stroke points
 */
public class ZHLTrackView extends View {
    /**
     * Design size; updateScale doubles it, so point coordinates from 0 to twice these values map
     * onto the whole drawing area.
     */
    private int designWidth = 670;
    private int designHeight = 1191;
    private float scaleX;
    private float scaleY;
    private Paint strokePaint = new Paint();
    private Paint eraserPaint = new Paint();
    private Canvas bitmapCanvas = null;
    private Bitmap layerBitmap = null;
    /**
     * Index of the next point the advance message will dispatch; replayTo moves it to just after a
     * seek point.
     */
    private int pointIndex;
    /**
     * Last audio position in ms, set by setAudioPlayedTime; a point is applied only once its
     * timePoint is not later than this.
     */
    private long playedTime;
    // default pen color
    private int penColor = 0xff000000;
    /**
     * Path of the current stroke, begun by startStroke and extended by curveStroke; clear resets
     * it.
     */
    private Path path = new Path();
    private boolean pencilVisible;
    private boolean eraserVisible;
    /**
     * Pen position in bitmap pixels, before the view offset is added; it is also the control point
     * of the next curve segment.
     */
    private float lastX;
    private float lastY;
    private Bitmap pencilBitmap;
    private Bitmap eraserBitmap;
    /**
     * Half the eraser image size, used to center the eraser cursor on the pen position.
     */
    private int eraserHalfWidth;
    private int eraserHalfHeight;
    /**
     * Set by the last drawn point: true draws paths with eraserPaint and shows the eraser cursor
     * instead of the pencil.
     */
    private boolean eraserMode;
    private PointActionListener pointListener;

    private List<TsdBezierPointEntity> points;

    /* 跳转的点的索引 */
    private int seekIndex;
    /* 是否正在跳转 */
    private boolean seeking;
    private static final int MSG_ADVANCE = 10001;

    /**
     * Colours drawn in place of red, black and blue, used only once customColors has been set by
     * setColorReplacements.
     */
    private int replaceRed;
    private int replaceGray;
    private int replaceBlue;
    private boolean customColors;

    // Default pen colours.
    private final int defaultRed = 0xffff0000;
    private final int defaultGray = 0xff333333;
    private final int defaultBlue = 0xff1296db;

    // Colour values as stored in the point data, mapped to the default colours.
    private final long redArgb = 0xffff0000L;
    private final long blueArgb = 0xff1697dbL;
    private final long blackArgb = 0xff000000L;

    @SuppressWarnings("unused")
    private long lastColor;

    /**
     * Built with the default constructor, so it runs on the looper of the thread that creates the
     * view; MSG_ADVANCE carries no data and works only from pointIndex.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ADVANCE:
                    // A seek hides the cursors until the first advance message after it.
                    seeking = false;
                    if (pointIndex < getPointsSize()) {
                        TsdBezierPointEntity point = getPoint(pointIndex);
                        dispatchPoint(point, true);
                    } else {
                        // When every point has been dispatched no new message is sent, so the
                        // chain stops here and playedTime goes back to 0.
                        playedTime = 0;
                    }
                    break;
            }
        }

    };

    public ZHLTrackView(Context context) {
        this(context, null);
    }

    public ZHLTrackView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZHLTrackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);

        strokePaint.setColor(penColor);

        // Eraserpaint
        eraserPaint.setAlpha(0);
        // Alpha 0 with DST_IN multiplies the destination by the source alpha, so wherever the
        // eraser path is drawn the bitmap becomes transparent.
        eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        eraserPaint.setAntiAlias(true);
        eraserPaint.setStyle(Paint.Style.STROKE);
        eraserPaint.setDither(true);
        eraserPaint.setStrokeJoin(Paint.Join.ROUND);
        // The eraser width is a fixed 20 pixels; unlike the pen width it is not multiplied by the
        // scale.
        eraserPaint.setStrokeWidth(20);

        pencilBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.tsd_img_pencil);
        eraserBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.tsd_img_eraser);
        eraserHalfWidth = eraserBitmap.getWidth() / 2;
        eraserHalfHeight = eraserBitmap.getHeight() / 2;
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    /*
     * 当系统认为需要保存View的状态时被调用。
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("superState", super.onSaveInstanceState());
        return super.onSaveInstanceState();
    }

    /*
     * 当系统认为需要恢复View的状态时被调用。
     */
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
    }

    public void setPoints(List<TsdBezierPointEntity> points) {
        this.points = points;
    }

    /**
     * Does nothing before the layer exists. Resetting the path keeps the next curve from
     * continuing a stroke drawn before the clear.
     */
    public void clear() {
        if (bitmapCanvas != null) {
            path.reset();
            bitmapCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The layer is drawn at the centering offsets from updateScale. The pencil image's
        // top-left corner sits at the pen position, while the eraser image is centered on it.
        if (layerBitmap != null) {
            canvas.drawBitmap(layerBitmap, offsetX, offsetY, strokePaint);
        }
        // Both cursors stay hidden while seeking, that is between replayTo and the next advance
        // message.
        if (!eraserMode && pencilVisible && pencilBitmap != null && !seeking) {
            canvas.drawBitmap(pencilBitmap, lastX + offsetX, lastY + offsetY,
                    strokePaint);
        }

        if (eraserVisible && eraserMode && eraserBitmap != null && !seeking) {
            canvas.drawBitmap(eraserBitmap, lastX - eraserHalfWidth + offsetX, lastY
                    - eraserHalfHeight + offsetY, strokePaint);
        }
    }

    /**
     * Pixel size of the scaled drawing area, set by updateScale; it is zero until the view has a
     * size.
     */
    private int canvasWidth, canvasHeight;

    /**
     * Creates the bitmap lazily once updateScale has given a non-zero canvas size. It returns
     * false before that, so drawPoint drops points that arrive before layout.
     */
    private boolean ensureLayer() {
        if (layerBitmap == null) {
            if (canvasWidth > 0 && canvasHeight > 0) {
                layerBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight,
                        Bitmap.Config.ARGB_8888);
                bitmapCanvas = new Canvas(layerBitmap);
                bitmapCanvas.drawColor(0);
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Replaces the bitmap with a blank one of the current canvas size and recycles the previous
     * one, so strokes drawn before a resize are lost.
     */
    private void recreateLayer() {
        Bitmap old = layerBitmap;
        layerBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight,
                Bitmap.Config.ARGB_8888);
        if (old != null && old != layerBitmap && !old.isRecycled()) {
            old.recycle();
        }
        bitmapCanvas = new Canvas(layerBitmap);
        bitmapCanvas.drawColor(0);
    }

    /**
     * Assumes points is set and i is in range; the advance handler checks getPointsSize first.
     */
    private TsdBezierPointEntity getPoint(int i) {
        return points.get(i);
    }

    /**
     * Starts from the first point with playedTime 0. With no list set nothing happens, and an
     * empty list ends the chain on the first message.
     */
    public void startPlayback() {
        if (points == null) {
            return;
        }
        pointIndex = 0;
        playedTime = 0;
        handler.sendEmptyMessage(MSG_ADVANCE);
    }

    /**
     * Continues from pointIndex without resetting it, so after pausePlayback the point that was
     * being waited on is checked again.
     */
    public void resumePlayback() {
        handler.sendEmptyMessage(MSG_ADVANCE);
    }

    public void pausePlayback() {
        // Removing the pending message breaks the advance chain; nothing more is drawn until a new
        // MSG_ADVANCE is sent.
        handler.removeMessages(MSG_ADVANCE);
    }

    /**
     * 设置播放指针到达当前时间戳的画笔的最终状态,并更新bitmap
     */
    public void seekTo(long timePoint) {
        // replayTo leaves pointIndex just after the seek point, so the message sent next continues
        // playback from there.
        replayTo(timePoint);
        // bitmapCanvas还原到当前时间点
        handler.sendEmptyMessage(MSG_ADVANCE);
    }

    /**
     * Sets seeking, so the cursors stay hidden until the next advance message. With no points,
     * findPointIndex returns -1 and the drawing is only cleared.
     */
    private void replayTo(long timePoint) {
        seeking = true;
        // Cancelling first keeps a waiting advance message from drawing into the bitmap while it
        // is being rebuilt.
        cancelPending();
        seekIndex = findPointIndex(timePoint);
        clear();
        if (seekIndex == -1) {
            return;
        }
        if (seekIndex >= points.size()) {
            seekIndex = points.size() - 1;
        }
        // Only points with the target's pNO and showAnswerOrQuestion are replayed, in list order
        // and including action points. For example, a target with pNO 3 replays just the earlier
        // pNO 3 points on the same side.
        TsdBezierPointEntity lastPoint = points.get(seekIndex);
        for (int i = 0; i <= seekIndex; i++) {
            TsdBezierPointEntity point = points.get(i);
            if (point.pNO == lastPoint.pNO
                    && point.showAnswerOrQuestion == lastPoint.showAnswerOrQuestion) {
                applyPoint(point);
            }
        }
        if (pointListener != null) {
            // A seek to index 0 is reported as onClear rather than onPointAction.
            if (seekIndex == 0) {
                pointListener.onClear();
            } else {
                TsdBezierPointEntity point = points.get(seekIndex);
                pointListener.onPointAction(point);
            }
        }
        pointIndex = seekIndex;
        // At index 0 playedTime stays as it was, so the first point's delay is measured from that
        // value. A later seek point was reported above, so playback goes on after it.
        if (pointIndex > 0) {
            playedTime = points.get(pointIndex).timePoint;
            pointIndex++;
        }
    }

    /**
     * clear the drawing and notify the listener
     */
    public void resetDrawing() {
        // Unlike clear, this also notifies the listener; pointIndex and playedTime are left as
        // they are.
        clear();
        if (pointListener != null) {
            pointListener.onClear();
        }
    }

    /**
     * jump to timepoint position, but do not resume playback
     */
    public void jumpTo(long timePoint) {
        // No advance message follows, so seeking stays true and the cursors stay hidden until
        // playback is resumed or restarted.
        replayTo(timePoint);
    }

    public void cancelPending() {
        handler.removeMessages(MSG_ADVANCE);
    }

    public void recycleBitmaps() {
        // The pending advance is removed first so that no point is drawn into a bitmap after it is
        // recycled.
        handler.removeMessages(MSG_ADVANCE);
        if (layerBitmap != null && !layerBitmap.isRecycled()) {
            layerBitmap.recycle();
        }
        if (pencilBitmap != null && !pencilBitmap.isRecycled()) {
            pencilBitmap.recycle();
        }
        if (eraserBitmap != null && !eraserBitmap.isRecycled()) {
            eraserBitmap.recycle();
        }
    }

    private void applyPoint(TsdBezierPointEntity point) {
        // Action points (doAction) change the board state; all other points are drawn as strokes.
        if (point.doAction) {
            applyAction(point);
        } else {
            drawPoint(point);
        }
    }

    private void drawPoint(TsdBezierPointEntity point) {
        // A point with x or y at 0 or below is skipped entirely, with no mode change. Coordinates
        // are scaled, so with scale 0.5 a point at (400, 300) lands at (200, 150) on the bitmap,
        // before the view offset.
        if (point.x > 0 && point.y > 0) {
            if (!ensureLayer()) {
                return;
            }
            float x = point.x * scaleX;
            float y = point.y * scaleY;
            float w = point.strokeWidth;
            long c = point.color;
            // An eraser point keeps the width and colour of the last pen point; only the mode
            // changes.
            if (point.isEraser) {
                eraserMode = true;
            } else {
                eraserMode = false;
                strokePaint.setStrokeWidth(w * scaleX);
                strokePaint.setColor(mapColor(c));
            }
            // A pTag other than 0, 1 or 2 changes no path, but the mode set above and the
            // invalidate still apply.
            if (point.pTag == 0) {
                startStroke(x, y);
            } else if (point.pTag == 1) {
                // Cursors appear only while a stroke continues; a start point alone does not show
                // them.
                pencilVisible = true;
                eraserVisible = true;
                curveStroke(x, y);
            } else if (point.pTag == 2) {
                pencilVisible = false;
                eraserVisible = false;
                endStroke(x, y);
            }
            invalidate();
        }
    }

    private void applyAction(TsdBezierPointEntity point) {
        // Only one branch runs, in this priority: clearScreen, then switchAnswerAndQuestion above
        // 0, then pageTurning. An action point with none of these does nothing.
        if (point.clearScreen) {
            clear();
        } else if (point.switchAnswerAndQuestion > 0) {
            clear();
            if (pointListener != null) {
                pointListener.onSwitchAnswerQuestion(point);
            }
        } else if (point.pageTurning) {
            clear();
            if (pointListener != null) {
                pointListener.onPageTurning(point);
            }
            // After a page turn the bitmap is rebuilt from the earlier points that share this
            // point's pNO and showAnswerOrQuestion.
            replayBefore(point);
        }
    }

    /**
     * Filters by timePoint rather than index, so points with the same timePoint as the target are
     * not replayed. A matching earlier action point runs again, including its clear and listener
     * call, and a page-turning one replays its own earlier points.
     */
    private void replayBefore(TsdBezierPointEntity to) {
        for (TsdBezierPointEntity point : points) {
            if (point.timePoint < to.timePoint) {
                if (point.pNO == to.pNO
                        && point.showAnswerOrQuestion == to.showAnswerOrQuestion) {
                    applyPoint(point);
                }
            }
        }
    }

    private void dispatchPoint(TsdBezierPointEntity point, boolean advance) {
        // With advance true and the point still ahead, only a delayed message is sent, and the
        // same point is checked again when it fires. For example, timePoint 1300 with playedTime
        // 1000 waits 300 ms. Otherwise the point is applied and reported, and the next point is
        // tried at once, so points already due are drained in one burst.
        long diff = point.timePoint - playedTime;
        if (advance && diff > 0) {
            handler.sendEmptyMessageDelayed(MSG_ADVANCE, diff);
        } else {
            applyPoint(point);
            if (pointListener != null) {
                pointListener.onPointAction(point);
            }
            pointIndex++;
            handler.sendEmptyMessage(MSG_ADVANCE);
        }

    }

    private void startStroke(float x, float y) {
        // Starting a stroke drops the previous path, so later drawPath calls redraw only this
        // stroke.
        path.reset();
        lastX = x;
        lastY = y;
        path.moveTo(x, y);
        drawPath();
    }

    private void endStroke(float x, float y) {
        drawPath();
    }

    private void drawPath() {
        // Draws the whole path since the last startStroke each time, not only its newest segment.
        // bitmapCanvas must exist, which drawPoint ensures through ensureLayer.
        if (path != null) {
            if (eraserMode) {
                bitmapCanvas.drawPath(path, eraserPaint);
            } else {
                bitmapCanvas.drawPath(path, strokePaint);
            }
        }
    }

    private void curveStroke(float x, float y) {
        // quadratic curve with the previous point as control point,
        // ending at the midpoint between the previous and the current point
        float endWeightX = lastX;
        float endWeightY = lastY;

        // Example: previous point (10, 10) and new point (30, 20) add a curve with control point
        // (10, 10) ending at (20, 15).
        float cx = (x + endWeightX);
        float cy = (y + endWeightY);
        path.quadTo(endWeightX, endWeightY, cx / 2, cy / 2);
        lastX = x;
        lastY = y;
        drawPath();
    }

    private int mapColor(long color) {
        lastColor = color;

        if (customColors) {
            // The int constants are sign-extended when compared with the long, so defaultRed
            // equals only the long -65536, while redArgb equals 4294901760; either form maps to
            // replaceRed.
            if (color == defaultRed || color == redArgb) {
                return replaceRed;
            }
            if (color == defaultGray || color == blackArgb) {
                return replaceGray;
            }
            if (color == defaultBlue || color == blueArgb) {
                return replaceBlue;
            }
            return mapDefaultColor(color);
        }

        return mapDefaultColor(color);
    }

    /**
     * Maps the three stored colours to the defaults, so stored black is drawn as 0xff333333. Any
     * other value is cast to int, keeping its low 32 bits; 0xff00ff00L, for example, becomes the
     * int 0xff00ff00.
     */
    private int mapDefaultColor(long color) {
        if (color == blackArgb) {
            return defaultGray;
        }
        if (color == blueArgb) {
            return defaultBlue;
        }
        if (color == redArgb) {
            return defaultRed;
        }
        return (int) color;
    }

    public void setColorReplacements(int oldRed, int oldGray, int oldBlue) {
        // Once called, custom mapping stays on for this view. The parameters are the colours drawn
        // in place of red, black and blue.
        customColors = true;
        this.replaceRed = oldRed;
        this.replaceGray = oldGray;
        this.replaceBlue = oldBlue;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Every size change recomputes the scale and offsets, and a new canvas size recreates the
        // bitmap blank.
        updateScale(w, h);
    }

    private int getPointsSize() {
        return points == null ? 0 : points.size();
    }

    public void setAudioPlayedTime(long ms) {
        // The controller's progress timer calls this through ZHLVideoPlayer every 200 ms; it is
        // what lets delayed points become due.
        playedTime = ms;
    }

    /**
     * Returns the index just before the first later point whose time reaches the target. For times
     * [0,100,200]: target 150 gives 1, target 50 gives 0, and target 300 gives 2.
     */
    private int findPointIndex(long timePoint) {
        if (points == null || points.size() == 0) {
            return -1;
        }
        int size = points.size();
        for (int i = 0; i < size; i++) {
            int next = i + 1;
            // At the last index next would run past the end, so it falls back to i. A single-point
            // list therefore returns 0 for any target.
            if (next == size) {
                next--;// 最后一个不在此处判断，再回退一个，每次找的是下一个是否满足条件
            }
            TsdBezierPointEntity point = points.get(next);
            if (point.timePoint >= timePoint) {
                return i;
            }
        }
        return size - 1;
    }

    public void setPointActionListener(PointActionListener pointListener) {
        this.pointListener = pointListener;
    }

    public void setDesignSize(int designWidth, int designHeight) {
        this.designWidth = designWidth;
        this.designHeight = designHeight;
        // Uses the current view size, which is 0 before layout; onSizeChanged recomputes the scale
        // once the view is measured.
        updateScale(getWidth(), getHeight());
    }

    private int offsetX, offsetY;

    private void updateScale(int w, int h) {
        // Fits the doubled design size into w by h, keeping its aspect ratio, and centers it. With
        // the default 670 by 1191 design and a 1000 by 1191 view, the scale is min(1000/1340,
        // 1191/2382) = 0.5. That gives a 670 by 1191 canvas, offsetX (1000 - 670) / 2 = 165 and
        // offsetY 0.
        float doubleWidth = designWidth * 2.0F;
        float doubleHeight = designHeight * 2.0F;

        scaleX = Math.min(w / doubleWidth, h / doubleHeight);
        int before = canvasHeight;
        int beforeW = canvasWidth;

        scaleY = scaleX;
        canvasWidth = (int) (scaleX * doubleWidth);
        canvasHeight = (int) (scaleY * doubleHeight);
        offsetX = (w - canvasWidth) / 2;
        offsetY = (h - canvasHeight) / 2;

        // Only a changed canvas size recreates the bitmap; a change of offsets alone keeps the
        // drawing.
        if (before != canvasHeight || beforeW != canvasWidth) {
            recreateLayer();
        }
    }

    /**
     * onPointAction reports each dispatched point and the target of a later-index seek; onClear
     * reports resetDrawing and a seek to the first point.
     */
    public interface PointActionListener {

        void onPointAction(TsdBezierPointEntity data);

        void onPageTurning(TsdBezierPointEntity data);

        void onSwitchAnswerQuestion(TsdBezierPointEntity data);

        void onClear();

    }
}
