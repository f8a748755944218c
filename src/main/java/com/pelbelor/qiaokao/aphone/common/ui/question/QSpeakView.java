/*
 * Shows one speaking-practice word as an image and text, plays its audio, and lets the learner
 * record up to three attempts through a VoiceRecordController. Each evaluation result becomes a
 * score in the three-slot scores array through setScore, which draws a smiley or gray face in the
 * matching result slot and posts QUESTION_CHECK_ANSWER once the question is settled. bindQuestion
 * must run first, because it injects the views and builds the recorder. setUserAnswer also depends
 * on it, since replayed scores go through setScore and recorder.showScore. getUserAnswerString and
 * setUserAnswer round-trip the scores as a JSON-style int array.
 */
package com.pelbelor.qiaokao.aphone.common.ui.question;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.unisound.oraleval.IOralEvalSDK;
import com.unisound.oraleval.SDKError;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.dialog.ConfirmDialog;
import com.pelbelor.qiaokao.aphone.common.dialog.RecordErrorDialog;
import com.pelbelor.qiaokao.aphone.common.entity.PCResult;
import com.pelbelor.qiaokao.aphone.common.entity.question.QDetailEntity;
import com.pelbelor.qiaokao.aphone.common.entity.question.QInfoEntity;
import com.pelbelor.qiaokao.aphone.common.entity.question.QSchema;
import com.pelbelor.qiaokao.aphone.common.entity.question.QStateEntity;
import com.pelbelor.qiaokao.aphone.common.entity.question.QUserAnswerEntity;
import com.pelbelor.qiaokao.aphone.common.eventbus.QuestionEvent;
import com.pelbelor.qiaokao.aphone.common.ui.RecorderVisulizerView;
import com.pelbelor.qiaokao.aphone.common.util.audio.AudioPlayer;
import com.pelbelor.qiaokao.aphone.common.util.GuideHelper;
import com.pelbelor.qiaokao.aphone.common.util.VoiceRecordController;
import com.pelbelor.qiaokao.aphone.common.util.OralConfigUtil;
import com.pelbelor.qiaokao.aphone.common.util.ImageUtils;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;

import zhl.common.base.BaseActivity;
import zhl.common.utils.JsonHp;
import zhl.common.utils.CommonUtil;

public class QSpeakView extends QuestionView {
    @ViewInject(R.id.sdv_word_image)
    private SimpleDraweeView wordImage;
    @ViewInject(R.id.tv_word_eng)
    private TextView wordEng;
    @ViewInject(R.id.rv_recorder)
    private RecorderVisulizerView recorderView;
    @ViewInject(R.id.btn_next)
    private Button nextButton;
    @ViewInject(R.id.ll_result)
    private LinearLayout resultLayout;
    /**
     * Index of the last used attempt slot; -1 means none yet, so the first successful recording is
     * counted as slot 0.
     */
    private int attemptIndex = -1;
    /**
     * One score per attempt, with -1 marking a slot not yet used; this array is what gets saved
     * and restored as the user answer.
     */
    private int[] scores = {-1, -1, -1};
    /**
     * Shared player instance; playAudio installs this view's playbackListener on it before each
     * play.
     */
    private AudioPlayer player = AudioPlayer.getInstance();
    public AnimationDrawable speakAnimation;
    private VoiceRecordController recorder;
    private boolean answerRight;

    /**
     * Becomes true after a passing score, or after the third attempt fails; it drives the next
     * button and disables further recording.
     */
    private boolean canSubmit = false;

    private QInfoEntity info;
    private QDetailEntity detail;
    private QStateEntity stateEntity;
    private AudioPlayer.PlayListener playbackListener;
    private BaseActivity activity;
    private FrameLayout guideContainer;

    public QSpeakView(Context context) {
        super(context);
        initView(context);
    }

    public QSpeakView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public QSpeakView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Any recording error other than the two codes handled in onError ends here, and userData is
     * ignored.
     */
    private void onRecordError(Object userData) {
        showRetryDialog();
    }

    private void showRetryDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setDialogMessage("录音失败，是否重试？");
        dialog.setCanCancel(false);
        // Dismisses without consuming an attempt, so the learner can record the same slot again.
        dialog.setLeftButton("重试", new OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dialog.dismissDialog();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Consumes the next slot with a score of 0; when that is slot 2, setScore finishes the
        // question as wrong.
        dialog.setRightButton("继续", new OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                attemptIndex++;
                setScore(attemptIndex, 0);
                dialog.dismissDialog();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dialog.showDialog();
    }

    /**
     * 获取识别结果的回调
     */
    private void onRecognizeResult(String result, Object userData) {
        // userData is the attempt index passed in from onSuccess, boxed as an Integer.
        int attempt = (Integer) userData;

        PCResult pcResult = new PCResult();
        // If parsing throws, the freshly constructed PCResult is kept and the score falls to 0
        // below, provided it has no lines.
        try {
            pcResult = JsonHp.getGson().fromJson(result, PCResult.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only the first line's score is used, scaled by 100 and truncated: a line score of 65.5
        // gives 6550, which passes the 6000 threshold in setScore.
        int score = (pcResult.lines != null && pcResult.lines.size() > 0) ? (int) (100 * pcResult.lines.get(0).score) : 0;
        setScore(attempt, score);
    }

    public static QuestionView create(Context context) {
        return new QSpeakView(context);
    }

    private void initView(Context context) {
        // The context must be a BaseActivity; any other context fails here with a
        // ClassCastException.
        activity = (BaseActivity) context;
        View v = LayoutInflater.from(context).inflate(R.layout.question_speak_view, this, true);
        guideContainer = (FrameLayout) v.findViewById(R.id.ll_container);
    }

    @Override
    public void bindQuestion(QInfoEntity info, QStateEntity state) {
        // Injection happens here and not in the constructor, so no @ViewInject field can be used
        // before bindQuestion.
        ViewUtils.inject(this);
        this.info = info;
        this.detail = info.getQuestionDetail();
        this.stateEntity = state;

        initEvents();
        initData();
    }

    @Override
    public void initEvents() {
        wordEng.setOnClickListener(this);
        nextButton.setEnabled(canSubmit());
        setupNextButton(nextButton, stateEntity);

        // Created here but attached to the shared player only when playAudio starts playback.
        // Completion and stop both rewind the animation to frame 0 and drop the reference, so a
        // later callback cannot restart an animation that is no longer current.
        playbackListener = new AudioPlayer.PlayListener() {

            @Override
            public void onComplete() {
                if (speakAnimation != null) {
                    speakAnimation.stop();
                    speakAnimation.selectDrawable(0); // 复位
                    speakAnimation = null;
                }
            }

            @Override
            public void onStart() {
                if (speakAnimation != null) {
                    speakAnimation.start();
                }
            }

            @Override
            public void onPause() {
            }

            @Override
            public void onStop() {
                if (speakAnimation != null) {
                    speakAnimation.stop();
                    speakAnimation.selectDrawable(0); // 复位
                    speakAnimation = null;
                }
            }
        };


        // Top padding for the guide is the screen height converted by CommonUtil.px2dip, minus
        // 388, 50 and 30 (468 in total); a converted height of 640 gives 172.
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int height = wm.getDefaultDisplay().getHeight();
        int paddingTop = CommonUtil.px2dip(getContext(), height) - 388 - 50 - 30;
        GuideHelper.showGuide(activity, guideContainer, "SPOKEN_PRACTICE_GUIDE", paddingTop);
    }

    @Override
    public void setupNextButton(Button nextBtn, QStateEntity state) {
        // Exam mode hides the button, but the last-question branch below makes it visible again as
        // a submit button in every schema except Show_Result.
        if (state.questionSchema == QSchema.Schema_Exam) {
            nextBtn.setVisibility(GONE);
        } else {
            nextBtn.setVisibility(VISIBLE);
        }

        if (state.isLast) {
            if (state.questionSchema == QSchema.Schema_Show_Result) {
                nextBtn.setText("结束");
                nextBtn.setTag(QuestionEvent.EventType.QUESTION_BROWSE_FINISH);
            } else {
                nextBtn.setText("提交");
                nextBtn.setTag(QuestionEvent.EventType.QUESTION_SUBMIT);
                nextBtn.setVisibility(VISIBLE);
            }
        } else {
            if (state.questionSchema == QSchema.Schema_Show_Result) {
                nextBtn.setText("下一题");
            } else {
                nextBtn.setText("继续");
            }
            // The tag set here is the event type that onClick posts, so text and action are always
            // chosen together.
            nextBtn.setTag(QuestionEvent.EventType.QUESTION_NEXT);
        }

        nextBtn.setOnClickListener(this);
    }


    @Override
    public void initData() {
        // Recorder and listener are rebuilt on every initData call and replace any earlier
        // instance.
        recorder = new VoiceRecordController((BaseActivity) getContext(), recorderView);

        recorder.setResultDialogFlag(true);
        recorder.setNormalBackground(R.drawable.recorder_white_normal);
        recorder.setPressedBackground(R.drawable.recorder_white_press);
        recorder.setListener(new VoiceRecordController.VoiceRecordListener() {

            @Override
            public void onRecordingStarted() {
            }

            @Override
            public void onFinished(int value) {

            }

            @Override
            public void onError(IOralEvalSDK record, SDKError result,
                                IOralEvalSDK.OfflineSDKError state, IOralEvalSDK.EndReason type, Object userData, int recordTime) {
                // A null error, or any code other than -1001 and -1002, goes to the retry dialog;
                // those two codes show RecordErrorDialog instead.
                if (null == result || (result.code != -1001 && result.code != -1002)) {
                    onRecordError(userData);
                } else {
                    RecordErrorDialog.show((Activity) getContext(), true);
                }
            }

            @Override
            public void onBegin() {
                startRecording();
            }

            @Override
            public void onHoldTimeout() {
                stopAudio();
            }

            @Override
            public void onSuccess(String json, String sessionId,
                                 IOralEvalSDK.EndReason type, Object userData, int recordTime) {
                // The slot is advanced before scoring, so the result lands in the next free slot.
                attemptIndex++;
                onRecognizeResult(json, attemptIndex);
            }

            @Override
            public void onDialogDismissed() {
                // Recording stays enabled only while fewer than three slots are used (the index is
                // still below 2) and the question is not yet settled.
                if (attemptIndex < 2 && !canSubmit) {
                    recorderView.setEnabled(true);
                } else {
                    recorderView.setEnabled(false);
                }
                nextButton.setEnabled(canSubmit);
            }
        });


        ImageUtils.loadImage(wordImage, ImageUtils.getImageUri(detail.trunk.img_url));
        wordEng.setText(detail.trunk.content);

        // Word count comes from splitting on single spaces, so "good morning everyone" (3 words)
        // switches to the smaller 30 text size.
        int wordLength = detail.trunk.content.split(" ").length;
        if (wordLength >= 3) {
            wordEng.setTextSize(30);
        }

        if (info != null && info.getUserAnswer() != null) {
            // Any non-zero if_right in the saved answer counts as right until a new score
            // overrides it.
            answerRight = info.getUserAnswer().if_right == 0 ? false : true;
        }
        resetBackground();
    }

    private void resetBackground() {
        recorderView.setBackgroudnResource(R.drawable.recorder_white_normal);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                EventBus.getDefault().post(new QuestionEvent((QuestionEvent.EventType) nextButton.getTag(), stateEntity));
                // The button stays disabled for 300 ms, so a quick second tap cannot post a second
                // event; after that it returns to the canSubmit state.
                nextButton.setEnabled(false);
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        nextButton.setEnabled(canSubmit());
                    }
                }, 300);
                break;
            case R.id.tv_word_eng:
                playAudio();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onHide() {
    }

    @Override
    public QInfoEntity getQuestionInfo() {
        return info;
    }

    @Override
    public void setUserAnswer(QUserAnswerEntity answer) {
        // Restoring runs only when a saved answer string exists, but the next button below follows
        // can_submit for any non-null answer.
        if (null != answer && !CommonUtil.isEmpty(answer.answer)) {
            canSubmit = answer.can_submit;
            recorderView.setEnabled(!canSubmit);

            TypeToken<int[]> tt = new TypeToken<int[]>() {
            };

            try {
                // Expects a JSON int array such as "[4500, 7000, -1]"; if parsing fails, the
                // current scores stay in place.
                scores = JsonHp.getGson().fromJson(answer.answer.toString(), tt.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Each used slot is replayed in order, so attemptIndex ends at the last used one. For
            // "[4500, 7000, -1]" it ends at 1, and slot 1 (7000) sets canSubmit again.
            for (int i = 0; i < scores.length; i++) {
                int score = scores[i];
                if (score != -1) {        //根据score，更新视图
                    attemptIndex = i;
                    setScore(i, score);
                }
            }
        }
        if (null != answer) nextButton.setEnabled(answer.can_submit);
    }

    @Override
    public int getDegree() {
        return info.degree_value;
    }

    @Override
    public boolean canSubmit() {
        return canSubmit;
    }

    @Override
    public boolean isRight() {
        return answerRight;
    }

    @Override
    public String getUserAnswerString() {
        // Formats as, for example, "[4500, 7000, -1]", which setUserAnswer can parse back.
        return Arrays.toString(scores);
    }

    public int[] getUserAnswerArray() {
        // Returns the live array, so callers that change it also change this view's scores.
        return scores;
    }

    @Override
    public void onSelected() {
        playAudio();
    }

    @Override
    public View getUserAnswerView() {
        TextView myAnswer = new TextView(getContext());
        myAnswer.setText("翻译：" + info.answer.trim());
        myAnswer.setTextSize(18);
        return myAnswer;
    }

    @Override
    public void updateState(QStateEntity state) {
        this.stateEntity = state;
    }

    public void playAudio() {
        if (null != detail.trunk.audio_url) {
            // Playback starts only when nothing is playing, so taps during playback are ignored.
            if (!player.isPlaying()) {    //播放末播放完
                player.stop();
                // Index 2 is the right-side compound drawable of the word text; the cast assumes
                // it is an AnimationDrawable.
                Drawable drawable = wordEng.getCompoundDrawables()[2];
                speakAnimation = (AnimationDrawable) drawable;
                player.setPlaybackListener(playbackListener);
                player.play(detail.trunk.audio_url, null, 1000);
            }
        }
    }

    public void stopAudio() {
        player.stop();
    }

    private void startRecording() {
        float coefficient = OralConfigUtil.getCoefficient();
        // A per-question oral_coefficient overrides the global one unless it is -1, scaled from
        // percent: 85 becomes 0.85.
        if (info != null && info.oral_coefficient != -1) {
            coefficient = (info.oral_coefficient * 1f) / 100;
        }
        // attemptIndex here is still the last used slot (-1 before the first attempt); onSuccess
        // increments it afterwards.
        recorder.startRecording(attemptIndex, detail.trunk.content, "", coefficient);
    }

    /**
     * Sets a slot's score and its face icon, and decides whether the question is now finished. The
     * ImageView at the same child position in resultLayout shows the face for that slot.
     */
    private void setScore(int attempt, int score) {
        scores[attempt] = score;
        // A score of 6000 or more settles the question as right on any attempt and posts the check
        // event.
        if (scores[attempt] >= 6000) {
            ((ImageView) resultLayout.getChildAt(attempt)).setImageResource(R.drawable.green_smile_face);
            answerRight = true;
            canSubmit = true;
            EventBus.getDefault().post(new QuestionEvent(QuestionEvent.EventType.QUESTION_CHECK_ANSWER, stateEntity));
        } else {
            ((ImageView) resultLayout.getChildAt(attempt)).setImageResource(R.drawable.gray_said_face);
            // A low score settles the question as wrong only on the third slot; earlier failures
            // leave canSubmit unchanged.
            if (attempt >= 2) {
                canSubmit = true;
                answerRight = false;
                EventBus.getDefault().post(new QuestionEvent(QuestionEvent.EventType.QUESTION_CHECK_ANSWER, stateEntity));
            }
        }
        // The recorder shows the score divided back by 100 with integer division: 6550 displays as
        // 65.
        recorder.showScore(score / 100);
    }
}
