/*
 * Lists grade entries for a dialog, putting each entry's name into one text view. It keeps no
 * state and starts with no data.
 */
package com.pelbelor.qiaokao.aphone.me.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.me.entity.GradeInfo;

public class GradeDialogAdapter extends BaseQuickAdapter<GradeInfo, BaseViewHolder> {
    public GradeDialogAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder holder, GradeInfo item) {
        fillGrade(holder,item);
    }

    /**
     * Only the name is bound; this adapter sets no selection state.
     */
    protected void fillGrade(BaseViewHolder holder, GradeInfo item){
        holder.setText(R.id.person_dialog_tv_grade, item.name);
    }
}
