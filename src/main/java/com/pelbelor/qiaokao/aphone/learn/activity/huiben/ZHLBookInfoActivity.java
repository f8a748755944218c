/*
 * Shows the details of one picture book (type 2) or textbook (type 3), downloads and unzips its
 * content, and opens a reader for it. Callers launch it through start or startWithEntity, which
 * put the book id, the type and optionally a serialized entity into the intent; onCreate reads
 * these in initData and then lets loadBookInfo pick a path. Type 2 renders the passed entity
 * directly. Type 3 shows a cached entity from bookDao, always sends request 10011, and on a reply
 * replaces the entity, rebuilds the resource helper and saves it. downloadState is written by the
 * download callbacks and the unzip thread, and each change is followed by updateProgress to redraw
 * the button, progress bar and status text.
 */
package com.pelbelor.qiaokao.aphone.learn.activity.huiben;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.base.QKBaseActivity;
import com.pelbelor.qiaokao.aphone.common.dao.ZHLTimeBookDao;
import com.pelbelor.qiaokao.aphone.common.entity.ResourceFileEn;
import com.pelbelor.qiaokao.aphone.common.ui.RequestLoadingView;
import com.pelbelor.qiaokao.aphone.common.util.MediaPlayerController;
import com.pelbelor.qiaokao.aphone.common.util.SensorsTrackHelper;
import com.pelbelor.qiaokao.aphone.common.util.ResourceDownloader;
import com.pelbelor.qiaokao.aphone.common.util.FileUtils;
import zhl.common.utils.DensityUtil;
import com.pelbelor.qiaokao.aphone.common.util.audio.AudioCallbacks;
import com.pelbelor.qiaokao.aphone.learn.helper.book.TimeBookDownloader;
import com.pelbelor.qiaokao.aphone.learn.entity.zhltime.ZHLTimeBookEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import zhl.common.base.BaseActivity;
import zhl.common.request.RequestFactory;
import zhl.common.request.RequestCallback;
import zhl.common.request.Request;
import zhl.common.request.Response;

/**
 * 绘本/课文 信息
 */
public class ZHLBookInfoActivity extends QKBaseActivity implements ResourceDownloader.DownloadCallback, RequestCallback {


    /**
     * Loading overlay used only on the textbook path: it shows loading, an empty result or an
     * error, and its retry listener sends request 10011 again.
     */
    @BindView(R.id.rl_loading)
    RequestLoadingView mRlLoadingView;

    private static final String TAG = "ZHLBookInfoActivity";
    /**
     * Intent extra keys; the type key is private, while the id and entity keys are public.
     */
    private static final String BOOK_TYPE_KEY = "BOOK_TYPE";
    public static final String BOOK_KEY = "BOOK";
    public static final String BOOK_ENTITY_KEY = "BOOK_ENTITY";
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_book)
    ImageView ivBook;
    @BindView(R.id.read_number_layout)
    LinearLayout readNumberLayout;
    @BindView(R.id.read_number)
    TextView readNumber;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_grade)
    TextView tvGrade;
    @BindView(R.id.tv_age)
    TextView tvAge;
    @BindView(R.id.book_title)
    TextView bookTitle;
    @BindView(R.id.book_user)
    TextView bookUser;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.book_translate)
    ImageView bookTranslate;
    @BindView(R.id.book_voice)
    ImageView bookVoice;
    @BindView(R.id.book_en_follow_challenge)
    TextView bookEnFollowChallenge;
    @BindView(R.id.book_en_read)
    TextView bookEnRead;
    @BindView(R.id.book_cn_read)
    TextView bookCnRead;
    @BindView(R.id.book_en_layout)
    FrameLayout bookEnLayout;
    @BindView(R.id.book_cn_layout)
    FrameLayout bookCnLayout;
    @BindView(R.id.book_start_download)
    TextView bookStartDownload;
    @BindView(R.id.progress_book_download_layout)
    FrameLayout progressBookDownloadLayout;
    @BindView(R.id.book_download_layout)
    FrameLayout bookDownloadLayout;
    @BindView(R.id.iv_book_layout)
    FrameLayout ivBookLayout;
    @BindView(R.id.tv_page)
    TextView tvPage;
    @BindView(R.id.tv_page_label)
    TextView tvAgeLabel;
    @BindView(R.id.progress_book_loading)
    ProgressBar progressBar;
    @BindView(R.id.tv_book_loading)
    TextView tvBookLoading;

    // 2:绘本  3:课文
    private int bookType = 2;
    /**
     * For type 2 this comes from the intent extra; for type 3 it comes from the DAO cache and is
     * then replaced by the server reply. It stays null until one of those sets it.
     */
    private ZHLTimeBookEntity bookEntity;
    /**
     * The textbook path does nothing for 0 and skips loading for negative ids.
     */
    private int bookId = 0;
    private ZHLTimeBookDao bookDao = ZHLTimeBookDao.getInstance();
    /**
     * Created in initBookResource from the current entity, and used by the unzip thread that
     * onSuccess() starts.
     */
    private TimeBookDownloader bookUnzipper;
    /**
     * zip_version of the cached copy. It stays 0 when nothing was cached, so initBookResource
     * never treats the first server reply as an update.
     */
    private int localZipVersion = 0;
    /**
     * Set by the download callbacks and by the unzip listener on its worker thread; read by
     * refreshDownloadUi, showStatusText and the Chinese read click.
     */
    private int downloadState = 0;//0:未下载  1：下载中 2:解压中  3：已解压
    /**
     * Created lazily on the first follow-challenge click.
     */
    private RxPermissions permissionHelper;
    /**
     * Translate toggle state: true means the synopsis shows English only.
     */
    private boolean englishOnly = true;
    private MediaPlayerController audioPlayer = MediaPlayerController.getInstance();
    /**
     * Created during field initialization on the main thread, so its posts run on the main looper;
     * it brings unzip and download results back to the views.
     */
    private Handler uiHandler = new Handler();

    /**
     * Carries only the id and type, so for type 2 initData finds no entity extra and loadBookInfo
     * skips showing details.
     */
    public static void start(Context context, int bookId,int bookType) {
        Intent intent = new Intent(context, ZHLBookInfoActivity.class);
        intent.putExtra(BOOK_KEY, bookId);
        intent.putExtra(BOOK_TYPE_KEY, bookType);
        // Any context that isn't a BaseActivity gets FLAG_ACTIVITY_NEW_TASK, which Android
        // requires when an activity is started from outside an activity context.
        if (!(context instanceof BaseActivity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Same as start, but it also passes the entity as a Serializable extra, which the type 2 path
     * needs to render anything.
     */
    public static void startWithEntity(Context context,int bookId, int bookType, ZHLTimeBookEntity zhlBookEntity) {
        Intent intent = new Intent(context, ZHLBookInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(BOOK_KEY, bookId);
        bundle.putInt(BOOK_TYPE_KEY, bookType);
        bundle.putSerializable(BOOK_ENTITY_KEY, zhlBookEntity);
        intent.putExtras(bundle);
        if (!(context instanceof BaseActivity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBindMusicService(true);
        // Window flags for fullscreen and keep-screen-on are set before the layout is inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_book_info_zhl);
        // Binding has to come before loadBookInfo, because that method writes to the bound views
        // right away.
        ButterKnife.bind(this);
        initData();
        loadBookInfo();
    }

    /**
     * Missing extras default to id 0 and type 2. The entity extra is read only for type 2, so for
     * type 3 bookEntity stays null until loadBookInfo queries the DAO.
     */
    public void initData() {
        if (getIntent() != null) {
            bookId = getIntent().getIntExtra(ZHLBookInfoActivity.BOOK_KEY, 0);
            bookType = getIntent().getIntExtra(ZHLBookInfoActivity.BOOK_TYPE_KEY, 2);
            if (bookType == 2) {
                bookEntity = (ZHLTimeBookEntity) getIntent().getSerializableExtra(BOOK_ENTITY_KEY);
            }

        } else {
            bookId = 0;
            bookType = 2;
            bookEntity = new ZHLTimeBookEntity();
        }
    }

    public void loadBookInfo() {
        // Installs the playback listener before any click can start the synopsis audio.
        initAudioPlayer();
        switch (bookType) {
            case 2:

                // A picture book is shown only when its entity has a nonzero id; otherwise the
                // screen keeps its layout defaults.
                if (bookEntity != null && bookEntity.id != 0) {
                    showStoryBookInfo();
                }
                break;
            case 3:
                if (bookId != 0) {
                    //课文信息
                    tvAgeLabel.setText("页数");
                    bookTranslate.setVisibility(View.GONE);
                    bookEnLayout.setVisibility(View.INVISIBLE);
                    bookCnLayout.setVisibility(View.VISIBLE);
                    // Shows the cached copy at once while the server refresh is in flight.
                    // Example: cached zip_version 3 and server version 4 keep localZipVersion at
                    // 3, so when the reply arrives initBookResource deletes the old files and
                    // downloads again.
                    if (bookId > 0) {
                        bookEntity = bookDao.findBookById(bookId);
                        // Retry repeats the same request for this bookId and type 3.
                        mRlLoadingView.setOnRetryListener(new RequestLoadingView.OnRetryListener() {
                            @Override
                            public void retry() {
                                mRlLoadingView.showLoading("正在加载书本信息，请稍候...");
                                execute(RequestFactory.getRequest(10011, bookId, 3), ZHLBookInfoActivity.this);
                            }
                        });
                        mRlLoadingView.showLoading("正在加载书本信息，请稍候...");
                        // Both branches send the same request. The cached branch also records the
                        // local zip version and renders the cached data first.
                        if (bookEntity == null) {
                            execute(RequestFactory.getRequest(10011, bookId, 3), ZHLBookInfoActivity.this);
                        } else {
                            localZipVersion = bookEntity.zip_version;
                            initBookResource();
                            execute(RequestFactory.getRequest(10011, bookId, 3), ZHLBookInfoActivity.this);
                        }
                    }
                }
                break;
        }
    }

    /*绘本内容显示*/
    private void showStoryBookInfo() {
        // The picture-book path relabels the page counter as a word count and fills it from
        // words_num. The follow challenge shows only when enable_repeat_after is 1.
        tvAgeLabel.setText("单词数");
        bookTranslate.setVisibility(View.VISIBLE);
        bookEnLayout.setVisibility(View.VISIBLE);
        bookCnLayout.setVisibility(View.INVISIBLE);
        if (bookEntity.enable_repeat_after == 1) {
            bookEnFollowChallenge.setVisibility(View.VISIBLE);
        } else {
            bookEnFollowChallenge.setVisibility(View.GONE);
        }
        tvPage.setText(bookEntity.words_num + "");
        showBookDetail();
    }

    private void showBookDetail() {

        // Rounded corners of 4dp are converted to pixels for the device; the placeholder image
        // depends on the book type.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(DensityUtil.dip2px(mContext, 4.0F)));
        switch (bookType) {
            case 2:
                options.placeholder(R.drawable.e_future_gray);
                break;
            case 3:
                options.placeholder(R.drawable.read_bean_bg_gray);
                break;
            default:
                options.placeholder(R.drawable.ic_load_book);
                break;
        }
        Glide.with(this)
                .load(bookEntity.pic)
                .apply(options)
                .into(ivBook);
        readNumber.setText(bookEntity.read_num + "人");
        tvGrade.setText(bookEntity.cat_name);
        tvTime.setText(bookEntity.read_time_str);
        // Age and title keep their layout text when the entity fields are empty.
        if (!TextUtils.isEmpty(bookEntity.read_age)) {
            tvAge.setText(bookEntity.read_age);
        }
        if (!TextUtils.isEmpty(bookEntity.book_name)) {
            bookTitle.setText(bookEntity.book_name);
        }
        // Picture books get English credits. Author A with illustrator B gives "Written by
        // A\nIllustrated by B", and an illustrator alone leaves a leading newline. Textbooks get
        // "A 著", and other types get an empty line.
        StringBuffer bookAuthor = new StringBuffer();
        switch (bookType) {
            case 2:
                //绘本
                if (!TextUtils.isEmpty(bookEntity.author)) {
                    bookAuthor.append("Written by " + bookEntity.author);
                }
                if (!TextUtils.isEmpty(bookEntity.illustrator)) {
                    bookAuthor.append("\nIllustrated by " + bookEntity.illustrator);
                }
                break;
            case 3:
                if (!TextUtils.isEmpty(bookEntity.author)) {
                    bookAuthor.append(bookEntity.author + " 著");
                }
                break;
        }
        bookUser.setText(bookAuthor.toString());
        // The picture-book synopsis starts in English, and the translate click toggles it
        // afterwards; other types show the Chinese synopsis.
        if (2 == bookType) {
            tvContent.setText(bookEntity.synopsis_english);
        } else {
            tvContent.setText(bookEntity.synopsis_cn);
        }
        // INVISIBLE rather than GONE keeps the icon's space in the layout when no audio URL
        // exists.
        if (TextUtils.isEmpty(bookEntity.synopsis_audio_url)) {
            bookVoice.setVisibility(View.INVISIBLE);
        } else {
            bookVoice.setVisibility(View.VISIBLE);
        }
        // A view event is sent on each call, which on the textbook path can happen twice: once for
        // the cache and once for the reply.
        SensorsTrackHelper.trackBookView(bookEntity.id + "", bookEntity.book_name, bookEntity.cat_name, bookEntity.read_num + "");
    }

    /**
     * Creates a resource helper for the current entity and derives downloadState. Example:
     * localZipVersion 3 and zip_version 4 clear the saved zip URL, delete the book directory and
     * start a download, while localZipVersion 0 skips that check. isDownloaded then sets the state
     * to 3 or 0, and updateProgress(0) redraws.
     */
    private void initBookResource() {
        bookUnzipper = new TimeBookDownloader(bookEntity);
        //判断更新绘本
        if (localZipVersion != 0 && localZipVersion != bookEntity.zip_version) {
            File bookDir = new File(bookUnzipper.getBookDir());
            bookUnzipper.clearSavedZipUrl();
            if (bookDir.exists()) {
                FileUtils.deleteFile(bookUnzipper.getBookDir());
            }
            downloadBook();
        }
        if (bookUnzipper.isDownloaded()) {
            downloadState = 3;
        } else {
            downloadState = 0;
        }
        // page_num overrides the label text for this path.
        tvPage.setText(bookEntity.page_num + "");
        showBookDetail();
        updateProgress(0);
    }

    /**
     * Builds a one-item list of type 5 that points at the entity's zip URL. ResourceDownloader
     * receives bookId and this activity as both context and callback, and reports back through
     * onDownloadStart, onProgress, onSuccess, onDownloadPaused and onDownloadFailed.
     */
    private void downloadBook() {
        List<ResourceFileEn> fileEns = new ArrayList<>();
        ResourceFileEn fileEn = new ResourceFileEn();
        fileEn.id = bookEntity.id;
        // 5: 压缩包
        fileEn.type = 5;
        fileEn.url = bookEntity.zip_file;
        fileEns.add(fileEn);
        new ResourceDownloader(bookId, this, fileEns, this).startDownload();
    }

    /**
     * Only request 10011 is handled. initBookResource runs before saveBook, so the new zip_version
     * is compared with the version recorded from the cache before that cache is overwritten.
     */
    @Override
    public void onSuccess(Request request, Response response) {
        hideLoadingDialog();
        if (response.isSuccess()) {
            if (request.getRequestCode() == 10011) {
                bookEntity = (ZHLTimeBookEntity) response.getData();
                if (bookEntity != null) {
                    mRlLoadingView.hideLoading();
                    initBookResource();
                    bookDao.saveBook(bookEntity);
                } else {
                    // A successful reply with no data shows an empty result instead of the
                    // details.
                    mRlLoadingView.showResult(bookEntity, "暂无教书本信息");
                }
            }
        } else {
            // A rejected reply shows the server message, passing the current entity, which may be
            // null.
            mRlLoadingView.showResult(bookEntity, response.getMessage());
        }
    }

    @Override
    public void onFailure(Request request, String errorMessage) {
        // Transport failures show the error state, from which the retry listener can send the
        // request again.
        mRlLoadingView.showError(errorMessage);
    }

    /**
     * 下载中
     *
     * @param progress 下载进度
     */
    @Override
    public void onProgress(int progress) {
        // Each tick sets state 1, so the status text reads as downloading.
        downloadState = 1;
        updateProgress(progress);
    }

    /**
     * 开始下载
     */
    @Override
    public void onDownloadStart() {
        downloadState = 1;
        updateProgress(0);
    }

    /**
     * zip 下载成功
     */
    @Override
    public void onSuccess() {
        // Unzipping runs on a new thread. Its listener is attached there before unzipBook, so
        // every unzip event reaches it, and UI changes are posted through uiHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                bookUnzipper.setListener(new TimeBookDownloader.DownloadListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onProgress(int progress) {
                        // State 2 makes the same percentage read as unzipping.
                        downloadState = 2;
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                updateProgress(progress);
                            }
                        });
                    }

                    @Override
                    public void onFinish() {
                        // State 3 shows the Chinese read button, which the Chinese read click also
                        // requires.
                        downloadState = 3;
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                updateProgress(100);
                            }
                        });
                    }

                    @Override
                    public void onError(String errorReason) {
                        // Returning to state 0 brings back the download button after the toast.
                        downloadState = 0;
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                toast("解压失败：" + errorReason);
                                updateProgress(0);
                            }
                        });
                    }
                });
                bookUnzipper.unzipBook();
            }
        }).start();

    }

    /**
     * 取消下载
     */
    @Override
    public void onDownloadPaused() {
        // A cancelled download resets the state to 0 and redraws on the main looper.
        toast("取消下载");
        downloadState = 0;
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                updateProgress(0);
            }
        });
    }

    /**
     * 下载失败
     */
    @Override
    public void onDownloadFailed() {
        // A failed download resets the state the same way as a cancellation.
        toast("下载失败");
        downloadState = 0;
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                updateProgress(0);
            }
        });
    }

    /**
     * Single entry point for redraws; the progress value matters only in states 1 and 2.
     */
    private void updateProgress(int progress) {
        refreshDownloadUi(progress);
    }

    /**
     * Button and progress visibility follow downloadState. For 0 only the download button shows,
     * for 1 and 2 only the progress layout with progress percent, and for 3 only the Chinese read button
     * at 100.
     */
    private void refreshDownloadUi(int progress) {
        // States outside 0 to 3 leave the views unchanged.
        switch (downloadState) {
            case 0:
                progressBar.setProgress(0);
                showStatusText(0);
                bookStartDownload.setVisibility(View.VISIBLE);
                progressBookDownloadLayout.setVisibility(View.INVISIBLE);
                bookCnRead.setVisibility(View.INVISIBLE);
                break;
            case 1:
            case 2:
                progressBar.setProgress(progress);
                showStatusText(progress);
                bookStartDownload.setVisibility(View.INVISIBLE);
                progressBookDownloadLayout.setVisibility(View.VISIBLE);
                bookCnRead.setVisibility(View.INVISIBLE);
                break;
            case 3:
                showStatusText(100);
                progressBar.setProgress(100);
                bookStartDownload.setVisibility(View.INVISIBLE);
                progressBookDownloadLayout.setVisibility(View.INVISIBLE);
                bookCnRead.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * The text depends on downloadState, not on progress alone. The same progress of 40 reads as downloading in
     * state 1 and as unzipping in state 2.
     */
    private void showStatusText(int progress) {
        switch (downloadState) {
            case 0:
                tvBookLoading.setText("");
                break;
            case 1:
                tvBookLoading.setText("正在下载" + progress + "%");
                break;
            case 2:
                tvBookLoading.setText("正在解压" + progress + "%");
                break;
            case 3:
                tvBookLoading.setText("下载完成");
                break;
        }
    }

    /**
     * One handler serves every clickable control and dispatches on the view id.
     */
    @OnClick({R.id.book_cn_read,  R.id.book_en_follow_challenge,   R.id.book_start_download, R.id.book_en_read, R.id.book_translate, R.id.book_voice,R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.book_en_read:
                //英文
                if (bookEntity != null) {
                    SensorsTrackHelper.trackBookClick(bookEntity.id + "", bookEntity.book_name, bookEntity.cat_name, "绘本阅读-英文");
                    ZHLBookReadActivity.startReader(this, bookEntity, 2);
                } else {
                    toast("请先下载绘本");
                }
                break;
            case R.id.book_cn_read:
                //中文
                if (bookEntity != null && downloadState == 3) {
                    SensorsTrackHelper.trackBookClick(bookEntity.id + "", bookEntity.book_name, bookEntity.cat_name, "绘本阅读-中文");
                    ZHLBookReadActivity.startReader(this, bookEntity, 3);
                } else {
                    toast("请先下载绘本");
                }
                break;
            case R.id.book_en_follow_challenge:
                //跟读挑战
                if (bookEntity != null) {
                    // The permission result arrives asynchronously and is handed to
                    // onRecordPermission.
                    if (permissionHelper == null) {
                        permissionHelper = new RxPermissions(this);
                    }
                    permissionHelper.request(Manifest.permission.RECORD_AUDIO).subscribe(granted -> {
                        onRecordPermission(granted);
                    });
                } else {
                    toast("请先下载绘本");
                }
                break;
            case R.id.book_start_download:
                //下载
                if (bookEntity != null) {
                    downloadBook();
                    SensorsTrackHelper.trackBookClick(bookEntity.id + "", bookEntity.book_name, bookEntity.cat_name, "下载");
                }
                break;
            case R.id.book_translate:
                //翻译
                if (englishOnly) {
                    SensorsTrackHelper.trackBookClick(bookEntity.id + "", bookEntity.book_name, bookEntity.cat_name, "中");
                    tvContent.setText(bookEntity.synopsis_english + "\n" + bookEntity.synopsis_cn);
                    englishOnly = false;
                    bookTranslate.setImageDrawable(this.mContext.getResources().getDrawable(R.drawable.english));
                } else {
                    SensorsTrackHelper.trackBookClick(bookEntity.id + "", bookEntity.book_name, bookEntity.cat_name, "英");
                    tvContent.setText(bookEntity.synopsis_english);
                    englishOnly = true;
                    bookTranslate.setImageDrawable(this.mContext.getResources().getDrawable(R.drawable.chinese));
                }
                break;
            case R.id.book_voice:
                //播放介绍音频
                if (musicService != null && musicService.isPlaying()) {
                    musicService.pause();
                }
                // The same button stops playback while audio is playing, and otherwise starts the
                // synopsis URL and switches to the playing icon.
                if (audioPlayer.isPlaying()) {
                    audioPlayer.stop();
                    showPlayIcon();
                } else {
                    String playingUrl = bookEntity.synopsis_audio_url;
                    if (!TextUtils.isEmpty(playingUrl)) {
                        SensorsTrackHelper.trackBookClick(bookEntity.id + "", bookEntity.book_name, bookEntity.cat_name, "喇叭");
                        audioPlayer.playUrl(playingUrl, null, 0);
                        showPlayingIcon();
                    }
                }
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Declaring Exception is allowed because the RxJava consumer that calls this may throw. When
     * permission is granted it tracks the click and opens the follow reader with type 2; when it
     * is denied it shows the dialog for the microphone.
     */
    private void onRecordPermission(Boolean granted) throws Exception {
        if (granted) {

            SensorsTrackHelper.trackBookClick(bookEntity.id + "", bookEntity.book_name, bookEntity.cat_name, "跟读挑战");
            ZHLBookReadActivity.startReaderFollow(this, bookEntity, 2, true);

        } else {
            showPermissionDialog("麦克风");
        }
    }

    /*音频控制*/
    private void initAudioPlayer() {
        // Reassigns the same singleton and installs a listener that shows the playing icon only on
        // onPlaying; start, finish and error show the play icon.
        audioPlayer = MediaPlayerController.getInstance();
        audioPlayer.setListener(new AudioCallbacks.PlaybackListener() {
            @Override
            public void onStart() {
                showPlayIcon();
            }


            @Override
            public void onFinish() {
                showPlayIcon();
            }

            @Override
            public void onPlaying() {
                showPlayingIcon();
            }

            @Override
            public void onError() {
                showPlayIcon();
            }
        });
    }

    private void showPlayingIcon() {
        bookVoice.setImageResource(R.drawable.book_info_playing);

    }

    private void showPlayIcon() {
        bookVoice.setImageResource(R.drawable.book_info_play);
    }

    //音频
    @Override
    public void onResume() {
        super.onResume();
        // Resumes the controller on return; onPause stops it.
        audioPlayer.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        audioPlayer.stop();
    }


    @Override
    protected void onDestroy() {
        // Pending posted runnables are removed before the player is released, so queued progress
        // redraws don't run against a destroyed activity.
        uiHandler.removeCallbacksAndMessages(null);
        audioPlayer.release();
        super.onDestroy();
    }
}
