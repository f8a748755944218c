/*
 * Binds SearchActivity's three view fields from a root view and routes clicks on the clear icon
 * and the cancel button to its onViewClicked through debouncing listeners. unbind undoes all of it
 * and may run only once.
 */
package com.pelbelor.qiaokao.aphone.subscribe.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.qiaokao.aphone.R;

public class SearchActivity_ViewBinding implements Unbinder {
    private SearchActivity target;

    private View etClearView;
    private View btnCancelView;

    @UiThread
    public SearchActivity_ViewBinding(SearchActivity target) {
        // Uses the activity window's decor view as the root for every lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SearchActivity_ViewBinding(final SearchActivity target, View source) {
        this.target = target;

        View view;
        target.etWord = Utils.findRequiredViewAsType(source, R.id.et_word, "field 'etWord'", EditText.class);
        // The description string goes into the error raised when the view is missing from the
        // layout; the view is kept so unbind can remove its click listener later.
        view = Utils.findRequiredView(source, R.id.et_clear, "field 'etClear' and method 'onViewClicked'");
        target.etClear = Utils.castView(view, R.id.et_clear, "field 'etClear'", ImageView.class);
        etClearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onViewClicked'");
        target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", TextView.class);
        btnCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchActivity target = this.target;
        // The target is cleared first, so a second call fails with this exception instead of
        // touching fields that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etWord = null;
        target.etClear = null;
        target.btnCancel = null;

        // Removing the listeners drops the anonymous listeners that capture the activity, so the
        // views no longer reference it.
        etClearView.setOnClickListener(null);
        etClearView = null;
        btnCancelView.setOnClickListener(null);
        btnCancelView = null;
    }
}
