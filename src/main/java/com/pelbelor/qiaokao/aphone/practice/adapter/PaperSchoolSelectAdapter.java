/*
 * Draws the school list rows for PaperSchoolSelectActivity, where the school whose id equals
 * selectedId gets a check mark and blue text and every other school plain text.
 */
package com.pelbelor.qiaokao.aphone.practice.adapter;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.practice.entity.rsp.ConditionEntity;

public class PaperSchoolSelectAdapter extends BaseQuickAdapter<ConditionEntity, BaseViewHolder> {
    private int selectedId;

    public PaperSchoolSelectAdapter() {
        // The adapter starts with no data; the activity fills it through setNewData.
        super(R.layout.paper_school_select_item, null);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ConditionEntity conditionEntity) {
        renderItem(baseViewHolder, conditionEntity);
    }

    protected void renderItem(BaseViewHolder helper, ConditionEntity item) {
        // Each branch sets both the icon and the text color, since a recycled row must lose a
        // check mark left over from an earlier item.
        if (selectedId == item.id) {
            helper.setVisible(R.id.img_checked, true);
            helper.setTextColor(R.id.tv_desc, ContextCompat.getColor(mContext, R.color.textColorPrimaryBlue));
        } else {
            helper.setVisible(R.id.img_checked, false);
            helper.setTextColor(R.id.tv_desc, ContextCompat.getColor(mContext, R.color.textColorPrimary));
        }
        helper.setText(R.id.tv_desc, item.name);
    }

    /**
     * With the default of 0 no row is marked unless an entry has id 0; the new id affects only
     * rows bound after the call.
     */
    public void setSelectedId(int id) {
        selectedId = id;
    }
}
