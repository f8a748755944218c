package com.pelbelor.tsdvideo.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;

import com.pelbelor.tsdvideo.entity.RspSkin;

public class BitmapUtils {

    /**
     * Decodes a page image and cuts out the printed area: it starts at the calibration point and
     * is twice the print size, the same content size the player lays out. The cut is clamped to
     * the image; without a print size the whole image is returned. Null when the file can't be
     * decoded.
     */
    public static Bitmap loadCalibratedBitmap(String path, int calibrateX, int calibrateY, int printWidth, int printHeight) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null || printWidth <= 0 || printHeight <= 0) {
            return bitmap;
        }
        int x = Math.max(0, Math.min(calibrateX, bitmap.getWidth() - 1));
        int y = Math.max(0, Math.min(calibrateY, bitmap.getHeight() - 1));
        int w = Math.min(printWidth * 2, bitmap.getWidth() - x);
        int h = Math.min(printHeight * 2, bitmap.getHeight() - y);
        if (x == 0 && y == 0 && w == bitmap.getWidth() && h == bitmap.getHeight()) {
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap, x, y, w, h);
    }

    /**
     * Recolours a page for a skin: the paper (near-white pixels) becomes transparent so that the
     * skin's background shows, and the print's grey levels, dark to light, take the skin's five
     * similar colours. A colour the skin leaves empty keeps the original pixel.
     */
    public static Bitmap applySkin(Bitmap source, RspSkin skin) {
        if (source == null || skin == null) {
            return source;
        }
        String[] similar = {skin.similar1_color_rgb, skin.similar2_color_rgb, skin.similar3_color_rgb,
                skin.similar4_color_rgb, skin.similar5_color_rgb};
        int[] colors = new int[similar.length];
        boolean[] set = new boolean[similar.length];
        for (int i = 0; i < similar.length; i++) {
            if (!TextUtils.isEmpty(similar[i])) {
                colors[i] = Color.parseColor(similar[i]);
                set[i] = true;
            }
        }
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int level = (Color.red(p) * 299 + Color.green(p) * 587 + Color.blue(p) * 114) / 1000;
            if (level > 230) {
                pixels[i] = Color.TRANSPARENT;
            } else {
                int bucket = Math.min(similar.length - 1, level * similar.length / 231);
                if (set[bucket]) {
                    pixels[i] = (colors[bucket] & 0x00FFFFFF) | (p & 0xFF000000);
                }
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
