/*
 * Shows words formed with a given word in up to three groups: those starting with it, those ending
 * with it and those containing it. Each group is a titled flexbox of tags holding at most twelve
 * words. A group with a null or empty list is skipped, and group numbers count only the groups
 * shown. Matches of the word inside each tag are highlighted in blue.
 */
package com.pelbelor.qiaokao.aphone.learn.activity.chinese.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import zhl.common.utils.DensityUtil;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.learn.helper.SpanHighlighter;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.CnWordInfo;

import java.util.List;

public class RelatedWordsView extends BaseView {

    /**
     * The cap on tags per group. Longer lists are shortened with subList, which is a view backed
     * by the original list.
     */
    private static final int MAX_COUNT = 12;

    public RelatedWordsView(Context context) {
        super(context);

        setDesc("组词");
    }

    public RelatedWordsView addRelatedWords(CnWordInfo.CnWordDetailInfo.RelatedWord relatedWord, String word) {
        // Counts only the groups that are shown. If start is empty and end has words, the end
        // group's title begins with "1." and not "2.".
        int index = 0;
        if (relatedWord.start != null && relatedWord.start.size() > 0) {
            index += 1;
            // For example, with word "学" and a non-empty start list, the title is "1.以 “学” 开头的词".
            String title = index + ".以 " + "“" + word + "”" + " 开头的词";
            // For example, a start list of 15 words shows only the first 12, and a list of 5 shows
            // all 5.
            List<String> words = relatedWord.start.size() > MAX_COUNT ? relatedWord.start.subList(0, MAX_COUNT) : relatedWord.start;
            addRelatedGroup(title, words, word);
        }

        if (relatedWord.end != null && relatedWord.end.size() > 0) {
            index += 1;
            String title = index + ".以 " + "“" + word + "”" + " 结尾的词";
            List<String> words = relatedWord.end.size() > MAX_COUNT ? relatedWord.end.subList(0, MAX_COUNT) : relatedWord.end;
            addRelatedGroup(title, words, word);
        }

        if (relatedWord.idioms != null && relatedWord.idioms.size() > 0) {
            index += 1;
            String title = index + ".带 " + "“" + word + "”" + " 的词";
            List<String> words = relatedWord.idioms.size() > MAX_COUNT ? relatedWord.idioms.subList(0, MAX_COUNT) : relatedWord.idioms;
            addRelatedGroup(title, words, word);
        }

        return this;
    }

    private void addRelatedGroup(String title, List<String> words, String word) {
        // Each call inflates a new group row and appends it after any rows already in the
        // container.
        View view = LayoutInflater.from(context).inflate(R.layout.learn_chinese_word_detail_related_item, null);
        TextView desc = view.findViewById(R.id.tv_desc);
        FlexboxLayout flexBoxLayout = view.findViewById(R.id.flex_box_layout);

        desc.setText(title);
        // One tag is made per word, in list order. The flexbox wraps the tags onto new lines as
        // the width requires.
        for (String item : words) {
            flexBoxLayout.addView(createRelatedTag(item, word));
        }
        container.addView(view);
    }

    private TextView createRelatedTag(String item, String word) {
        TextView tag = new TextView(context);
        tag.setBackgroundResource(R.drawable.learn_word_related_shape);
        FlexboxLayout.LayoutParams layoutParams
                = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(context, 24f));
        tag.setLayoutParams(layoutParams);
        tag.setTextColor(context.getResources().getColor(R.color.textColorGrayLight));
        tag.setTextSize(14f);
        tag.setGravity(Gravity.CENTER);

        // The horizontal padding comes from a dimension resource, already in pixels, so it needs
        // no dp conversion.
        int padding = context.getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
        tag.setPadding(padding, 0, padding, 0);
        // The base text colour is gray, and the highlight spans recolour only the ranges that
        // match the word.
        CharSequence charSequence = SpanHighlighter.highlightRegex(item, word,
                context.getResources().getColor(R.color.textColorPrimaryBlue));
        tag.setText(charSequence);
        return tag;
    }
}
