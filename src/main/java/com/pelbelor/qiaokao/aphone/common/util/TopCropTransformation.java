/*
 * A Glide bitmap transformation that scales an image to the requested width and keeps its top
 * edge, so any extra height is cut off at the bottom. transform delegates to cropTop, which takes
 * the output bitmap from the pool and draws the scaled source into it under a lock that is real
 * only on the listed device models. equals, hashCode and updateDiskCacheKey make every instance
 * interchangeable for Glide's memory and disk caches.
 */
package com.pelbelor.qiaokao.aphone.common.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Build;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class TopCropTransformation extends BitmapTransformation {
    public static final int PAINT_FLAGS = 6;
    private static final Paint paint = new Paint(6);
    // Device models that get a real lock while drawing; all others use a no-op lock
    private final Set<String> lockedModels = new HashSet<>(Arrays.asList("XT1085", "XT1092", "XT1093", "XT1094", "XT1095",
            "XT1096", "XT1097", "XT1098", "XT1031", "XT1028", "XT937C", "XT1032", "XT1008", "XT1033", "XT1035",
            "XT1034", "XT939G", "XT1039", "XT1040", "XT1042", "XT1045", "XT1063", "XT1064", "XT1068", "XT1069",
            "XT1072", "XT1077", "XT1078", "XT1079"));
    private final Lock bitmapLock = this.lockedModels.contains(Build.MODEL) ? new ReentrantLock() : new NoOpLock();
    /**
     * Feeds both hashCode and the disk cache key, so changing it invalidates results cached
     * earlier.
     */
    private final String idString = "com.bumptech.glide.load.resource.bitmap.TopCrop";
    private final byte[] idBytes;

    public TopCropTransformation() {
        idBytes = idString.getBytes(CHARSET);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return this.cropTop(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public boolean equals(Object o) {
        // Any two instances are equal because the transformation has no parameters.
        return o instanceof TopCropTransformation;
    }

    @Override
    public int hashCode() {
        return idString.hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(idBytes);
    }

    public Bitmap cropTop(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // Returns the input itself only when both dimensions already match; any other size is
        // redrawn.
        if (width == outWidth && height == outHeight) {
            return toTransform;
        }

        Matrix m = new Matrix();
        // Only the width ratio is used: a 200x400 source into 100x100 gives scale 0.5 and a
        // 100x200 drawing, so the top 100 rows are kept. If the scaled height is below outHeight,
        // the lower part of the result is not drawn over.
        float scale = (float) outWidth / (float) width;
        m.setScale(scale, scale);
        // (int) 0.5F truncates to 0, so the translation is (0, 0) and the image stays anchored at
        // the top-left corner.
        m.postTranslate((float) ((int) 0.5F + 0), (float) ((int) 0.5F + 0));

        Bitmap.Config safeConfig = getSafeConfig(toTransform);
        Bitmap result = pool.get(outWidth, outHeight, safeConfig);
        // Copies the source's alpha setting onto the pooled bitmap before drawing.
        TransformationUtils.setAlpha(toTransform, result);
        this.drawWithLock(toTransform, result, m);

        return result;
    }

    private Bitmap.Config getSafeConfig(@NonNull Bitmap bitmap) {
        // getConfig can return null, in which case ARGB_8888 is used for the pooled bitmap.
        return bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
    }

    private void drawWithLock(@NonNull Bitmap toTransform, @NonNull Bitmap result, Matrix m) {
        this.bitmapLock.lock();

        try {
            Canvas canvas = new Canvas(result);
            canvas.drawBitmap(toTransform, m, paint);
            // Detaching the canvas from result before unlocking keeps all drawing inside the
            // locked section.
            this.recycleCanvas(canvas);
        } finally {
            this.bitmapLock.unlock();
        }

    }

    private static void recycleCanvas(Canvas canvas) {
        canvas.setBitmap(null);
    }

    /**
     * Used on all models outside the list: lock and unlock do nothing, tryLock always succeeds,
     * and newCondition throws, so it must never be used for waiting.
     */
    private static final class NoOpLock implements Lock {
        NoOpLock() {
        }

        @Override
        public void lock() {
        }

        @Override
        public void lockInterruptibly() {
        }

        @Override
        public boolean tryLock() {
            return true;
        }

        @Override
        public boolean tryLock(long time, @NonNull TimeUnit unit) {
            return true;
        }

        @Override
        public void unlock() {
        }

        @Override
        @NonNull
        public Condition newCondition() {
            throw new UnsupportedOperationException("Should not be called");
        }
    }
}
