/*
 * Renders word search results in one of two formats chosen by mode: Chinese characters with pinyin
 * and meaning, or English words with their first part of speech and meaning. The mode must be set
 * before binding; with the default 0 or any other value, neither text view is set.
 */
package com.pelbelor.qiaokao.aphone.learn.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.EnglishMeaning;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.SearchWordInfo;

import java.util.List;

public class WordSearchAdapter extends BaseQuickAdapter<SearchWordInfo, BaseViewHolder> {
    private int mode;  // 1=汉字, 2=英文单词

    public WordSearchAdapter(int layoutResId, @Nullable List<SearchWordInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchWordInfo item) {
        renderWord(helper, item);
    }

    protected void renderWord(BaseViewHolder holder, SearchWordInfo wordInfo) {
        if (mode == 1) {
            StringBuilder pinyinBuilder = new StringBuilder();
            // For pinyin ["hǎo","hào"] the builder yields the full_space string followed by "[hǎo
            // hào]". Each sound is followed by a space, and the trailing space is removed before
            // "]" is added. Null or empty pinyin leaves only the character.
            if (wordInfo.pinyin != null && wordInfo.pinyin.size() > 0) {//如果有拼音
                pinyinBuilder.append(mContext.getApplicationContext().getString(R.string.full_space));
                pinyinBuilder.append("[");
                for (String sound : wordInfo.pinyin) {
                    pinyinBuilder.append(sound);
                    pinyinBuilder.append(" ");
                }
                pinyinBuilder.delete(pinyinBuilder.length() - 1, pinyinBuilder.length());
                pinyinBuilder.append("]");
            }
            holder.setText(R.id.tv_learn_eng_unit_word, wordInfo.character + pinyinBuilder.toString());
            holder.setText(R.id.tv_learn_eng_unit_word_explanation, wordInfo.meaning);
        } else if (mode == 2) {
            holder.setText(R.id.tv_learn_eng_unit_word, wordInfo.word);
            StringBuilder meaningBuilder = new StringBuilder();
            if (wordInfo.meanings != null && wordInfo.meanings.size() > 0) {
                // Only the first meaning group is used, with pos followed directly by its first
                // definition, so "n." and "apple" give "n.apple". Missing entries give an empty
                // line or one with pos only.
                EnglishMeaning meaningInfo = wordInfo.meanings.get(0);
                meaningBuilder.append(meaningInfo.pos);
                if (meaningInfo.meaning != null && meaningInfo.meaning.size() > 0) {
                    meaningBuilder.append(meaningInfo.meaning.get(0));
                }
            }
            holder.setText(R.id.tv_learn_eng_unit_word_explanation, meaningBuilder.toString());
        }
    }


    public void setMode(int mode) {
        this.mode = mode;
    }
}
