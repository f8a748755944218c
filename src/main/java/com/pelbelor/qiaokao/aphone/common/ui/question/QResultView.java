/*
 * Keeps the question view passed to `setResult`. On refresh it reads the verdict, the right answer
 * and the HTML analysis from that view into three stacked text views. `refresh` does nothing until
 * `setResult` has been called, and must be called again to show a later state.
 */
package com.pelbelor.qiaokao.aphone.common.ui.question;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbelor.qiaokao.aphone.common.entity.question.PaperEntity;
import com.pelbelor.qiaokao.aphone.common.entity.question.QInfoEntity;

/**
 * After a practised question is checked: whether the answer was right, the right answer and its
 * analysis.
 */
public class QResultView extends LinearLayout {

    private final TextView verdictText;
    private final TextView answerText;
    private final TextView analysisText;
    private QuestionView questionView;

    public QResultView(Context context) {
        this(context, null);
    }

    public QResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        verdictText = new TextView(context);
        answerText = new TextView(context);
        analysisText = new TextView(context);
        addView(verdictText);
        addView(answerText);
        addView(analysisText);
    }

    public void setResult(QuestionView questionView, Context context, PaperEntity paper) {
        this.questionView = questionView;
    }

    public void refresh() {
        if (questionView == null) {
            return;
        }
        boolean right = questionView.isRight();
        verdictText.setText(right ? "回答正确" : "回答错误");
        // Green text for a right answer, red for a wrong one.
        verdictText.setTextColor(right ? Color.rgb(0x2e, 0x7d, 0x32) : Color.rgb(0xc6, 0x28, 0x28));
        QInfoEntity info = questionView.getQuestionInfo();
        // A missing info or an empty answer clears the line instead of showing the label alone.
        answerText.setText(info == null || TextUtils.isEmpty(info.answer) ? "" : "正确答案：" + info.answer);
        // The analysis is parsed as HTML, so its tags format the text instead of showing as
        // markup.
        analysisText.setText(info == null || TextUtils.isEmpty(info.analysis) ? "" : Html.fromHtml(info.analysis));
    }
}
