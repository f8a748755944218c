/*
 * Fills each album row with the entry's name and its cover image, loaded through
 * ImageLoader.loadListImage; BaseQuickAdapter binds rows by calling convert, which delegates to
 * bindAlbum.
 */
package com.pelbelor.qiaokao.aphone.subscribe.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.util.ImageLoader;
import com.pelbelor.qiaokao.aphone.subscribe.entity.AlbumEntity;

import java.util.List;

public class AlbumAdapter extends BaseQuickAdapter<AlbumEntity, BaseViewHolder> {
    public AlbumAdapter(int layoutResId, @Nullable List<AlbumEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AlbumEntity item) {
        bindAlbum(helper,item);
    }

    /**
     * Protected, so a subclass can override how an album row is bound without touching convert.
     */
    protected void bindAlbum(BaseViewHolder holder,AlbumEntity organization){
        holder.setText(R.id.org_album_tv_name,organization.name);
        ImageLoader.loadListImage((ImageView) holder.getView(R.id.org_album_img_header),organization.cover_img_url);
    }

}
