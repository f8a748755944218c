/*
 * Shows a listening question: one stem audio track plays on the shared MediaPlayerController, and
 * the sub-questions appear as pages of a ViewPager. bindQuestion must run first, because refresh
 * reads questionInfo and stateEntity to build one child QuestionView per sub-question and then
 * wires the player and the pager. Player callbacks drive the spinning disc, the play/pause icon
 * and a 100 ms timer that posts the time label and seek-bar position to the UI thread. Degree,
 * rightness and answer queries go to the child at currentIndex. EventBus events from this
 * question's own children either move the pager on or forward QUESTION_NEXT to the parent level.
 */
package com.pelbelor.qiaokao.aphone.common.ui.question;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.entity.question.QDetailEntity;
import com.pelbelor.qiaokao.aphone.common.entity.question.QInfoEntity;
import com.pelbelor.qiaokao.aphone.common.entity.question.QSchema;
import com.pelbelor.qiaokao.aphone.common.entity.question.QStateEntity;
import com.pelbelor.qiaokao.aphone.common.entity.question.QUserAnswerEntity;
import com.pelbelor.qiaokao.aphone.common.eventbus.QuestionEvent;
import com.pelbelor.qiaokao.aphone.common.util.audio.AudioCallbacks;
import com.pelbelor.qiaokao.aphone.common.util.MediaPlayerController;
import com.pelbelor.qiaokao.aphone.common.util.factory.PaperQuestionUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zhl.common.utils.Logger;

/**
 * 听力题视图：播放题干音频，子题分页显示
 */
public class ListenQuestionView extends QuestionView implements SeekBar.OnSeekBarChangeListener {

    /**
     * Set in init; later used for the display metrics and for every child view built through
     * PaperQuestionUtil.
     */
    private Context context;
    /**
     * Replaced on each onPlayStart; the task cancels its own timer once the player stops playing.
     */
    private Timer progressTimer;
    private TimerTask progressTask;

    private Animation rotateAnimation;

    @ViewInject(R.id.qbv_bottom)
    private QBottomView bottomView;


    @ViewInject(R.id.vp_questions)
    private QViewPager viewPager;

    @ViewInject(R.id.tv_question_count)
    private TextView questionCountView;

    @ViewInject(R.id.bt_play)
    private ImageView playButton;

    @ViewInject(R.id.sb_progress)
    private SeekBar progressBar;

    @ViewInject(R.id.tv_audio_time)
    TextView audioTimeText;

    @ViewInject(R.id.iv_listen_cd)
    private ImageView cdImage;

    /**
     * Index of the sub-question being shown; starts at 0 and is changed only by goToSubQuestion.
     */
    private int currentIndex;
    private List<QInfoEntity> subQuestions = new ArrayList<>();
    /**
     * One slot per sub-question, filled by buildSubQuestionViews; the pager adapter rebuilds any
     * slot it finds null.
     */
    private QuestionView[] subQuestionViews = null;
    /**
     * -1 means this view has not started the stem audio; startPlayback sets it to currentIndex and
     * pausePlayback puts it back to -1.
     */
    private int playingIndex = -1;

    private QDetailEntity questionDetail;
    private ListenQuestionView.SubQuestionPagerAdapter pagerAdapter;
    private QUserAnswerEntity userAnswer;
    /**
     * Once true, pages created later by the adapter also receive their saved answers.
     */
    private boolean answered;
    private String questionGuid;
    private MediaPlayerController audioPlayer;
    private QInfoEntity questionInfo;
    private QStateEntity stateEntity;
    private boolean paused = false;

    private AudioCallbacks.FinishCallback finishCallback;
    private AudioCallbacks.PlaybackListener playerListener;
    /**
     * Set by pausePlayback; while true, each setUserAnswer call stops the audio again.
     */
    private boolean pendingResume = false;

    /**
     * 0 means the disc is not spinning; otherwise it holds the time the current spin began.
     */
    private long startTime = 0;
    /**
     * Milliseconds the disc takes for one full turn.
     */
    private int rotationDuration = 5000;
    /**
     * Total angle turned so far, so a new spin starts from where the last one stopped.
     */
    private float rotationDegrees;

    public ListenQuestionView(Context context) {
        super(context);
        init(context);
    }

    public ListenQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ListenQuestionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public static ListenQuestionView create(Context context) {
        return new ListenQuestionView(context);
    }


    /**
     * Integer division drops partial seconds. For example, 75500 ms gives 75 s and a remainder of
     * 15, so the result is "1:15"; 65000 ms gives "1:05", because remainders under 10 get a
     * leading zero.
     */
    public static String formatTime(int millis) {
        String output;
        int seconds = millis / 1000;
        int remainder = seconds % 60;

        output = seconds / 60 + (remainder < 10 ? ":0" + remainder : ":" + remainder);
        return output;
    }

    @Override
    public void bindQuestion(QInfoEntity mQInfoEntity, QStateEntity state) {
        // Both fields are stored before refresh, because refresh reads them; listeners are bound
        // only after the views exist.
        stateEntity = state;
        questionInfo = mQInfoEntity;
        refresh();
        bindListeners();
    }

    private void init(Context context) {
        // The layout must be inflated before inject resolves the @ViewInject fields, and
        // setupBottomView needs bottomView to be injected.
        View.inflate(context, R.layout.view_listenques, this);
        ViewUtils.inject(this);
        this.context = context;
        setupBottomView();

    }


    private void setupBottomView() {
        // Passes the screen height in pixels to setMaxHeightDp, then sets the same layout params
        // again so that a new layout pass is requested.
        DisplayMetrics metrics = this.context.getResources().getDisplayMetrics();
        bottomView.setMaxHeightDp(metrics.heightPixels);
        ViewGroup.LayoutParams layoutParams = this.bottomView.getLayoutParams();
        bottomView.setLayoutParams(layoutParams);
    }

    @Override
    public void bindListeners() {
        // The play button and the disc both go through onClick; the seek bar goes through the
        // three SeekBar callbacks.
        progressBar.setOnSeekBarChangeListener(this);
        playButton.setOnClickListener(this);
        cdImage.setOnClickListener(this);
    }

    @Override
    public void refresh() {
        // The child views must exist before the pager adapter is attached, and the player must be
        // set up before updateScrollMode, which can call pausePlayback in result mode.
        buildSubQuestionViews();
        setupAudio();
        setupPager();
        updateScrollMode();
    }

    private void updateScrollMode() {
        // In result mode, any stem audio started here is stopped and swiping is allowed; exam mode
        // also allows swiping; every other schema locks the pager, so moving between pages happens
        // only through goToSubQuestion.
        if (stateEntity.questionSchema == QSchema.Schema_Show_Result) {
            pausePlayback();
            viewPager.setCanScroll(true);
        } else if (stateEntity.questionSchema == QSchema.Schema_Exam) {
            viewPager.setCanScroll(true);
        } else {
            viewPager.setCanScroll(false);
        }
    }

    private void pausePlayback() {
        paused = false;
        // The shared player is stopped only if this view started it.
        if (playingIndex != -1) {
            audioPlayer.stop();
            playingIndex = -1;
        }
        pendingResume = true;
    }

    private void setupPager() {
        pagerAdapter = new SubQuestionPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to 10 pages alive on each side of the current page, so destroyItem runs only
        // for longer sets.
        viewPager.setOffscreenPageLimit(10);
        // The counter shows the current number in large orange text followed by "/total"; it
        // starts at 1.
        questionCountView.setText(Html.fromHtml("<font color='#FF6C00'><big>" + 1 + "</big></font>" + "/" + subQuestions.size()));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // For example, position 2 in a set of 5 shows "3/5".
                ListenQuestionView.this.questionCountView.setText(Html.fromHtml("<font color='#FF6C00'><big>" + (position + 1) + "</big></font>" + "/" + ListenQuestionView.this.subQuestions.size()));
                if (playingIndex != -1) {
                    MediaPlayerController.getInstance().stop();
                }

                // disableAnimation is true because the pager is already on this page, so
                // goToSubQuestion only records the index, selects the child and posts the done
                // event.
                ListenQuestionView.this.goToSubQuestion(position, true, false);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    private void setupAudio() {
        audioPlayer = MediaPlayerController.getInstance();
        // Start spins the disc, sets the bar maximum to the track duration, starts the progress
        // timer and shows the pause icon; pause and stop halt the spin and show the play icon;
        // complete also clears the label and bar and resets the player.
        playerListener = new AudioCallbacks.PlaybackListener() {
            @Override
            public void onPlayComplete() {
                playButton.setImageResource(R.drawable.play);
                audioTimeText.setText("0:00/0:00");
                progressBar.setProgress(0);
                stopCdAnimation();
                audioPlayer.reset();

            }

            @Override
            public void onPlayPause() {
                stopCdAnimation();
                playButton.setImageResource(R.drawable.play);
            }

            @Override
            public void onPlayStart() {
                startCdAnimation();
                // The bar maximum and the timer's progress values both come from the player's
                // position and duration, so the values given to seekTo are in the same unit.
                progressBar.setMax(audioPlayer.getDuration());
                startProgressTimer();
                playButton.setImageResource(R.drawable.pause);
            }

            @Override
            public void onPlayStop() {
                stopCdAnimation();
                playButton.setImageResource(R.drawable.play);
            }
        };

        // Passed to playUrl; it does the same reset as onPlayComplete but leaves the button icon
        // unchanged.
        finishCallback = new AudioCallbacks.FinishCallback() {
            @Override
            public void finishCallback() {
                audioTimeText.setText("0:00/0:00");
                progressBar.setProgress(0);
                stopCdAnimation();
                audioPlayer.reset();
            }
        };

        // The listener is set on the singleton; startPlayback sets it again because the singleton
        // holds a single listener.
        audioPlayer.setListener(playerListener);

    }


    /**
     * Each child gets a fresh state with the parent's schema and parentId set to this question's
     * guid, so events from the child route back here. isLast is set only on the final child, and
     * only when this question is itself last; with 3 sub-questions, only index 2 gets it.
     */
    private void buildSubQuestionViews() {
        questionDetail = questionInfo.getQuestionDetail();
        questionGuid = questionInfo.question_guid;
        // Holds the entity's own list, so answers later written through subQuestions land in
        // questionInfo.
        subQuestions = questionInfo.subQuestionList;
        subQuestionViews = new QuestionView[subQuestions.size()];
        for (int i = 0; i < subQuestions.size(); i++) {
            QStateEntity state = new QStateEntity();
            state.questionSchema = stateEntity.questionSchema;
            if (stateEntity.isLast && i == subQuestions.size() - 1) {
                state.isLast = true;
            } else {
                state.isLast = false;
            }
            state.parentId = questionGuid;
            QuestionView questionView = PaperQuestionUtil.createQuestionView(context, subQuestions.get(i), state);
            subQuestionViews[i] = questionView;
        }
    }

    public void startCdAnimation() {
        // Turns 0 to 359 degrees around the image centre (type 1 is Animation.RELATIVE_TO_SELF, at
        // 0.5 of the width and height), at a linear speed and repeating without end.
        rotateAnimation = new RotateAnimation(0f, 359f, 1, 0.5f, 1, 0.5f);
        rotateAnimation.setDuration(rotationDuration);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        // 使ImageView执行动画
        cdImage.startAnimation(rotateAnimation);

        startTime = System.currentTimeMillis();
    }

    public void stopCdAnimation() {

        // The angle must be stored before the animation is cleared, or the disc would snap back to
        // its last stored angle.
        accumulateRotation();

        cdImage.clearAnimation();
    }

    /**
     * Elapsed time becomes degrees: a 2500 ms spin adds 2500/5000*360 = 180. Resetting startTime
     * to 0 makes a second stop call add nothing. The spin animation is applied on top of the
     * view's rotation property, so the next spin continues from this angle.
     */
    private void accumulateRotation() {
        if (startTime != 0) {
            long current = System.currentTimeMillis();
            long passTime = current - startTime;
            rotationDegrees += (float) passTime / (float) rotationDuration * 360;
            cdImage.setPivotX(cdImage.getWidth() / 2);
            cdImage.setPivotY(cdImage.getHeight() / 2);
            cdImage.setRotation(rotationDegrees);
            startTime = 0;
        }
    }

    @Override
    public void setUserAnswer(QUserAnswerEntity userAnswer) {
        // Children not built yet get their answers later, in createSubQuestionPage, because
        // answered is now true.
        this.userAnswer = userAnswer;
        this.answered = true;
        for (int i = 0; i < subQuestionViews.length; i++) {
            if (subQuestionViews[i] != null) {
                subQuestionViews[i].setUserAnswer(subQuestions.get(i).getUserAnswer());
            }
        }
        if (pendingResume) {
            pausePlayback();
        }
    }

    @Override
    public QInfoEntity getQuestionInfo() {
        return questionInfo;
    }


    /**
     * Each page object is the child view itself, so isViewFromObject compares the two directly.
     */
    class SubQuestionPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return subQuestions.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return createSubQuestionPage(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            subQuestionViews[position].getUserAnswerString();
            container.removeView((View) object);
        }

        /**
         * Uses the same state rule as buildSubQuestionViews. An existing view in the slot is
         * reused, so its input survives the page being destroyed. A new view is selected if it is
         * the current page and gets its saved answer if answers have been set.
         */
        public View createSubQuestionPage(ViewGroup container, int position) {
            QStateEntity state = new QStateEntity();
            state.questionSchema = stateEntity.questionSchema;
            if (stateEntity.isLast && position == getCount() - 1) {
                state.isLast = true;
            } else {
                state.isLast = false;
            }
            state.parentId = questionGuid;
            if (subQuestionViews[position] == null) {
                QuestionView questionView = PaperQuestionUtil.createQuestionView(context, subQuestions.get(position), state);
                subQuestionViews[position] = questionView;
                if (currentIndex == position) {
                    questionView.onSelected();
                }
                if (answered) {
                    subQuestionViews[position].setUserAnswer(subQuestions.get(position).getUserAnswer());
                }
            }
            // A reused view must already have been removed by destroyItem, because addView rejects
            // a child that still has a parent.
            container.addView(subQuestionViews[position]);
            return subQuestionViews[position];
        }
    }

    @Override
    public int getDegree() {
        // Degree, rightness and the answer view reflect only the sub-question on screen.
        return subQuestionViews[currentIndex].getDegree();
    }

    @Override
    public boolean canSubmit() {
        // Returns false as soon as any slot is still null or any child refuses; an empty set
        // returns true.
        for (QuestionView subQuestionView : subQuestionViews) {
            if (subQuestionView == null)
                return false;
            if (!subQuestionView.canSubmit()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean isRight() {
        return subQuestionViews[currentIndex].isRight();
    }

    /**
     * 先把每个子题的答案写回子题实体，再返回当前子题的答案
     */
    @Override
    public String getUserAnswerString() {
        for (int i = 0; i < subQuestionViews.length; i++) {
            // Unlike canSubmit, this loop needs every slot filled and every sub-question entity to
            // hold an answer object.
            QUserAnswerEntity userAnswer = subQuestions.get(i).getUserAnswer();
            userAnswer.answer = subQuestionViews[i].getUserAnswerString();
            userAnswer.can_submit = subQuestionViews[i].canSubmit();
            userAnswer.degree = subQuestionViews[i].getDegree();
            // Rightness is stored as 1 for right and 0 for wrong.
            userAnswer.if_right = subQuestionViews[i].isRight() ? 1 : 0;
            subQuestions.get(i).setUserAnswer(userAnswer);
        }
        return subQuestionViews[currentIndex].getUserAnswerString();
    }

    @Override
    public View getUserAnswerView() {
        return subQuestionViews[currentIndex].getUserAnswerView();
    }

    @Override
    public void updateState(QStateEntity state) {
        // New states follow the same isLast and parentId rule and reach only the children already
        // built; pages built later read stateEntity when they are created. updateScrollMode then
        // runs again and can stop the audio in result mode.
        this.stateEntity = state;
        for (int i = 0; i < subQuestionViews.length; i++) {
            if (subQuestionViews[i] != null) {
                QStateEntity subState = new QStateEntity();
                subState.questionSchema = stateEntity.questionSchema;
                if (stateEntity.isLast && i == subQuestionViews.length - 1) {
                    subState.isLast = true;
                } else {
                    subState.isLast = false;
                }
                subState.parentId = questionGuid;
                subQuestionViews[i].updateState(subState);
            }
        }
        updateScrollMode();
    }

    @Override
    public void onRelease() {

    }

    @Override
    public void onSelected() {
        // Passes selection to the child on screen.
        subQuestionViews[currentIndex].onSelected();
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    private void startProgressTimer() {
        // The task runs every 100 ms starting at once, on the timer thread, so UI updates are
        // posted to the main thread. A label might read "0:05/1:15". The bar thumb is not moved
        // while the user is dragging it.
        final Timer timer = new Timer();
        progressTimer = timer;
        progressTask = new TimerTask() {
            @Override
            public void run() {
                if (!audioPlayer.isPlaying()) {
                    timer.cancel();
                    return;
                }
                ListenQuestionView.this.post(new Runnable() {

                    @Override
                    public void run() {
                        String timeText = ListenQuestionView.formatTime(audioPlayer.getPosition()) + "/" + ListenQuestionView.formatTime(audioPlayer.getDuration());
                        audioTimeText.setText(timeText);
                        if (!seeking) {
                            progressBar.setProgress(audioPlayer.getPosition());
                        }
                    }
                });
            }
        };
        timer.schedule(progressTask, 0, 100);

    }

    @Override
    public QuestionView getCurrentSubQuestionView() {
        return this.subQuestionViews[this.currentIndex];
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // When playing, the play button pauses. When paused, it resumes. In a finished state or
        // any other state, it plays the track from the start. A click on the disc only pauses.
        switch (v.getId()) {
            case R.id.bt_play:
                if (audioPlayer.isPlaying()) {
                    audioPlayer.pause();
                } else {
                    if (audioPlayer.getState() == AudioCallbacks.PlayerState.MEDIA_FINISHED) {
                        startPlayback();
                    } else if (audioPlayer.getState() == AudioCallbacks.PlayerState.MEDIA_PAUSED) {
                        audioPlayer.resume();
                    } else {
                        startPlayback();
                    }
                }
                break;
            case R.id.iv_listen_cd:
                if (audioPlayer != null) {
                    audioPlayer.pause();
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void startPlayback() {
        // Fetches the singleton again and sets the listener again so that callbacks reach this
        // view, records which page started the audio, then plays the stem audio from offset 0.
        audioPlayer = MediaPlayerController.getInstance();
        progressBar.setEnabled(true);
        audioPlayer.setListener(playerListener);
        playingIndex = currentIndex;
        audioPlayer.playUrl(questionDetail.trunk.audio_url, finishCallback, 0);
    }

    @Override
    protected void onAttachedToWindow() {
        // Registers for events while attached, and releases the player if it is idle. Exceptions,
        // such as EventBus rejecting a subscriber that is already registered, are ignored so that
        // attaching still completes.
        try {
            EventBus.getDefault().register(this);
            if (audioPlayer != null && !audioPlayer.isPlaying()) {
                audioPlayer.release();
            }
        } catch (Exception e) {
        }
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        try {
            // Mirrors the registration in onAttachedToWindow.
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void restoreSubQuestion(String sub_question_guid) {
        // Needs a non-empty sub-question list and a non-empty guid. The audio is stopped before
        // the search, so a guid that matches nothing still stops the audio but leaves the page
        // unchanged.
        if (questionInfo.subQuestionList != null && questionInfo.subQuestionList.size() > 0 && !TextUtils.isEmpty(sub_question_guid)) {
            pausePlayback();
            for (int i = 0; i < questionInfo.subQuestionList.size(); i++) {
                if (questionInfo.subQuestionList.get(i).question_guid.equals(sub_question_guid)) {
                    goToSubQuestion(i, false, false);
                    return;
                }
            }
        }
    }

    /**
     * True from finger-down until 200 ms after release, so a timer tick cannot move the thumb back
     * before the seek has taken effect.
     */
    private boolean seeking = false;

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        Log.e("seek", "onStartTrackingTouch");
        seeking = true;
    }

    @Override
    @SensorsDataInstrumented
    public void onStopTrackingTouch(SeekBar seekBar) {
        Log.e("seek", "onStopTrackingTouch" + seekBar.getProgress());
        audioPlayer.seekTo(seekBar.getProgress());
        postDelayed(new Runnable() {
            @Override
            public void run() {
                seeking = false;
            }
        }, 200);
        SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
    }


    /**
     * Only states whose parentId equals this question's guid are handled, which is how events from
     * this question's own children are told apart. NEXT moves to the next sub-question; on the
     * last one (for example index 2 of 3), it posts NEXT again with this view's own state so the
     * parent level moves on. SUBMIT always forwards NEXT upward.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(QuestionEvent event) {
        Logger.log("onEventMainThread", "onEventMainThread");
        if (event.object instanceof QStateEntity) {
            if (((QStateEntity) event.object).parentId.equals(this.questionGuid)) {
                switch (event.eventType) {
                    case QUESTION_NEXT:
                        if (this.currentIndex < this.pagerAdapter.getCount() - 1) {
                            this.goToSubQuestion(this.currentIndex + 1, false, true);
                        } else {
                            EventBus.getDefault().post(new QuestionEvent(QuestionEvent.EventType.QUESTION_NEXT, this.stateEntity));
                        }
                        break;
                    case QUESTION_SUBMIT:
                        EventBus.getDefault().post(new QuestionEvent(QuestionEvent.EventType.QUESTION_NEXT, this.stateEntity));
                        break;
                    default:
                        break;
                }

            }
        }
    }

    private void goToSubQuestion(int index, boolean disableAnimation, boolean smoothScroll) {
        // changed is computed before the clamp, and only the upper bound is clamped: with 3
        // sub-questions, index 5 becomes 2.
        boolean changed = index != this.currentIndex;
        if (index >= this.subQuestions.size()) {
            index = this.subQuestions.size() - 1;
        }
        this.currentIndex = index;
        // disableAnimation skips moving the pager when the pager already shows the page.
        if (!disableAnimation) {
            if (smoothScroll) {
                this.viewPager.setCurrentItem(index, true);
            } else {
                this.viewPager.setCurrentItem(index, false);
            }
        }
        if (changed && this.subQuestionViews != null && this.subQuestionViews[this.currentIndex] != null) {
            this.subQuestionViews[this.currentIndex].onSelected();
        }
        // Posted every time, even when the index is unchanged.
        EventBus.getDefault().post(new QuestionEvent(QuestionEvent.EventType.QUESTION_SUB_NEXT_DONE));
    }
}
