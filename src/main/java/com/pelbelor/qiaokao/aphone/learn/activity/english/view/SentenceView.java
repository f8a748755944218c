/*
 * Lists bilingual example sentences. Each sentence becomes a row with the keyword highlighted, a
 * translation line, and a tappable voice icon at the end when it has audio. Icon taps pass the
 * audio URL to the callback set through setImageClickCallBack. The title defaults to "双语例句" unless
 * another one is given.
 */
package com.pelbelor.qiaokao.aphone.learn.activity.english.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.ui.ClickableImageSpan;
import com.pelbelor.qiaokao.aphone.common.ui.LinkMovementHelper;
import com.pelbelor.qiaokao.aphone.learn.helper.SpanHighlighter;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.EngWordInfo;

import java.util.List;

public class SentenceView extends com.pelbelor.qiaokao.aphone.learn.activity.chinese.view.BaseView {

    public SentenceView(Context context) {
        super(context);
        setDesc("双语例句");
    }

    public SentenceView(Context context, String descTitle) {
        super(context);
        setDesc(descTitle);
    }

    public SentenceView addSentences(List<EngWordInfo.Sentence> sentences, String keyWord) {
        int total = sentences.size();
        int reference = 0;
        for (EngWordInfo.Sentence sentence : sentences) {
            // A single sentence keeps reference 0 and gets no number prefix; several sentences are
            // numbered from 1.
            if (total != 1) {
                reference++;
            }
            addSentenceItem(sentence, reference, keyWord);
        }
        return this;
    }

    private void addSentenceItem(EngWordInfo.Sentence sentence, int reference, String key) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.learn_eng_word_detail_sentence_item, null);

        StringBuilder sb = new StringBuilder();

        TextView descView = inflate.findViewById(R.id.tv_desc);
        TextView otherView = inflate.findViewById(R.id.tv_from);

        if (reference > 0) sb.append(reference).append(".");
        sb.append(sentence.sentence);
        if (!TextUtils.isEmpty(sentence.sentence) && !TextUtils.isEmpty(sentence.sentence.trim())) {
            String trimmed = sentence.sentence.trim();
            String last = trimmed.substring(trimmed.length() - 1);
            if (!hasPunctuation(last)) {
                sb.append(".");
            }
        }

        // One extra character is appended for audio sentences to carry the icon span. For example,
        // "2.I run" with audio becomes "2.I run..", and the span covers the final dot.
        if (!TextUtils.isEmpty(sentence.audio_url)) {
            sb.append(".");
        }

        SpannableString spannableString = SpanHighlighter.
                highlightWord(sb.toString(), key, context.getResources().getColor(R.color.textColorPrimaryBlue));

        if (!TextUtils.isEmpty(sentence.audio_url)) {
            ClickableImageSpan imgSpan = new ClickableImageSpan(context, R.drawable.ic_learn_word_voice) {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    if (imageClickListener != null) {
                        imageClickListener.imageOnClick(sentence.audio_url);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            };
            spannableString.setSpan(imgSpan, sb.length() - 1, sb.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }

        descView.setText(spannableString);
        descView.setMovementMethod(LinkMovementHelper.getInstance());

        // Without a translation, the second line is hidden rather than left blank.
        if (TextUtils.isEmpty(sentence.meaning)) {
            otherView.setVisibility(View.GONE);
        } else {
            otherView.setText(sentence.meaning);
        }

        container.addView(inflate);

    }

    /**
     * Null until setImageClickCallBack is called; the icon's onClick checks for null before using
     * it.
     */
    private ImageClickListener imageClickListener;

    public interface ImageClickListener {

        void imageOnClick(String url);
    }

    //字符串是否包含标点符号
    public boolean hasPunctuation(String str) {
        // Removes every Unicode punctuation character (\p{P}) and compares the lengths, so any
        // punctuation in str gives true; for "!" the lengths are 1 and 0.
        String strRep = str.replaceAll("\\p{P}", "");
        return str.length() != strRep.length();
    }

    public void setImageClickCallBack(ImageClickListener callBack) {
        imageClickListener = callBack;
    }
}
