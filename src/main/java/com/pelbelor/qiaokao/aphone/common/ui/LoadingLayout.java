package com.pelbelor.qiaokao.aphone.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * The page state layer (plat_loading_view) over a screen's content: a spinner while loading, a
 * retry text after a failure, an empty text when there is nothing to show.
 */
public class LoadingLayout extends FrameLayout {

    private final ProgressBar progress;
    private final TextView errorText;
    private final TextView emptyText;
    private View.OnClickListener errorClickListener;

    public LoadingLayout(Context context) {
        this(context, null);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        progress = new ProgressBar(context);
        errorText = new TextView(context);
        errorText.setText("加载失败，点击重试");
        errorText.setOnClickListener(v -> {
            if (errorClickListener != null) {
                errorClickListener.onClick(v);
            }
        });
        emptyText = new TextView(context);
        emptyText.setText("暂无数据");
        for (View v : new View[]{progress, errorText, emptyText}) {
            addView(v, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        showLoading();
    }

    /** The retry click of the error state. */
    public void setErrorClickListener(View.OnClickListener listener) {
        errorClickListener = listener;
    }

    /** Ties the layer to its screen: the retry click is dropped when the screen is destroyed. */
    public void attach(LifecycleOwner owner) {
        owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                errorClickListener = null;
            }
        });
    }

    public void attachFragment(Fragment fragment) {
        attach(fragment);
    }

    /** The text of the empty state. */
    public void setEmptyText(String text) {
        emptyText.setText(text);
    }

    private void show(View shown) {
        progress.setVisibility(shown == progress ? VISIBLE : GONE);
        errorText.setVisibility(shown == errorText ? VISIBLE : GONE);
        emptyText.setVisibility(shown == emptyText ? VISIBLE : GONE);
    }

    public void showLoading() {
        show(progress);
    }

    public void showError() {
        show(errorText);
    }

    public void showLoadFailed() {
        showError();
    }

    public void showEmpty() {
        show(emptyText);
    }

    /** Shows the screen's own content: the layer stays but shows none of its states. */
    public void showContent() {
        show(null);
    }
}
