/*
 * Binds DownloadActivity's views. The constructor finds each required view by id under a root
 * view, casts it and stores it in the activity's field. For three of those views it also attaches
 * a click listener that forwards to target.onViewClicked, and it keeps those three views here.
 * unbind can then detach their listeners after the activity's fields are cleared. unbind may run
 * only once per binding: it nulls every bound field, removes the three listeners, and throws on a
 * second call.
 */
package com.pelbelor.qiaokao.aphone.me.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.ui.DiskSizeView;

public class DownloadActivity_ViewBinding implements Unbinder {

    /**
     * The activity being filled. unbind sets this to null, and that null is how a repeated unbind
     * is detected.
     */
    private DownloadActivity target;

    /**
     * The clickable views are held apart from the activity's fields, so unbind can still reach
     * them to remove their listeners after those fields are nulled.
     */
    private View platTvEditView;

    private View tvBtnDeleteView;

    private View llCheckAllView;

    /**
     * Searches from the window's decor view, so setContentView must already have run or every
     * required lookup below throws.
     */
    @UiThread
    public DownloadActivity_ViewBinding(DownloadActivity target) {
        this(target, target.getWindow()
                .getDecorView());
    }

    @UiThread
    public DownloadActivity_ViewBinding(final DownloadActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent, and the quoted text names both the field
        // and the handler the view serves. castView then throws if the view is not a TextView.
        view = Utils.findRequiredView(source, R.id.plat_tv_edit, "field 'platTvEdit' and method 'onViewClicked'");
        target.platTvEdit = Utils.castView(view, R.id.plat_tv_edit, "field 'platTvEdit'", TextView.class);
        platTvEditView = view;
        // All three listeners call the same onViewClicked, so the activity must tell them apart by
        // v's id. The debouncing base class filters rapid repeat clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.ivCheckAll = Utils.findRequiredViewAsType(source, R.id.iv_check_all, "field 'ivCheckAll'", ImageView.class);
        target.tvCheckedCount = Utils.findRequiredViewAsType(source, R.id.tv_checked_count, "field 'tvCheckedCount'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_btn_delete, "field 'tvBtnDelete' and method 'onViewClicked'");
        target.tvBtnDelete = Utils.castView(view, R.id.tv_btn_delete, "field 'tvBtnDelete'", TextView.class);
        tvBtnDeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.llEditor = Utils.findRequiredViewAsType(source, R.id.ll_editor, "field 'llEditor'", LinearLayout.class);
        target.resTabLayout = Utils.findRequiredViewAsType(source, R.id.resTabLayout, "field 'resTabLayout'", CommonTabLayout.class);
        target.assistTabLayout = Utils.findRequiredViewAsType(source, R.id.assistTabLayout, "field 'assistTabLayout'", CommonTabLayout.class);
        target.studyTabLayout = Utils.findRequiredViewAsType(source, R.id.studyTabLayout, "field 'studyTabLayout'", CommonTabLayout.class);
        target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
        target.diskSizeView = Utils.findRequiredViewAsType(source, R.id.diskSizeView, "field 'diskSizeView'", DiskSizeView.class);
        // ll_check_all is looked up only to receive clicks; no activity field is assigned from it.
        view = Utils.findRequiredView(source, R.id.ll_check_all, "method 'onViewClicked'");
        llCheckAllView = view;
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
        DownloadActivity target = this.target;
        // Checked before anything is cleared, so a second call fails instead of touching
        // already-nulled views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.platTvEdit = null;
        target.ivCheckAll = null;
        target.tvCheckedCount = null;
        target.tvBtnDelete = null;
        target.llEditor = null;
        target.resTabLayout = null;
        target.assistTabLayout = null;
        target.studyTabLayout = null;
        target.rvContent = null;
        target.diskSizeView = null;

        // Dropping the listeners means these views no longer hold the anonymous classes that
        // reference the activity.
        platTvEditView.setOnClickListener(null);
        platTvEditView = null;
        tvBtnDeleteView.setOnClickListener(null);
        tvBtnDeleteView = null;
        llCheckAllView.setOnClickListener(null);
        llCheckAllView = null;
    }
}
