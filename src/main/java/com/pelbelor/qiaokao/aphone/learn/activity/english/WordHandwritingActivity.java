/*
 * Runs a handwritten spelling quiz over a list of words passed in the launching Intent. The
 * learner writes each word on a double-width signature pad. Strokes are recognized on a background
 * thread by a handwriting SDK session, and the results are posted back to the UI thread, where
 * they fill a horizontal candidate list and the answer field. With practiceType 1, each press of
 * the next button records the answer and moves on. With any other value, the first press shows a
 * correct or wrong mark and the second press records the answer. currentIndex, checkPhase,
 * mResults and resultEntity carry this progress. After the last word, the score and time go to
 * HandwritingResultActivity, and EventBus events can restart or close the quiz.
 */
package com.pelbelor.qiaokao.aphone.learn.activity.english;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sinovoice.hcicloudsdk.api.HciCloudSys;
import com.sinovoice.hcicloudsdk.api.hwr.HciCloudHwr;
import com.sinovoice.hcicloudsdk.common.Session;
import com.sinovoice.hcicloudsdk.common.hwr.HwrConfig;
import com.sinovoice.hcicloudsdk.common.hwr.HwrRecogResult;
import com.sinovoice.hcicloudsdk.common.hwr.HwrRecogResultItem;
import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.entity.ComDialog;
import com.pelbelor.qiaokao.aphone.common.base.QKBaseActivity;
import com.pelbelor.qiaokao.aphone.common.dialog.ConfirmDialogFragment;
import com.pelbelor.qiaokao.aphone.common.download.DownloadManager;
import com.pelbelor.qiaokao.aphone.common.entity.CourseCatalogEntity;
import com.pelbelor.qiaokao.aphone.common.ui.signature.SignaturePad;
import com.pelbelor.qiaokao.aphone.common.util.BackgroundTaskRunner;
import com.pelbelor.qiaokao.aphone.common.util.MediaPlayerController;
import com.pelbelor.qiaokao.aphone.common.util.FileUtils;
import com.pelbelor.qiaokao.aphone.common.util.HandWriteEngine;
import com.pelbelor.qiaokao.aphone.common.util.factory.StudyTimer;
import com.pelbelor.qiaokao.aphone.learn.data.Filler;
import com.pelbelor.qiaokao.aphone.learn.data.PracticeStateEvent;
import com.pelbelor.qiaokao.aphone.learn.data.Spare;
import com.pelbelor.qiaokao.aphone.learn.entity.HandwritingResultEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.HandwritingScoreEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.ReciteWordEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.req.ReqSubmitQuestionsResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zhl.common.base.BaseActivity;
import zhl.common.utils.DensityUtil;

/**
 * Handles touches on the two arrow buttons, which scroll the widened pad. Clicks also reach this
 * Activity, because setClickListeners passes `this` as the click listener.
 */
public class WordHandwritingActivity extends QKBaseActivity implements View.OnTouchListener {

    /**
     * Intent keys written by the two static start methods and read back in initViews.
     */
    public static final String EXTRA_WORD_LIST = "KEY_WORD_LIST";
    public static final String EXTRA_NEXT_UNIT = "KEY_NEXT_UNIT";
    public static final String EXTRA_PRACTICE_TYPE = "KEY_PRACTICE_TYPE";
    public static final String EXTRA_HOMEWORK_ID = "KEY_HOMEWORK_ID";
    public static final String EXTRA_ITEM_TYPE = "KEY_ITEM_TYPE";
    private static final String HWR_APP_KEY = "YOUR_HWR_APP_KEY";
    private static final String HWR_APP_SECRET = "YOUR_HWR_APP_SECRET";
    private static final String HWR_CAPABILITY = "hwr.local.freestylus.v7";
    /**
     * The countdown shows 3, 2, 1 and 0, one second each, then hides at -1, so it takes four ticks
     * in all.
     */
    private static final int COUNTDOWN_START = 3;
    private static final String TAG = "WordHandwritingActivity";
    @ViewInject(R.id.iv_back)
    private ImageView backButton;
    @ViewInject(R.id.tv_current_page)
    private TextView currentPageText;
    @ViewInject(R.id.tv_total_page)
    private TextView totalPageText;
    @ViewInject(R.id.iv_speaker)
    private ImageView speakerButton;
    @ViewInject(R.id.tv_result)
    private EditText resultEdit;
    @ViewInject(R.id.iv_mark)
    private ImageView markImage;
    @ViewInject(R.id.btn_rewrite)
    private Button rewriteButton;
    @ViewInject(R.id.btn_next)
    private Button nextButton;
    @ViewInject(R.id.signaturePad)
    private SignaturePad signaturePad;
    @ViewInject(R.id.tv_answer)
    private TextView answerText;
    @ViewInject(R.id.rv_words)
    private RecyclerView wordsRecycler;
    @ViewInject(R.id.ll_words)
    private LinearLayout wordsLayout;
    @ViewInject(R.id.iv_left)
    private ImageView leftArrow;
    @ViewInject(R.id.iv_right)
    private ImageView rightArrow;
    @ViewInject(R.id.tv_title)
    private TextView titleText;
    @ViewInject(R.id.tv_cut_down)
    private TextView countDownText;
    @ViewInject(R.id.view_cut_down)
    private FrameLayout countDownView;

    /**
     * The current countdown tick animation, replaced on each tick and kept so onDestroy can cancel
     * it.
     */
    private android.animation.AnimatorSet set;
    /**
     * Keeps the countdown to one run per pass through the list; the restart event clears it.
     */
    private boolean isCountDown;
    private Context context;
    private int mCountDown = 3;
    private List<ReciteWordEntity> wordList;
    /**
     * Parallel to wordList: each entry holds the spellings accepted for the word at the same
     * index.
     */
    private List<String[]> answerSplits;
    private int currentIndex = 0;
    private int wordCount = 0;
    private int practiceType;
    /**
     * 0 while the learner writes, 1 while the mark for the current word is shown; the flow for
     * practiceType 1 never changes it.
     */
    private int checkPhase = 0;
    private HandwritingScoreEntity resultEntity;

    /**
     * Candidates from the latest recognition; the adapter shows at most the first 8.
     */
    private ArrayList<String> mResults = new ArrayList<>();
    private ResultAdapter mResultAdapter;

    private MediaPlayerController mConnection = MediaPlayerController.getInstance();
    private com.pelbelor.qiaokao.aphone.common.util.audio.AudioCallbacks.PlaybackListener mPlaybackListener;

    private SoundPool soundPool;
    private int rightVoiceId;
    private int wrongVoiceId;
    private ReqSubmitQuestionsResult submitResult;
    private boolean scrollEnabled = true;
    /**
     * Largest leftward shift of the pad in pixels, set in resizeSignaturePad as the widened width
     * minus the measured width.
     */
    private int scrollLimit;
    private CourseCatalogEntity nextUnit;                            //下次练习单元
    private StudyTimer studyTimer = new StudyTimer();
    public AnimationDrawable speakerAnimation;
    private int homeworkId;
    private int itemType;

    // 1: shift the pad left, 2: shift it back right, 10px every 5ms
    private Handler mScrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) signaturePad.getLayoutParams();
            boolean lowerLimit = scrollEnabled;
            int leftMargin = layoutParams.leftMargin;

            switch (msg.what) {
                case 1:
                    // Stops the loop once the pad is fully shifted left, so the message is not
                    // posted again.
                    if (leftMargin < 0 && Math.abs(leftMargin) == scrollLimit) {
                        return;
                    }
                    // Example: scrollLimit 725 and margin -720 gives -730, which is clamped to
                    // -725; the next message then returns at the check above.
                    leftMargin -= 10;
                    if (leftMargin < 0 && Math.abs(leftMargin) > scrollLimit) {
                        leftMargin = -scrollLimit;
                    }
                    layoutParams.setMargins(leftMargin, layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);
                    if (scrollEnabled) {
                        signaturePad.setLayoutParams(layoutParams);
                    }
                    // Posting itself again keeps the pad moving while the arrow is held, until
                    // onTouch removes the pending messages.
                    sendEmptyMessageDelayed(1, 5);
                    break;
                case 2:
                    // A margin of 0 means the pad is back at its start, so the loop ends here.
                    if (leftMargin >= 0) {
                        return;
                    }
                    leftMargin += 10;
                    if (leftMargin > 0) {
                        leftMargin = 0;
                    }
                    layoutParams.setMargins(leftMargin, layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);
                    if (scrollEnabled) {
                        signaturePad.setLayoutParams(layoutParams);
                    }
                    sendEmptyMessageDelayed(2, 5);
                    break;
            }
        }
    };

    private long startTime;

    /**
     * Used for ordinary practice: no homework extras are set, so homeworkId reads as 0 and
     * finishWithResult reports a non-homework result.
     */
    public static void startWithResult(BaseActivity context, ArrayList<ReciteWordEntity> list, CourseCatalogEntity nextUnit, int practiceType, ReqSubmitQuestionsResult response) {
        Intent intent = new Intent(context, WordHandwritingActivity.class);
        intent.putExtra(WordHandwritingActivity.EXTRA_WORD_LIST, list);
        intent.putExtra(WordHandwritingActivity.EXTRA_NEXT_UNIT, nextUnit);
        intent.putExtra(WordHandwritingActivity.EXTRA_PRACTICE_TYPE, practiceType);
        intent.putExtra("KEY_FIRST", response);
        context.startActivity(intent);
    }

    /**
     * Used for homework: practiceType is not set, so it reads as 0 and the check-phase flow is
     * used; "KEY_FIRST" is absent, so submitResult stays null.
     */
    public static void startWithHomework(BaseActivity context, ArrayList<ReciteWordEntity> list, int homeworkId, int itemType) {
        Intent intent = new Intent(context, WordHandwritingActivity.class);
        intent.putExtra(WordHandwritingActivity.EXTRA_WORD_LIST, list);
        intent.putExtra(WordHandwritingActivity.EXTRA_HOMEWORK_ID, homeworkId);
        intent.putExtra(WordHandwritingActivity.EXTRA_ITEM_TYPE, itemType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_handwriting);
        ViewUtils.inject(this);
        EventBus.getDefault().register(this);
        // The volume keys act on the music stream, which both the SoundPool and the media player
        // use.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        initViews();
        setClickListeners();
        setContentFitsSystemWindows(false);
        // Start of the session, used to work out take_time in seconds when the quiz finishes.
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onResume() {
        studyTimer.resume();
        super.onResume();
    }

    @Override
    public void onPause() {
        studyTimer.pause();
        super.onPause();
    }

    /**
     * Reads every extra, then sets up audio, the pad, the candidate list and the first question.
     * With a null or empty word list, only the empty result entity is created and everything else
     * is skipped.
     */
    public void initViews() {
        context = this;
        practiceType = getIntent().getIntExtra(EXTRA_PRACTICE_TYPE, 0);
        submitResult = getIntent().getParcelableExtra("KEY_FIRST");
        wordList = (ArrayList<ReciteWordEntity>) getIntent().getSerializableExtra(EXTRA_WORD_LIST);
        nextUnit = (CourseCatalogEntity) getIntent().getSerializableExtra(EXTRA_NEXT_UNIT);
        homeworkId = getIntent().getIntExtra(EXTRA_HOMEWORK_ID, 0);
        itemType = getIntent().getIntExtra(EXTRA_ITEM_TYPE, 0);
        resultEntity = new HandwritingScoreEntity();
        resultEntity.resultList = new ArrayList<>();

        if (wordList != null && !wordList.isEmpty()) {
            currentIndex = 0;
            wordCount = wordList.size();
            totalPageText.setText(" / " + String.valueOf(wordCount));
            // This has to be built before the first question, because isAnswerCorrect looks up
            // answerSplits by currentIndex.
            answerSplits = buildAnswerSplits();
            resultEdit.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/ENGLISHLING-REGULAR.ttf"));
            loadMarkSounds();
            createPlaybackListener();
            setupArrowTouch();
            setupSignaturePad();
            initWordsList();
            if (practiceType == 1) {
                showQuestionDirect();
            } else {
                showQuestion();
            }

            // The timer starts once the first question is on screen.
            studyTimer.start();
        }
    }

    private void setupArrowTouch() {
        leftArrow.setOnTouchListener(this);
        rightArrow.setOnTouchListener(this);
    }

    private void initWordsList() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        wordsRecycler.setLayoutManager(manager);
        // Leaves 20dp of space to the right of each candidate.
        wordsRecycler.addItemDecoration(new HorizontalDividerDecoration(DensityUtil.dp2px(this, 20.0F)));

        mResultAdapter = new ResultAdapter();
        wordsRecycler.setAdapter(mResultAdapter);
    }

    private void loadMarkSounds() {
        // Up to 10 sounds can play at once. load returns the IDs at once while the sounds decode
        // in the background; playSound uses those IDs later.
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 5);
        rightVoiceId = soundPool.load(this, R.raw.right_sound, 1);
        wrongVoiceId = soundPool.load(this, R.raw.wrong_sound, 1);
    }

    private void playSound(int soundId) {
        // Plays at full left and right volume, priority 0, with no loop and at normal rate.
        soundPool.play(soundId, 1f, 1f, 0, 0, 1.0F);
    }

    /**
     * "colour = color" gives ["colour", "color"]; "can (v.)" gives ["can"], cut at the last "(";
     * "apple" gives ["apple"]. A "=" is checked before parentheses, so "a = b (x)" keeps "b (x)"
     * as one spelling.
     */
    private List<String[]> buildAnswerSplits() {
        List<String[]> list = new ArrayList<>();

        for (ReciteWordEntity entity : wordList) {//N个单词
            String text = entity.english_text;
            String[] split;
            if (text.contains("=")) {
                split = text.split("=");
                for (int i = 0; i < split.length; i++) {
                    split[i] = split[i].trim();
                }
                list.add(split);
            } else if (text.contains("(") && text.contains(")")) {
                list.add(new String[]{text.substring(0, text.lastIndexOf("(")).trim()});
            } else {
                list.add(new String[]{text.trim()});
            }
        }

        return list;
    }

    public void setClickListeners() {
        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        rewriteButton.setOnClickListener(this);
        speakerButton.setOnClickListener(this);
        resultEdit.addTextChangedListener(new CursorToEndWatcher());
    }

    /**
     * Built only when the current word has audio. On completion or stop, the animation goes back
     * to frame 0 and is dropped, so the next play fetches the drawable again.
     */
    private void createPlaybackListener() {
        if (hasWordAudio()) {
            mPlaybackListener = new com.pelbelor.qiaokao.aphone.common.util.audio.AudioCallbacks.PlaybackListener() {

                @Override
                public void onCompleted() {
                    if (speakerAnimation != null) {
                        speakerAnimation.stop();
                        speakerAnimation.selectDrawable(0);
                        speakerAnimation = null;
                    }
                }

                @Override
                public void onPaused() {
                }

                @Override
                public void onStarted() {
                    if (speakerAnimation != null) {
                        speakerAnimation.start();
                    }
                }

                @Override
                public void onStopped() {
                    if (speakerAnimation != null) {
                        speakerAnimation.stop();
                        speakerAnimation.selectDrawable(0);
                        speakerAnimation = null;
                    }
                }
            };
        }
    }

    /**
     * Stops any playback first. The speaker icon's drawable is then used as the playing animation.
     * A file already saved at the DownloadManager path is played in preference to streaming from
     * the URL.
     */
    private void playWordAudio() {
        if (hasWordAudio()) {
            mConnection.stop();
            speakerAnimation = (AnimationDrawable) speakerButton.getDrawable();
            if (mPlaybackListener == null) {
                createPlaybackListener();
            }
            mConnection.setPlaybackListener(mPlaybackListener);
            String audio_path = DownloadManager.buildPath(2, 0L, wordList.get(currentIndex).audio_url);
            if (FileUtils.exists(audio_path)) {
                mConnection.playFileWithDuration(audio_path, 600, null);
            } else {
                mConnection.playUrl(wordList.get(currentIndex).audio_url, null, 600);
            }
        }
    }

    /**
     * Returns false for a null or empty list, an index past the end, a null entry or an empty
     * audio URL.
     */
    private boolean hasWordAudio() {
        if (wordList == null || wordList.isEmpty()) {
            return false;
        }
        if (wordList.size() <= currentIndex) {
            return false;
        }
        if (wordList.get(currentIndex) == null) {
            return false;
        }
        if (TextUtils.isEmpty(wordList.get(currentIndex).audio_url)) {
            return false;
        }
        return true;
    }

    /**
     * Recognition runs while the learner writes. Signing enables the next button and clearing
     * disables it, so an empty pad cannot be submitted. The resize is posted so the pad's width is
     * measured only after layout.
     */
    private void setupSignaturePad() {
        signaturePad.setRealTime(true);
        signaturePad.post(this::resizeSignaturePad);
        signaturePad.setOnSignedListener(new SignaturePad.SignatureListener() {
            @Override
            public void onSigned() {
                if (!nextButton.isEnabled()) {
                    nextButton.setEnabled(true);
                }
            }

            @Override
            public void onStartSigning() {

            }

            @Override
            public void onClear() {
                if (nextButton.isEnabled()) {
                    nextButton.setEnabled(false);
                }
            }
        });

        signaturePad.setOnRecognizedResultChangedListener(samples -> recognizeAsync(samples));

        // The recognition engine is started here, before any strokes can reach recognize.
        HandWriteEngine.initHwr(this);
    }

    /**
     * Example: measured width 1080 and screen width 1080 give a pad width of 2160 and a
     * scrollLimit of 1080, so the right arrow can reveal the whole second half.
     */
    private void resizeSignaturePad() {
        int width = signaturePad.getWidth();
        int screenWidth = DensityUtil.getScreenWidth(WordHandwritingActivity.this.activity) * 2;
        signaturePad.getLayoutParams().width = screenWidth;
        this.scrollLimit = (screenWidth - width);
    }

    /**
     * Moves the SDK call off the UI thread; the result comes back through App.runOnUIThread.
     */
    private void recognizeAsync(short[] samples) {
        BackgroundTaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                recognize(samples);
            }
        });
    }

    /**
     * Opens a session for the local freestyle capability and runs one recognition on the stroke
     * samples. If the session fails to start, this returns early. Otherwise the session is handed
     * to onRecognizeResult, which stops it on the UI thread.
     */
    private void recognize(short[] samples) {
        Arrays.toString(samples);
        HwrConfig recogConfig = new HwrConfig();
        // Create hwr session
        HwrConfig config = new HwrConfig();
        config.addParam("capKey", HWR_CAPABILITY);

        Session session = new Session();
        int nRet = HciCloudHwr.hciHwrSessionStart(config.getStringConfig(), session);
        if (nRet != 0) {
            App.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    onRecognizeFailed();
                }
            });
            return;
        }

        HwrRecogResult hwrRecogResult = new HwrRecogResult();
        int recogRet = HciCloudHwr.hciHwrRecog(session, samples, recogConfig.getStringConfig(), hwrRecogResult);
        App.runOnUIThread(() -> onRecognizeResult(recogRet, hwrRecogResult, session));
    }

    /**
     * On success, the candidate list is replaced and the first candidate is copied into the answer
     * field. In every branch the session is stopped after its result has been read.
     */
    private void onRecognizeResult(int recogRet, HwrRecogResult hwrRecogResult, Session session) {
        if (recogRet == 0) {
            if (hwrRecogResult != null) {
                ArrayList<HwrRecogResultItem> itemList = hwrRecogResult.getResultItemList();

                if (!mResults.isEmpty()) {
                    mResults.clear();
                }

                for (int i = 0; i < itemList.size(); i++) {
                    String result = itemList.get(i).getResult();
                    mResults.add(result);
                }

                showRecognizedResults(true);
            }
        } else {
            onRecognizeFailed();
        }

        HciCloudHwr.hciHwrSessionStop(session);
    }

    private void onRecognizeFailed() {

    }

    /**
     * Only recognition passes reset=true. The clearing calls pass false, so they can hide the list
     * without overwriting the answer field.
     */
    private void showRecognizedResults(boolean reset) {
        if (!mResults.isEmpty()) {
            wordsLayout.setVisibility(View.VISIBLE);

            if (reset) {
                resultEdit.setText(mResults.get(0));
            }
        } else {
            wordsLayout.setVisibility(View.GONE);
        }

        mResultAdapter.notifyDataSetChanged();
    }

    /**
     * Gives a green tint and the right sound for a match, or the wrong sound and a second colour
     * otherwise; both cases show the mark image.
     */
    private void showAnswerMark() {
        if (isAnswerCorrect()) {
            playSound(rightVoiceId);
            markImage.setImageResource(R.drawable.handwriting_mark_correct);
            markImage.setVisibility(View.VISIBLE);
            resultEdit.setTextColor(getResources().getColor(R.color.common_light_green));
        } else {
            playSound(wrongVoiceId);
            markImage.setImageResource(R.drawable.handwriting_mark_wrong);
            markImage.setVisibility(View.VISIBLE);
            resultEdit.setTextColor(getResources().getColor(R.color.pie_button_programe_practice));
        }
    }

    /**
     * Runs only on the first word and only once per pass. The first word's audio is played when
     * the countdown ends, which is why both show methods skip playWordAudio at index 0.
     */
    private void showCountDownIfFirst() {
        if (currentIndex == 0 && !isCountDown) {
            isCountDown = true;
            playAssetSound("countdownmp.mp3");
            startCountdownTick();
            if (countDownView.getVisibility() != View.VISIBLE) {
                countDownView.setVisibility(View.VISIBLE);
            }
            mCountDown = COUNTDOWN_START;
            countDownText.setText(String.valueOf(mCountDown));
        }
    }

    /**
     * Stops the shared player before the asset plays. A missing asset only prints the stack trace,
     * and the countdown animation runs anyway.
     */
    protected void playAssetSound(String fileName) {
        MediaPlayerController.getInstance().stop();
        try {
            AssetFileDescriptor afd = getAssets().openFd(fileName);
            mConnection.playAsset(afd, null);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Phase 0 clears the pad, the answer field, the candidates and the mark for a fresh attempt.
     * Phase 1 locks the pad, shows the mark, shows the expected text only when the answer is
     * wrong, and labels the button Submit on the last word.
     */
    private void showQuestion() {
        showCountDownIfFirst();
        if (checkPhase == 0) {//答题模式
            signaturePad.clear();
            signaturePad.setEnabled(true);
            resultEdit.setText("");
            mResults.clear();
            showRecognizedResults(false);
            markImage.setVisibility(View.INVISIBLE);
            answerText.setText("");
            currentPageText.setText(String.valueOf(currentIndex + 1));
            resultEdit.setTextColor(getResources().getColor(R.color.black));
            if (practiceType == 1) {
                nextButton.setText(context.getResources().getText(R.string.next));
            } else {
                nextButton.setText(context.getResources().getText(R.string.check_out));
            }
            if (currentIndex != 0) {
                playWordAudio();
            }
        } else {//对答模式
            signaturePad.setEnabled(false);
            mResults.clear();
            showRecognizedResults(false);
            showAnswerMark();
            if (!isAnswerCorrect()) {
                showAnswer();
            }
            if (isLastQuestion()) {
                nextButton.setText(context.getResources().getText(R.string.submit));
            } else {
                nextButton.setText(context.getResources().getText(R.string.next));
            }
        }
    }

    /**
     * Same reset as phase 0 of showQuestion, but with no check step. The button reads Submit on
     * the last word because the next press there records the answer and finishes.
     */
    private void showQuestionDirect() {
        showCountDownIfFirst();
        signaturePad.clear();
        signaturePad.setEnabled(true);
        resultEdit.setText("");
        mResults.clear();
        showRecognizedResults(false);
        markImage.setVisibility(View.INVISIBLE);
        answerText.setText("");
        currentPageText.setText(String.valueOf(currentIndex + 1));
        resultEdit.setTextColor(getResources().getColor(R.color.black));
        if (isLastQuestion()) {
            nextButton.setText(context.getResources().getText(R.string.submit));
        } else {
            nextButton.setText(context.getResources().getText(R.string.next));
        }
        if (currentIndex != 0) {
            playWordAudio();
        }
    }

    /**
     * Shows the full english_text, including any "=" alternatives or parenthetical, not the
     * trimmed spellings.
     */
    private void showAnswer() {
        answerText.setText(getResources().getText(R.string.answer_is) + wordList.get(currentIndex).english_text);
    }

    /**
     * take_time is whole seconds since onCreate; a nonzero homeworkId marks the result as
     * homework.
     */
    private void finishWithResult() {
        resultEntity.practiceType = practiceType;
        if (submitResult != null) {
            submitResult.take_time = (int) (System.currentTimeMillis() - startTime) / 1000;
        }
        HandwritingResultActivity.start(this, resultEntity, homeworkId != 0, nextUnit, submitResult);
    }

    /**
     * The text is matched case-insensitively against every accepted spelling and is not trimmed.
     * "Color" matches ["colour", "color"], but "color " with a trailing space does not.
     */
    private boolean isAnswerCorrect() {
        String[] split = answerSplits.get(currentIndex);
        String result = resultEdit.getText().toString();
        for (String s : split) {
            if (s.equalsIgnoreCase(result)) {
                return true;
            }
        }
        return false;
    }

    /**
     * With a single word, index 0 is already the last.
     */
    private boolean isLastQuestion() {
        return currentIndex == wordCount - 1;
    }

    /**
     * Called once per word, on the press that leaves it, so resultList ends up in the same order
     * as wordList.
     */
    private void recordAnswer() {
        HandwritingResultEntity entity = new HandwritingResultEntity();
        ReciteWordEntity word = wordList.get(currentIndex);
        entity.id = word.id;
        entity.answer = word.english_text;
        entity.result = resultEdit.getText().toString();
        entity.isCorrect = isAnswerCorrect();
        entity.recordId = word.record_id;
        entity.source = word.source;
        resultEntity.resultList.add(entity);
        if (entity.isCorrect) {
            resultEntity.right_count++;
        } else {
            resultEntity.wrong_count++;
        }
    }

    @Override
    protected void onDestroy() {
        HciCloudHwr.hciHwrRelease();
        HciCloudSys.hciRelease();
        studyTimer.release();
        mConnection.release();
        if (soundPool != null) {
            soundPool.release();
        }
        if (set != null) {
            set.removeAllListeners();
            set.cancel();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_rewrite:
                checkPhase = 0;
                showQuestion();
                break;
            case R.id.btn_next:
                if (TextUtils.isEmpty(resultEdit.getText().toString())) {
                    showToast("你还没有写下单词哦");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (practiceType == 1) {
                    recordAnswer();
                    if (!isLastQuestion()) {
                        currentIndex++;
                        showQuestionDirect();
                    } else {
                        // The score is a whole-number percentage: 7 right out of 9 gives 700 / 9 =
                        // 77, with the fraction dropped.
                        resultEntity.score = resultEntity.right_count * 100 / wordList.size();
                        resultEntity.homework_id = homeworkId;
                        studyTimer.pause();
                        resultEntity.spend_time = studyTimer.getSpendTime();
                        resultEntity.homework_item_type = itemType;
                        finishWithResult();
                    }
                } else {
                    // In the check flow, the first press only shows the mark; the second press
                    // records the answer and advances.
                    if (checkPhase == 0) {
                        checkPhase = 1;
                        showQuestion();
                    } else {
                        checkPhase = 0;
                        recordAnswer();
                        if (!isLastQuestion()) {
                            currentIndex++;
                            showQuestion();
                        } else {
                            resultEntity.score = resultEntity.right_count * 100 / wordList.size();
                            resultEntity.homework_id = homeworkId;
                            studyTimer.pause();
                            resultEntity.spend_time = studyTimer.getSpendTime();
                            resultEntity.homework_item_type = itemType;
                            finishWithResult();
                        }
                    }
                }
                break;
            case R.id.iv_speaker:
                playWordAudio();
                break;
            case R.id.iv_back:
                showExitDialog();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Offers leaving without saving (left) or going on (right); both choices are handled in
     * onExitDialogClick.
     */
    private void showExitDialog() {
        ComDialog dialog = new ComDialog();
        dialog.title = "退出将不保留作答结果哦！";
        dialog.content = "坚持就是胜利！";
        dialog.left = "退出练习";
        dialog.right = "继续练习";
        ConfirmDialogFragment dialogFragment = ConfirmDialogFragment.newInstance(dialog);
        dialogFragment.setItemClickListener((view, dlg) -> onExitDialogClick(view, dlg));
        dialogFragment.showDialog(getSupportFragmentManager());
    }

    private void onExitDialogClick(View view, DialogFragment dlg) {
        // Left dismisses the dialog and finishes without submitting anything; right only dismisses
        // it.
        if (view.getId() == R.id.tv_left) {
            dlg.dismiss();
            finish();
        } else if (view.getId() == R.id.tv_right) {
            dlg.dismiss();
        }
    }

    @Subscribe
    public void onEventMainThread(PracticeStateEvent event) {
        if (event == null) {
            return;
        }
        switch (event.getType()) {
            case 0:
            case 2:
            case 4:
                finish();
                break;
            case 1:
                currentIndex = 0;
                resultEntity = new HandwritingScoreEntity();
                resultEntity.resultList = new ArrayList<>();
                isCountDown = false;
                if(practiceType == 1){
                    showQuestionDirect();
                }else{
                    showQuestion();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                switch (v.getId()) {
                    case R.id.iv_left:
                        mScrollHandler.sendEmptyMessage(2);
                        return true;
                    case R.id.iv_right:
                        mScrollHandler.sendEmptyMessage(1);
                        return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                switch (v.getId()) {
                    case R.id.iv_left:
                    case R.id.iv_right:
                        if (event.getX() > v.getWidth() || event.getX() < 0 || event.getY() < 0 || event.getY() > v.getHeight()) {
                            mScrollHandler.removeCallbacksAndMessages(null);
                        }
                        return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mScrollHandler.removeCallbacksAndMessages(null);
                return true;
        }

        return false;
    }

    /**
     * Each tick shrinks the digit from full size to nothing over 1000ms, then chains a new set.
     * Trace: 3 is shown; the ends show 2, 1 and 0; the fourth end reaches -1, which hides the
     * overlay and plays the first word.
     */
    public void startCountdownTick() {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(countDownText, "scaleX", 1F, 0F);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(countDownText, "scaleY", 1F, 0F);
        set = new AnimatorSet();
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mCountDown--;
                if (mCountDown < 0) {
                    countDownView.setVisibility(View.GONE);
                    playWordAudio();
                } else {
                    countDownText.setText(String.valueOf(mCountDown));
                    startCountdownTick();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        set.playTogether(scaleX, scaleY);
        set.setDuration(1000);
        set.start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void speakCloseEvent(Spare event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void practiceCloseEvent(Filler event) {
        finish();
    }

    /**
     * Moves the cursor to the end after every change, so text set from a candidate can be edited
     * at its end. setSelection does not change the text, so this does not trigger itself again.
     */
    private class CursorToEndWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            resultEdit.setSelection(resultEdit.getText().toString().length());
        }
    }

    /**
     * Shows up to 8 recognition candidates. Each bound row stores its position in a tag for clicks
     * and is selected when its text equals the current answer. Blank candidates are not bound.
     */
    private class ResultAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(WordHandwritingActivity.this).inflate(R.layout.item_handwriting_recognized_result, parent, false);
            ResultViewHolder viewHolder = new ResultViewHolder(itemView);

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ResultViewHolder) {
                if (!TextUtils.isEmpty(mResults.get(position).trim())) {
                    String result = mResults.get(position);

                    ResultViewHolder viewHolder = (ResultViewHolder) holder;
                    viewHolder.resultText.setText(result);
                    viewHolder.resultText.setTag(position);
                    if (result.equals(resultEdit.getText().toString())) {
                        viewHolder.resultText.setSelected(true);
                    } else {
                        viewHolder.resultText.setSelected(false);
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            return Math.min(mResults.size(), 8);
        }

        class ResultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            @ViewInject(R.id.tv_recognized_result)
            TextView resultText;

            private ResultViewHolder(View itemView) {
                super(itemView);
                ViewUtils.inject(this, itemView);
                resultText.setOnClickListener(this);
            }

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Copies the tapped candidate into the answer field, then rebinds every row so the
                // selection highlight moves to it.
                int position = (int) v.getTag();
                resultEdit.setText(mResults.get(position));
                ResultAdapter.this.notifyDataSetChanged();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        }
    }

    /**
     * The divider is read from the context field when the decoration is built, which works because
     * initViews assigns context before initWordsList runs.
     */
    private class HorizontalDividerDecoration extends RecyclerView.ItemDecoration {
        Drawable divider = ContextCompat.getDrawable(context, R.drawable.transparent_divider);
        int spacing;

        HorizontalDividerDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            drawDividers(c, parent);
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDrawOver(c, parent, state);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Only a right-hand gap of spacing pixels is added, so the last item is followed by
            // the same gap.
            outRect.set(0, 0, spacing, 0);
        }

        /**
         * Draws the divider in the gap after each visible child except the last, covering the
         * parent's height between its top and bottom padding.
         */
        private void drawDividers(Canvas canvas, RecyclerView parent) {
            final int top = parent.getPaddingTop();
            final int bottom = parent.getHeight() - parent.getPaddingBottom();
            final int childCount = parent.getChildCount();

            for (int i = 0; i < childCount - 1; i++) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params =
                        (RecyclerView.LayoutParams) child.getLayoutParams();
                final int left = child.getRight() + params.rightMargin;
                final int right = left + spacing;

                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }
        }
    }
}
