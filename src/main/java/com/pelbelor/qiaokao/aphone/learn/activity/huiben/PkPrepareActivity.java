/*
 * Runs a pre-match screen where the user picks word or sentence mode for a book, waits through an
 * opponent search, then sees a versus animation before the start button opens the match screen.
 * The start helpers put the book, bookType and againSelect into the intent, and initViews reads
 * them back; againSelect then decides which match request is sent, which report opens and where
 * the start button leads. Starting a search runs a circular path animation whose onStart callback
 * posts a delayed match request. A successful reply stores the match result, fills both avatars
 * and names, loads a sound and reveals the versus layout once loading completes.
 */
package com.pelbelor.qiaokao.aphone.learn.activity.huiben;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Path;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;

import androidx.core.content.ContextCompat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.base.QKBaseActivity;
import com.pelbelor.qiaokao.aphone.common.entity.UserEntity;
import com.pelbelor.qiaokao.aphone.common.util.ImageUtils;
import com.pelbelor.qiaokao.aphone.learn.dialog.SimpleAbcDialog;
import com.pelbelor.qiaokao.aphone.learn.helper.PathUtils;
import com.pelbelor.qiaokao.aphone.learn.entity.abctime.ABCTimeBookEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.abctime.GetPKResultEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.abctime.SubmitPKResultEntity;
import com.pelbelor.qiaokao.aphone.learn.ui.abctime.ABCTimeTextView;
import com.pelbelor.qiaokao.aphone.learn.ui.abctime.SearchPathView;

import java.util.Random;

import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.Response;

/**
 * Acts as the click listener for the mode images, start text and back button, and as the callback
 * for every request it sends, telling requests apart by their request type.
 */
public class PkPrepareActivity extends QKBaseActivity implements RequestCallback {
    @ViewInject(R.id.iv_words_sel)
    ImageView wordsSelImage;
    @ViewInject(R.id.iv_sentence_sel)
    ImageView sentenceSelImage;
    @ViewInject(R.id.ll_pk_sel)
    LinearLayout wordsSelLayout;
    @ViewInject(R.id.ll_pk_word)
    LinearLayout wordLayout;
    @ViewInject(R.id.ll_pk_sentence)
    LinearLayout sentenceLayout;
    @ViewInject(R.id.tv_pk_words_score)
    ABCTimeTextView wordsScoreText;
    @ViewInject(R.id.tv_pk_sentence_score)
    ABCTimeTextView sentenceScoreText;
    @ViewInject(R.id.space_pk_sel)
    Space pkSelSpace;
    @ViewInject(R.id.rl_pk_match)
    RelativeLayout pkMatchLayout;
    @ViewInject(R.id.tv_pk_start)
    ABCTimeTextView pkStartText;

    @ViewInject(R.id.rl_head_abc_vs_other)
    RelativeLayout vsOtherHeadLayout;
    @ViewInject(R.id.tv_vs_other_name)
    ABCTimeTextView vsOtherNameText;
    @ViewInject(R.id.rl_head_abc_vs_me)
    RelativeLayout vsMeHeadLayout;
    @ViewInject(R.id.tv_vs_me_name)
    ABCTimeTextView vsMeNameText;
    @ViewInject(R.id.iv_head_abc_vs_other)
    SimpleDraweeView vsOtherAvatar;
    @ViewInject(R.id.iv_head_abc_vs_me)
    SimpleDraweeView vsMeAvatar;
    @ViewInject(R.id.iv_vs_abc)
    ImageView vsAbcImage;
    @ViewInject(R.id.my_search)
    SearchPathView searchPath;
    @ViewInject(R.id.rl_pk_search)
    RelativeLayout searchLayout;

    private ABCTimeBookEntity bookEntity;
    private TranslateAnimation leftMoveAnim;
    private TranslateAnimation rightMoveAnim;
    private ScaleAnimation scaleAnim;
    private ValueAnimator matchAnimator;
    /**
     * Mode selector: -1 means nothing chosen, 1 the word side, 2 the sentence side. It comes from
     * the intent and is overwritten by mode clicks, and it is read later by the delayed request,
     * the report replies and the start button.
     */
    private int againSelect = -1;
    private SoundPool soundPool;
    private int soundId;
    private Path circlePath;
    private boolean started = false;
    private Handler handler;
    private GetPKResultEntity sentenceReport;
    private GetPKResultEntity wordReport;
    /**
     * Defaults to 1 when the intent has no BOOK_TYPE extra, and is passed on unchanged to every
     * request and to the next match screen.
     */
    private int bookType = 1;
    private SubmitPKResultEntity sentencePkResult;
    private SubmitPKResultEntity wordPkResult;
    private SimpleAbcDialog promptDialog;
    /**
     * Built by initSearchPath and reused by the retry button, so a retry posts a fresh delayed
     * match request through the same onStart.
     */
    private SearchPathView.PathAnimationCallback searchPathListener;
    private static final String ENTITY_EXTRA = "ABCTimeBookEntity";
    private static final String BOOK_TYPE_EXTRA = "BOOK_TYPE";
    private static final String AGAIN_SELECT_EXTRA = "again_select";


    /**
     * Without BOOK_TYPE or again_select extras, initViews falls back to bookType 1 and againSelect
     * -1, so the screen opens with no mode chosen.
     */
    public static void start(Context context, ABCTimeBookEntity entity){
        Intent intent = new Intent(context,PkPrepareActivity.class);
        intent.putExtra(ENTITY_EXTRA, entity);
        context.startActivity(intent);
    }

    public static void start(Context context, int book_type,ABCTimeBookEntity entity) {
        Intent intent = new Intent(context, PkPrepareActivity.class);
        intent.putExtra(ENTITY_EXTRA, entity);
        intent.putExtra(BOOK_TYPE_EXTRA, book_type);
        context.startActivity(intent);
    }

    /**
     * A value of 1 or 2 for againSelect makes the screen start that mode by itself, or open its
     * report when the homework score already exists.
     */
    public static void start(Context context, int book_type,ABCTimeBookEntity entity,  int againSelect) {
        Intent intent = new Intent(context, PkPrepareActivity.class);
        intent.putExtra(ENTITY_EXTRA, entity);
        intent.putExtra(BOOK_TYPE_EXTRA, book_type);
        intent.putExtra(AGAIN_SELECT_EXTRA, againSelect);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pk_prepare);
        ViewUtils.inject(this);
        initViews();
        showAvailableModes();
    }

    /**
     * Extras are read before the listeners and requests are set up because showHomeworkScores and
     * the simulated clicks depend on bookType and againSelect.
     */
    public void initViews() {
        bookEntity = (ABCTimeBookEntity) getIntent().getSerializableExtra(ENTITY_EXTRA);
        againSelect  = getIntent().getIntExtra(AGAIN_SELECT_EXTRA, -1);
        bookType  = getIntent().getIntExtra(BOOK_TYPE_EXTRA, 1);
        // Listeners must be attached before the performClick calls below, or those clicks would
        // have nothing to run.
        wordsSelImage.setOnClickListener(this);
        sentenceSelImage.setOnClickListener(this);
        pkStartText.setOnClickListener(this);
        initToolbar();
        showHomeworkScores();
        loadVsAnimations();
        // Replays the chosen mode when started with again_select; the click runs the same path as
        // a tap. For finished homework the report opens once its report request returns.
        if (againSelect == 1) {
            if (!(bookEntity.homework_id > 0 && bookEntity.word_pk_score_max >= 0)) {
                wordsSelImage.performClick();
            }
        } else if (againSelect == 2) {
            if (!(bookEntity.homework_id > 0 && bookEntity.sentence_pk_score_max >= 0)) {
                sentenceSelImage.performClick();
            }
        }
        createDialog();
    }

    @ViewInject(R.id.iv_back)
    ImageView backButton;

    private void initToolbar() {
        backButton.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending delayed match request so it cannot fire after the screen is gone; then
        // frees the loaded sound.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (soundPool != null) {
            soundPool.release();
        }
    }

    /**
     * Chooses which mode panels to show from oral_status and the quiz list; pkSelSpace appears
     * only when both panels are visible. Any other combination, such as oral_status 0 with an
     * empty list, matches no branch and leaves the layout's own visibility.
     */
    private void showAvailableModes() {
        if (bookEntity.oral_status == 0 && bookEntity.topic_quiz != null && bookEntity.topic_quiz.size() > 0) {
            //只有选词
            wordLayout.setVisibility(View.VISIBLE);
            sentenceLayout.setVisibility(View.GONE);
            pkSelSpace.setVisibility(View.GONE);

        } else if (bookEntity.oral_status == 1 && (bookEntity.topic_quiz == null || (bookEntity.topic_quiz != null && bookEntity.topic_quiz.size() == 0))) {
            //只有句子
            wordLayout.setVisibility(View.GONE);
            sentenceLayout.setVisibility(View.VISIBLE);
            pkSelSpace.setVisibility(View.GONE);
        } else if (bookEntity.oral_status == 1 && bookEntity.topic_quiz != null && bookEntity.topic_quiz.size() > 0) {
            //都有
            wordLayout.setVisibility(View.VISIBLE);
            sentenceLayout.setVisibility(View.VISIBLE);
            pkSelSpace.setVisibility(View.VISIBLE);
        }
    }

    private void showHomeworkScores() {
        // Score labels appear only for homework books (homework_id above 0). A negative max score
        // marks a mode as not yet done, so it shows white pending text; otherwise the report
        // request for that mode's record id is sent, and onSuccess fills in the label.
        if (bookEntity.homework_id > 0) {
            wordsScoreText.setVisibility(View.VISIBLE);
            sentenceScoreText.setVisibility(View.VISIBLE);
            if (bookEntity.word_pk_score_max < 0) {
                wordsScoreText.setTextColor(ContextCompat.getColor(this,R.color.white));
                wordsScoreText.setText("待完成");
            } else {
                executeRequest(RequestFactory.create(10019, bookEntity.record_id_word, bookType), this);
            }
            if (bookEntity.sentence_pk_score_max < 0) {
                sentenceScoreText.setTextColor(ContextCompat.getColor(this,R.color.white));
                sentenceScoreText.setText("待完成");
            } else {
                executeRequest(RequestFactory.create(10020, bookEntity.record_id_sentence, bookType), this);
            }
        } else {
            wordsScoreText.setVisibility(View.GONE);
            sentenceScoreText.setVisibility(View.GONE);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // For a homework mode that already has a score, a tap opens its report using the report
        // fetched earlier, which is still null if that request has not answered yet. In every
        // other case the tap records the mode in againSelect and starts the opponent search.
        int id = v.getId();
        if (id == R.id.iv_words_sel) {
            //跳转到单词报告页
            if (bookEntity.homework_id > 0 && bookEntity.word_pk_score_max >= 0) {
                AbcWordsPreviewReportActivity.start(this, bookEntity, wordReport);
            } else {
                againSelect = 1;
                startSearching();
            }
        } else if (id == R.id.iv_sentence_sel) {
            if (bookEntity.homework_id > 0 && bookEntity.sentence_pk_score_max >= 0) {
                AbcPkSentenceReportActivity.start(this, bookEntity, sentenceReport);
            } else {
                againSelect = 2;
                startSearching();
            }
        } else if (id == R.id.tv_pk_start) {
            // Acts only after a mode was chosen; it hands over the match result stored by
            // onSuccess and closes this screen so that back navigation skips it.
            if (againSelect == 1) {
                AbcPKWordsActivity.start(this, wordPkResult, bookEntity, bookType);
                finish();
            } else if (againSelect == 2) {
                AbcPKSentencesActivity.start(this, sentencePkResult, bookEntity, bookType);
                finish();
            }
        } else if (id == R.id.iv_back) {
            finish();
        }
        // Reports the click to the Sensors analytics helper for every branch, the back button
        // included.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Hides the mode chooser and shows the search area; initSearchPath must run first so the path
     * and listener exist when runPathAnimation is called.
     */
    private void startSearching() {
        wordsSelLayout.setVisibility(View.GONE);
        searchLayout.setVisibility(View.VISIBLE);
        initSearchPath();
        searchPath.runPathAnimation(searchPathListener);
    }

    private void createCirclePath(float x, float y, float radius) {
        circlePath = new Path();
        //中心点坐标(x,y)，半径长度为：radius
        circlePath.addCircle(x, y, radius, Path.Direction.CW);
    }

    /**
     * The circle is centred horizontally, set 45 pixels below the vertical centre, and its radius
     * is an eighth of the shorter screen side, using integer division. On a 1080 by 1920 screen
     * the centre is (540, 1005) and the radius is 135.
     */
    private void initSearchPath() {
        int width = PathUtils.getScreenWidth(this);
        int height = PathUtils.getScreenHeight(this);
        int min = Math.min(width, height);
        createCirclePath(width / 2, height / 2 + 45, min / 8);
        searchPath.setPath(circlePath);
        // The listener must exist before runPathAnimation is called, which is why startSearching and
        // the retry button both run after this method.
        searchPathListener = new SearchPathView.PathAnimationCallback() {
            @Override
            public void bindAnimator(ValueAnimator v) {
                // Keeps the running animator so that a match reply, failure or no-opponent answer
                // can cancel the search animation.
                matchAnimator = v;
            }

            @Override
            public void onStart() {
                // Each search start creates a new Handler and posts one request. nextInt(3) gives
                // 0 to 2, so the delay is 1000, 2000 or 3000 ms; a 2 gives 3000 ms. againSelect is
                // read when the Runnable fires, and any value other than 1 sends the 10017
                // request.
                handler = new Handler();
                // 随机延迟1~3秒后发起匹配请求
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (againSelect == 1) {
                            executeRequest(RequestFactory.create(10018, bookEntity.id, bookType), PkPrepareActivity.this);
                        } else {
                            executeRequest(RequestFactory.create(10017, bookEntity.id, bookType), PkPrepareActivity.this);
                        }
                    }
                }, (new Random().nextInt(3) + 1) * 1000);
            }

            @Override
            public void onEnd() {

            }
        };

    }

    private void loadMatchSound() {
        // Created once for each successful match reply. The versus layout waits for the
        // load-complete callback, so the sample is ready when the scale animation starts and plays
        // it.
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        soundId = soundPool.load(this, R.raw.matchmp3, 1);
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                showMatchLayout();
            }
        });
    }

    private void loadVsAnimations() {
        leftMoveAnim = (TranslateAnimation) AnimationUtils.loadAnimation(this, R.anim.left_move_in_abc_vs);
        rightMoveAnim = (TranslateAnimation) AnimationUtils.loadAnimation(this, R.anim.right_move_in_abc_vs);
        scaleAnim = (ScaleAnimation) AnimationUtils.loadAnimation(this, R.anim.scale_anim_abc);
    }

    private void showMatchLayout() {
        pkMatchLayout.setVisibility(View.VISIBLE);
        startScaleAnimation();
        startHeadAnimations();
    }

    private void startHeadAnimations() {
        vsOtherHeadLayout.startAnimation(leftMoveAnim);
        vsMeHeadLayout.startAnimation(rightMoveAnim);
    }

    private void startScaleAnimation() {
        scaleAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Plays the loaded sample once, with no loop, at left volume 0.5, right volume
                // 0.7, priority 3 and normal rate.
                soundPool.play(soundId, 0.5f, 0.7f, 3, 0, 1.0f);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // The same ScaleAnimation instance runs on both the start text and the versus image, and
        // its start listener plays the match sound.
        pkStartText.startAnimation(scaleAnim);
        vsAbcImage.startAnimation(scaleAnim);
    }

    @Override
    public void onSuccess(Request request, Response response) {
        // The loading dialog is hidden before the response is checked, so an error reply also
        // clears it.
        hideLoadingDialog();
        if (response.isSuccess()) {
            switch (request.getRequestType()) {
                case 10017:
                    sentencePkResult = (SubmitPKResultEntity) response.getData();
                    showResult(sentencePkResult);
                    break;
                case 10018:
                    wordPkResult = (SubmitPKResultEntity) response.getData();
                    showResult(wordPkResult);
                    break;
                case 10019:
                    wordReport = (GetPKResultEntity) response.getData();
                    // if_pk_win 0 shows the loss label, 1 the win label, and any other value the
                    // draw label. The same mapping appears in the 10020 branch.
                    if (wordReport != null) {
                        wordsScoreText.setTextColor(ContextCompat.getColor(this,R.color.abc_title_yellow));
                        if (wordReport.if_pk_win == 0) {
                            wordsScoreText.setText("失败");

                        } else if (wordReport.if_pk_win == 1) {
                            wordsScoreText.setText("胜利");

                        } else {
                            wordsScoreText.setText("平局");
                        }
                        // Opens the report straight away only when the screen was started with
                        // again_select 1; the automatic click in initViews is skipped for finished
                        // homework, so the report appears here.
                        if (againSelect == 1) {
                            AbcWordsPreviewReportActivity.start(this, bookEntity, wordReport);
                        }
                    }
                    break;
                case 10020:
                    sentenceReport = (GetPKResultEntity) response.getData();
                    if (sentenceReport != null) {
                        sentenceScoreText.setTextColor(ContextCompat.getColor(this,R.color.abc_title_yellow));
                        if (sentenceReport.if_pk_win == 0) {
                            sentenceScoreText.setText("失败");

                        } else if (sentenceReport.if_pk_win == 1) {
                            sentenceScoreText.setText("胜利");

                        } else {
                            sentenceScoreText.setText("平局");
                        }
                        // The sentence-side counterpart of the automatic report opening above,
                        // triggered by again_select 2.
                        if (againSelect == 2) {
                            AbcPkSentenceReportActivity.start(this, bookEntity, sentenceReport);
                        }
                    }
                    break;
            }
        } else {
            // A match request (10017/10018) may answer code -1; an error from a report request
            // only shows a toast.
            if (request.getRequestType() == 10017 || request.getRequestType() == 10018) {
                if (response.getCode() == -1) {
                    //未匹配到对手，弹窗提示
                    matchAnimator.cancel();
                    searchLayout.setVisibility(View.GONE);
                    promptDialog.show(this);
                } else {
                    showToast(response.getMessage());
                }
            } else {
                showToast(response.getMessage());
            }
        }

    }

    @Override
    public void onFailure(Request request, String errorMsg) {
        hideLoadingDialog();
        showToast(errorMsg);
        int type = request.getRequestType();
        if (type == 10017 || type == 10018) {
            // Guarded with a null check because bindAnimator may not have supplied an animator
            // yet.
            if (matchAnimator != null) {
                matchAnimator.cancel();
            }
            searchLayout.setVisibility(View.GONE);
            promptDialog.show(this);
        }
    }

    private void createDialog() {
        promptDialog = new SimpleAbcDialog.SimpleAbcDialogBuilder().setContent("未匹配到对手，请重试")
                .setLeftText("直接退出").setRightText("重试")
                .setListener(new SimpleAbcDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(int which) {
                        // A value of 0 closes the screen. A value of 1 shows the search area again
                        // and restarts the path animation, whose onStart sends a new delayed match
                        // request for the same againSelect mode.
                        if (which == 0) {
                            finish();
                        }
                        if (which == 1) {
                            searchLayout.setVisibility(View.VISIBLE);
                            searchPath.runPathAnimation(searchPathListener);
                        }
                    }
                }).build();
    }

    /**
     * Used for both word and sentence results despite the parameter name. The opponent avatar goes
     * through ImageUtils.getUri, while the user's avatar URL is passed to setImageURI as it is.
     */
    private void showResult(SubmitPKResultEntity sentenceEntity) {
        UserEntity userEntity = App.getUserInfo();
        vsOtherAvatar.setImageURI(ImageUtils.getUri(sentenceEntity.be_pk_user_avatar));
        vsMeAvatar.setImageURI(userEntity.avatar_url);
        vsOtherNameText.setText(sentenceEntity.be_pk_user_name);
        vsMeNameText.setText(PathUtils.getDisplayName(userEntity));
        // Stopping the search animation and hiding its layout comes before the sound load, because
        // the versus layout only appears later, once loading completes.
        matchAnimator.cancel();
        searchLayout.setVisibility(View.GONE);

        loadMatchSound();
    }
}
