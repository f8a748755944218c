/*
 * Shows subscription search results, one SubscribeEntity per row, with a state button whose
 * background and label follow the entity's sub flag. In bindItem, a sub of 1 gives the gray button
 * labelled to cancel, and any other value gives the regular button labelled to subscribe; the
 * button id is registered for child clicks. toggleSubscribe flips sub on the stored item and
 * rebinds only that row, so the owner calls it with the position it wants switched.
 */
package com.pelbelor.qiaokao.aphone.subscribe.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.util.ImageLoader;
import com.pelbelor.qiaokao.aphone.subscribe.entity.SubscribeEntity;

import java.util.List;

public class SubscribeSearchAdapter extends BaseQuickAdapter {

    public SubscribeSearchAdapter(int layoutResId, @Nullable List datas) {
        super(layoutResId, datas);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Every item must be a SubscribeEntity, or the cast throws.
        bindItem(helper, (SubscribeEntity) item);
    }

    protected void bindItem(BaseViewHolder helper, SubscribeEntity item) {
        helper.addOnClickListener(R.id.subscribe_search_org_tv_state);
        helper.setText(R.id.subscribe_search_org_tv_name, item.getName());
        ImageLoader.loadHeaderImage((ImageView) helper.getView(R.id.subscribe_search_org_img_header), item.getImage_url());
        TextView tv_state = helper.getView(R.id.subscribe_search_org_tv_state);
        if (item.getSub() == 1) {
            tv_state.setBackgroundResource(R.drawable.common_button_gray);
            tv_state.setText("取消订阅");
        } else {
            tv_state.setBackgroundResource(R.drawable.common_button_bg);
            tv_state.setText("订阅");
        }

    }

    /**
     * Any value other than 1 becomes 1, so 0 goes to 1 and 1 goes to 0; notifyItemChanged makes
     * bindItem repaint the button.
     */
    public void toggleSubscribe(int position) {
        SubscribeEntity item = (SubscribeEntity) getItem(position);
        if (item.getSub() == 1) {
            item.setSub(0);
        } else {
            item.setSub(1);
        }
        notifyItemChanged(position);
    }
}
