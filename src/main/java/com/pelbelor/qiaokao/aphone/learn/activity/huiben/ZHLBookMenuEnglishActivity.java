/*
 * Shows the menu screen for one picture book, identified by an int id. It displays the cached
 * record at once, refreshes it from the server, and manages downloading and unpacking the book's
 * zip before it unlocks the preview, reading and quiz entries. loadBookInfo runs on every resume,
 * and both the cache path and onSuccess lead into initBookResource, which rebuilds the zip helper,
 * clears stale files when the archive version changed, and derives downloadState from disk. The
 * download callbacks and the unzip listener move the shared downloadState through 0, 1, 2 and 3,
 * and every redraw goes through updateDownloadUi, which reads that field. Unpacking runs on its
 * own thread and hands its results back through handler, whose pending posts are dropped in
 * onDestroy.
 */
package com.pelbelor.qiaokao.aphone.learn.activity.huiben;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.base.QKBaseActivity;
import com.pelbelor.qiaokao.aphone.common.dao.ZHLTimeBookDao;
import com.pelbelor.qiaokao.aphone.common.download.DownloadManager;
import com.pelbelor.qiaokao.aphone.common.entity.ResourceFileEn;
import com.pelbelor.qiaokao.aphone.common.ui.RatingBar;
import com.pelbelor.qiaokao.aphone.common.ui.RequestLoadingView;
import com.pelbelor.qiaokao.aphone.common.util.FileUtils;
import com.pelbelor.qiaokao.aphone.common.util.LogHelper;
import com.pelbelor.qiaokao.aphone.common.util.ResourceDownloader;
import com.pelbelor.qiaokao.aphone.common.util.SensorsTrackHelper;
import com.pelbelor.qiaokao.aphone.common.util.TextFileReader;
import com.pelbelor.qiaokao.aphone.learn.helper.book.TimeBookDownloader;
import com.pelbelor.qiaokao.aphone.learn.data.abctime.BookMenuEvent;
import com.pelbelor.qiaokao.aphone.learn.entity.abctime.ABCTimeBookEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.abctime.ABCTimeBookPageEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.zhltime.ZHLLrcEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.zhltime.ZHLTimeBookEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.zhltime.ZHLTimeBookPageEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.zhltime.ZHLTimeBookZipFileEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

import zhl.common.base.BaseActivity;
import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.Response;
import zhl.common.utils.JsonHp;

/**
 * Desc 时代绘本首页
 */

public class ZHLBookMenuEnglishActivity extends QKBaseActivity implements ResourceDownloader.DownloadCallback, RequestCallback {
    private static final String TAG = "ZHLBookMenu";

    /**
     * Intent key under which start stores the book id as an int; readIntentExtras reads it back
     * with 0 as the default.
     */
    public static final String EXTRA_BOOK = "BOOK";
    @BindView(R.id.book_pk)
    TextView bookPK;
    @BindView(R.id.rl_loading)
    RequestLoadingView mRlLoadingView;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_preview)
    ImageView ivPreview;
    @BindView(R.id.rating_bar_preview)
    RatingBar ratingBarPreview;
    @BindView(R.id.preview_layout)
    LinearLayout previewLayout;
    @BindView(R.id.iv_read)
    ImageView ivRead;
    @BindView(R.id.rating_bar_read)
    RatingBar ratingBarRead;
    @BindView(R.id.read_layout)
    LinearLayout readLayout;
    @BindView(R.id.iv_quiz)
    ImageView ivQuiz;
    @BindView(R.id.rating_bar_test)
    RatingBar ratingBarTest;
    @BindView(R.id.quiz_layout)
    LinearLayout quizLayout;
    @BindView(R.id.read_number)
    TextView readNumber;
    @BindView(R.id.progress_book_loading)
    ProgressBar progressBar;
    @BindView(R.id.tv_book_loading)
    TextView tvProgressLoading;
    @BindView(R.id.book_start_download)
    TextView startDownload;
    @BindView(R.id.progress_book_download_layout)
    FrameLayout progressBookDownloadLayout;

    /**
     * Rebuilt from the current bookEntity on each initBookResource call; onSuccess unpacks through
     * whichever instance was built last.
     */
    private TimeBookDownloader bookZipHelper;
    /**
     * Filled only by loadBookFromLrc and read by findMp3Path and findPicPath, so those lookups
     * need it set first.
     */
    private ZHLTimeBookZipFileEntity zipFileEntity;
    private RxPermissions rxPermissions;

    /**
     * Volatile because the unzip listener writes it from a worker thread while updateDownloadUi
     * reads it on the main thread.
     */
    private volatile int downloadState = 0; // 0没下载，1正在下载，2正在解压，3下载完成
    /**
     * Stays 0 when the intent has no extra, and loadBookInfo then returns without loading
     * anything.
     */
    private int bookId = 0;
    private ZHLTimeBookDao bookDao = ZHLTimeBookDao.getInstance();
    private ZHLTimeBookEntity bookEntity;
    private int zipVersion = 0;
    /**
     * Created when the activity is constructed, so its posted runnables run on the main thread;
     * the unzip, pause and failure callbacks use it to touch views.
     */
    protected Handler handler = new Handler();

    /**
     * Any context that is not a BaseActivity gets FLAG_ACTIVITY_NEW_TASK, which Android requires
     * when the caller is not an activity; a plain Activity outside that hierarchy gets the flag as
     * well.
     */
    public static void start(Context mContext, int mBookId) {
        Intent intent = new Intent(mContext, ZHLBookMenuEnglishActivity.class);
        intent.putExtra(EXTRA_BOOK, mBookId);
        if (!(mContext instanceof BaseActivity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window is made fullscreen and kept awake for as long as this screen is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_book_menu);
        // Views are bound here, before any code uses the @BindView fields; only the book id is
        // read at creation, while the book itself loads in onResume.
        ButterKnife.bind(this);
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        readIntentExtras();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so scores and download state are refreshed after
        // the reading, preview or quiz screens close.
        loadBookInfo();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public void readIntentExtras() {
        bookId = getIntent().getIntExtra(EXTRA_BOOK, 0);
    }

    /**
     * With a cached record the screen fills at once and the request still goes out to refresh it;
     * without one, the loading view covers the screen until onSuccess or onFailure. Both paths
     * send the same request, and the retry listener repeats it.
     */
    public void loadBookInfo() {
        if (bookId <= 0) {
            return;
        }
        bookEntity = bookDao.findBookById(bookId);
        mRlLoadingView.setOnRetryListener(new RequestLoadingView.OnRetryListener() {
            @Override
            public void retry() {
                mRlLoadingView.showLoading("正在加载书本信息，请稍候...");
                sendRequest(RequestFactory.createRequest(10011, bookId, 2), ZHLBookMenuEnglishActivity
                        .this);
            }
        });
        if (bookEntity == null) {
            mRlLoadingView.showLoading("正在加载书本信息，请稍候...");
            sendRequest(RequestFactory.createRequest(10011, bookId, 2), this);
        } else {
            // Captured before the server copy replaces bookEntity, so initBookResource can later
            // tell whether the archive version changed.
            zipVersion = bookEntity.zip_version;
            initBookResource();
            sendRequest(RequestFactory.createRequest(10011, bookId, 2), this);
        }
    }



    @Override
    public void onSuccess(Request request, Response response) {
        // On a non-success response, the current bookEntity, if any, is passed to showError along
        // with the server message.
        if (response.isSuccess()) {
            if (request.getRequestCode() == 10011) {
                // The server copy replaces the cached one; initBookResource compares its
                // zip_version with the cached zipVersion, and saveBook runs afterwards so the next
                // launch compares against this version.
                bookEntity = (ZHLTimeBookEntity) response.getData();

                if (bookEntity != null) {
                    mRlLoadingView.hideLoading();
                    initBookResource();
                    bookDao.saveBook(bookEntity);
                } else {
                    mRlLoadingView.showError(bookEntity,"暂无书本信息");
                }
            }

        } else {
            mRlLoadingView.showError(bookEntity, response.getMessage());
        }
    }

    @Override
    public void onFailure(Request request, String msg) {
        // Transport failures only show the message; whatever the cache path already displayed
        // stays on screen.
        mRlLoadingView.showErrorMessage(msg);
    }


    /**
     * Always ends in showBookInfo and updateDownloadUi, so it needs a non-null bookEntity; both
     * callers check for that before calling.
     */
    private void initBookResource() {
        bookZipHelper = new TimeBookDownloader(bookEntity);
        // zipVersion holds the version of the locally cached copy, read in loadBookInfo before the
        // request; it stays 0 when nothing was cached, so a first load never reaches this cleanup.
        // A mismatch means the server has a different archive, so the saved URL, the unpacked
        // folder and the old zip are all removed before a fresh download starts.
        if (zipVersion != 0 && zipVersion != bookEntity.zip_version) { // 绘本zip版本已变化
            // 清除历史绘本数据
            File mFile = new File(bookZipHelper.getBookDir());
            bookZipHelper.clearSavedZipUrl();
            if (mFile.exists()) {
                FileUtils.deleteFile(bookZipHelper.getBookDir());
            }

            // 删除zip
            String zipPath = DownloadManager.buildPath(5, bookEntity.id, bookEntity.zip_file);
            File zipFile = new File(zipPath);
            if (zipFile.exists()) {
                zipFile.delete();
            }

            // The new download starts right away, without waiting for a tap on the download
            // button.
            downloadBook();
        }
        // Derived from disk on every call, except that a download or unpacking still in progress
        // keeps its state so its own callbacks decide the outcome.
        if (bookZipHelper.isDownloaded()) {
            downloadState = 3;
        } else if (downloadState != 1 && downloadState != 2) {
            downloadState = 0;
        }
        showBookInfo();
        updateDownloadUi(0);
    }

    private void showBookInfo() {
        tvTitle.setText(bookEntity.book_name);
        // Negative read counts display as 0; concatenating the empty string turns the int into
        // text.
        readNumber.setText((bookEntity.read_num > 0 ? bookEntity.read_num : 0) + "");
        // The quiz layout is hidden on every refresh, while ivQuiz itself is still enabled or
        // dimmed by updateQuizButton.
        quizLayout.setVisibility(View.GONE);
        // A maximum of -1 leaves that rating bar untouched. Other values are divided by 100 with
        // integer division before scoreToStar; for example, 8500 becomes 85 and gives 3 stars.
        if (bookEntity.word_score_max != -1) {
            ratingBarPreview.setStar(scoreToStar(bookEntity.word_score_max / 100));
        }
        // When repeat-after is enabled, the read bar shows practice_score_max; otherwise it shows
        // read_score_max.
        if (bookEntity.enable_repeat_after == 1) {
            if (bookEntity.practice_score_max != -1) {
                ratingBarRead.setStar(scoreToStar(bookEntity.practice_score_max / 100));
            }
        } else {
            if (bookEntity.read_score_max != -1) {
                ratingBarRead.setStar(scoreToStar(bookEntity.read_score_max / 100));
            }
        }
        if (bookEntity.quiz_score_max != -1) {
            ratingBarTest.setStar(scoreToStar(bookEntity.quiz_score_max / 100));
        }
    }


    /**
     * Wraps the book's zip URL in a single resource entry keyed by the book id; this activity
     * receives the start, progress, success, pause and failure callbacks.
     */
    private void downloadBook() {
        List<ResourceFileEn> rl = new ArrayList<ResourceFileEn>();
        ResourceFileEn rfe = new ResourceFileEn();
        rfe.id = bookEntity.id;
        rfe.type = 5;
        rfe.url = bookEntity.zip_file;
        rl.add(rfe);
        new ResourceDownloader(bookId, this, rl, this).startDownload();
    }


    /**
     * Preview, read and quiz all require downloadState 3, the same state updateEntryButtons uses
     * to enable those views.
     */
    @OnClick({R.id.book_start_download, R.id.iv_back, R.id.iv_preview, R.id.iv_quiz, R.id.iv_read, R.id.book_pk})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.book_start_download:
                if (bookEntity != null) {
                    downloadBook();
                    SensorsTrackHelper.trackBookAction(bookEntity.id + "", bookEntity.book_name, bookEntity.cat_name, "下载");
                }

                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_preview:   // 单词预学

                if (bookEntity != null && downloadState == 3) {
                    if (bookEntity.words_num > 0) {
                        // The permission helper is created on first use and reused for later taps;
                        // the result arrives in onRecordAudioPermission.
                        if (rxPermissions == null){
                            rxPermissions = new RxPermissions(this);
                        }
                        rxPermissions.request(Manifest.permission.RECORD_AUDIO)
                                .subscribe(this::onRecordAudioPermission);
                    } else {
                        showToast("没有单词信息");
                    }
                } else {
                    showToast("请先下载绘本");
                }

                break;
            case R.id.iv_quiz:  // 趣味测试
                // A missing or empty quiz list shows the same not-downloaded toast as a book that
                // has not been downloaded.
                if (bookEntity != null && downloadState == 3 && bookEntity.quiz != null && bookEntity.quiz.size() > 0) {
                    // The quiz screen takes an ABCTimeBookEntity, so the current record is copied
                    // by buildBookEntity; its book_pages are not filled by that copy.
                    ZHLTimeQuizActivity.start(this, buildBookEntity(), 2);
                    SensorsTrackHelper.trackBookAction(bookEntity.id + "", bookEntity.book_name, bookEntity.cat_name, "趣味测试");
                } else {
                    showToast("请先下载绘本");
                }

                break;
            case R.id.iv_read:  // 绘本阅读
                if (bookEntity != null && downloadState == 3) {
                    ZHLBookInfoActivity.startWithEntity(ZHLBookMenuEnglishActivity.this, bookEntity.id, 2, bookEntity);
                    SensorsTrackHelper.trackBookAction(bookEntity.id + "", bookEntity.book_name, bookEntity.cat_name, "绘本阅读");
                } else {
                    showToast("请先下载绘本");
                }

                break;
            case R.id.book_pk:
                break;
        }
    }

    /**
     * Receives BookMenuEvent posts on the main thread while the activity is registered, between
     * onCreate and onDestroy.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BookMenuEvent event) {
    }

    /**
     * Receives the RxPermissions result. If granted, it opens the word preview with the current
     * record and tracks the action; if refused, it shows the microphone permission dialog.
     */
    private void onRecordAudioPermission(Boolean granted) throws Exception {
        if (granted) {
            ZHLWordPreviewActivity.start(ZHLBookMenuEnglishActivity.this, bookEntity);
            SensorsTrackHelper.trackBookAction(bookEntity.id + "", bookEntity.book_name, bookEntity.cat_name, "单词预习");
        } else {
            showPermissionDialog("麦克风");
        }
    }

    /**
     * Builds a local TimeBookDownloader, which shadows the field, to list the unpacked files, then
     * reads the lyric JSON with Gson and turns it into pages. If the file list, the lyric file or
     * the parsed object is missing, bookEntity.book_pages stays as it was.
     */
    private void loadBookFromLrc() {
        TimeBookDownloader bookZipHelper = new TimeBookDownloader(bookEntity);
        zipFileEntity = bookZipHelper.buildZipFileEntity();
        if (zipFileEntity != null) {
            File lrcFile = new File(zipFileEntity.lrc.path);
            if (lrcFile.exists()) {
                String lrcJson = TextFileReader.readFile(zipFileEntity.lrc.path);
                ZHLLrcEntity lrcEntity = JsonHp.getGson().fromJson(lrcJson, ZHLLrcEntity.class);
                if (lrcEntity != null) {
                    buildBookPages(lrcEntity);
                }
            }
        }
    }


    /**
     * Replaces book_pages with a fresh list and numbers entries from 1 across the whole book, so
     * page numbers count produced entries, not source pages. For example, a first source page with
     * two audio clips and a second with one give entries 1, 2 and 3.
     */
    private void buildBookPages(ZHLLrcEntity lrcEntity) {
        bookEntity.book_pages = new ArrayList<>();
        int page_number = 1;
        // 按页数解析book_page数据
        if (lrcEntity.getPages() != null && lrcEntity.getPages().size() > 0) {
            for (ZHLLrcEntity.PagesBean page : lrcEntity.getPages()) {
                // Several audio clips on one source page become one entry per clip; each entry
                // takes the image and the sections whose page_number equals the clip's.
                if (page.getAudio_list().size() > 1) {
                    for (ZHLLrcEntity.PagesBean.AudioListBean audio : page.getAudio_list()) {
                        ZHLTimeBookPageEntity pageEntity = new ZHLTimeBookPageEntity();
                        pageEntity.audio_url = findMp3Path(audio.getAudio_url());
                        // If more than one image matches, the last match wins; if none matches,
                        // img_left stays null.
                        for (ZHLLrcEntity.PagesBean.ImageResourceBean image : page.getImage_resource()) {
                            //  拿到图片序号
                            if (audio.getPage_number() == image.getPage_number()) {
                                pageEntity.img_left = findPicPath(image.getImage_url());
                            }
                        }

                        pageEntity.text = new ArrayList<>();
                        for (ZHLLrcEntity.PagesBean.SectionsBean section : page.getSections()) {
                            // A section is matched by its first word's page_number, so sections
                            // without words are dropped in this branch.
                            if (section.getWords() != null && section.getWords().size() > 0 && audio.getPage_number() == section.getWords().get(0)
                                    .getPage_number()) {
                                ZHLTimeBookPageEntity.TextBean textBean = new ZHLTimeBookPageEntity.TextBean();
                                textBean.text_en = section.getText();
                                textBean.text_cn = section.getTranslate();
                                ZHLLrcEntity.PagesBean.SectionsBean.WordsBean word = section.getWords().get(0);
                                // Cue times come from the first word only. Empty strings keep the
                                // defaults, and a non-numeric value makes Integer.parseInt throw
                                // NumberFormatException out of the method.
                                if (!TextUtils.isEmpty(word.getCue_start_ms())) {
                                    textBean.cue_start_ms = Integer.parseInt(section.getWords().get(0).getCue_start_ms());
                                }
                                if (!TextUtils.isEmpty(word.getCue_end_ms())) {
                                    textBean.cue_end_ms = Integer.parseInt(section.getWords().get(0).getCue_end_ms());
                                }

                                pageEntity.text.add(textBean);
                            }
                        }

                        pageEntity.page_number = page_number;
                        page_number++;
                        bookEntity.book_pages.add(pageEntity);
                    }
                } else {
                    // A single-clip source page becomes one entry: images numbered 1 and 2 fill
                    // the left and right slots, and other numbers are ignored.
                    ZHLTimeBookPageEntity pageEntity = new ZHLTimeBookPageEntity();
                    pageEntity.audio_url = findMp3Path(page.getAudio_list().get(0).getAudio_url());
                    for (ZHLLrcEntity.PagesBean.ImageResourceBean image : page.getImage_resource()) {
                        switch (image.getPage_number()) {
                            case 1:
                                pageEntity.img_left = findPicPath(image.getImage_url());
                                break;
                            case 2:
                                pageEntity.img_right = findPicPath(image.getImage_url());
                                break;
                        }
                    }
                    pageEntity.text = new ArrayList<>();
                    // Here every section is kept, including those without words, which then carry
                    // only text and translation.
                    for (ZHLLrcEntity.PagesBean.SectionsBean section : page.getSections()) {
                        ZHLTimeBookPageEntity.TextBean textBean = new ZHLTimeBookPageEntity.TextBean();
                        textBean.text_en = section.getText();
                        textBean.text_cn = section.getTranslate();
                        if (section.getWords() != null && section.getWords().size() > 0) {
                            ZHLLrcEntity.PagesBean.SectionsBean.WordsBean word = section.getWords().get(0);

                            if (!TextUtils.isEmpty(word.getCue_start_ms())) {
                                textBean.cue_start_ms = Integer.parseInt(section.getWords().get(0).getCue_start_ms());
                            }
                            if (!TextUtils.isEmpty(word.getCue_end_ms())) {
                                textBean.cue_end_ms = Integer.parseInt(section.getWords().get(0).getCue_end_ms());
                            }

                        }
                        pageEntity.text.add(textBean);
                    }

                    pageEntity.page_number = page_number;
                    page_number++;
                    bookEntity.book_pages.add(pageEntity);
                }

            }
        }

        try {
            // JsonHp.toJson declares JSONException; a failure only prints the stack trace and
            // leaves the built pages in place.
            LogHelper.debug("BOOK PAGE :"+JsonHp.toJson(bookEntity));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Exact, case-sensitive name match against the unpacked mp3 list. Returns the first match's
     * path, or null when the list is null, empty or lacks the name.
     */
    private String findMp3Path(String mp3Name) {
        String path = null;
        if (zipFileEntity.mp3 != null && zipFileEntity.mp3.size() > 0) {
            for (ZHLTimeBookZipFileEntity.FileEntity fileEntity : zipFileEntity.mp3) {
                if (fileEntity.name.equals(mp3Name)) {
                    path = fileEntity.path;
                    break;
                }
            }
        }
        return path;
    }

    /**
     * Same lookup as findMp3Path, over the picture list instead.
     */
    private String findPicPath(String picName) {
        String path = null;
        if (zipFileEntity.pic != null && zipFileEntity.pic.size() > 0) {
            for (ZHLTimeBookZipFileEntity.FileEntity fileEntity : zipFileEntity.pic) {
                if (fileEntity.name.equals(picName)) {
                    path = fileEntity.path;
                    break;
                }
            }
        }
        return path;
    }


    // 将当前绘本信息复制为 ABCTimeBookEntity
    private ABCTimeBookEntity buildBookEntity() {
        // Assigns field by field, so object fields such as quiz and topic_quiz refer to the same
        // objects as bookEntity rather than copies; book_pages is left unset, and fillBookPages
        // fills it.
        ABCTimeBookEntity bigABCTimeBookEntity = new ABCTimeBookEntity();
        bigABCTimeBookEntity.quiz = bookEntity.quiz;
        bigABCTimeBookEntity.quiz_json = bookEntity.quiz_json;
        bigABCTimeBookEntity.quiz_score_max = bookEntity.quiz_score_max;
        bigABCTimeBookEntity.zip_file = bookEntity.zip_file;
        bigABCTimeBookEntity.id = bookEntity.id;
        bigABCTimeBookEntity.homework_id = bookEntity.homework_id;
        bigABCTimeBookEntity.homework_item_type = bookEntity.homework_item_type;
        bigABCTimeBookEntity.cid = bookEntity.cid;
        bigABCTimeBookEntity.book_name = bookEntity.book_name;
        bigABCTimeBookEntity.cat_name = bookEntity.cat_name;
        bigABCTimeBookEntity.grade = bookEntity.grade;
        bigABCTimeBookEntity.oral_status = bookEntity.oral_status;
        bigABCTimeBookEntity.oral_ratio = bookEntity.oral_ratio;
        bigABCTimeBookEntity.illustrator = bookEntity.illustrator;
        bigABCTimeBookEntity.sentence_pk_score_max = bookEntity.sentence_pk_score_max;
        bigABCTimeBookEntity.scene = bookEntity.scene;
        bigABCTimeBookEntity.word_pk_score_max = bookEntity.word_pk_score_max;
        bigABCTimeBookEntity.sid = bookEntity.sid;
        bigABCTimeBookEntity.words_num = bookEntity.words_num;
        bigABCTimeBookEntity.read_age = bookEntity.read_age;
        bigABCTimeBookEntity.page_num = bookEntity.page_num;
        bigABCTimeBookEntity.read_time = bookEntity.read_time;
        bigABCTimeBookEntity.pic = bookEntity.pic;
        bigABCTimeBookEntity.zip_version = bookEntity.zip_version;
        bigABCTimeBookEntity.lock = bookEntity.lock;
        bigABCTimeBookEntity.author = bookEntity.author;
        bigABCTimeBookEntity.visual_style = bookEntity.visual_style;
        bigABCTimeBookEntity.photo_credit = bookEntity.photo_credit;
        bigABCTimeBookEntity.read_score_max = bookEntity.read_score_max;
        bigABCTimeBookEntity.practice_score_max = bookEntity.practice_score_max;
        bigABCTimeBookEntity.read_num = bookEntity.read_num;
        bigABCTimeBookEntity.topic_quiz = bookEntity.topic_quiz;

        return bigABCTimeBookEntity;
    }


    /**
     * Converts each page entity, appending a newline after each text_en line, so "Hi" and "Bye"
     * give "Hi\nBye\n". It carries over page_number and audio_url, sets a fixed orientation of 1,
     * and returns the same object it was given; a null book_pages leaves the target's list
     * unchanged.
     */
    private ABCTimeBookEntity fillBookPages(ABCTimeBookEntity bigABCTimeBookEntity) {
        List<ABCTimeBookPageEntity> book_pages = new ArrayList<>();
        if (bookEntity.book_pages != null) {
            ABCTimeBookPageEntity page;
            ZHLTimeBookPageEntity listenBookPage;
            for (int i = 0; i < bookEntity.book_pages.size(); i++) {
                page = new ABCTimeBookPageEntity();
                listenBookPage = bookEntity.book_pages.get(i);

                StringBuffer page_content = new StringBuffer();
                for (int j = 0; j < listenBookPage.text.size(); j++) {
                    page_content.append(listenBookPage.text.get(j).text_en + "\n");
                }
                page.page_content = page_content.toString();
                page.page_no = listenBookPage.page_number;
                page.orientation = 1;
                page.audioPath = listenBookPage.audio_url;

                book_pages.add(page);
            }
            bigABCTimeBookEntity.book_pages = book_pages;
        }
        return bigABCTimeBookEntity;
    }

    /**
     * 0 to 59 gives 1 star, 60 to 79 gives 2, 80 to 100 gives 3, and anything else gives 0. Since
     * callers divide by 100, 10150 becomes 101 and gives 0 stars, while -50 becomes 0 under Java's
     * truncating division and gives 1.
     */
    private int scoreToStar(int score) {
        if (score >= 0 && score < 60) {
            return 1;
        } else if (score >= 60 && score < 80) {
            return 2;
        } else if (score >= 80 && score <= 100) {
            return 3;
        }
        return 0;
    }


    @Override
    public void onProgress(int progress) {
        // Each progress tick sets state 1 before redrawing, so the bar and the downloading label
        // show the given percentage.
        downloadState = 1;
        updateDownloadUi(progress);
    }

    @Override
    public void onDownloadStart() {
        downloadState = 1;
        updateDownloadUi(0);
    }

    @Override
    public void onSuccess() {
        // Unpacking runs on a new thread. The listener is attached before unzipBook, so progress
        // is reported from the first step; its callbacks write downloadState directly and post all
        // view work to handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                bookZipHelper.setListener(new TimeBookDownloader.DownloadListener() {
                    @Override
                    public void onProgress(final int progress) {
                        // State 2 makes setProgressText show the unpacking label; for example,
                        // progress 40 gives "正在解压40%".
                        downloadState = 2;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                updateDownloadUi(progress);
                            }
                        });
                    }

                    @Override
                    public void onFinish() {
                        // Once the state is 3, the redraw enables the entry buttons; the 100
                        // passed in is not read in state 3.
                        downloadState = 3;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                updateDownloadUi(100);
                            }
                        });
                    }

                    @Override
                    public void onError(final String msg) {
                        // On an unpacking failure the state returns to 0, so the download button
                        // appears again.
                        downloadState = 0;

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                showToast("解压失败：" + msg);
                                updateDownloadUi(0);
                            }
                        });
                    }

                    @Override
                    public void onStart() {

                    }
                });
                bookZipHelper.unzipBook();
            }
        }).start();
    }

    @Override
    public void onDownloadPaused() {
        showToast("取消下载");
        // Resetting to 0 shows the start button again once the posted redraw runs on the main
        // thread.
        downloadState = 0;
        handler.post(new Runnable() {
            @Override
            public void run() {
                updateDownloadUi(0);
            }
        });
    }

    @Override
    public void onDownloadFailed() {
        showToast("下载失败");
        downloadState = 0;
        handler.post(new Runnable() {
            @Override
            public void run() {
                updateDownloadUi(0);
            }
        });
    }

    /**
     * Every redraw goes through here, and both steps read downloadState, so the state must be set
     * before calling.
     */
    private void updateDownloadUi(int progress) {
        applyDownloadStateViews(progress);
        updateEntryButtons();
    }

    private void applyDownloadStateViews(int progress) {
        // Only states 1 and 2 use the progress argument; state 0 forces 0 and state 3 forces 100.
        // A value outside 0 to 3 changes no views.
        switch (downloadState) {
            case 0 :
                progressBar.setProgress(0);
                setProgressText(0);
                startDownload.setVisibility(View.VISIBLE);
                bookPK.setVisibility( View.INVISIBLE);
                progressBookDownloadLayout.setVisibility( View.INVISIBLE);
                break;
            case 1 :
            case 2 :
                progressBar.setProgress(progress);
                setProgressText(progress);
                startDownload.setVisibility(View.INVISIBLE);
                bookPK.setVisibility( View.INVISIBLE);
                progressBookDownloadLayout.setVisibility( View.VISIBLE);
                break;
            case 3 :
                setProgressText(100);
                progressBar.setProgress(100);
                startDownload.setVisibility(View.INVISIBLE);
                // bookPK is GONE only once the book is downloaded; in the other states it is
                // INVISIBLE.
                bookPK.setVisibility( View.GONE);
                progressBookDownloadLayout.setVisibility( View.INVISIBLE);
                break;
        }
    }

    private void setProgressText(int progress) {
        // The label follows downloadState, not the caller, so the same 100 reads as downloading in
        // state 1 and as finished in state 3.
        switch (downloadState) {
            case 0 :
                tvProgressLoading.setText("");
                break;
            case 1 :
                tvProgressLoading.setText("正在下载" + progress + "%");
                break;
            case 2 :
                tvProgressLoading.setText("正在解压" + progress + "%");
                break;
            case 3 :
                tvProgressLoading.setText("下载完成");
                break;
        }
    }


    /**
     * Anything short of state 3 dims the three entries to alpha 128 out of 255 and disables them;
     * disabled views do not deliver clicks to onViewClicked.
     */
    private void updateEntryButtons() {
        if (downloadState == 3) {
            enablePreview();
            enableRead();
            updateQuizButton();
        } else {
            ivPreview.setAlpha(128);
            ivRead.setAlpha(128);
            ivQuiz.setAlpha(128);
            ivRead.setEnabled(false);
            ivQuiz.setEnabled(false);
            ivPreview.setEnabled(false);
        }
    }

    private void enablePreview() {
        ivPreview.setAlpha(255);
        ivPreview.setEnabled(true);
    }

    private void enableRead() {
        ivRead.setAlpha(255);
        ivRead.setEnabled(true);
    }

    private void updateQuizButton() {
        // Even after a download, the quiz entry stays dimmed and disabled while the quiz list is
        // null or empty.
        if (bookEntity.quiz == null || bookEntity.quiz.isEmpty()) {
            ivQuiz.setEnabled(false);
            ivQuiz.setAlpha(128);
        } else {
            ivQuiz.setEnabled(true);
            ivQuiz.setAlpha(255);
        }
    }

    @Override
    protected void onDestroy() {
        // Drops pending posts from the download and unzip callbacks, so none touch views after
        // destruction.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


}
