package com.pelbelor.qiaokao.aphone.common.ui;

import com.pelbelor.qiaokao.aphone.R;

/**
 * The lists' load-more footer: loading, failed (tap to retry) and no-more rows.
 */
public class LoadMoreView extends com.chad.library.adapter.base.loadmore.LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.common_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_fail;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_end;
    }
}
