/*
 * Right column of the same kind of picker, listing books by name. The row with the selected
 * book_id is drawn on white in dark text and the others on a transparent background in gray. The
 * selection changes when a row is tapped or when setSelectedBookId is called, and both rebind
 * every row.
 */
package com.pelbelor.qiaokao.aphone.learn.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.RspTeachingMaterialEntity;

import zhl.common.utils.DensityUtil;

public class SelectTmRightAdapter extends BaseQuickAdapter<RspTeachingMaterialEntity.BookEntity, BaseViewHolder> {

    private long selectedBookId;
    private int selectedTextColor = Color.parseColor("#ff333333");
    private int textColor = Color.parseColor("#ff666666");
    private int horizontalPadding;

    public SelectTmRightAdapter(int layoutResId, long defaultBookId) {
        super(layoutResId);
        selectedBookId = defaultBookId;
    }

    @Override
    protected void convert(BaseViewHolder helper, RspTeachingMaterialEntity.BookEntity item) {
        renderBook(helper, item);
    }

    protected void renderBook(BaseViewHolder holder, RspTeachingMaterialEntity.BookEntity book) {
        // Requires the item layout's root to be a TextView.
        TextView nameText = (TextView) holder.itemView;
        nameText.setText(book.name);
        if (selectedBookId == book.book_id) {
            nameText.setBackgroundColor(Color.WHITE);
            nameText.setTextColor(selectedTextColor);
        } else {
            nameText.setBackgroundColor(Color.TRANSPARENT);
            nameText.setTextColor(textColor);
        }
        // 20 dp is converted to pixels once and cached, giving 60 px at density 3; zero marks it
        // as not yet computed.
        if (horizontalPadding == 0) {
            horizontalPadding = DensityUtil.dip2px(nameText.getContext(), 20.0F);
        }
        nameText.setPadding(horizontalPadding, 0, horizontalPadding, 0);
    }

    @Override
    public void setOnItemClick(View v, int position) {
        super.setOnItemClick(v, position);
        // After the base click handling, the tapped row's book_id becomes the selection. position
        // must be a valid index into getData().
        selectedBookId = getData().get(position).book_id;
        notifyDataSetChanged();
    }

    public void setSelectedBookId(long selectedBookId) {
        this.selectedBookId = selectedBookId;
        notifyDataSetChanged();
    }
}
