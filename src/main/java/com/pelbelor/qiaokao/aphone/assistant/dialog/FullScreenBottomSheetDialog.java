/*
 * Bottom sheet dialog that sizes or decorates its window in onCreate, depending on a flag fixed at
 * construction. With the flag set, the window is full width and as tall as the screen minus the
 * status bar. Without it, the status bar is hidden or made transparent over the content, depending
 * on the Android version.
 */
package com.pelbelor.qiaokao.aphone.assistant.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.pelbelor.qiaokao.aphone.BaseApplication;

public class FullScreenBottomSheetDialog extends BottomSheetDialog {

    private boolean fullScreen;

    public FullScreenBottomSheetDialog(@NonNull Context context, int theme, boolean fullScreen) {
        super(context, theme);
        this.fullScreen = fullScreen;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Example: a 2400-pixel screen with an 80-pixel status bar gives a 2320-pixel window. When
        // the difference is zero, the window falls back to MATCH_PARENT in both directions.
        if (fullScreen) {
            int statusBarHeight = BaseApplication.getStatusBarHeight();
            int screenHeight = BaseApplication.getScreenHeight();
            int windowHeight = screenHeight - statusBarHeight;
            if (windowHeight == 0) {
                getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, windowHeight);
            }
        } else {
            applyWindowFlags(getWindow());
        }
    }

    private void applyWindowFlags(Window window) {
        // Version 21 and up lays the content under a hidden, transparent status bar. Versions 19
        // and 20 use the older full-screen window flag, and below 19 the window is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
