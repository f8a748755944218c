/*
 * Binds ComItemDesc items into rows showing their description. The row whose id equals checkId
 * gets a highlight text colour and a visible state image; every other row gets the normal colour
 * with the image hidden. Single choice rests on this one checkId: callers change it and refresh
 * the list to move the mark.
 */
package com.gallelio.ui.dialog.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gallelio.R;
import com.gallelio.model.ComItemDesc;

import java.util.List;

public class DialogDataAdapter extends BaseQuickAdapter<ComItemDesc,BaseViewHolder> {
    /**
     * Setting it does not redraw rows, so callers must notify the adapter afterwards.
     */
    public int checkId;

    public void setCheckId(int checkId){
        this.checkId=checkId;
    }

    public int getCheckId() {
        return checkId;
    }

    public DialogDataAdapter(@Nullable List<ComItemDesc> data) {
        super(R.layout.common_dialog_layout_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ComItemDesc item) {
        helper.setText(R.id.tv_desc,item.desc);

        // Every item whose id equals checkId is marked, so duplicate ids mark several rows.
        if(checkId==item.id){
            helper.setTextColor(R.id.tv_desc,mContext.getResources().getColor(R.color.app_green));
            helper.setVisible(R.id.img_state,true);
        }else {
            helper.setTextColor(R.id.tv_desc,mContext.getResources().getColor(R.color.night_text_color));
            helper.setVisible(R.id.img_state,false);
        }
    }
}
