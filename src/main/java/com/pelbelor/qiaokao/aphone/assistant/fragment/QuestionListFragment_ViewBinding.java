/*
 * Connects a QuestionListFragment to its layout. The constructor finds the three RecyclerViews,
 * the catalog image, the floating action menu and the function bar by id, assigns them to the
 * fragment's fields, and routes clicks on the catalog image to onViewClicked. The fragment reaches
 * this through ButterKnife.bind in onCreateView and keeps the returned Unbinder. Its unbind call
 * in onDestroyView nulls every bound field and removes the click listener. unbind works once; a
 * second call throws.
 */
package com.pelbelor.qiaokao.aphone.assistant.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.qiaokao.aphone.R;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

public class QuestionListFragment_ViewBinding implements Unbinder {
    private QuestionListFragment target;

    /**
     * Only the catalog image gets a listener, so it is the only view kept for unbind to detach.
     */
    private View viewImgCatalog;

    @UiThread
    public QuestionListFragment_ViewBinding(final QuestionListFragment target, View source) {
        this.target = target;

        View view;
        target.rcExamination = Utils.findRequiredViewAsType(source, R.id.rc_examination, "field 'rcExamination'", RecyclerView.class);
        target.rcContent = Utils.findRequiredViewAsType(source, R.id.rc_content, "field 'rcContent'", RecyclerView.class);
        target.rcIndex = Utils.findRequiredViewAsType(source, R.id.rc_index, "field 'rcIndex'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.img_catalog, "field 'imgCatalog' and method 'onViewClicked'");
        target.imgCatalog = Utils.castView(view, R.id.img_catalog, "field 'imgCatalog'", ImageView.class);
        viewImgCatalog = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The menu itself is bound here, but the fragment adds and removes its buttons at runtime;
        // unbind clears only the menu field.
        target.floatingActionsMenu = Utils.findRequiredViewAsType(source, R.id.floatingActionMenu, "field 'floatingActionsMenu'", FloatingActionsMenu.class);
        target.viewFunctionListenAndCatalog = Utils.findRequiredViewAsType(source, R.id.view_function_listen_and_catalog, "field 'viewFunctionListenAndCatalog'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        QuestionListFragment target = this.target;
        // The target is cleared first, so a repeated unbind finds null and throws instead of
        // nulling fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rcExamination = null;
        target.rcContent = null;
        target.rcIndex = null;
        target.imgCatalog = null;
        target.floatingActionsMenu = null;
        target.viewFunctionListenAndCatalog = null;

        viewImgCatalog.setOnClickListener(null);
        viewImgCatalog = null;
    }
}
