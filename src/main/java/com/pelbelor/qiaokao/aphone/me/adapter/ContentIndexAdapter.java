/*
 * Shows each content index entry as its numeric index in a single text view. The adapter keeps no
 * state and starts with no data.
 */
package com.pelbelor.qiaokao.aphone.me.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.ContentIndex;

public class ContentIndexAdapter extends BaseQuickAdapter<ContentIndex, BaseViewHolder> {
    public ContentIndexAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder holder, ContentIndex item) {
        fillIndex(holder,item);
    }

    /**
     * String.valueOf is needed because passing a bare int to setText would pick the overload that
     * treats it as a string resource id.
     */
    protected void fillIndex(BaseViewHolder holder, ContentIndex item){
        holder.setText(R.id.tv_teaching_assistant_content_index, String.valueOf(item.index));
    }
}
