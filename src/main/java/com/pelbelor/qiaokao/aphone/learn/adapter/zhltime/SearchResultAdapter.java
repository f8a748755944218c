/*
 * Lists search results, each with title, content, a divider line and an optional picture on the
 * right loaded through Glide. clearData empties the adapter's data list and redraws every row.
 */
package com.pelbelor.qiaokao.aphone.learn.adapter.zhltime;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.qiaokao.aphone.R;
import zhl.common.utils.DensityUtil;
import com.pelbelor.qiaokao.aphone.learn.entity.zhltime.SearchResultEntity;

import java.util.List;

public class SearchResultAdapter extends BaseQuickAdapter<SearchResultEntity, BaseViewHolder> {
    public SearchResultAdapter(int layoutResId, @Nullable List<SearchResultEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchResultEntity item) {
        bindSearchResult(helper, item);
    }

    protected void bindSearchResult(BaseViewHolder helper, SearchResultEntity item) {
        helper.setText(R.id.tv_title, item.title);
        helper.setText(R.id.tv_content, item.content);

        // 最后1条搜索记录时, 隐藏下划线
        if (item == mData.get(mData.size() - 1)) {
            helper.getView(R.id.view_line).setVisibility(View.INVISIBLE);
        } else {
            helper.getView(R.id.view_line).setVisibility(View.VISIBLE);
        }

        // 设置item最右侧图片
        ImageView iv_content = helper.getView(R.id.iv_content);
        // An empty or null image hides the view with GONE, so the row reserves no space for a
        // picture.
        if (TextUtils.isEmpty(item.image)) {
            iv_content.setVisibility(View.GONE);
        } else {
            iv_content.setVisibility(View.VISIBLE);
            // 圆角下载图片
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(DensityUtil.dp2px(mContext, 4.0F)))
                    .placeholder(R.drawable.default_head);
            Glide.with(mContext)
                    .load(item.image)
                    .apply(options)
                    .into(iv_content);
        }
    }

    public void clearData() {
        // The list the adapter reads from is emptied in place, and all rows are refreshed at once.
        mData.clear();
        notifyDataSetChanged();
    }
}
