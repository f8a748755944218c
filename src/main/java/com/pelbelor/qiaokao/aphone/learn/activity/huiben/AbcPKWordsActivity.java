package com.pelbelor.qiaokao.aphone.learn.activity.huiben;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.base.QKBaseActivity;
import com.pelbelor.qiaokao.aphone.common.config.UserInfoSync;
import com.pelbelor.qiaokao.aphone.common.util.MediaPlayerController;
import com.pelbelor.qiaokao.aphone.common.util.audio.AudioCallbacks;
import com.pelbelor.qiaokao.aphone.common.util.factory.StudyTimer;
import com.pelbelor.qiaokao.aphone.learn.data.Marker;
import com.pelbelor.qiaokao.aphone.learn.data.abctime.PkResultEvent;
import com.pelbelor.qiaokao.aphone.learn.dialog.SimpleAbcDialog;
import com.pelbelor.qiaokao.aphone.learn.dialog.SuccessDialog;
import com.pelbelor.qiaokao.aphone.learn.entity.abctime.ABCTimeBookEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.abctime.AbcHomeworkResultEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.abctime.SubmitEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.abctime.SubmitPKResultEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.abctime.WordResultEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.oss.OssEvent;
import com.pelbelor.qiaokao.aphone.learn.entity.oss.OssEventEntity;
import com.pelbelor.qiaokao.aphone.learn.offlinebook.OssUploader;
import com.pelbelor.qiaokao.aphone.learn.offlinebook.QuizTimer;
import com.pelbelor.qiaokao.aphone.learn.ui.abctime.ABCPkWordCard;
import com.pelbelor.qiaokao.aphone.learn.ui.abctime.ABCTimeTextView;
import com.pelbelor.qiaokao.aphone.learn.ui.abctime.ABCTimeTitleBar;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.Response;

public class AbcPKWordsActivity extends QKBaseActivity implements RequestCallback {
    @ViewInject(R.id.title_bar)
    ABCTimeTitleBar titleBar;//标题栏
    @ViewInject(R.id.tv_number)
    ABCTimeTextView tvNumber;//当前题号/总题数
    @ViewInject(R.id.left_card)
    ABCPkWordCard leftCard;
    @ViewInject(R.id.right_card)
    ABCPkWordCard rightCard;
    @ViewInject(R.id.animation_countdown)
    LottieAnimationView animationCountdown;//倒计时
    @ViewInject(R.id.animation_win)
    LottieAnimationView animationWin;
    @ViewInject(R.id.animation_finish)
    LottieAnimationView animationFinish;
    @ViewInject(R.id.animation_robot)
    LottieAnimationView animationRobot;
    @ViewInject(R.id.rl_robot_right_hand)
    RelativeLayout robotRightHand;
    @ViewInject(R.id.rl_robot_left_hand)
    RelativeLayout robotLeftHand;
    @ViewInject(R.id.tv_score_red)
    ABCTimeTextView scoreRedText;//红色机器人得分
    @ViewInject(R.id.tv_countdown)
    ABCTimeTextView countdownText;//回合结束倒计时
    @ViewInject(R.id.tv_score_blue)
    ABCTimeTextView scoreBlueText;//蓝色机器人得分
    @ViewInject(R.id.tv_word)
    ABCTimeTextView wordText;//单词
    @ViewInject(R.id.iv_robot_read)
    ImageView robotReadButton;//机器人读单词按钮
    @ViewInject(R.id.iv_robot_face)
    ImageView robotFace;
    @ViewInject(R.id.iv_head_abc_other_ex)
    SimpleDraweeView otherAvatar;//对手头像
    @ViewInject(R.id.iv_head_abc_me_ex)
    SimpleDraweeView meAvatar;//自己头像
    @ViewInject(R.id.iv_left_hand)
    ImageView leftHand;//左边手
    @ViewInject(R.id.iv_right_hand)
    ImageView rightHand;//右边手
    @ViewInject(R.id.ll_pk_over_homework)
    LinearLayout homeworkOverLayout;//pk结束作业
    @ViewInject(R.id.pk_word_ok)
    ABCTimeTextView okButton;//完成
    @ViewInject(R.id.pk_word_again)
    ABCTimeTextView againButton;//再来一次
    @ViewInject(R.id.submit_pk_word)
    ABCTimeTextView submitButton;//提交作业
    @ViewInject(R.id.pk_word_score_win)
    ABCTimeTextView winScoreText;
    @ViewInject(R.id.pk_word_score_lose)
    ABCTimeTextView loseScoreText;

    private ABCTimeBookEntity bookEntity;
    private SubmitPKResultEntity pkResult;
    private int currentIndex;
    private SimpleAbcDialog confirmDialog, exitDialog;
    private SuccessDialog successDialog;
    private AbcHomeworkResultEntity homeworkResult;
    private boolean submitted;
    private long totalDuration, resumeTime;

    private TranslateAnimation slideInAnim, slideOutAnim, robotInAnim, slideOutAnimSecond, slideInAnimSecond;
    private SoundPool countdownSound, rightSound, wrongSound, winSound, loseSound;
    private int countdownSoundId, rightSoundId, wrongSoundId, winSoundId, loseSoundId;
    private AnimationSet moveUpRobotAnim;
    private Handler handler;
    private AnswerCountdown countdown;
    private int myScore, opponentScore;
    private boolean meWinning;
    public static final String BOOK_TYPE_KEY = "BOOK_TYPE";
    private int bookType = 1;
    private static final String PK_RESULT_KEY = "wordpkresultentity";
    private static final String BOOK_ENTITY_KEY = "ABCTimeBookEntity";
    private QuizTimer answerTimer = new QuizTimer();
    private SubmitEntity submitEntity = new SubmitEntity();
    private ArrayList<WordResultEntity> wordResults = new ArrayList<>();
    private StudyTimer studyTimer = new StudyTimer();
    private boolean exiting = false;

    /**
     * bookEntity must carry topic_quiz and pkResult the opponent's quiz_answer; initViews reads
     * both.
     */
    public static void start(Context context, SubmitPKResultEntity pkResult, ABCTimeBookEntity bookEntity, int bookType) {
        Intent intent = new Intent(context, AbcPKWordsActivity.class);
        intent.putExtra(BOOK_ENTITY_KEY, bookEntity);
        intent.putExtra(PK_RESULT_KEY, pkResult);
        intent.putExtra(BOOK_TYPE_KEY, bookType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_abc_pk_word);
        ViewUtils.inject(this);
        // initViews reads the intent extras that everything after it depends on.
        initViews();
        initCardsAndAnimations();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MediaPlayerController.getInstance().resume();
        studyTimer.resume();
        resumeTime = System.currentTimeMillis();
    }

    @Override
    public void onPause() {
        super.onPause();
        MediaPlayerController.getInstance().pause();
        studyTimer.pause();
        // Adds the span since the last resume, so totalDuration sums only visible time.
        totalDuration += System.currentTimeMillis() - resumeTime;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MediaPlayerController.getInstance().release();
        // The win and lose pools exist only after a match has ended, hence the null checks.
        if (countdownSound != null) {
            countdownSound.release();
        }
        if (rightSound != null) {
            rightSound.release();
        }
        if (wrongSound != null) {
            wrongSound.release();
        }
        if (winSound != null) {
            winSound.release();
        }
        if (loseSound != null) {
            loseSound.release();
        }
        if (countdown != null) {
            countdown.cancel();
        }
        titleBar.clearState();
        studyTimer.release();
        // Drops any pending simulated opponent pick.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // Reports the total visible time; the second field is "0" for homework runs and "1"
        // otherwise.
        OssEventEntity entity = new OssEventEntity(OssEvent.WORD_DURATION, bookEntity.homework_id > 0 ? "0" : "1", bookEntity.id + "", bookEntity.book_name, totalDuration + "", null, bookEntity.id + "", bookEntity.cat_name, bookEntity.scene);
        OssUploader.saveEvent(entity);
    }

    public void initViews() {
        pkResult = (SubmitPKResultEntity) getIntent().getSerializableExtra(PK_RESULT_KEY);
        bookEntity = (ABCTimeBookEntity) getIntent().getSerializableExtra(BOOK_ENTITY_KEY);
        // Falls back to book type 1 when the extra is missing.
        bookType = getIntent().getIntExtra(BOOK_TYPE_KEY, 1);
        // One placeholder result per question, with every field -1 until answered.
        for (int i = 0; i < bookEntity.topic_quiz.size(); i++) {
            WordResultEntity entity = new WordResultEntity();
            entity.quiz_id = bookEntity.topic_quiz.get(i).id;
            entity.user_answer = -1;
            entity.use_time = -1;
            entity.is_right = -1;
            wordResults.add(entity);
        }
        // Opponent answers with no choice (user_answer 0 or less) get use_time and is_right -1,
        // which later stops a simulated pick from being scheduled for that question.
        for (int i = 0; i < pkResult.quiz_answer.size(); i++) {
            if (pkResult.quiz_answer.get(i).user_answer <= 0) {
                pkResult.quiz_answer.get(i).use_time = -1;
                pkResult.quiz_answer.get(i).is_right = -1;
            }
        }
        // updateNumber renders the first question number here; it needs bookEntity, read
        // above.
        updateNumber();
        setupTitleBar();
        loadSounds();
        initExitDialog();
        initSuccessDialog();
        otherAvatar.setImageURI(pkResult.be_pk_user_avatar);
        meAvatar.setImageURI(App.getUserInfo().avatar_url);
        tvNumber.setOnClickListener(this);
        robotReadButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        againButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    /**
     * Binds the title bar to the book and decides what the back button does.
     */
    private void setupTitleBar() {
        titleBar.setBook(bookEntity);
        titleBar.setOnBackClickListener(new ABCTimeTitleBar.BackClickListener() {
            @Override
            public void onBackClick(View view) {
                // Only free matches not yet finalized ask before leaving, since confirming submits
                // a forfeit; homework runs and finalized matches close directly.
                if (AbcPKWordsActivity.this.bookEntity.homework_id == 0) {
                    if (!AbcPKWordsActivity.this.submitted) {
                        if (AbcPKWordsActivity.this.exitDialog != null) {
                            AbcPKWordsActivity.this.exitDialog.show(AbcPKWordsActivity.this);
                        }
                    } else {
                        AbcPKWordsActivity.this.finish();
                    }
                } else {
                    AbcPKWordsActivity.this.finish();
                }
            }
        });
    }

    // 加载倒计时、答对、答错音效
    private void loadSounds() {
        // The match opening hangs off this load callback: the countdown animation's listeners
        // chain to the robot animation and from there to the first question.
        countdownSound = new SoundPool(10, 1, 5);
        countdownSoundId = countdownSound.load(this, R.raw.countdownmp3, 1);
        countdownSound.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                animationCountdown.playAnimation();
            }
        });
        rightSound = new SoundPool(10, 1, 5);
        rightSoundId = rightSound.load(this, R.raw.rightmp3, 1);
        rightSound.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
            }
        });
        wrongSound = new SoundPool(10, 1, 5);
        wrongSoundId = wrongSound.load(this, R.raw.wrongmp3, 1);
        wrongSound.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
            }
        });
    }

    /**
     * Resets card state and attaches all animation listeners; onCreate calls it after initViews.
     */
    public void initCardsAndAnimations() {
        resetCards();
        initAnimation();
    }

    /**
     * Attaches the listeners that chain each round: countdown, robot entry, question slide-in,
     * answer, hand raise, then the next question or submission.
     */
    private void initAnimation() {
        slideInAnim = (TranslateAnimation) AnimationUtils.loadAnimation(this, R.anim.bottom_move_in_abc);
        slideOutAnim = (TranslateAnimation) AnimationUtils.loadAnimation(this, R.anim.bottom_move_out_abc);
        robotInAnim = (TranslateAnimation) AnimationUtils.loadAnimation(this, R.anim.bottom_move_in_robot_start);
        slideOutAnimSecond = (TranslateAnimation) AnimationUtils.loadAnimation(this, R.anim.bottom_move_out_abc);
        slideInAnimSecond = (TranslateAnimation) AnimationUtils.loadAnimation(this, R.anim.bottom_move_in_abc);
        moveUpRobotAnim = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.move_up_robot);

        animationRobot.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The study timer counts from the end of the opening robot animation, not from
                // onCreate.
                studyTimer.start();
                meAvatar.setVisibility(View.VISIBLE);
                otherAvatar.setVisibility(View.VISIBLE);
                showQuestion();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        robotInAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                robotRightHand.setVisibility(View.VISIBLE);
                robotLeftHand.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        animationCountdown.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Left volume 0.5, right 0.7, priority 3, no loop, normal rate.
                countdownSound.play(countdownSoundId, 0.5f, 0.7f, 3, 0, 1);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animationRobot.playAnimation();
                robotRightHand.startAnimation(robotInAnim);
                robotLeftHand.startAnimation(robotInAnim);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        moveUpRobotAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (meWinning) {
                    // Score, sound and is_right are settled when the hand starts rising, before
                    // the cards slide out.
                    myScore++;
                    scoreBlueText.setText(myScore + "");
                    rightSound.play(rightSoundId, 0.5f, 0.7f, 3, 0, 1);
                    wordResults.get(currentIndex).is_right = 1;
                } else {
                    opponentScore++;
                    scoreRedText.setText(opponentScore + "");
                    wrongSound.play(wrongSoundId, 0.5f, 0.7f, 3, 0, 1);
                    wordResults.get(currentIndex).is_right = 0;
                }
                // isMeSel is 0 after onLeftCardPicked, so a round decided by the opponent is
                // stored as unanswered by this player. This overrides the is_right just written,
                // but the score change above still stands.
                if (wordResults.get(currentIndex).isMeSel == 0) {
                    wordResults.get(currentIndex).is_right = -1;
                    wordResults.get(currentIndex).use_time = -1;
                    wordResults.get(currentIndex).user_answer = -1;
                }

                // Cards slide out only when another question follows; after the last one they stay
                // in place.
                if (currentIndex < bookEntity.topic_quiz.size() - 1) {
                    leftCard.startAnimation(slideOutAnim);
                    rightCard.startAnimation(slideOutAnim);
                    countdownText.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Waits 700 ms after the hand animation ends. On the last question this leads to
                // the result panel and submitResult instead of a new question.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (currentIndex < bookEntity.topic_quiz.size() - 1) {
                            resetCards();
                            currentIndex++;
                            updateNumber();
                            showQuestion();
                        } else {
                            finishMatch();
                        }
                    }
                }, 700);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        slideInAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // While the cards slide in, the hands slide over them and the cards show blank
                // backgrounds with hidden images; slideInAnimSecond's end listener restores both.
                leftHand.startAnimation(slideInAnimSecond);
                rightHand.startAnimation(slideInAnimSecond);

                leftCard.setCardBg(R.drawable.abc_left_card_bg_no);
                rightCard.setCardBg(R.drawable.abc_right_card_bg_no);
                leftCard.setImgVisiable(View.GONE);
                rightCard.setImgVisiable(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Only the right card is enabled: this player answers there, and the left card is
                // driven by the recorded opponent.
                rightCard.setImgEnabled(true);
                // An empty opponent answer list ends the match with a toast instead of starting
                // the round.
                if (pkResult != null && pkResult.quiz_answer.size() > 0) {
                    // 20-second answer limit, ticking once per second.
                    countdown = new AnswerCountdown(20 * 1000, 1000);
                    countdown.start();
                    answerTimer.start();
                    // A fresh handler per question holds only the opponent's simulated pick, so
                    // clearing it cancels just that pick.
                    handler = new Handler();

                    // Opponent answers with no choice had use_time set to -1 in initViews, so no
                    // simulated pick is scheduled for them. The round then ends only by this
                    // player's pick or the 20-second timeout.
                    if (pkResult.quiz_answer.get(currentIndex).use_time != -1 && pkResult.quiz_answer.get(currentIndex).use_time > 0) {
                        // 按对手的答题用时模拟对手选择
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Stays -1 when the recorded answer matches none of this
                                // question's options; that -1 is still passed to setPerformClick.
                                int index = -1;
                                for (int i = 0; i < bookEntity.topic_quiz.get(currentIndex).arrows.size(); i++) {
                                    if (pkResult.quiz_answer.get(currentIndex).user_answer == bookEntity.topic_quiz.get(currentIndex).arrows.get(i).id) {
                                        index = i;
                                        break;
                                    }
                                }
                                // Locks this player out once the opponent has picked.
                                rightCard.setImgEnabled(false);
                                leftCard.setPerformClick(index);
                            }
                        }, pkResult.quiz_answer.get(currentIndex).use_time);
                    }
                } else {
                    toast("对手数据有误，请重新匹配");
                    AbcPKWordsActivity.this.finish();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        slideInAnimSecond.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                leftCard.setCardBg(R.drawable.abc_pk_word_left_bg);
                rightCard.setCardBg(R.drawable.abc_pk_word_right_bg);
                leftCard.setImgVisiable(View.VISIBLE);
                rightCard.setImgVisiable(View.VISIBLE);
                leftHand.startAnimation(slideOutAnimSecond);
                rightHand.startAnimation(slideOutAnimSecond);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        leftCard.setCallBack(new ABCPkWordCard.CardCallback() {
            @Override
            public void onCardSelected(int id) {
                onLeftCardPicked(id);
            }

            @Override
            public void onAnswerResult(boolean correct) {
                // The left card is the opponent's, so a correct opponent pick loses the round for
                // this player and a wrong one wins it.
                meWinning = !correct;
                showRoundResult();
            }
        });

        rightCard.setCallBack(new ABCPkWordCard.CardCallback() {
            @Override
            public void onCardSelected(int id) {
                onRightCardPicked(id);
            }

            @Override
            public void onAnswerResult(boolean correct) {
                // The right card is this player's own; a correct pick wins the round.
                meWinning = correct;
                showRoundResult();
            }
        });
    }

    /**
     * Raises the right robot hand when this player wins the round and the left when the opponent
     * does; the raise animation's start listener updates the score.
     */
    public void showRoundResult() {
        robotFace.setVisibility(View.VISIBLE);
        robotReadButton.setVisibility(View.GONE);
        wordText.setVisibility(View.GONE);
        if (meWinning) {
            robotFace.setImageResource(R.drawable.abc_robot_smile);
            robotRightHand.startAnimation(moveUpRobotAnim);
        } else {
            robotFace.setImageResource(R.drawable.abc_robot_cry);
            robotLeftHand.startAnimation(moveUpRobotAnim);
        }
    }

    // 显示题号，当前题号放大两倍
    private void updateNumber() {
        // Index 2 of 10 questions gives "3/10" with "3" at double size. The span length follows
        // the digit count, so "10/12" enlarges both digits.
        String text = currentIndex + 1 + "/" + bookEntity.topic_quiz.size();
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new RelativeSizeSpan(2.0f), 0, ("" + (currentIndex + 1)).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvNumber.setText(spannable);
    }

    /**
     * Also plays the word audio and slides both cards in; the slide-in end listener starts the
     * round timer and the opponent's pick.
     */
    private void showQuestion() {
        wordResults.get(currentIndex).quiz_id = bookEntity.topic_quiz.get(currentIndex).id;
        leftCard.setImgURI(bookEntity.topic_quiz.get(currentIndex).arrows);
        rightCard.setImgURI(bookEntity.topic_quiz.get(currentIndex).arrows);
        wordText.setVisibility(View.VISIBLE);
        wordText.setText(bookEntity.topic_quiz.get(currentIndex).title);
        robotReadButton.setVisibility(View.VISIBLE);
        MediaPlayerController.getInstance().playUrl(
                bookEntity.topic_quiz.get(currentIndex).audio_path,
                new AudioCallbacks.FinishCallback() {
                    @Override
                    public void finishCallback() {
                    }
                }, 0);
        leftCard.startAnimation(slideInAnim);
        rightCard.startAnimation(slideInAnim);
    }

    /**
     * The win clip is loaded only now. The animation and this player's score appear only after
     * loading finishes.
     */
    private void playWinAnimation() {
        winSound = new SoundPool(10, 1, 5);
        winSoundId = winSound.load(this, R.raw.youwinmp3, 1);
        winSound.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                animationWin.setVisibility(View.VISIBLE);
                animationWin.addAnimatorListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        winSound.play(winSoundId, 0.5f, 0.7f, 3, 0, 1);
                        winScoreText.setVisibility(View.VISIBLE);
                        winScoreText.setText(myScore + "");
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                animationWin.playAnimation();
            }
        });
    }

    /**
     * Same as playWinAnimation with the lose clip; the text also shows this player's score.
     */
    private void playLoseAnimation() {
        loseSound = new SoundPool(10, 1, 5);
        loseSoundId = loseSound.load(this, R.raw.youlosemp3, 1);
        loseSound.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                animationFinish.setVisibility(View.VISIBLE);
                animationFinish.addAnimatorListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        loseSound.play(loseSoundId, 0.5f, 0.7f, 3, 0, 1);
                        loseScoreText.setVisibility(View.VISIBLE);
                        loseScoreText.setText(myScore + "");
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                animationFinish.playAnimation();
            }
        });
    }

    /**
     * Builds the exit confirmation that the back button in setupTitleBar shows; confirming
     * submits a forfeit.
     */
    public void initExitDialog() {
        exitDialog = new SimpleAbcDialog.SimpleAbcDialogBuilder().setContent("啊哦，现在退出就输了哦~").setLeftText("取消").setRightText("确认").setListener(new SimpleAbcDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(int index) {
                // Index 1 is the right-hand "确认" button.
                if (index == 1) {
                    exitAndSubmit();
                }
            }
        }).build();
    }

    private void exitAndSubmit() {
        // exiting makes the response handlers skip the win/lose animations and close the screen
        // once the follow-up request returns.
        exiting = true;
        AbcPKWordsActivity.this.showLoading();
        submitEntity.book_id = bookEntity.id;
        // Quitting is reported as a loss with score 0 and the opponent at the full 10000.
        submitEntity.if_win = 0;
        submitEntity.score = 0;
        submitEntity.be_pk_score = 10000;
        studyTimer.pause();
        submitEntity.spend_time = studyTimer.getSpendTime();
        submitEntity.pk_record_id = pkResult.record_id;
        submitEntity.user_answer = wordResults;

        execute(RequestFactory.create(10021, submitEntity, bookType), this);
    }

    private void submitResult() {
        AbcPKWordsActivity.this.showLoading();
        submitEntity.book_id = bookEntity.id;
        // if_win is 1 for a win, 2 for a tie and 0 for a loss.
        if (myScore > opponentScore) {
            submitEntity.if_win = 1;
        } else if (myScore == opponentScore) {
            submitEntity.if_win = 2;
        } else {
            submitEntity.if_win = 0;
        }
        studyTimer.pause();
        // submitHomework later reads spend_time from bookEntity, so it is stored there as well as
        // in the submission.
        bookEntity.spend_time = studyTimer.getSpendTime();
        submitEntity.spend_time = studyTimer.getSpendTime();
        // Scores are scaled to 10000 for all questions right, with integer division: 7 of 10 gives
        // 7000, 2 of 3 gives 6666.
        submitEntity.score = myScore * 10000 / bookEntity.topic_quiz.size();
        submitEntity.be_pk_score = opponentScore * 10000 / bookEntity.topic_quiz.size();
        submitEntity.pk_record_id = pkResult.record_id;
        submitEntity.user_answer = wordResults;

        execute(RequestFactory.create(10021, submitEntity, bookType), this);
        OssEventEntity entity = new OssEventEntity(OssEvent.PK_WORD_SUBMIT, bookEntity.homework_id > 0 ? "0" : "1", bookEntity.id + "", bookEntity.book_name, submitEntity.if_win + "", null, bookEntity.id + "", bookEntity.cat_name, bookEntity.scene);
        OssUploader.saveEvent(entity);
    }

    private void submitHomework() {
        AbcPKWordsActivity.this.showLoading();
        homeworkResult = new AbcHomeworkResultEntity();
        homeworkResult.homework_id = bookEntity.homework_id;
        homeworkResult.homework_item_type = bookEntity.homework_item_type;
        // Reuses the record id and score that submitResult filled in. The submit button lives in
        // the panel shown just before that call.
        homeworkResult.record_id = submitEntity.pk_record_id;
        homeworkResult.score = submitEntity.score;
        homeworkResult.book_id = submitEntity.book_id;
        homeworkResult.spend_time = bookEntity.spend_time;
        homeworkResult.type = 4;
        execute(RequestFactory.create(10023, homeworkResult, bookType), this);
        OssEventEntity entity = new OssEventEntity(OssEvent.PK_WORD_SUBMIT, bookEntity.homework_id > 0 ? "0" : "1", bookEntity.id + "", bookEntity.book_name, submitEntity.if_win + "", null, bookEntity.id + "", bookEntity.cat_name, bookEntity.scene);
        OssUploader.saveEvent(entity);
    }

    private void initSuccessDialog() {
        successDialog = new SuccessDialog();
        successDialog.setMessage("提交成功");
        successDialog.setCancelable(false);
        successDialog.setListener(new SuccessDialog.SuccessListener() {
            @Override
            public void onDismissed() {
                AbcPKWordsActivity.this.finish();
            }
        });
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_robot_read:
                MediaPlayerController.getInstance().playUrl(
                        bookEntity.topic_quiz.get(currentIndex).audio_path,
                        new AudioCallbacks.FinishCallback() {
                            @Override
                            public void finishCallback() {
                            }
                        }, 0);
                break;
            case R.id.pk_word_again:
                // Starts a new match preparation with the same book, then closes this one.
                PkPrepareActivity.start(this, bookType, bookEntity, 1);
                finish();
                break;
            case R.id.pk_word_ok:
                finish();
                break;
            case R.id.submit_pk_word:
                // The homework confirmation is built once and reused on later clicks.
                if (confirmDialog != null) {
                    confirmDialog.show(this);
                } else {
                    confirmDialog = new SimpleAbcDialog.SimpleAbcDialogBuilder().setContent("作业只能提交一次，提交之后无法进行更改？").setLeftText("再想想").setRightText("确认提交").setListener(new SimpleAbcDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(int index) {
                            if (index == 1) {
                                submitHomework();
                            }
                        }
                    }).build();
                    confirmDialog.show(this);
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onRightCardPicked(int id) {
        disableCards();
        wordResults.get(currentIndex).isMeSel = 1;
        // A zero elapsed reading is stored as 3000 ms, so this player's answer never carries a
        // zero time.
        if (answerTimer.getElapsed() > 0) {
            wordResults.get(currentIndex).use_time = answerTimer.getElapsed();
        } else {
            wordResults.get(currentIndex).use_time = 3000;
        }

        wordResults.get(currentIndex).user_answer = bookEntity.topic_quiz.get(currentIndex).arrows.get(id).id;
        // Cancels the opponent's pending simulated pick and the round countdown, so neither can
        // end the round a second time.
        handler.removeCallbacksAndMessages(null);
        countdown.cancel();
        rightCard.setRightposition(findCorrectIndex());
        rightCard.showAnswer(id, bookEntity.topic_quiz.get(currentIndex).arrows, meWinning);
    }

    private void onLeftCardPicked(int value) {
        // The opponent answered first, so this player's answer for the round is recorded as empty.
        wordResults.get(currentIndex).isMeSel = 0;
        wordResults.get(currentIndex).use_time = -1;
        wordResults.get(currentIndex).user_answer = -1;

        disableCards();
        answerTimer.stop();
        countdown.cancel();
        leftCard.setRightposition(findCorrectIndex());
        leftCard.showAnswer(value, bookEntity.topic_quiz.get(currentIndex).arrows, meWinning);
    }

    // 回合倒计时结束仍未作答
    private void onAnswerTimeout() {
        // A timeout records the question as unanswered and moves on without scoring either side.
        wordResults.get(currentIndex).use_time = -1;
        wordResults.get(currentIndex).user_answer = -1;
        wordResults.get(currentIndex).is_right = -1;

        answerTimer.stop();
        handler.removeCallbacksAndMessages(null);
        if (currentIndex < bookEntity.topic_quiz.size() - 1) {
            resetCards();
            currentIndex++;
            updateNumber();
            showQuestion();
        } else {
            // After a timeout on the last question the result is submitted too; its response plays
            // the win/lose animation.
            finishMatch();
        }
    }

    private void finishMatch() {
        disableCards();
        // Homework runs show the submit panel and hide the plain finish button; free matches show
        // only the finish button.
        if (bookEntity.homework_id > 0) {
            homeworkOverLayout.setVisibility(View.VISIBLE);
            okButton.setVisibility(View.GONE);
        } else {
            homeworkOverLayout.setVisibility(View.GONE);
            okButton.setVisibility(View.VISIBLE);
        }
        submitResult();
    }

    /**
     * Returns the first option flagged is_answer == 1, or -1 if none is.
     */
    private int findCorrectIndex() {
        int index = -1;
        for (int i = 0; i < bookEntity.topic_quiz.get(currentIndex).arrows.size(); i++) {
            if (bookEntity.topic_quiz.get(currentIndex).arrows.get(i).is_answer == 1) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Hides the previous answers, robot face, word and read button, and locks both cards until the
     * next slide-in enables the right one.
     */
    private void resetCards() {
        leftCard.hideAnswers();
        rightCard.hideAnswers();
        robotFace.setVisibility(View.GONE);
        robotReadButton.setVisibility(View.GONE);
        wordText.setVisibility(View.GONE);
        disableCards();
    }

    private void disableCards() {
        leftCard.setImgEnabled(false);
        rightCard.setImgEnabled(false);
    }

    @Override
    public void onSuccess(Request request, Response response) {
        hideLoading();
        if (response.isSuccess()) {
            switch (request.getType()) {
                case 10021:
                    if (!exiting) {
                        // A tie plays the win animation, while if_win still reports it as 2.
                        if (myScore > opponentScore || myScore == opponentScore) {
                            playWinAnimation();
                        } else {
                            playLoseAnimation();
                        }
                    }
                    EventBus.getDefault().post(new PkResultEvent());

                    // Only non-homework matches send the follow-up request with the match record
                    // id. Its response sets submitted, which lets the back button leave without
                    // the exit dialog.
                    if (bookEntity.homework_id <= 0) {
                        execute(RequestFactory.create(10022, pkResult.record_id, bookType), this);
                    }
                    break;
                case 10022:
                    submitted = true;
                    UserInfoSync.fetchUserInfo();
                    if (exiting) {
                        AbcPKWordsActivity.this.finish();
                    }
                    break;
                case 10023:
                    EventBus.getDefault().post(new Marker());
                    EventBus.getDefault().post(new PkResultEvent());
                    if (successDialog != null) {
                        // Dismissing this dialog finishes the activity, as set in
                        // initSuccessDialog.
                        successDialog.show(this);
                    }
                    break;
            }
        } else {
            toast(response.getMessage());
        }
    }

    @Override
    public void onFailure(Request request, String errorMessage) {
        hideLoading();
        switch (request.getType()) {
            // On failure the follow-up request and the end-of-match animation still run, so the
            // match ends the same way as on success; the error is toasted afterwards.
            case 10021:
                if (bookEntity.homework_id <= 0) {
                    execute(RequestFactory.create(10022, pkResult.record_id, bookType), this);
                }
                if (!exiting) {
                    if (myScore > opponentScore || myScore == opponentScore) {
                        playWinAnimation();
                    } else {
                        playLoseAnimation();
                    }
                }
                break;
            case 10022:
                // Same handling as the success path.
                submitted = true;
                UserInfoSync.fetchUserInfo();
                if (exiting) {
                    AbcPKWordsActivity.this.finish();
                }
                break;
        }
        toast(errorMessage);
    }

    /**
     * Per-question answer timer; constructing it already shows the countdown text.
     */
    class AnswerCountdown extends CountDownTimer {

        public AnswerCountdown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            countdownText.setVisibility(View.VISIBLE);
        }

        // 计时每一秒调用一次
        @Override
        public void onTick(long millisUntilFinished) {
            if (countdownText == null) {
                return;
            }
            // Whole seconds, rounded down: 19999 ms left shows 19.
            countdownText.setText((millisUntilFinished / 1000) + "");
        }

        // 计时完毕的方法
        @Override
        public void onFinish() {
            if (countdownText == null) {
                return;
            }
            countdownText.setVisibility(View.GONE);
            // Hands over to the timeout path when time runs out.
            onAnswerTimeout();
        }
    }

}
