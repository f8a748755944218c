/*
 * Fills each notebook row with a flexbox of tag labels built in code rather than taken from the
 * item. Every bind clears the row's flexbox and adds six identical labels with the same fixed
 * text, size and styling, so the entity passed in is not read.
 */
package com.pelbelor.qiaokao.aphone.me.adapter;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.FlexboxLayout;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.me.entity.CommonNotebookEntity;

import java.util.List;

import zhl.common.utils.DensityUtil;

public class CommonNotebookAdapter extends BaseQuickAdapter<CommonNotebookEntity, BaseViewHolder> {
    public CommonNotebookAdapter(int layoutResId, @Nullable List<CommonNotebookEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, CommonNotebookEntity item) {
        fillItem(holder, item);
    }

    protected void fillItem(BaseViewHolder holder, CommonNotebookEntity item) {
        FlexboxLayout flexboxLayout = (FlexboxLayout) holder.getView(R.id.flex_box_layout);
        addTagViews(flexboxLayout);
    }

    /**
     * Each call rebuilds all six labels from scratch. The removeAllViews call has to come first,
     * or a recycled row would gain another six labels every time it is rebound.
     */
    private void addTagViews(FlexboxLayout flexboxLayout) {
        flexboxLayout.removeAllViews();
        for (int i = 0; i < 6; i++) {
            // The height, right margin and padding are given to DensityUtil.dip2px in dp, and the
            // results are used as pixel sizes in the layout params and padding.
            int height = DensityUtil.dip2px(mContext, 24);
            TextView view = new TextView(mContext);
            FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
            layoutParams.rightMargin = DensityUtil.dip2px(mContext, 10);
            view.setLayoutParams(layoutParams);
            int padding = DensityUtil.dip2px(mContext, 5);
            view.setPadding(padding, 0, padding, 0);
            view.setBackgroundResource(R.drawable.me_notebook_item_tag_bg);
            // With a single numeric argument, setTextSize takes the value in scaled pixels (sp),
            // so the labels follow the user's font scale.
            view.setTextSize(12);
            view.setTextColor(Color.parseColor("#999999"));
            view.setGravity(Gravity.CENTER);
            view.setText("知识点未掌握");
            flexboxLayout.addView(view);
        }
    }
}
