/*
 * Shows grade choices as labels whose look comes from each GradeInfo's checked flag. toggleChecked
 * lets several rows be checked at once, while selectSingle clears the rest and checks only the
 * tapped row.
 */
package com.pelbelor.qiaokao.aphone.home.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.qiaokao.aphone.BaseApplication;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.me.entity.GradeInfo;

import java.util.List;

public class GradeSelectAdapter extends BaseQuickAdapter<GradeInfo,BaseViewHolder> {

    public GradeSelectAdapter(int layoutResId, @Nullable List<GradeInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, GradeInfo gradeInfo) {
        bindItem(baseViewHolder,gradeInfo);
    }

    protected void bindItem(BaseViewHolder baseViewHolder, GradeInfo gradeInfo) {
        TextView tvDesc = baseViewHolder.getView(R.id.tv_desc);
        // Both branches set the background and the text color, because a recycled holder keeps the
        // previous row's styling.
        if(gradeInfo.checked){
            tvDesc.setBackgroundResource(R.drawable.home_grade_item_selected_bg);
            tvDesc.setTextColor(0xFFFFFFFF);
        }else {
            tvDesc.setTextColor(BaseApplication.get().getResources().getColor(R.color.textColorBlack));
            tvDesc.setBackgroundResource(R.drawable.home_grade_item_nomal_bg);
        }
        tvDesc.setText(gradeInfo.name);
    }

    public void toggleChecked(int clickPosition) {
        // Flips the flag on the item in the shared data list, so the caller's list sees the
        // change, and redraws only that row.
        getItem(clickPosition).checked = !getItem(clickPosition).checked;
        notifyItemChanged(clickPosition);

    }

    /**
     * 单选select
     */
    public void selectSingle(int clickPosition) {
        // Tapping the row that is already checked does nothing, so this path can never leave zero
        // rows checked.
        if(getItem(clickPosition).checked)
            return;
        for(GradeInfo item:getData()){
            item.checked = false;
        }
        getItem(clickPosition).checked = true;
        // Any row may have lost its check, so the whole list is refreshed instead of a single
        // item.
        notifyDataSetChanged();

    }
}
