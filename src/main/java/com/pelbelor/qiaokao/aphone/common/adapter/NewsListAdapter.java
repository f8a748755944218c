/*
 * Binds each MessageEntity to a message row, showing its text and the already formatted
 * add_time_str as they are.
 */
package com.pelbelor.qiaokao.aphone.common.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.entity.message.MessageEntity;

import java.util.List;

/**
 * The user's messages in the messages sheet: title, text and when it came.
 */
public class NewsListAdapter extends BaseQuickAdapter<MessageEntity, BaseViewHolder> {

    public NewsListAdapter(List<MessageEntity> data) {
        super(R.layout.common_news_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, MessageEntity item) {
        // TextUtils.isEmpty treats null and "" alike, so either one falls back to title.
        holder.setText(R.id.tv_news_title, TextUtils.isEmpty(item.tip_title) ? item.title : item.tip_title);
        holder.setText(R.id.tv_news_content, item.content);
        holder.setText(R.id.tv_news_time, item.add_time_str);
    }
}
