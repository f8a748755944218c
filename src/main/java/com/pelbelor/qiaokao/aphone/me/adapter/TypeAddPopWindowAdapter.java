/*
 * Lists notebook types by name for a popup, colouring the text of the type whose type value equals
 * selectedType with the blue primary colour and all others with the normal text colour.
 */
package com.pelbelor.qiaokao.aphone.me.adapter;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.RspNotebookSubject;

public class TypeAddPopWindowAdapter extends BaseQuickAdapter<RspNotebookSubject.NotebookType, BaseViewHolder> {
    /**
     * Starts at 0, so a type whose value is 0 is highlighted until setSelectedType is called.
     */
    private int selectedType;

    @Override
    protected void convert(BaseViewHolder baseViewHolder, RspNotebookSubject.NotebookType notebookType) {
        bindItem(baseViewHolder, notebookType);
    }

    public TypeAddPopWindowAdapter() {
        super(R.layout.type_add_popwindow_item);
    }
    protected void bindItem(BaseViewHolder helper, RspNotebookSubject.NotebookType item) {
        if (selectedType == item.type) {
            helper.setTextColor(R.id.tv_desc, ContextCompat.getColor(mContext, R.color.textColorPrimaryBlue));
        } else {
            helper.setTextColor(R.id.tv_desc, ContextCompat.getColor(mContext, R.color.textColorPrimary));
        }
        helper.setText(R.id.tv_desc, item.name);
    }
    /**
     * Only stores the value; the caller must refresh the list for the new highlight to show.
     */
    public void setSelectedType(int selectedType) {
        this.selectedType = selectedType;
    }
}
