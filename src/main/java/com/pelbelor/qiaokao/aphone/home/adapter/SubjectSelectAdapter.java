/*
 * Shows HomeCommonSelect items as toggleable labels, styling each row from its checked flag. Each
 * row is flipped on its own, so several rows can be checked together.
 */
package com.pelbelor.qiaokao.aphone.home.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.qiaokao.aphone.BaseApplication;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.home.entity.HomeCommonSelect;

import java.util.List;

public class SubjectSelectAdapter extends BaseQuickAdapter<HomeCommonSelect,BaseViewHolder> {

    public SubjectSelectAdapter(int layoutResId, @Nullable List<HomeCommonSelect> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, HomeCommonSelect select) {
        bindItem(baseViewHolder,select);
    }

    protected void bindItem(BaseViewHolder baseViewHolder, HomeCommonSelect item) {
        TextView tvDesc = baseViewHolder.getView(R.id.tv_desc);
        // Background and text color are both set in each branch, so a recycled holder never keeps
        // the other state's styling.
        if(item.checked){
            tvDesc.setBackgroundResource(R.drawable.home_grade_item_selected_bg);
            tvDesc.setTextColor(0xFFFFFFFF);
        }else {
            tvDesc.setTextColor(BaseApplication.get().getResources().getColor(R.color.textColorBlack));
            tvDesc.setBackgroundResource(R.drawable.home_grade_item_nomal_bg);
        }
        tvDesc.setText(item.name);
    }


    public void toggleChecked(int clickPosition) {
        // The flag is changed on the adapter's own data item, so anyone holding the list sees the
        // new state; only that position is redrawn.
        getItem(clickPosition).checked = !getItem(clickPosition).checked;
        notifyItemChanged(clickPosition);

    }
}
