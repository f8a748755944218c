/*
 * Builds a titled section. The constructor inflates a shared layout into this frame and keeps its
 * title view and row container in protected fields. setDesc sets the title and does nothing when
 * the layout has no tv_desc view.
 */
package com.pelbelor.qiaokao.aphone.learn.activity.english.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbelor.qiaokao.aphone.R;

public class BaseView extends FrameLayout {
    protected TextView descView;
    protected LinearLayout container;
    protected Context context;

    public BaseView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.learn_eng_word_detail_common_view, this, true);
        descView = findViewById(R.id.tv_desc);
        container = findViewById(R.id.view_container);
    }

    public void setDesc(String desc) {
        if (descView != null) {
            descView.setText(desc);
        }
    }
}
