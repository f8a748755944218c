/*
 * Left column of an edition picker. Each row is a bare TextView showing edition_name; the selected
 * edition is drawn on white in blue text and the others on a transparent background in gray.
 * Tapping a row moves the selection to it and rebinds every row.
 */
package com.pelbelor.qiaokao.aphone.learn.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.RspTeachingMaterialEntity;

import zhl.common.utils.DensityUtil;

public class SelectTmLeftAdapter extends BaseQuickAdapter<RspTeachingMaterialEntity, BaseViewHolder> {

    private long selectedEditionId;
    private int selectedTextColor = Color.parseColor("#ff45b7fd");
    private int textColor = Color.parseColor("#ff666666");
    private int horizontalPadding;

    public SelectTmLeftAdapter(int layoutResId, long defaultEditionId) {
        super(layoutResId);
        selectedEditionId = defaultEditionId;
    }

    @Override
    protected void convert(BaseViewHolder helper, RspTeachingMaterialEntity item) {
        renderEdition(helper, item);
    }

    protected void renderEdition(BaseViewHolder holder, RspTeachingMaterialEntity edition) {
        // The item layout's root must itself be a TextView, or this cast fails.
        TextView nameText = (TextView) holder.itemView;
        nameText.setText(edition.edition_name);
        if (selectedEditionId == edition.edition_id) {
            nameText.setBackgroundColor(Color.WHITE);
            nameText.setTextColor(selectedTextColor);
        } else {
            nameText.setBackgroundColor(Color.TRANSPARENT);
            nameText.setTextColor(textColor);
        }
        // Zero means not yet computed: 15 dp is converted to pixels on the first bind and reused
        // afterwards, giving 45 px at density 3.
        if (horizontalPadding == 0) {
            horizontalPadding = DensityUtil.dip2px(nameText.getContext(), 15.0F);
        }
        nameText.setPadding(horizontalPadding, 0, horizontalPadding, 0);
    }

    @Override
    public void setOnItemClick(View v, int position) {
        super.setOnItemClick(v, position);
        // The base class's click handling runs before the selection changes. Rebinding all rows
        // then moves the white highlight to the tapped edition.
        selectedEditionId = getData().get(position).edition_id;
        notifyDataSetChanged();
    }
}
