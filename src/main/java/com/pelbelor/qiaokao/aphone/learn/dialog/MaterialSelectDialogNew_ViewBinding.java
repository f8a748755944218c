/*
 * Connects a MaterialSelectDialogNew instance to its inflated layout by looking up each view by id
 * and storing it in the dialog's fields. Five of those views also get click listeners that all
 * forward to the dialog's onViewClicked(View). The constructor does all of the binding. unbind()
 * reverses it once by nulling the dialog's fields, removing the five listeners and dropping its
 * own references. The private view fields exist so that unbind() can still reach the clicked views
 * after the target's fields have been cleared.
 */
package com.pelbelor.qiaokao.aphone.learn.dialog;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.ui.RequestLoadingView;

public class MaterialSelectDialogNew_ViewBinding implements Unbinder {
    /**
     * Becomes null in unbind(), and that null is the marker that makes a second unbind() throw
     * instead of running again.
     */
    private MaterialSelectDialogNew target;

    /**
     * Kept separately from target.tvGrade because unbind() nulls the target's fields before it
     * detaches the listeners.
     */
    private View viewTvGrade;

    private View viewTvMaterial;

    private View viewTvBookVersion;

    private View viewTvEngReadBookVersion;

    private View viewBtnCommit;

    @UiThread
    public MaterialSelectDialogNew_ViewBinding(final MaterialSelectDialogNew target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails with an exception naming the quoted field if the id is
        // absent from source or the view is not of the given class, so a layout mismatch shows up
        // here rather than later as a null field.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        // The lookup and the cast are split because the same View is needed three times: cast into
        // the field, saved for unbind(), and given a listener.
        view = Utils.findRequiredView(source, R.id.tv_grade, "field 'tvGrade' and method 'onViewClicked'");
        target.tvGrade = Utils.castView(view, R.id.tv_grade, "field 'tvGrade'", TextView.class);
        viewTvGrade = view;
        // Every clickable view passes itself to the one handler, so onViewClicked(View) must tell
        // the five sources apart by the view's id. DebouncingOnClickListener drops repeat clicks
        // that arrive in quick succession.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.viewGrade = Utils.findRequiredViewAsType(source, R.id.view_grade, "field 'viewGrade'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_material, "field 'tvMaterial' and method 'onViewClicked'");
        target.tvMaterial = Utils
                .castView(view, R.id.tv_material, "field 'tvMaterial'", TextView.class);
        viewTvMaterial = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.viewMaterial = Utils
                .findRequiredViewAsType(source, R.id.view_material, "field 'viewMaterial'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_book_version, "field 'tvBookVersion' and method 'onViewClicked'");
        target.tvBookVersion = Utils
                .castView(view, R.id.tv_book_version, "field 'tvBookVersion'", TextView.class);
        viewTvBookVersion = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.viewBookVersion = Utils
                .findRequiredViewAsType(source, R.id.view_book_version, "field 'viewBookVersion'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_eng_read_book_version, "field 'tvEngReadBookVersion' and method 'onViewClicked'");
        // The empty string appended to the description changes nothing, because the concatenation
        // yields the same text.
        target.tvEngReadBookVersion = Utils
                .castView(view, R.id.tv_eng_read_book_version, "field 'tvEngReadBookVersion'" +
                        "", TextView.class);
        viewTvEngReadBookVersion = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.viewEngReadVersion = Utils
                .findRequiredViewAsType(source, R.id.view_eng_read_version, "field 'viewEngReadVersion'", RelativeLayout
                        .class);
        // The flexbox container is bound as a plain field and gets no click handler.
        target.flexBoxLayout = Utils.findRequiredViewAsType(source, R.id.flex_box_layout, "field 'flexBoxLayout'", FlexboxLayout.class);
        // The commit button also routes to onViewClicked(View), so the handler sees the btn_commit
        // id for it alongside the four selector rows.
        view = Utils.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'onViewClicked'");
        target.btnCommit = Utils.castView(view, R.id.btn_commit, "field 'btnCommit'", TextView.class);
        viewBtnCommit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.requestLoadingView = Utils
                .findRequiredViewAsType(source, R.id.rl_loading, "field 'requestLoadingView'", RequestLoadingView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local first so that this.target can be nulled straight away
        // while the local is still used to clear the dialog's fields.
        MaterialSelectDialogNew target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvTitle = null;
        target.tvGrade = null;
        target.viewGrade = null;
        target.tvMaterial = null;
        target.viewMaterial = null;
        target.tvBookVersion = null;
        target.viewBookVersion = null;
        target.tvEngReadBookVersion = null;
        target.viewEngReadVersion = null;
        target.flexBoxLayout = null;
        target.btnCommit = null;
        target.requestLoadingView = null;

        // Each anonymous listener holds the final target parameter, so it is removed here to stop
        // the views from keeping the dialog reachable after unbinding.
        viewTvGrade.setOnClickListener(null);
        viewTvGrade = null;
        viewTvMaterial.setOnClickListener(null);
        viewTvMaterial = null;
        viewTvBookVersion.setOnClickListener(null);
        viewTvBookVersion = null;
        viewTvEngReadBookVersion.setOnClickListener(null);
        viewTvEngReadBookVersion = null;
        viewBtnCommit.setOnClickListener(null);
        viewBtnCommit = null;
    }
}
