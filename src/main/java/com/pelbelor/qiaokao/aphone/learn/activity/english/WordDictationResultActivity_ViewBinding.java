/*
 * Binds WordDictationResultActivity: it looks up the recycler view as a required, typed view and
 * sends clicks on view_finish and view_retry to onViewClicked through debouncing listeners. unbind
 * clears the field and both listeners, and it may run only once.
 */
package com.pelbelor.qiaokao.aphone.learn.activity.english;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.qiaokao.aphone.R;

public class WordDictationResultActivity_ViewBinding implements Unbinder {
    private WordDictationResultActivity target;

    private View viewRetry;
    private View viewFinish;

    @UiThread
    public WordDictationResultActivity_ViewBinding(WordDictationResultActivity target) {
        // With no root view given, the window's decor view is searched, so the binding covers the
        // whole content set by setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WordDictationResultActivity_ViewBinding(final WordDictationResultActivity target, View source) {
        this.target = target;

        View view;
        // A required lookup throws if the layout lacks baseRecycleView or it is not a
        // RecyclerView, so binding fails at onCreate rather than later.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.baseRecycleView, "field 'recyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.view_finish, "method 'onViewClicked'");
        viewFinish = view;
        // The debouncing listener drops clicks that come in rapid succession, so a double tap
        // cannot start retry twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.view_retry, "method 'onViewClicked'");
        viewRetry = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WordDictationResultActivity target = this.target;
        // target is cleared first, so a second unbind throws instead of touching views already
        // released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;

        viewFinish.setOnClickListener(null);
        viewFinish = null;
        viewRetry.setOnClickListener(null);
        viewRetry = null;
    }
}
