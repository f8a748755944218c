/*
 * Lists dictation results with each word and its changedMeaning, and routes taps on the voice icon
 * to the adapter's child click listener.
 */
package com.pelbelor.qiaokao.aphone.learn.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.WordInfo;

import java.util.List;

public class WordDictationResultAdapter extends BaseQuickAdapter<WordInfo, BaseViewHolder> {
    public WordDictationResultAdapter(int layoutResId, @Nullable List<WordInfo> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, WordInfo item) {
        renderWord(helper, item);
    }

    protected void renderWord(BaseViewHolder holder, WordInfo wordInfo) {
        holder.setText(R.id.tv_learn_eng_unit_word, wordInfo.word);
        holder.setText(R.id.tv_learn_eng_unit_word_explanation, wordInfo.changedMeaning);
        // The icon's visibility is never changed here, so it stays as the layout defines it
        // whatever audio_url holds.
        holder.addOnClickListener(R.id.img_learn_eng_unit_voice);
    }


}
