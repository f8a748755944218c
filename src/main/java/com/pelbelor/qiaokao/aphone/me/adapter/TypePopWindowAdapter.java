/*
 * Lists notebook types by name for a popup, marking the one whose type equals selectedType with a
 * visible tick image and blue primary text, and leaving the rest unticked in the normal text
 * colour.
 */
package com.pelbelor.qiaokao.aphone.me.adapter;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.RspNotebookSubject;

public class TypePopWindowAdapter extends BaseQuickAdapter<RspNotebookSubject.NotebookType, BaseViewHolder> {
    /**
     * Starts at 0, so a type whose value is 0 is marked until setSelectedType is called.
     */
    private int selectedType;

    @Override
    protected void convert(BaseViewHolder baseViewHolder, RspNotebookSubject.NotebookType notebookType) {
        bindItem(baseViewHolder, notebookType);
    }

    public TypePopWindowAdapter() {
        super(R.layout.type_popwindow_item);
    }
    protected void bindItem(BaseViewHolder helper, RspNotebookSubject.NotebookType item) {
        if (selectedType == item.type) {
            helper.setVisible(R.id.img_checked, true);
            helper.setTextColor(R.id.tv_desc, ContextCompat.getColor(mContext, R.color.textColorPrimaryBlue));
        } else {
            helper.setVisible(R.id.img_checked, false);
            helper.setTextColor(R.id.tv_desc, ContextCompat.getColor(mContext, R.color.textColorPrimary));
        }
        helper.setText(R.id.tv_desc, item.name);
    }
    /**
     * Only stores the value; the tick and colour change only after the caller refreshes the list.
     */
    public void setSelectedType(int selectedType) {
        this.selectedType = selectedType;
    }
}
