/*
 * Binds error notebook summary rows: subject name, question count with a fixed suffix, and a
 * header image loaded by URL through ImageLoader.loadListImage. It keeps no state and only reads
 * the items.
 */
package com.pelbelor.qiaokao.aphone.me.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.util.ImageLoader;
import com.pelbelor.qiaokao.aphone.me.entity.ErrorNotebookEntity;

import java.util.List;

public class ErrorNotebookAdapter extends BaseQuickAdapter<ErrorNotebookEntity, BaseViewHolder> {
    public ErrorNotebookAdapter(int layoutResId, @Nullable List<ErrorNotebookEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, ErrorNotebookEntity item) {
        fillItem(holder, item);
    }

    protected void fillItem(BaseViewHolder holder, ErrorNotebookEntity item) {
        holder.setText(R.id.error_notebook_tv_subject, item.subject_name);
        // Concatenating the int count with a string makes setText receive text rather than a
        // resource id.
        holder.setText(R.id.error_notebook_tv_count, item.count + "题");
        ImageLoader.loadListImage((ImageView) holder.getView(R.id.error_notebook_img_header), item.image_url);
    }
}
