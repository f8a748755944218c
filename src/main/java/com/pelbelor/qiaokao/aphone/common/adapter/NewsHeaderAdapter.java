package com.pelbelor.qiaokao.aphone.common.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.entity.NewsHeaderEntity;

import java.util.List;

/**
 * The entries at the top of the messages sheet (sign-in, activities, customer service): picture,
 * title, tip and a dot for news.
 */
public class NewsHeaderAdapter extends BaseQuickAdapter<NewsHeaderEntity, BaseViewHolder> {

    public NewsHeaderAdapter(List<NewsHeaderEntity> data) {
        super(R.layout.common_news_header_item, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, NewsHeaderEntity item) {
        holder.setImageResource(R.id.iv_news_header_pic, item.pic_id);
        holder.setText(R.id.tv_news_header_title, item.title);
        holder.setText(R.id.tv_news_header_tip, item.tip);
        holder.getView(R.id.v_news_header_dot).setVisibility(item.newMessage ? View.VISIBLE : View.INVISIBLE);
    }
}
