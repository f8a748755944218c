/*
 * Connects ChannelActivity's bound fields and its single onViewClicked handler to the views under
 * a root view. The one-argument constructor uses the window's decor view, which is what
 * ButterKnife.bind(activity) passes. Each clickable view gets a DebouncingOnClickListener that
 * forwards to onViewClicked, where the view id picks the action, and is kept in a field so unbind
 * can detach it. unbind clears the target's fields and listeners and may be called only once.
 */
package com.pelbelor.qiaokao.aphone.assistant.activity;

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

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.ui.LoadingLayout;

public class ChannelActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared in unbind; null means the bindings are already cleared.
     */
    private ChannelActivity target;

    /**
     * These views are kept only so unbind can remove their listeners.
     */
    private View imgCatalogView;
    private View subscribeView;
    private View buyView;
    private View listenView;
    private View bookAnswerView;
    private View bookEbookView;
    private View shareView;

    @UiThread
    public ChannelActivity_ViewBinding(ChannelActivity target) {
        // Searches the whole decor view, so every id must exist in the activity's content layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChannelActivity_ViewBinding(final ChannelActivity target, View source) {
        this.target = target;

        // The description string names the field in the error thrown if the view is missing or of
        // the wrong type.
        target.channelImgResource = Utils.findRequiredViewAsType(source, R.id.channel_img_resource, "field 'channelImgResource'", RoundedImageView.class);
        target.viewData = Utils.findRequiredViewAsType(source, R.id.view_data, "field 'viewData'", LinearLayout.class);
        target.rcContent = Utils.findRequiredViewAsType(source, R.id.rc_content, "field 'rcContent'", RecyclerView.class);
        target.rcIndex = Utils.findRequiredViewAsType(source, R.id.rc_index, "field 'rcIndex'", RecyclerView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.img_catalog, "field 'imgCatalog' and method 'onViewClicked'");
        target.imgCatalog = Utils.castView(view, R.id.img_catalog, "field 'imgCatalog'", ImageView.class);
        imgCatalogView = view;
        // Debouncing drops a click that follows another too closely, so a double tap cannot send
        // two subscribe or share requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.channelTvResourceData = Utils.findRequiredViewAsType(source, R.id.channel_tv_resource_data, "field 'channelTvResourceData'", TextView.class);
        target.channelTvResourceSubscribe = Utils.findRequiredViewAsType(source, R.id.channel_tv_resource_subscribe, "field 'channelTvResourceSubscribe'", TextView.class);
        target.channelTvResourceMoney = Utils.findRequiredViewAsType(source, R.id.channel_tv_resource_money, "field 'channelTvResourceMoney'", TextView.class);
        target.channelImgBuyState = Utils.findRequiredViewAsType(source, R.id.channel_img_buy_state, "field 'channelImgBuyState'", ImageView.class);
        target.platLoadingView = Utils.findRequiredViewAsType(source, R.id.plat_loading_view, "field 'platLoadingView'", LoadingLayout.class);
        view = Utils.findRequiredView(source, R.id.channel_btn_subscribe, "field 'channelBtnSubscribe' and method 'onViewClicked'");
        target.channelBtnSubscribe = Utils.castView(view, R.id.channel_btn_subscribe, "field 'channelBtnSubscribe'", TextView.class);
        subscribeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.channel_img_btn_buy, "field 'channelImgBtnBuy' and method 'onViewClicked'");
        target.channelImgBtnBuy = Utils.castView(view, R.id.channel_img_btn_buy, "field 'channelImgBtnBuy'", TextView.class);
        buyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
        view = Utils.findRequiredView(source, R.id.img_listen, "field 'imgListen' and method 'onViewClicked'");
        target.imgListen = Utils.castView(view, R.id.img_listen, "field 'imgListen'", ImageView.class);
        listenView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_book_answer, "field 'imgBookAnswer' and method 'onViewClicked'");
        target.imgBookAnswer = Utils.castView(view, R.id.img_book_answer, "field 'imgBookAnswer'", ImageView.class);
        bookAnswerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_book_ebook, "field 'imgBookEBook' and method 'onViewClicked'");
        target.imgBookEBook = Utils.castView(view, R.id.img_book_ebook, "field 'imgBookEBook'", ImageView.class);
        bookEbookView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The share button has no field in the activity, only a click handler.
        view = Utils.findRequiredView(source, R.id.channel_btn_share, "method 'onViewClicked'");
        shareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ChannelActivity target = this.target;
        // A second call throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping the view references lets the views be freed while the activity object lives on.
        target.channelImgResource = null;
        target.viewData = null;
        target.rcContent = null;
        target.rcIndex = null;
        target.imgCatalog = null;
        target.channelTvResourceData = null;
        target.channelTvResourceSubscribe = null;
        target.channelTvResourceMoney = null;
        target.channelImgBuyState = null;
        target.platLoadingView = null;
        target.channelBtnSubscribe = null;
        target.channelImgBtnBuy = null;
        target.tvType = null;
        target.imgListen = null;
        target.imgBookAnswer = null;
        target.imgBookEBook = null;

        // Each listener is removed before its view reference is dropped, so the views no longer
        // call back into the activity.
        imgCatalogView.setOnClickListener(null);
        imgCatalogView = null;
        subscribeView.setOnClickListener(null);
        subscribeView = null;
        buyView.setOnClickListener(null);
        buyView = null;
        listenView.setOnClickListener(null);
        listenView = null;
        bookAnswerView.setOnClickListener(null);
        bookAnswerView = null;
        bookEbookView.setOnClickListener(null);
        bookEbookView = null;
        shareView.setOnClickListener(null);
        shareView = null;
    }
}
