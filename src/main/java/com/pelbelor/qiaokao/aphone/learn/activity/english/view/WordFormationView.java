/*
 * Lists derived forms of an English word in three columns: word, part of speech and meaning.
 * addFormations first measures every word and part-of-speech string at one text size. It then
 * gives every row's first two columns the widest measured width, so the columns line up.
 */
package com.pelbelor.qiaokao.aphone.learn.activity.english.view;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.learn.helper.PathUtils;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.EngWordInfo;

import java.util.List;

public class WordFormationView extends com.pelbelor.qiaokao.aphone.learn.activity.chinese.view.BaseView {

    public WordFormationView(Context context) {
        super(context);
        setDesc("词型转换");
    }

    public WordFormationView addFormations(List<EngWordInfo.WordFormation> formations) {

        // Two passes are needed because each row's column width depends on the widest entry in the
        // whole list.
        float maxWordWidth = 0;
        float maxPosWidth = 0;
        // Paint.setTextSize takes pixels, so the 14 sp size is converted first.
        int textSize = PathUtils.spToPx(getContext(), 14.0F);
        for (EngWordInfo.WordFormation formation : formations) {
            Paint paint = new Paint();
            paint.setTextSize(textSize);
            float textWidth = paint.measureText(formation.word); //得到文字宽度
            if (textWidth > maxWordWidth) {
                maxWordWidth = textWidth;
            }

            Paint posPaint = new Paint();
            posPaint.setTextSize(textSize);
            float posTextWidth = posPaint.measureText(formation.pos); //得到文字宽度
            if (posTextWidth > maxPosWidth) {
                maxPosWidth = posTextWidth;
            }
        }

        for (EngWordInfo.WordFormation formation : formations) {
            // 10 px of slack is added and the sum is truncated, so a widest word of 60.4 px gives
            // a column width of 70.
            addFormationItem(formation, (int) (maxWordWidth + 10), (int) (maxPosWidth + 10));
        }
        return this;
    }

    private void addFormationItem(EngWordInfo.WordFormation formation, int wordWidth, int posWidth) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.learn_eng_word_detail_formation_item, null);

        TextView wordTxt = inflate.findViewById(R.id.tv_word);
        wordTxt.setWidth(wordWidth);
        TextView posTxt = inflate.findViewById(R.id.tv_pos);
        posTxt.setWidth(posWidth);
        TextView meaningTxt = inflate.findViewById(R.id.tv_meaning);
        wordTxt.setText(formation.word);
        posTxt.setText(formation.pos);
        meaningTxt.setText(formation.meaning);

        container.addView(inflate);
    }

}
