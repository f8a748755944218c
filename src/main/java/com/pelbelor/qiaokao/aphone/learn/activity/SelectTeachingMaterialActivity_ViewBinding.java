/*
 * Finds SelectTeachingMaterialActivity's two RecyclerViews by id and stores them in its fields.
 * The one-argument constructor looks in the window's decor view, and a missing or wrongly typed
 * view makes the lookup fail. unbind nulls both fields and throws on a second call.
 */
package com.pelbelor.qiaokao.aphone.learn.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.qiaokao.aphone.R;

public class SelectTeachingMaterialActivity_ViewBinding implements Unbinder {
    private SelectTeachingMaterialActivity target;

    @UiThread
    public SelectTeachingMaterialActivity_ViewBinding(SelectTeachingMaterialActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SelectTeachingMaterialActivity_ViewBinding(SelectTeachingMaterialActivity target, View source) {
        this.target = target;

        target.rvLeft = Utils.findRequiredViewAsType(source, R.id.rv_left, "field 'rvLeft'", RecyclerView.class);
        target.rvRight = Utils.findRequiredViewAsType(source, R.id.rv_right, "field 'rvRight'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectTeachingMaterialActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first is what makes a repeat unbind fail the check above.
        this.target = null;

        target.rvLeft = null;
        target.rvRight = null;
    }
}
