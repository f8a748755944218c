/*
 * Shows an English word's tags as a titled section; each addLabels call adds one flex-box block to
 * the inherited container, with a centered chip for each label string.
 */
package com.pelbelor.qiaokao.aphone.learn.activity.english.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.flexbox.FlexboxLayout;
import com.pelbelor.qiaokao.aphone.R;

import java.util.List;

import zhl.common.utils.DensityUtil;

public class EngLabelView extends com.pelbelor.qiaokao.aphone.learn.activity.chinese.view.BaseView {

    public EngLabelView(Context context) {
        super(context);
        setDesc("单词标签");
    }

    public EngLabelView addLabels(List<String> labels) {
        // Each call inflates and appends a new block, so calling addLabels twice shows two label
        // rows rather than replacing the first.
        View inflate = LayoutInflater.from(context).inflate(R.layout.learn_chinese_word_detail_label_item, null);
        container.addView(inflate);
        FlexboxLayout flexLayout = inflate.findViewById(R.id.flex_box_layout);
        flexLayout.removeAllViews();
        for (String label : labels) {
            flexLayout.addView(createLabelView(label));
        }

        // Returns the view itself so the call can be chained after the constructor.
        return this;
    }

    private TextView createLabelView(String label) {
        // Chips are a fixed 32 dp tall and as wide as their text plus 16 dp of padding on each
        // side. Text is 14 sp, since setTextSize(float) uses scaled pixels.
        TextView tv = new TextView(context);
        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dpToPx(context, 32.0F));
        tv.setLayoutParams(params);
        tv.setTextColor(ContextCompat.getColor(context, R.color.textColorPrimary));
        tv.setTextSize(14);
        tv.setText(label);
        tv.setBackgroundResource(R.drawable.selector_label_book_bg);
        tv.setGravity(Gravity.CENTER);

        int hPadding = DensityUtil.dpToPx(context, 16.0F);
        tv.setPadding(hPadding, 0, hPadding, 0);
        return tv;
    }
}
