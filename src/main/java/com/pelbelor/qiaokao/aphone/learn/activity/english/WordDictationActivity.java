/*
 * Runs a timed word-dictation session over the word list carried in a SkipWordInfo. onCreate
 * restores that info from the saved state or the launch extras, then calls startDictation, which
 * fills the counters and calls showWord for the current index. For the first word, a scale-down
 * countdown runs before its audio plays. Each finished playback posts MSG_NEXT_WORD after
 * dictationDelayMs; the handler replays the word until it has played REPEAT_COUNT times, then
 * moves on, and opens the result screen after the last word. Clicks, the countdown, the handler
 * and the audio all share currentIndex and playCount, so every manual jump first cancels the
 * countdown, the pending message and the audio.
 */
package com.pelbelor.qiaokao.aphone.learn.activity.english;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.base.QKBaseAudioActivity;
import com.pelbelor.qiaokao.aphone.learn.data.Filler;
import com.pelbelor.qiaokao.aphone.learn.data.Spare;
import com.pelbelor.qiaokao.aphone.learn.activity.english.view.MeaningView;
import com.pelbelor.qiaokao.aphone.learn.entity.SkipWordInfo;
import com.pelbelor.qiaokao.aphone.learn.entity.req.ReqWordSearch;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.WordInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zhl.common.base.BaseActivity;

/**
 * 单词听写
 *
 */
public class WordDictationActivity extends QKBaseAudioActivity {
    @BindView(R.id.tv_word_all)
    TextView tvWordAll;
    @BindView(R.id.tv_word_current)
    TextView tvWordCurrent;
    @BindView(R.id.tv_show_word)
    TextView tvShowWord;
    @BindView(R.id.tv_word)
    TextView tvWord;
    @BindView(R.id.tv_word_mean)
    TextView tvWordMean;
    @BindView(R.id.view_pre)
    ImageView viewPre;
    @BindView(R.id.view_play)
    ImageView viewPlay;
    @BindView(R.id.view_pause)
    ImageView viewPause;
    @BindView(R.id.view_next)
    ImageView viewNext;
    @BindView(R.id.tv_cut_down)
    TextView tvCutDown;
    @BindView(R.id.view_cut_down)
    FrameLayout viewCutDown;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.viewGroupMeans)
    LinearLayout viewGroupMeans;
    @BindView(R.id.view_word_more_info)
    TextView viewWordMoreInfo;


    public static final int ONE_SECOND_MS = 1000;
    public static final int DEFAULT_DELAY_MS = 3 * ONE_SECOND_MS;
    public static final int LONG_DELAY_MS = 5 * ONE_SECOND_MS;
    /**
     * Key for the SkipWordInfo parcelable in both the launch extras and the saved state; start,
     * restoreSkipInfo and onSaveInstanceState all use it.
     */
    private static final String KEY_FIRST = "KEY_FIRST";
    private static final int COUNTDOWN_SECONDS = 3;
    private static final int MSG_NEXT_WORD = 1;
    private static final int REPEAT_COUNT = 2;//播放次数
    /**
     * Number shown in the countdown overlay; each tick's end lowers it by one, and the word audio
     * starts once it drops below zero.
     */
    private int countdownValue = COUNTDOWN_SECONDS;
    /**
     * Wait in milliseconds between the end of a playback and the next MSG_NEXT_WORD;
     * startDictation replaces this default with skipInfo.dictationDelayTime.
     */
    private int dictationDelayMs = DEFAULT_DELAY_MS;


    private SkipWordInfo skipInfo;
    /**
     * Set when the first countdown starts and never cleared, so returning to the first word later
     * plays its audio directly instead of counting down again.
     */
    private boolean countdownStarted;
    private int currentIndex = 0;
    /**
     * Holds the running one-second tick; each new tick replaces it, so stopCountdown cancels the
     * tick that is currently running.
     */
    private AnimatorSet countdownAnimator;
    /**
     * How many times the current word has played so far; showWord resets it to 1 and the handler
     * raises it before each replay.
     */
    private int playCount;

    //======================================== life cycle function ========================================

    public static void start(Context context, SkipWordInfo info) {
        Intent intent = new Intent(context, WordDictationActivity.class);
        intent.putExtra(KEY_FIRST, info);
        if (!(context instanceof BaseActivity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setShowTitleLine(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.learn_eng_word_dictation_activity);
        ButterKnife.bind(this);
        setTitleText("单词听写");
        // Must run before startDictation, which does nothing while skipInfo is null.
        restoreSkipInfo(savedInstanceState);
        startDictation();
        // Registered after startDictation; from here on, a Spare or Filler event posted on the bus
        // closes this screen through the two subscriber methods below.
        EventBus.getDefault().register(this);
    }

    /**
     * Does nothing when skipInfo or its word list is null, which leaves the counters, tip and word
     * card unfilled.
     */
    private void startDictation() {
        if (skipInfo != null && skipInfo.wordInfoList != null) {
            dictationDelayMs = skipInfo.dictationDelayTime;
            tvWordAll.setText(String.valueOf(skipInfo.wordInfoList.size()));
            // With a single word both arrows are disabled here; showWord's index-0 branch only
            // enables next when the list has more than one word, so both stay off.
            if (skipInfo.wordInfoList.size() == 1) {
                viewPre.setEnabled(false);
                viewNext.setEnabled(false);
            }
            // The tip shows the delay in whole seconds by integer division, so 3000 ms prints 3
            // and 2500 ms prints 2.
            tvTips.setText("自动播放，播放间隔" + dictationDelayMs / ONE_SECOND_MS + "秒，每个单词念2遍");
            showWord(currentIndex);

            rightTextView.setVisibility(View.VISIBLE);
            rightTextView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.textColorGrayLight));
        }
    }

    /**
     * Resets the card for a new word: practiceType 0 shows the reveal button and any other value
     * hides it, while the word, its meanings and the more-info link stay hidden until the reveal
     * button is tapped.
     */
    private void showWord(int currentIndex) {
        if (skipInfo.practiceType == 0) {
            if (tvShowWord.getVisibility() != View.VISIBLE) {
                tvShowWord.setVisibility(View.VISIBLE);
            }
        } else {
            if (tvShowWord.getVisibility() != View.GONE) {
                tvShowWord.setVisibility(View.GONE);
            }
        }

        if (tvWord.getVisibility() != View.GONE) {
            tvWord.setVisibility(View.GONE);
        }
        if (viewGroupMeans.getVisibility() != View.GONE) {
            viewGroupMeans.setVisibility(View.GONE);
        }
        if (viewWordMoreInfo.getVisibility() != View.GONE) {
            viewWordMoreInfo.setVisibility(View.GONE);
        }
        final WordInfo wordInfo = skipInfo.wordInfoList.get(currentIndex);
        tvWord.setText(wordInfo.word);
        // Meanings are rebuilt for each word, so the previous word's MeaningView is removed first;
        // a null or empty meanings list leaves the group empty.
        viewGroupMeans.removeAllViews();
        if (wordInfo.meanings != null && wordInfo.meanings.size() > 0) {
            MeaningView meaningView = new MeaningView(this);
            viewGroupMeans.addView(meaningView.setMeanings(wordInfo.meanings));
        }


        // The arrow states follow the index: the first word disables previous, the last disables
        // next, and any word in between enables both. The pre and next click cases rely on these
        // states to keep currentIndex inside the list.
        if (currentIndex == 0) {
            viewPre.setEnabled(false);
            if (skipInfo.wordInfoList.size() > 1) {
                if (!viewNext.isEnabled()) {
                    viewNext.setEnabled(true);
                }
            }
        } else if (currentIndex == skipInfo.wordInfoList.size() - 1) {
            viewNext.setEnabled(false);
            if (skipInfo.wordInfoList.size() > 1) {
                if (!viewPre.isEnabled()) {
                    viewPre.setEnabled(true);
                }
            }
        } else {
            if (!viewPre.isEnabled()) {
                viewPre.setEnabled(true);
            }
            if (!viewNext.isEnabled()) {
                viewNext.setEnabled(true);
            }
        }
        tvWordCurrent.setText(String.valueOf(currentIndex + 1));
        // Each word starts at its first play; because REPEAT_COUNT is 2, the handler plays it once
        // more before advancing.
        playCount = 1;
        // Only the very first showing of word 0 goes through the countdown, and the countdown
        // starts this word's audio when it ends.
        if (currentIndex == 0 && !countdownStarted) {
            startCountdown();
        } else {
            playAudio(wordInfo.audio_url);
        }
    }

    @Override
    protected void onPlayCompleted() {
        super.onPlayCompleted();
        // The next step is scheduled rather than taken at once, so pause and navigation can cancel
        // it by removing MSG_NEXT_WORD.
        messageHandler.sendEmptyMessageDelayed(MSG_NEXT_WORD, dictationDelayMs);
    }

    @Override
    protected void onPlayStarted() {
        super.onPlayStarted();
        // Whatever starts playback, including the handler's automatic steps, switches the controls
        // to show the pause button.
        showPlayingState();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void SpeakCloseEvent(Spare event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void practiceCloseEvent(Filler filler) {
        finish();
    }

    private void showPlayingState() {
        if (viewPause.getVisibility() != View.VISIBLE) {
            viewPause.setVisibility(View.VISIBLE);
        }
        if (viewPlay.getVisibility() != View.GONE) {
            viewPlay.setVisibility(View.GONE);
        }
    }

    private void showPausedState() {
        if (viewPause.getVisibility() != View.GONE) {
            viewPause.setVisibility(View.GONE);
        }
        if (viewPlay.getVisibility() != View.VISIBLE) {
            viewPlay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A saved bundle takes precedence over the launch extras, so a recreated activity keeps its
     * SkipWordInfo; if neither bundle exists, skipInfo stays null.
     */
    private void restoreSkipInfo(Bundle savedInstanceState) {
        final Bundle bundle = (savedInstanceState == null) ?
                getIntent().getExtras() :
                savedInstanceState;
        if (bundle != null) {
            skipInfo = bundle.getParcelable(KEY_FIRST);
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(KEY_FIRST, skipInfo);
        super.onSaveInstanceState(outState);
    }


    /**
     * Every manual jump stops the countdown, the pending MSG_NEXT_WORD and the audio before
     * changing currentIndex. Otherwise a late message or tick would replay or advance past the
     * word the user just chose.
     */
    @OnClick({R.id.tv_show_word, R.id.view_word_more_info, R.id.view_pre, R.id.view_play, R.id.view_pause, R.id.view_next, R.id.tv_word})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_show_word:
                if (tvShowWord.getVisibility() != View.GONE) {
                    tvShowWord.setVisibility(View.GONE);
                }
                if (tvWord.getVisibility() != View.VISIBLE) {
                    tvWord.setVisibility(View.VISIBLE);
                }
                if (viewGroupMeans.getVisibility() != View.VISIBLE) {
                    viewGroupMeans.setVisibility(View.VISIBLE);
                }
                if (viewWordMoreInfo.getVisibility() != View.VISIBLE) {
                    viewWordMoreInfo.setVisibility(View.VISIBLE);
                }

                break;
            case R.id.view_word_more_info:
                final WordInfo wordInfo = skipInfo.wordInfoList.get(currentIndex);
                // Words with source 1 are looked up by their text with type 1, and all others by
                // word_id and record_id with type 3; from is set to 2 in both cases.
                ReqWordSearch reqWordSearch = wordInfo.source == 1 ?
                        new ReqWordSearch(wordInfo.word).setType(1) :
                        new ReqWordSearch().setType(3).setWordId(wordInfo.word_id).setRecordId(wordInfo.record_id);
                reqWordSearch.from = 2;
                EngWordDetailActivity.start(this, reqWordSearch);

                //文本朗读暂停
                stopCountdown();
                // Opening the details pauses the session the same way the pause button does,
                // leaving the play button to resume it.
                messageHandler.removeMessages(MSG_NEXT_WORD);
                stopAudio();
                showPausedState();

                break;
            case R.id.view_pre:
                stopCountdown();
                stopAudio();

                messageHandler.removeMessages(MSG_NEXT_WORD);

                // Relies on viewPre being disabled at index 0, which keeps the index from going
                // below 0.
                currentIndex--;

                showWord(currentIndex);


                break;
            case R.id.view_play:
                showPlayingState();
                // Play restarts the current word from its first play; it does not resume a
                // half-finished playback or repeat count.
                showWord(currentIndex);
                break;
            case R.id.view_pause:
                stopCountdown();
                messageHandler.removeMessages(MSG_NEXT_WORD);
                stopAudio();

                showPausedState();

                break;
            case R.id.view_next:
                stopCountdown();
                stopAudio();
                messageHandler.removeMessages(MSG_NEXT_WORD);
                // Relies on viewNext being disabled on the last word, which keeps the index within
                // the list.
                currentIndex++;

                showWord(currentIndex);
                break;
        }
    }


    @Override
    protected void onDestroy() {
        // The pending message and the countdown are cleared first, so neither can call showWord or
        // playAudio after the activity is torn down.
        messageHandler.removeMessages(MSG_NEXT_WORD);
        stopCountdown();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void stopCountdown() {
        if (countdownAnimator != null) {
            // Listeners are removed before cancel because AnimatorSet.cancel() also fires
            // onAnimationEnd. That callback would otherwise step the countdown and play audio after
            // the stop, or on a destroyed activity.
            countdownAnimator.removeAllListeners();
            countdownAnimator.cancel();
        }
        if (viewCutDown.getVisibility() != View.GONE) {
            viewCutDown.setVisibility(View.GONE);
        }
    }

    private void startCountdown() {
        // Starts at most once per activity, because countdownStarted blocks a second start; the
        // pageIndex check must also pass.
        if (pageIndex == 0 && !countdownStarted) {
            countdownStarted = true;
            // The countdown sound and the first tick start together, so the sound runs alongside
            // the shrinking numbers.
            playAssetAudio("countdownmp.mp3");
            startCountdownTick();

            if (viewCutDown.getVisibility() != View.VISIBLE) {
                viewCutDown.setVisibility(View.VISIBLE);
            }
            // Safe to set after startCountdownTick, because the value is first read in onAnimationEnd, a
            // second later.
            countdownValue = COUNTDOWN_SECONDS;
            tvCutDown.setText(String.valueOf(countdownValue));
        }
    }

    /**
     * Created during field setup, so it delivers on the thread that builds the activity. Example:
     * after the first play, playCount is 1, so the word replays and playCount becomes 2; the next
     * message either advances to the next word or, on the last index, opens
     * WordDictationResultActivity and finishes.
     */
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_NEXT_WORD) {
                if (playCount < REPEAT_COUNT) {
                    playCount++;
                    playAudio(skipInfo.wordInfoList.get(currentIndex).audio_url);
                } else {
                    if (currentIndex == skipInfo.wordInfoList.size() - 1) {
                        WordDictationResultActivity.start(WordDictationActivity.this, skipInfo);
                        finish();
                    } else {
                        currentIndex++;
                        showWord(currentIndex);
                    }
                }
            }

        }
    };


    /**
     * One tick shrinks the number from full size to zero over one second. Its end listener either
     * shows the next lower number and chains another tick, or, once countdownValue falls below
     * zero, hides the overlay and plays the current word. Starting from 3, the screen shows 3, 2,
     * 1, 0, and the audio begins after four ticks, about four seconds.
     */
    public void startCountdownTick() {
        ObjectAnimator animatorx = ObjectAnimator.ofFloat(tvCutDown, "scaleX", 1f, 0f);
        ObjectAnimator animatory = ObjectAnimator.ofFloat(tvCutDown, "scaleY", 1f, 0f);
        countdownAnimator = new AnimatorSet();
        countdownAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                countdownValue--;
                if (countdownValue < 0) {
                    viewCutDown.setVisibility(View.GONE);
                    final WordInfo wordInfo =
                            skipInfo.wordInfoList.get(currentIndex);
                    playAudio(wordInfo.audio_url);
                } else {
                    tvCutDown.setText(String.valueOf(countdownValue));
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
        countdownAnimator.playTogether(animatorx, animatory);
        countdownAnimator.setDuration(ONE_SECOND_MS);
        countdownAnimator.start();


    }


}
