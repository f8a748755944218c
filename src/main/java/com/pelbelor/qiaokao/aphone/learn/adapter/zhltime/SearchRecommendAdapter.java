/*
 * Lists recommended search terms as plain strings, one title per row, with a divider line under
 * each row except the last.
 */
package com.pelbelor.qiaokao.aphone.learn.adapter.zhltime;

import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.qiaokao.aphone.R;

import java.util.List;

public class SearchRecommendAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public SearchRecommendAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        bindRecommend(helper, item);
    }

    protected void bindRecommend(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_title, item);

        // 最后1条搜索记录时, 隐藏下划线
        if (item.equals(mData.get(mData.size() - 1))) {
            helper.getView(R.id.view_line).setVisibility(View.INVISIBLE);
        } else {
            helper.getView(R.id.view_line).setVisibility(View.VISIBLE);
        }
    }
}
