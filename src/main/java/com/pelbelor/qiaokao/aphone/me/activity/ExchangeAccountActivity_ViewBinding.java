/*
 * Fills ExchangeAccountActivity's RecyclerView and LoadingLayout fields from a root view, which
 * defaults to the window's decor view, and nulls both on unbind. Each lookup throws if its id is
 * absent or the view has another type. unbind throws if it is called twice.
 */
package com.pelbelor.qiaokao.aphone.me.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.ui.LoadingLayout;

public class ExchangeAccountActivity_ViewBinding implements Unbinder {

    private ExchangeAccountActivity target;

    /**
     * The decor view is searched, so setContentView must run before this constructor.
     */
    @UiThread
    public ExchangeAccountActivity_ViewBinding(ExchangeAccountActivity target) {
        this(target, target.getWindow()
                .getDecorView());
    }

    @UiThread
    public ExchangeAccountActivity_ViewBinding(ExchangeAccountActivity target, View source) {
        this.target = target;

        target.rvExchangeAccount = Utils.findRequiredViewAsType(source, R.id.rv_exchange_account, "field 'rvExchangeAccount'", RecyclerView.class);
        target.platLoadingView = Utils.findRequiredViewAsType(source, R.id.plat_loading_view, "field 'platLoadingView'", LoadingLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ExchangeAccountActivity target = this.target;
        // target doubles as the bound flag: null means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvExchangeAccount = null;
        target.platLoadingView = null;
    }
}
