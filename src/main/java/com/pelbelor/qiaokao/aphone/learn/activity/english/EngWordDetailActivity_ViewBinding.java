/*
 * Binds EngWordDetailActivity's views by id into its fields and sends clicks on the previous and
 * next buttons to onViewClicked through debouncing listeners. unbind clears those fields and both
 * listeners, and it can succeed only once per binding.
 */
package com.pelbelor.qiaokao.aphone.learn.activity.english;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.pelbelor.qiaokao.aphone.R;

public class EngWordDetailActivity_ViewBinding implements Unbinder {
    /**
     * Becomes null in unbind, which is how a second unbind call is detected.
     */
    private EngWordDetailActivity target;

    /**
     * The two clickable views are kept here so unbind can remove their listeners after the
     * target's fields are cleared.
     */
    private View viewWordPre;
    private View viewWordNext;

    @UiThread
    public EngWordDetailActivity_ViewBinding(EngWordDetailActivity target) {
        // Without an explicit source view, lookups run against the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EngWordDetailActivity_ViewBinding(final EngWordDetailActivity target, View source) {
        this.target = target;

        View view;
        // ButterKnife's required lookups fail with an exception when a view is missing or has
        // another type, naming the field in the message.
        target.tvWord = Utils.findRequiredViewAsType(source, R.id.tv_word, "field 'tvWord'", TextView.class);
        target.flexBoxLayout = Utils.findRequiredViewAsType(source, R.id.flex_box_layout, "field 'flexBoxLayout'", FlexboxLayout.class);
        target.viewContainer = Utils.findRequiredViewAsType(source, R.id.view_container, "field 'viewContainer'", LinearLayout.class);
        target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
        view = Utils.findRequiredView(source, R.id.tv_word_pre, "field 'tvWordPre' and method 'onViewClicked'");
        target.tvWordPre = Utils.castView(view, R.id.tv_word_pre, "field 'tvWordPre'", TextView.class);
        viewWordPre = view;
        // The debouncing listener suppresses rapid repeated clicks, so one tap moves the word
        // index once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_word_next, "field 'tvWordNext' and method 'onViewClicked'");
        target.tvWordNext = Utils.castView(view, R.id.tv_word_next, "field 'tvWordNext'", TextView.class);
        viewWordNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.viewBottom = Utils.findRequiredViewAsType(source, R.id.view_bottom, "field 'viewBottom'", LinearLayout.class);
        target.imgView = Utils.findRequiredViewAsType(source, R.id.imgView, "field 'imgView'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EngWordDetailActivity target = this.target;
        // Throws on a second call because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvWord = null;
        target.flexBoxLayout = null;
        target.viewContainer = null;
        target.nestedScrollView = null;
        target.tvWordPre = null;
        target.tvWordNext = null;
        target.viewBottom = null;
        target.imgView = null;

        viewWordPre.setOnClickListener(null);
        viewWordPre = null;
        viewWordNext.setOnClickListener(null);
        viewWordNext = null;
    }
}
