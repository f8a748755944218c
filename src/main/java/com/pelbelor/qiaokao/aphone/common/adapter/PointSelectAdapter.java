/*
 * Binds each RjBookEntity to a picker row with its name, description, a check mark driven by
 * isSelect and an alpha of 1 or 0.5 driven by canUse. The cover is loaded through
 * GlideImageLoader. The caller supplies the layout, which must hold the view ids used here.
 */
package com.pelbelor.qiaokao.aphone.common.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.glide.GlideImageLoader;
import com.pelbelor.qiaokao.aphone.common.entity.RjBookEntity;

import java.util.List;

/**
 * The books of the point-reading book picker: cover, name, description and the selected mark; a
 * book that can't be used is dimmed.
 */
public class PointSelectAdapter extends BaseQuickAdapter<RjBookEntity, BaseViewHolder> {

    public PointSelectAdapter(int layoutResId, List<RjBookEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, RjBookEntity item) {
        holder.setText(R.id.tv_title, item.name);
        holder.setText(R.id.tv_desc, item.des);
        // INVISIBLE rather than GONE keeps the mark's space, so the row doesn't shift when the
        // selection changes.
        holder.getView(R.id.iv_select).setVisibility(item.isSelect ? View.VISIBLE : View.INVISIBLE);
        // Alpha is set on every bind, both ways, so a recycled row doesn't keep an earlier book's
        // dimming; this adapter only dims and does not block taps.
        holder.itemView.setAlpha(item.canUse ? 1f : 0.5f);
        ImageView cover = holder.getView(R.id.iv_book);
        if (!TextUtils.isEmpty(item.book_icon)) {
            GlideImageLoader.with(cover).load(item.book_icon).into(cover);
        } else {
            GlideImageLoader.with(cover).clear(cover);
        }
    }
}
