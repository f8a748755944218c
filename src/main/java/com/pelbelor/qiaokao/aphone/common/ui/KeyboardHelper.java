/*
 * Watches each global layout of the decor view and compares the visible window frame with the root
 * view's height. A callback fires only when the shown state flips. keyboardHeight remembers the
 * last shown height, so layouts that repeat the same state fire nothing.
 */
package com.pelbelor.qiaokao.aphone.common.ui;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells when the soft keyboard of a screen opens or closes: the window's visible part shrinking
 * by more than a quarter of the screen means the keyboard is shown.
 */
public class KeyboardHelper {

    public interface KeyboardListener {
        void onKeyboardShown(int keyboardHeight);

        void onKeyboardHidden(int keyboardHeight);
    }

    private final View decorView;
    private KeyboardListener listener;
    /**
     * Height sent with the last onKeyboardShown, 0 while the keyboard counts as hidden.
     */
    private int keyboardHeight;
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = this::onLayout;

    public KeyboardHelper(Activity activity) {
        decorView = activity.getWindow().getDecorView();
    }

    public void setKeyboardListener(KeyboardListener listener) {
        this.listener = listener;
        // Removed first so a second call does not register the layout callback twice; with a null
        // listener it stays removed.
        decorView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        if (listener != null) {
            decorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    private void onLayout() {
        Rect visible = new Rect();
        decorView.getWindowVisibleDisplayFrame(visible);
        int screenHeight = decorView.getRootView().getHeight();
        int covered = screenHeight - visible.bottom;
        // Example: a 2000 px root with the visible bottom at 1200 gives covered 800, more than
        // 500, so the keyboard counts as shown.
        boolean shown = covered > screenHeight / 4;
        if (shown && keyboardHeight == 0) {
            keyboardHeight = covered;
            listener.onKeyboardShown(covered);
        } else if (!shown && keyboardHeight != 0) {
            // The hidden callback gets the height recorded when the keyboard was shown.
            int height = keyboardHeight;
            keyboardHeight = 0;
            listener.onKeyboardHidden(height);
        }
    }
}
