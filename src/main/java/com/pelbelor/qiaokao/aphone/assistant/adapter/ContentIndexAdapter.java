/*
 * Shows each content index entry as a single label: its display string, or its number when there
 * is none.
 */
package com.pelbelor.qiaokao.aphone.assistant.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.ContentIndex;

public class ContentIndexAdapter extends BaseQuickAdapter<ContentIndex, BaseViewHolder> {
    public ContentIndexAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, ContentIndex item) {
        bindIndex(helper, item);
    }

    protected void bindIndex(BaseViewHolder holder, ContentIndex bean) {
        String str_index = bean.indexStr;
        // A null or empty indexStr falls back to the numeric index. For example, index 3 with no
        // string shows "3".
        holder.setText(R.id.tv_teaching_assistant_content_index, TextUtils.isEmpty(str_index) ? String.valueOf(bean.index) : str_index);
    }
}
