/*
 * A card titled 词根词缀 that lists word roots and affixes. addEtymas appends one TextView per entry
 * to the base view's container and returns this for chaining.
 */
package com.pelbelor.qiaokao.aphone.learn.activity.english.view;

import android.content.Context;
import android.widget.TextView;

import com.pelbelor.qiaokao.aphone.learn.entity.rsp.EngWordInfo;

import java.util.List;

/**
 * Card of word roots, one row each: "前缀 parti(部分) meaning".
 */
public class EtymaView extends com.pelbelor.qiaokao.aphone.learn.activity.chinese.view.BaseView {

    public EtymaView(Context context) {
        super(context);
        setDesc("词根词缀");
    }

    public EtymaView addEtymas(List<EngWordInfo.Etyma> etymas) {
        for (EngWordInfo.Etyma etyma : etymas) {
            TextView row = new TextView(context);
            StringBuilder sb = new StringBuilder();
            // Null parts are skipped and the trailing space is trimmed, so type_name 前缀, content
            // "re" and a null meaning give "前缀 re".
            if (etyma.type_name != null) sb.append(etyma.type_name).append(" ");
            if (etyma.content != null) sb.append(etyma.content).append(" ");
            if (etyma.meaning != null) sb.append(etyma.meaning);
            row.setText(sb.toString().trim());
            container.addView(row);
        }
        return this;
    }
}
