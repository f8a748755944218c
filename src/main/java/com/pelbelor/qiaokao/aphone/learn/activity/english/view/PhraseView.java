/*
 * Lists fixed phrases for an English word. Each phrase becomes a row whose text highlights the key
 * and whose second line joins the phrase's meanings. Rows are numbered only when there is more
 * than one phrase.
 */
package com.pelbelor.qiaokao.aphone.learn.activity.english.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.learn.helper.SpanHighlighter;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.EngWordInfo;

import java.util.List;

public class PhraseView extends com.pelbelor.qiaokao.aphone.learn.activity.chinese.view.BaseView {

    public PhraseView(Context context) {
        super(context);
        setDesc("固定搭配");
    }

    public PhraseView addPhrases(List<EngWordInfo.Phrase> phrases, String key) {
        int total = phrases.size();
        int reference = 0;
        for (EngWordInfo.Phrase phrase : phrases) {
            // A single phrase keeps reference 0 and gets no number; with three phrases the rows
            // start with "1.", "2." and "3.".
            if (total != 1) {
                reference++;
            }
            addPhraseItem(phrase, reference, key);
        }

        return this;
    }

    private void addPhraseItem(EngWordInfo.Phrase phrase, int reference, String key) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.learn_eng_word_detail_phrase_item, null);

        StringBuilder sb = new StringBuilder();

        TextView descView = inflate.findViewById(R.id.tv_desc);
        TextView otherView = inflate.findViewById(R.id.tv_from);

        if (reference > 0) sb.append(reference).append(".");
        sb.append(phrase.phrase);

        descView.setText(SpanHighlighter.
                highlightRegex(sb.toString(), key, context.getResources().getColor(R.color.textColorPrimaryBlue)));
        otherView.setText(joinMeanings(phrase.meanings));

        container.addView(inflate);
    }

    /**
     * Meanings are joined with a full-width "；" and the trailing one is dropped, so ["run",
     * "manage"] gives "run；manage" and an empty list gives "".
     */
    private String joinMeanings(List<String> meanings) {
        StringBuilder sb = new StringBuilder();
        for (String m : meanings) {
            sb.append(m).append("；");
        }
        if (sb.length() > 0) sb.delete(sb.length() - 1, sb.length());
        return sb.toString();
    }
}
