/*
 * Binds WordDictationTransitActivity: the title and word count text views, tv_mode as both a field
 * and a click target, and tv_start and tv_handle_write as click targets. All three clicks go to
 * onViewClicked through debouncing listeners, which tell them apart by view id. unbind nulls the
 * fields, removes the listeners and may run only once.
 */
package com.pelbelor.qiaokao.aphone.learn.activity.english;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.qiaokao.aphone.R;

public class WordDictationTransitActivity_ViewBinding implements Unbinder {
    private WordDictationTransitActivity target;

    private View viewHandleWrite;
    private View viewStart;
    private View viewMode;

    @UiThread
    public WordDictationTransitActivity_ViewBinding(WordDictationTransitActivity target) {
        // The decor view is the search root, so any view in the set content layout can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WordDictationTransitActivity_ViewBinding(final WordDictationTransitActivity target, View source) {
        this.target = target;

        View view;
        // Required lookups throw if the layout lacks the id or the view is of another type, so a
        // layout mismatch fails at bind time.
        target.tvWordTitle = Utils.findRequiredViewAsType(source, R.id.tv_word_title, "field 'tvWordTitle'", TextView.class);
        target.tvWordNumber = Utils.findRequiredViewAsType(source, R.id.tv_word_number, "field 'tvWordNumber'", TextView.class);
        // tv_mode is found once and used twice: cast into the tvMode field and given a click
        // listener, so the label being updated is the same view that was tapped.
        view = Utils.findRequiredView(source, R.id.tv_mode, "field 'tvMode' and method 'onViewClicked'");
        target.tvMode = Utils.castView(view, R.id.tv_mode, "field 'tvMode'", TextView.class);
        viewMode = view;
        // Debouncing drops rapid repeat taps, so one double tap cannot toggle the mode twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_start, "method 'onViewClicked'");
        viewStart = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_handle_write, "method 'onViewClicked'");
        viewHandleWrite = view;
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
        WordDictationTransitActivity target = this.target;
        // target is cleared before the views, so a second call throws rather than touching
        // listeners already removed.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvWordTitle = null;
        target.tvWordNumber = null;
        target.tvMode = null;

        // Listeners are removed before the view references are dropped, so the released views no
        // longer call back into the activity.
        viewMode.setOnClickListener(null);
        viewMode = null;
        viewStart.setOnClickListener(null);
        viewStart = null;
        viewHandleWrite.setOnClickListener(null);
        viewHandleWrite = null;
    }
}
