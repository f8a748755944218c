/*
 * Draws an animated volume indicator on a transparent SurfaceView placed above the window: a
 * circular arc whose sweep follows the volume and, optionally, a tapered sine wave closed by a
 * filled lower half-circle. surfaceCreated starts a background thread that redraws about every 10
 * ms and eases the displayed volume toward a target over ten frames. The target comes from
 * setVolume or, at the end of each ten-frame step, from the attached VolumeSource.
 * surfaceDestroyed stops that loop and waits for the thread, so the drawing fields are shared
 * between the UI thread and the draw thread. Volume is treated as a 0 to 100 scale.
 */
package com.pelbelor.qiaokao.aphone.learn.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import zhl.common.utils.Logger;

/**
 * 进度条View
 *
 */
public class RecorderVisualizer extends SurfaceView implements
        SurfaceHolder.Callback {

    /**
     * 是否显示进度条
     */
    private boolean showProgress = true;

    /**
     * 是否显示波形
     */
    private boolean showWave = false;

    /**
     * 进度条是否是顺时针的，false逆
     */
    private boolean progressClockwise = false;

    // ** -------工具类------- */
    private SurfaceHolder surfaceHolder;

    /**
     * Replaced with a new Paint on every frame by drawProgress and drawWave.
     */
    private Paint paint;

    private Path wavePath;

    // **-------变量-------*/

    /**
     * 画波形的相位
     */
    private float wavePhase = 0;

    /**
     * 画进度条的进度
     */
    private float progressValue;

    /**
     * ** 当前声音分贝 *
     */
    private float currentVolume;

    /**
     * 上一次声音分贝
     */
    private float lastVolume = 0;

    /**
     * ** 当前要到达的声音分贝值 *
     */
    private float targetVolume;

    /**
     * 进度条颜色
     */
    private int progressColor = 0xFFFF0000;

    /**
     * 进度条轨道的宽度
     */
    private int progressLineWidth = 10;

    /**
     * 波形颜色
     */
    private int waveColor = 0xFF00FFFF;

    /**
     * 波形的线宽
     */
    private int waveLineWidth = 2;

    /**
     * 绘制线程是否运行标识
     */
    private volatile boolean running;

    /**
     * 画进度的时候所需的矩形
     */
    private RectF progressRect = new RectF();

    /**
     * 声音强度源
     */
    private VolumeSource volumeSource;

    /**
     * 完成一次变化的步骤，即当前声音到最终声音的过度次数。步骤越多变化越平滑
     */
    private int frameCounter;

    /**
     * ** 画图的线程 *
     */
    private Thread drawThread;
    /**
     * 背景
     */
    private Drawable background;

    /**
     * 背景资源ID
     */
    private int backgroundResId;

    /**
     * View顶部的间隔
     */
    private int intervalTop = 2;

    /**
     * View底部的间隔
     */
    private int intervalBottom = 2;

    /**
     * View左侧的间隔
     */
    private int intervalLeft = 2;

    /**
     * View右侧的间隔
     */
    private int intervalRight = 2;

    public RecorderVisualizer(Context context) {
        super(context);
        init(context);
    }

    public RecorderVisualizer(Context context, AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public RecorderVisualizer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // 置于SurfaceView置于最顶层,即在Activity的最顶层
        SurfaceView surfaceView = this;
        // Placing the surface on top with a transparent pixel format lets the cleared canvas show
        // the views beneath it.
        surfaceView.setZOrderOnTop(true);
        surfaceHolder = getHolder();
        // 设置surfaceView背景透明
        surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
        // Registering this view as the callback ties the start and stop of the draw thread to the
        // surface's lifetime.
        surfaceHolder.addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Logger.log("SurfaceHolder", "surfaceCreated");
        // Each new surface starts from silence, so the first transition eases up from 0.
        lastVolume = 0;
        targetVolume = 0;
        currentVolume = 0;
        // 开启绘制线程
        running = true;
        drawThread = new Thread(new Runnable() {

            @Override
            public void run() {
                // 绘制线程运行函数
                try {
                    synchronized (this) {
                        frameCounter = 0;
                        while (running) {
                            // Linear interpolation across ten frames: with lastVolume 20,
                            // targetVolume 60 and frameCounter 5, currentVolume is 20 + 5 * 40 /
                            // 10 = 40.
                            currentVolume = lastVolume + frameCounter
                                    * (targetVolume - lastVolume) / 10.0F;
                            // lockCanvas can return null; that frame is then skipped, but the
                            // counter still advances.
                            Canvas canvas = surfaceHolder.lockCanvas();
                            if (canvas != null) {
                                // Clearing to transparent with PorterDuff CLEAR removes the
                                // previous frame before the layers are drawn again.
                                canvas.drawColor(Color.TRANSPARENT,
                                        PorterDuff.Mode.CLEAR);
                                //绘制背景
                                if (background != null) {
                                    // The background sits inside the progress ring, inset by the
                                    // ring width plus the per-side interval. It is drawn first, so
                                    // the arc and the wave paint over it.
                                    background.setBounds(progressLineWidth + intervalLeft,
                                            progressLineWidth + intervalTop,
                                            getWidth() - progressLineWidth - intervalRight,
                                            getHeight() - progressLineWidth - intervalBottom);
                                    background.draw(canvas);
                                }
                                drawProgress(canvas);
                                drawWave(canvas);
                                surfaceHolder.unlockCanvasAndPost(canvas);
                            }
                            frameCounter++;
                            // After ten frames the transition is complete: the reached value
                            // becomes the new start, and the source, if any, supplies the next
                            // target. Without a source the value holds until setVolume is called.
                            if (frameCounter >= 10) {
                                lastVolume = targetVolume;

                                if (volumeSource != null)
                                    targetVolume = (float) volumeSource
                                            .getVolume();
                                frameCounter = 0;
                            }
                            // Each frame takes about 10 ms of pause plus drawing time, so one
                            // ten-frame transition lasts somewhat over 100 ms.
                            SystemClock.sleep(10);
                        } // while
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        drawThread.start();
    }


    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Logger.log("SurfaceHolder", "surfaceChanged");
    }


    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Logger.log("SurfaceHolder", "surfaceDestroyed");
        synchronized (this) {
            // running is volatile, so the loop sees false at its next check.
            running = false;
        }
        try {
            // Waiting for the thread keeps it from touching the surface after this callback
            // returns. An interrupt during the wait is flagged again on the current thread.
            drawThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * 设置背景，背景的层次也在进度条的下一层
     *
     * @param ResId 背景资源ID
     */
    public void setBackgroudnResource(int ResId) {

        // The same id as before means the drawable is already loaded, so loading it again is
        // skipped.
        if (backgroundResId == ResId) {
            return;
        }
        backgroundResId = ResId;
        background = getResources().getDrawable(backgroundResId);

    }

    /**
     * 画进度条
     */
    protected void drawProgress(Canvas canvas) {
        if (showProgress) {

            // Insetting by half the stroke width keeps the whole stroke inside the view bounds.
            progressRect.left = progressLineWidth / 2;
            progressRect.top = progressLineWidth / 2;
            progressRect.right = getWidth() - progressLineWidth / 2;
            progressRect.bottom = getHeight() - progressLineWidth / 2;
            // Volume 0 to 100 maps to a fraction of the full circle: currentVolume 25 gives 0.25,
            // a 90-degree sweep.
            progressValue = currentVolume / 100;
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(progressLineWidth);
            paint.setColor(progressColor);
            if (progressClockwise) {
                // Start angle -90 is the top of the oval; a positive sweep runs clockwise and a
                // negative one counterclockwise.
                canvas.drawArc(progressRect, -90, progressValue * 360, false,
                        paint);
            } else {
                canvas.drawArc(progressRect, -90, -progressValue * 360, false,
                        paint);
            }

        }

    }

    /**
     * 画波形
     */
    protected void drawWave(Canvas canvas) {
        if (showWave) {

            wavePath = new Path();
            wavePath.reset();
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(waveLineWidth);
            paint.setColor(waveColor);
            wavePath.moveTo(0, getHeight() / 2);
            // The peak displacement reaches half the view height at volume 100.
            float amplitude = currentVolume / 100 * getHeight() / 2;
            float waveWidth = (getWidth() - progressLineWidth) * 1.0f;
            for (int x = progressLineWidth; x < waveWidth; x += 2) {
                float halfWidth = waveWidth / 2;
                // The factor 1 - ((x - half) / half)^4 is 1 at the centre and falls to 0 at the
                // ends, which tapers the wave. With waveWidth 190 (half 95), x = 10 gives about 1
                // - 0.64 = 0.36. The sine term scrolls as wavePhase changes.
                float y = (float) ((1 - (float) Math.pow(
                        1 / halfWidth * (x - halfWidth),
                        4)) * amplitude
                        * Math.sin((x * 30) / (waveWidth * Math.PI)
                        + wavePhase) + getHeight() / 2);
                if (x == progressLineWidth) {
                    wavePath.moveTo(x, y);
                } else {
                    wavePath.lineTo(x, y);
                }
            }
            paint.setAlpha(100);
            paint.setStrokeWidth(waveLineWidth);
            progressRect.left = progressLineWidth;
            progressRect.top = progressLineWidth;
            progressRect.right = getWidth() - progressLineWidth;
            progressRect.bottom = getHeight() - progressLineWidth;
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            // Appending the lower half of the inset oval (0 to 180 degrees, through the bottom)
            // closes the shape, which FILL_AND_STROKE then fills at alpha 100.
            wavePath.arcTo(progressRect, 0, 180);
            canvas.drawPath(wavePath, paint);
            // Shifting the phase by 0.15 each frame makes the wave move from one frame to the
            // next.
            wavePhase -= 0.15f;
        }

    }

    /**
     * 设置声音的的原
     *
     * @param source 声音强度源
     */
    public void setGerVolume(VolumeSource source) {
        volumeSource = source;
    }

    /**
     * 设置进度值
     */
    public void setProgress(float per) {
        // Sets the displayed value directly. The draw loop recomputes currentVolume from
        // lastVolume and targetVolume on every frame, so this value lasts only until the next
        // frame runs.
        progressValue = per;
        currentVolume = per;
    }

    /**
     * 设置进度条进度轨道的颜色
     */
    public void setmProgressColor(int color) {
        progressColor = color;
    }

    /**
     * 设置进度条进度轨道的宽度
     */
    public void setmProgressLineWidth(int width) {
        progressLineWidth = width;
    }

    /**
     * 设置进度条进度轨道的宽度,输入的是SP值
     */
    public void setmProgressLineWidthSP(int widthSP) {
        // Multiplies by the display density and truncates toward zero.
        progressLineWidth = (int) (widthSP * getResources().getDisplayMetrics().density);
    }

    /**
     * 设置波形颜色
     */
    public void setmVisulizerColor(int color) {
        waveColor = color;
    }

    /**
     * 设置波形轨道的宽度
     */
    public void setmVisulizerLineWidth(int width) {
        waveLineWidth = width;
    }

    /**
     * 设置是否显示进度条
     */
    public void setShowProgress(boolean isshow) {
        showProgress = isshow;
    }

    /**
     * 设置音量
     */
    public void setVolume(int volume) {
        // Restarts the transition, moving from the previous target toward the new one and
        // beginning at frame 0.
        lastVolume = targetVolume;
        targetVolume = volume;
        frameCounter = 0;
    }

    /**
     * 设置进度条是否顺时针旋转
     *
     * @param isClockwise
     */
    public void setProgressClockwise(Boolean isClockwise) {
        progressClockwise = isClockwise;
    }

    public void reset() {
        // frameCounter is left as it is. With all three values at 0, the display stays at 0 until
        // setVolume or the VolumeSource supplies a new target.
        targetVolume = 0;
        lastVolume = 0;
        currentVolume = 0;
    }

    /**
     * 设置边框间隔
     *
     * @param px
     */
    public void setIntervalPX(int px) {
        // These intervals only inset the background drawable; the arc and the wave ignore them.
        this.intervalLeft = px;
        intervalRight = px;
        intervalBottom = px;
        intervalTop = px;

    }

    /**
     * 设置边框间隔
     *
     * @param top
     * @param left
     * @param right
     * @param bottom
     */
    public void setIntervalRect(int left, int top, int right, int bottom) {
        this.intervalLeft = left;
        this.intervalRight = right;
        this.intervalBottom = bottom;
        this.intervalTop = top;

    }

    /**
     * 设置边框间隔(输入是DP单位)
     *
     * @param top
     * @param left
     * @param right
     * @param bottom
     */
    public void setIntervalRectDP(int left, int top, int right, int bottom) {

        double density = getResources().getDisplayMetrics().density;
        // Each side is converted separately by the display density and truncated.
        this.intervalLeft = (int) (left * density);
        this.intervalRight = (int) (right * density);
        this.intervalBottom = (int) (bottom * density);
        this.intervalTop = (int) (top * density);

    }

    /**
     * 设置边框间隔(输入是DP单位)
     *
     * @param intervalDP
     */
    public void setIntervalDP(int intervalDP) {
        int intervalPX = (int) (intervalDP * getResources().getDisplayMetrics().density);
        this.intervalLeft = intervalPX;
        this.intervalRight = intervalPX;
        this.intervalBottom = intervalPX;
        this.intervalTop = intervalPX;

    }

    /**
     * 获取声音大小
     */
    public interface VolumeSource {
        /**
         * Polled on the draw thread once per ten-frame step; the returned value is used on the 0
         * to 100 scale.
         */
        double getVolume();
    }
}
