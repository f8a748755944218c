/*
 * Connects a VideoAlreadyDownActivity to the views in its layout: each view found by id under a
 * root view is written to the matching @BindView field. The edit, more, select-all and delete
 * views also get click listeners that call onViewClicked. unbind clears those fields and listeners
 * so the views no longer refer to the activity, and it throws if called a second time.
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

public class VideoAlreadyDownActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; that null lets a repeated unbind be detected.
     */
    private VideoAlreadyDownActivity target;

    /**
     * Kept only so unbind can remove the listeners from the four clickable views.
     */
    private View platTvEditView;
    private View tvSelectAllView;
    private View viewVideoMoreView;
    private View tvDeleteView;

    @UiThread
    public VideoAlreadyDownActivity_ViewBinding(VideoAlreadyDownActivity target) {
        // Looks up ids under the window's decor view, which covers every view in the activity.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VideoAlreadyDownActivity_ViewBinding(final VideoAlreadyDownActivity target, View source) {
        this.target = target;

        View view;
        // Fails with this description when the id is absent from the layout, so the error shows
        // which field and method needed it.
        view = Utils.findRequiredView(source, R.id.plat_tv_edit, "field 'platTvEdit' and method 'onViewClicked'");
        target.platTvEdit = Utils.castView(view, R.id.plat_tv_edit, "field 'platTvEdit'", TextView.class);
        platTvEditView = view;
        // Repeat clicks in quick succession are dropped. The view passed on lets onViewClicked
        // switch on its id.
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
        // Bound only as a field, because no handler is attached here.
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

    @Override
    @CallSuper
    public void unbind() {
        VideoAlreadyDownActivity target = this.target;
        // Reached on a second call, since the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.platTvEdit = null;
        target.viewVideoMore = null;
        target.recycleView = null;
        target.diskSizeView = null;
        target.tvSelectAll = null;
        target.tvDelete = null;
        target.viewFun = null;

        // Each anonymous listener holds the activity, so it is removed before the stored view
        // reference is dropped.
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
