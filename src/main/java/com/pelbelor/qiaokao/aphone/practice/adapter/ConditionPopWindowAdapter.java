/*
 * Draws condition entries as rows of a popup list, showing a check mark and blue text on the entry
 * whose id equals selectedId.
 */
package com.pelbelor.qiaokao.aphone.practice.adapter;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.practice.entity.rsp.ConditionEntity;

public class ConditionPopWindowAdapter extends BaseQuickAdapter<ConditionEntity, BaseViewHolder> {
    private int selectedId;

    public ConditionPopWindowAdapter() {
        // Passing null data starts the adapter empty until setNewData supplies entries.
        super(R.layout.test_paper_popwindow_item,null);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ConditionEntity conditionEntity) {
        renderItem(baseViewHolder,conditionEntity);
    }

    protected void renderItem(BaseViewHolder helper, ConditionEntity item) {
        // Both branches set visibility and color because rows are recycled; leaving one out would
        // carry a stale check mark onto a reused row.
        if(selectedId == item.id){
            helper.setVisible(R.id.img_checked,true);
            helper.setTextColor(R.id.tv_desc, ContextCompat.getColor(mContext,R.color.textColorPrimaryBlue));
        }else{
            helper.setVisible(R.id.img_checked,false);
            helper.setTextColor(R.id.tv_desc, ContextCompat.getColor(mContext,R.color.textColorPrimary));
        }
        helper.setText(R.id.tv_desc,item.name);
    }

    /**
     * Only rows bound after this call use the new id; rows already drawn keep their look until
     * they are bound again.
     */
    public void setSelectedId(int id){
        selectedId = id;
    }
}
