/*
 * Connects VideoCacheMoreActivity to its layout. The constructor looks up each view by id, checks
 * its type and stores it in the activity's field. It also sends clicks on view_cache to
 * onViewClicked through a debouncing listener. unbind undoes this by clearing the fields and the
 * listener, and may be called only once.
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

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.ui.LoadingLayout;

public class VideoCacheMoreActivity_ViewBinding implements Unbinder {
    private VideoCacheMoreActivity target;

    /**
     * Kept so unbind can detach the click listener after the activity's field has been cleared.
     */
    private View viewCacheView;

    @UiThread
    public VideoCacheMoreActivity_ViewBinding(VideoCacheMoreActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VideoCacheMoreActivity_ViewBinding(final VideoCacheMoreActivity target, View source) {
        this.target = target;

        // Each required lookup throws if the id is missing or the view has another type, so a
        // layout without these views fails here rather than later.
        target.rcContent = Utils.findRequiredViewAsType(source, R.id.rc_content, "field 'rcContent'", RecyclerView.class);
        target.rcIndex = Utils.findRequiredViewAsType(source, R.id.rc_index, "field 'rcIndex'", RecyclerView.class);
        target.tvCacheNum = Utils.findRequiredViewAsType(source, R.id.tv_cache_num, "field 'tvCacheNum'", TextView.class);
        target.tvCacheHint = Utils.findRequiredViewAsType(source, R.id.tv_cache_hint, "field 'tvCacheHint'", TextView.class);
        viewCacheView = Utils.findRequiredView(source, R.id.view_cache, "field 'viewCache' and method 'onViewClicked'");
        target.viewCache = Utils.castView(viewCacheView, R.id.view_cache, "field 'viewCache'", LinearLayout.class);
        // The debouncing listener limits rapid repeated taps on the cache bar, so fewer duplicate
        // onViewClicked calls reach the activity.
        viewCacheView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.platLoadingView = Utils.findRequiredViewAsType(source, R.id.plat_loading_view, "field 'platLoadingView'", LoadingLayout.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", RoundedImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoCacheMoreActivity target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rcContent = null;
        target.rcIndex = null;
        target.tvCacheNum = null;
        target.tvCacheHint = null;
        target.viewCache = null;
        target.platLoadingView = null;
        target.tvName = null;
        target.image = null;

        viewCacheView.setOnClickListener(null);
        viewCacheView = null;
    }
}
