/*
 * Shrinks an image file and writes it as JPEG. A bounds-only decode reads the source size, and
 * calculateInSampleSize picks a power-of-two subsample. Density scaling then brings the decoded
 * width to the target before compression.
 */
package com.pelbelor.qiaokao.aphone.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCompressUtil {

    public static void compressImage(String srcFilePath, String destFilePath, int destWidth, int destHeight) {
        compressImageQuality(srcFilePath, destFilePath, destWidth, destHeight, 80);
    }

    public static void compressImageQuality(String srcFilePath, String destFilePath, int destWidth, int destHeight, int quality) {
        try {
            // 只解析图片边沿，获取宽高
            BitmapFactory.Options op = new BitmapFactory.Options();
            op.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(srcFilePath, op);

            // The target width is the shorter source side, capped by the larger requested side.
            // For example, a 4000x3000 source with 800x600 requested gives min(3000, 800) = 800.
            int minSideLength = Math.min(Math.min(op.outWidth, op.outHeight), Math.max(destHeight, destWidth));

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = calculateInSampleSize(op, minSideLength, minSideLength);
            options.inScaled = true;
            // The density ratio scales the subsampled width to exactly the target. A sample size
            // of 2 decodes 2000 pixels, and 2000 * 1600/4000 = 800, so the image comes out at
            // 800x600.
            options.inDensity = op.outWidth;
            options.inTargetDensity = minSideLength * options.inSampleSize;

            Bitmap b = BitmapFactory.decodeFile(srcFilePath, options);
            if (b == null) {
                // No stale output from an earlier call is left behind for the caller to read.
                new File(destFilePath).delete();
                return;
            }
            FileOutputStream os = new FileOutputStream(destFilePath);
            try {
                b.compress(Bitmap.CompressFormat.JPEG, quality, os);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    os.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Doubles the sample size while half of each source side, divided by it, still meets the
     * required side. When the source already fits, it returns 1. For 4000x3000 at 800: 1500/1
     * passes, so the size becomes 2; 1500/2 = 750 fails, so 2 is returned.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 源图片的高度和宽度
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            // 宽高各取一半
            final int heightRatio = height / 2;
            final int widthRatio = width / 2;
            // 选择宽和高中最小的比率作为inSampleSize的值，这样可以保证最终图片的宽和高
            // 一定都会大于等于目标的宽和高。
            while (heightRatio / inSampleSize >= reqHeight && widthRatio / inSampleSize >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
}
