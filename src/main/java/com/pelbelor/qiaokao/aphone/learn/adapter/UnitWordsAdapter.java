/*
 * Renders a unit's word list: an important marker when if_important is 1, the word with its
 * changedMeaning, and a voice icon only when audio_url is non-empty. Taps on the voice icon go to
 * the adapter's child click listener.
 */
package com.pelbelor.qiaokao.aphone.learn.adapter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.WordInfo;

import java.util.List;

public class UnitWordsAdapter extends BaseQuickAdapter<WordInfo, BaseViewHolder> {

    public UnitWordsAdapter(int layoutResId, @Nullable List<WordInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WordInfo item) {
        renderWord(helper, item);
    }

    protected void renderWord(BaseViewHolder holder, WordInfo wordInfo) {
        // Any value other than 1, including 0, hides the marker.
        if (wordInfo.if_important == 1) {
            holder.setVisible(R.id.img_learn_eng_unit_import, true);
        } else {
            holder.setVisible(R.id.img_learn_eng_unit_import, false);
        }
        holder.setText(R.id.tv_learn_eng_unit_word, wordInfo.word);
        holder.setText(R.id.tv_learn_eng_unit_word_explanation, wordInfo.changedMeaning);
        if (TextUtils.isEmpty(wordInfo.audio_url)) {
            holder.setVisible(R.id.img_learn_eng_unit_voice, false);
        } else {
            holder.setVisible(R.id.img_learn_eng_unit_voice, true);
        }
        // Registered on every bind, whatever the icon's visibility.
        holder.addOnClickListener(R.id.img_learn_eng_unit_voice);
    }
}
