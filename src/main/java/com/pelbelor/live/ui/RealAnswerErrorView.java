/*
 * Shows an answer-error message. It inflates its layout into itself, setErrorTips writes the text
 * into the tips view, and show reveals the view through showWithAnimation inherited from
 * BaseAiFrameLayout.
 */
package com.pelbelor.live.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

public class RealAnswerErrorView extends BaseAiFrameLayout {
    private TextView errorTipsView;

    public RealAnswerErrorView(Context context) {
        this(context,null);
    }

    public RealAnswerErrorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RealAnswerErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.live_answer_error,this,true);
        errorTipsView = findViewById(R.id.tv_live_answer_error_tips);
    }

    public void setErrorTips(String  errorTips){
        // Ignores the call when the tips view was not found in the inflated layout.
        if(errorTipsView != null)
            errorTipsView.setText(errorTips);
    }
    public void show() {
        showWithAnimation(this);
    }
}
