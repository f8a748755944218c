/*
 * Shows book covers and names in a list whose cover size is fixed by the caller, loading each
 * cover from its url through ImageLoader.
 */
package com.pelbelor.qiaokao.aphone.me.adapter;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.util.ImageLoader;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.RspSubjectBook;

public class NotebookListAdapter extends BaseQuickAdapter<RspSubjectBook, BaseViewHolder> {

    /**
     * Cover width and height in pixels, applied to every row whatever size the item layout
     * declares.
     */
    private int itemWidth;
    private int itemHeight;

    public NotebookListAdapter(int itemWidth, int itemHeight) {
        super(R.layout.notebook_fragment_book_item, null);
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
    }

    @Override
    protected void convert(BaseViewHolder helper, RspSubjectBook item) {
        bindBook(helper, item);
    }

    protected void bindBook(BaseViewHolder baseViewHolder, RspSubjectBook book) {
        RoundedImageView view = baseViewHolder.getView(R.id.img_book);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // With no params yet, LinearLayout params of the given size are created; otherwise the
        // existing params are resized in place. Setting them back in both cases makes the view
        // take the new size.
        if (layoutParams == null) {
            layoutParams = new LinearLayout.LayoutParams(itemWidth, itemHeight);
        }else {
            layoutParams.width =itemWidth;
            layoutParams.height =itemHeight;
        }
        view.setLayoutParams(layoutParams);
        ImageLoader.loadGrayImage(mContext, view, book.cover_img_url);
        baseViewHolder.setText(R.id.tv_book_name,book.name);
    }

}
