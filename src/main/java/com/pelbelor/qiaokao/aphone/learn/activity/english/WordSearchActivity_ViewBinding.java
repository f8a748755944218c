/*
 * Connects WordSearchActivity's annotated fields and click handler to views under a given root.
 * Each required view is looked up by id and cast to its type. The three clickable views route
 * their clicks to onViewClicked through debouncing listeners that suppress rapid repeat taps.
 * unbind reverses this by nulling the activity's fields and detaching the listeners, and it may
 * run only once.
 */
package com.pelbelor.qiaokao.aphone.learn.activity.english;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.qiaokao.aphone.R;

public class WordSearchActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; a null value marks the bindings as already cleared.
     */
    private WordSearchActivity target;

    /**
     * Kept only so that unbind can remove the click listeners from these views.
     */
    private View viewImgClear;
    private View viewImgHistoryDelete;
    private View viewPlatTvRight;

    /**
     * Uses the window's decor view as the root, so every id is searched across the whole activity
     * layout.
     */
    @UiThread
    public WordSearchActivity_ViewBinding(WordSearchActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WordSearchActivity_ViewBinding(final WordSearchActivity target, View source) {
        this.target = target;

        View view;
        // A required lookup throws, with a message naming the field, when the id is missing or the
        // view has the wrong type.
        target.etInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'etInput'", EditText.class);
        view = Utils.findRequiredView(source, R.id.img_clear, "field 'imgClear' and method 'onViewClicked'");
        target.imgClear = Utils.castView(view, R.id.img_clear, "field 'imgClear'", ImageView.class);
        viewImgClear = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_history_delete, "field 'imgHistoryDelete' and method 'onViewClicked'");
        target.imgHistoryDelete = Utils.castView(view, R.id.img_history_delete, "field 'imgHistoryDelete'", ImageView.class);
        viewImgHistoryDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.viewHistoryClear = Utils.findRequiredViewAsType(source, R.id.view_history_clear, "field 'viewHistoryClear'", LinearLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.baseRecycleView, "field 'recyclerView'", RecyclerView.class);
        // plat_tv_right is bound for its click only, so no activity field refers to it.
        view = Utils.findRequiredView(source, R.id.plat_tv_right, "method 'onViewClicked'");
        viewPlatTvRight = view;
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
        WordSearchActivity target = this.target;
        // A second unbind throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etInput = null;
        target.imgClear = null;
        target.imgHistoryDelete = null;
        target.viewHistoryClear = null;
        target.recyclerView = null;

        // Listeners are removed before the references are dropped, so the views no longer call
        // back into the activity.
        viewImgClear.setOnClickListener(null);
        viewImgClear = null;
        viewImgHistoryDelete.setOnClickListener(null);
        viewImgHistoryDelete = null;
        viewPlatTvRight.setOnClickListener(null);
        viewPlatTvRight = null;
    }
}
