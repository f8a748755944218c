/*
 * Renders textbook cells with the book name and a cover loaded in grayscale. The book whose
 * book_id equals selectedBookId gets the tv_state badge; the selection lives only in this adapter
 * and is read at bind time.
 */
package com.pelbelor.qiaokao.aphone.learn.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.util.ImageLoader;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.RspMaterialSelectEntity;

public class MaterialBookAdapter extends BaseQuickAdapter<RspMaterialSelectEntity.BookEntity, BaseViewHolder> {

    /**
     * Defaults to 0, so until a selection is set no badge shows unless some book's id is 0.
     */
    private int selectedBookId;

    public MaterialBookAdapter() {
        super(R.layout.material_select_fragment_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, RspMaterialSelectEntity.BookEntity item) {
        renderBook(helper, item);
    }

    protected void renderBook(BaseViewHolder holder, RspMaterialSelectEntity.BookEntity book) {
        if (book.book_id == selectedBookId) {
            holder.setVisible(R.id.tv_state, true);
        } else {
            holder.setVisible(R.id.tv_state, false);
        }
        holder.setText(R.id.tv_book_name, book.name);
        RoundedImageView icon = holder.getView(R.id.img_book);
        ImageLoader.loadGrayImage(mContext, icon, book.img_url);
    }

    /**
     * Only stores the id; visible rows keep their old badge until the caller notifies the adapter.
     */
    public void setSelectedBookId(int selectedBookId) {
        this.selectedBookId = selectedBookId;
    }
}
