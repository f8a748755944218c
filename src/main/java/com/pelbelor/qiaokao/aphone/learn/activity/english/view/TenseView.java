/*
 * Lists an English word's inflected forms; each row shows the form and a Chinese label chosen by
 * its tense_type code.
 */
package com.pelbelor.qiaokao.aphone.learn.activity.english.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.EngWordInfo;

import java.util.List;

public class TenseView extends com.pelbelor.qiaokao.aphone.learn.activity.chinese.view.BaseView {

    public TenseView(Context context) {
        super(context);
        setDesc("词性转换");
    }

    /**
     * One row is appended per entry, in list order, and the view is returned for chaining.
     */
    public TenseView addTenses(List<EngWordInfo.Tense> tenses) {
        for (EngWordInfo.Tense tense : tenses) {
            addTenseItem(tense);
        }
        return this;
    }

    private void addTenseItem(EngWordInfo.Tense tense) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.learn_eng_word_detail_tense_item, null);

        TextView typeView = inflate.findViewById(R.id.tv_type);
        TextView otherView = inflate.findViewById(R.id.tv_word);

        otherView.setText(tense.word);
        // Codes 1 to 7 each map to one label. Any other code leaves the type text as the layout
        // inflated it, while the word is still shown.
        if (tense.tense_type == 1) {
            typeView.setText("现代分词");
        } else if (tense.tense_type == 2) {
            typeView.setText("第三人称单数");
        } else if (tense.tense_type == 3) {
            typeView.setText("过去时");
        } else if (tense.tense_type == 4) {
            typeView.setText("过去分词");
        } else if (tense.tense_type == 5) {
            typeView.setText("复数");
        } else if (tense.tense_type == 6) {
            typeView.setText("比较级");
        } else if (tense.tense_type == 7) {
            typeView.setText("最高级");
        }

        container.addView(inflate);
    }
}
