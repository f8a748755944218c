package com.pelbelor.qiaokao.aphone.learn.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.pelbelor.qiaokao.aphone.common.entity.UserEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import zhl.common.utils.DensityUtil;

/**
 * Path, size and display helpers of the picture-book screens.
 */
public class PathUtils {

    public static String getRootPath() {
        return DensityUtil.getRootPath();
    }

    /**
     * The text before the last separator: ("/a/b/c.mp3", "/") gives "/a/b". Without the separator
     * the text is returned whole.
     */
    public static String substringBeforeLast(String text, String separator) {
        if (text == null) {
            return null;
        }
        int index = text.lastIndexOf(separator);
        return index < 0 ? text : text.substring(0, index);
    }

    /**
     * The folder that holds the file at path.
     */
    public static String getDirectory(String path, String separator) {
        return substringBeforeLast(path, separator);
    }

    /**
     * The folder that holds the file at path, which sibling file names are joined to.
     */
    public static String joinPath(String path, String separator) {
        return substringBeforeLast(path, separator);
    }

    public static String getDisplayName(UserEntity user) {
        if (user == null) {
            return "";
        }
        return !TextUtils.isEmpty(user.real_name) ? user.real_name : user.name;
    }

    public static int dpToPx(Context context, int dp) {
        return DensityUtil.dpToPx(context, dp);
    }

    public static int spToPx(Context context, float sp) {
        return DensityUtil.sp2px(context, sp);
    }

    public static int getScreenWidth(Context context) {
        return DensityUtil.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return DensityUtil.getScreenHeight(context);
    }

    public static void showToast(Context context, String message) {
        DensityUtil.showToast(context, message);
    }

    /**
     * Writes the bitmap as share_image_<index>.png into the cache folder and returns its path, or
     * null when it can't be written.
     */
    public static String saveBitmap(Bitmap bitmap, int index) {
        File file = new File(DensityUtil.getCachePath(), "share_image_" + index + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }
}
