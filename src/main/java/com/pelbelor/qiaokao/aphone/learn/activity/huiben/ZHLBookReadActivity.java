/*
 * Shows a picture book page by page in a ViewPager and keeps the pages in step with a shared music
 * service that plays the whole book's audio as one track. In follow mode it also records and
 * scores the reader page by page. computePageTimes turns each page's own clip length into a
 * running end time on that timeline, starting at synopsis_audio_time. A 200 ms Handler poll,
 * started by showPlayingIcon and stopped by showPausedIcon, maps the playback position to a page
 * (updatePageForTime) and a sentence (updateSentenceHighlight). onCreate must read the intent
 * extras before initReader, and pages come from the intent or, when it has none, from an LRC JSON
 * in the book's zip. Server work goes through typed requests: 10030 fetches the playlist, 10031
 * submits a score, and 109 fetches share content for a rendered share card.
 */
package com.pelbelor.qiaokao.aphone.learn.activity.huiben;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.base.QKBaseActivity;
import com.pelbelor.qiaokao.aphone.common.dao.SentenceResultDao;
import com.pelbelor.qiaokao.aphone.common.dialog.CommonDialogs;
import com.pelbelor.qiaokao.aphone.common.dialog.VipDialog;
import com.pelbelor.qiaokao.aphone.common.entity.DialogVipEntity;
import com.pelbelor.qiaokao.aphone.common.entity.MusicEntity;
import com.pelbelor.qiaokao.aphone.common.entity.PCResult;
import com.pelbelor.qiaokao.aphone.common.entity.UserEntity;
import com.pelbelor.qiaokao.aphone.common.eventbus.MusicPlayEvent;
import com.pelbelor.qiaokao.aphone.common.service.MusicService;
import com.pelbelor.qiaokao.aphone.common.ui.RecorderVisulizerView;
import com.pelbelor.qiaokao.aphone.common.ui.music.MusicType;
import com.pelbelor.qiaokao.aphone.common.util.ImageStats;
import com.pelbelor.qiaokao.aphone.common.util.ImageUtils;
import zhl.common.utils.DensityUtil;
import com.pelbelor.qiaokao.aphone.common.util.LogHelper;
import com.pelbelor.qiaokao.aphone.common.util.MediaPlayerController;
import com.pelbelor.qiaokao.aphone.common.util.TextFileReader;
import com.pelbelor.qiaokao.aphone.common.util.MusicServiceUtils;
import com.pelbelor.qiaokao.aphone.common.util.SensorsTrackHelper;
import com.pelbelor.qiaokao.aphone.common.util.ShareResultListener2;
import com.pelbelor.qiaokao.aphone.common.util.audio.AudioCallbacks;
import com.pelbelor.qiaokao.aphone.common.util.oraleval.OralEvalCallback;
import com.pelbelor.qiaokao.aphone.common.util.oraleval.SpeechRecordHelper;
import com.pelbelor.qiaokao.aphone.common.util.tracking.CenterType;
import com.pelbelor.qiaokao.aphone.learn.adapter.zhltime.BookReadFollowAdapter;
import com.pelbelor.qiaokao.aphone.learn.data.abctime.BookReadPageEvent;
import com.pelbelor.qiaokao.aphone.learn.data.abctime.BookReadStateEvent;
import com.pelbelor.qiaokao.aphone.learn.data.abctime.ZHLBookReadEvent;
import com.pelbelor.qiaokao.aphone.learn.dialog.ExitConfirmDialog;
import com.pelbelor.qiaokao.aphone.learn.dialog.FollowReadResultDialog;
import com.pelbelor.qiaokao.aphone.learn.dialog.ReadResultDialog;
import com.pelbelor.qiaokao.aphone.learn.entity.abctime.ABCTimeReadResultEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.abctime.ReadSubmitResponseEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.abctime.SentenceResultEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.zhltime.AudioListEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.zhltime.ZHLLrcEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.zhltime.ZHLTimeBookEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.zhltime.ZHLTimeBookPageEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.zhltime.ZHLTimeBookZipFileEntity;
import com.pelbelor.qiaokao.aphone.learn.fragment.zhltime.BookReadFragment;
import com.pelbelor.qiaokao.aphone.learn.helper.PathUtils;
import com.pelbelor.qiaokao.aphone.learn.helper.book.TimeBookDownloader;
import com.pelbelor.qiaokao.aphone.learn.offlinebook.RecordHelper;
import com.pelbelor.qiaokao.aphone.live.util.ShareTextUtils;

import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

import zhl.common.base.BaseActivity;
import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.RequestSender;
import zhl.common.request.Response;
import zhl.common.share.SocializeShareEntity;
import zhl.common.utils.JsonHp;
import zhl.common.utils.Logger;

/**
 * Acts as listener for the speed seek bar, the pager, the recorder's evaluation callbacks and
 * server responses, so all of them share currentPage and the page_time values in book.book_pages.
 * Page i covers the timeline range from the previous page's page_time (or synopsis_audio_time for
 * page 0) up to its own page_time.
 */
public class ZHLBookReadActivity extends QKBaseActivity implements SeekBar.OnSeekBarChangeListener, ViewPager.OnPageChangeListener, OralEvalCallback,
        RequestCallback {
    @Override
    public void onRecordStopped(int code) {

    }

    /**
     * Message code for the progress poll; each such message syncs page and highlight once and then
     * queues the next one 200 ms later.
     */
    private static final int MSG_UPDATE_PROGRESS = 1;
    /**
     * Intent extra keys. readIntentExtras reads EXTRA_BOOK_PAGE as the starting page, but neither
     * start helper below puts it, so those launches begin at page 0.
     */
    public static final String EXTRA_BOOK = "BOOK";
    public static final String EXTRA_BOOK_FOLLOW = "BOOK_FOLLOW";
    public static final String EXTRA_BOOK_TYPE = "BOOK_TYPE";
    public static final String EXTRA_BOOK_PAGE = "BOOK_PAGE";
    /**
     * Shared controller used here only for the prompt clip played after a submit; onPause stops it
     * and onDestroy releases it.
     */
    private AudioCallbacks audioDownloader = MediaPlayerController.getInstance();
    private ZHLBookReadActivity.PageAdapter pageAdapter;
    /**
     * True while fragments show Chinese; PageAdapter creates new pages with type 1 when true and 2
     * when false.
     */
    private boolean showChinese = true;
    /**
     * When false, goToPage leaves the pager where it is, and onPause and onDestroy stop the music
     * service. setupFollowMode clears it and the settings popup's radio group sets it.
     */
    private boolean pageFlipEnabled = true;
    /**
     * Zero-based index into book.book_pages; the pager, the indicator, the highlight logic and the
     * follow results (sentenceResults.get(currentPage)) all depend on it.
     */
    private int currentPage = 0;
    private ZHLTimeBookEntity book;
    private int bookType;
    private float playbackSpeed = 1.0f;
    /**
     * In follow mode one entry per page, indexed like book.book_pages, so the recorder callbacks
     * can write the current page's result at currentPage.
     */
    private List<SentenceResultEntity> sentenceResults = new ArrayList<>();
    private boolean followMode = false;
    /**
     * Height of the star list, measured once the window has focus; it is posted to fragments and
     * passed to fragments the adapter creates later.
     */
    private int followListHeight = 0;
    /**
     * The pager's primary (visible) fragment, kept up to date by PageAdapter.setPrimaryItem; every
     * highlight call is routed to it.
     */
    BookReadFragment readFragment;
    /**
     * True while a page change comes from playback rather than the user. onPageSelected reads it
     * to skip the seek-to-page-start step, then clears it.
     */
    private boolean autoAdvancing = false;
    /**
     * Time limit in milliseconds passed to each timed evaluation, here 30 seconds.
     */
    private int evalDurationMs = 30 * 1000;
    /**
     * Index of the sentence last highlighted on this page; -1 means none. onPageSelected resets it
     * together with highlightRepeatCount.
     */
    private int lastHighlightIndex = -1;
    /**
     * Counts how often sentence 0 has been highlighted on the current page, capping re-highlights
     * of the first sentence during the 200 ms poll.
     */
    private int highlightRepeatCount = 0;
    /**
     * Used only to measure each page clip's duration in computePageTimes; released in onDestroy.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Set only when pages are built from the LRC file; getMp3Path and getPicPath look up extracted
     * file paths in it.
     */
    private ZHLTimeBookZipFileEntity zipFile;
    private SpeechRecordHelper speechRecorder;
    /**
     * Null whenever the poll is stopped; stopProgressTimer clears it, and the poll only
     * reschedules itself while it is non-null.
     */
    private Handler progressHandler;
    /**
     * Three slots filled in order: user avatar, book cover, share QR image, matching the URL array
     * built in prepareShareImages and the order buildShareView reads them in.
     */
    private ArrayList<Uri> shareImageUris = new ArrayList<>();
    SocializeShareEntity shareEntity;
    /**
     * Last speed seek bar value, default 50. It is restored into the bar each time the popup is
     * shown again.
     */
    private int speedProgress = 50;
    /**
     * Created on the first settings click and reused afterwards, so the click handler toggles
     * between showing and dismissing it.
     */
    private PopupWindow settingsPopup;

    @BindView(R.id.iv_voice)
    ImageView ivVoice;
    @BindView(R.id.iv_language)
    ImageView ivLanguage;
    @BindView(R.id.iv_set)
    ImageView ivSet;
    @BindView(R.id.tv_page_indicator)
    TextView tvPageIndicator;
    @BindView(R.id.read_view_pager)
    ViewPager readViewPager;
    @BindView(R.id.layout_english)
    LinearLayout layoutEnglish;
    @BindView(R.id.tv_submit)
    TextView ivSubmit;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.micro_phone)
    RecorderVisulizerView microPhone;
    @BindView(R.id.micro_phone_layout)
    LinearLayout microPhoneLayout;
    @BindView(R.id.follow_star_recyclerView)
    RecyclerView followRecyclerView;
    /**
     * Created only in follow mode; refreshScoreUi calls it, which happens after a follow-mode
     * score dialog closes.
     */
    private BookReadFollowAdapter followAdapter;
    /**
     * Views from the settings popup, found when the popup is first built; they stay null until
     * then, which syncSettingsChecked guards against.
     */
    RadioGroup switchGroup;
    RadioButton switchOpen;
    RadioButton switchClose;
    private SeekBar speedSeekBar;
    /**
     * Keeps the VIP dialog from stacking. It is set when the dialog opens and cleared only when a
     * button other than tv_go is clicked.
     */
    private boolean vipDialogShown;
    /**
     * Lets onPageScrollStateChanged tell an idle state that follows a plain drag from one that
     * follows settling.
     */
    private boolean scrollSettling;

    /**
     * Launches reading mode. FLAG_ACTIVITY_NEW_TASK is added for any context that is not a
     * BaseActivity, which covers non-activity contexts such as the application context, where the
     * platform requires a new task.
     */
    public static void startReader(Context context, ZHLTimeBookEntity book, int bookType) {
        Intent intent = new Intent(context, ZHLBookReadActivity.class);
        intent.putExtra(ZHLBookReadActivity.EXTRA_BOOK, book);
        intent.putExtra(ZHLBookReadActivity.EXTRA_BOOK_TYPE, bookType);
        if (!(context instanceof BaseActivity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Same as startReader but also passes the follow flag; the read result dialog uses it with
     * follow set to true to switch into follow mode.
     */
    public static void startReaderFollow(Context context, ZHLTimeBookEntity book, int bookType, boolean follow) {
        Intent intent = new Intent(context, ZHLBookReadActivity.class);
        intent.putExtra(ZHLBookReadActivity.EXTRA_BOOK, book);
        intent.putExtra(ZHLBookReadActivity.EXTRA_BOOK_FOLLOW, follow);
        intent.putExtra(ZHLBookReadActivity.EXTRA_BOOK_TYPE, bookType);
        if (!(context instanceof BaseActivity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both settings come before super.onCreate so they are already in place when the base
        // class's onCreate runs.
        setMusicEnabled(false);
        setBindMusicService(true);
        super.onCreate(savedInstanceState);
        // 隐藏状态栏

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 防止屏幕休眠
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_book_read);
        ButterKnife.bind(this);
        // Subscribes to ZHLBookReadEvent; onDestroy unregisters.
        EventBus.getDefault().register(this);
        // Reads the book and flags from the intent. This must run before initReader, which reads
        // book.book_pages.
        readIntentExtras();
        // Needs the ButterKnife-bound views, since the setup steps set visibility, adapters and
        // text on them.
        initReader();
    }

    /**
     * Reconciles the shared player with this book once the service binds. Throughout this class
     * the value from getPosition is compared with positions on the book timeline. If the service
     * is playing a picture book with a different URL, it is switched to this book. With the same
     * URL, follow mode stops it, broadcasts the remove intent and requests the playlist, while
     * read mode moves the pager to where playback already is. If nothing suitable is playing, the
     * playlist is requested. A book with no audio URL only stops whatever is playing.
     */
    @Override
    protected void onMusicServiceConnected(MusicService service) {
        super.onMusicServiceConnected(service);
        if (!TextUtils.isEmpty(book.full_audio_url)) {
            // Only a picture-book track that is already playing counts as this book's audio; any
            // other state falls through to requestPlaylist.
            if (service.isAudioPlaying() && service.getMusicEntity().musicType == MusicType.ENG_PICTURE_BOOK) {
                if (!book.full_audio_url.equals(service.getCurrentData().url)) {
                    service.pause();
                    bindBookToMusic(service);
                } else {
                    if (followMode) {
                        setMusicEnabled(false);
                        LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(MusicPlayEvent.getRemoveIntent());
                        service.stop();
                        requestPlaylist();
                    } else {
                        int progress = service.getPosition();
                        // 已播放到结尾且未在播放时，回到正文起点
                        if (progress >= book.full_audio_time) {
                            if (!service.isAudioPlaying()) {
                                service.seekTo(book.synopsis_audio_time);
                                progress = book.synopsis_audio_time;
                            }
                        }
                        // The position is on or after the story start, so the page is found from
                        // it. autoAdvancing is raised only around updatePageForTime so that the
                        // onPageSelected it triggers, which ViewPager dispatches synchronously,
                        // does not seek back to the page start.
                        if (progress >= book.synopsis_audio_time) {
                            autoAdvancing = true;
                            updatePageForTime(progress);
                            autoAdvancing = false;
                            updateSentenceHighlight(progress);
                        } else {
                            // Position is still inside the synopsis, so playback jumps to where
                            // the first page starts.
                            skipSynopsis();
                        }
                        showPlayingIcon();
                    }
                }
            } else {
                requestPlaylist();
            }
        } else if (service != null && service.isAudioPlaying()) {
            service.stop();
        }
    }

    /**
     * Looks up this book by id in the service's current playlist. A match is played with playAt,
     * and the selection flags are set on it and cleared on every other entry. Without a match the
     * service is restarted with the one-item playlist from buildPlaylist, which is empty when
     * book.id is not positive.
     */
    private void bindBookToMusic(MusicService service) {
        boolean matched = false;
        for (int i = 0; i < service.getMusicEntity().list.size(); i++) {
            AudioListEntity music = service.getMusicEntity().list.get(i).audioListEntity;
            if (music.id == book.id) {
                matched = true;
                service.playAt(i);
                music.isSelect = true;
                music.isPlaying = true;
            } else {
                music.isPlaying = false;
                music.isSelect = false;
            }
        }

        if (!matched) {
            MusicEntity musicEntity = new MusicEntity();
            musicEntity.setList(buildPlaylist())
                    .setMusicType(MusicType.ENG_PICTURE_BOOK);
            MusicServiceUtils.startPlaybackService(ZHLBookReadActivity.this, musicEntity);
        }
        showPlayingIcon();
    }

    /**
     * The bounds check matters because updateSentenceHighlight reads
     * book.book_pages.get(currentPage). Both the progress poll and seekToPageStart call this
     * method.
     */
    public void syncPageWithTime(int currentTime) {
        if (musicService != null && currentPage < book.book_pages.size()) {

            updatePageForTime(currentTime);
            updateSentenceHighlight(currentTime);
        }
    }

    /**
     * Seeks only when the position is before synopsis_audio_time, and starts the icon and poll
     * either way.
     */
    private void skipSynopsis() {
        if (musicService != null) {
            boolean needSeek = musicService.getPosition() < book.synopsis_audio_time;
            if (needSeek) {
                musicService.seekTo(book.synopsis_audio_time);
            }
            showPlayingIcon();
        }
    }

    /**
     * Works in time relative to the current page's start. Example: synopsis_audio_time 3000, page
     * 0 ends at 8000, page 1 ends at 15000; on page 1 a position of 10500 gives 2500, which
     * highlights the sentence whose cues are 2000 to 4000. A negative value means playback has not
     * reached this page yet, so nothing changes.
     */
    private void updateSentenceHighlight(int currenPostion) {
        ZHLTimeBookPageEntity pageEntity = book.book_pages.get(currentPage);
        int pageStartTime = currentPage > 0 ? book.book_pages.get(currentPage - 1).page_time : book.synopsis_audio_time;
        int relativeTime = currenPostion - pageStartTime;
        if (pageEntity == null || relativeTime < 0) {
            return;
        }
        int textCount = pageEntity.text.size();
        for (int idx = 0; idx < textCount; idx++) {
            if (relativeTime >= pageEntity.text.get(idx).cue_start_ms && relativeTime < pageEntity.text.get(idx).cue_end_ms) {
                // A sentence other than the first is not highlighted again while it stays current,
                // so the 200 ms poll does not resend it every tick. Sentence 0 is limited by
                // highlightRepeatCount instead.
                if (lastHighlightIndex == idx && idx != 0) {
                    break;
                }

                if (idx == 0) {
                    if (highlightRepeatCount < 5) {
                        // 第一句前 5 次都高亮
                        highlightRepeatCount++;
                        highlightSentence(idx);
                        lastHighlightIndex = idx;
                    }
                } else {
                    // 非第一句，高亮 + 记录
                    highlightSentence(idx);
                    lastHighlightIndex = idx;
                    break;
                }
                break;
            } else {
                // Once the position passes the end of the last sentence, clearHighlight
                // clears the highlight.
                if (relativeTime >= pageEntity.text.get(pageEntity.text.size() - 1).cue_end_ms) {
                    clearHighlight();
                }
            }
        }

    }

    /**
     * Finds the page whose range [start, page_time) holds the position and acts only when it
     * differs from currentPage. Example: with ends 8000 and 15000 and a synopsis of 3000, position
     * 9000 selects index 1. During normal playback the poll calls this with autoAdvancing false,
     * so crossing a boundary pauses the service. goToPage then either flips the pager, whose
     * onPageSelected seeks to the new page start and plays again, or, with flipping off or in
     * follow mode, keeps the page and the pause, so audio stops at the page end.
     */
    private void updatePageForTime(int playingPosition) {
        for (int idx = 0; idx < book.book_pages.size(); idx++) {
            int startTime = idx > 0 ? book.book_pages.get(idx - 1).page_time : book.synopsis_audio_time;
            if (playingPosition >= startTime && playingPosition < book.book_pages.get(idx).page_time) {
                if (readViewPager != null && !isFinishing()) {
                    if (musicService != null && currentPage != idx) {
                        if (musicService.isAudioPlaying()) {
                            if (autoAdvancing) {
                                showPlayingIcon();
                            } else {
                                musicService.pause();
                                showPausedIcon();
                            }
                            goToPage(idx);
                        } else {
                            // Not playing and not playback-driven: the position moved while
                            // paused, so the page is left alone.
                            if (autoAdvancing) {
                                showPausedIcon();
                                goToPage(idx);
                            }
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * Always clears the highlight on the visible fragment. With flipping off or in follow mode,
     * only the icon changes to paused.
     */
    private void goToPage(int targetPage) {
        if (!pageFlipEnabled || followMode) {
            showPausedIcon();
        } else {
            // VIP gate shared with onPageSelected and the follow list: a one-based page number
            // above vip_page_number is blocked when lock exceeds 1 and recording is not supported
            // for this bookType. Example: vip_page_number 5 blocks index 5, the sixth page. On a
            // playback-driven move the pager is parked on the page before the blocked one.
            if (targetPage + 1 > book.vip_page_number && book.lock > 1 && !RecordHelper.isRecordSupported(bookType)) {
                showVipDialog();
                if (autoAdvancing) {
                    currentPage = targetPage - 1;
                    readViewPager.setCurrentItem(currentPage);
                }
            } else {
                currentPage = targetPage;
                readViewPager.setCurrentItem(currentPage);
            }
        }
        if (readFragment != null) {
            readFragment.clearHighlight();
        }
    }

    /**
     * Any ZHLBookReadEvent returns the pager to the first page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ZHLBookReadEvent event) {
        if (event != null) {
            readViewPager.setCurrentItem(0);
        }
    }

    /**
     * Missing data falls back to an empty book entity and bookType 2. In the else branch
     * followMode and currentPage keep their field defaults.
     */
    public void readIntentExtras() {
        if (getIntent() != null) {
            book = (ZHLTimeBookEntity) getIntent().getSerializableExtra(ZHLBookReadActivity.EXTRA_BOOK);
            if (book == null) {
                book = new ZHLTimeBookEntity();
            }
            bookType = getIntent().getIntExtra(ZHLBookReadActivity.EXTRA_BOOK_TYPE, 2);
            followMode = getIntent().getBooleanExtra(ZHLBookReadActivity.EXTRA_BOOK_FOLLOW, false);
            currentPage = getIntent().getIntExtra(EXTRA_BOOK_PAGE, 0);
        } else {
            book = new ZHLTimeBookEntity();
            bookType = 2;
        }


    }


    /**
     * Pages are parsed from the zip only when the intent's book has none. computePageTimes must
     * run before anything reads page_time, and updatePageIndicator and setupReadPager both read
     * the page count.
     */
    public void initReader() {
        SensorsTrackHelper.trackBookReadEnter();
        if (book.book_pages == null || book.book_pages.size() <= 0) {
            // 加载 zip 文件和图片
            loadBookFromLrc();
        }
        LogHelper.debug("TimeBook pageTime_big_total:" + book.full_audio_time);
        computePageTimes();

        updatePageIndicator();
        setupFollowMode();
        setupReadPager();
        setupRecorder();

    }

    /**
     * Builds a single playlist entry describing this book, or an empty list when book.id is not
     * positive. seekTo is set to synopsis_audio_time, the same story start skipSynopsis uses.
     */
    private ArrayList<MusicEntity.MusicData> buildPlaylist() {
        AudioListEntity musicEntity = null;
        MusicEntity.MusicData data = null;
        ArrayList<MusicEntity.MusicData> list = new ArrayList<>();
        if (book.id > 0) {
            musicEntity = new AudioListEntity();
            musicEntity.author = book.author;
            musicEntity.id = book.id;
            musicEntity.en_name = book.book_name;
            musicEntity.cn_name = book.book_name_cn;
            musicEntity.resource_type = bookType;
            musicEntity.cat_name = book.cat_name;
            musicEntity.cid = book.cid;
            musicEntity.cover_image_url = book.pic;
            musicEntity.enable_repeat_after = book.enable_repeat_after;
            musicEntity.full_audio_time = book.full_audio_time;
            musicEntity.full_audio_url = book.full_audio_url;
            musicEntity.lock = book.lock;
            musicEntity.synopsis_audio_time = book.synopsis_audio_time;
            musicEntity.vip_audio_time = book.vip_audio_time;
            musicEntity.vip_audio_tip = book.vip_audio_tip;
            musicEntity.position = 1;
            musicEntity.isSelect = true;
            musicEntity.isPlaying = true;
            data = new MusicEntity.MusicData();
            data.url = book.full_audio_url;
            data.title = book.book_name;
            data.imgUrl = book.pic;
            data.duration = book.full_audio_time;
            data.seekTo = book.synopsis_audio_time;
            data.audioListEntity = musicEntity;
            list.add(data);
        }
        return list;
    }

    /**
     * 获取所有绘本
     */
    private void requestPlaylist() {
        // The resource type is 3 by default and 4 for bookType 3. The response arrives in
        // onSuccess under case 10030.
        int resourceType = 3;
        switch (bookType) {
            case 3:
                resourceType = 4;
                break;
            default:
                break;
        }
        // requireNonNull throws if the factory has no request for type 10030.
        Request playListRequest = Objects.requireNonNull(RequestFactory.create(10030, bookType, resourceType));
        RequestSender.send(playListRequest, this);
    }

    /**
     * Loads each page clip synchronously into one MediaPlayer to read its duration and builds
     * running end times. Example: synopsis 3000 and clip lengths 5000, 0 (no audio path) and 7000
     * give page_time values 8000, 8000 and 15000. A page without audio therefore has an empty
     * range that updatePageForTime never selects.
     */
    private void computePageTimes() {
        mediaPlayer = new MediaPlayer();
        int idx = 0;
        while (idx < book.book_pages.size()) {
            int pageDuration = -1;
            String audioPath = book.book_pages.get(idx).audio_url;
            LogHelper.debug("TimeBook audioPath" + idx + ":" + audioPath);
            if (TextUtils.isEmpty(audioPath)) {
                pageDuration = 0;
            } else {
                try {
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(audioPath);
                    mediaPlayer.prepare();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                LogHelper.debug("TimeBook pageTime" + idx + ":" + mediaPlayer.getDuration());
                pageDuration = mediaPlayer.getDuration();
            }
            if (idx > 0) {
                book.book_pages.get(idx).page_time = book.book_pages.get(idx - 1).page_time + pageDuration;
            } else {
                book.book_pages.get(idx).page_time = book.synopsis_audio_time + pageDuration;
            }
            LogHelper.debug("TimeBook pageTime_" + idx + "_total:" + book.book_pages.get(idx).page_time);
            idx++;
        }
    }

    private void setupFollowMode() {
        // Follow mode shows the microphone and the star list, hides the language toggle and turns
        // off automatic page flipping.
        if (followMode) {
            microPhoneLayout.setVisibility(View.VISIBLE);
            followRecyclerView.setVisibility(View.VISIBLE);
            layoutEnglish.setGravity(Gravity.TOP);
            ivLanguage.setVisibility(View.INVISIBLE);
            pageFlipEnabled = false;
            sentenceResults.clear();
            // Results saved when an earlier follow session was left through the back dialog are
            // reused for this book and user. Otherwise a fresh entry is made per page, and its id
            // joins the first sentence's English text with the book, user and edition ids.
            List<SentenceResultEntity> results = SentenceResultDao.getInstance().findResults(book.id, App.getUserId());
            if (results != null && results.size() > 0) {
                sentenceResults.addAll(results);
            } else {
                for (int i = 0; i < book.book_pages.size(); i++) {
                    SentenceResultEntity sentenceResultEntity = new SentenceResultEntity();
                    String pageTitle = "";
                    if (book.book_pages.get(i).text != null && book.book_pages.get(i).text.size() > 0) {
                        pageTitle = book.book_pages.get(i).text.get(0).text_en;
                    }
                    sentenceResultEntity.id = pageTitle + book.id + App.getUserId() + App.getEditionId();
                    sentenceResultEntity.book_id = book.id;
                    sentenceResultEntity.user_id = App.getUserId();
                    // Page numbers in the results are one-based, while the list itself is indexed
                    // from zero like book.book_pages.
                    sentenceResultEntity.page_no = i + 1;
                    sentenceResults.add(sentenceResultEntity);
                }
            }
            followAdapter = new BookReadFollowAdapter(R.layout.follow_star_item, sentenceResults);
            // The star list is laid out eight items per row.
            GridLayoutManager layoutManager = new GridLayoutManager(this, 8);
            followRecyclerView.setLayoutManager(layoutManager);
            followRecyclerView.setAdapter(followAdapter);
            followAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (sentenceResults.size() > position) {
                        // Same VIP gate as goToPage, with the clicked zero-based position
                        // converted to a one-based page number.
                        if (position + 1 > book.vip_page_number && book.lock > 1 && !RecordHelper.isRecordSupported(bookType)) {
                            showVipDialog();
                        } else {
                            currentPage = position;
                            readViewPager.setCurrentItem(currentPage);
                        }
                    }
                }
            });
        } else {
            microPhoneLayout.setVisibility(View.INVISIBLE);
            layoutEnglish.setGravity(Gravity.BOTTOM);
        }
    }

    /**
     * The list height is only known after layout, so it is measured here and posted to the page
     * fragments. This runs again on every focus change.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        followListHeight = followRecyclerView.getHeight();
        EventBus.getDefault().post(new BookReadStateEvent("hight", followListHeight));
    }

    /**
     * The helper drives the microphone view and reports back through this activity's
     * OralEvalCallback methods, such as onRecordComplete and onEvalResult.
     */
    private void setupRecorder() {
        microPhone.setEnabled(true);
        speechRecorder = new SpeechRecordHelper(this, microPhone);
        speechRecorder.setNormalBackground(R.drawable.record_audio_normal);
        speechRecorder.setPressedBackground(R.drawable.record_audio_press);
        speechRecorder.setListener(this);
    }

    /**
     * Shows a one-based position over the page count, for example 1/12, and shows the language
     * toggle only for bookType 2.
     */
    private void updatePageIndicator() {
        tvPageIndicator.setText((currentPage + 1) + "/" + book.book_pages.size());
        if (bookType == 2) {
            ivLanguage.setVisibility(View.VISIBLE);
        } else {
            ivLanguage.setVisibility(View.GONE);
        }
    }

    /**
     * Besides setting the icon, this starts the 200 ms progress poll through
     * startProgressTimer.
     */
    private void showPlayingIcon() {
        if (ivVoice != null) {
            ivVoice.setImageResource(R.drawable.book_info_playing);
        }
        startProgressTimer();
    }

    /**
     * Stops the progress poll as well, so any path that shows the paused icon also ends page
     * syncing.
     */
    private void showPausedIcon() {
        if (ivVoice != null) {
            ivVoice.setImageResource(R.drawable.book_info_play);
        }
        stopProgressTimer();
    }

    /**
     * The offscreen limit equals the page count, so every page fragment stays alive and receives
     * the BookReadPageEvent language change. The start page is only set when it is not 0, which is
     * already the pager's default.
     */
    private void setupReadPager() {
        pageAdapter = new ZHLBookReadActivity.PageAdapter(getSupportFragmentManager());
        readViewPager.setAdapter(pageAdapter);
        readViewPager.addOnPageChangeListener(this);
        readViewPager.setOffscreenPageLimit(book.book_pages.size());
        if (currentPage > 0) {
            readViewPager.setCurrentItem(currentPage);
        }
    }

    /**
     * If the zip entity or its LRC file is missing, book_pages keeps whatever value it had.
     */
    private void loadBookFromLrc() {
        TimeBookDownloader downLoader = new TimeBookDownloader(book);
        zipFile = downLoader.buildZipFileEntity();
        if (zipFile != null && new File(zipFile.lrc.path).exists()) {
            String str = TextFileReader.readFile(zipFile.lrc.path);
            ZHLLrcEntity lrcEntity = JsonHp.getGson().fromJson(str, ZHLLrcEntity.class);
            if (lrcEntity != null) {
                parseLrcPages(lrcEntity);
            }
        }
    }

    /**
     * Builds one book page per audio item and numbers the pages from 1 in order. A source page
     * with several audio items is split into several book pages. Images and sections join a split
     * page when their page_number matches the audio item's, where a section's page number comes
     * from its first word. A source page with one audio item becomes one page with image
     * page_number 1 on the left and 2 on the right, plus all its sections. Source pages with no
     * audio items produce nothing.
     */
    private void parseLrcPages(ZHLLrcEntity lrcEntity) {
        book.book_pages = new ArrayList<>();
        int pageNumber = 1;
        ZHLTimeBookPageEntity pageEntity;

        if (lrcEntity.getPages() != null && lrcEntity.getPages().size() > 0) {
            for (ZHLLrcEntity.PagesBean pageBean : lrcEntity.getPages()) {
                if (pageBean.getAudio_list().size() > 1) {
                    for (ZHLLrcEntity.PagesBean.AudioListBean audioListBean : pageBean.getAudio_list()) {
                        pageEntity = new ZHLTimeBookPageEntity();
                        pageEntity.audio_url = getMp3Path(audioListBean.getAudio_url());
                        for (ZHLLrcEntity.PagesBean.ImageResourceBean imageResourceBean : pageBean.getImage_resource()) {
                            if (audioListBean.getPage_number() == imageResourceBean.getPage_number()) {
                                pageEntity.img_left = getPicPath(imageResourceBean.getImage_url());
                            }
                        }
                        pageEntity.text = new ArrayList<>();
                        for (ZHLLrcEntity.PagesBean.SectionsBean textBean : pageBean.getSections()) {
                            if (textBean.getWords() != null && textBean.getWords().size() > 0) {
                                if (audioListBean.getPage_number() == textBean.getWords().get(0).getPage_number()) {
                                    ZHLTimeBookPageEntity.TextBean textbean = new ZHLTimeBookPageEntity.TextBean();
                                    textbean.text_en = textBean.getText();
                                    textbean.text_cn = textBean.getTranslate();
                                    // Cue times are taken from the section's first word; empty
                                    // values leave the TextBean's default.
                                    if (!TextUtils.isEmpty(textBean.getWords().get(0).getCue_start_ms())) {
                                        textbean.cue_start_ms = Integer.parseInt(textBean.getWords().get(0).getCue_start_ms());
                                    }
                                    if (!TextUtils.isEmpty(textBean.getWords().get(0).getCue_end_ms())) {
                                        textbean.cue_end_ms = Integer.parseInt(textBean.getWords().get(0).getCue_end_ms());
                                    }
                                    pageEntity.text.add(textbean);
                                }
                            }
                        }
                        pageEntity.page_number = pageNumber++;
                        book.book_pages.add(pageEntity);
                    }
                } else if (pageBean.getAudio_list().size() == 1) {
                    pageEntity = new ZHLTimeBookPageEntity();
                    if (pageBean.getAudio_list() != null && pageBean.getAudio_list().size() > 0) {
                        pageEntity.audio_url = getMp3Path(pageBean.getAudio_list().get(0).getAudio_url());
                    }
                    for (ZHLLrcEntity.PagesBean.ImageResourceBean imageResourceBean : pageBean.getImage_resource()) {
                        if (imageResourceBean.getPage_number() == 1) {
                            pageEntity.img_left = getPicPath(imageResourceBean.getImage_url());
                        } else if (imageResourceBean.getPage_number() == 2) {
                            pageEntity.img_right = getPicPath(imageResourceBean.getImage_url());
                        }
                    }
                    pageEntity.text = new ArrayList<>();
                    for (ZHLLrcEntity.PagesBean.SectionsBean textBean : pageBean.getSections()) {
                        ZHLTimeBookPageEntity.TextBean textbean = new ZHLTimeBookPageEntity.TextBean();
                        textbean.text_en = textBean.getText();
                        textbean.text_cn = textBean.getTranslate();
                        if (textBean.getWords() != null && textBean.getWords().size() > 0) {
                            if (!TextUtils.isEmpty(textBean.getWords().get(0).getCue_start_ms())) {
                                textbean.cue_start_ms = Integer.parseInt(textBean.getWords().get(0).getCue_start_ms());
                            }
                            if (!TextUtils.isEmpty(textBean.getWords().get(0).getCue_end_ms())) {
                                textbean.cue_end_ms = Integer.parseInt(textBean.getWords().get(0).getCue_end_ms());
                            }
                        }
                        pageEntity.text.add(textbean);
                    }
                    pageEntity.page_number = pageNumber++;
                    book.book_pages.add(pageEntity);
                }
            }
        }

        try {
            LogHelper.debug("BOOK PAGE :" + JsonHp.toJson(book));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a file name from the LRC to its extracted path in the zip. Returns null when the name
     * is absent, which computePageTimes treats as a page with no audio.
     */
    private String getMp3Path(String mp3Name) {
        if (zipFile.mp3 != null && zipFile.mp3.size() > 0) {
            for (ZHLTimeBookZipFileEntity.FileEntity file : zipFile.mp3) {
                if (file.name.equals(mp3Name)) {
                    return file.path;
                }
            }
        }
        return null;
    }

    /**
     * Same lookup as getMp3Path but against the image list; returns null when the name is not
     * found.
     */
    private String getPicPath(String picName) {
        if (zipFile.pic != null && zipFile.pic.size() > 0) {
            for (ZHLTimeBookZipFileEntity.FileEntity file : zipFile.pic) {
                if (file.name.equals(picName)) {
                    return file.path;
                }
            }
        }
        return null;
    }

    /**
     * Dispatches on request type only when the response reports success; otherwise the server
     * message is shown as a toast.
     */
    @Override
    public void onSuccess(Request request, Response response) {
        hideLoading();
        if (response.isSuccess()) {
            switch (request.getType()) {
                case 10031:
                    ReadSubmitResponseEntity resultEntity = (ReadSubmitResponseEntity) response.getData();
                    if (resultEntity != null) {
                        // Any clip still playing is stopped so the submit prompt starts on its
                        // own.
                        if (audioDownloader.isPlaying()) {
                            audioDownloader.stop();
                        }
                        // 播放提交后的提示音频
                        audioDownloader.play("http://media.example/group1/M01/05/AA/dr5jH11ifXCIc68qAAAAPADrdAEAAIwDwIxWtwAAABU017.mp3", null, 0);
                        if (followMode) {
                            // The book has been submitted, so the saved per-page results are
                            // removed and the next follow session starts with fresh entries.
                            SentenceResultDao.getInstance().deleteAll(sentenceResults);
                            final FollowReadResultDialog resultDialog = FollowReadResultDialog.newInstance(resultEntity.gold);
                            try {
                                resultDialog.show(getSupportFragmentManager());
                            } catch (Throwable e) {
                            }
                            resultDialog.setListener(new FollowReadResultDialog.Listener() {
                                @Override
                                public void onBack() {
                                    SensorsTrackHelper.trackBookResultClick(book.id + "", book.book_name, book.cat_name, "跟读", "返回");
                                    ZHLBookReadActivity.this.finish();
                                }

                                @Override
                                public void onShare() {
                                    SensorsTrackHelper.trackBookResultClick(book.id + "", book.book_name, book.cat_name, "跟读", "去分享");
                                    // Fetches share content (request 109), which continues in the
                                    // case 109 branch below.
                                    Request shareRequest = RequestFactory.create(109, 41);
                                    ZHLBookReadActivity.this.executeRequest(shareRequest, ZHLBookReadActivity.this);
                                }
                            });
                        } else {


                            Boolean pagerFlipEnabled = false;
                            // The read result dialog offers follow reading only for bookType 2
                            // books with enable_repeat_after equal to 1.
                            if (bookType == 2 && book.enable_repeat_after == 1) {
                                pagerFlipEnabled = true;
                            }
                            final ReadResultDialog resultDialog = ReadResultDialog.newInstance(resultEntity.gold, pagerFlipEnabled);
                            try {
                                resultDialog.show(getSupportFragmentManager());
                            } catch (Throwable e) {
                            }
                            resultDialog.setListener(new ReadResultDialog.Listener() {
                                @Override
                                public void onBack() {
                                    SensorsTrackHelper.trackBookResultClick("" + book.id, book.book_name, book.cat_name, "阅读", "返回");
                                    ZHLBookReadActivity.this.finish();
                                }

                                @Override
                                public void onFollowClick() {
                                    SensorsTrackHelper.trackBookResultClick("" + book.id, book.book_name, book.cat_name, "阅读", "去跟读");

                                    // Restarts this screen in follow mode with bookType 2 and
                                    // closes the current instance.
                                    ZHLBookReadActivity.startReaderFollow(ZHLBookReadActivity.this, book, 2, true);
                                    ZHLBookReadActivity.this.finish();
                                }
                            });

                        }
                    }
                    break;
                case 10030:
                    // Keeps only entries that have an audio URL. position is the index in that
                    // filtered list, not in mp3s. Example: entries [A without URL, B, C = this
                    // book] give list [B, C] and position 1, while C's own position field is 3 (i
                    // + 1).
                    List<AudioListEntity> mp3s = (List<AudioListEntity>) response.getData();
                    if (mp3s != null && mp3s.size() > 0) {
                        ArrayList<MusicEntity.MusicData> list = new ArrayList<>(mp3s.size());
                        int position = 0;
                        AudioListEntity audioEntity = null;
                        for (int i = 0; i < mp3s.size(); i++) {
                            audioEntity = mp3s.get(i);
                            if (!TextUtils.isEmpty(audioEntity.full_audio_url)) {
                                if (book.id == audioEntity.id) {
                                    audioEntity.isSelect = true;
                                    audioEntity.isPlaying = true;
                                    position = list.size();
                                }
                                audioEntity.position = i + 1;
                                audioEntity.resource_type = bookType;
                                MusicEntity.MusicData data = new MusicEntity.MusicData();
                                data.url = audioEntity.full_audio_url;
                                data.title = audioEntity.en_name;
                                data.imgUrl = audioEntity.cover_image_url;
                                data.duration = audioEntity.full_audio_time;
                                data.seekTo = audioEntity.synopsis_audio_time;
                                data.audioListEntity = audioEntity;
                                list.add(data);
                            }
                        }
                        MusicEntity musicEntity = new MusicEntity();
                        musicEntity.setList(list)
                                .setMusicType(MusicType.ENG_PICTURE_BOOK);
                        musicEntity.setPosition(position);
                        MusicServiceUtils.startPlaybackService(ZHLBookReadActivity.this, musicEntity);
                        showPlayingIcon();
                    }
                    break;
                case 109:
                    // The first entity is used, and three null slots are added for the avatar,
                    // cover and QR images that prepareShareImages then fills.
                    List<SocializeShareEntity> beans = (List<SocializeShareEntity>) response.getData();
                    if (beans == null || beans.isEmpty()) {
                        showToast("分享内容获取失败，请重试");
                    } else {
                        shareEntity = beans.get(0);
                        shareImageUris.add(null);
                        shareImageUris.add(null);
                        shareImageUris.add(null);
                        if (shareEntity != null) {
                            prepareShareImages();
                        }
                    }
                    break;
                default:
                    break;
            }
        } else {
            showToast(response.getMessage());
        }
    }

    @Override
    public void onFailure(Request request, String errorMsg) {
        hideLoading();
        showToast(errorMsg);
    }

    /**
     * Renders the share card from the three image slots. The score line divides practice_score_max
     * by 100 with integer division; a stored average of 8650 shows as 86. The title has the app
     * name filled in through ShareTextUtils.
     */
    private View buildShareView() {
        View shareView = LayoutInflater.from(this).inflate(R.layout.share_view_layout, null, false);
        TextView tvName = shareView.findViewById(R.id.tv_name);
        ImageView ivHead = shareView.findViewById(R.id.iv_head);
        TextView tvFinishBook = shareView.findViewById(R.id.tv_finish_book);
        ImageView ivBook = shareView.findViewById(R.id.iv_book);
        TextView tvScore = shareView.findViewById(R.id.tv_score);
        TextView tvAppTitle = shareView.findViewById(R.id.tv_app_title);
        TextView tvAppContent = shareView.findViewById(R.id.tv_app_content);
        ImageView ivQrCode = shareView.findViewById(R.id.iv_qr_code);
        UserEntity userEntity = App.getUserInfo();
        if (userEntity != null) {
            ivHead.setImageURI(shareImageUris.get(0));
            tvName.setText(userEntity.real_name);
        }
        if (book != null) {
            tvFinishBook.setText("今天完成了《" + book.book_name + "》的 英文跟读练习！");
            ivBook.setImageURI(shareImageUris.get(1));
            tvScore.setText("最优成绩：" + book.practice_score_max / 100 + "分");
        }
        if (shareEntity != null) {
            String appName = App.getOauthApplicationContext().getResources().getString(R.string.app_name);
            shareEntity.title = ShareTextUtils.fillAppName(shareEntity.title, appName, 1);
            tvAppTitle.setText(shareEntity.title);
            tvAppContent.setText(shareEntity.content);
            ivQrCode.setImageURI(shareImageUris.get(2));
        }
        return shareView;
    }

    /**
     * Shares straight away when no slot is null; otherwise shows loading and downloads the three
     * images in order on a new Volley queue. An empty avatar URL is swapped for the marker that
     * loadShareImage maps to the bundled default head image.
     */
    private void prepareShareImages() {
        if (!shareImageUris.contains(null)) {
            doShare();
        } else {
            showLoading();
            RequestQueue mRequestQueue = Volley.newRequestQueue(this);
            String avatar = App.getUserInfo().avatar_url;
            loadShareImage(new String[]{TextUtils.isEmpty(avatar) ? "default_avatar" : avatar, book.pic, shareEntity.image_url}, mRequestQueue, 0);
        }
    }

    private void doShare() {
        // The card is rendered at a fixed 350 by 760 dp, converted to pixels for this device.
        int width = DensityUtil.dp2px(this, 350);
        int height = DensityUtil.dp2px(this, 760);
        Bitmap shareBitmap = ImageStats.viewToBitmap(buildShareView(), width, height);
        shareBitmap.recycle();
        shareBitmap = ImageStats.viewToBitmap(buildShareView(), width, height);
        UMImage image = new UMImage(ZHLBookReadActivity.this, shareBitmap);
        ShareAction shareAction = new ShareAction(ZHLBookReadActivity.this);
        shareAction.withMedia(image);
        shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
        // The share result listener is given a SoftReference to this activity, and on success it
        // also shows a toast.
        shareAction.setCallback(new ShareResultListener2(String.valueOf(book.id), "韩国绘本跟读", new SoftReference<>(ZHLBookReadActivity.this)) {
            @Override
            public void onResult(SHARE_MEDIA platform) {
                super.onResult(platform);
                ZHLBookReadActivity.this.showToast("分享成功");
            }
        });
        shareAction.share();
    }

    /**
     * Downloads one image per call and calls itself with pos + 1 from the success callback, so the
     * images load one after another. Example: with three URLs, the third success calls in with pos
     * 3, equal to the length, which stops the queue and shares. An empty URL or a failed download
     * stops the queue and ends the chain with a toast.
     */
    private void loadShareImage(final String[] urls, final RequestQueue mRequestQueue, final int pos) {
        if (pos == urls.length) {
            mRequestQueue.stop();
            hideLoading();
            doShare();
        } else {
            String url = urls[pos];
            if (TextUtils.isEmpty(url)) {
                mRequestQueue.stop();
                hideLoading();
                showToast("分享失败");
            } else if ("default_avatar".equals(url)) {
                shareImageUris.set(pos, ImageUtils.resourceToUri(R.drawable.default_head));
                loadShareImage(urls, mRequestQueue, pos + 1);
            } else {
                mRequestQueue.add(new ImageRequest(url
                        , new com.android.volley.Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap response) {
                        // Each image is saved to a file named by its slot index, and that file's
                        // Uri fills the slot.
                        shareImageUris.set(pos, ImageUtils.toUri(PathUtils.saveBitmap(response, pos)));
                        loadShareImage(urls, mRequestQueue, pos + 1);
                    }
                }, 600, 600, ImageView.ScaleType.CENTER_CROP, Bitmap.Config.ARGB_8888, new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(final VolleyError error) {
                        mRequestQueue.stop();
                        // The toast and loading change are posted to the main looper so they run
                        // on the UI thread.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                ZHLBookReadActivity.this.showToast("图片下载失败");
                                ZHLBookReadActivity.this.hideLoading();
                            }
                        });
                    }
                }));
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.iv_back, R.id.iv_language, R.id.iv_set, R.id.iv_voice, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            default:
                break;
            case R.id.iv_back:
                // Leaving follow mode asks first. Choice 0 saves the per-page results, which
                // setupFollowMode picks up next time, and then finishes.
                if (followMode) {
                    ExitConfirmDialog dialog = ExitConfirmDialog.newInstance("您还没有完成跟读是否退出？");
                    dialog.setListener(new ExitConfirmDialog.ExitListener() {
                        @Override
                        public void onChoice(int type) {
                            if (type == 0) {
                                SentenceResultDao.getInstance().saveOrUpdateAll(sentenceResults);
                                ZHLBookReadActivity.this.finish();
                            }
                        }
                    });
                    dialog.showDialog(ZHLBookReadActivity.this);
                } else {
                    ZHLBookReadActivity.this.finish();
                }
                break;
            case R.id.iv_language:
                // Posts the other mode (2 when Chinese is shown, 1 otherwise) with the current
                // page's page_number, then flips the flag and the icon.
                if (showChinese) {
                    EventBus.getDefault().post(new BookReadPageEvent(2, book.book_pages.get(currentPage).page_number));
                    showChinese = false;
                    ivLanguage.setImageDrawable(context.getResources().getDrawable(R.drawable.english));
                } else {
                    EventBus.getDefault().post(new BookReadPageEvent(1, book.book_pages.get(currentPage).page_number));
                    showChinese = true;
                    ivLanguage.setImageDrawable(context.getResources().getDrawable(R.drawable.chinese));
                }
                break;
            case R.id.iv_set:
                // Three cases: build and show the popup the first time, dismiss it when visible,
                // and otherwise restore the saved speed and switch state before showing it again.
                if (settingsPopup == null) {
                    showSettingsPopup();
                } else if (settingsPopup.isShowing()) {
                    settingsPopup.dismiss();
                } else {
                    if (speedSeekBar != null) {
                        speedSeekBar.setProgress(speedProgress);
                    }
                    syncSettingsChecked();
                    settingsPopup.showAsDropDown(ivSet);
                }
                break;
            case R.id.iv_voice:
                // Playback needs both an audio URL and a bound service; otherwise a toast explains
                // which one is missing.
                if (TextUtils.isEmpty(book.full_audio_url)) {
                    Toast.makeText(ZHLBookReadActivity.this, "音频地址无效", Toast.LENGTH_LONG).show();
                } else if (musicService == null) {
                    Toast.makeText(this, "音乐播放服务连接失败", Toast.LENGTH_LONG).show();
                } else {
                    if (musicService.isAudioPlaying()) {
                        musicService.pause();
                        clearHighlight();
                        showPausedIcon();
                    } else {
                        // In follow mode each play covers only the current page. Example: on page
                        // 1 ending at 15000 with position 15100, playback seeks back to the page
                        // start at 8000 before resuming.
                        if (followMode) {
                            int pageEnd = book.book_pages.get(currentPage).page_time;
                            int position = musicService.getPosition();
                            int pageStart = currentPage > 0 ? book.book_pages.get(currentPage - 1).page_time : book.synopsis_audio_time;
                            //播放结束后,再次播放情况处理
                            if (position >= pageEnd) {
                                musicService.seekTo(pageStart);
                            }
                            musicService.resume();
                            showPlayingIcon();

                        } else {
                            musicService.resume();
                            showPlayingIcon();
                        }

                    }
                }

                break;
            case R.id.tv_submit:
                // Submits follow results as type 2. A missing entry counts as a full 10000 score
                // with empty audio. Times are summed in milliseconds and sent in seconds, and the
                // score is the plain average. Example: scores 8000, 9000 and 10000 with spans
                // 4200, 3900 and 5100 send score 9000 and spend_time 13.
                ABCTimeReadResultEntity submitEntity = new ABCTimeReadResultEntity();
                submitEntity.book_id = book.id;
                submitEntity.type = 2;
                submitEntity.sentence_result = new ArrayList<>();
                SentenceResultEntity SubSentenceResultEntity;
                int spendTime = 0;
                int totalScore = 0;
                for (int i = 0; i < sentenceResults.size(); i++) {
                    SubSentenceResultEntity = sentenceResults.get(i);
                    if (SubSentenceResultEntity == null) {
                        SubSentenceResultEntity = new SentenceResultEntity();
                        SubSentenceResultEntity.score = 10000;
                        SubSentenceResultEntity.audio_url = "";
                        SubSentenceResultEntity.result_json = "";
                    }
                    spendTime += SubSentenceResultEntity.last_audio_span_time;
                    totalScore += SubSentenceResultEntity.score;
                    submitEntity.sentence_result.add(SubSentenceResultEntity);
                }
                submitEntity.score = totalScore / sentenceResults.size();
                // The average is also kept on the book so the share card can show it.
                book.practice_score_max = submitEntity.score;
                submitEntity.spend_time = spendTime / 1000;
                execute(RequestFactory.create(10031, submitEntity, bookType), this);
                break;
        }
    }

    /**
     * Builds the popup on first use. A background drawable is set along with outside touch so that
     * tapping outside dismisses it. The radio group switches automatic page flipping on or off.
     */
    private void showSettingsPopup() {
        View contentView = getLayoutInflater().inflate(R.layout.read_book_set_dialog, null);
        switchGroup = contentView.findViewById(R.id.switch_group);
        switchOpen = contentView.findViewById(R.id.switch_open);
        switchClose = contentView.findViewById(R.id.switch_close);
        speedSeekBar = contentView.findViewById(R.id.seekBar);
        settingsPopup = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        settingsPopup.setBackgroundDrawable(new BitmapDrawable());
        settingsPopup.setOutsideTouchable(true);
        settingsPopup.showAsDropDown(ivSet);
        syncSettingsChecked();
        speedSeekBar.setOnSeekBarChangeListener(this);
        switchGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.switch_open:
                        pageFlipEnabled = true;
                        break;
                    case R.id.switch_close:
                        pageFlipEnabled = false;
                        break;
                }
                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
            }
        });


    }

    /**
     * Does nothing until the popup has been built, since the radio buttons only exist after that.
     */
    private void syncSettingsChecked() {
        if (switchOpen == null || switchClose == null) {
            return;
        }
        if (pageFlipEnabled) {
            switchOpen.setChecked(true);
        } else {
            switchClose.setChecked(true);
        }
    }


    /**
     * A blocked VIP page records pendingVipPage, opens the dialog and snaps back to currentPage.
     * Because ViewPager dispatches that snap-back selection at once, it arrives here with
     * pendingVipPage set, which clears it without seeking. An allowed user-driven selection resets
     * the highlight state, seeks to the page start and plays. A playback-driven one only clears
     * autoAdvancing.
     */
    @Override
    public void onPageSelected(final int position) {
        if ((position + 1) > book.vip_page_number && book.lock > 1 && !RecordHelper.isRecordSupported(bookType)) {
            pendingVipPage = book.vip_page_number;
            showVipDialog();
            readViewPager.setCurrentItem(currentPage);
            if (autoAdvancing) {
                autoAdvancing = false;
            }
        } else {
            currentPage = position;
            lastHighlightIndex = -1;
            highlightRepeatCount = 0;
            if (pendingVipPage == -1) {
                if (autoAdvancing) {
                    autoAdvancing = false;
                } else {
                    seekToPageStart();
                    showPlayingIcon();
                }
            } else {
                pendingVipPage = -1;
            }
            tvPageIndicator.setText((position + 1) + "/" + book.book_pages.size());
        }
    }

    /**
     * -1 means no VIP snap-back is in progress; any other value marks the next selection as the
     * snap-back.
     */
    int pendingVipPage = -1;

    /**
     * Returns early while a dialog from this screen is still considered open, so repeated blocked
     * page changes open only one.
     */
    private void showVipDialog() {
        if (vipDialogShown) {
            return;
        }
        DialogVipEntity vipEntity = new DialogVipEntity();
        vipEntity.imgId = R.drawable.ic_dialog_vip_huiben;
        vipEntity.title = "会员特权—绘本书馆";
        vipEntity.desc = "更有画面感的英语学习方式！\n哈利波特、冰火之歌...！\n开通会员，开启英语阅读之旅！";
        vipEntity.setSourceId(CenterType.CENTER_ABC.centerId);
        VipDialog.showVipDialog(getSupportFragmentManager(), vipEntity)
                .setItemClickListener(this::onVipDialogClick);
        vipDialogShown = true;
    }

    /**
     * tv_go is only tracked and leaves vipDialogShown set, so after it the dialog is not shown
     * again on this screen. Any other button clears the guard.
     */
    private void onVipDialogClick(View v, DialogFragment dialog) {
        if (v.getId() == R.id.tv_go) {
            SensorsTrackHelper.trackClickMemberCenter(CenterType.CENTER_ABC);
        } else {
            vipDialogShown = false;
        }
    }


    /**
     * Jumps to where the current page starts on the book timeline (the previous page's page_time,
     * or synopsis_audio_time for page 0), plays, and syncs right away so the highlight matches
     * without waiting for the poll.
     */
    private void seekToPageStart() {
        if (musicService != null) {
            int seekTime = currentPage > 0 ? book.book_pages.get(currentPage - 1).page_time : book.synopsis_audio_time;

            musicService.seekTo(seekTime);
            musicService.play();
            syncPageWithTime(seekTime);
            LogHelper.debug("page seekTo:" + seekTime + "PageSelected:" + currentPage);
            LogHelper.debug("page seekTo result:" + musicService.getPosition());
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Scroll states are 0 idle, 1 dragging and 2 settling.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        switch (state) {
            case 0:// SCROLL_STATE_IDLE：最后一页停下时提交阅读成绩
                // Reading mode submits only when idle follows a drag with no settling in between
                // while on the last page. A programmatic or flung page change settles first and
                // does not submit.
                if (!scrollSettling) {
                    if (currentPage >= book.book_pages.size() - 1 && !followMode) {
                        submitPageScore();
                    }
                }
                scrollSettling = true;
                break;
            case 1:// start dragging
                scrollSettling = false;
                break;
            case 2:// SCROLL_STATE_SETTLING
                scrollSettling = true;
                break;

        }

    }

    /**
     * Stops the music and submits reading as type 1 with a full score of 10000; the result arrives
     * in the reading-mode branch of case 10031.
     */
    private void submitPageScore() {
        if (musicService != null) {
            musicService.stop();
            showPausedIcon();
        }
        ABCTimeReadResultEntity pageSubResultEntity = new ABCTimeReadResultEntity();
        pageSubResultEntity.book_id = book.id;
        pageSubResultEntity.type = 1;
        pageSubResultEntity.score = 10000;
        /**
         * 阅读提交成绩
         */
        execute(RequestFactory.create(10031, pageSubResultEntity, bookType), this);
    }

    /**
     * Stops the service, not merely pauses it, and only while audio is playing.
     */
    private void pausePlayback() {
        if (musicService != null && musicService.isAudioPlaying()) {
            musicService.stop();
        }
    }

    /**
     * Creates one BookReadFragment per page. getItem reads showChinese when a fragment is first
     * made, so pages already created learn about later language changes only from
     * BookReadPageEvent.
     */
    public class PageAdapter extends FragmentPagerAdapter {
        public PageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            readFragment = (BookReadFragment) object;
        }

        // 创建指定页的 Fragment
        @Override
        public Fragment getItem(final int position) {
            int pageType = showChinese ? 1 : 2;
            return BookReadFragment.newInstance(book.book_pages.get(position), pageType, followListHeight);
        }

        @Override
        public int getCount() {
            // Reports zero pages while book_pages is null, so the pager stays empty.
            return book.book_pages == null ? 0 : book.book_pages.size();
        }
    }

    /**
     * Clears the current page's result and reports 0. An empty result_json makes
     * allSentencesScored treat the page as not yet done.
     */
    private void handleEvalError(Object message) {
        Logger.error("===============evalError=================");
        sentenceResults.get(currentPage).result_json = "";
        sentenceResults.get(currentPage).audio_url = "";
        sentenceResults.get(currentPage).score = 0;
        speechRecorder.finishWithScore(0);
    }

    /**
     * Score is the average of the line scores times 100. Example: line scores 80 and 90 give (8000
     * + 9000) / 2 = 8500 stored and 85 shown. If parsing yields no lines the score stays 0, but
     * the JSON is still stored, so the page counts as attempted.
     */
    private void handleEvalResult(String json, String audioUrl, Object tag) {
        PCResult pcResult = new PCResult();
        try {
            pcResult = Response.getGson().fromJson(json, PCResult.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        int score = 0;
        int totalScore = 0;
        if (pcResult != null && pcResult.lines != null && pcResult.lines.size() > 0) {
            for (int i = 0; i < pcResult.lines.size(); i++) {
                totalScore += pcResult.lines.get(i).score * 100.0;
            }
            score = totalScore / pcResult.lines.size();
        }
        sentenceResults.get(currentPage).result_json = json;
        sentenceResults.get(currentPage).audio_url = audioUrl;
        sentenceResults.get(currentPage).score = score;
        int scoreOut = sentenceResults.get(currentPage).score / 100;
        speechRecorder.finishWithScore(scoreOut);
        StringBuffer sb = new StringBuffer();
        // The English sentences of the page are joined without separators for tracking, the same
        // way startEvaluation builds its reference text.
        List<ZHLTimeBookPageEntity.TextBean> textBeans = book.book_pages.get(currentPage).text;
        for (int k = 0; k < textBeans.size(); k++) {
            sb.append(textBeans.get(k).text_en);
        }
        SensorsTrackHelper.trackSentenceScore(book.id + "", book.book_name, book.cat_name, sb.toString(), scoreOut + "", "句子");


    }

    /**
     * Redraws the stars and shows the submit button only once every page has a stored result.
     */
    private void refreshScoreUi() {
        followAdapter.notifyDataSetChanged();
        if (allSentencesScored()) {
            ivSubmit.setVisibility(View.VISIBLE);
        } else {
            ivSubmit.setVisibility(View.GONE);
        }
    }

    /**
     * A page counts as scored when its result_json is non-empty; an empty list therefore passes.
     */
    private boolean allSentencesScored() {
        int missing = 0;
        for (int i = 0; i < sentenceResults.size(); i++) {
            if (TextUtils.isEmpty(sentenceResults.get(i).result_json)) {
                missing++;
            }
        }
        return missing <= 0;
    }

    /**
     * Both highlight helpers do nothing until the adapter has reported a primary fragment.
     */
    public void highlightSentence(int index) {
        if (readFragment != null) {
            readFragment.highlightSentence(index);
        }
    }

    public void clearHighlight() {
        if (readFragment != null) {
            readFragment.clearHighlight();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each touch-down is passed to the visible fragment's cancelFoldHint before normal
        // dispatch, so the view under the finger still gets the event.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && readFragment != null) {
            readFragment.cancelFoldHint(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @SensorsDataInstrumented
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        speedProgress = seekBar.getProgress();
        if (musicService != null) {
            // Maps the bar to 0.5 plus progress / 100; the default 50 gives 1.0. The result is
            // passed to setVolume.
            float speed = speedProgress / 100f + 0.5f;
            musicService.setVolume(speed);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
    }


    @Override
    public void onRecordComplete() {
        // A finished recording is evaluated right away against the current page's text.
        startEvaluation();
    }

    private void startEvaluation() {
        StringBuffer buffer = new StringBuffer();
        List<ZHLTimeBookPageEntity.TextBean> textBeans = book.book_pages.get(currentPage).text;
        for (int i = 0; i < textBeans.size(); i++) {
            buffer.append(textBeans.get(i).text_en);
        }
        // The reference text is the page's English sentences joined without separators, and the
        // page index is passed as the tag. oral_ratio is divided by 100 as a float, so 80 becomes
        // 0.8. Book audio is paused so it does not play during evaluation.
        speechRecorder.startEvaluationTimed(currentPage, buffer.toString(), book.oral_ratio / 100f, evalDurationMs, "en.sent.score");
        if (musicService != null && musicService.isAudioPlaying()) {
            musicService.pause();
            showPausedIcon();
        }
    }

    @Override
    public void onRecordProgress(int elapsedMs) {
        // Only the latest elapsed time is kept per page, and tv_submit sums these values.
        sentenceResults.get(currentPage).last_audio_span_time = elapsedMs;
    }

    @Override
    public void onRecordFailed(int error) {
        // These two codes open the record-permission dialog; any other failure resets the
        // recorder.
        if (error == -1001 || error == -1002) {
            CommonDialogs.createRecordPermissionDialog(this, true);
        } else {
            speechRecorder.reset();
        }
    }

    @Override
    public void onResult(Object message) {
        // This callback is routed to the error path, which zeroes the current page's result.
        handleEvalError(message);
    }

    @Override
    public void onEvalResult(String json, String audioUrl, Object tag) {
        handleEvalResult(json, audioUrl, tag);
    }

    @Override
    public void onScoreDialogClosed() {
        refreshScoreUi();
    }

    @Override
    public void onRecordStarted() {

    }

    @Override
    public void onPressed() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Book audio keeps playing in the background only in reading mode with flipping on. The
        // prompt clip and any recording are always stopped.
        if (!pageFlipEnabled || followMode) {
            if (musicService != null && musicService.isAudioPlaying()) {
                musicService.stop();
            }
        }
        audioDownloader.stop();
        speechRecorder.onRecordStopped();
    }

    /**
     * Releases the players and recorder. In follow mode or with flipping off it also stops the
     * service, marks it not playing and broadcasts the remove intent. The poll is stopped last
     * before super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        audioDownloader.release();
        speechRecorder.release();
        mediaPlayer.release();
        if (book != null) {
            SensorsTrackHelper.trackBookReadExit("" + book.id, book.book_name, book.cat_name, followMode ? "跟读" : "阅读");
        }
        if (!pageFlipEnabled || followMode) {
            if (musicService != null && musicService.isAudioPlaying()) {
                musicService.stop();
            }
            if (musicService != null) {
                musicService.setPlaying(false);
            }
            LocalBroadcastManager.getInstance(ZHLBookReadActivity.this).sendBroadcast(MusicPlayEvent.getRemoveIntent());
        }
        stopProgressTimer();
        super.onDestroy();
    }

    /**
     * The handler is created on first use and bound to the main looper, since this runs on the UI
     * thread. Each tick syncs page and highlight, then queues the next tick 200 ms later. Within
     * 500 ms of full_audio_time (for example 59500 of 60000) it stops, rewinds to the story start
     * and shows the paused icon. That nulls the handler, so no further tick is queued.
     */
    public void startProgressTimer() {
        if (progressHandler == null) {
            progressHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == MSG_UPDATE_PROGRESS) {
                        if (musicService == null || currentPage >= book.book_pages.size()) {
                            return;
                        }
                        int progress = musicService.getPosition();
                        syncPageWithTime(progress);
                        if (progress >= book.full_audio_time - 500) {
                            musicService.stop();
                            showPausedIcon();
                            musicService.seekTo(book.synopsis_audio_time);
                        }
                        if (progressHandler != null) {
                            progressHandler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 200);
                        }
                    }
                }
            };
        }
        progressHandler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 200);
    }

    /**
     * Removing pending messages and nulling the field together end the poll, because handleMessage
     * only reschedules while the field is non-null.
     */
    private void stopProgressTimer() {
        if (progressHandler != null) {
            progressHandler.removeCallbacksAndMessages(null);
            progressHandler = null;
        }
    }
}
