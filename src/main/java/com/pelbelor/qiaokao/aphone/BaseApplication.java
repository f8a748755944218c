package com.pelbelor.qiaokao.aphone;

import android.app.Application;
import android.util.DisplayMetrics;

/**
 * The application class: holds the running instance and the screen figures that views read
 * through static calls, and starts App.
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        App.getInstance().onCreate();
    }

    public static BaseApplication get() {
        return instance;
    }

    /**
     * Id of the drawable with this resource name, 0 when there is none.
     */
    public static int getDrawableIdByName(String name) {
        return instance.getResources().getIdentifier(name, "drawable", instance.getPackageName());
    }

    public static int getScreenWidth() {
        DisplayMetrics metrics = instance.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight() {
        DisplayMetrics metrics = instance.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    public static int getStatusBarHeight() {
        int resourceId = instance.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? instance.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
