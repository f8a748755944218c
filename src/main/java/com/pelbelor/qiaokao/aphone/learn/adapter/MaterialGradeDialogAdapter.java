/*
 * Lists grade choices for a bottom dialog and shows each entry's desc. The entry whose id equals
 * selectedId is colored blue and the rest use the primary text color.
 */
package com.pelbelor.qiaokao.aphone.learn.adapter;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.entity.CommonBottomDialogEntity;

public class MaterialGradeDialogAdapter extends BaseQuickAdapter<CommonBottomDialogEntity.BottomEntity, BaseViewHolder> {

    private int selectedId;

    public MaterialGradeDialogAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommonBottomDialogEntity.BottomEntity item) {
        renderGrade(helper, item);
    }

    protected void renderGrade(BaseViewHolder holder, CommonBottomDialogEntity.BottomEntity grade) {
        // Both branches set a color because rows are recycled; dropping the else would leave a
        // reused row blue.
        if (grade.id == selectedId) {
            holder.setTextColor(R.id.tv_grade, ContextCompat.getColor(mContext, R.color.textColorPrimaryBlue));
        } else {
            holder.setTextColor(R.id.tv_grade, ContextCompat.getColor(mContext, R.color.textColorPrimary));
        }
        holder.setText(R.id.tv_grade, grade.desc);
    }

    /**
     * Does not refresh; call a notify method after changing the id to repaint visible rows.
     */
    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
    }
}
