/*
 * Builds a vertical bar of sentence text, score text and a record button. `setSentence` must come
 * first, because a tap before it does nothing. A tap starts an AudioEvaluator on the current
 * sentence. Each result updates the score and goes to the listener given with that sentence. The
 * evaluator is made on the first tap, reused after that, and released when the view leaves the
 * window.
 */
package com.pelbelor.qiaokao.aphone.common.ui;

import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbelor.qiaokao.aphone.common.entity.LessonSentenceEntity;
import com.pelbelor.qiaokao.aphone.common.entity.OralEvalResult;
import com.pelbelor.qiaokao.aphone.common.util.AudioEvaluator;

import zhl.common.base.BaseActivity;

/**
 * The read-aloud bar a web practice page lays over itself: the sentence to read, its last score
 * and a record button that evaluates the reading and hands the result on.
 */
public class OralEvalRecordView extends LinearLayout {

    public interface OnEvalResultListener {
        void onEvalResult(OralEvalResult result);
    }

    private final BaseActivity activity;
    private final TextView sentenceText;
    private final TextView scoreText;
    /**
     * Created on the first tap that has a sentence and dropped on detach, so a tap after
     * reattaching builds a fresh one.
     */
    private AudioEvaluator evaluator;
    private LessonSentenceEntity sentence;
    private OnEvalResultListener listener;

    public OralEvalRecordView(BaseActivity activity) {
        super(activity);
        this.activity = activity;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        sentenceText = new TextView(activity);
        scoreText = new TextView(activity);
        Button recordButton = new Button(activity);
        recordButton.setText("录音");
        recordButton.setOnClickListener(v -> startRecord());
        addView(sentenceText);
        addView(scoreText);
        addView(recordButton);
    }

    public void setSentence(LessonSentenceEntity sentence, OnEvalResultListener listener) {
        this.sentence = sentence;
        this.listener = listener;
        sentenceText.setText(sentence.english_text);
        // The stored last score is divided by 100 before it is shown, so 8500 shows as 85.
        showScore(sentence.last_score / 100);
    }

    private void showScore(float score) {
        // A score of zero or below blanks the text. Any other score is rounded to a whole number,
        // so 72.6 shows as 73.
        scoreText.setText(score > 0 ? String.valueOf(Math.round(score)) : "");
    }

    private void startRecord() {
        if (sentence == null) {
            return;
        }
        if (evaluator == null) {
            evaluator = new AudioEvaluator(activity);
        }
        evaluator.begin(sentence, new AudioEvaluator.EvalResultListener() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onResult(OralEvalResult result) {
                showScore(result.score);
                if (listener != null) {
                    listener.onEvalResult(result);
                }
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        if (evaluator != null) {
            evaluator.release();
            evaluator = null;
        }
        super.onDetachedFromWindow();
    }
}
