/*
 * Binds a list of area entries to rows. Each row shows the entry's name and reflects its checked
 * flag in two places, the text view's checked state and a separate check icon. The adapter only
 * reads each item's flag and never changes the selection itself.
 */
package com.pelbelor.qiaokao.aphone.me.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.me.entity.AreaInfo;

import java.util.List;

public class AreaAdapter extends BaseQuickAdapter<AreaInfo, BaseViewHolder> {
    public AreaAdapter(int layoutResId, @Nullable List<AreaInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, AreaInfo item) {
        fillArea(holder, item);
    }

    protected void fillArea(BaseViewHolder holder, AreaInfo item){
        holder.setText(R.id.text, item.name);
        // Both branches set the checked state and the icon explicitly because holders are
        // recycled, and a row that last showed a checked area would otherwise keep its tick.
        if (item.checked){
            holder.setChecked(R.id.text, true);
            holder.setVisible(R.id.iv_checked, true);
        }else{
            holder.setChecked(R.id.text, false);
            holder.setVisible(R.id.iv_checked, false);
        }
        // Passing false to setGone sets the arrow to GONE, so it takes no layout space in this
        // list.
        holder.setGone(R.id.iv_arrow, false);
    }
}
