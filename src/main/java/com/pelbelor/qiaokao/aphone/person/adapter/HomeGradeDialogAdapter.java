/*
 * Binds list items for a grade-choosing dialog: convert casts each item to GradeInfo and writes
 * its name into a TextView of the item layout given to the constructor.
 */
package com.pelbelor.qiaokao.aphone.person.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.me.entity.GradeInfo;

public class HomeGradeDialogAdapter extends BaseQuickAdapter {
    public HomeGradeDialogAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        // Every item must be a GradeInfo; any other type throws ClassCastException here.
        final GradeInfo city = (GradeInfo) item;
        // 1. set grade text
        setGradeText(holder,city);
    }

    /**
     * Protected so a subclass can change how the name is shown; the layout must contain
     * person_dialog_tv_grade.
     */
    protected void setGradeText(BaseViewHolder holder, GradeInfo city) {
        holder.setText(R.id.person_dialog_tv_grade, city.name);
    }

}
