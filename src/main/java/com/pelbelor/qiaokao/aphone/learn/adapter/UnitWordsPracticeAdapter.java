/*
 * Renders a practice word list where each row has a checkbox bound to the word's checked flag,
 * plus the word, its meaning and a voice icon shown only when audio exists. Toggling a checkbox
 * writes straight into that WordInfo. setAllChecked and setImportantChecked rewrite the flags
 * across all the data and then rebind. Check state lives in the WordInfo objects, not in the
 * views.
 */
package com.pelbelor.qiaokao.aphone.learn.adapter;

import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.WordInfo;

import java.util.ArrayList;
import java.util.List;

public class UnitWordsPracticeAdapter extends BaseQuickAdapter<WordInfo, BaseViewHolder> {

    private List<WordInfo> wordList = new ArrayList<>();

    public UnitWordsPracticeAdapter(int layoutResId, @Nullable List<WordInfo> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, WordInfo item) {
        renderWord(helper, item);
    }

    protected void renderWord(BaseViewHolder holder, WordInfo wordInfo) {
        holder.setText(R.id.tv_learn_eng_unit_word, wordInfo.word);
        holder.setText(R.id.tv_learn_eng_unit_word_explanation, wordInfo.changedMeaning);
        if (TextUtils.isEmpty(wordInfo.audio_url)) {
            holder.setVisible(R.id.img_learn_eng_unit_voice, false);
        } else {
            holder.setVisible(R.id.img_learn_eng_unit_voice, true);
        }
        holder.addOnClickListener(R.id.img_learn_eng_unit_voice);
        CheckBox box = holder.getView(R.id.cb_learn_word);
        // The listener is removed first, so setChecked on a recycled view does not fire the
        // previous row's listener and write this state into another word.
        box.setOnCheckedChangeListener(null);
        if (wordInfo.checked) {
            box.setChecked(true);
        } else {
            box.setChecked(false);
        }
        // Each bind attaches a new listener that captures this row's WordInfo.
        box.setOnCheckedChangeListener((buttonView, isChecked) -> setWordChecked(wordInfo, buttonView, isChecked));
    }

    @SensorsDataInstrumented
    private static void setWordChecked(WordInfo wordInfo, CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            wordInfo.checked = true;
        } else {
            wordInfo.checked = false;
        }
        // Reports the toggle to the Sensors analytics SDK as a view click.
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }

    public void setAllChecked(boolean checked) {
        for (WordInfo data : this.getData()) {
            data.checked = checked;
        }
        notifyDataSetChanged();
    }

    /**
     * Important words take the given value and all others are cleared. Passing true checks only
     * the important words; passing false unchecks every word.
     */
    public void setImportantChecked(boolean checked) {
        for (WordInfo data : this.getData()) {
            if (data.if_important == 1) {
                data.checked = checked;
            } else {
                data.checked = false;
            }
        }
        notifyDataSetChanged();
    }


    public List<WordInfo> getWordList() {
        return wordList;
    }


}
