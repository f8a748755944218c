/*
 * Connects a StudyVideoAlreadyDownActivity to the views in its layout and removes those links
 * again. The constructor looks each view up by id under a root view and stores it in a field of
 * the activity. It gives four of those views click handlers that all call the activity's
 * onViewClicked. unbind clears the fields and the handlers, and it may be called only once per
 * binding.
 */
package com.pelbelor.qiaokao.aphone.me.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.ui.DiskSizeView;

public class StudyVideoAlreadyDownActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity; unbind sets it to null, and that null is how a second unbind call is
     * detected.
     */
    private StudyVideoAlreadyDownActivity target;

    /**
     * Only the four clickable views are kept here, because unbind needs them to remove their
     * listeners; views without a handler are written to the activity and not kept.
     */
    private View platTvEditView;
    private View tvSelectAllView;
    private View viewVideoMoreView;
    private View tvDeleteView;

    @UiThread
    public StudyVideoAlreadyDownActivity_ViewBinding(StudyVideoAlreadyDownActivity target) {
        // Uses the window's decor view as the root, so every id is searched across the whole
        // activity window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public StudyVideoAlreadyDownActivity_ViewBinding(final StudyVideoAlreadyDownActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with this description if the layout has no such id, so a missing
        // view shows up at bind time rather than as a later null.
        view = Utils.findRequiredView(source, R.id.plat_tv_edit, "field 'platTvEdit' and method 'onViewClicked'");
        target.platTvEdit = Utils.castView(view, R.id.plat_tv_edit, "field 'platTvEdit'", TextView.class);
        platTvEditView = view;
        // The debouncing listener drops repeat clicks that arrive in quick succession, and it
        // passes the clicked view on, so one handler can tell the four views apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.view_video_more, "field 'viewVideoMore' and method 'onViewClicked'");
        target.viewVideoMore = Utils.castView(view, R.id.view_video_more, "field 'viewVideoMore'", LinearLayout.class);
        viewVideoMoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // No click handler here, so the view is only looked up, cast to RecyclerView and assigned.
        target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
        target.diskSizeView = Utils.findRequiredViewAsType(source, R.id.diskSizeView, "field 'diskSizeView'", DiskSizeView.class);
        view = Utils.findRequiredView(source, R.id.tv_select_all, "field 'tvSelectAll' and method 'onViewClicked'");
        target.tvSelectAll = Utils.castView(view, R.id.tv_select_all, "field 'tvSelectAll'", TextView.class);
        tvSelectAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onViewClicked'");
        target.tvDelete = Utils.castView(view, R.id.tv_delete, "field 'tvDelete'", TextView.class);
        tvDeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.viewFun = Utils.findRequiredViewAsType(source, R.id.view_fun, "field 'viewFun'", LinearLayout.class);
    }

    /**
     * Call once, before the activity's views are discarded; calling it again throws.
     */
    @Override
    @CallSuper
    public void unbind() {
        StudyVideoAlreadyDownActivity target = this.target;
        // A second call ends up here, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.platTvEdit = null;
        target.viewVideoMore = null;
        target.recycleView = null;
        target.diskSizeView = null;
        target.tvSelectAll = null;
        target.tvDelete = null;
        target.viewFun = null;

        // The anonymous listeners hold a reference to the activity, so clearing them ensures the
        // views no longer reach it.
        platTvEditView.setOnClickListener(null);
        platTvEditView = null;
        viewVideoMoreView.setOnClickListener(null);
        viewVideoMoreView = null;
        tvSelectAllView.setOnClickListener(null);
        tvSelectAllView = null;
        tvDeleteView.setOnClickListener(null);
        tvDeleteView = null;
    }
}
