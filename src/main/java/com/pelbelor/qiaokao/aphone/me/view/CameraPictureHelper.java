package com.pelbelor.qiaokao.aphone.me.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import zhl.common.utils.DensityUtil;

/**
 * Saves a camera picture to a file, for the membership card OCR.
 */
public class CameraPictureHelper {

    public static final String OCR_PICTURE_PATH = DensityUtil.getRootPath() + "/zhljjqkstu/ocr_card.jpg";

    /**
     * Decodes JPEG data, keeps the part inside crop (all of it when crop is null) and writes it
     * to path as JPEG. Returns false when the data can't be decoded or written.
     */
    public static boolean decodeAndSave(byte[] data, Rect crop, String path) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap == null) {
            return false;
        }
        if (crop != null) {
            bitmap = Bitmap.createBitmap(bitmap, crop.left, crop.top, crop.width(), crop.height());
        }
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        }
    }
}
