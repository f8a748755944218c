package com.pelbelor.qiaokao.aphone.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Collection;

/**
 * A request's state over a list or page: a spinner with a message while the request runs, the
 * message of a failure (a tap retries), or nothing once there is data to show.
 */
public class RequestLoadingView extends LinearLayout {

    public interface OnRetryListener {
        void retry();
    }

    private final ProgressBar progress;
    private final TextView message;
    private OnRetryListener retryListener;
    private boolean failed;

    public RequestLoadingView(Context context) {
        this(context, null);
    }

    public RequestLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        progress = new ProgressBar(context);
        message = new TextView(context);
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(message, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(v -> {
            if (failed && retryListener != null) {
                retryListener.retry();
            }
        });
    }

    public void setOnRetryListener(OnRetryListener listener) {
        retryListener = listener;
    }

    public void setRetryListener(OnRetryListener listener) {
        retryListener = listener;
    }

    public void showLoading() {
        showLoading(null);
    }

    public void showLoading(String text) {
        failed = false;
        setVisibility(VISIBLE);
        progress.setVisibility(VISIBLE);
        message.setText(text);
        message.setVisibility(text == null ? GONE : VISIBLE);
    }

    /** A failure the user may retry by tapping. */
    public void showError(String text) {
        failed = true;
        setVisibility(VISIBLE);
        progress.setVisibility(GONE);
        message.setText(text);
        message.setVisibility(VISIBLE);
    }

    public void showErrorMessage(String text) {
        showError(text);
    }

    /** Hides when there is data, else shows the text as a failure. */
    public void showError(Object data, String text) {
        if (isEmpty(data)) {
            showError(text);
        } else {
            hide();
        }
    }

    public void showResult(Object data, String text) {
        showError(data, text);
    }

    /** Hides when there is data, else shows the text (nothing to retry). */
    public void showEmpty(Object data, String text) {
        if (isEmpty(data)) {
            showError(text);
            failed = false;
        } else {
            hide();
        }
    }

    public void hide() {
        failed = false;
        setVisibility(View.GONE);
    }

    public void hideLoading() {
        hide();
    }

    private static boolean isEmpty(Object data) {
        return data == null || (data instanceof Collection && ((Collection<?>) data).isEmpty());
    }
}
