/*
 * Drives the English book reader, where each book page is shown as an image with clickable regions
 * and can be used in read-aloud, bilingual, whole-page playback or recitation-exam mode. Page data
 * is loaded from local tables when a version record exists, or fetched by BookDownloader first,
 * with progress and results arriving as EventBus events. The pager adapter creates page views and
 * downloads missing images and audio per page before initializing each view. refreshMode maps the
 * selected buttons to a region style on the shared ClickViewManager, and the playback listener and
 * progress arc follow the shared audio player. In exam mode, recorded sentences are collected in
 * two sets, and a score is submitted per lesson once every recorded sentence has a result.
 */
package com.pelbelor.qiaokao.aphone.learn.activity.english;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Html;
import android.text.Spanned;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nineoldandroids.animation.ObjectAnimator;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.config.AppConfig;
import com.pelbelor.qiaokao.aphone.common.dao.BookDownloadInfoDao;
import com.pelbelor.qiaokao.aphone.common.dao.BookPageDao;
import com.pelbelor.qiaokao.aphone.common.dao.BookVersionDao;
import com.pelbelor.qiaokao.aphone.common.dao.ResourceFileDao;
import com.pelbelor.qiaokao.aphone.common.dialog.CommonDialogs;
import com.pelbelor.qiaokao.aphone.common.dialog.MessageDialog;
import com.pelbelor.qiaokao.aphone.common.download.DownloadManager;
import com.pelbelor.qiaokao.aphone.common.download.DownloadState;
import com.pelbelor.qiaokao.aphone.common.entity.PCResult;
import com.pelbelor.qiaokao.aphone.common.entity.ResourceFileEn;
import com.pelbelor.qiaokao.aphone.common.eventbus.DownEvent;
import com.pelbelor.qiaokao.aphone.common.ui.HackyViewPager;
import com.pelbelor.qiaokao.aphone.common.ui.ProgressArc;
import com.pelbelor.qiaokao.aphone.common.util.DownloadKeys;
import com.pelbelor.qiaokao.aphone.common.util.EducationDataUtil;
import com.pelbelor.qiaokao.aphone.common.util.FileUtils;
import com.pelbelor.qiaokao.aphone.common.util.GuideHelper;
import com.pelbelor.qiaokao.aphone.common.util.MemberUtil;
import com.pelbelor.qiaokao.aphone.common.util.PkPollingUtil;
import com.pelbelor.qiaokao.aphone.common.util.PrefsUtil;
import com.pelbelor.qiaokao.aphone.common.util.ScoreAdjust;
import com.pelbelor.qiaokao.aphone.common.util.SensorsTrackHelper;
import com.pelbelor.qiaokao.aphone.common.util.VoiceRecordController;
import com.pelbelor.qiaokao.aphone.common.util.audio.AudioCallbacks;
import com.pelbelor.qiaokao.aphone.common.util.audio.AudioPlayer;
import com.pelbelor.qiaokao.aphone.learn.data.Blank;
import com.pelbelor.qiaokao.aphone.learn.data.Bounds;
import com.pelbelor.qiaokao.aphone.learn.data.EntityHolder;
import com.pelbelor.qiaokao.aphone.learn.data.IntHolder;
import com.pelbelor.qiaokao.aphone.learn.data.PageState;
import com.pelbelor.qiaokao.aphone.learn.dialog.BookDownloadDialog;
import com.pelbelor.qiaokao.aphone.learn.dialog.DownloadProgressDialog;
import com.pelbelor.qiaokao.aphone.learn.dialog.SpeedDialog;
import com.pelbelor.qiaokao.aphone.learn.entity.BookDownloadInfoEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.BookPageDataEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.BookPageEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.LessonResultEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.NewUserBookInfoEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.SentenceBatchType;
import com.pelbelor.qiaokao.aphone.learn.fragment.ContentTreeDialog;
import com.pelbelor.qiaokao.aphone.learn.helper.BookDownloader;
import com.pelbelor.qiaokao.aphone.learn.ui.BookImageClickView;
import com.pelbelor.qiaokao.aphone.learn.ui.ClickViewManager;
import com.pelbelor.qiaokao.aphone.learn.ui.CommonRegionState;
import com.pelbelor.qiaokao.aphone.learn.ui.CommonRegionStyle;
import com.pelbelor.qiaokao.aphone.learn.ui.ExamRegionStyle;
import com.pelbelor.qiaokao.aphone.learn.ui.NormalRegionState;
import com.pelbelor.qiaokao.aphone.learn.ui.RecitationRegionState;
import com.pelbelor.qiaokao.aphone.learn.ui.RecorderVisualizer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zhl.common.base.BaseActivity;
import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.Response;
import zhl.common.utils.DensityUtil;
import zhl.common.utils.Logger;

/**
 * <b>功能描述：</b>
 * <p/>
 * 点读、点练界面
 */
public class ReadBookActivity extends BaseActivity implements ViewPager.OnPageChangeListener, RequestCallback {

    /**
     * Intent extra keys: startWithIds writes all three, and initData reads them back, falling back
     * to the current book's values when an extra is missing, -1 or 0.
     */
    private static final String bookTypeKey = "book_type";
    public static final String gradeIdKey = "KEY_GRADE_ID";
    public static final String volumeKey = "KEY_VOLUME";

    @ViewInject(R.id.vp_container)
    private HackyViewPager viewPager;

    /**
     * Created in initData before any page data exists; its count follows the pages field, so
     * notifyDataSetChanged must follow every reassignment of pages.
     */
    private BookPagerAdapter pagerAdapter;

    @ViewInject(R.id.tv_back)
    private TextView backText;
    @ViewInject(R.id.tv_directory)
    private TextView directoryText;
    @ViewInject(R.id.tv_read)
    private TextView readText;
    @ViewInject(R.id.tv_change_book)
    private TextView changeBookText;
    @ViewInject(R.id.tv_recitation)
    private TextView recitationText;
    @ViewInject(R.id.pb_media_progress)
    private ProgressArc mediaProgress;

    @ViewInject(R.id.ll_right_read)
    private LinearLayout readPanel;
    @ViewInject(R.id.ll_right_recitation)
    private LinearLayout recitationPanel;
    @ViewInject(R.id.tv_right_translate)
    private TextView translateText;
    @ViewInject(R.id.tv_right_read_all)
    private TextView readAllText;
    @ViewInject(R.id.tv_right_exam)
    private TextView examText;
    @ViewInject(R.id.tv_right_retry)
    private TextView retryText;

    @ViewInject(R.id.ll_cycles)
    private LinearLayout cyclesPanel;
    @ViewInject(R.id.tv_cycle_page)
    private TextView cyclePageText;
    @ViewInject(R.id.tv_cycle_book)
    private TextView cycleBookText;

    @ViewInject(R.id.tv_guide)
    private TextView guideText;
    @ViewInject(R.id.rv_micphone)
    private RecorderVisualizer recorderVisualizer;

    @ViewInject(R.id.iv_download)
    private ImageView downloadImage;

    @ViewInject(R.id.tv_change_speed)
    private TextView changeSpeedText;

    private BookDownloadDialog resourceDialog;
    private SpeedDialog speedDialog;

    /**
     * Icons swapped onto the progress arc by the playback listener and resetMediaProgress: the
     * start icon whenever playback is idle, paused or finished, and the pause icon while playing.
     */
    private int startIcon = R.drawable.media_start_orange;
    private int pauseIcon = R.drawable.media_pause_orange;

    //当前的handler
    private Handler handler;

    // 刷新播放进度的线程
    private Thread playThread;

    private boolean playing = false;                        // 是否正在播放；控制播放线程的恢复与暂停
    /**
     * Page views keyed by adapter position. createPageView adds an entry and destroyItem removes
     * it, so only pages the pager currently holds are present; the Blank handler reads the next
     * page from here.
     */
    private HashMap<Integer, BookImageClickView> imageViews = new HashMap<Integer, BookImageClickView>();
    private AudioCallbacks mediaController;                    // 音频播放控制，根据场景变换监听

    private boolean cyclePanelShown = false;                // 点读-单/分页循环与连读状态;true:隐藏;false:显示
    private int startPageId = 0;                            // 开始页面ID

    // 加载数据的条件
    private int gradeId;                                    // 年级
    private int volume;                                     // 册次
    /**
     * Only a first value: initData overwrites it from the intent extra or the current book before
     * it is used anywhere.
     */
    private int bookType = App.getUserInfo().book_type;     // 书本类型
    private int exerciseType = 0;                           // 书本练习类型
    private String editionName = "";

    /**
     * Passed with business id 100007 to every BookDownloader call, so the same downloader instance
     * is addressed for start, refresh and checkVersion.
     */
    private int requestType = 2; //书本资源接口
    private ArrayList<BookPageEntity> pages;

    /**
     * Id of the page whose resources are being downloaded. It keys both DownloadManager and the
     * DownloadState lookup in the DownEvent handler, and it is reassigned when a download is
     * retried.
     */
    private int pageId;
    private DownloadProgressDialog downloadDialog;          // 资源下载进度条
    private boolean networkErrorShown;                      // 提示过网络错误，用户选择重新下载，不再显示
    private MessageDialog networkErrorDialog;               // 提示网络错误dialog
    private MessageDialog loadingDialog;                    // 提示加载资源dialog
    private VoiceRecordController recorder;                 // 语音录制控制
    private BookDownloadInfoEntity downloadInfo;            // 下载信息

    private RatingBar starsBar;
    private TextView resultText;
    private Dialog resultDialog;
    private Button commitButton;
    private ObjectAnimator hideAnimator;
    private ObjectAnimator showAnimator;
    /**
     * Last value returned by playNextRecitation; -1 means the exam has no further sentence, and
     * resetExam sets it back to 1.
     */
    private int scoreState = 1;
    /**
     * Highest pager position a non-member may open. It is set by computeMaxPageIndex and enforced
     * in onPageSelected and in the IntHolder and Blank handlers.
     */
    private int maxPageIndex;

    /**
     * Set once playNextRecitation reports no further sentence; submission waits until this is true
     * and every started recording has a result.
     */
    private boolean allScored;

    /**
     * Sentences for which recording began, in start order. buildLessonResults walks this set, so a
     * sentence that was started but never completed is still summed.
     */
    private Set<BookPageDataEntity> scoredEntities = new LinkedHashSet<>();
    /**
     * Sentences whose recording produced a score, or that the user skipped after a failure; its
     * size is compared with scoredEntities to detect the end of scoring.
     */
    private Set<BookPageDataEntity> completedEntities;
    private boolean guideDone = false;

    private boolean pageLoaded = false;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Registered before any loading starts, so download and page-state events posted during
        // initRecorder reach this activity; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);

        setContentView(R.layout.read_book_activity);
        PkPollingUtil.getInstance().setSuspended(true);
        // Field injection must run before initData, which touches the injected views right away.
        ViewUtils.inject(this);
        initData();
        initRecorder();
    }

    public static void start(Context mContext) {
        Intent intent = new Intent(mContext, ReadBookActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * Opens the reader on a given grade, volume and book type. A 0 or -1 in any of these is later
     * replaced by the current book's value.
     */
    public static void startWithIds(Context mContext, int gradeId, int volume, int booktype) {
        Intent intent = new Intent(mContext, ReadBookActivity.class);
        intent.putExtra(gradeIdKey, gradeId);
        intent.putExtra(volumeKey, volume);
        intent.putExtra(bookTypeKey, booktype);

        // Starting an activity from a context that is not an activity needs a new task; the check
        // also adds the flag for activities that do not extend BaseActivity.
        if (!(mContext instanceof BaseActivity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }

    public void initData() {
        // Created before the recorder exists, because saveScore and the failure dialog add to it
        // from recorder callbacks.
        completedEntities = Collections.synchronizedSet(new HashSet<>());
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
            }
        };

        // On screens 480 pixels tall or less, both right-hand panels get a 20dp top margin instead
        // of the layout's value.
        if (DensityUtil.getScreenHeight(this) <= 480) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) readPanel.getLayoutParams();
            lp.topMargin = DensityUtil.dip2px(this, 20);
            readPanel.setLayoutParams(lp);

            lp = (RelativeLayout.LayoutParams) recitationPanel.getLayoutParams();
            lp.topMargin = DensityUtil.dip2px(this, 20);
            recitationPanel.setLayoutParams(lp);
        }

        NewUserBookInfoEntity bookInfo = App.getBook(2);

        // The extras default to the current book; the checks below also treat an explicit 0 or -1
        // as missing. For example, startWithIds(ctx, 0, 2, 1) keeps volume 2 and book type 1 and
        // takes the grade from the book.
        gradeId = getIntent().getIntExtra(gradeIdKey, bookInfo.grade_id);
        volume = getIntent().getIntExtra(volumeKey, bookInfo.volume);
        bookType = getIntent().getIntExtra(bookTypeKey, bookInfo.book_type);

        if (gradeId == -1 || gradeId == 0) {
            gradeId = bookInfo.grade_id;
        }
        if (volume == -1 || volume == 0) {
            volume = bookInfo.volume;
        }
        if (bookType == -1 || bookType == 0) {
            bookType = bookInfo.book_type;
        }
        // Book label built from edition, grade and term names, used only as the edition field in
        // analytics events.
        editionName = bookInfo.edition_name + EducationDataUtil.getGradeName(gradeId) + EducationDataUtil.getTermName
                (volume);
        startPageId = getSavedReadPage(); // 默认从最后阅读页开始读，如无最后阅读记录，从第一页有点读内容的页开始读

        guideText.setVisibility(View.GONE);
        setupMediaProgress();
        hideRecorder();
        // Read mode must be set before the adapter is attached, because setPrimaryItem checks
        // readText's selection and the current region style.
        initReadMode();

        pagerAdapter = new BookPagerAdapter();
        viewPager.addOnPageChangeListener(this);
        viewPager.setAdapter(pagerAdapter);
        setClickListeners();

        // 点读播放条
        AudioCallbacks.PlaybackListener playbackListener = new AudioCallbacks.PlaybackListener() {
            @Override
            public void onPlayComplete() {// 播放完成
                // Clearing the flag ends the progress thread's loop after its current 100ms sleep.
                playing = false;
                // Only the whole-page playback style shows the progress arc, so other styles leave
                // it untouched. The tags set here drive onProgressClicked.
                if (ClickViewManager.getInstance().getRegionStyle() instanceof NormalRegionState) {
                    Logger.log("mediaPlayer", "finish");
                    mediaProgress.setTag("finished");
                    mediaProgress.setForegroundResource(startIcon);
                    mediaProgress.setStyle(-1);
                    mediaProgress.setProgress(0, false);
                }
            }

            @Override
            public void onPlayStart() {// 开始播放
                if (ClickViewManager.getInstance().getRegionStyle() instanceof NormalRegionState) {
                    Logger.log("mediaPlayer", "start");
                    mediaProgress.setTag("started");
                    mediaProgress.setForegroundResource(pauseIcon);
                    mediaProgress.setStyle(0);
                    playing = true;

                    // 刷新播放条的进度
                    playThread = new Thread() {

                        @Override
                        public void run() {
                            // Polls the shared player while the flag holds. For example, position
                            // 1500 with duration 6000 draws the arc at 0.25.
                            while (playing) {
                                if (mediaController.isPlaying()) {
                                    // A duration of -1 is skipped so no progress is drawn before
                                    // the length is known.
                                    if (mediaController.getDuration() != -1) {
                                        mediaProgress.setProgress(((float) mediaController.getCurrentPosition())
                                                        / ((float) mediaController.getDuration()),
                                                true);
                                    }
                                }
                                SystemClock.sleep(100);
                            }
                        }
                    };
                    playThread.start();
                }
            }

            @Override
            public void onPlayPause() {// 暂停播放
                if (ClickViewManager.getInstance().getRegionStyle() instanceof NormalRegionState) {
                    Logger.log("mediaPlayer", "pause");
                    mediaProgress.setTag("paused");
                    mediaProgress.setForegroundResource(startIcon);
                    mediaProgress.setStyle(1);
                }
            }

            @Override
            public void onPlayStop() {// 停止播放
                playing = false;
                if (ClickViewManager.getInstance().getRegionStyle() instanceof NormalRegionState) {
                    mediaProgress.setTag("stoped");
                    Logger.log("mediaPlayer", "stop");
                    mediaProgress.setForegroundResource(startIcon);
                    mediaProgress.setStyle(-1);
                    mediaProgress.setProgress(0, false);
                }
            }
        };
        // The shared player singleton serves every page view as well as the speed dialog, so
        // attaching this listener replaces any listener set before.
        mediaController = AudioPlayer.getInstance();
        mediaController.setPlaybackListener(playbackListener);
    }

    /**
     * 设置点击监听
     */
    private void setClickListeners() {
        // Every button routes to the single onClick below, which switches on the view id.
        backText.setOnClickListener(this);
        readText.setOnClickListener(this);
        changeBookText.setOnClickListener(this);
        translateText.setOnClickListener(this);
        cycleBookText.setOnClickListener(this);
        cyclePageText.setOnClickListener(this);
        directoryText.setOnClickListener(this);
        readAllText.setOnClickListener(this);
        recitationText.setOnClickListener(this);
        examText.setOnClickListener(this);
        retryText.setOnClickListener(this);
        mediaProgress.setOnClickListener(this);
        downloadImage.setOnClickListener(this);
        changeSpeedText.setOnClickListener(this);

    }

    /**
     * 初始化语音测试控制
     */
    public void initRecorder() {
        // The recorder shows its own result dialog; the dismissal of that dialog is the point
        // where the final submission is tried.
        recorder = new VoiceRecordController(this, recorderVisualizer);
        recorder.setResultDialogFlag(true); // 设置选择出结果的弹框
        recorder.setNormalBackground(R.drawable.recorder_green_normal); // 设置正常状态背景
        recorder.setPressedBackground(R.drawable.recorder_green_press); // 设置按压状态背景
        recorder.setListener(new VoiceRecordController.VoiceRecordListener() {
            @Override
            public void onBegin() {
                // Recording needs the current page's selected sentence, so without one the engine
                // is aborted and the user is told to retry.
                if (currentPage.getCurrentBoookEntity() == null) {
                    String content = getResources().getString(R
                            .string.record_fail_check_retry);
                    showToast(content);
                    // 没找到数据，取消引擎
                    recorder.abortRecording();
                }
            }

            @Override
            public void onHoldTimeout() {
            }

            @Override
            public void onDialogDismissed() {
                // The last sentence's result arrives before its dialog closes, so checking here
                // lets the final score show after the user dismisses it.
                submitIfAllScored();
            }

            @Override
            public void onRecordingStarted() { // 开始录音回调
                // Adds the sentence to scoredEntities when the engine actually starts, so the
                // pending-result count includes it.
                startRecording();
            }

            @Override
            public void onFinished(int audioSpanTime) { // 录音结束回调
                if (currentPage.getCurrentBoookEntity() != null) {
                    currentPage.getCurrentBoookEntity().audio_span_time = audioSpanTime;
                }
            }

            @Override
            public void onError(com.unisound.oraleval.IOralEvalSDK engineResult, com.unisound.oraleval.SDKError score,
                    com.unisound.oraleval.IOralEvalSDK.OfflineSDKError level, com.unisound.oraleval.IOralEvalSDK.EndReason error, Object tempParam, int
                    audioSpanTime) { // 引擎错误回调
                // Codes -1001 and -1002 lead to the permission dialog; any other coded error, or
                // an error with no code, goes to the retry-or-skip dialog.
                if (score != null) {
                    if (score.code != -1001 && score.code != -1002) {
                        onRecordError(tempParam);
                    } else { // 没有录音权限
                        CommonDialogs.createNoRecordPermissionDialog(ReadBookActivity.this);
                    }
                } else {
                    if (currentPage.getCurrentBoookEntity() != null) {
                        currentPage.getCurrentBoookEntity().audio_span_time = audioSpanTime;
                    }
                    onRecordError(tempParam);
                }
            }

            @Override
            public void onSuccess(String jsonResult, String path, com.unisound.oraleval.IOralEvalSDK.EndReason error, Object tempParam,
                    int audioSpanTime) {
                if (currentPage.getCurrentBoookEntity() != null) {
                    currentPage.getCurrentBoookEntity().audio_span_time = audioSpanTime;
                }
                // The score is stored before the next sentence is requested, so completedEntities
                // is already counted when updateScoringState checks whether results are still
                // pending.
                saveScore(jsonResult, path, tempParam);
                updateScoringState();
            }

        });

        // 没有版本信息时先下载资源，否则直接读取本地数据
        if (BookVersionDao.getInstance().findVersion(gradeId, volume, bookType, exerciseType, 100007) == null) {
            // Without a version record nothing is stored locally, so the first load shows the
            // progress dialog and waits for PageState events.
            guideDone = false;
            showLoadingDialog();
            BookDownloader.getInstance(gradeId, volume, bookType, exerciseType, 100007, requestType).start();
        } else {
            // With a version record, the stored pages are shown at once; a cached downloader is
            // also started again.
            if (BookDownloader.isCached(gradeId, volume, bookType, exerciseType, 100007, requestType)) {
                BookDownloader.getInstance(gradeId, volume, bookType, exerciseType, 100007, requestType).start();
            }
            // An empty page list ends the activity with a toast, because the pager has nothing to
            // show.
            pages = (ArrayList<BookPageEntity>) BookPageDao.getInstance().findPagesWithData(gradeId, volume,
                    bookType, exerciseType, 100007);
            if (pages == null || pages.size() == 0) {
                showToast("没有资源信息！课程暂未开放哦！");
                finish();
                return;
            }

            refreshPages();
        }


        // Must run before the icon check below, since setDownloadIconVisible reads downloadInfo's
        // flags.
        loadDownloadInfo();

        // The download icon is offered only in the plain click and bilingual styles.
        if (ClickViewManager.getInstance().getRegionStyle() instanceof CommonRegionStyle || ClickViewManager
                .getInstance().getRegionStyle() instanceof CommonRegionState) {
            setDownloadIconVisible(true);
        } else {
            setDownloadIconVisible(false);
        }

        // The speed dialog drives the same player the pages use.
        speedDialog = SpeedDialog.newInstance();
        speedDialog.setListener(mediaController);
    }

    /**
     * Stores the engine result on the sentence and averages its line scores as a 0–100 value.
     */
    private void saveScore(String jsonResult, String path, Object tempParam) {
        PCResult result = new PCResult();
        try {
            // If parsing throws, the empty result stays in place, and the null checks below leave
            // the score at 0.
            result = Response.getGson().fromJson(jsonResult, PCResult.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        BookPageDataEntity entity = (BookPageDataEntity) tempParam;
        entity.last_result_json = jsonResult;
        entity.last_audio_path = path;
        entity.last_audio_score = 0;
        if (result != null && result.lines != null && result.lines.size() > 0) {
            for (int index = 0; index < result.lines.size(); ++index) {
                entity.last_audio_score = (int) (entity.last_audio_score + result.lines.get(index).score * 100.0);
            }
            entity.last_audio_score /= result.lines.size();
        }
        // Marks the sentence as having a result; submitIfAllScored compares this count with the
        // number of started recordings.
        completedEntities.add(entity);

        // The integer score is divided by 100 in integer arithmetic before it is shown.
        recorder.showScore(entity.last_audio_score / 100);
    }

    /**
     * Both conditions are needed: the recitation must have run out of sentences, and every started
     * recording must have a result. For example, with 4 started and 3 completed, nothing happens
     * until the fourth result or skip.
     */
    private void submitIfAllScored() {
        if (allScored && completedEntities.size() == scoredEntities.size()) {
            // Clears the recordings folder before building results, although the entities keep
            // their saved audio paths.
            FileUtils.deleteDirectory(AppConfig.getRecordDir());
            hideLoading();
            showResult(this.buildLessonResults());
        }
    }

    private void onRecordError(Object tempParam) {
        showRecordFailDialog(tempParam);
    }

    /**
     * 录音失败时提示重试或跳过当前句子
     */
    private void showRecordFailDialog(Object tempParam) {
        // Retry only closes the dialog, so the sentence stays in scoredEntities without a result
        // until it is recorded again. Continue stores an empty result scored 0 and counts it as
        // completed.
        MessageDialog dialog = new MessageDialog(this);
        dialog.setMessage("录音失败，是否重试？");
        dialog.setBackCancelable(false);
        dialog.setPositiveButton("重试", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dialog.dismissDialog();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dialog.setNegativeButton("继续", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The skipped sentence advances the exam like a success, and the submission check
                // runs in case it was the last pending one.
                BookPageDataEntity entity = (BookPageDataEntity) tempParam;
                entity.last_result_json = "";
                entity.last_audio_path = "";
                entity.last_audio_score = 0;
                completedEntities.add(entity);
                updateScoringState();
                submitIfAllScored();
                dialog.dismissDialog();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dialog.showDialog();
    }

    private void updateScoringState() {
        // Moves the page on to its next recitation sentence; -1 means none is left.
        scoreState = currentPage.playNextRecitation();
        if (scoreState == -1) {
            allScored = true;

            recorderVisualizer.setVisibility(View.GONE);
            guideText.setVisibility(View.GONE);

            // Some recordings are still waiting for the engine's score, so a scoring message stays
            // up until submitIfAllScored hides it.
            if (scoredEntities.size() > completedEntities.size()) {
                showLoadingMessage("正在打分");
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Puts the recorder back to its idle state whenever the activity leaves the screen.
        recorder.resetState();
    }

    private void loadDownloadInfo() {
        // Without a stored record, a new entity carrying this book's keys is used, so its download
        // and update flags keep the entity's defaults.
        downloadInfo = BookDownloadInfoDao.getInstance().findDownloadInfo(gradeId, volume, bookType, exerciseType,
                100007);
        if (downloadInfo == null) {
            downloadInfo = new BookDownloadInfoEntity();
            downloadInfo.grade_id = gradeId;
            downloadInfo.volume = volume;
            downloadInfo.book_type = bookType;
            downloadInfo.exercise_type = exerciseType;
            downloadInfo.business_id = 100007;
        }
    }

    /**
     * 显示下载资源的加载框
     */
    public void showLoadingDialog() {
        // Created lazily because dismissLoadingDialog drops the instance; a new dialog starts
        // again at 0%.
        if (loadingDialog == null) {
            createLoadingDialog();
        }
        loadingDialog.showDialog();
    }

    private void createLoadingDialog() {
        loadingDialog = new MessageDialog(this);
        loadingDialog.setBackCancelable(false);
        loadingDialog.setPositiveButton("知道了", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismissLoadingDialog();
                // While guideDone is false, acknowledging the dialog swaps it for the base
                // activity's loading overlay, which the PageState handler hides later.
                if (!guideDone) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showLoading();
                        }
                    });
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Starts at 0%; updateLoadingProgress rewrites the same message with each LOADING event's
        // value.
        loadingDialog.setMessage(Html.fromHtml("第一次加载比较慢哦, 耐心等待一下<br/>已经加载了<font color='#FF6C00'>" + 0 + "%</font>的数据"));
    }

    /**
     * 取消显示下载资源的加载框
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null) {
            // The field is cleared so that later progress events are ignored and the next
            // showLoadingDialog builds a fresh dialog.
            loadingDialog.dismissDialog();
            loadingDialog = null;
        }
    }

    /**
     * 更新下载资源的加载框
     */
    private void updateLoadingProgress(int progress) {
        if (loadingDialog != null) {
            Spanned content = Html.fromHtml("第一次加载比较慢哦, 耐心等待一下<br/>已经加载了<font color='#FF6C00'>" + progress + "%</font>的数据");

            loadingDialog.setMessage(content);
        }
    }

    /**
     * 决定初始进入时显示的页
     */
    private void findStartPageId() {
        // 仅在startPageId=0的情况下查找
        if (startPageId != 0) {
            // A page id saved from an earlier visit wins; 0 means nothing was saved.
            return;
        }

        // Picks the first page with at least one click region, so leading pages without regions,
        // such as covers, are skipped. If none has regions the id stays 0 and refreshPages moves
        // nowhere.
        for (BookPageEntity en : pages) {
            if (en.click_data == null || en.click_data.size() == 0) {
                continue;
            }

            startPageId = en.id;
            break;
        }
    }

    private void initReadMode() {
        // Starts in plain click mode. The cycle panel's hidden state is forced to true so the next
        // setCyclePanelVisible(true) slides it in.
        ClickViewManager.getInstance().setRegionStyle(CommonRegionStyle.getInstance());
        cyclePageText.setSelected(true);
        setCyclePanelVisible(false);
        cyclePanelShown = true;
        readText.setSelected(true);
        showPanel(readPanel);
        recitationPanel.setVisibility(View.GONE);
    }

    private void hideRecorder() {
        recorderVisualizer.setVisibility(View.GONE);
    }

    private void createResultDialog() {
        // The restart and close buttons reuse the activity's onClick. The commit button is kept
        // only so showResult can hide it.
        resultDialog = new Dialog(this, R.style.TalkPauseDialog);
        resultDialog.setContentView(R.layout.read_exam_result_dialog);
        resultDialog.setCanceledOnTouchOutside(false);
        resultDialog.setCancelable(false);

        commitButton = resultDialog.findViewById(R.id.bt_commit);
        Button restartButton = resultDialog.findViewById(R.id.bt_restart);
        ImageView closeButton = resultDialog.findViewById(R.id.iv_close);
        resultText = resultDialog.findViewById(R.id.tv_exam_result);
        starsBar = resultDialog.findViewById(R.id.rb_exam_stars);

        restartButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    /**
     * 设置播放条
     */
    private void setupMediaProgress() {
        // Style -1 is the idle style the playback listener also uses on stop and completion. The
        // arc stays hidden until whole-page playback selects it.
        mediaProgress.setStyle(-1);
        mediaProgress.setProgressColor(getResources().getColor(R.color.common_txt_orange));
        mediaProgress.setIntervalDP(3);
        mediaProgress.setLineWidthDP(2);
        mediaProgress.setForegroundResource(startIcon);
        mediaProgress.setVisibility(View.GONE);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Every case only changes button selection or visibility and then calls refreshMode, which
        // turns the selection into a region style.
        switch (v.getId()) {
            case R.id.tv_back:              // 返回主界面
                finish();
                break;
            case R.id.tv_directory:         // 目录
                // The directory opens at the current pager position; picking an entry comes back
                // as an IntHolder event.
                ContentTreeDialog
                        .newInstance(gradeId, volume, bookType, exerciseType)
                        .showAtPosition(getSupportFragmentManager(), viewPager.getCurrentItem());
                break;
            case R.id.tv_read:              // 点读模式
                showReadMode(v);
                break;
            case R.id.tv_cycle_book:        // 连读模式
                // Whole-book and single-page looping are exclusive, so selecting one clears the
                // other; tapping the selected one just reapplies the mode.
                if (!v.isSelected()) {
                    if (cyclePageText.isSelected()) {
                        cyclePageText.setSelected(false);
                    }
                    cycleBookText.setSelected(true);
                }
                refreshMode();
                break;
            case R.id.tv_cycle_page:        // 循环模式
                if (!v.isSelected()) {
                    if (cycleBookText.isSelected()) {
                        cycleBookText.setSelected(false);
                    }
                    cyclePageText.setSelected(true);
                }
                refreshMode();
                break;
            case R.id.tv_recitation:        // 背诵模式
                showRecitationMode(v);
                break;
            // Restart rebuilds the exam on the same page; resetExam already calls refreshMode,
            // which runs again here.
            case R.id.bt_restart:
                resultDialog.dismiss();
                resetExam();
                refreshMode();
                break;
            case R.id.iv_close:
                // Closing the result leaves exam mode, restoring the exam label and the navigation
                // buttons hidden while the exam ran.
                resultDialog.dismiss();
                retryText.setVisibility(View.GONE);
                examText.setText("考一考");
                examText.setSelected(false);
                setNavVisibility(View.VISIBLE);
                refreshMode();
                break;
            case R.id.tv_right_retry:
                // Retry only means something during an exam, so it is ignored otherwise.
                if (examText.isSelected()) {
                    resetExam();
                }
                break;
            case R.id.tv_right_exam:
                onExamClicked();
                break;
            case R.id.tv_right_read_all:
                onReadAllClicked();
                break;
            case R.id.tv_right_translate:
                GuideHelper.showTranslateGuide(this, (ViewGroup) getWindow().getDecorView());
                // Bilingual display is a toggle; in whole-page playback the same flag also turns
                // on automatic moving to the next page.
                translateText.setSelected(!translateText.isSelected());
                refreshMode();
                break;
            case R.id.pb_media_progress:
                onProgressClicked();
                break;
            case R.id.iv_download:
                // Any previous dialog is unregistered before a new one is made, so only one dialog
                // listens for download events.
                if (resourceDialog != null) {
                    resourceDialog.unregisterAndClear();
                    resourceDialog = null;
                }
                resourceDialog = BookDownloadDialog.newInstance(gradeId, volume, bookType,
                        exerciseType, downloadInfo.if_download == 1 ? true : false);
                resourceDialog.show(this);
                break;
            case R.id.tv_change_speed:
                speedDialog.show(this);
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onExamClicked() {
        // Pages tagged init have their resources loaded and their view set up; before that the
        // exam button does nothing.
        boolean init = currentPage.getTag() != null && currentPage.getTag().equals("init");
        if (!init) {
            return;
        }

        // An exam needs click regions on the current page and at least one lesson region in the
        // page view.
        boolean hasData = hasClickData() && currentPage.hasLessonRegion();
        if (!hasData) {
            DensityUtil.showToast(this, "本页没有背诵的课文哦！");
            return;
        }

        // Entering the exam applies the exam style first and then resets scoring; resetExam calls
        // refreshMode again.
        examText.setSelected(!examText.isSelected());
        if (examText.isSelected()) {
            refreshMode();
            resetExam();
            examText.setText("退出");
            // 考一考时隐藏返回、目录和点读按钮
            setNavVisibility(View.GONE);
        } else {
            guideText.setVisibility(View.GONE);
            recorderVisualizer.setVisibility(View.GONE);
            retryText.setVisibility(View.GONE);
            examText.setText("考一考");
            setNavVisibility(View.VISIBLE);
            refreshMode();
        }
    }

    private void onReadAllClicked() {
        GuideHelper.showReadAllGuide(this, (ViewGroup) getWindow().getDecorView());
        // The arc is reset before the toggle so a new session starts with no play state; a tap on
        // it then begins from the first region.
        resetMediaProgress();
        if (currentPage != null && currentPage.getTag() != null && currentPage.getTag().equals("init")) {
            readAllText.setSelected(!readAllText.isSelected());
            if (readAllText.isSelected()) {
                readAllText.setText("退出\n播放");
            } else {
                readAllText.setText("全文\n朗读");
            }
            refreshMode();
        }
    }

    private void showRecitationMode(View v) {
        // Tapping the already selected mode button does nothing.
        if (!v.isSelected()) {
            readText.setSelected(false);
            recitationText.setSelected(true);
            retryText.setVisibility(View.GONE);
            guideText.setVisibility(View.GONE);
            recorderVisualizer.setVisibility(View.GONE);
            changeSpeedText.setVisibility(View.GONE);
            hidePanel(readPanel);
            showPanel(recitationPanel);
            recitationPanel.setVisibility(View.VISIBLE);
            examText.setSelected(false);
            refreshMode();
        }
    }

    private void showReadMode(View v) {
        // The read panel slides back only if the current page has click data. The recitation panel
        // is also set to GONE directly, which skips its slide-out.
        if (!v.isSelected()) {
            recitationText.setSelected(false);
            readText.setSelected(true);
            if (hasClickData()) {
                showPanel(readPanel);
                hidePanel(recitationPanel);
            }
            guideText.setVisibility(View.GONE);
            recorderVisualizer.setVisibility(View.GONE);
            recitationPanel.setVisibility(View.GONE);
            changeSpeedText.setVisibility(View.VISIBLE);
            refreshMode();
        }
    }

    private void setDownloadIconVisible(boolean visible) {
        // The icon shows only when asked and the book is either not downloaded or not up to date;
        // download takes precedence. For example, if_download 1 with if_update 0 shows the update
        // icon.
        if (visible && (downloadInfo.if_download == 0 || downloadInfo.if_update == 0)) {
            if (downloadInfo.if_download == 0) {
                downloadImage.setImageResource(R.drawable.read_book_download_selector);
            } else {
                downloadImage.setImageResource(R.drawable.read_book_update_selector);
            }
            downloadImage.setVisibility(View.VISIBLE);
        } else {
            downloadImage.setVisibility(View.GONE);
        }
    }

    /**
     * Hides or shows back, directory and read together; the exam hides them so the user cannot
     * leave or switch modes mid-exam.
     */
    private void setNavVisibility(int status) {
        backText.setVisibility(status);
        directoryText.setVisibility(status);
        readText.setVisibility(status);
    }

    private boolean hasClickData() {
        // True only when pages is non-empty and the current page has at least one click region; it
        // indexes pages by the pager's current position.
        return !(pages.size() <= 0 || pages.get(viewPager.getCurrentItem()).click_data == null || pages.get(viewPager
                .getCurrentItem()).click_data.size() == 0);
    }

    private void startRecording() {
        // Added before the engine starts, so a failed recording still counts as started; the
        // failure dialog's Continue is what completes it.
        BookPageDataEntity currentEntity = currentPage.getCurrentBoookEntity();
        scoredEntities.add(currentEntity);
        // The sentence entity is handed to the engine as its tag and comes back as tempParam in
        // the success and error callbacks.
        recorder.startRecording(currentEntity, currentEntity.english_text, "", ScoreAdjust.getOralTestRatio());
    }

    /**
     * 点读考一考命题
     */
    private void resetExam() {
        // Both sets and the flag are cleared together so no earlier attempt's sentences mix with
        // the new run.
        FileUtils.deleteDirectory(AppConfig.getRecordDir());
        retryText.setVisibility(View.VISIBLE);
        guideText.setVisibility(View.VISIBLE);
        recorderVisualizer.setVisibility(View.VISIBLE);
        completedEntities.clear();
        scoredEntities.clear();
        allScored = false;
        scoreState = 1;
        // Setting the style again lets the page restart its exam flow before the guide overlay is
        // shown.
        refreshMode();

        GuideHelper.showGuide(this, (ViewGroup) getWindow().getDecorView(), "READ_BOOK_GUIDE");
    }

    private void refreshMode() {
        // Read mode picks between whole-page playback, bilingual and plain click styles;
        // recitation mode picks between exam and practice styles. Page swiping is turned off only
        // during an exam.
        if (readText.isSelected()) { // 点读
            viewPager.pagingEnabled = true;
            if (readAllText.isSelected()) {                             // 全文朗读
                setDownloadIconVisible(false);
                setCyclePanelVisible(true);
                NormalRegionState state = new NormalRegionState();
                if (hasClickData()) {
                    mediaProgress.setVisibility(View.VISIBLE);
                }
                // Single-page looping replays this page's regions; otherwise playback moves on.
                state.setLoopRegions(cyclePageText.isSelected());       // 是否单页循环
                state.setAutoNext(translateText.isSelected());
                ClickViewManager.getInstance().setRegionStyle(state);
            } else if (translateText.isSelected()) {                    // 双语对照
                mediaProgress.setVisibility(View.GONE);
                setCyclePanelVisible(false);
                setDownloadIconVisible(true);
                ClickViewManager.getInstance().setRegionStyle(CommonRegionState.getInstance());
            } else {                                                    // 普通点读
                setDownloadIconVisible(true);
                setCyclePanelVisible(false);
                mediaProgress.setVisibility(View.GONE);
                ClickViewManager.getInstance().setRegionStyle(CommonRegionStyle.getInstance());
            }
        } else if (recitationText.isSelected()) { // 点练
            mediaProgress.setVisibility(View.GONE);
            setDownloadIconVisible(false);
            if (examText.isSelected()) {                                // 考一考
                // Swiping is blocked so the recorded sentences all come from one page.
                viewPager.pagingEnabled = false;
                ClickViewManager.getInstance().setRegionStyle(ExamRegionStyle.getInstance());
            } else { // 打分片段点击
                viewPager.pagingEnabled = true;
                ClickViewManager.getInstance().setRegionStyle(RecitationRegionState.getInstance());
            }
        }
    }

    private void onProgressClicked() {
        // A null tag means no playback since the last reset, so a tap starts reading from the
        // first region. Finished and stopped tags fall through and do nothing.
        if (mediaProgress.getTag() != null) {
            if (mediaProgress.getTag().equals("started")) {
                mediaController.pause();
            } else if (mediaProgress.getTag().equals("paused")) {
                mediaController.resume();
            }
        } else {   // 直接点击，则从第一个区域开始朗读
            currentPage.showRegion(currentPage.getFristRegion());
        }
    }

    private void setCyclePanelVisible(boolean visible) {
        // cyclePanelShown is true while the panel is hidden, so repeated calls with the same value
        // never restart the slide animation.
        if (visible && cyclePanelShown) {
            showPanel(cyclesPanel);
            cyclePanelShown = false;
        } else if (!visible && !cyclePanelShown) {
            hidePanel(cyclesPanel);
            cyclePanelShown = true;
        }
    }

    /**
     * 重置播放条控制
     */
    private void resetMediaProgress() {
        // Clearing the tag makes the next arc tap start from the first region instead of pausing
        // or resuming.
        mediaProgress.setTag(null);
        mediaProgress.setStyle(-1);
        mediaProgress.setForegroundResource(startIcon);
        mediaProgress.setProgress(0, false);
    }

    /**
     * 向右滑出并隐藏面板
     *
     * @param panel
     */
    private void hidePanel(final View panel) {
        // Slides the panel 60dp to the right over 300ms and only then makes it invisible; a panel
        // that is not visible is left as is.
        if (panel.getVisibility() == View.VISIBLE) {
            hideAnimator = ObjectAnimator.ofFloat(panel, "translationX", new float[]{0.0F, DensityUtil.dip2px(this, 60.0F)});
            hideAnimator.setDuration(300);
            hideAnimator.addListener(new com.nineoldandroids.animation.Animator.AnimatorListener() {

                @Override
                public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {
                }

                @Override
                public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {
                }

                @Override
                public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
                    panel.setVisibility(View.INVISIBLE);
                    hideAnimator = null;
                }

                @Override
                public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {

                }
            });
            hideAnimator.start();
        }
    }

    private void showPanel(final View panel) {
        // Ending a running hide first makes its end listener run now; otherwise it could hide the
        // panel after this slide-in had finished.
        if (hideAnimator != null) {
            hideAnimator.end();
        }
        if (panel.getVisibility() == View.GONE || panel.getVisibility() == View.INVISIBLE) {
            showAnimator = ObjectAnimator.ofFloat(panel, "translationX", new float[]{DensityUtil.dip2px(this, 60.0F), 0.0F});
            showAnimator.setDuration(300);
            showAnimator.addListener(new com.nineoldandroids.animation.Animator.AnimatorListener() {

                @Override
                public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {
                }

                @Override
                public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {
                }

                @Override
                public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
                    panel.setVisibility(View.VISIBLE);
                    showAnimator = null;
                }

                @Override
                public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
                    // Made visible when the slide begins, since GONE or INVISIBLE panels would not
                    // draw the animation.
                    panel.setVisibility(View.VISIBLE);
                }
            });
            showAnimator.start();
        }
    }

    @Override
    public void onPause() {
        // With no pages there is nothing to save or stop.
        if (pages == null || pages.size() == 0) {
            super.onPause();
            return;
        }
        // Remembers the current page so the next visit to this book starts there via
        // getSavedReadPage.
        this.saveReadPage(pages.get(viewPager.getCurrentItem()).id);

        // During an exam the playback and page state are kept; in other modes audio stops and the
        // page's regions reset.
        if (!(ClickViewManager.getInstance().getRegionStyle() instanceof ExamRegionStyle)) {
            mediaController.stop();
            if (currentPage != null) {
                currentPage.reset();
            }
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Releases the shared views and player and resumes the polling suspended in onCreate. The
        // handler is cleared to drop any queued messages.
        ClickViewManager.getInstance().clearViews();
        mediaController.stop();
        mediaController.release();
        PkPollingUtil.getInstance().setSuspended(false);

        if (currentPage != null) {
            currentPage.reset();
        }

        if (recorder != null) {
            recorder.release();
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private BookImageClickView currentPage;

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        // Non-members are sent back to the last free page and shown the membership dialog.
        if (position > maxPageIndex && !MemberUtil.hasActiveVipMember()) {
            viewPager.setCurrentItem(maxPageIndex);
            CommonDialogs.createMemberDialog(this, false,
                    null, App.isRenJiao() ? "人教书本" : "点读");
        }
    }

    public void setCurrentPage(int position) {
        // Jumps without animation.
        viewPager.setCurrentItem(position, false);
    }

    /**
     * 加载点读对应资源(图片加语音)
     */
    private void loadPageResources(final BookImageClickView clickView, final int position) {

        // An empty list means the image and all audio are already local, so the view is set up at
        // once; otherwise setup waits for the DownEvent SUCCESS path.
        ArrayList<ResourceFileEn> resources = getPageResources(position);
        if (resources.size() == 0) {
            // 资源全部下载
            // 初始化页面
            initPageView(clickView, position);
        } else {
            showDownloadDialog();                                       // 显示下载进度条
            // DownloadManager is keyed by this page id. The DownEvent handler looks up progress
            // with the same pageId, so it must be set before start.
            pageId = pages.get(position).id;
            DownloadManager.getInstance(pageId).start(resources, this); // 下载
        }
    }

    private void showDownloadDialog() {
        if (downloadDialog != null) {
            downloadDialog.dismiss();
        }
        // Any old dialog is dismissed first, so only one progress dialog is shown. Swiping stays
        // off until dismissDownloadDialog.
        downloadDialog = DownloadProgressDialog.newInstance();
        viewPager.setPagingScroll(false);
        downloadDialog.show(this);
        downloadDialog.setKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back pauses this page's download and closes the reader, rather than leaving a
                // half-loaded page.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    DownloadManager.getInstance(pageId).pause();
                    finish();
                    return true;
                }
                return false;
            }
        });
    }

    private void dismissDownloadDialog() {
        // Turns swiping back on only if a dialog was shown, since that is the only place it was
        // turned off.
        if (downloadDialog != null) {
            downloadDialog.dismiss();
            viewPager.setPagingScroll(true);
        }
    }

    /**
     * <b>功能描述：</b>
     * <p/>
     * 1.设置点读页面到点读视图
     * 2.设置音源控制器,所有的声音都由这个控制器控制
     * 3.给点读视图打上init标签,避免重复初始化
     *
     * @param clickView
     * @param position
     */
    private void initPageView(BookImageClickView clickView, int position) {
        // The init tag guards against setting up a view twice, because both createPageView and the
        // download success path call this.
        if (clickView.getTag() == null) {
            clickView.setBookPage(pages.get(position));                  // 点读页资源
            clickView.setMediaPlayerController(mediaController);        // 设置播放控制
            clickView.setTag("init");
            // 各个页面都会添加对象
            ClickViewManager.getInstance().addView(clickView);
        }

        if (!pageLoaded) {
            pageLoaded = true;
        }
    }

    /**
     * 获取当前页面需要下载的图片和音频文件列表
     *
     * @param position
     * @return
     */
    private ArrayList<ResourceFileEn> getPageResources(int position) {
        // Returns records for the page image (type 1) and click-region audio (type 2) whose local
        // files are missing; records the resource table lacks are left out.
        ArrayList<ResourceFileEn> list = new ArrayList<>();
        BookPageEntity page = pages.get(position);
        File image = new File(AppConfig.getImagePath(page.image));
        if (!image.exists()) {
            // 如果图片未下载
            ResourceFileEn bgFileEn = ResourceFileDao.getInstance().findResource(page.image, 1);// 查询背景图片
            if (bgFileEn != null) {
                list.add(bgFileEn);
            }
        }
        // 点击区域列表
        List<BookPageDataEntity> datas = page.click_data;

        ArrayList<Long> idArray = new ArrayList<Long>();
        // click_data may be null; the loop condition then skips all audio.
        for (int i = 0; datas != null && i < datas.size(); i++) {

            BookPageDataEntity data = datas.get(i);

            File file = new File(AppConfig.getAudioPath(data.audio_id));
            if (!file.exists()) {
                // 如果音频没有下载
                idArray.add(data.audio_id);
            }
        }
        // 如果有音频未下载
        if (idArray.size() != 0) {
            // Missing audio is looked up in one batch query.
            ArrayList<ResourceFileEn> audioList = ResourceFileDao.getInstance().findResourcesByIds(idArray, 2);
            if (audioList != null) {
                list.addAll(audioList);
            }
        }

        return list;
    }

    /**
     * 显示练习的结果
     *
     * @param results
     */
    private void showResult(SparseArray<LessonResultEntity> results) {
        // Sums the per-lesson averages and scales by the lesson count. For example, lessons at 85
        // and 75 give 160 / (2 × 100) = 0.8 for the star level.
        int final_score = 0;
        for (int index = 0; index < results.size(); ++index) {
            LessonResultEntity result = results.get(results.keyAt(index));
            final_score += result.last_score;
        }
        int star = ScoreAdjust.levelFor(final_score / (results.size() * 100.0F), ScoreAdjust.ScoreModule.Recite);

        if (resultDialog == null) {
            createResultDialog();
        }
        resultDialog.show();
        starsBar.setRating(star);
        // Any level of one star or more counts as passing.
        if (star >= 1) {
            resultText.setText("合格");
        } else {
            resultText.setText("不合格");
        }
        // Submission already happened inside buildLessonResults, so the commit button is hidden.
        commitButton.setVisibility(View.GONE);
    }

    /**
     * 按课文汇总成绩并提交
     */
    private SparseArray<LessonResultEntity> buildLessonResults() {
        // Groups recorded sentences by lesson, joining their results, audio paths and durations
        // with a ￥ separator, and sends one request per lesson while building.
        SparseArray<LessonResultEntity> results = new SparseArray<>();
        for (BookPageDataEntity en : scoredEntities) {
            int lessonId = en.lesson_id;
            LessonResultEntity lesson = results.get(lessonId);
            if (lesson == null) {
                lesson = new LessonResultEntity();
                lesson.lesson_id = lessonId;

                lesson.last_score_jsons = "";
                lesson.last_score_urls = "";
                lesson.audio_span_times = "";
                lesson.last_score = 0;

                results.put(lessonId, lesson);
            }
            // Each value ends with the separator, and the trailing one is cut off after the loop.
            lesson.last_score_jsons += en.last_result_json + "￥";
            lesson.last_score_urls += en.last_audio_path + "￥";
            lesson.audio_span_times += en.audio_span_time + "￥";
            lesson.last_score += en.last_audio_score;
        }
        for (int index = 0; index < results.size(); ++index) {
            LessonResultEntity result = results.get(results.keyAt(index));
            // Lessons with id 0 are still returned for display, but they are not trimmed, averaged
            // or submitted.
            if (result == null || result.lesson_id == 0) {
                continue;
            }
            result.audio_span_times = result.audio_span_times.substring
                    (0, result.audio_span_times.length() - 1);
            result.last_score_jsons = result.last_score_jsons.substring
                    (0, result.last_score_jsons.length() - 1);
            result.last_score_urls = result.last_score_urls.substring
                    (0, result.last_score_urls.length() - 1);
            // Averages by the number of joined durations. For example, two sentences scoring 80
            // and 90 give 170 / 2 = 85 and a star level for 0.85.
            result.last_score /= result.audio_span_times.split("￥").length;
            // 分数校正
            result.star = ScoreAdjust.levelFor(result.last_score / 100.0F,
                    ScoreAdjust.ScoreModule.Recite);
            // Request 490 carries the lesson result and the oral test ratio as a whole percent;
            // its failures are only logged in onFailure.
            Request request = RequestFactory.create(490, result,
                    SentenceBatchType.Recite, (int) (ScoreAdjust.getOralTestRatio() * 100.0F));
            executeRequest(request, this);
        }
        return results;
    }

    /**
     * 响应请求
     */
    @Override
    public void onSuccess(Request requestData, Response response) {
        // Any failure shows the server's message when there is one and clears both loading
        // indicators.
        if (response == null || !response.isSuccess()) {       // 处理失败请求
            if (response != null) {
                showToast(response.getMessage());
            }
            hideLoading();
            dismissLoadingDialog();
            return;
        }

        // A successful request 491 closes the reader.
        if (requestData.getRequestCode() == 491) {
            dismissDownloadDialog();
            finish();
        }
    }

    /**
     * 提示用户更新点读资源
     */
    private void showUpdateDialog() {
        MessageDialog dialog = new MessageDialog(this);
        dialog.setMessage("检测到书本资源有更新，是否更新？");
        dialog.setOutsideCancelable(false);
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dialog.dismissDialog();
                showLoading();

                // Confirming re-fetches the book; the outcome comes back as PageState events that
                // clear the loading overlay.
                BookDownloader.getInstance(gradeId, volume, bookType, exerciseType, 100007,
                        requestType)
                        .refresh();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dialog.dismissDialog();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dialog.showDialog();
    }

    @Override
    public void onFailure(Request requestData, String error) {
        // A failed score submission does not interrupt the user.
        if (requestData.getRequestCode() == 490) {
            Logger.log("msg", error);
            return;
        }

        hideLoading();
        showToast(error);
        dismissLoadingDialog();

        // 查询失败，尝试从本地缓存中查找资源
        if (requestData.getRequestCode() == 485) {
            // When request 485 fails but a version record exists, the stored pages are shown
            // instead of the error dialog.
            if (BookVersionDao.getInstance().findVersion(gradeId, volume, bookType, exerciseType, 100007) != null) {
                pages = (ArrayList<BookPageEntity>) BookPageDao.getInstance().findPagesWithData(gradeId, volume,
                        bookType, exerciseType, 100007);
                refreshPages();
                return;
            }
        }

        showRequestErrorDialog();
    }

    /**
     * 显示请求错误Dialog,用户选择取消则直接退出页面
     */
    private void showRequestErrorDialog() {
        // Retry asks the downloader to check the version again; Cancel closes the reader.
        MessageDialog dialog = new MessageDialog(this);
        dialog.setMessage("请求数据失败，是否重试？");
        dialog.setBackCancelable(false);
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dialog.dismissDialog();
                // Results arrive through PageState events, not a return value.
                BookDownloader.getInstance(gradeId, volume, bookType, exerciseType, 100007,
                        requestType).checkVersion();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dialog.showDialog();
    }

    /**
     * 下载结果回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownEvent downEvent) {
        // SUCCESS events may concern a whole-book download, so that check runs first; the per-page
        // state for pageId is then read from DownloadState whatever event arrived.
        if (downEvent.state == DownEvent.EventType.SUCCESS) {
            handleDownloadEvent(downEvent);
        }
        // The page's state is looked up by pageId, so a stale pageId would show another page's
        // progress.
        DownloadState state = DownloadState.getById((long) pageId);
        if (state != null && state.getState().equals(DownEvent.EventType.LOADING)) {
            downloadDialog.setProgress(state.getProgress());
        } else if (state != null && state.getState().equals(DownEvent.EventType.FAILURE)) {
            dismissDownloadDialog();
            // Only one network error dialog at a time; either button clears the flag so a later
            // failure can show it again.
            if (!networkErrorShown) {
                networkErrorDialog = new MessageDialog(this);
                networkErrorDialog.setOutsideCancelable(false);
                networkErrorDialog.setMessage("您的网络可能不稳定，资源下载失败。请尝试使用数据流量或者另一个运营商的网络重新下载");
                networkErrorDialog.setPositiveButton("重试", new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        networkErrorDialog.dismissDialog();
                        networkErrorShown = false;
                        showDownloadDialog();
                        // The retry resumes the download for the page now showing, which may
                        // differ from the page that failed.
                        pageId = pages.get(viewPager.getCurrentItem()).id;
                        DownloadManager.getInstance(pageId).resume();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                networkErrorDialog.setNegativeButton("取消", new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        networkErrorDialog.dismissDialog();
                        networkErrorShown = false;
                        finish();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                networkErrorDialog.showDialog();
                networkErrorShown = true;
            }
        } else if (state != null && state.getState().equals(DownEvent.EventType.PAUSE)) {
            // 暂停状态无需处理
        } else if (state != null && state.getState().equals(DownEvent.EventType.SUCCESS)) {
            // The page's state is removed after setup, so later events for this id find nothing
            // and change nothing.
            downloadDialog.setProgress(100);
            dismissDownloadDialog();
            // Sets up the page now current, which is assumed to be the page that was downloading,
            // because swiping was blocked.
            initPageView(currentPage, viewPager.getCurrentItem());
            DownloadState.removeById(pageId);
        }
    }

    private void handleDownloadEvent(DownEvent downEvent) {
        // 需要同时处理手动更新和自动更新
        DownloadState bookState = DownloadState.getById(DownloadKeys.buildKey(gradeId, volume, 1));
        // A book-level key with 1 and a key with the user's exercise type are both checked, so
        // either kind of download completing updates the icon.
        DownloadState userState = DownloadState.getById(DownloadKeys.buildKey(gradeId, volume, App
                .getUserInfo().exercise_type));
        if (bookState != null && bookState.getState().equals(DownEvent.EventType.SUCCESS)) {
            // Called directly rather than posted, so the icon and dialog update within this event.
            onEventMainThread(new Bounds(gradeId, volume, bookType, exerciseType));
        } else if (userState != null && userState.getState().equals(DownEvent.EventType.SUCCESS)) {
            onEventMainThread(new Bounds(gradeId, volume, bookType, exerciseType));
        }
    }

    /**
     * 跳转到指定页
     *
     * @param intHolder 数字包装
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IntHolder intHolder) {
        // Directory jumps past the free range are refused for non-members, as in onPageSelected.
        int index = intHolder.value;
        if (index > maxPageIndex && !MemberUtil.hasActiveVipMember()) {
            viewPager.setCurrentItem(maxPageIndex);
            CommonDialogs.createMemberDialog(this, false,
                    null, App.isRenJiao() ? "人教书本" : "点读");
        } else {
            // Indices past the end go to the last page. For example, index 12 with 10 pages opens
            // position 9.
            setCurrentPage(index < pages.size() ? index : pages.size() - 1);
        }
    }

    /**
     * 继续朗读下一页
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Blank blank) {
        // Sent when whole-page playback reaches the end of a page, to continue on the next one.
        int current = viewPager.getCurrentItem();
        if (current > maxPageIndex && !MemberUtil.hasActiveVipMember()) {
            viewPager.setCurrentItem(maxPageIndex);
            CommonDialogs.createMemberDialog(this, false,
                    null, App.isRenJiao() ? "人教书本" : "点读");
            return;
        }
        // On the last page nothing happens, and playback ends there.
        if (current + 1 < pagerAdapter.getCount()) {
            viewPager.setCurrentItem(current + 1);
            if (pages.get(current + 1).click_data != null && !pages.get(current + 1).click_data.isEmpty()) {
                // Relies on the pager already holding the next page's view, which it builds beside
                // the current page.
                imageViews.get(current + 1).scheduleNext();
            } else {
                showToast("本页没有可朗读内容，停止全文朗读");
                // A page without regions ends the session by toggling the read-all button off.
                readAllText.performClick();
            }
        }
    }

    /**
     * 资源下载完成，更新下载按钮状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Bounds bounds) {
        // The event's four bounds are matched against grade, volume, book type and exercise type;
        // only a match updates this book's flags and closes its download dialog.
        if (gradeId == bounds.left && volume == bounds.top && bookType == bounds.right && exerciseType ==
                bounds.bottom) {
            setDownloadIconVisible(false);
            downloadInfo.if_download = 1;
            downloadInfo.if_update = 1;
            if (resourceDialog != null) {
                resourceDialog.dismiss();
                resourceDialog.unregisterAndClear();
                resourceDialog = null;
            }
        }
        // The toast is shown even when the bounds name another book.
        showToast("资源已下载完成");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PageState pageState) {
        // The event's index, total, loadedCount and pageSize fields are matched against grade,
        // volume, book type and exercise type; other books' events are ignored.
        if (pageState.index == gradeId && pageState.total == volume && pageState.loadedCount == bookType && pageState
                .pageSize == exerciseType) {
            if (pageState.state.equals(PageState.LoadState.LOADING)) {
                // The event's errorCode field carries the percentage shown during loading.
                updateLoadingProgress(pageState.errorCode);
            } else if (pageState.state.equals(PageState.LoadState.FAILURE)) {
                dismissLoadingDialog();
                hideLoading();
                // On a failure or no-data result, a stored version still lets the reader open from
                // local pages.
                if (BookVersionDao.getInstance().findVersion(gradeId, volume, bookType, exerciseType, 100007) != null) {
                    pages = (ArrayList<BookPageEntity>) BookPageDao.getInstance().findPagesWithData(gradeId, volume,
                            bookType, exerciseType, 100007);
                    refreshPages();
                } else {
                    showRequestErrorDialog();
                }
            } else if (pageState.state.equals(PageState.LoadState.NO_DATA)) {
                dismissLoadingDialog();
                hideLoading();
                if (BookVersionDao.getInstance().findVersion(gradeId, volume, bookType, exerciseType, 100007) != null) {
                    pages = (ArrayList<BookPageEntity>) BookPageDao.getInstance().findPagesWithData(gradeId, volume,
                            bookType, exerciseType, 100007);
                    refreshPages();
                } else {
                    showCourseInDevDialog();
                }
            } else if (pageState.state.equals(PageState.LoadState.UPDATE)) {
                dismissLoadingDialog();
                hideLoading();
                // An available update is offered, and the stored pages stay as they are until the
                // user confirms.
                showUpdateDialog();
            } else if (pageState.state.equals(PageState.LoadState.SUCCESS)) {
                // Download flags are reloaded first so the icon matches what was just stored.
                loadDownloadInfo();
                if (ClickViewManager.getInstance().getRegionStyle() instanceof CommonRegionStyle || ClickViewManager
                        .getInstance().getRegionStyle() instanceof CommonRegionState) {
                    setDownloadIconVisible(true);
                } else {
                    setDownloadIconVisible(false);
                }

                hideLoading();
                dismissLoadingDialog();
                pages = (ArrayList<BookPageEntity>) BookPageDao.getInstance().findPagesWithData(gradeId, volume,
                        bookType, exerciseType, 100007);
                // As in initRecorder, an empty book closes the reader.
                if (pages == null || pages.size() == 0) {
                    showToast("没有资源信息！课程暂未开放哦！");
                    finish();
                    return;
                }
                refreshPages();

            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EntityHolder holder) {
        // Reports a sentence click to analytics with the current page's book id and page number.
        BookPageEntity page = pages.get(viewPager.getCurrentItem());
        if (holder != null) {
            SensorsTrackHelper.trackSentenceClick(
                    String.valueOf(page.book_id),
                    editionName,
                    String.valueOf(page.natural_code),
                    holder.entity.english_text,
                    "点读课文");
        }
    }

    /**
     * Shown when the server has no data and nothing is stored; the only button closes the reader.
     */
    private void showCourseInDevDialog() {
        MessageDialog dialog = new MessageDialog(this);
        dialog.setMessage("课程开发中，敬请期待");
        dialog.setBackCancelable(false);
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dialog.showDialog();
    }

    /**
     * 刷新页面数据并跳转到开始页
     */
    private void refreshPages() {
        // Runs first so the pager counts the new list before setCurrentPage moves to a position
        // within it.
        pagerAdapter.notifyDataSetChanged();
        if (pages != null) {
            findStartPageId();
            computeMaxPageIndex();
            for (int i = 0; i < pages.size(); i++) {
                if (pages.get(i).id == startPageId) {
                    SensorsTrackHelper.trackPageRead(String.valueOf(pages.get(i).book_id), editionName,
                            pages.get(i).natural_code, "点读课文");
                    // Moves to natural_code minus one, not to the loop index, so a page numbered 5
                    // opens at position 4.
                    setCurrentPage(pages.get(i).natural_code - 1);
                    return;
                }
            }
        }
    }

    /**
     * 计算非会员可阅读的最大页
     */
    private void computeMaxPageIndex() {
        // Finds the first page allowed for trial whose next page is not allowed, or that is last.
        // For example, flags 1,1,0,0 give index 1.
        maxPageIndex = -1;
        for (int i = 0; i < pages.size(); i++) {
            if (pages.get(i).if_read_try == 1) {
                int next = i + 1;
                if (next >= pages.size()) {
                    maxPageIndex = i;
                    break;
                }
                if (pages.get(next).if_read_try == 0) {
                    maxPageIndex = i;
                    break;
                }
            }
        }
        // With no trial pages, non-members get the first three pages when there are more than
        // three, otherwise all pages.
        if (maxPageIndex == -1 && pages.size() > 3) {
            maxPageIndex = 2;
        } else if (maxPageIndex == -1) {
            maxPageIndex = pages.size() - 1;
        }
        // Still -1 only for an empty list; non-members then see the membership dialog.
        if (maxPageIndex == -1 && !MemberUtil.hasActiveVipMember()) {
            CommonDialogs.createMemberDialog(this, true,
                    null, App.isRenJiao() ? "人教书本" : "点读");
        }
    }

    public void saveReadPage(int pageId) {
        // The key combines user, grade, volume, book type and exercise type; getSavedReadPage must
        // build the same string.
        PrefsUtil.putInt(App.getOauthApplicationContext(),
                "KEY_READ_PAGE_" + App.getUserId() + "_" + gradeId + "_" + volume + "_" + bookType + "_"
                        + exerciseType + "_100007", pageId);
    }

    public int getSavedReadPage() {
        // Returns 0 when nothing is saved, which tells findStartPageId to search for a starting
        // page.
        return PrefsUtil.getInt(App.getOauthApplicationContext(),
                "KEY_READ_PAGE_" + App.getUserId() + "_" + gradeId + "_" + volume + "_" + bookType + "_"
                        + exerciseType + "_100007", 0);
    }

    /**
     * Pages are inflated on demand and set up only once their resources are local; the
     * primary-item callback also keeps currentPage and the right-hand panels in sync.
     */
    private class BookPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            if (pages != null) {
                return pages.size();
            } else {
                return 0;
            }
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Each page's key object is the view itself, as returned by instantiateItem.
            return arg0.equals(arg1);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return createPageView(container, position);
        }

        public View createPageView(ViewGroup container, int position) {
            BookImageClickView clickView = (BookImageClickView) View.inflate(ReadBookActivity.this,
                    R.layout.read_book_pager_item, null);
            container.addView(clickView);
            // A page whose files are all present is set up at once; the others are loaded when
            // they become the primary item.
            if (getPageResources(position).size() == 0) {
                initPageView(clickView, position);
            }
            // Keyed by position, so a rebuilt page replaces the earlier entry.
            imageViews.put(position, clickView);
            return clickView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            if (object instanceof BookImageClickView) {
                // Also unregistered from the manager so detached views stop receiving region
                // styles.
                imageViews.remove(position);
                ClickViewManager.getInstance().removeView(((BookImageClickView) object));
            }
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // The pager calls this repeatedly, so the work below runs only when the primary page
            // changes.
            if (currentPage == null || !currentPage.equals(object)) {
                if (object instanceof BookImageClickView) {
                    currentPage = (BookImageClickView) object;
                    ClickViewManager.getInstance().setSelectedView(currentPage);
                    // A page without click data hides the read panel and arc; otherwise the panel
                    // returns in read mode and the arc shows only in whole-page playback.
                    if (!hasClickData()) {
                        hidePanel(readPanel);
                        mediaProgress.setVisibility(View.INVISIBLE);
                    } else {
                        if (readText.isSelected()) {
                            showPanel(readPanel);
                        }
                        if (ClickViewManager.getInstance().getRegionStyle() instanceof NormalRegionState) {
                            mediaProgress.setVisibility(View.VISIBLE);
                        }
                    }
                    // An untagged page still lacks resources, so the download starts when it
                    // becomes current.
                    if (currentPage.getTag() == null) {
                        loadPageResources(currentPage, position);
                    }

                    // Each page change clears the play state, so an arc tap on the new page starts
                    // from its first region.
                    resetMediaProgress();
                }
            }
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every item as changed makes notifyDataSetChanged rebuild all page views
            // after the page list is replaced.
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // A fixed title, since the pager shows no page titles.
            return "页头信息";
        }
    }

}
