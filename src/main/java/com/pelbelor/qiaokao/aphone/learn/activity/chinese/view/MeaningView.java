/*
 * Lists the senses of a word, one inflated row per entry, each with an optional number, the
 * meaning text and its example sentences joined together. Occurrences of the word are highlighted
 * in blue through SpanHighlighter.highlightRegex. Each addMeanings call appends rows to the
 * inherited container and returns this for chaining.
 */
package com.pelbelor.qiaokao.aphone.learn.activity.chinese.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.learn.helper.SpanHighlighter;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.CnWordInfo;

import java.util.List;

public class MeaningView extends BaseView {

    public MeaningView(Context context) {
        super(context);

        setDesc("释义");
    }

    public MeaningView addMeanings(List<CnWordInfo.CnWordDetailInfo.Word> words, String word) {

        // Numbering depends on the count. A single sense is passed index 0, so its number is
        // hidden, while three senses get 1., 2. and 3. An empty list adds nothing.
        int size = words.size();
        for (int i = 0; i < size; i++) {
            CnWordInfo.CnWordDetailInfo.Word wordInfo = words.get(i);
            if (size == 1) {
                addMeaningItem(wordInfo, 0, word);
            } else {
                addMeaningItem(wordInfo, i + 1, word);
            }
        }

        return this;
    }

    private void addMeaningItem(CnWordInfo.CnWordDetailInfo.Word word, int index, String wordStr) {
        View view = LayoutInflater.from(context).inflate(R.layout.learn_chinese_word_detail_meaning_item, null);
        TextView tvNumber = view.findViewById(R.id.tv_number);
        TextView tvValue = view.findViewById(R.id.tv_value);
        TextView tvExample = view.findViewById(R.id.tv_example);
        // Index 0 means the row is unnumbered, and its number view is removed from the layout.
        if (index > 0) {
            tvNumber.setText(index + ".");
        } else {
            tvNumber.setVisibility(View.GONE);
        }

        // The colour is resolved once and used for both the meaning text and the examples. The
        // word is passed as the pattern to highlightRegex.
        int color = context.getResources().getColor(R.color.textColorPrimaryBlue);
        // 释义
        tvValue.setText(SpanHighlighter.highlightRegex(word.value, wordStr, color));

        // 例句
        if (word.example != null && word.example.size() > 0) {
            // Examples are joined with a full-width semicolon and the trailing one is removed. For
            // example, ["A","B"] becomes "A；B；" and then "A；B".
            StringBuilder sb = new StringBuilder();
            for (String example : word.example) {
                sb.append(example);
                sb.append("；");
            }
            if (sb.length() > 0) {
                sb.delete(sb.length() - 1, sb.length());
            }

            tvExample.setText(SpanHighlighter.highlightRegex(sb.toString(), wordStr, color));
        } else {
            // If the example list is null or empty, the example row is hidden.
            tvExample.setVisibility(GONE);
        }

        // Each row is added only after it is filled, so the container's order matches the list
        // order.
        container.addView(view);
    }
}
