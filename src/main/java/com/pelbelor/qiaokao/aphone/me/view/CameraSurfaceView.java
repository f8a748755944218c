/*
 * Shows a camera preview on its surface, opening the camera lazily when the surface is created and
 * stopping and releasing it when the surface is destroyed. On top of the preview it can draw a
 * white guide rectangle, which setDrawLine turns on or off.
 */
package com.pelbelor.qiaokao.aphone.me.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Camera preview for photographing a card; optionally draws a guide frame over the preview.
 */
public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    private Camera camera;
    private boolean drawLine = true;
    private final Paint linePaint = new Paint();

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
        linePaint.setColor(Color.WHITE);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(4);
        // SurfaceView skips onDraw by default, so without this line the guide frame is never
        // drawn.
        setWillNotDraw(false);
    }

    public Camera getCamera() {
        if (camera == null) {
            // Opens the first back-facing camera. The instance is kept so later calls share the
            // same camera until surfaceDestroyed releases it.
            camera = Camera.open();
        }
        return camera;
    }

    public void setDrawLine(boolean drawLine) {
        this.drawLine = drawLine;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawLine) {
            int w = getWidth(), h = getHeight();
            // The frame spans the middle 80% of the width and the middle half of the height; on a
            // 1080×1920 view it runs from (108, 480) to (972, 1440).
            canvas.drawRect(w / 10f, h / 4f, w * 9 / 10f, h * 3 / 4f, linePaint);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            getCamera().setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            // no camera or no preview: the picture button then has nothing to take
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            // Cleared so the next surfaceCreated opens a fresh camera through getCamera.
            camera = null;
        }
    }
}
