/*
 * Fills SchoolAreaSelectActivity's view fields from a layout and sends clicks on the three level
 * tabs to its onViewClicked. Each lookup is by id in the given source view and fails at once when
 * the id is missing. unbind nulls the fields and removes the listeners, and may be called only
 * once.
 */
package com.pelbelor.qiaokao.aphone.me.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelbelor.qiaokao.aphone.R;

/**
 * 学校所在地选择页
 */
public class SchoolAreaSelectActivity_ViewBinding implements Unbinder {
    private SchoolAreaSelectActivity target;

    /**
     * Kept only so unbind can remove the click listeners set on them.
     */
    private View provinceView;
    private View cityView;
    private View areaView;

    @UiThread
    public SchoolAreaSelectActivity_ViewBinding(SchoolAreaSelectActivity target) {
        // With no explicit source, the window's decor view is searched, which covers everything
        // set by setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SchoolAreaSelectActivity_ViewBinding(final SchoolAreaSelectActivity target, View source) {
        this.target = target;
        target.tvLocationInfo = Utils.findRequiredViewAsType(source, R.id.tv_location_info, "field 'tvLocationInfo'", TextView.class);

        View view = Utils.findRequiredView(source, R.id.tv_province, "field 'tvProvince' and method 'onViewClicked'");
        target.tvProvince = Utils.castView(view, R.id.tv_province, "field 'tvProvince'", TextView.class);
        provinceView = view;
        // ButterKnife's debouncing listener filters out rapid repeated clicks before calling
        // onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_city, "field 'tvCity' and method 'onViewClicked'");
        target.tvCity = Utils.castView(view, R.id.tv_city, "field 'tvCity'", TextView.class);
        cityView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_area, "field 'tvArea' and method 'onViewClicked'");
        target.tvArea = Utils.castView(view, R.id.tv_area, "field 'tvArea'", TextView.class);
        areaView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });

        target.rvArea = Utils.findRequiredViewAsType(source, R.id.rv_area, "field 'rvArea'", RecyclerView.class);
        target.btnBack = Utils.findRequiredView(source, R.id.plat_close_btn, "field 'btnBack'");
    }

    @Override
    @CallSuper
    public void unbind() {
        SchoolAreaSelectActivity target = this.target;
        // A second call throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvLocationInfo = null;
        target.tvProvince = null;
        target.tvCity = null;
        target.tvArea = null;
        target.rvArea = null;
        target.btnBack = null;

        provinceView.setOnClickListener(null);
        provinceView = null;
        cityView.setOnClickListener(null);
        cityView = null;
        areaView.setOnClickListener(null);
        areaView = null;
    }
}
