/*
 * A frame that inflates a shared detail layout made of a description text and a container.
 * Subclasses set the heading with setDesc and append item rows to the container.
 */
package com.pelbelor.qiaokao.aphone.learn.activity.chinese.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbelor.qiaokao.aphone.R;

public class BaseView extends FrameLayout {

    protected Context context;
    protected TextView descView;
    protected LinearLayout container;

    public BaseView(Context context) {
        super(context);

        this.context = context;
        initView();
    }

    /**
     * Runs in the constructor, so descView and container exist before subclass constructors call
     * setDesc or add rows. attachToRoot is true, so the inflated layout becomes this frame's
     * child.
     */
    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.learn_chinese_word_detail_common_view, this, true);
        descView = findViewById(R.id.tv_desc);
        container = findViewById(R.id.view_container);
    }

    public void setDesc(String dest) {
        if (descView != null) {
            descView.setText(dest);
        }
    }
}
