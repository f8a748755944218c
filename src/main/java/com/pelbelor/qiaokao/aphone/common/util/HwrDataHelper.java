package com.pelbelor.qiaokao.aphone.common.util;

import android.content.Context;

import java.io.File;

/**
 * The handwriting engine's data folder, made before the engine starts with it.
 */
public final class HwrDataHelper {

    private HwrDataHelper() {
    }

    public static boolean prepareDataDir(Context context, String dataPath) {
        File dir = new File(dataPath);
        return dir.isDirectory() || dir.mkdirs();
    }
}
