/*
 * Replays a finished word-picture PK quiz as a read-only report, one question at a time, from a
 * book and a PK result passed in the start intent. onCreate goes full screen, injects views, shows
 * the question counter and then plays the robot intro. The avatars, scores and merged answer list
 * are set up, and the first question is shown, only when the hands' slide-in ends. currentIndex is
 * the shared cursor into the book's topic_quiz and into userResults, and the next and last buttons
 * move it and redraw the question. The answer cards are disabled on every redraw, so they only
 * display stored answers.
 */
package com.pelbelor.qiaokao.aphone.learn.activity.huiben;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.base.QKBaseActivity;
import com.pelbelor.qiaokao.aphone.common.util.MediaPlayerController;
import com.pelbelor.qiaokao.aphone.common.util.audio.AudioCallbacks;
import com.pelbelor.qiaokao.aphone.learn.entity.abctime.ABCTimeBookEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.abctime.GetPKResultEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.abctime.WordResultEntity;
import com.pelbelor.qiaokao.aphone.learn.ui.abctime.ABCPkWordCard;
import com.pelbelor.qiaokao.aphone.learn.ui.abctime.ABCTimeTextView;
import com.pelbelor.qiaokao.aphone.learn.ui.abctime.ABCTimeTitleBar;

import java.util.ArrayList;

public class AbcWordsPreviewReportActivity extends QKBaseActivity {
    private static final String BOOK_KEY = "ABCTimeBookEntity";
    private static final String PK_RESULT_KEY = "get_pk_result_entity";
    @ViewInject(R.id.tv_score_red)
    ABCTimeTextView redScoreView;
    @ViewInject(R.id.tv_countdown)
    ABCTimeTextView countdownView;
    @ViewInject(R.id.tv_score_blue)
    ABCTimeTextView blueScoreView;
    @ViewInject(R.id.tv_word)
    ABCTimeTextView wordView;
    @ViewInject(R.id.iv_robot_read)
    ImageView robotReadView;
    @ViewInject(R.id.iv_robot_face)
    ImageView robotFaceView;
    @ViewInject(R.id.iv_head_abc_other_ex)
    SimpleDraweeView otherAvatarView;
    @ViewInject(R.id.iv_head_abc_me_ex)
    SimpleDraweeView meAvatarView;
    @ViewInject(R.id.iv_words_next)
    ImageView nextButton;
    @ViewInject(R.id.iv_words_last)
    ImageView lastButton;
    private boolean showRightAnswer;
    private ABCTimeBookEntity book;
    private int currentIndex;
    private TranslateAnimation robotSlideIn;
    private GetPKResultEntity pkResult;
    @ViewInject(R.id.title_bar)
    ABCTimeTitleBar titleBar;
    @ViewInject(R.id.tv_number)
    ABCTimeTextView numberView;
    @ViewInject(R.id.animation_robot)
    LottieAnimationView robotAnimation;
    @ViewInject(R.id.left_card)
    ABCPkWordCard leftCard;
    @ViewInject(R.id.right_card)
    ABCPkWordCard rightCard;
    @ViewInject(R.id.rl_robot_right_hand)
    RelativeLayout rightHand;
    @ViewInject(R.id.rl_robot_left_hand)
    RelativeLayout leftHand;
    /**
     * Answers to show, one for each user quiz matched in showPkResult; showAnswers reads it by
     * currentIndex.
     */
    private ArrayList<WordResultEntity> userResults = new ArrayList<>();

    public static void start(Context context, ABCTimeBookEntity bookEntity, GetPKResultEntity pkResultEntity) {
        Intent starter = new Intent(context, AbcWordsPreviewReportActivity.class);
        starter.putExtra(BOOK_KEY, bookEntity);
        starter.putExtra(PK_RESULT_KEY, pkResultEntity);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams
                .FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams
                .FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_abc_pk_word_preview);
        ViewUtils.inject(this);
        initViews();
        // The intro hides the question views first, so no question content shows before the
        // slide-in ends.
        playIntro();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MediaPlayerController.getInstance().resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        MediaPlayerController.getInstance().pause();

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MediaPlayerController.getInstance().release();
        titleBar.clearState();
    }
    public void initViews() {
        book = (ABCTimeBookEntity) getIntent().getSerializableExtra(BOOK_KEY);
        pkResult = (GetPKResultEntity) getIntent().getSerializableExtra(PK_RESULT_KEY);
        // updateNumber reads book, so it has to run after the extras are read.
        updateNumber();
        initToolbar();
        // This activity is the click listener for all four views and onClick tells them apart by
        // id; a tap on the number view has no case and only reaches the click tracking.
        numberView.setOnClickListener(this);
        robotReadView.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        lastButton.setOnClickListener(this);

    }

    private void initToolbar() {
        titleBar.setBook(book);
    }

    public void playIntro() {
        hideViews();
        startRobotSlideIn();
    }

    private void showPkResult() {
        otherAvatarView.setVisibility(View.VISIBLE);
        meAvatarView.setVisibility(View.VISIBLE);
        otherAvatarView.setImageURI(pkResult.be_pk_user_avatar);
        meAvatarView.setImageURI(pkResult.pk_user_avatar);
        // Scores are turned into a count of quizzes and rounded half up: with a score of 7500 and
        // 4 quizzes, 0.75 times 4 gives 3, while 6000 gives 2.4 and shows as 2. The red view shows
        // the opponent and the blue view shows the user.
        double beScore = ((double) pkResult.be_pk_score / 10000 * book.topic_quiz.size());
        double pkScore = ((double) pkResult.pk_score / 10000 * book.topic_quiz.size());
        redScoreView.setText("" + ((int) (beScore + 0.5)));
        blueScoreView.setText("" + ((int) (pkScore + 0.5)));
        if (pkResult.pk_user_quiz_answer != null && pkResult.pk_user_quiz_answer.size() > 0) {
            // for each quiz keep the answer of the player who answered faster
            for (int i = 0; i < pkResult.pk_user_quiz_answer.size(); i++) {
                // Each entry is tagged with its owner before the pick, 1 for the user here and 2
                // for the opponent inside the inner loop, so whichever entry is added carries its
                // owner's tag for showAnswers.
                pkResult.pk_user_quiz_answer.get(i).isAnswer = 1;
                for (int j = 0; j < pkResult.be_pk_user_quiz_answer.size(); j++) {
                    pkResult.be_pk_user_quiz_answer.get(j).isAnswer = 2;
                    if (pkResult.pk_user_quiz_answer.get(i).quiz_id == pkResult.be_pk_user_quiz_answer.get(j).quiz_id) {
                        // The user's answer wins when the opponent's use_time is -1, or when the
                        // user's use_time is at least 0 and strictly smaller. Ties, and a user
                        // time of -1 against a real opponent time, go to the opponent; for
                        // example, 3 against 5 keeps the user's answer and 5 against 5 keeps the
                        // opponent's.
                        if (pkResult.be_pk_user_quiz_answer.get(j).use_time == -1 || (pkResult.pk_user_quiz_answer.get(i).use_time > -1 && pkResult.pk_user_quiz_answer.get(i).use_time < pkResult.be_pk_user_quiz_answer.get(j).use_time)) {
                            userResults.add(pkResult.pk_user_quiz_answer.get(i));
                        } else {
                            userResults.add(pkResult.be_pk_user_quiz_answer.get(j));
                        }
                        // Only the first opponent entry with the same quiz_id is used, and a user
                        // answer with no match adds nothing, so userResults lines up with the
                        // question index only while every quiz is matched in order.
                        break;
                    }
                }
            }
        }
    }

    /**
     * Returns the position of the first option marked is_answer == 1 in the current quiz, or -1
     * when none is marked; showAnswers passes it to a card so the card can mark the right option.
     */
    private int findCorrectIndex() {
        int index = -1;
        for (int i = 0; i < book.topic_quiz.get(currentIndex).arrows.size(); i++) {
            if (book.topic_quiz.get(currentIndex).arrows.get(i).is_answer == 1) {
                index = i;
                break;
            }
        }
        return index;
    }

    private void startRobotSlideIn() {
        // The same slide-in animation object is started on both hands, so they move together and
        // share its end listener.
        robotSlideIn = (TranslateAnimation) AnimationUtils.loadAnimation(AbcWordsPreviewReportActivity.this, R.anim.bottom_move_in_robot_start);
        robotAnimation.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        robotSlideIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                rightHand.setVisibility(View.VISIBLE);
                leftHand.setVisibility(View.VISIBLE);
                if (pkResult != null) {
                    showPkResult();
                }
                showQuestion();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        robotAnimation.playAnimation();
        rightHand.startAnimation(robotSlideIn);
        leftHand.startAnimation(robotSlideIn);
    }

    private void updateNumber() {
        // Builds a counter such as "3/10" and draws the current number at twice the size; the span
        // ends at that number's length, so in "12/20" the whole "12" is enlarged.
        String fullString = (currentIndex + 1) + "/" + book.topic_quiz.size();
        SpannableString spannableString = new SpannableString(fullString);
        RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(2f);
        spannableString.setSpan(relativeSizeSpan, 0, ("" + (currentIndex + 1)).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        numberView.setText(spannableString);
    }


    private void showQuestion() {
        // Both cards show the same options of the current quiz, and their callbacks do nothing, so
        // a card event changes no report state.
        leftCard.setImgURI(book.topic_quiz.get(currentIndex).arrows);
        rightCard.setImgURI(book.topic_quiz.get(currentIndex).arrows);
        leftCard.setCallBack(new ABCPkWordCard.CardCallback() {
            @Override
            public void onCardSelected(int selectCard) {

            }

            @Override
            public void onAnswerResult(boolean isSuccess) {
            }
        });
        rightCard.setCallBack(new ABCPkWordCard.CardCallback() {
            @Override
            public void onCardSelected(int selectCard) {
            }

            @Override
            public void onAnswerResult(boolean isSuccess) {

            }
        });

        wordView.setVisibility(View.VISIBLE);
        wordView.setText(book.topic_quiz.get(currentIndex).title);
        robotReadView.setVisibility(View.VISIBLE);
        // Starts the current question's audio on every redraw, including redraws from the next and
        // last buttons.
        MediaPlayerController.getInstance().playUrl(book.topic_quiz.get(currentIndex).audio_path, new AudioCallbacks.FinishCallback() {
            @Override
            public void finishCallback() {

            }
        }, 0);
        showAnswers();

    }

    private void showAnswers() {
        // Questions past the end of userResults show no answer, which happens when there is no PK
        // result or when fewer answers were matched than there are quizzes.
        if (userResults.size() > currentIndex) {
            if (findUserAnswerIndex() > -1) {
                // The owner tag set in showPkResult picks the card: the user's answers go on the
                // right card and the opponent's on the left. The card is given the correct
                // position first and then the chosen one.
                if (userResults.get(currentIndex).isAnswer == 1) {
                    rightCard.setRightposition(findCorrectIndex());
                    rightCard.showAnswer(findUserAnswerIndex(), book.topic_quiz.get(currentIndex).arrows, showRightAnswer);
                } else if (userResults.get(currentIndex).isAnswer == 2) {
                    leftCard.setRightposition(findCorrectIndex());
                    leftCard.showAnswer(findUserAnswerIndex(), book.topic_quiz.get(currentIndex).arrows, showRightAnswer);
                }
            } else {
                // Reached when the stored answer matches no option id of the current quiz.
                showToast("没有选择答案");
            }
        }
    }

    private int findUserAnswerIndex() {
        for (int i = 0; i < book.topic_quiz.get(currentIndex).arrows.size(); i++) {
            // Matches the stored answer by option id, not by position, and returns -1 when no
            // option has that id.
            if (userResults.get(currentIndex).user_answer == book.topic_quiz.get(currentIndex).arrows.get(i).id) {
                return i;
            }
        }
        return -1;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_words_next:
                // Keeps currentIndex between 0 and topic_quiz.size() - 1; at either end it shows a
                // toast and leaves the index unchanged.
                if (currentIndex < book.topic_quiz.size() - 1) {
                    currentIndex++;
                    // Hiding first clears the previous question's answers and disables the cards
                    // before the new question is drawn.
                    hideViews();
                    updateNumber();
                    showQuestion();
                } else {
                    showToast("最后一题了");
                }
                break;
            case R.id.iv_words_last:
                if (currentIndex > 0) {
                    currentIndex--;
                    hideViews();
                    updateNumber();
                    showQuestion();
                } else {
                    showToast("已经是第一题了");
                }
                break;
            case R.id.iv_robot_read:
                MediaPlayerController.getInstance().playUrl(book.topic_quiz.get(currentIndex).audio_path, new AudioCallbacks.FinishCallback() {
                    @Override
                    public void finishCallback() {
                    }
                }, 0);
                break;
        }
        // Click tracking runs for every click, after the switch.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void hideViews() {
        // Clears both cards and hides the word, the read button and the robot face; showQuestion
        // shows the word and read button again, but not the face.
        leftCard.hideAnswers();
        rightCard.hideAnswers();
        robotFaceView.setVisibility(View.GONE);
        robotReadView.setVisibility(View.GONE);
        wordView.setVisibility(View.GONE);
        hideNextButtons();
    }


    private void hideNextButtons() {
        // Disabling the option images keeps the cards from taking new picks, so they only show
        // stored answers.
        leftCard.setImgEnabled(false);
        rightCard.setImgEnabled(false);
    }
}
