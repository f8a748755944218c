/*
 * Lists past searches, each with a title and a content line, separated by a line that is hidden
 * under the last entry.
 */
package com.pelbelor.qiaokao.aphone.learn.adapter.zhltime;

import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.learn.entity.zhltime.SearchHistoryEntity;

import java.util.List;

public class SearchHistoryAdapter extends BaseQuickAdapter<SearchHistoryEntity, BaseViewHolder> {
    public SearchHistoryAdapter(int layoutResId, @Nullable List<SearchHistoryEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchHistoryEntity item) {
        bindHistory(helper, item);
    }

    protected void bindHistory(BaseViewHolder helper, SearchHistoryEntity item) {
        helper.setText(R.id.tv_title, item.title);
        helper.setText(R.id.tv_content, item.content);

        // 最后1条搜索记录时, 隐藏下划线
        if (item == mData.get(mData.size() - 1)) {
            helper.getView(R.id.view_line).setVisibility(View.INVISIBLE);
        } else {
            helper.getView(R.id.view_line).setVisibility(View.VISIBLE);
        }
    }
}
