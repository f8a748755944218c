/*
 * Shows a book's practice questions one page each in a swipeable pager, with a row of buttons that
 * play the question audio segment by segment. On creation it reads the book id and title and asks
 * ListenBookViewModel for the catalog list. Its LiveData observers then move on to the saved or
 * first catalog and then to that catalog's questions, skipping catalogs without questions. Each
 * change of the pager's primary page rebuilds the audio buttons from that question, and playAudio
 * drives the highlighting through a shared AudioPlayer and a CountDownTimer. Dragging past the
 * first or last page moves to the previous or next catalog, and the selected catalog index is
 * stored per user and book when the activity is destroyed.
 */
package com.pelbelor.qiaokao.aphone.assistant.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.event.IndexEvent;
import com.pelbelor.qiaokao.aphone.assistant.viewmodel.ListenBookViewModel;
import com.pelbelor.qiaokao.aphone.assistant.entity.CoachingBookDetailEntity;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqListenBook;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.ListenCourseDirectoryEntity;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.OneDirectoryUnderQuestioniEntity;
import com.pelbelor.qiaokao.aphone.assistant.fragment.ListenCourseDialog;
import com.pelbelor.qiaokao.aphone.assistant.view.BookImageListenView;
import com.pelbelor.qiaokao.aphone.common.base.QKBaseActivity;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.common.ui.HackyViewPager;
import com.pelbelor.qiaokao.aphone.common.util.PrefsUtil;
import com.pelbelor.qiaokao.aphone.common.util.audio.AudioCallbacks;
import com.pelbelor.qiaokao.aphone.common.util.audio.AudioPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import zhl.common.base.BaseActivity;
import zhl.common.utils.DensityUtil;

/**
 * Description:　读书活动
 */
public class ReadBookCampaignActivity extends QKBaseActivity {
    /**
     * Preference and intent key constants. The class itself reads and writes only "KEY_FIRST",
     * "KEY_SECOND" and the key built by catalogPositionKey().
     */
    private static final String LAST_DIR_POSITION_KEY = "LAST_DIR_POSITION_WHEN_LEAVE_LC";
    private static final String LISTEN_BOOK_ID_KEY = "LISTEN_KEY_BOOK_ID";
    private static final String LISTEN_BOOK_DETAIL_ID_KEY = "LISTEN_BOOK_DETAIL_ID_KEY";
    private static final String BOOK_TYPE_KEY = "book_type";
    private static final String EDITION_ID_KEY = "EDITION_ID";
    private static final String EXERCISE_TYPE_KEY = "EXERCISE_TYPE";
    private static final String GRADE_ID_KEY = "KEY_GRADE_ID";
    private static final String VOLUME_KEY = "KEY_VOLUME";

    /**
     * Only courseDirKey reads gradeId, volumeId, editionId and exerciseType; bookId and bookTitle
     * are filled by restoreState.
     */
    private int gradeId;
    private int volumeId;
    private int bookId;
    private int editionId;
    private int exerciseType;
    private String bookTitle;

    //选中的书目录
    private ListenCourseDirectoryEntity currentCatalog;
    //当前的目录列表
    private List<ListenCourseDirectoryEntity> catalogList;
    //当前的问题列表
    private List<OneDirectoryUnderQuestioniEntity> questionList;
    //第几个目录
    private int currentCatalogIndex;

    //问题分页控件
    private BookImageListenView currentPageView;
    /**
     * Replaced by a fresh adapter each time a non-empty question list arrives.
     */
    private ReadBookCampaignActivity.QuestionPagerAdapter pagerAdapter;

    @BindView(R.id.iv_directory)
    ImageView ivDirectory;
    @BindView(R.id.iv_answer)
    View ivAnswer;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.vp_container)
    HackyViewPager mPagerContainer;
    @BindView(R.id.slidingTabLayout)
    SlidingTabLayout slidingTabLayout;
    /**
     * Container of the audio buttons: child 0 is the play/pause control and children
     * 1..subQuestionCount are the segment labels, so child i stands for subQuestions.get(i - 1).
     */
    @BindView(R.id.ll_audio_bts)
    LinearLayout llAudioBts;
    //当前选中的目录位置
    private int selectedCatalogIndex = -1;
    private ListenBookViewModel viewModel;
    /**
     * Created anew in each onPrepared callback; cancelled on completion, on pause and when the
     * primary page changes.
     */
    private CountDownTimer countDownTimer;
    /**
     * Shared player instance; onDestroy stops and releases it through getInstance().
     */
    private AudioPlayer audioPlayer = AudioPlayer.getInstance();
    /**
     * Number of segment buttons; loops over llAudioBts use subQuestionCount + 1 as their bound
     * because of the extra play child at index 0.
     */
    private int subQuestionCount;
    private OneDirectoryUnderQuestioniEntity currentQuestion;
    /**
     * Its tag holds a Boolean that is true while audio plays. It is set to false as soon as the
     * button is created, so the casts in onPause and in the click handler always find a value.
     */
    private ImageView playButton;
    private List<OneDirectoryUnderQuestioniEntity.SubQuestionsBean> subQuestions;
    //音频开始位置与问题的映射
    private Map<Integer, Integer> audioBeginToIndex;
    //音频停止播放时间
    private int audioEndMillis;
    //当前播放小问
    private int currentSubIndex = 1;
    /**
     * Second in the audio where the next press of play starts; reset to 0 on page change and on
     * completion.
     */
    private int currentAudioBegin = 0;
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_right)
    TextView tvRight;

    /**
     * Bounds of the pager, tvRight and tvLeft, captured once after the first layout;
     * dispatchTouchEvent uses them to drag these views and to put the pager back.
     */
    private int pagerWidth;
    private int pagerHeight;
    private int pagerLeft;
    private int pagerTop;
    private int pagerRight;
    private int pagerBottom;
    private int tvRightWidth;
    private int tvRightHeight;
    private int tvRightLeft;
    private int tvRightTop;
    private int tvLeftWidth;
    private int tvLeftHeight;
    private int tvLeftLeft;
    private int tvLeftTop;
    private int audioBtsWidth;
    /**
     * Raw X of the last ACTION_DOWN. touchOffset is that point's distance from the right screen
     * edge. Both are updated for every gesture before any other check.
     */
    private float touchDownX = 0;
    private float touchOffset = 0;
    private int screenWidth;
    private int bookType;
    private CoachingBookDetailEntity bookDetail;
    /**
     * Drag distance in pixels that a finger must exceed before the pager starts to follow a drag
     * past the first or last page.
     */
    private int swipeThreshold = 140;


    /**
     * @param activity   上下文
     * @param bookId     书册id
     * @param bookName   书册名称
     */
    public static void start(Context activity, int bookId,
                              String bookName) {
        // start, onSaveInstanceState and restoreState must all use the same "KEY_FIRST" and
        // "KEY_SECOND" keys.
        Intent intent = new Intent(activity, ReadBookCampaignActivity.class);
        intent.putExtra("KEY_FIRST", bookId);
        intent.putExtra("KEY_SECOND", bookName);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an activity, such as the application context.
        if (!(activity instanceof BaseActivity)) {
            //不是BaseActivity时以新任务启动
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivity(intent);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 设置不锁屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //注册EventBus
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_listen_course);
        this.setFullScreen();
        // This must run before loadCatalogs(), because requestCatalogs() sends bookId in the request. A
        // missing extra leaves bookId at 0.
        restoreState(savedInstanceState);
        viewModel = ViewModelProviders.of(this).get(ListenBookViewModel.class);
        // Binding follows setContentView because the bound views exist only after inflation, and
        // captureViewBounds below reads those views.
        ButterKnife.bind(this);
        // The observers are registered before loadCatalogs() starts the catalog request, so the first
        // result is not missed.
        this.observeViewModel();
        captureViewBounds();
        loadCatalogs();
    }

    /**
     * On a first launch savedInstanceState is null, so the intent extras written by start are read
     * instead; a missing key leaves bookId at 0 and bookTitle null.
     */
    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            savedInstanceState = getIntent().getExtras();
        }
        if (savedInstanceState != null) {
            bookId = savedInstanceState.getInt("KEY_FIRST");
            bookTitle= savedInstanceState.getString("KEY_SECOND");
        }
    }

    /**
     * Writes the same two keys that restoreState reads, so a recreated activity reloads the same
     * book.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("KEY_FIRST", bookId);
        outState.putString("KEY_SECOND", bookTitle);
        super.onSaveInstanceState(outState);
    }

    /**
     * Shows the loading dialog, which onCatalogList dismisses on any result, then sends the
     * catalog request.
     */
    public void loadCatalogs() {
        this.showLoadingDialog();
        this.requestCatalogs();
    }

    /**
     * 初始化目录
     */
    private void requestCatalogs() {
        // Catalog requests carry only the book id and type 1.
        ReqListenBook reqListenBook = new ReqListenBook();
        reqListenBook.book_id = bookId;
        reqListenBook.type=1;
        viewModel.loadCourseDirectories(reqListenBook);
    }

    /**
     * Records index in currentCatalogIndex before requesting, because onQuestionList uses it to
     * move on when the list comes back empty.
     */
    private void requestQuestions(int resId, int index) {
        this.currentCatalogIndex = index;
        ReqListenBook reqListenBook = new ReqListenBook();
        reqListenBook.catalog_id = resId;
        reqListenBook.type=1;
        viewModel.loadQuestionDirectories(reqListenBook);
    }

    //监听返回的目录数据
    private void observeViewModel() {
        // The catalog list arrives first and leads to selectSavedCatalog(). Question lists arrive
        // after each selectCatalog() request.
        viewModel.courseDirectories.observe(this, this::onCatalogList);
        viewModel.questionDirectories.observe(this, this::onQuestionList);
        viewModel.getResultLiveData().observe(this, this::handleResource);
    }

    /**
     * A null or empty list stops the flow with a toast and leaves catalogList unset. Otherwise
     * selectSavedCatalog picks the catalog to load.
     */
    private void onCatalogList(List catalogList) {
        dismissLoadingDialog();
        if (catalogList == null || catalogList.isEmpty()) {
            showToast("未获取到目录信息");
            return;
        }
        this.catalogList = catalogList;
        selectSavedCatalog();
    }

    /**
     * An empty question list moves on to the following catalog, so repeated empty results walk
     * forward until a catalog has questions or the list ends. For example, with 5 catalogs and
     * catalog 2 empty, catalog 3 is requested next.
     */
    private void onQuestionList(List questions) {
        dismissLoadingDialog();
        if (questions == null || questions.isEmpty()) {
            if (currentCatalogIndex + 1 < catalogList.size()) {
                selectCatalog(currentCatalogIndex + 1);
            }
            return;
        }
        this.questionList = questions;
        // This call rebuilds the question pager for the new list.
        showQuestionPager();
    }

    /**
     * Every resource result from the view model is handed to the base class's onLoadError.
     */
    private void handleResource(Resource resource) {
        this.onLoadError(resource);
    }

    /**
     * Each listener removes itself on its first call, so the bounds are captured once, after the
     * first layout pass; until then these fields stay 0. screenWidth is read at once.
     */
    public void captureViewBounds() {
        screenWidth = DensityUtil.getScreenWidth(getApplicationContext());
        mPagerContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mPagerContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                pagerWidth = mPagerContainer.getMeasuredWidth();
                pagerHeight = mPagerContainer.getMeasuredHeight();
                pagerLeft = mPagerContainer.getLeft();
                pagerTop = mPagerContainer.getTop();
                pagerRight = mPagerContainer.getRight();
                pagerBottom = mPagerContainer.getBottom();
            }
        });
        tvRight.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tvRight.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                tvRightWidth = tvRight.getMeasuredWidth();
                tvRightHeight = tvRight.getMeasuredHeight();
                tvRightLeft = tvRight.getLeft();
                tvRightTop = tvRight.getTop();
            }
        });
        tvLeft.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tvLeft.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                tvLeftWidth = tvLeft.getMeasuredWidth();
                tvLeftHeight = tvLeft.getMeasuredHeight();
                tvLeftLeft = tvLeft.getLeft();
                tvLeftTop = tvLeft.getTop();
            }
        });
        llAudioBts.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                llAudioBts.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                audioBtsWidth = llAudioBts.getMeasuredWidth();
            }
        });
    }

    /**
     * Pauses only when the current page's buttons exist and the play tag is true. It stores the
     * highlighted segment as currentSubIndex and that segment's start as currentAudioBegin, so the
     * next press of play resumes from the start of that segment, not from the exact moment of
     * pausing.
     */
    @Override
    public void onPause() {
        super.onPause();
        //进行暂停
        if (playButton == null || subQuestions == null || subQuestions.isEmpty() || llAudioBts.getChildCount() < subQuestionCount + 1 || !(boolean) playButton.getTag()) {
            return;
        }

        audioPlayer.stop();
        currentSubIndex = findSelectedButton(subQuestionCount + 1);
        currentAudioBegin = subQuestions.get(currentSubIndex - 1).audio_begin;

        playButton.setTag(false);
        playButton.setImageResource(R.drawable.lc_click_to_play);

    }

    /**
     * Rebuilds the audio controls for the question on currentPageView. When if_split_audio is 1,
     * the segment list is a single segment covering the whole audio. Otherwise it is the
     * sub-questions, with a leading segment ending one second before the first start if that start
     * is above 0. For example, sub-questions starting at 5 and 20 give segments starting at 0, 5
     * and 20.
     */
    private void setUpAudioButtons() {
        if (currentPageView == null) {
            return;
        }
        audioPlayer.stop();
        currentQuestion = currentPageView.getQuestioniEntity();
        List<OneDirectoryUnderQuestioniEntity.SubQuestionsBean> questioniList = currentQuestion.sub_questions;

        subQuestions = new ArrayList<>();
        //根据小问进行的播放按钮处理
        if (currentQuestion.if_split_audio == 1) {
            //构造一个覆盖整段音频的小问
            OneDirectoryUnderQuestioniEntity.SubQuestionsBean subQuestionBean = new OneDirectoryUnderQuestioniEntity.SubQuestionsBean();
            subQuestionBean.audio_begin = 0;
            subQuestionBean.audio_end = 1000000;
            subQuestions.add(subQuestionBean);
        } else {
            if (questioniList != null && !questioniList.isEmpty()) {
                int questionFirstBeginStartTime = questioniList.get(0).audio_begin;
                if (questionFirstBeginStartTime > 0) {
                    OneDirectoryUnderQuestioniEntity.SubQuestionsBean subQuestionBean = new OneDirectoryUnderQuestioniEntity.SubQuestionsBean();
                    subQuestionBean.audio_begin = 0;
                    subQuestionBean.audio_end = questionFirstBeginStartTime - 1;
                    subQuestions.add(subQuestionBean);
                }
                subQuestions.addAll(questioniList);
            }
        }

        audioBeginToIndex = new HashMap<>();
        //没有小问是不能显示播放按钮
        if (subQuestions.isEmpty()) {
            llAudioBts.setVisibility(View.GONE);
            return;
        }
        llAudioBts.setVisibility(View.VISIBLE);
        subQuestionCount = subQuestions.size();
        // The last segment's audio_end times 1000 becomes the end argument that every playAudio
        // call from these buttons receives.
        audioEndMillis = subQuestions.get(subQuestions.size() - 1).audio_end * 1000;
        int parentWidth = audioBtsWidth;
        llAudioBts.removeAllViews();
        audioBeginToIndex.clear();

        // The play control is 65dp wide; each segment label gets an equal share of audioBtsWidth
        // less 90dp.
        ViewGroup.MarginLayoutParams parentLp = new ViewGroup.MarginLayoutParams(DensityUtil.dip2px(this, 65), ViewGroup.MarginLayoutParams.MATCH_PARENT);
        RelativeLayout playAudioChild = (RelativeLayout) getLayoutInflater().inflate(R.layout.lc_audio_play_bt, null);
        playButton = playAudioChild.findViewById(R.id.iv_play);
        playButton.setTag(false);
        playAudioChild.setLayoutParams(parentLp);
        // Toggles on the Boolean tag. While playing, a click stops playback and remembers the
        // highlighted segment, as onPause does; otherwise it plays from currentAudioBegin with
        // currentSubIndex highlighted.
        playAudioChild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击播放进行播放
                if ((boolean) playButton.getTag()) {
                    //如果是正在播放就进行暂停
                    audioPlayer.stop();
                    currentSubIndex = findSelectedButton(subQuestionCount + 1);
                    currentAudioBegin = subQuestions.get(currentSubIndex - 1).audio_begin;

                    playButton.setTag(false);
                    playButton.setImageResource(R.drawable.lc_click_to_play);
                } else {
                    //否则就进行播放
                    playButton.setImageResource(R.drawable.lc_click_to_stop);
                    playButton.setTag(true);
                    playAudio(currentQuestion.audio_url, currentAudioBegin, audioBeginToIndex, subQuestionCount + 1, currentSubIndex, audioEndMillis);
                }
            }
        });
        llAudioBts.addView(playAudioChild);
        // Example: with audioBtsWidth 600 px, 90dp equal to 180 px on a density-2 screen and 3
        // segments, each label is (600 - 180) / 3 = 140 px wide. audioBtsWidth is set by the
        // layout listener in captureViewBounds.
        int subWidth = (parentWidth - DensityUtil.dip2px(getApplicationContext(), 90)) / subQuestionCount;
        for (int i = 0; i < subQuestionCount; i++) {
            // Maps each segment's start second to its child index, so the timer in playAudio can
            // highlight the segment it reaches; when two segments share a start second, only the
            // later index is kept.
            audioBeginToIndex.put(subQuestions.get(i).audio_begin, i + 1);
            // The first and last labels use their own layouts. All three kinds of label set
            // currentSubIndex to i + 1 and start playback from that segment. With a single
            // segment, only this first-label branch runs.
            if (i == 0) {
                //开始标签
                ViewGroup.MarginLayoutParams textViewLp = new ViewGroup.MarginLayoutParams(subWidth, ViewGroup.MarginLayoutParams.MATCH_PARENT);
                View startLabel = getLayoutInflater().inflate(R.layout.lc_left_audio_bt, null);
                startLabel.setTag(subQuestions.get(0));
                startLabel.setLayoutParams(textViewLp);
                final int finalI = i;
                startLabel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //进行更新当前的播放小问
                        currentSubIndex = finalI + 1;
                        currentAudioBegin = subQuestions.get(currentSubIndex - 1).audio_begin;

                        playButton.setImageResource(R.drawable.lc_click_to_stop);
                        playButton.setTag(true);
                        playAudio(currentQuestion.audio_url, currentAudioBegin, audioBeginToIndex, subQuestionCount + 1, currentSubIndex, audioEndMillis);
                    }
                });
                llAudioBts.addView(startLabel);
                continue;
            }
            if (i == subQuestionCount - 1) {
                //结尾标签
                ViewGroup.MarginLayoutParams textViewLp = new ViewGroup.MarginLayoutParams(subWidth, ViewGroup.MarginLayoutParams.MATCH_PARENT);
                View endLabel = getLayoutInflater().inflate(R.layout.lc_right_audio_bt, null);
                endLabel.setTag(subQuestions.get(subQuestionCount - 1));
                endLabel.setLayoutParams(textViewLp);
                final int finalI = i;
                endLabel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //进行更新当前的播放小问
                        currentSubIndex = finalI + 1;
                        currentAudioBegin = subQuestions.get(currentSubIndex - 1).audio_begin;

                        playButton.setImageResource(R.drawable.lc_click_to_stop);
                        playButton.setTag(true);
                        playAudio(currentQuestion.audio_url, currentAudioBegin, audioBeginToIndex, subQuestionCount + 1, currentSubIndex, audioEndMillis);
                    }
                });
                llAudioBts.addView(endLabel);
                continue;
            }
            //中间标签
            ViewGroup.MarginLayoutParams textViewLp = new ViewGroup.MarginLayoutParams(subWidth, ViewGroup.MarginLayoutParams.MATCH_PARENT);
            View child = getLayoutInflater().inflate(R.layout.lc_normal_audio_bt, null);
            child.setTag(subQuestions.get(i));
            child.setLayoutParams(textViewLp);
            final int finalI = i;
            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //进行更新当前的播放小问
                    currentSubIndex = finalI + 1;
                    currentAudioBegin = subQuestions.get(currentSubIndex - 1).audio_begin;

                    playButton.setImageResource(R.drawable.lc_click_to_stop);
                    playButton.setTag(true);
                    playAudio(currentQuestion.audio_url, currentAudioBegin, audioBeginToIndex, subQuestionCount + 1, currentSubIndex, audioEndMillis);
                }
            });
            llAudioBts.addView(child);
        }
    }

    @OnClick({R.id.iv_directory, R.id.iv_answer, R.id.iv_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.iv_directory:
                if (catalogList == null || catalogList.isEmpty()) {
                    showToast("暂无书本目录");
                    return;
                }
                // The directory dialog is opened with selectedCatalogIndex as its position, which
                // is -1 before any catalog is selected.
                ListenCourseDialog.newInstanceByBookName(bookTitle, catalogList).showAtPosition(getSupportFragmentManager(), selectedCatalogIndex);
                break;
            case R.id.iv_answer:
                if (currentPageView == null) {
                    return;
                }
                // The answer button's own selected flag records whether the answer lines are
                // shown; setPrimaryItem clears it and hides the lines on every page change.
                if (ivAnswer.isSelected()) {
                    //变成隐藏状态
                    currentPageView.hideLines();
                    ivAnswer.setSelected(false);
                } else {
                    //否则变成显示状态
                    currentPageView.showLines();
                    ivAnswer.setSelected(true);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
        AudioPlayer.getInstance().stop();
        AudioPlayer.getInstance().release();
        // Saves the last selected catalog per user and book. A saved -1 (nothing selected) fails
        // the range check in selectSavedCatalog, which then falls back to 0.
        PrefsUtil.putInt(getApplicationContext(), catalogPositionKey(), selectedCatalogIndex);
        super.onDestroy();
    }

    /**
     * The event's index is passed straight to selectCatalog once a catalog list is present;
     * selectCatalog ignores the index that is already selected.
     */
    @Subscribe
    public void onEventMainThread(IndexEvent indexEvent) {
        if (indexEvent == null) {
            return;
        }
        if (catalogList == null || catalogList.isEmpty()) {
            return;
        }
        selectCatalog(indexEvent.index);
    }

    /**
     * Stops audio and marks index as selected before loading. A catalog with has_questions 0 is
     * skipped by recursing to the next one. selectedCatalogIndex therefore ends on the first
     * catalog from index onward that has questions. If none do, it ends on the last catalog and no
     * request is sent.
     */
    private void selectCatalog(int index) {
        if (index == this.selectedCatalogIndex) {
            return;
        }
        audioPlayer.stop();
        currentCatalog = catalogList.get(index);
        this.selectedCatalogIndex = index;

        if (currentCatalog.has_questions == 0) {
            if (index + 1 < catalogList.size()) {
                selectCatalog(index + 1);
            }
        } else {
            // onQuestionList dismisses this dialog when the question list arrives.
            showLoadingDialog();
            // The second argument is stored as currentCatalogIndex, which therefore holds the
            // selected index.
            this.requestQuestions(currentCatalog.id, index);
        }

    }

    /**
     * Setting a new adapter recreates every page. The listener is removed before it is added, so
     * repeated lists never register it twice, and onPageSelected(0) is called directly to style
     * the tabs for the first page.
     */
    private void showQuestionPager() {
        pagerAdapter = new QuestionPagerAdapter();
        mPagerContainer.setAdapter(pagerAdapter);
        slidingTabLayout.setViewPager(mPagerContainer);
        mPagerContainer.removeOnPageChangeListener(pageChangeListener);
        mPagerContainer.addOnPageChangeListener(pageChangeListener);

        pageChangeListener.onPageSelected(0);
    }

    /**
     * The stored index is read with a default of 0 and is used only if it lies inside the current
     * list; otherwise catalog 0 is loaded. For example, a stored 7 with 5 catalogs falls back to
     * 0.
     */
    private void selectSavedCatalog() {
        int indexWhenLeaveLc = PrefsUtil.getInt(getApplicationContext(), catalogPositionKey(), 0);
        if (catalogList == null || catalogList.isEmpty()) {
            return;
        }
        if (indexWhenLeaveLc >= 0 && indexWhenLeaveLc < catalogList.size()) {
            selectCatalog(indexWhenLeaveLc);
        } else {
            selectCatalog(0);
        }
    }

    //离开听课时记住目录
    private String catalogPositionKey() {
        // Preference key per user and book, read in selectSavedCatalog and written in onDestroy.
        return "listen_catolog_postion" + App.getUserInfo().user_id + bookId;
    }

    /**
     * Key built from the user id, grade, volume, edition and exercise type, joined without
     * separators.
     */
    private String courseDirKey() {
        return "listen_course_dir" + App.getUserInfo().user_id + gradeId + volumeId + editionId
                + exerciseType;
    }

    /**
     * Key built from the user id and the current catalog's id and parent id; currentCatalog must
     * be set before this is called.
     */
    private String courseQuestionKey() {
        return "listen_course_ques" + App.getUserInfo().user_id + currentCatalog.id + currentCatalog.parent_id;
    }

    /**
     * Builds one BookImageListenView per entry of questionList and tracks which page is primary.
     */
    private class QuestionPagerAdapter extends PagerAdapter {
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = createPageView(container, position);
            return view;
        }

        /**
         * ViewPager may call this repeatedly for the same page, so the comparison with
         * currentPageView limits the reset to real changes of the primary page. The answer toggle
         * is cleared, audio restarts from segment 1 at second 0, the timer is cancelled and the
         * buttons are rebuilt.
         */
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            if ((currentPageView == null || !currentPageView.equals(object)) && object instanceof BookImageListenView) {
                currentPageView = (BookImageListenView) object;
                ivAnswer.setSelected(false);
                currentPageView.hideLines();
                //更新当前的音频播放的位置和小问
                currentAudioBegin = 0;
                currentSubIndex = 1;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                setUpAudioButtons();
            }
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public int getCount() {
            // Zero pages until a question list has arrived.
            return questionList != null ? questionList.size() : 0;
        }

        /**
         * Tab titles come from each question's code, with an empty title when the code is null or
         * empty.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            String code = questionList.get(position).code;
            return TextUtils.isEmpty(code) ? "" : code;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        /**
         * The root of listen_book_pager_item is cast to BookImageListenView and given its
         * question, so that view must be the layout's root.
         */
        public View createPageView(ViewGroup container, int position) {
            View pageView = View.inflate(ReadBookCampaignActivity.this, R.layout.listen_book_pager_item, null);
            container.addView(pageView);
            ((BookImageListenView) pageView).setQuestionPage(questionList.get(position));
            return pageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * Returning POSITION_NONE makes ViewPager treat every existing page as gone when the data
         * changes, so all pages are recreated.
         */
        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }
    }

    //当前的问题的监听器
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        // Tabs are the children of the LinearLayout at child 0 of slidingTabLayout. Each title
        // gets 20dp side padding and a height of 28dp; the selected one gets the highlighted
        // background and white text.
        @Override
        public void onPageSelected(int position) {
            //更新标签样式
            for (int i = 0; i < slidingTabLayout.getTabCount(); i++) {
                View tabView = ((LinearLayout) slidingTabLayout.getChildAt(0)).getChildAt(i);
                boolean isSelect = i == position;
                TextView tv = tabView.findViewById(R.id.tv_tab_title);
                if (tv != null) {
                    tv.setPadding(DensityUtil.dip2px(ReadBookCampaignActivity.this, 20), 0, DensityUtil.dip2px(ReadBookCampaignActivity.this, 20), 0);
                    if (isSelect) {
                        int w = ViewGroup.LayoutParams.WRAP_CONTENT;
                        int h = DensityUtil.dip2px(ReadBookCampaignActivity.this, 28);
                        ViewGroup.MarginLayoutParams tvParams = (ViewGroup.MarginLayoutParams) tv.getLayoutParams();
                        tvParams.width = w;
                        tvParams.height = h;
                        tv.setLayoutParams(tvParams);
                        tv.setBackgroundResource(R.drawable.shape_eng_ai_record_share_bg);
                        tv.setTextColor(ContextCompat.getColor(ReadBookCampaignActivity.this, R.color.white));
                    } else {
                        int w = ViewGroup.LayoutParams.WRAP_CONTENT;
                        int h = DensityUtil.dip2px(ReadBookCampaignActivity.this, 28);
                        ViewGroup.MarginLayoutParams tvParams = (ViewGroup.MarginLayoutParams) tv.getLayoutParams();
                        tvParams.width = w;
                        tvParams.height = h;
                        tv.setLayoutParams(tvParams);
                        tv.setBackgroundResource(R.drawable.listen_course_tab_normal_bg);
                        tv.setTextColor(ContextCompat.getColor(ReadBookCampaignActivity.this, R.color.black_text_color3));
                    }
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Plays url with segment subIndex highlighted. count is the number of children of llAudioBts,
     * that is, the segments plus the play control. Any earlier playback is stopped first.
     */
    private void playAudio(String url, int begin, Map<Integer, Integer> audioBeginToIndex, int count, int subIndex, int end) {
        audioPlayer.stop();
        AudioCallbacks.PlaybackListener listener = new AudioCallbacks.PlaybackListener() {
            @Override
            public void onCompletion() {
                //播放结束
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Passing -1 matches no child, so every segment loses its highlight. The play
                // control at child 0 is then reset to the play icon, and playback state returns to
                // segment 1 at second 0.
                updateAudioButtonState(count, -1);
                ImageView playButton = llAudioBts.getChildAt(0).findViewById(R.id.iv_play);
                playButton.setImageResource(R.drawable.lc_click_to_play);
                playButton.setTag(false);
                //进行重置
                currentSubIndex = 1;
                currentAudioBegin = 0;
            }

            @Override
            public void onError() {
                //错误

            }

            @Override
            public void onPrepared() {
                //准备好了
                updateAudioButtonState(count, subIndex);
                // begin is in seconds, so it is scaled to milliseconds for seekTo after the
                // starting segment is highlighted.
                audioPlayer.seekTo(begin * 1000);

                // The timer runs for end times 1000 ms and ticks once a second. Each tick combines
                // the remaining time with begin into a second, and if a segment starts at that
                // second, that segment is highlighted.
                long netTime = end;
                countDownTimer = new CountDownTimer(netTime * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        int next = (int) (netTime - millisUntilFinished / 1000 - 1 + begin);
                        if (audioBeginToIndex.containsKey(next)) {
                            int nextIndex = audioBeginToIndex.get(next);
                            updateAudioButtonState(count, nextIndex);
                        }
                    }

                    @Override
                    public void onFinish() {
                    }
                };
                countDownTimer.start();
            }

            @Override
            public void onPause() {
                //暂停了
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
            }
        };
        audioPlayer.setListener(listener);
        audioPlayer.play(url, null, audioPlayer.getPlaySpeed());
    }

    /**
     * Child 0 is the play control and is skipped. Only the child at selectIndex is selected, and a
     * selectIndex outside 1..count-1 clears them all.
     */
    private void updateAudioButtonState(int count, int selectIndex) {
        for (int i = 1; i < count; i++) {
            if (i == selectIndex) {
                //进行选择
                llAudioBts.getChildAt(i).setSelected(true);
            } else {
                //否则取消
                llAudioBts.getChildAt(i).setSelected(false);
            }
        }
    }

    /**
     * Returns the first selected segment child, or 1 (the first segment) when none is selected, so
     * the result minus 1 is always a valid index into subQuestions.
     */
    private int findSelectedButton(int count) {
        for (int i = 1; i < count; i++) {
            if (llAudioBts.getChildAt(i).isSelected()) {
                return i;
            }
        }
        return 1;
    }

    /**
     * Handles drags past the edge pages before normal dispatch. Normal dispatch always runs at the
     * end, so the pager still receives every event. The last page is checked first and then the
     * first page; with a single page, both blocks apply.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownX = ev.getRawX();
            touchOffset = screenWidth - touchDownX;
        }
        if (mPagerContainer.getAdapter() == null) {
            return super.dispatchTouchEvent(ev);
        }
        // On the last page, currentOffset is how far the finger has moved left since ACTION_DOWN.
        // Example: with screenWidth 1080, a touch down at x 900 gives touchOffset 180, and at x
        // 600 currentOffset is 1080 - 600 - 180 = 300. The pager is then shifted left by 300 - 140
        // = 160 px, and tvRight is laid out against its right edge.
        if (mPagerContainer.getCurrentItem() == mPagerContainer.getAdapter().getCount() - 1) {
            int currentOffset = (int) (screenWidth - ev.getRawX() - touchOffset);
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    if (ev.getRawX() - touchDownX < 0) {
                        //表示是往左滑动，触发右边
                        if (currentOffset > swipeThreshold) {
                            //有切换的欲望
                            mPagerContainer.layout(pagerLeft - currentOffset + swipeThreshold, pagerTop, pagerLeft - currentOffset + swipeThreshold + pagerWidth, pagerHeight + pagerTop);
                            tvRight.layout(pagerLeft - currentOffset + swipeThreshold + pagerWidth, tvRightTop, pagerLeft - currentOffset + swipeThreshold + pagerWidth + tvRightWidth, tvRightHeight + tvRightTop);
                            tvRight.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    //手指抬起
                    if (ev.getRawX() - touchDownX < 0) {
                        //说明有往左滑动
                        if (currentOffset > swipeThreshold) {
                            //有切换的欲望
                            tvRight.setVisibility(View.INVISIBLE);
                            // On release the pager always returns to its captured bounds. The next
                            // catalog loads only when the pull beyond the threshold reached
                            // tvRight's width. With the example above and tvRightWidth 200, 160 <
                            // 200, so nothing loads.
                            if (currentOffset - swipeThreshold < tvRightWidth) {
                                //让ViewPager归位
                                mPagerContainer.layout(pagerLeft, pagerTop, pagerRight, pagerBottom);
                            } else {
                                mPagerContainer.layout(pagerLeft, pagerTop, pagerRight, pagerBottom);
                                //进行跳转
                                if (selectedCatalogIndex + 1 < catalogList.size()) {
                                    //有下一节
                                    selectCatalog(selectedCatalogIndex + 1);
                                } else {
                                    showToast("没有更多了");
                                }
                            }
                        }
                    }
                    break;
            }
        }
        // On the first page, currentOffset is the drag to the right, and the pager and tvLeft
        // follow it as a mirror of the last-page case. A release beyond the threshold plus
        // tvLeft's width loads the previous catalog.
        if (mPagerContainer.getCurrentItem() == 0) {
            int currentOffset = (int) (ev.getRawX() - touchDownX);
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    if (ev.getRawX() - touchDownX > 0) {
                        //表示是往右滑动，触发左边
                        if (currentOffset > swipeThreshold) {
                            mPagerContainer.layout(pagerLeft + currentOffset - swipeThreshold, pagerTop, pagerLeft + currentOffset - swipeThreshold + pagerWidth, pagerHeight + pagerTop);
                            tvLeft.layout(pagerLeft + currentOffset - swipeThreshold - tvLeftWidth, tvLeftTop, pagerLeft + currentOffset - swipeThreshold, tvLeftHeight + tvLeftTop);
                            tvLeft.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (ev.getRawX() - touchDownX > 0) {
                        if (currentOffset > swipeThreshold) {
                            tvLeft.setVisibility(View.INVISIBLE);
                            if (currentOffset - swipeThreshold < tvLeftWidth) {
                                //让ViewPager归位
                                mPagerContainer.layout(pagerLeft, pagerTop, pagerRight, pagerBottom);
                            } else {
                                mPagerContainer.layout(pagerLeft, pagerTop, pagerRight, pagerBottom);
                                if (selectedCatalogIndex - 1 >= 0) {
                                    //还有上一节
                                    selectCatalog(selectedCatalogIndex - 1);
                                } else {
                                    showToast("没有更多了");
                                }
                            }
                        }
                    }
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

}
