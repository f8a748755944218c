/*
 * Preview view built on the older android.hardware.Camera API: a SurfaceView child shows the
 * frames, start() and stop() open and release the first back-facing camera, and registered
 * Callback objects hear about opening, closing and each JPEG picture. Preview begins only once the
 * camera is open and the surface exists. For that reason start() and surfaceCreated each check the
 * other's state, so either may happen first. The flash choice is kept in a field and pushed to the
 * camera on open and on every setFlash.
 */
package com.pelbelor.qiaokao.aphone.assistant.view.camara;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 拍题相机预览：打开后置相机并预览，拍照后把 JPEG 数据交给回调。闪光灯 0 关、1 开、2 常亮。
 */
public class CameraView extends FrameLayout implements SurfaceHolder.Callback {

    public static final int FLASH_OFF = 0;
    public static final int FLASH_ON = 1;
    public static final int FLASH_TORCH = 2;

    private final SurfaceView surfaceView;
    /**
     * Listeners, notified in the order they were added.
     */
    private final List<Callback> callbacks = new ArrayList<>();
    private Camera camera;
    /**
     * True between surfaceCreated and surfaceDestroyed; start() uses it to decide whether preview
     * can begin at once.
     */
    private boolean surfaceReady;
    private int flash = FLASH_OFF;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Registering as the holder's callback is what lets surfaceCreated start preview for a
        // camera opened earlier.
        surfaceView.getHolder().addCallback(this);
    }

    public void addCallback(Callback callback) {
        callbacks.add(callback);
    }

    public void start() {
        // Already open: a second start() neither reopens the camera nor notifies the callbacks
        // again.
        if (camera != null) {
            return;
        }
        try {
            // Camera.open can throw, for example when the camera is busy or permission is missing;
            // that case falls through to the null check, and start() returns without notifying the
            // callbacks.
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            return;
        }
        // Flash is applied before preview, so a mode chosen while the camera was closed takes
        // effect on open.
        applyFlash();
        // If the surface does not exist yet, surfaceCreated starts the preview later.
        if (surfaceReady) {
            startPreview();
        }
        for (Callback callback : callbacks) {
            callback.onCameraOpened(this);
        }
    }

    public void stop() {
        if (camera == null) {
            return;
        }
        // Preview stops before release; clearing the field afterwards makes isCameraOpened report
        // false and lets start() open the camera again.
        camera.stopPreview();
        camera.release();
        camera = null;
        for (Callback callback : callbacks) {
            callback.onCameraClosed(this);
        }
    }

    public boolean isCameraOpened() {
        return camera != null;
    }

    public int getFlash() {
        return flash;
    }

    public void setFlash(int flash) {
        this.flash = flash;
        applyFlash();
    }

    public void takePicture() {
        if (camera == null) {
            return;
        }
        // The JPEG callback passes the raw bytes to every listener, then restarts preview, because
        // the camera stops previewing after a picture is taken.
        camera.takePicture(null, null, (data, cam) -> {
            for (Callback callback : callbacks) {
                callback.onPictureTaken(this, data);
            }
            cam.startPreview();
        });
    }

    private void applyFlash() {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        // Maps 2 to torch, 1 to on and any other value to off; for example setFlash(5) selects
        // off.
        String mode = flash == FLASH_TORCH ? Camera.Parameters.FLASH_MODE_TORCH
                : flash == FLASH_ON ? Camera.Parameters.FLASH_MODE_ON : Camera.Parameters.FLASH_MODE_OFF;
        List<String> modes = parameters.getSupportedFlashModes();
        // Devices without a flash return null here. An unsupported mode leaves the camera
        // parameters unchanged while the flash field keeps the requested value, so getFlash can
        // differ from what the hardware does.
        if (modes == null || !modes.contains(mode)) {
            return;
        }
        parameters.setFlashMode(mode);
        camera.setParameters(parameters);
    }

    private void startPreview() {
        // setPreviewDisplay can throw IOException; the error is only printed and preview stays
        // off.
        try {
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the flag is cleared; the camera stays open until stop() is called.
        surfaceReady = false;
    }

    /**
     * Hears the camera opening, closing and taking a picture.
     */
    public abstract static class Callback {
        /**
         * Empty defaults, so a subclass overrides only the events it needs.
         */
        public void onCameraOpened(CameraView cameraView) {
        }

        public void onCameraClosed(CameraView cameraView) {
        }

        public void onPictureTaken(CameraView cameraView, byte[] data) {
        }
    }
}
