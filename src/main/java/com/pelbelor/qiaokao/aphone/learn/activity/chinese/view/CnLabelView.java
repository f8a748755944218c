/*
 * Shows a list of strings as fixed-height chips in a wrapping flexbox under a fixed heading. Each
 * addLabels call appends a new flexbox group to the inherited container and returns this for
 * chaining.
 */
package com.pelbelor.qiaokao.aphone.learn.activity.chinese.view;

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

public class CnLabelView extends BaseView {

    public CnLabelView(Context context) {
        super(context);

        setDesc("字词标签");
    }

    public CnLabelView addLabels(List<String> labels) {
        // Inflating with a null parent discards the item root's layout_ attributes, so the item
        // gets the container's default layout params when added.
        View view = LayoutInflater.from(context).inflate(R.layout.learn_chinese_word_detail_label_item, null);
        container.addView(view);

        FlexboxLayout flexBoxLayout = view.findViewById(R.id.flex_box_layout);
        // Each call inflates a fresh item, so this clears only children declared in the item XML.
        // An empty list still adds an empty group, and a null list throws while iterating.
        flexBoxLayout.removeAllViews();
        for (String label : labels) {
            flexBoxLayout.addView(createLabelView(label));
        }

        return this;
    }

    private TextView createLabelView(String label) {
        TextView textView = new TextView(context);
        // The chip height is fixed at 32dp converted to pixels, and the width wraps the text. The
        // text is centred with 16dp of padding on each side.
        FlexboxLayout.LayoutParams params =
                new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(context, 32f));
        textView.setLayoutParams(params);
        textView.setTextColor(ContextCompat.getColor(context, R.color.textColorPrimary));
        textView.setTextSize(14f);
        textView.setText(label);
        textView.setBackgroundResource(R.drawable.selector_label_book_bg);
        textView.setGravity(Gravity.CENTER);
        int paddingValue = DensityUtil.dip2px(context, 16f);
        textView.setPadding(paddingValue, 0, paddingValue, 0);
        return textView;
    }
}
