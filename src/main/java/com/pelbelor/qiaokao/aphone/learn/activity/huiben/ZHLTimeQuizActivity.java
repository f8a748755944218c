/*
 * Runs a picture-book quiz screen: it pages through the book's quiz list with one QuizFragment per
 * question, shows the current stem, auto-plays its audio and keeps a row of page numbers coloured
 * by right or wrong answers. Answers arrive as QuizAnsweredEvent posts on EventBus; each one
 * updates the shared quiz list, then the screen either jumps to the first unanswered quiz or
 * builds a result and submits it. currentIndex, set by page changes, drives the stem, the audio
 * lookup and the highlighted page number. A successful submit opens the result screen, posts
 * PkResultEvent and closes this one, while time spent on screen is logged as events on every
 * pause.
 */
package com.pelbelor.qiaokao.aphone.learn.activity.huiben;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.base.QKBaseActivity;
import com.pelbelor.qiaokao.aphone.common.util.MediaPlayerController;
import com.pelbelor.qiaokao.aphone.common.util.audio.AudioCallbacks;
import com.pelbelor.qiaokao.aphone.common.util.factory.StudyTimer;
import com.pelbelor.qiaokao.aphone.learn.data.abctime.PkResultEvent;
import com.pelbelor.qiaokao.aphone.learn.data.abctime.QuizAnsweredEvent;
import com.pelbelor.qiaokao.aphone.learn.dialog.SimpleAbcDialog;
import com.pelbelor.qiaokao.aphone.learn.entity.abctime.ABCTimeBookEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.abctime.ABCTimeBookZipFileEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.abctime.ABCTimeQuizAnswerEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.abctime.ABCTimeQuizEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.abctime.ABCTimeQuizResultEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.oss.OssEvent;
import com.pelbelor.qiaokao.aphone.learn.entity.oss.OssEventEntity;
import com.pelbelor.qiaokao.aphone.learn.fragment.zhltime.QuizFragment;
import com.pelbelor.qiaokao.aphone.learn.adapter.zhltime.SpacingItemDecoration;
import com.pelbelor.qiaokao.aphone.learn.offlinebook.BookZipManager;
import com.pelbelor.qiaokao.aphone.learn.offlinebook.OssUploader;
import com.pelbelor.qiaokao.aphone.learn.ui.abctime.ABCTimeTitleBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.Request;
import zhl.common.request.Response;
import zhl.common.utils.DensityUtil;

public class ZHLTimeQuizActivity extends QKBaseActivity implements ViewPager.OnPageChangeListener, AudioCallbacks.FinishCallback, RequestCallback {
    public static final String EXTRA_BOOK = "BOOK";
    public static final String EXTRA_BOOK_TYPE = "BOOK_TYPE";

    @ViewInject(R.id.title_bar)
    ABCTimeTitleBar titleBar;
    @ViewInject(R.id.tv_quiz_stem)
    TextView quizStem;
    @ViewInject(R.id.iv_quiz_player)
    ImageView playerIcon;
    @ViewInject(R.id.vp_option)
    ViewPager optionPager;
    @ViewInject(R.id.iv_left)
    ImageView leftArrow;
    @ViewInject(R.id.iv_right)
    ImageView rightArrow;

    @ViewInject(R.id.rv_page)
    RecyclerView pageList;

    private MediaPlayerController audioPlayer = MediaPlayerController.getInstance();

    private ABCTimeBookEntity book;
    private ABCTimeBookZipFileEntity zipFile;
    private int currentIndex = 0;
    private QuizPagerAdapter pagerAdapter;
    private PageNumberAdapter pageNumberAdapter;

    private StudyTimer studyTimer = new StudyTimer();
    private long resumeTime;
    private long totalDuration;

    private ABCTimeQuizResultEntity quizResult;
    private int correctCount;
    private SimpleAbcDialog exitDialog;

    private int bookType = 1;
    private Handler handler = new Handler();

    /**
     * Launches the quiz for a book; the book goes in as a serializable extra because initData
     * reads it back with getSerializableExtra, and bookType is passed on to the submit request and
     * the result screen.
     */
    public static void start(Context context, ABCTimeBookEntity book, int bookType) {
        Intent intent = new Intent(context, ZHLTimeQuizActivity.class);
        intent.putExtra(EXTRA_BOOK, book);
        intent.putExtra(EXTRA_BOOK_TYPE, bookType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_abctime_quiz);
        // Injection must run before initViews, which sets listeners on the injected views.
        ViewUtils.inject(this);

        // Registered before any answer can be given so QuizAnsweredEvent posts from the fragments
        // reach onEventMainThread; unregistered in onDestroy.
        EventBus.getDefault().register(this);
        initViews();
        initData();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // resumeTime marks the start of each visible stretch; onPause adds the stretch to
        // totalDuration.
        resumeTime = System.currentTimeMillis();
        studyTimer.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // totalDuration grows over every resume/pause cycle, so each pause logs the running total.
        // For example, 30 s then 20 s on screen logs "30000" and then "50000".
        totalDuration += System.currentTimeMillis() - resumeTime;
        studyTimer.pause();
        audioPlayer.stop();


        // The second field is "0" when the book belongs to homework (homework_id above zero) and
        // "1" otherwise.
        OssEventEntity ossEvent = new OssEventEntity(
                OssEvent.QUIZ_DURATION,
                book.homework_id > 0 ? "0" : "1",
                String.valueOf(book.id),
                book.book_name,
                String.valueOf(totalDuration),
                null,
                String.valueOf(book.cid),
                book.cat_name,
                book.scene);
        OssUploader.saveEvent(ossEvent);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        titleBar.clearState();
        studyTimer.release();
        audioPlayer.release();

        // Drops any pending auto-play or delayed page jump so none runs after the screen is gone.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    public void initViews() {
        playerIcon.setOnClickListener(this);
        optionPager.addOnPageChangeListener(this);
        leftArrow.setOnClickListener(this);
        rightArrow.setOnClickListener(this);
    }

    public void initData() {
        book = (ABCTimeBookEntity) getIntent().getSerializableExtra(EXTRA_BOOK);
        bookType = getIntent().getIntExtra(EXTRA_BOOK_TYPE, 1);
        // The zip file entries are loaded here; the quiz audio played later comes from each quiz's
        // audio_path instead.
        zipFile = new BookZipManager(book).loadAbcZipFiles();

        // The title bar's back listener reads exitDialog only when clicked, so building the dialog
        // on the next line is early enough.
        setupTitleBar();
        buildExitDialog();
        // Needs a non-empty quiz list, because currentIndex starts at 0 and the list is read
        // without a size check.
        updateQuizText();
        setupPager();
        setupPageList();

        studyTimer.start();
    }

    private void buildExitDialog() {
        exitDialog = new SimpleAbcDialog.SimpleAbcDialogBuilder()
                .setContent("啊哦，退出后需要重新答题呦~")
                .setLeftText("取消")
                .setRightText("确认")
                .setListener(new SimpleAbcDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(int index) {
                        // 1 is the confirm button
                        if (index == 1) {
                            ZHLTimeQuizActivity.this.finish();
                        }
                    }
                }).build();
    }

    /**
     * Reads the quiz at currentIndex from book.quiz, so it must run after currentIndex is updated
     * by a page change.
     */
    private void updateQuizText() {
        ABCTimeQuizEntity quiz = book.quiz.get(currentIndex);
        quizStem.setText(quiz.title);
    }

    private void setupPageList() {
        pageNumberAdapter = new PageNumberAdapter(book.quiz);
        pageList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        pageList.addItemDecoration(new SpacingItemDecoration(context, DensityUtil.dip2px(context, 18.0F)));
        pageList.setAdapter(pageNumberAdapter);
    }

    /**
     * Autoplay is started here for the first quiz, since onPageSelected only reports later page
     * changes.
     */
    private void setupPager() {
        pagerAdapter = new QuizPagerAdapter(getSupportFragmentManager());
        optionPager.setAdapter(pagerAdapter);

        autoPlayAudio();
    }

    private void setupTitleBar() {
        titleBar.setBook(book);
        titleBar.setOnBackClickListener(new ABCTimeTitleBar.BackClickListener() {
            @Override
            public void onBackClick(View v) {
                exitDialog.show(ZHLTimeQuizActivity.this);
            }
        });

        updatePlayerVisibility();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_left:
                // Goes back one page unless the first page is showing.
                if (optionPager.getCurrentItem() > 0) {
                    optionPager.setCurrentItem(optionPager.getCurrentItem() - 1);
                }
                break;

            case R.id.iv_right:
                if (optionPager.getCurrentItem() < optionPager.getAdapter().getCount()) {
                    optionPager.setCurrentItem(optionPager.getCurrentItem() + 1);
                }
                break;
            case R.id.iv_quiz_player:
                // Acts as a toggle: a click while audio plays only stops it, otherwise the current
                // quiz's audio starts. autoPlayAudio triggers this same branch through
                // performClick.
                if (audioPlayer.isPlaying()) {
                    audioPlayer.stop();
                } else {
                    audioPlayer.stop();
                    String audioPath = "";

                    // Guards the lookup so a missing list or an index past its end leaves the path
                    // empty and nothing is played.
                    if (book.quiz != null && book.quiz.size() > currentIndex) {
                        audioPath = book.quiz.get(currentIndex).audio_path;
                    }
                    if (!TextUtils.isEmpty(audioPath)) audioPlayer.play(audioPath, null, 0);
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(QuizAnsweredEvent event) {
        if (event == null || event.quiz == null) return;
        updateAnswer(event.quiz);
        moveToNextUnanswered();
    }

    /**
     * Finds the quiz with the same id in book.quiz and writes the chosen arrow and a fresh answer
     * entity into it. The answer's is_right is copied from the matching arrow's is_answer. If no
     * arrow id matches, user_answer still exists with default fields, so the quiz counts as
     * answered.
     */
    private void updateAnswer(ABCTimeQuizEntity answeredQuiz) {
        for (ABCTimeQuizEntity quiz : book.quiz) {
            if (quiz.id != answeredQuiz.id) continue;
            quiz.result_arrow_id = answeredQuiz.result_arrow_id;
            quiz.user_answer = new ABCTimeQuizAnswerEntity();
            for (ABCTimeQuizEntity.ArrowEntity arrow : quiz.arrows) {
                if (arrow.id == quiz.result_arrow_id) {
                    quiz.user_answer.is_right = arrow.is_answer;
                    quiz.user_answer.quiz_id = answeredQuiz.id;
                    quiz.user_answer.user_answer = quiz.result_arrow_id;
                    quiz.user_answer.use_time = answeredQuiz.use_time;
                }
            }
            break;
        }
        // Rebinds the page-number row so the answered page takes its correct or wrong background.
        pageNumberAdapter.setNewData(book.quiz);
    }

    // Jumps to the first unanswered quiz, or submits once every quiz has an answer
    private void moveToNextUnanswered() {
        boolean allIsAnswered = true;
        int index = 0;
        // Scans from the start rather than from the current page. For example, with quizzes 0 and
        // 2 answered and 1 not, the pager goes back to 1.
        for (int i = 0; i < book.quiz.size(); i++) {
            if (book.quiz.get(i).user_answer == null) {
                allIsAnswered = false;
                index = i;
                break;
            }
        }
        if (!allIsAnswered) {
            final int target = index;
            // The one-second delay keeps the answered page on screen before the jump. stopAudio in
            // onPageSelected removes every pending callback, so a manual page change within that
            // second cancels the jump.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    optionPager.setCurrentItem(target);
                }
            }, 1000);
        } else {
            submitQuiz();
        }
    }

    private void submitQuiz() {
        // buildResult must come first because it sets correctCount, which the ratio in the event
        // below reads.
        quizResult = buildResult();

        OssEventEntity ossEvent = new OssEventEntity(
                OssEvent.QUIZ_SUBMIT,
                book.homework_id > 0 ? "0" : "1",
                String.valueOf(book.id),
                book.book_name,
                String.valueOf((float) correctCount / (float) book.quiz.size()),
                null,
                String.valueOf(book.cid),
                book.cat_name,
                book.scene);
        OssUploader.saveEvent(ossEvent);
        // Request 10013 is sent when homework_id is 0 and 10014 otherwise; onSuccess handles both
        // the same way.
        if (book.homework_id == 0)
            sendRequest(RequestFactory.create(10013, quizResult, bookType), this);
        else
            sendRequest(RequestFactory.create(10014, quizResult, bookType), this);
    }

    /**
     * Only called once every quiz has a user_answer, so the loop can read is_right without a null
     * check.
     */
    private ABCTimeQuizResultEntity buildResult() {
        correctCount = 0;
        int score = 0;
        ABCTimeQuizResultEntity result = new ABCTimeQuizResultEntity();
        result.book_id = book.id;
        result.homework_id = book.homework_id;
        result.homework_item_type = book.homework_item_type;
        // Pausing the timer fixes spend_time at the moment of submission.
        studyTimer.pause();
        result.spend_time = studyTimer.getSpendTime();
        result.user_answer = new ArrayList<>();
        for (ABCTimeQuizEntity quiz : book.quiz) {
            if (quiz.user_answer.is_right == 1) {
                score += 100;
                correctCount += 1;
            }
            result.user_answer.add(quiz.user_answer);
        }
        // Each correct answer adds 100, and the total is then scaled by 100 and divided by the
        // quiz count in integer arithmetic. For example, 3 of 4 correct gives 300 * 100 / 4 =
        // 7500.
        result.score = score * 100 / book.quiz.size();
        return result;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Keeps currentIndex in step with the pager, then refreshes the stem and the page-number
     * highlight and restarts audio for the newly shown quiz.
     */
    @Override
    public void onPageSelected(int position) {
        currentIndex = position;
        updateQuizText();
        pageNumberAdapter.notifyDataSetChanged();

        stopAudio();
        autoPlayAudio();
        updatePlayerVisibility();
    }

    /**
     * Hides the play icon without removing it from the layout when the current quiz has no audio
     * path; an out-of-range index leaves it unchanged.
     */
    private void updatePlayerVisibility() {
        if (book.quiz == null || book.quiz.size() <= currentIndex) return;

        if (TextUtils.isEmpty(book.quiz.get(currentIndex).audio_path)) {
            playerIcon.setVisibility(View.INVISIBLE);
        } else {
            playerIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Plays the current quiz's audio after half a second by simulating a click on the play icon.
     * Because stopAudio has already stopped playback, the click takes the play branch.
     */
    private void autoPlayAudio() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                playerIcon.performClick();
            }
        }, 500);
    }

    private void stopAudio() {
        // Removes every pending post on the shared handler, including a delayed jump from
        // moveToNextUnanswered, not only earlier auto-plays.
        handler.removeCallbacksAndMessages(null);
        if (audioPlayer.isPlaying()) {
            audioPlayer.stop();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void finishCallback() {
    }

    @Override
    public void onSuccess(Request request, Response response) {
        hideLoading();
        // A response that fails at the service level leaves the user on the quiz with a toast, and
        // the answers stay in place.
        if (response.isSuccess()) {
            switch (request.getApiId()) {
                case 10013:
                case 10014:
                    // Hands the same book, result and bookType to the result screen before closing
                    // this one.
                    ZHLTimeQuizResultActivity.start(this, book, quizResult, bookType);
                    EventBus.getDefault().post(new PkResultEvent());
                    finish();
                    break;
            }
        } else {
            showToast(response.getMessage());
        }
    }

    @Override
    public void onFailure(Request request, String msg) {
        hideLoading();
        showToast(msg);
    }


    /**
     * Page-number row bound to book.quiz, the same list updateAnswer changes. Each item shows its
     * 1-based position and is selected when it matches currentIndex.
     */
    private class PageNumberAdapter extends BaseQuickAdapter<ABCTimeQuizEntity, BaseViewHolder> {
        public PageNumberAdapter(@Nullable List<ABCTimeQuizEntity> data) {
            super(R.layout.item_quiz_page_number, data);
        }

        @Override
        protected void convert(final BaseViewHolder holder, ABCTimeQuizEntity quiz) {
            bindPage(holder, quiz);
        }

        protected void bindPage(final BaseViewHolder holder, ABCTimeQuizEntity quiz) {
            holder.setText(R.id.tv_page_num, String.valueOf(holder.getLayoutPosition() + 1));
            holder.getView(R.id.tv_page_num).setBackgroundResource(getBackgroundRes(quiz));
            holder.getView(R.id.tv_page_num).setSelected(holder.getLayoutPosition() == currentIndex);
            // Tapping a number moves the pager, and onPageSelected then updates currentIndex and
            // the highlight.
            holder.getView(R.id.tv_page_num).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    optionPager.setCurrentItem(holder.getLayoutPosition());
                }
            });
        }

        /**
         * A result_arrow_id of 0 means the quiz has no answer yet. Otherwise the matching arrow's
         * is_answer picks the background: 0 gives wrong, any other value gives correct. If no
         * arrow matches, the normal background stays.
         */
        private int getBackgroundRes(ABCTimeQuizEntity quiz) {
            int backgroundRes = R.drawable.selector_quiz_page_number_normal;
            if (quiz.result_arrow_id == 0) return R.drawable.selector_quiz_page_number_normal;

            for (ABCTimeQuizEntity.ArrowEntity arrow : quiz.arrows) {
                if (arrow.id == quiz.result_arrow_id) {
                    backgroundRes = arrow.is_answer == 0 ?
                            R.drawable.selector_quiz_page_number_wrong :
                            R.drawable.selector_quiz_page_number_correct;
                }
            }

            return backgroundRes;
        }
    }


    /**
     * One QuizFragment per quiz, built from the quiz at that position and the book.
     * FragmentPagerAdapter calls getItem only for pages it has not created yet, so later changes
     * to the list do not rebuild fragments that already exist.
     */
    private class QuizPagerAdapter extends FragmentPagerAdapter {

        public QuizPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return book.quiz.size();
        }

        @Override
        public Fragment getItem(int position) {
            return QuizFragment.newInstance(book.quiz.get(position), book);
        }
    }
}
