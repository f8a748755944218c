/*
 * A card titled 释义 that lists an English word's meanings, one TextView per part of speech, in the
 * base view's container. addMeanings appends rows, setMeanings clears the container first, and
 * both return this.
 */
package com.pelbelor.qiaokao.aphone.learn.activity.english.view;

import android.content.Context;
import android.widget.TextView;

import com.pelbelor.qiaokao.aphone.learn.entity.rsp.EngWordInfo;

import java.util.List;

/**
 * Card of meanings, one row per part of speech: "adj. a；b".
 */
public class MeaningView extends com.pelbelor.qiaokao.aphone.learn.activity.chinese.view.BaseView {

    public MeaningView(Context context) {
        super(context);
        setDesc("释义");
    }

    public MeaningView addMeanings(List<EngWordInfo.Meaning> meanings) {
        for (EngWordInfo.Meaning meaning : meanings) {
            TextView row = new TextView(context);
            StringBuilder sb = new StringBuilder();
            if (meaning.pos != null) {
                sb.append(meaning.pos).append(" ");
            }
            if (meaning.meaning != null) {
                for (String m : meaning.meaning) {
                    sb.append(m).append("；");
                }
                // Drops the final "；": pos "adj." with ["a","b"] builds "adj. a；b；" and ends as
                // "adj. a；b". An empty list appends nothing, so nothing is deleted.
                if (!meaning.meaning.isEmpty()) sb.delete(sb.length() - 1, sb.length());
            }
            row.setText(sb.toString());
            container.addView(row);
        }
        return this;
    }

    /**
     * Replaces the rows shown with the given meanings.
     */
    public MeaningView setMeanings(List<EngWordInfo.Meaning> meanings) {
        // Clears the container first so repeated calls do not pile up rows.
        container.removeAllViews();
        return addMeanings(meanings);
    }
}
