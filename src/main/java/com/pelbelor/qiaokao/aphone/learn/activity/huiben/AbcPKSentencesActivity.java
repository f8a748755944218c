/*
 * Runs a two-sided sentence-reading contest over one picture book, against an opponent whose
 * per-sentence audio and scores arrive in the passed SubmitPKResultEntity. onCreate builds one
 * entry per book page, alternating between the opponent's side, which is played back, and the
 * user's side, which is recorded and scored. A countdown animation then starts the first sentence.
 * Each sentence slides in, is played or recorded, then slides out, and the end of the slide-out
 * advances currentIndex; after the last page the sides swap and every page is done once more.
 * Animation listeners, audio callbacks and the recorder callback all share currentIndex, pageList
 * and resultList. After the second pass the averaged scores are submitted by request 10024 and
 * then 10022, and the result screen opens.
 */
package com.pelbelor.qiaokao.aphone.learn.activity.huiben;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.config.UserInfoSync;
import com.pelbelor.qiaokao.aphone.common.base.QKBaseActivity;
import com.pelbelor.qiaokao.aphone.common.dialog.CommonDialogs;
import com.pelbelor.qiaokao.aphone.common.entity.PCResult;
import com.pelbelor.qiaokao.aphone.common.util.MediaPlayerController;
import com.pelbelor.qiaokao.aphone.common.util.ScoreAdjust;
import com.pelbelor.qiaokao.aphone.common.util.audio.AudioCallbacks;
import com.pelbelor.qiaokao.aphone.common.util.factory.StudyTimer;
import com.pelbelor.qiaokao.aphone.learn.adapter.zhltime.AbcPKSentenceAdapter;
import com.pelbelor.qiaokao.aphone.learn.data.abctime.PkResultEvent;
import com.pelbelor.qiaokao.aphone.learn.dialog.SimpleAbcDialog;
import com.pelbelor.qiaokao.aphone.learn.helper.PathUtils;
import com.pelbelor.qiaokao.aphone.learn.offlinebook.BookZipManager;
import com.pelbelor.qiaokao.aphone.learn.offlinebook.OssUploader;
import com.pelbelor.qiaokao.aphone.learn.offlinebook.SpeechRecordButton;
import com.pelbelor.qiaokao.aphone.learn.entity.abctime.ABCTimeBookEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.abctime.AbcListEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.abctime.SentenceResultEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.abctime.SubmitEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.abctime.SubmitPKResultEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.oss.OssEvent;
import com.pelbelor.qiaokao.aphone.learn.entity.oss.OssEventEntity;
import com.pelbelor.qiaokao.aphone.learn.ui.abctime.ABCTimeTextView;
import com.pelbelor.qiaokao.aphone.learn.ui.abctime.ABCTimeTitleBar;

import java.util.ArrayList;
import java.util.List;

import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.Response;
import zhl.common.utils.Logger;

/**
 * Implements RequestCallback so that the submit requests sent through executeRequest report back
 * to onSuccess and onFailure here; the activity is also the click listener of both speak buttons.
 */
public class AbcPKSentencesActivity extends QKBaseActivity implements RequestCallback {

    /**
     * Intent extra keys that start() writes and initData reads back; the book type falls back to 1
     * when its extra is missing.
     */
    private static final String EXTRA_PK_RESULT = "SentencesPKResultEntity";
    private static final String EXTRA_BOOK = "ABCTimeBookEntity";
    public static final String EXTRA_BOOK_TYPE = "BOOK_TYPE";
    @ViewInject(R.id.title_bar)
    ABCTimeTitleBar titleBar;
    @ViewInject(R.id.animation_countdown)
    LottieAnimationView countdownAnimation;
    @ViewInject(R.id.animation_reading)
    LottieAnimationView readingAnimation;
    @ViewInject(R.id.animation_finish)
    LottieAnimationView finishAnimation;
    @ViewInject(R.id.rv_pk_content_list)
    RecyclerView sentenceList;
    @ViewInject(R.id.rl_content)
    RelativeLayout contentLayout;
    @ViewInject(R.id.iv_left_hand)
    ImageView leftHandImage;
    @ViewInject(R.id.iv_right_hand)
    ImageView rightHandImage;
    @ViewInject(R.id.tv_pk_read_content)
    ABCTimeTextView pkReadContent;
    @ViewInject(R.id.Ll_left_arms)
    RelativeLayout leftArms;
    @ViewInject(R.id.Ll_right_arms)
    RelativeLayout rightArms;
    @ViewInject(R.id.left_progress)
    View leftProgress;
    @ViewInject(R.id.right_progress)
    View rightProgress;
    @ViewInject(R.id.left_speak_btn)
    Button leftSpeakButton;
    @ViewInject(R.id.right_speak_btn)
    Button rightSpeakButton;
    @ViewInject(R.id.iv_head_abc_other_ex)
    SimpleDraweeView otherAvatar;//pk交换头像-other
    @ViewInject(R.id.iv_head_abc_me_ex)
    SimpleDraweeView meAvatar;//pk交换头像-me
    @ViewInject(R.id.LL_exchange)
    RelativeLayout exchangeLayout;

    /**
     * Slide animations loaded in initAnimations. bottomMoveIn and bottomMoveOut carry the
     * listeners that drive the sentence sequence, while the left and right ones only move the arm
     * panels.
     */
    private TranslateAnimation bottomMoveIn;
    private TranslateAnimation rightMoveIn;
    private TranslateAnimation bottomMoveOut;
    private TranslateAnimation rightMoveOut;
    private TranslateAnimation leftMoveOut;
    private TranslateAnimation leftMoveIn;

    private AbcPKSentenceAdapter sentenceAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * The countdown sound is created in initData, before onResume and onPause use it. The finish
     * sound is created only when the last sentence of the second pass slides out, which is why
     * onDestroy checks it for null.
     */
    private SoundPool countdownSound;
    private SoundPool finishSound;
    private int countdownSoundId;
    private int finishSoundId;

    private SpeechRecordButton recordButton;
    private SubmitPKResultEntity pkResult;
    private ABCTimeBookEntity bookEntity;
    /**
     * pageList holds one entry per book page in page order. shownList holds the entries already
     * finished in the current pass and backs the adapter, so it is emptied when the sides swap.
     */
    private List<AbcListEntity> pageList = new ArrayList<>();
    private List<AbcListEntity> shownList = new ArrayList<>();
    /**
     * Index into pageList and resultList of the sentence on screen; it is reset to 0 when the
     * second pass starts.
     */
    private int currentIndex = 0;
    /**
     * resultCount counts recordings that returned a result, and readCount counts opponent
     * sentences that finished playing. Neither is reset between passes, and they size the right
     * and left progress bars.
     */
    private int resultCount;
    private int readCount;
    /**
     * False during the first pass. It is set when the sides swap, so the next time the last
     * sentence slides out the contest finishes instead of swapping again.
     */
    private boolean finalRound;
    private SubmitEntity submitEntity = new SubmitEntity();
    /**
     * One score slot per page, prefilled in initData. A sentence that is never recorded keeps
     * score 0 and still counts in both averages.
     */
    private ArrayList<SentenceResultEntity> resultList = new ArrayList<>();
    private StudyTimer studyTimer = new StudyTimer();
    private SimpleAbcDialog exitDialog;
    /**
     * exitRequested is set by the confirm button of the exit dialog so that the result screen is
     * not opened after the forced-loss submit. submitted becomes true once request 10022 returns,
     * after which back simply finishes.
     */
    private boolean exitRequested = false;
    private boolean submitted;
    /**
     * Passed unchanged into every request and into the result screen.
     */
    private int bookType = 1;
    /**
     * startTime marks the latest onResume. spendMillis adds up each foreground span in onPause and
     * is reported from onDestroy.
     */
    private long startTime;
    private long spendMillis;

    /**
     * Both entities go in as Serializable extras and are cast back in initData, so the passed
     * types must match those casts.
     */
    public static void start(Context context, SubmitPKResultEntity result, ABCTimeBookEntity book, int type) {
        Intent intent = new Intent(context, AbcPKSentencesActivity.class);
        intent.putExtra(EXTRA_PK_RESULT, result);
        intent.putExtra(EXTRA_BOOK, book);
        intent.putExtra(EXTRA_BOOK_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window flags are set before setContentView. ViewUtils.inject then fills the
        // @ViewInject fields, which initData uses at once.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_abc_pk_sentences);
        ViewUtils.inject(this);
        initData();
        // initData must run first, because the adapter and listeners built in startCountdown read
        // pkResult and pageList.
        startCountdown();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Playback, the countdown sound and the study timer are resumed here and paused in
        // onPause. Resetting startTime begins the foreground span that onPause measures.
        com.pelbelor.qiaokao.aphone.learn.offlinebook.MediaPlayerController.getInstance().resume();
        countdownSound.autoResume();
        studyTimer.resume();
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onPause() {
        super.onPause();
        com.pelbelor.qiaokao.aphone.learn.offlinebook.MediaPlayerController.getInstance().pause();
        countdownSound.autoPause();
        studyTimer.pause();
        // Adds the time since the last onResume; for example, resumed at 10000 ms and paused at
        // 25000 ms adds 15000.
        spendMillis += System.currentTimeMillis() - startTime;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        com.pelbelor.qiaokao.aphone.learn.offlinebook.MediaPlayerController.getInstance().release();
        studyTimer.stop();
        if (countdownSound != null) {
            countdownSound.release();
        }
        if (finishSound != null) {
            finishSound.release();
        }

        titleBar.clearState();
        // Records the accumulated foreground time as a sentence-duration event. The second field
        // is "0" when homework_id > 0 and "1" otherwise, the same rule the submit event uses.
        OssEventEntity wordEventEntity = new OssEventEntity(OssEvent.SENTENCE_DURATION, bookEntity.homework_id > 0 ? "0" : "1",
                "" + bookEntity.id, bookEntity.book_name, "" + spendMillis, null, bookEntity.id + "", bookEntity.cat_name, bookEntity.scene);
        OssUploader.saveEvent(wordEventEntity);
    }

    /**
     * Reads the extras and builds pageList and resultList with one entry per book page. It then
     * wires the avatars, back button, exit dialog, speak buttons and countdown sound.
     */
    public void initData() {
        pkResult = (SubmitPKResultEntity) getIntent().getSerializableExtra(EXTRA_PK_RESULT);
        bookEntity = (ABCTimeBookEntity) getIntent().getSerializableExtra(EXTRA_BOOK);
        bookType = getIntent().getIntExtra(EXTRA_BOOK_TYPE, 1);
        String mp3Path = "";
        BookZipManager zipManager = new BookZipManager(bookEntity);

        // The local audio directory comes from the first mp3 path in the unpacked zip. When
        // nothing is loaded, mp3Path stays empty and no local path is set.
        if (zipManager.loadAbcZipFiles() != null) {
            mp3Path = PathUtils.getDirectory(zipManager.loadAbcZipFiles().mp3.get(0).path, "/");
        }
        for (int i = 0; i < bookEntity.book_pages.size(); i++) {
            AbcListEntity abcListEntity = new AbcListEntity();
            abcListEntity.comment = bookEntity.book_pages.get(i).page_content;
            // The opponent's recording is preferred as remote audio, and the page's own audioPath
            // is the fallback when that URL is empty. If the opponent has no entry for this index,
            // audio_url is left unset, and playSentenceAudio then uses the local file.
            if (pkResult.sentence_result != null && pkResult.sentence_result.size() > i) {
                String url = pkResult.sentence_result.get(i).audio_url;

                if (!TextUtils.isEmpty(url)) {
                    abcListEntity.audio_url = url;
                } else {
                    abcListEntity.audio_url = bookEntity.book_pages.get(i).audioPath;
                }
            }
            if (!TextUtils.isEmpty(mp3Path)) {
                // Local files are numbered from 1: page index 0 maps to mp3Path + "/p1.mp3", and
                // index 4 maps to "/p5.mp3".
                abcListEntity.audio_url_local = mp3Path + "/p" + (i + 1) + ".mp3";
            }

            // Sides alternate by page. Even indexes (0, 2, ...) start as is_me 0, the side that is
            // played back, and odd indexes start as is_me 1, the side the user records; the second
            // pass inverts this.
            if (i % 2 == 0) {
                abcListEntity.is_me = 0;
            } else {
                abcListEntity.is_me = 1;
            }

            //每句默认空结果
            SentenceResultEntity entity = new SentenceResultEntity();
            entity.audio_url = "";
            entity.result_json = "";
            entity.score = 0;
            resultList.add(entity);

            pageList.add(abcListEntity);
        }
        otherAvatar.setImageURI(pkResult.be_pk_user_avatar);//pk交换-other
        meAvatar.setImageURI(App.getUserInfo().avatar_url);//pk交换-me
        setupBackButton();
        initExitDialog();
        leftSpeakButton.setOnClickListener(AbcPKSentencesActivity.this);
        rightSpeakButton.setOnClickListener(AbcPKSentencesActivity.this);
        initCountdownSound();
    }

    /**
     * Back asks for confirmation only when homework_id is 0 and nothing has been submitted yet. In
     * every other case it closes at once without submitting.
     */
    private void setupBackButton() {
        titleBar.setBook(bookEntity);
        titleBar.setOnBackClickListener(new ABCTimeTitleBar.BackClickListener() {
            @Override
            public void onBackClick(View v) {
                if (bookEntity.homework_id == 0) {
                    if (!submitted) {
                        if (exitDialog != null) {
                            exitDialog.show(AbcPKSentencesActivity.this);
                        }
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * The countdown animation starts only once the sound has loaded, and the animation's start
     * listener plays that sound, so picture and sound begin together. The animator listener added
     * in startCountdown must already be attached by then.
     */
    private void initCountdownSound() {
        countdownSound = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        countdownSoundId = countdownSound.load(AbcPKSentencesActivity.this, R.raw.countdownmp3, 1);
        countdownSound.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int i, int i1) {
                countdownAnimation.playAnimation();
            }
        });
    }

    /**
     * Prepares the list, recorder and slide animations, and hooks the countdown. The end of the
     * countdown starts the study timer and shows the sentence at currentIndex, which is 0 at this
     * point.
     */
    public void startCountdown() {
        initAdapter();
        initRecorder();
        initAnimations();
        countdownAnimation.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                countdownSound.play(countdownSoundId, 0.5f, 0.7f, 3, 0, 1);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                studyTimer.start();
                showCurrentSentence();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * Styles the card and arms for the side whose turn it is, enables only that side's speak
     * button, shows the sentence text and starts bottomMoveIn. The end listener of bottomMoveIn
     * either plays the audio or waits for a recording.
     */
    private void showCurrentSentence() {
        if (pageList.get(currentIndex).is_me == 0) {
            contentLayout.setBackgroundResource(R.drawable.pk_left_card_bg);
            rightArms.setBackgroundResource(R.drawable.right_hand_bg_no);
            leftArms.setBackgroundResource(R.drawable.left_hand_bg);
            readingAnimation.setVisibility(View.VISIBLE);
            leftSpeakButton.setEnabled(true);
            rightSpeakButton.setEnabled(false);
        } else {
            readingAnimation.setVisibility(View.GONE);
            contentLayout.setBackgroundResource(R.drawable.pk_right_card_bg);
            rightArms.setBackgroundResource(R.drawable.right_hand_bg);
            leftArms.setBackgroundResource(R.drawable.left_hand_bg_no);
            rightSpeakButton.setEnabled(true);
            leftSpeakButton.setEnabled(false);
        }
        pkReadContent.setText(pageList.get(currentIndex).comment);
        contentLayout.startAnimation(bottomMoveIn);
    }


    /**
     * Loads the animations and installs the listeners that chain one sentence to the next. The end
     * of bottomMoveIn starts playback or enables recording, and the end of bottomMoveOut advances
     * currentIndex or closes the pass.
     */
    private void initAnimations() {

        bottomMoveIn = (TranslateAnimation) AnimationUtils.loadAnimation(this, R.anim.bottom_move_in_abc);
        bottomMoveOut = (TranslateAnimation) AnimationUtils.loadAnimation(this, R.anim.bottom_move_out_abc);
        rightMoveOut = (TranslateAnimation) AnimationUtils.loadAnimation(this, R.anim.right_move_out_abc);
        rightMoveIn = (TranslateAnimation) AnimationUtils.loadAnimation(this, R.anim.right_move_in_abc);
        leftMoveOut = (TranslateAnimation) AnimationUtils.loadAnimation(this, R.anim.left_move_out_abc);
        leftMoveIn = (TranslateAnimation) AnimationUtils.loadAnimation(this, R.anim.left_move_in_abc);

        //让大拇指等会移动
        final TranslateAnimation move2 = (TranslateAnimation) AnimationUtils.loadAnimation(this, R.anim.bottom_move_out_abc);
        // move2 and move3 are separate instances of the same bottom-out and bottom-in resources,
        // so the hand animates on its own, apart from the card animations that carry the sequence
        // listeners.
        final TranslateAnimation move3 = (TranslateAnimation) AnimationUtils.loadAnimation(this, R.anim.bottom_move_in_abc);

        bottomMoveIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Only the hand on the active side is shown, and it slides in together with the
                // card.
                if (pageList.get(currentIndex).is_me == 0) {
                    rightHandImage.setVisibility(View.GONE);
                    leftHandImage.setVisibility(View.VISIBLE);
                    leftHandImage.startAnimation(move3);
                    rightHandImage.clearAnimation();
                } else {
                    rightHandImage.setVisibility(View.VISIBLE);
                    leftHandImage.setVisibility(View.GONE);
                    rightHandImage.startAnimation(move3);
                    leftHandImage.clearAnimation();
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Once the card is in, the opponent's side plays its audio, and the finish
                // callback of that audio starts bottomMoveOut. The user's side enables the right
                // speak button and waits for a recording result, which reaches onSentenceScored.
                leftArms.startAnimation(leftMoveIn);
                rightArms.startAnimation(rightMoveIn);
                if (pageList.get(currentIndex).is_me == 0) {
                    leftHandImage.startAnimation(move2);
                    playSentenceAudio();
                } else {
                    rightHandImage.startAnimation(move2);
                    rightSpeakButton.setEnabled(true);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        bottomMoveOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The right button is disabled as the card leaves and is enabled again only after
                // the next user-side sentence has slid in.
                rightArms.startAnimation(rightMoveOut);
                leftArms.startAnimation(leftMoveOut);
                rightSpeakButton.setEnabled(false);

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Example with 6 pages: indexes 0 to 4 step on to the next sentence. At index 5
                // the first pass swaps sides and restarts, and the second pass ends the contest.
                if (currentIndex < pageList.size() - 1) {
                    currentIndex++;
                    showCurrentSentence();
                } else {
                    if (finalRound) {
                        // Hides the contest views, then loads the finish sound. As with the
                        // countdown, the finish animation starts once the sound has loaded, and
                        // the end of that animation submits the result.
                        contentLayout.setVisibility(View.GONE);
                        sentenceList.setVisibility(View.GONE);
                        rightArms.setVisibility(View.GONE);
                        leftArms.setVisibility(View.GONE);
                        finishSound = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
                        finishSoundId = finishSound.load(AbcPKSentencesActivity.this, R.raw.finishmp3, 1);
                        finishSound.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                            @Override
                            public void onLoadComplete(SoundPool soundPool, int i, int i1) {
                                finishAnimation.setVisibility(View.VISIBLE);
                                finishAnimation.addAnimatorListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animator) {
                                        finishSound.play(finishSoundId, 0.5f, 0.7f, 3, 0, 1);
                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animator) {
                                        submitFinalResult();
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animator) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animator) {

                                    }
                                });
                                finishAnimation.playAnimation();
                            }
                        });
                    } else {
                        // Flips each is_me so that every page is now handled by the other side,
                        // and empties shownList for the fresh pass. The avatar exchange runs 1000
                        // ms later, and showCurrentSentence is called only after it, from
                        // exchangeAvatars.
                        finalRound = true;
                        currentIndex = 0;
                        shownList.clear();
                        sentenceAdapter.notifyDataSetChanged();
                        for (int i = 0; i < pageList.size(); i++) {
                            if (pageList.get(i).is_me == 0) {
                                pageList.get(i).is_me = 1;
                            } else {
                                pageList.get(i).is_me = 0;
                            }
                        }
                        //展示pk交换动画
                        exchangeLayout.setVisibility(View.VISIBLE);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                exchangeAvatars();
                            }
                        }, 1000);
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Slides both avatars past each other. When the left one's animation ends, a further 1000 ms
     * passes before the overlay hides and the second pass starts at index 0.
     */
    private void exchangeAvatars() {
        TranslateAnimation rightAvatarMove = (TranslateAnimation) AnimationUtils.loadAnimation(this, R.anim.right_move_exchange);
        TranslateAnimation leftAvatarMove = (TranslateAnimation) AnimationUtils.loadAnimation(this, R.anim.left_move_exchange);
        otherAvatar.startAnimation(rightAvatarMove);
        meAvatar.startAnimation(leftAvatarMove);
        leftAvatarMove.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        exchangeLayout.setVisibility(View.GONE);
                        showCurrentSentence();
                    }
                }, 1000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * The recorder is bound to the right speak button only, which is the user's side. Recording
     * starts on a long press, and scored results come back through onResultReceived.
     */
    private void initRecorder() {
        recordButton = new SpeechRecordButton(this, rightSpeakButton);
        recordButton.setListener(new SpeechRecordButton.RecordListener() {

            @Override
            public void onRecordStarted() {

            }

            @Override
            public void onRecordFinished(int score) {

            }

            @Override
            public void onPressStart() {
                if (MediaPlayerController.getInstance().isPlaying()) {
                    MediaPlayerController.getInstance().stop();
                }
            }

            @Override
            public void onEvaluationStarted(int duration) {

            }

            @Override
            public void onLongPress() {
                startRecordingSentence();
            }

            @Override
            public void onErrorResult(com.unisound.oraleval.IOralEvalSDK session, com.unisound.oraleval.SDKError score,
                                      com.unisound.oraleval.IOralEvalSDK.OfflineSDKError result) {
                // Error codes -1001 and -1002 show the record-permission dialog, and any other
                // code cancels the recording. In both cases a toast reports the failure, and the
                // card stays on screen with no score, so the sentence can be recorded again.
                if (score.code == -1001 || score.code == -1002) {
                    CommonDialogs.createRecordPermissionDialog(AbcPKSentencesActivity.this, true);
                } else {
                    recordButton.cancelRecording();
                }
                onRecordError("" + score.code);
            }

            @Override
            public void onResultFailed(com.unisound.oraleval.IOralEvalSDK.EndReason evalError, Object getTag) {
                onRecordError(getTag);
            }

            @Override
            public void onResultReceived(String result_json, String audio_url, com.unisound.oraleval.IOralEvalSDK.EndReason evalError, Object getTag) {
                // Counted before the JSON is parsed, so the right bar grows even when the result
                // yields a score of 0.
                resultCount++;
                onRecordResult(result_json, audio_url, getTag);
            }

            @Override
            public void onDialogDismissed() {
                onRecordDismissed();
            }
        });
    }

    private void startRecordingSentence() {
        if (pageList != null) {
            recordButton.startRecording(currentIndex, pageList.get(currentIndex).comment, ScoreAdjust.getOralTestRatio(), 25 * 400);
        } else {
            showToast(getResources().getString(R.string.record_fail_check_retry));
            recordButton.cancelRecording();
        }
    }

    private void onRecordError(Object getTag) {
        Logger.debug("===============evalError=================");
        showToast("录音失败，请重试");
    }

    private void onRecordResult(String result_json, String audio_url, Object getTag) {
        PCResult result = null;
        result = new PCResult();
        try {
            result = Response.getGson().fromJson(result_json, PCResult.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        int score = 0;
        if (result != null && result.lines != null && !result.lines.isEmpty()) {
            int sumScore = 0;
            for (int j = 0; j < result.lines.size(); j++) {
                sumScore += result.lines.get(j).score * 100.0;
            }
            score = sumScore / result.lines.size();
        }

        resultList.get(currentIndex).audio_url = audio_url;
        resultList.get(currentIndex).score = score;
        resultList.get(currentIndex).result_json = result_json;

        onSentenceScored();
    }

    private void onRecordDismissed() {

    }

    /**
     * Plays the opponent-side sentence, using the remote audio_url when present and the local mp3
     * otherwise. Both finish callbacks take the same steps: hide the reading animation, count the
     * sentence for the left bar, list it and slide the card out, which moves the sequence on.
     */
    private void playSentenceAudio() {
        readingAnimation.playAnimation();
        if (TextUtils.isEmpty(pageList.get(currentIndex).audio_url)) {
            com.pelbelor.qiaokao.aphone.learn.offlinebook.MediaPlayerController.getInstance().playLocal(pageList.get(currentIndex).audio_url_local, new AudioCallbacks.FinishCallback() {
                @Override
                public void finishCallback() {
                    readingAnimation.setVisibility(View.GONE);
                    if (readingAnimation.isAnimating()) {
                        readingAnimation.cancelAnimation();
                    }
                    readCount++;
                    updateLeftProgress();
                    addToShownList();
                    contentLayout.startAnimation(bottomMoveOut);
                }
            });
        } else {
            com.pelbelor.qiaokao.aphone.learn.offlinebook.MediaPlayerController.getInstance().playPath(pageList.get(currentIndex).audio_url, new AudioCallbacks.FinishCallback() {
                @Override
                public void finishCallback() {
                    readingAnimation.setVisibility(View.GONE);
                    if (readingAnimation.isAnimating()) {
                        readingAnimation.cancelAnimation();
                    }
                    readCount++;
                    updateLeftProgress();
                    addToShownList();
                    contentLayout.startAnimation(bottomMoveOut);
                }
            }, 0);
        }
    }

    /**
     * The adapter reads shownList directly, so code that changes that list must call
     * notifyDataSetChanged afterwards.
     */
    private void initAdapter() {
        sentenceAdapter = new AbcPKSentenceAdapter(this, shownList, pkResult.be_pk_user_avatar);
        sentenceList.setLayoutManager(new LinearLayoutManager(this));
        sentenceList.setAdapter(sentenceAdapter);
    }

    /**
     * Only reports the click to the SensorsData tracker; recording is driven by the long press
     * that SpeechRecordButton handles.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        v.getId();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Moves on after a user recording: the right bar is updated, the card slides out, and the end
     * of that slide moves to the next sentence, and the page is appended to the list.
     */
    private void onSentenceScored() {
        updateRightProgress();
        contentLayout.startAnimation(bottomMoveOut);
        addToShownList();

    }

    /**
     * Both bars fill up to 53% of their arm panel's height in proportion to the sentences done. A
     * 400 px panel gives a 212 px cap, so 3 of 6 pages set 212 * 3 / 6 = 106 px. The counts span
     * both passes, so a bar reaches its cap only when each side has handled every page.
     */
    private void updateRightProgress() {
        int totalHeight = ((int) (rightArms.getHeight() * 0.53)) * resultCount / pageList.size();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rightProgress.getLayoutParams();
        params.height = totalHeight;
        rightProgress.setLayoutParams(params);
    }

    private void updateLeftProgress() {
        int totalHeight = ((int) (leftArms.getHeight() * 0.53)) * readCount / pageList.size();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) leftProgress.getLayoutParams();
        params.height = totalHeight;
        leftProgress.setLayoutParams(params);
    }

    /**
     * Appends the current page to the visible list and scrolls to the new last item.
     */
    private void addToShownList() {
        shownList.add(pageList.get(currentIndex));
        sentenceAdapter.notifyDataSetChanged();
        sentenceList.smoothScrollToPosition(sentenceAdapter.getItemCount() - 1);

    }


    /**
     * Request 10024 sends submitEntity. When homework_id > 0 the result screen opens directly;
     * otherwise request 10022 with the PK record id follows, and its reply opens the result screen
     * unless the exit dialog started the submit. A reply that is not a success opens the result
     * screen and closes this activity at once.
     */
    @Override
    public void onSuccess(Request request, Response response) {
        hideLoadingDialog();
        if (response.isSuccess()) {
            switch (request.getRequestType()) {
                case 10024:
                    org.greenrobot.eventbus.EventBus.getDefault().post(new PkResultEvent());

                    if (bookEntity.homework_id > 0) {
                        AbcPkResultActivity.start(this, submitEntity, pkResult, bookEntity, bookType);
                        finish();
                    } else {
                        executeRequest(RequestFactory.create(10022, pkResult.record_id, bookType), this);
                    }
                    break;
                case 10022:
                    submitted = true;
                    UserInfoSync.fetchUserInfo();
                    if (!exitRequested) {
                        AbcPkResultActivity.start(this, submitEntity, pkResult, bookEntity, bookType);
                    }
                    finish();
                    break;
            }

        } else {
            AbcPkResultActivity.start(this, submitEntity, pkResult, bookEntity, bookType);
            finish();
            showToast(response.getMessage());
        }
    }

    /**
     * Failures follow the success route. A failed 10024 still sends 10022, whatever homework_id
     * is, and a failed 10022 marks the submit done and leaves as on success. The error text is
     * shown in every case.
     */
    @Override
    public void onFailure(Request request, String errMsg) {
        hideLoadingDialog();

        switch (request.getRequestType()) {
            case 10024:
                executeRequest(RequestFactory.create(10022, pkResult.record_id, bookType), this);
                break;
            case 10022:
                submitted = true;
                UserInfoSync.fetchUserInfo();
                if (!exitRequested) {
                    AbcPkResultActivity.start(this, submitEntity, pkResult, bookEntity, bookType);
                }
                finish();
                break;

        }
        showToast(errMsg);
    }

    /**
     * Flag 1 is the confirm button, and it submits a forced loss; other flags do nothing here.
     */
    public void initExitDialog() {
        exitDialog = new SimpleAbcDialog.SimpleAbcDialogBuilder()
                .setContent("啊哦，现在退出就输了哦~")
                .setLeftText("取消")
                .setRightText("确认")
                .setListener(new SimpleAbcDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(int flag) {
                        switch (flag) {
                            case 1:
                                submitEarlyExit();
                                break;
                        }
                    }
                }).build();
    }

    /**
     * Submits the scores gathered so far with if_win forced to 0. Unrecorded sentences count as 0,
     * so scores of 80, 0, 0, 0 over 4 pages average 20. pkResult.score is replaced by the
     * opponent's integer average, and pkResult is what the result screen later receives.
     */
    private void submitEarlyExit() {
        exitRequested = true;
        showLoadingDialog();
        int sum = 0;
        int sumStandard = 0;
        for (int i = 0; i < resultList.size(); i++) {
            sum += resultList.get(i).score;
            if (pkResult.sentence_result != null && pkResult.sentence_result.size() > i) {
                sumStandard += pkResult.sentence_result.get(i).score;
            }
        }
        int aveScore = sum / resultList.size();
        int aveStandardScore = sumStandard / resultList.size();
        submitEntity.if_win = 0;//在pk过程中退出，则无论如何都是输的
        pkResult.score = aveStandardScore;
        submitEntity.score = aveScore;
        submitEntity.book_id = bookEntity.id;
        submitEntity.pk_record_id = pkResult.record_id;
        submitEntity.sentence_result = resultList;

        executeRequest(RequestFactory.create(10024, submitEntity, bookType), this);
    }

    /**
     * Compares the integer averages of the user's and the opponent's sentence scores: if_win is 1
     * when the user's is higher, 2 when they are equal and 0 when it is lower. For example, user
     * scores 70, 90, 60 and opponent scores 80, 60, 80 both average 73, which gives 2. Opponent
     * scores beyond the end of its list count as 0. The study timer is paused, and its elapsed
     * time is stored in both the book and the submission before request 10024.
     */
    private void submitFinalResult() {
        showLoadingDialog();
        int sum = 0;
        int sumStandard = 0;
        for (int i = 0; i < resultList.size(); i++) {
            sum += resultList.get(i).score;
            if (pkResult.sentence_result != null && pkResult.sentence_result.size() > i) {
                sumStandard += pkResult.sentence_result.get(i).score;
            }
        }
        int aveScore = sum / resultList.size();
        int aveStandardScore = sumStandard / resultList.size();

        if (aveScore > aveStandardScore) {
            submitEntity.if_win = 1;
        } else if (aveScore == aveStandardScore) {
            submitEntity.if_win = 2;
        } else {
            submitEntity.if_win = 0;
        }

        pkResult.score = aveStandardScore;
        submitEntity.score = aveScore;
        submitEntity.book_id = bookEntity.id;
        submitEntity.pk_record_id = pkResult.record_id;
        submitEntity.sentence_result = resultList;
        studyTimer.pause();
        bookEntity.spend_time = studyTimer.getElapsed();
        submitEntity.spend_time = studyTimer.getElapsed();

        executeRequest(RequestFactory.create(10024, submitEntity, bookType), this);

        // Logs the submit together with its if_win outcome, using the same homework_id rule as the
        // duration event in onDestroy.
        OssEventEntity eventEntity = new OssEventEntity(OssEvent.PK_SENTENCE_SUBMIT, bookEntity.homework_id > 0 ? "0" : "1",
                "" + bookEntity.id, bookEntity.book_name, "" + submitEntity.if_win, null, bookEntity.id + "", bookEntity.cat_name, bookEntity.scene);
        OssUploader.saveEvent(eventEntity);

    }
}
