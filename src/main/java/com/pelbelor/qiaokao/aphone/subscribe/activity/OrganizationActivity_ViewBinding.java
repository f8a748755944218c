/*
 * Looks up every @BindView field of OrganizationActivity in the given root view, wires the
 * subscribe button's click to onViewClicked, and unbind reverses all of it. The one-argument
 * constructor searches the activity's decor view, so it must run after setContentView. Each
 * findRequiredViewAsType call throws when the id is absent or the view has another type, so a
 * layout missing any of these ids fails at bind time rather than later.
 */
package com.pelbelor.qiaokao.aphone.subscribe.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.ui.LoadingLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public class OrganizationActivity_ViewBinding implements Unbinder {
    private OrganizationActivity target;

    /**
     * Held only so unbind can remove the click listener set on it.
     */
    private View targetView;

    @UiThread
    public OrganizationActivity_ViewBinding(OrganizationActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OrganizationActivity_ViewBinding(final OrganizationActivity target, View source) {
        this.target = target;

        View view;
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", SlidingTabLayout.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.subscribeOrgImgHeader = Utils.findRequiredViewAsType(source, R.id.subscribe_org_img_header, "field 'subscribeOrgImgHeader'", CircleImageView.class);
        target.subscribeOrgTvName = Utils.findRequiredViewAsType(source, R.id.subscribe_org_tv_name, "field 'subscribeOrgTvName'", TextView.class);
        // The subscribe-state view is both a field and a click target, so it is found once and
        // then cast, and that same view receives the listener.
        view = Utils.findRequiredView(source, R.id.subscribe_org_tv_state, "field 'subscribeOrgTvState' and method 'onViewClicked'");
        target.subscribeOrgTvState = Utils.castView(view, R.id.subscribe_org_tv_state, "field 'subscribeOrgTvState'", TextView.class);
        targetView = view;
        // ButterKnife's DebouncingOnClickListener ignores clicks arriving in quick succession
        // before it calls onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.subscribeOrgTvStarts = Utils.findRequiredViewAsType(source, R.id.subscribe_org_tv_starts, "field 'subscribeOrgTvStarts'", TextView.class);
        target.subscribeOrgTvFun = Utils.findRequiredViewAsType(source, R.id.subscribe_org_tv_fun, "field 'subscribeOrgTvFun'", TextView.class);
        target.subscribeOrgTvDesc = Utils.findRequiredViewAsType(source, R.id.subscribe_org_tv_desc, "field 'subscribeOrgTvDesc'", TextView.class);
        target.platViewLine = Utils.findRequiredView(source, R.id.plat_view_line, "field 'platViewLine'");
        target.platLoadingView = Utils.findRequiredViewAsType(source, R.id.plat_loading_view, "field 'platLoadingView'", LoadingLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is copied to a local and the field cleared first, so a second unbind throws while
        // this call can still null every view field on the activity.
        OrganizationActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabLayout = null;
        target.appBarLayout = null;
        target.viewPager = null;
        target.toolbar = null;
        target.subscribeOrgImgHeader = null;
        target.subscribeOrgTvName = null;
        target.subscribeOrgTvState = null;
        target.subscribeOrgTvStarts = null;
        target.subscribeOrgTvFun = null;
        target.subscribeOrgTvDesc = null;
        target.platViewLine = null;
        target.platLoadingView = null;

        // After unbind the activity's view fields are null, so code that reads them must not run
        // afterwards.
        targetView.setOnClickListener(null);
        targetView = null;
    }
}
