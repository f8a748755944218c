/*
 * Lists music entries as text, showing secondTitle or falling back to title, and highlights the
 * one selected entry with blue text and a visible play icon. The selection is held as an object
 * reference; selectData also redraws the list, while setSelectedData only stores it.
 */
package com.pelbelor.qiaokao.aphone.learn.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.entity.MusicEntity;

/**
 * 文本样式的音乐列表适配器
 */
public class MusicListTextAdapter extends BaseQuickAdapter<MusicEntity.MusicData, BaseViewHolder> {

    private MusicEntity.MusicData selectedData;  // 选中音乐

    public MusicListTextAdapter() {
        super(R.layout.music_list_text_item, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, MusicEntity.MusicData item) {
        renderItem(helper, item);
    }

    protected void renderItem(BaseViewHolder holder, MusicEntity.MusicData music) {
        holder.setText(R.id.tv_desc, TextUtils.isEmpty(music.secondTitle) ? music.title : music.secondTitle);
        ImageView playIcon = holder.getView(R.id.img_play);
        // Comparison is by reference, so an equal but distinct MusicData instance, such as one
        // from a reloaded list, is not highlighted.
        if (null != selectedData && selectedData == music) {  // 选中当前音乐
            holder.setTextColor(R.id.tv_desc, mContext.getResources().getColor(R.color.textColorPrimaryBlue));
            playIcon.setVisibility(View.VISIBLE);
        } else {
            holder.setTextColor(R.id.tv_desc, mContext.getResources().getColor(R.color.textColorPrimary));
            playIcon.setVisibility(View.GONE);
        }
    }

    public void setSelectedData(MusicEntity.MusicData selectedData) {
        this.selectedData = selectedData;
    }

    public MusicEntity.MusicData getSelectedData() {
        return selectedData;
    }

    /**
     * 选中音乐
     */
    public void selectData(MusicEntity.MusicData data) {
        // Redraws only when the reference changes, so selecting the current item again does
        // nothing; passing null clears the highlight.
        if (selectedData != data) {
            selectedData = data;
            notifyDataSetChanged();
        }
    }
}
