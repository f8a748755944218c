/*
 * Binds each MusicData to a play-list row: secondTitle when it is non-empty, else title; a playing
 * label when its audioListEntity says so; and its cover loaded through GlideImageLoader. Taps on
 * the cover go to the adapter's item-child click listener.
 */
package com.pelbelor.qiaokao.aphone.common.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.entity.MusicEntity;
import com.pelbelor.qiaokao.aphone.common.glide.GlideImageLoader;

import java.util.List;

/**
 * The rows of the play list sheet: cover, title and whether the track plays now.
 */
public class AudioListAdapter extends BaseQuickAdapter<MusicEntity.MusicData, BaseViewHolder> {

    public AudioListAdapter(List<MusicEntity.MusicData> data) {
        super(R.layout.common_audio_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, MusicEntity.MusicData item) {
        holder.setText(R.id.tv_audio_title, TextUtils.isEmpty(item.secondTitle) ? item.title : item.secondTitle);
        // A missing audioListEntity counts as not playing, so the label is set to empty rather
        // than left over from a recycled row.
        boolean playing = item.audioListEntity != null && item.audioListEntity.isPlaying;
        holder.setText(R.id.tv_audio_state, playing ? "播放中" : "");
        ImageView cover = holder.getView(R.id.audio_list_book_pic);
        if (!TextUtils.isEmpty(item.imgUrl)) {
            GlideImageLoader.with(cover).load(item.imgUrl).into(cover);
        } else {
            // Rows are recycled, so clearing stops a row with no imgUrl from showing the cover of
            // the item it held before.
            GlideImageLoader.with(cover).clear(cover);
        }
        // Registers the cover for the adapter's child-click callback; the caller supplies the
        // listener.
        holder.addOnClickListener(R.id.audio_list_book_pic);
    }
}
