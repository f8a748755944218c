package com.pelbelor.qiaokao.aphone.common.util;

import android.content.Context;

import java.io.File;

/**
 * Empties cache folders.
 */
public final class CacheUtil {

    private CacheUtil() {
    }

    /**
     * Deletes the files in the folder; with recursive, its sub folders too. The folder stays.
     */
    public static void clearDirectory(Context context, String path, boolean recursive) {
        File[] files = new File(path).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                if (recursive) {
                    clearDirectory(context, file.getPath(), true);
                    file.delete();
                }
            } else {
                file.delete();
            }
        }
    }
}
