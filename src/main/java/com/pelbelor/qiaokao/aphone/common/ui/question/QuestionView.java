package com.pelbelor.qiaokao.aphone.common.ui.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.pelbelor.qiaokao.aphone.common.entity.question.QInfoEntity;
import com.pelbelor.qiaokao.aphone.common.entity.question.QSchema;
import com.pelbelor.qiaokao.aphone.common.eventbus.QuestionEvent;
import com.pelbelor.qiaokao.aphone.common.entity.question.QStateEntity;
import com.pelbelor.qiaokao.aphone.common.entity.question.QUserAnswerEntity;

/**
 * One question on a paper's page. A kind of question binds its QInfoEntity in the page's state,
 * takes back a saved answer, says what the user answered, whether it is right and what it earns;
 * a question with sub questions shows the current one and can go back to one by its guid. The
 * empty methods are the steps a kind of question may fill in.
 */
public abstract class QuestionView extends FrameLayout implements View.OnClickListener {

    public QuestionView(Context context) {
        super(context);
    }

    public QuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuestionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void bindQuestion(QInfoEntity info, QStateEntity state);

    public abstract QInfoEntity getQuestionInfo();

    public abstract void setUserAnswer(QUserAnswerEntity userAnswer);

    public abstract int getDegree();

    public abstract boolean canSubmit();

    public abstract boolean isRight();

    public abstract String getUserAnswerString();

    public abstract View getUserAnswerView();

    /** The page's state changed (an answer was checked, the result is shown). */
    public void updateState(QStateEntity state) {
    }

    /** The page came into view: by default its audio plays. */
    public void onSelected() {
        playAudio();
    }

    /** The sub question shown now; a question without sub questions is its own. */
    public QuestionView getCurrentSubQuestionView() {
        return this;
    }

    /** Shows the sub question with this guid again. */
    public void restoreSubQuestion(String subQuestionGuid) {
    }

    @Override
    public void onClick(View v) {
    }

    public void playAudio() {
    }

    public void bindListeners() {
    }

    public void refresh() {
    }

    public void setListeners() {
    }

    public void refreshView() {
    }

    public void loadDetail() {
    }

    public void refreshSubmitButton() {
    }

    public void onLoad() {
    }

    public void fillSubQuestions() {
    }

    public void initEvents() {
    }

    public void initData() {
    }

    /**
     * The page's next button: hidden while answering an exam, "提交" (submit) or "结束" (finish) on
     * the last question, "继续" or "下一题" otherwise; its tag is the event a click posts.
     */
    public void setupNextButton(Button nextButton, QStateEntity state) {
        nextButton.setVisibility(state.questionSchema == QSchema.Schema_Exam ? GONE : VISIBLE);
        if (state.isLast) {
            if (state.questionSchema == QSchema.Schema_Show_Result) {
                nextButton.setText("结束");
                nextButton.setTag(QuestionEvent.EventType.QUESTION_BROWSE_FINISH);
            } else {
                nextButton.setText("提交");
                nextButton.setTag(QuestionEvent.EventType.QUESTION_SUBMIT);
                nextButton.setVisibility(VISIBLE);
            }
        } else {
            nextButton.setText(state.questionSchema == QSchema.Schema_Show_Result ? "下一题" : "继续");
            nextButton.setTag(QuestionEvent.EventType.QUESTION_NEXT);
        }
        nextButton.setOnClickListener(this);
    }

    public void lockAnswers() {
    }

    public void onRelease() {
    }

    public void onPause() {
    }

    public void onHide() {
    }
}
