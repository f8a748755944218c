/*
 * Connects the activity's annotated fields to views found by id under a source view, and sends
 * clicks on the exit text and the search frame to onViewClicked. The constructor must run after
 * the layout is set, since a missing required view throws. unbind reverses the work by nulling the
 * fields and removing both listeners, and it may run only once.
 */
package com.pelbelor.qiaokao.aphone.learn.activity.huiben;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.qiaokao.aphone.R;

public class DictionarySearchEnglishResultActivity_ViewBinding implements Unbinder {
    private DictionarySearchEnglishResultActivity target;

    /**
     * Kept so unbind can still detach the click listeners after the target's fields are cleared.
     */
    private View viewFrameSearch;
    private View viewTvExit;

    @UiThread
    public DictionarySearchEnglishResultActivity_ViewBinding(DictionarySearchEnglishResultActivity target) {
        // Uses the window's decor view as the root, so any id in the activity's content can be
        // found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DictionarySearchEnglishResultActivity_ViewBinding(final DictionarySearchEnglishResultActivity target, View source) {
        this.target = target;

        View view ;
        target.searchText = Utils.findRequiredViewAsType(source, R.id.tv_search, "field \'searchText\'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_exit, "field \'tvExit\' and method \'onViewClicked\'");
        target.tvExit = Utils.castView(view, R.id.tv_exit, "field \'tvExit\'", TextView.class);
        viewTvExit = view;
        // The debouncing listener filters rapid repeat clicks before forwarding to onViewClicked,
        // which receives the clicked view and switches on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.frame_search, "field \'frameSearch\' and method \'onViewClicked\'");
        target.frameSearch = Utils.castView(view, R.id.frame_search, "field \'frameSearch\'", FrameLayout.class);
        viewFrameSearch = view;
        // The search frame shares onViewClicked with the exit text; the id check there tells the
        // two apart.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.searchRecyclerView = Utils.findRequiredViewAsType(source, R.id.search_recyclerView, "field \'searchRecyclerView\'", RecyclerView.class);
        target.expandedImageView = Utils.findRequiredViewAsType(source, R.id.iv_big, "field \'expandedImageView\'", ImageView.class);
        target.expandedBg = Utils.findRequiredView(source, R.id.iv_big_bg, "field \'expandedBg\'");
        target.mContainer = Utils.findRequiredViewAsType(source, R.id.container,  "field \'mContainer\'", FrameLayout.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        DictionarySearchEnglishResultActivity target = this.target;
        // A second call fails because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.searchText = null;
        target.tvExit = null;
        target.frameSearch = null;
        target.searchRecyclerView = null;
        target.expandedImageView = null;
        target.expandedBg = null;
        target.mContainer = null;

        viewTvExit.setOnClickListener(null);
        viewTvExit = null;
        viewFrameSearch.setOnClickListener(null);
        viewFrameSearch = null;
    }
}
