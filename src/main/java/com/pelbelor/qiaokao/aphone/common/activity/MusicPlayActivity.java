/*
 * Plays and controls the track held by MusicService, taking the entity passed under KEY_FIRST (or
 * restored from saved state) and handing it to the service once it connects. After that,
 * syncWithService and EventBus MusicStateEvent callbacks keep the buttons, seek bar, CD artwork
 * and lyric view in step with the service. A main-thread Handler drives two self-rescheduling
 * ticks: a 200 ms progress update while playing and a one-second sleep-timer countdown. Sleep
 * timers are set through AlarmManager, and the service keeps the timer mode and absolute alarm
 * time. Lyric files are downloaded through a small Volley queue into a cache. The module-complete
 * dialog starts a QrScanViewModel request chain that either opens the next question or shows a
 * course-finished dialog.
 */
package com.pelbelor.qiaokao.aphone.common.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.ProgressListener;
import com.android.volley.toolbox.DownloadRequest;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.dialog.CommonCenterDialog;
import com.pelbelor.qiaokao.aphone.assistant.entity.ComDialog;
import com.pelbelor.qiaokao.aphone.assistant.entity.DownLoadEntity;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqExamContent;
import com.pelbelor.qiaokao.aphone.common.base.QKBaseActivity;
import com.pelbelor.qiaokao.aphone.common.dao.ZHLTimeBookDao;
import com.pelbelor.qiaokao.aphone.common.dialog.AudioListDialog;
import com.pelbelor.qiaokao.aphone.common.dialog.MusicOptionDialog;
import com.pelbelor.qiaokao.aphone.common.entity.MusicCommonEntity;
import com.pelbelor.qiaokao.aphone.common.entity.MusicDialogItemEntity;
import com.pelbelor.qiaokao.aphone.common.entity.MusicEntity;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.common.eventbus.MusicStateEvent;
import com.pelbelor.qiaokao.aphone.common.service.MusicAlarmService;
import com.pelbelor.qiaokao.aphone.common.service.MusicService;
import com.pelbelor.qiaokao.aphone.common.ui.BubbleSeekBar;
import com.pelbelor.qiaokao.aphone.common.ui.music.CDView;
import com.pelbelor.qiaokao.aphone.common.ui.music.LyricView;
import com.pelbelor.qiaokao.aphone.common.ui.music.MusicType;
import com.pelbelor.qiaokao.aphone.common.util.ImageLoader;
import com.pelbelor.qiaokao.aphone.common.util.MediaPlayerController;
import com.pelbelor.qiaokao.aphone.common.util.MusicServiceUtils;
import com.pelbelor.qiaokao.aphone.common.util.SensorsTrackHelper;
import com.pelbelor.qiaokao.aphone.common.util.StatusBarUtil;
import com.pelbelor.qiaokao.aphone.common.util.ToastUtil;
import com.pelbelor.qiaokao.aphone.common.util.VolleyManager;
import com.pelbelor.qiaokao.aphone.common.util.audio.AudioCallbacks;
import com.pelbelor.qiaokao.aphone.learn.activity.huiben.ZHLBookInfoActivity;
import com.pelbelor.qiaokao.aphone.learn.activity.huiben.ZHLBookMenuEnglishActivity;
import com.pelbelor.qiaokao.aphone.learn.activity.huiben.ZHLBookReadActivity;
import com.pelbelor.qiaokao.aphone.learn.dialog.BookMenuDialog;
import com.pelbelor.qiaokao.aphone.learn.dialog.MusicListDialog;
import com.pelbelor.qiaokao.aphone.learn.entity.req.ReqQuestionInfo;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.QuestionInfo;
import com.pelbelor.qiaokao.aphone.learn.entity.zhltime.AudioListEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.zhltime.ZHLTimeBookEntity;
import com.pelbelor.qiaokao.aphone.learn.helper.QuestionRouter;
import com.pelbelor.qiaokao.aphone.learn.helper.book.TimeBookDownloader;
import com.pelbelor.qiaokao.aphone.learn.viewmodel.QrScanViewModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zhl.common.base.BaseActivity;
import zhl.common.utils.DensityUtil;
import zhl.common.utils.FileKeyUtils;

/**
 * 播放音频界面
 */
public class MusicPlayActivity extends QKBaseActivity {

    @BindView(R.id.img_next)
    ImageView imgNext;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.img_forward)
    ImageView imgForward;
    @BindView(R.id.img_pre)
    ImageView imgPre;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.img_list)
    ImageView imgList;
    @BindView(R.id.img_pause)
    ImageView imgPause;
    @BindView(R.id.img_play)
    ImageView imgPlay;
    @BindView(R.id.bubbleSeekBar)
    BubbleSeekBar bubbleSeekBar;
    @BindView(R.id.tv_speed)
    TextView tvSpeed;
    @BindView(R.id.tv_speed_new)
    TextView tvSpeedNew;
    @BindView(R.id.tv_timer)
    TextView tvTimer;
    @BindView(R.id.lyricView)
    LyricView lyricView;
    @BindView(R.id.viewGroup_cd)
    LinearLayout viewGroupCd;
    @BindView(R.id.cd_view)
    CDView cdView;
    @BindView(R.id.tv_lopper_random)
    TextView tvLooperRandom;
    @BindView(R.id.tv_open_lrc)
    TextView tvLrc;
    /**
     * Entity passed in under KEY_FIRST. onMusicServiceConnected plays it when it is non-null,
     * onNewIntent replaces it, and onSaveInstanceState stores it, so a recreated screen reads it
     * back instead of the launch intent.
     */
    private MusicEntity currentMusic;// 音频
    private LinearLayout titleBar;
    /**
     * Most recent lyric download handed to Volley; onDestroy cancels only this request.
     */
    private DownloadRequest downloadRequest;
    /**
     * Downloads are written to the final lyric path plus this suffix and renamed only in the
     * success callback, so loadLyric's exists() check on the final name never matches a partly
     * written file.
     */
    private static final String TEMP_SUFFIX = ".temp";
    /**
     * Two message codes on the same handler; keeping them distinct lets the seek-bar tick and the
     * sleep-timer countdown be removed independently with removeMessages.
     */
    private static final int PROGRESS_MSG = 0X01;
    private static final int TIMER_MSG = 0X02;
    /**
     * Built with the no-argument constructor while the activity is being constructed on the main
     * thread, so messages run on the main Looper and may touch views. Each branch posts its own
     * next message, which keeps the tick going until its code is removed.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Progress tick, every 200 ms while playing. Throughout this screen getDuration() is
            // used as the track length and getPosition() as the elapsed time.
            if (msg.what == PROGRESS_MSG) {
                bubbleSeekBar.setProgress(musicService.getPosition());
                lyricView.setCurrentTimeMillis(musicService.getPosition());
                if (musicService != null&&musicService.getPlayState()==MusicService.STATE_PAUSED) {
                    // In STATE_PAUSED mode (stop when the track ends) the timer label shows the
                    // time left in the track. For example, duration 180000 and position 60000
                    // display "02:00".
                    tvTimer.setText(formatTime(musicService.getDuration() - musicService.getPosition()));
                }
                scheduleProgressUpdate();
            } else if (msg.what == TIMER_MSG) {//定时关闭倒计时更新ui
                // getAlarmTime() holds the absolute wall-clock time the alarm fires; once it is
                // reached the label resets and the tick is not rescheduled.
                long time = musicService.getAlarmTime() - System.currentTimeMillis();
                if (time > 0) {
                    tvTimer.setText(formatTime(time));
                    scheduleTimerTick();
                } else {
                    tvTimer.setText("定时设置");
                }
            }
        }
    };
    /**
     * Built lazily the first time the timer dialog opens, then reused for the rest of this
     * activity instance.
     */
    private ArrayList<MusicDialogItemEntity> timerOptions;// 定时数据
    private ArrayList<MusicDialogItemEntity> speedOptions;// 倍速数据
    /**
     * showSpeedDialog and switchSpeed refresh this from the service's selected item before using
     * it, so the service copy is the one that counts.
     */
    private MusicDialogItemEntity currentSpeedItem;// 当前播放速度
    /**
     * Pending lyric downloads, in order. startNextDownload removes an entry as soon as its request
     * is queued, so the list holds only downloads that have not started yet.
     */
    private ArrayList<DownLoadEntity> downloadQueue = new ArrayList<>();// 歌词的下载队列
    /**
     * One instance is the success, error and progress listener for every lyric download request.
     */
    private MusicPlayActivity.DownloadCallback downloadCallback = new MusicPlayActivity.DownloadCallback();

    /**
     * Opens the screen without a track, so it only mirrors what the service already plays.
     * FLAG_ACTIVITY_NEW_TASK is added whenever the context is not a BaseActivity, because Android
     * needs that flag when an activity is started from a non-activity context such as a service.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MusicPlayActivity.class);
        if (!(context instanceof BaseActivity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Passes the entity under KEY_FIRST; loadEntityFromBundle and onNewIntent read it back from
     * that key, and the service plays it once connected.
     */
    public static void startWithEntity(Context context, MusicEntity entity) {
        Intent intent = new Intent(context, MusicPlayActivity.class);
        intent.putExtra("KEY_FIRST", entity);
        if (!(context instanceof BaseActivity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        fitsSystemWindows = false;
        super.onCreate(savedInstanceState);
        showTitleLine = false;
        setContentView(R.layout.music_playa_activity_layout);
        // Must follow setContentView and come before initLyricView and initViews, which use bound
        // views.
        ButterKnife.bind(this);
        // From here on EventBus delivers MusicStateEvent posts to musicStateChange on the main
        // thread.
        EventBus.getDefault().register(this);
        initToolbar();
        initLyricView();
        // Fills currentMusic, which onMusicServiceConnected later passes to service.play.
        loadEntityFromBundle(savedInstanceState);
        initViews();
        // Observers are attached to this activity's lifecycle, so results arrive only while it is
        // at least started.
        bindViewModel();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When this instance is reused with a new KEY_FIRST entity, playback restarts through
        // MusicServiceUtils rather than through onMusicServiceConnected. Intents without the extra
        // leave the current track alone. currentMusic is updated, so a later onSaveInstanceState
        // stores the newer entity.
        if (intent != null && intent.getExtras() != null) {
            MusicEntity entity = intent.getExtras().getParcelable("KEY_FIRST");
            if (entity != null) {
                currentMusic = entity;
                MusicServiceUtils.startPlaybackService(this, currentMusic);
            }
        }
    }

    private void loadEntityFromBundle(Bundle savedInstanceState) {
        // Saved state wins over the launch intent, so after recreation the track stored by
        // onSaveInstanceState is used. With neither source, currentMusic keeps its current value,
        // which is null on a fresh instance.
        Bundle bundle = savedInstanceState;
        if (savedInstanceState == null) {
            bundle = getIntent().getExtras();
        }
        if (bundle != null) {
            currentMusic = bundle.getParcelable("KEY_FIRST");
        }
    }

    private void initViews() {
        // The right title button opens the module-complete dialog only when the service has a
        // current track; refreshTrackInfo hides it on every track refresh.
        rightTextView.setOnClickListener(v -> {
            if (musicService != null && musicService.getCurrentData() != null) {
                //当前模块完成
                showModuleCompleteDialog();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key the launch intent uses, so loadEntityFromBundle reads both
        // sources the same way.
        outState.putParcelable("KEY_FIRST", currentMusic);
    }

    private void initLyricView() {
        // Tapping a lyric line seeks playback to that line's timestamp.
        lyricView.setOnPlayerClickListener((time, text) -> seekFromLyric(time, text));
    }

    private void seekFromLyric(long time, String text) {
        if (musicService != null) {
            // The millisecond timestamp is narrowed from long to int for seekTo.
            musicService.seekTo((int) time);
        }
    }

    private void initToolbar() {
        titleBar = findViewById(R.id.plat_view_title_bar);
        // Posted so the adjustment runs after the bar has been laid out and getHeight returns its
        // measured height rather than zero.
        titleBar.post(() -> applyTitleBarPadding());
    }

    private void applyTitleBarPadding() {
        int height = titleBar.getHeight();
        int stautusBarHeight = StatusBarUtil.getStatusBarHeight(getApplicationContext());
        ViewGroup.LayoutParams layoutParams = titleBar.getLayoutParams();
        // The bar grows by the status bar height and its top is padded by the same amount, so the
        // original content keeps its height below the status bar. For example, a 120 px bar under
        // a 60 px status bar becomes 180 px with 60 px top padding. setPadding also resets the
        // other three paddings to 0.
        layoutParams.height = height + stautusBarHeight;
        titleBar.setLayoutParams(layoutParams);
        titleBar.setPadding(0, stautusBarHeight, 0, 0);
    }

    @Override
    protected void onMusicServiceConnected(MusicService service) {
        super.onMusicServiceConnected(service);
        // Only an entity passed in starts playback. Without one, the screen just reflects the
        // service's current state.
        if (currentMusic != null) {
            service.play(currentMusic);
        }
        syncWithService();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the download and removing both message types keeps network callbacks and
        // pending ticks from reaching views of a destroyed screen.
        if (downloadRequest != null) {
            downloadRequest.cancel();
        }
        cancelProgressUpdate();
        cancelTimerTick();
        super.onDestroy();
    }

    private void syncWithService() {
        if (musicService != null) {
            refreshTrackInfo();
            // Max is set before progress so the position is measured against the current track's
            // length.
            bubbleSeekBar.setMax(musicService.getDuration());
            bubbleSeekBar.setProgress(musicService.getPosition());
            if (musicService.isAudioPlaying()) {
                // showPlaying only switches the buttons and spins the CD; refreshSeekBar is what
                // starts the 200 ms progress tick.
                showPlaying();
                refreshSeekBar();
            } else {
                showPaused();
            }
            // Shows "1.0" until a speed item has been stored in the service.
            if (musicService.getSelectedDialogItem() != null) {
                tvSpeedNew.setText(String.valueOf(musicService.getSelectedDialogItem().speed));
            } else {
                tvSpeedNew.setText("1.0");
            }
            // Restores the timer label from the mode stored in the service. STATE_PAUSED shows the
            // time left in the track. Mode 1 shows the time left until the alarm and restarts the
            // one-second countdown. Any other mode shows the default label. If the alarm time has
            // already passed, the difference is negative, and the next tick replaces it with the
            // default label.
            if (musicService.getPlayState()==MusicService.STATE_PAUSED) {
                tvTimer.setText(formatTime(musicService.getDuration() - musicService.getPosition()));
            } else if (musicService.getPlayState()==1) {
                long time = musicService.getAlarmTime() - System.currentTimeMillis();
                tvTimer.setText(formatTime(time));
                scheduleTimerTick();
            } else {
                tvTimer.setText("定时设置");
            }
        }
        // A new bubble view and progress listener are created on every sync. The bubble reads
        // "elapsed/total"; for example, 65000 of 200000 ms gives "01:05/03:20".
        TextView bubbleView = new TextView(this);
        bubbleView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        bubbleView.setBackgroundResource(R.drawable.music_bubble_bg);
        bubbleView.setText("");
        bubbleView.setTextColor(Color.WHITE);
        bubbleView.setGravity(Gravity.CENTER);
        bubbleSeekBar.setBubbleView(bubbleView);
        String draw = formatTime(bubbleSeekBar.getProgress()) + "/" + formatTime(bubbleSeekBar.getMax());
        bubbleSeekBar.setBubbleText(draw);
        bubbleView.setText(draw);
        bubbleSeekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, float progress, boolean fromUser) {
                // While the thumb moves only the bubble text changes; playback moves when tracking
                // stops.
                String draw = formatTime((int) progress) + "/" + formatTime(bubbleSeekBar.getMax());
                bubbleSeekBar.setBubbleText(draw);
                bubbleView.setText(draw);
            }

            @Override
            public void onStartTracking(BubbleSeekBar bubbleSeekBar) {
            }

            @Override
            public void onStopTracking(BubbleSeekBar bubbleSeekBar) {
                // No seek is made once the player reports MEDIA_FINISHED. Otherwise the released
                // thumb position becomes the new playback position and lyric position.
                if (musicService.getPlayerState() != AudioCallbacks.PlayerState.MEDIA_FINISHED) {
                    int progress = bubbleSeekBar.getProgress();
                    musicService.seekTo(progress);
                    lyricView.setCurrentTimeMillis(progress);
                }
            }
        });
    }

    /**
     * Refreshes track info: title, lyric, CD image and the list, nav and
     * loop buttons. Returns before the buttons are updated when the service has no current track.
     */
    private void refreshTrackInfo() {
        if (musicService != null) {
            MusicEntity.MusicData data = musicService.getCurrentData();
            if (data == null) {
                return;
            }
            // An empty subtitle clears the label so the previous track's name does not remain.
            if (!TextUtils.isEmpty(data.secondTitle)) {
                tvName.setText(data.secondTitle);
            } else {
                tvName.setText(null);
            }
            if (!TextUtils.isEmpty(data.title)) {
                // The page title keeps its previous text when this track has no title, while the
                // lyric view always receives the raw title, even if it is null or empty.
                setTitleText(data.title);
            }
            lyricView.setPageTitle(data.title);
            // A track with a lyric URL keeps the lyric view's current visibility, resets the
            // toggle to its "开启字幕" label and enables it. A track without one disables the toggle
            // and brings the CD view back.
            if (!TextUtils.isEmpty(data.lrcUrl)) {
                loadLyric(data.lrcUrl);
                showLrcOpenLabel();
                tvLrc.setEnabled(true);
            } else {
                tvLrc.setEnabled(false);
                if (lyricView.getVisibility() == View.VISIBLE) {
                    lyricView.setVisibility(View.GONE);
                }
                if (viewGroupCd.getVisibility() != View.VISIBLE) {
                    viewGroupCd.setVisibility(View.VISIBLE);
                }
            }
            // Hidden on every refresh; nothing in this class makes it visible again.
            rightTextView.setVisibility(View.GONE);
            // Chinese text, eye exercise and broadcast exercise types use fixed artwork. Any other
            // type loads the current track's image, or the generic placeholder when it has no
            // image URL.
            switch (musicService.getMusicEntity().musicType) {
                case CN_TEXT_LISTEN:
                case CN_TEXT_RECITATION:
                    cdView.getCenterImageView().setImageResource(R.drawable.ic_music_cn_holder);
                    break;
                case EYE_EXERCISES:
                    cdView.getCenterImageView().setImageResource(R.drawable.ic_music_eye);
                    break;
                case BROADCAST_EXERCISES:
                    cdView.getCenterImageView().setImageResource(R.drawable.ic_music_broadcase_ex_holder);
                    break;
                default:
                    if (!TextUtils.isEmpty(musicService.getCurrentData().imgUrl)) {
                        ImageLoader.loadHeaderImage(this, cdView.getCenterImageView(), data.imgUrl);
                    } else {
                        cdView.getCenterImageView().setImageResource(R.drawable.ic_music_holder);
                    }
                    break;
            }
        }
        // These three run even when the service is null; each one checks for that case itself.
        updateNavButtons();
        updateListButton();
        updateLoopButton();
    }

    /**
     * Takes milliseconds and drops the sub-second part. For example, 125000 becomes 125 s, which
     * is 2 min 5 s, giving "02:05".
     */
    private String formatTime(long time) {
        long tmp = time / 1000;
        long minute = tmp / 60;
        long second = tmp % 60;
        return format2Number(minute + "") + ":" + format2Number(second + "");
    }


    /**
     * Pads only the values 0 to 9 with a leading zero; larger values pass through, so 125 minutes
     * stays "125". Negative values are left unpadded as well, so -5000 ms formats as "00:-5".
     */
    private String format2Number(String number) {
        String str = "";
        if (Integer.parseInt(number) >= 0 && Integer.parseInt(number) <= 9) {
            str += "0";
        }
        str += number;
        return str;
    }

    /**
     * One handler serves every transport and option button, dispatched by view id.
     */
    @OnClick({R.id.img_pre, R.id.img_forward, R.id.img_next, R.id.img_back, R.id.tv_speed, R.id.view_speed,
            R.id.tv_timer, R.id.img_pause, R.id.img_play, R.id.img_list, R.id.tv_open_lrc, R.id.tv_lopper_random})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_speed://播放速率
                showSpeedDialog();
                break;
            case R.id.tv_timer://定时播放
                showTimerDialog();
                break;
            case R.id.img_back:
                // The 15-second seek buttons do nothing unless audio is currently playing.
                if (musicService == null || !musicService.isAudioPlaying()) {
                    return;
                }
                int seekPosition = musicService.getPosition() + 15000;//前进15秒
                // Clamped to the track end. For example, position 290000 in a 300000 ms track
                // seeks to 300000, not 305000.
                if (seekPosition >= musicService.getDuration()) {
                    seekPosition = musicService.getDuration();
                }
                musicService.seekTo(seekPosition);
                break;
            case R.id.img_next:
                if (musicService != null) {
                    musicService.skipNext();
                }
                break;
            case R.id.img_forward:
                if (musicService == null || !musicService.isAudioPlaying()) {
                    return;
                }
                int seekPosition2 = musicService.getPosition() - 15000;//后退15秒
                // Clamped at the start. For example, position 10000 seeks to 0, not -5000.
                if (seekPosition2 <= 0) {
                    seekPosition2 = 0;
                }
                musicService.seekTo(seekPosition2);
                break;
            case R.id.img_pre:
                if (musicService != null) {
                    musicService.skipPrevious();
                }
                break;
            case R.id.img_pause:
                musicService.pause();
                break;
            case R.id.img_play:
                musicService.resume();
                break;
            case R.id.img_list://播放列表
                // The list button opens a different picker per content type: the audio list for
                // picture books, a book menu for the current book_id for listening audio, and a
                // MusicListDialog bound to the service for text lists. Any other type does
                // nothing.
                if (musicService.getMusicType() == MusicType.ENG_PICTURE_BOOK) {
                    showPlaylistDialog();
                } else if (musicService.getMusicType() == MusicType.ENG_LISTEN_AUDIO) {
                    ReqExamContent reqExamContent;
                    if (musicService.getCurrentData() != null) {
                        reqExamContent = new ReqExamContent(musicService.getCurrentData().book_id);
                        BookMenuDialog.newInstance(reqExamContent).show(getSupportFragmentManager());
                    }
                } else if (musicService.getMusicType() == MusicType.MUSIC_LIST_TEXT && musicService != null) {
                    MusicListDialog musicListDialog = MusicListDialog.newInstance();
                    musicListDialog.setMusicService(musicService);
                    musicListDialog.show(getSupportFragmentManager());
                }
                break;
            case R.id.tv_open_lrc:
                toggleLyricView();
                break;
            case R.id.tv_lopper_random:
                switchPlayMode();
                break;
            case R.id.view_speed:
                switchSpeed();
                break;
        }
    }

    private void switchPlayMode() {
        if (musicService != null) {
            // Each tap moves one step through the cycle list loop → random → single → list loop.
            // The label is updated before the service mode is set; any other mode is left
            // unchanged.
            if (musicService.getPlayMode() == MusicService.PlayMode.LOOPER_LIST) {
                updateLoopLabel(MusicService.PlayMode.RANDOM);
                musicService.setPlayMode(MusicService.PlayMode.RANDOM);
            } else if (musicService.getPlayMode() == MusicService.PlayMode.RANDOM) {
                updateLoopLabel(MusicService.PlayMode.SINGLE);
                musicService.setPlayMode(MusicService.PlayMode.SINGLE);
            } else if (musicService.getPlayMode() == MusicService.PlayMode.SINGLE) {
                updateLoopLabel(MusicService.PlayMode.LOOPER_LIST);
                musicService.setPlayMode(MusicService.PlayMode.LOOPER_LIST);
            }
        }
    }

    /**
     * 切换播放速度
     */
    private void switchSpeed() {
        // Moves to the next field of the service's selected item, shows its speed, applies it and
        // stores it back as the selected item, so the next tap continues from there.
        currentSpeedItem = musicService.getSelectedDialogItem();
        if (currentSpeedItem == null || currentSpeedItem.next == null) {
            // The chain is rebuilt whenever nothing is selected or the selected item has no
            // successor, for example an item chosen in the speed dialog. The step then starts from
            // the chain's head.
            currentSpeedItem = buildSpeedChain();
        }
        MusicDialogItemEntity next = currentSpeedItem.next;
        tvSpeedNew.setText(String.valueOf(next.speed));
        musicService.setSpeed(next.speed);
        musicService.setSelectedDialogItem(next);
    }

    /**
     * Creates items for speeds 1, 1.5, 2 and 0.5 and links them through putEntity calls, the first
     * of them on the 1x item with itself. Returns the 1x item as the head that switchSpeed steps
     * from.
     */
    private MusicDialogItemEntity buildSpeedChain() {
        MusicDialogItemEntity entity1 = new MusicDialogItemEntity();
        entity1.setSpeed(1f);
        MusicDialogItemEntity entity2 = new MusicDialogItemEntity();
        entity2.setSpeed(1.5f);
        MusicDialogItemEntity entity3 = new MusicDialogItemEntity();
        entity3.setSpeed(2f);
        MusicDialogItemEntity entity4 = new MusicDialogItemEntity();
        entity4.setSpeed(0.5f);
        entity1.putEntity(entity1);
        entity1.putEntity(entity2);
        entity2.putEntity(entity3);
        entity3.putEntity(entity4);
        return entity1;
    }

    /**
     * 加载完成
     * 播放
     * 暂停
     * 停止
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void musicStateChange(MusicStateEvent event) {
        switch (event.state) {
            case MusicStateEvent.STATE_FINISH:
                // A finished track rewinds the bar to 0, and showPaused stops the progress tick.
                bubbleSeekBar.setProgress(0);
                showPaused();
                break;
            case MusicStateEvent.STATE_START:
                showPlaying();
                // Every START event re-reads the duration, since the track may have changed, and
                // posts a progress tick.
                refreshSeekBar();
                break;
            case MusicStateEvent.STATE_PAUSE:
            case MusicStateEvent.STATE_STOP:
                showPaused();
                break;
            case MusicStateEvent.STATE_CHANGE:
                // A track change only refreshes titles, artwork, lyrics and buttons; play/pause
                // state arrives in its own events.
                refreshTrackInfo();
                break;
        }
    }

    /**
     * Re-reads duration and position, then posts a 200 ms progress tick; showPaused is what
     * removes it.
     */
    private void refreshSeekBar() {
        bubbleSeekBar.setMax(musicService.getDuration());
        bubbleSeekBar.setProgress(musicService.getPosition());
        scheduleProgressUpdate();
    }

    private void showPaused() {
        imgPause.setVisibility(View.GONE);
        imgPlay.setVisibility(View.VISIBLE);
        // Only the progress tick stops here; a running sleep-timer countdown keeps ticking.
        cancelProgressUpdate();
        cdView.stopRotate();
    }

    private void showPlaying() {
        imgPause.setVisibility(View.VISIBLE);
        imgPlay.setVisibility(View.GONE);
        cdView.startRotate();
    }

    /**
     * 设置音乐播放速率
     */
    private void showSpeedDialog() {
        MusicCommonEntity entity = new MusicCommonEntity();
        entity.type = 2;
        entity.title = "倍速播放";
        entity.showChecbox = true;
        // The dialog pre-checks the id of the service's selected item, or 2 when none is set.
        // applySpeed also treats id 2 specially and shows the default "倍速播放" label for it.
        currentSpeedItem = musicService.getSelectedDialogItem();
        if (currentSpeedItem != null) {
            entity.checkId = currentSpeedItem.id;
        } else {
            entity.checkId = 2;
        }
        if (speedOptions == null) {
            speedOptions = buildSpeedOptions();
        }
        entity.list = speedOptions;
        MusicOptionDialog popView = MusicOptionDialog.newInstance(entity);
        popView.setOnItemSelectedListener(item -> applySpeed(item));
        popView.show(getSupportFragmentManager());
    }

    private void applySpeed(MusicDialogItemEntity item) {
        if (item.id == 2) {
            tvSpeed.setText("倍速播放");
        } else {
            tvSpeed.setText(item.desc);
        }
        // The speed is applied first. The item is then stored both here and in the service, so the
        // dialog's check mark and switchSpeed both start from it next time.
        musicService.setSpeed(item.speed);
        currentSpeedItem = item;
        musicService.setSelectedDialogItem(item);
    }

    //定时设置
    private void showTimerDialog() {
        MusicCommonEntity entity = new MusicCommonEntity();
        entity.type = 1;
        entity.title = "定时设置";
        entity.showChecbox = false;
        if (timerOptions == null) {
            timerOptions = buildTimerOptions();
        }
        entity.list = timerOptions;
        MusicOptionDialog popView = MusicOptionDialog.newInstance(entity);
        popView.setOnItemSelectedListener(item -> applyTimer(item));
        popView.show(getSupportFragmentManager());
    }

    private void applyTimer(MusicDialogItemEntity item) {
        // Data 0 means stop when the current track ends. Only the service mode and the label
        // change here, and the progress tick keeps the label current. If no time is left (duration
        // not above position), nothing is set.
        if (item.data == 0) {//播放完成前
            if (musicService != null) {
                int time = musicService.getDuration() - musicService.getPosition();
                if (time > 0) {
                    musicService.setPlayState(MusicService.STATE_PAUSED);
                    tvTimer.setText(formatTime(time));
                }
            }
        } else if (item.data == -1) {//关闭定时
            // Data -1 means cancel. The alarm is cancelled only when alarm mode 1 is active. The
            // PendingIntent is rebuilt with the same component, action and request code, so
            // AlarmManager matches the one that was set. Both modes are then cleared to state 0
            // with alarm time 0.
            if (musicService.getPlayState()==1) {
                AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                Intent intent = new Intent(getApplicationContext(), MusicAlarmService.class);
                intent.setAction("actionMusicClose");
                PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                alarmManager.cancel(pendingIntent);
                cancelTimerTick();
            }
            musicService.setPlayState(0);
            musicService.setAlarmTime(0L);
            tvTimer.setText("定时设置");
        } else {
            //AlarmManager定时关闭
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(getApplicationContext(), MusicAlarmService.class);
            intent.setAction("actionMusicClose");
            PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            long triggerAtTime = System.currentTimeMillis() + item.data * 60 * 1000;
            alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtTime, pendingIntent);

            musicService.setPlayState(1);
            // The absolute trigger time is kept in the service, so the TIMER_MSG tick and
            // syncWithService compute the remaining time from it.
            musicService.setAlarmTime(triggerAtTime);
            tvTimer.setText(formatTime(triggerAtTime - System.currentTimeMillis()));
            //handler定时
            scheduleTimerTick();
        }
    }

    /**
     * Five choices: 15, 30 and 60 minutes, until the track ends, and cancel countdown. applyTimer
     * branches on each item's data value.
     */
    private ArrayList<MusicDialogItemEntity> buildTimerOptions() {
        ArrayList<MusicDialogItemEntity> options = new ArrayList<>();
        MusicDialogItemEntity entity = new MusicDialogItemEntity(1, "15分钟后", 15, 1);
        options.add(entity);
        MusicDialogItemEntity entity2 = new MusicDialogItemEntity(1, "30分钟后", 30, 2);
        options.add(entity2);
        MusicDialogItemEntity entity3 = new MusicDialogItemEntity(1, "60分钟后", 60, 3);
        options.add(entity3);
        MusicDialogItemEntity entity4 = new MusicDialogItemEntity(1, "播放完成前", 0, 4);
        options.add(entity4);
        MusicDialogItemEntity entity5 = new MusicDialogItemEntity(1, "关闭倒计时", -1, 5);
        options.add(entity5);
        return options;
    }

    /**
     * Five speeds from 0.7x to 2.0x, each set explicitly on its item; applySpeed hands item.speed
     * to the service.
     */
    private ArrayList<MusicDialogItemEntity> buildSpeedOptions() {
        ArrayList<MusicDialogItemEntity> options = new ArrayList<>();
        MusicDialogItemEntity entity = new MusicDialogItemEntity(1, "0.7x", 15, 1);
        entity.setSpeed(0.7f);
        options.add(entity);
        MusicDialogItemEntity entity2 = new MusicDialogItemEntity(1, "正常播放", 30, 2);
        entity2.setSpeed(1f);
        options.add(entity2);
        MusicDialogItemEntity entity3 = new MusicDialogItemEntity(1, "1.3x", 60, 3);
        entity3.setSpeed(1.3f);
        options.add(entity3);
        MusicDialogItemEntity entity4 = new MusicDialogItemEntity(1, "1.6x", 0, 4);
        entity4.setSpeed(1.6f);
        options.add(entity4);
        MusicDialogItemEntity entity5 = new MusicDialogItemEntity(1, "2.0x", -1, 5);
        entity5.setSpeed(2f);
        options.add(entity5);
        return options;
    }

    private void scheduleProgressUpdate() {
        // Each call posts one message; handleMessage posts the next one while the chain lasts.
        progressHandler.sendEmptyMessageDelayed(PROGRESS_MSG, 200);
    }

    private void cancelProgressUpdate() {
        progressHandler.removeMessages(PROGRESS_MSG);
    }

    private void scheduleTimerTick() {
        // The countdown label is refreshed once per second.
        progressHandler.sendEmptyMessageDelayed(TIMER_MSG, 1000);
    }

    private void cancelTimerTick() {
        progressHandler.removeMessages(TIMER_MSG);
    }

    /**
     * Previous and next are enabled only when the list has two or more tracks. A null or empty
     * list, a single track or a missing service disables both. The isEnabled checks skip
     * setEnabled when the state already matches.
     */
    private void updateNavButtons() {
        if (musicService != null) {
            List<MusicEntity.MusicData> list = musicService.getMusicEntity().list;
            if (list != null && list.size() != 1 && list.size() != 0) {
                if (!imgNext.isEnabled()) {
                    imgNext.setEnabled(true);
                }
                if (!imgPre.isEnabled()) {
                    imgPre.setEnabled(true);
                }
            } else {
                if (imgNext.isEnabled()) {
                    imgNext.setEnabled(false);
                }
                if (imgPre.isEnabled()) {
                    imgPre.setEnabled(false);
                }
            }
        } else {
            if (imgNext.isEnabled()) {
                imgNext.setEnabled(false);
            }
            if (imgPre.isEnabled()) {
                imgPre.setEnabled(false);
            }
        }
    }

    private void updateListButton() {
        if (musicService != null) {
            // Only picture books and text lists show the list button; every other type hides it.
            // With no service the button is left as it is.
            if (musicService.getMusicType() == MusicType.ENG_PICTURE_BOOK || musicService.getMusicType() == MusicType.MUSIC_LIST_TEXT) {
                if (imgList.getVisibility() != View.VISIBLE) {
                    imgList.setVisibility(View.VISIBLE);
                }
            } else {
                if (imgList.getVisibility() != View.GONE) {
                    imgList.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Sets the "开启字幕" label with its icon above the text and 5 dp padding; refreshTrackInfo and
     * toggleLyricView use it for the lyrics-hidden state.
     */
    private void showLrcOpenLabel() {
        Drawable img = getApplicationContext().getResources().getDrawable(R.drawable.music_lrc_open_btn_selector);
        tvLrc.setCompoundDrawablesWithIntrinsicBounds(null, img, null, null);
        tvLrc.setCompoundDrawablePadding(DensityUtil.dip2px(getApplicationContext(), 5));
        tvLrc.setText("开启字幕");
    }

    private void showLrcCloseLabel() {
        Drawable img = getApplicationContext().getResources().getDrawable(R.drawable.music_lrc_close_btn_selector);
        tvLrc.setCompoundDrawablesWithIntrinsicBounds(null, img, null, null);
        tvLrc.setCompoundDrawablePadding(DensityUtil.dip2px(getApplicationContext(), 5));
        tvLrc.setText("关闭字幕");
    }

    /**
     * The lyric view and the CD view are shown alternately. The button label names the action the
     * next tap will perform.
     */
    private void toggleLyricView() {
        if (lyricView.getVisibility() == View.VISIBLE) {
            lyricView.setVisibility(View.GONE);
            showLrcOpenLabel();
            if (viewGroupCd.getVisibility() != View.VISIBLE) {
                viewGroupCd.setVisibility(View.VISIBLE);
            }
        } else {
            showLrcCloseLabel();
            if (viewGroupCd.getVisibility() == View.VISIBLE) {
                viewGroupCd.setVisibility(View.GONE);
            }
            lyricView.setVisibility(View.VISIBLE);
        }
    }


    private void updateLoopButton() {
        if (musicService != null) {
            List<MusicEntity.MusicData> list = musicService.getMusicEntity().list;
            if (list != null && list.size() != 1 && list.size() != 0) {
                tvLooperRandom.setEnabled(true);
            } else {
                tvLooperRandom.setEnabled(false);
                // With fewer than two tracks, random and single modes are not offered: the service
                // is reset to list loop and the toggle is disabled. The label then always follows
                // the service's mode.
                musicService.setPlayMode(MusicService.PlayMode.LOOPER_LIST);
            }
            updateLoopLabel(musicService.getPlayMode());
        }
    }

    private void updateLoopLabel(MusicService.PlayMode mode) {
        if (mode == MusicService.PlayMode.SINGLE) {
            tvLooperRandom.setText("单曲循环");
            Drawable img = getApplicationContext().getResources().getDrawable(R.drawable.music_single_btn_selector);
            tvLooperRandom.setCompoundDrawablesWithIntrinsicBounds(null, img, null, null);
            tvLooperRandom.setCompoundDrawablePadding(DensityUtil.dip2px(getApplicationContext(), 5));
        } else if (mode == MusicService.PlayMode.RANDOM) {
            tvLooperRandom.setText("随机播放");
            Drawable img = getApplicationContext().getResources().getDrawable(R.drawable.music_random_btn_selector);
            tvLooperRandom.setCompoundDrawablesWithIntrinsicBounds(null, img, null, null);
            tvLooperRandom.setCompoundDrawablePadding(DensityUtil.dip2px(getApplicationContext(), 5));
        } else {
            tvLooperRandom.setText("列表循环");
            Drawable img = getApplicationContext().getResources().getDrawable(R.drawable.music_looper_btn_selector);
            tvLooperRandom.setCompoundDrawablesWithIntrinsicBounds(null, img, null, null);
            tvLooperRandom.setCompoundDrawablePadding(DensityUtil.dip2px(getApplicationContext(), 5));
        }
    }

    /**
     * Handles the lyric downloads that startNextDownload queues with Volley. Success either
     * finishes the last queued file or starts the next one, and failure shows a toast.
     */
    private class DownloadCallback implements Response.Listener<File>, Response.ErrorListener, ProgressListener {

        @Override
        public void onResponse(File response) {
            onDownloadComplete(response);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // On failure the lyric view keeps what it showed, and the remaining queued downloads
            // are not started from here.
            dismissLoadingDialog();
            ToastUtil.showToast("加载出错");
        }

        @Override
        public void onProgress(boolean isComplete, long progress, long forTotal) {

        }

        void onDownloadComplete(File f) {
            // The queue is empty only when this was the last queued download. In that case the
            // ".temp" name is stripped (for example "key.temp" becomes "key") and the file is
            // applied to the lyric view. Otherwise the next queued request starts, and this file
            // is neither renamed nor applied here.
            if (downloadQueue.size() == 0) {
                dismissLoadingDialog();
                String path = f.getPath();
                File file = new File(path.substring(0, path.length() - TEMP_SUFFIX.length()));
                f.renameTo(file);
                applyLyricFile(file);
            } else {
                startNextDownload();
            }
        }
    }

    private DownloadRequest createDownloadRequest(DownLoadEntity downLoadEntity) {
        // Volley writes the response body to savePath, and downloadCallback receives the success,
        // error and progress callbacks.
        DownloadRequest request = new DownloadRequest(downLoadEntity.url, downLoadEntity.savePath, downloadCallback, downloadCallback);
        request.setProgressListener((ProgressListener) downloadCallback);
        return request;
    }

    private void startNextDownload() {
        if (downloadQueue != null && downloadQueue.size() > 0) {
            // The head entry becomes downloadRequest, so onDestroy can cancel it, and it is
            // removed from the queue right after it is handed to Volley.
            downloadRequest = createDownloadRequest(downloadQueue.get(0));
            VolleyManager.getInstance().addToRequestQueue(downloadRequest);
            downloadQueue.remove(0);
        }
    }

    private String lyricCachePath(String s) {
        try {
            // The file name is keyed by FileKeyUtils under the srt folder on external storage. If
            // keying throws, the URL's String.hashCode is used instead, so the same URL still maps
            // to one fixed file.
            return DensityUtil.getSdcardPath() + "/zhljjqkstu/srt/" + FileKeyUtils.getKey(s);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return DensityUtil.getSdcardPath() + "/zhljjqkstu/srt/" + s.hashCode();
    }

    private void loadLyric(String lyricUrl) {
        File lyricFile = new File(lyricCachePath(lyricUrl));
        // A cached lyric file is applied at once; otherwise the URL is queued and a download
        // starts.
        if (lyricFile.exists()) {
            applyLyricFile(lyricFile);
        } else {
            // Saved under the final name plus TEMP_SUFFIX; onDownloadComplete strips the suffix.
            downloadQueue.add(new DownLoadEntity(lyricUrl, lyricFile.getPath() + TEMP_SUFFIX));
            startNextDownload();
        }
    }

    private void applyLyricFile(File file) {
        lyricView.setLyricFile(file);
    }

    //弹出播放列表
    private void showPlaylistDialog() {
        // The dialog receives the service's list, and its callbacks act on the service and write
        // highlight state back into the dialog.
        final ArrayList<MusicEntity.MusicData> list = musicService.getMusicEntity().list;
        AudioListDialog audioListDialog = AudioListDialog.newInstance(list);
        audioListDialog.showSafely(getSupportFragmentManager());
        audioListDialog.setPlayListener(new AudioListDialog.PlayListener() {
            @Override
            public void onItemSelected(int position) {
                if (musicService == null) {
                    return;
                }
                // Tapping the current track toggles pause and start. Tapping another track
                // switches to it through playTrack.
                if (musicService.getIndex() == position) {
                    if (musicService.isAudioPlaying()) {
                        musicService.pause();
                        audioListDialog.clearPlaying();
                    } else {
                        musicService.start();
                        audioListDialog.applyWindowAttributes();
                    }
                } else {
                    playTrack(position, audioListDialog);
                }
                // Runs after every selection, whichever branch was taken.
                MediaPlayerController.getInstance().stop();
            }

            @Override
            public void onCoverClick() {
                // Only opens the book when the list is non-empty and the service exists; the
                // dialog is dismissed afterwards.
                if (list != null && list.size() > 0 && musicService != null) {
                    openSelectedBook();
                    audioListDialog.dismiss();
                }
            }

            @Override
            public void onPlayResumed() {
                if (musicService != null) {
                    // Re-syncs the highlighted row and the playing decoration with the service's
                    // index and state.
                    audioListDialog.setSelectedIndex(musicService.getIndex());
                    if (musicService.isAudioPlaying()) {
                        audioListDialog.applyWindowAttributes();
                    } else {
                        audioListDialog.clearPlaying();
                    }
                }
            }
        });
    }

    //播放选中的音频
    private void playTrack(int position, AudioListDialog audioListDialog) {
        try {
            ArrayList<MusicEntity.MusicData> list = musicService.getMusicEntity().list;
            // Switches only to tracks that have a URL. The selection flags are updated before
            // playAt so the dialog highlights the new row.
            if (list != null && !TextUtils.isEmpty(list.get(position).url)) {
                selectTrack(position);
                musicService.playAt(position);
                if (audioListDialog != null) {
                    audioListDialog.setSelectedIndex(position);
                    audioListDialog.applyWindowAttributes();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears isSelect and isPlaying on the previously selected entries, then marks the entry at
     * position. A position at or past the list size changes nothing.
     */
    public void selectTrack(int position) {
        ArrayList<MusicEntity.MusicData> list = musicService.getMusicEntity().list;
        if (list != null && list.size() > position) {
            for (MusicEntity.MusicData album : list) {
                if (album.audioListEntity.isSelect) {
                    album.audioListEntity.isSelect = false;
                    album.audioListEntity.isPlaying = false;
                }
            }
            list.get(position).audioListEntity.isSelect = true;
            list.get(position).audioListEntity.isPlaying = true;
        }
    }

    // 查看绘本
    private void openSelectedBook() {
        // Acts only for picture books. For each selected entry it sends the tracking event, looks
        // the book up in the local database, and opens the reader, the detail page or
        // openAudioEntry depending on whether the book is downloaded and how far playback has
        // gone.
        MusicEntity entity = musicService.getMusicEntity();
        if (entity != null && entity.musicType == MusicType.ENG_PICTURE_BOOK) {
            ArrayList<MusicEntity.MusicData> list = entity.list;
            if (list != null && list.size() != 0) {//检查绘本列表
                for (MusicEntity.MusicData data : list) {
                    if (data != null && data.audioListEntity != null) {
                        AudioListEntity audioListEntity = data.audioListEntity;
                        if (audioListEntity.isSelect) {
                            // Lock value 3 is reported as "1"; any other lock value as "0".
                            SensorsTrackHelper.trackPictureBook(audioListEntity.id + "", audioListEntity.en_name, audioListEntity.lock == 3 ? "1" : "0");// 埋点
                            ZHLTimeBookEntity bookEntity = ZHLTimeBookDao.getInstance().findBookById(audioListEntity.id);
                            if (bookEntity != null) {
                                TimeBookDownloader bookDownloader = new TimeBookDownloader(bookEntity);
                                // Past the synopsis audio a downloaded book opens straight in the
                                // reader; before that it opens the detail page. A book that is not
                                // downloaded goes through openAudioEntry in both cases.
                                if (musicService.getPosition() > audioListEntity.synopsis_audio_time) {//播放进度超过简介音频时长,直接阅读
                                    if (!bookDownloader.isDownloaded()) {
                                        openAudioEntry(audioListEntity);
                                    } else {
                                        ZHLBookReadActivity.startReader(this, bookEntity, audioListEntity.resource_type);
                                    }
                                } else {//未超过简介音频时长,打开绘本详情
                                    if (!bookDownloader.isDownloaded()) {
                                        openAudioEntry(audioListEntity);
                                    } else {
                                        ZHLBookInfoActivity.startWithEntity(this, audioListEntity.id, audioListEntity.resource_type, bookEntity);
                                    }
                                }
                            } else {
                                openAudioEntry(audioListEntity);
                            }
                        }
                    } else {
                        // A null entry, or one without audioListEntity, ends the whole search,
                        // even if a later entry is selected.
                        return;
                    }
                }
            }
        }
    }

    // 按资源类型打开绘本
    private void openAudioEntry(AudioListEntity audioListEntity) {
        // Resource type 2 opens the English book menu and type 3 the book detail page; any other
        // type does nothing.
        switch (audioListEntity.resource_type) {
            case 2:
                ZHLBookMenuEnglishActivity.start(this, audioListEntity.id);
                break;
            case 3:
                ZHLBookInfoActivity.start(this, audioListEntity.id, audioListEntity.resource_type);
                break;
        }
    }

    /**
     * Shown when the question list has no next question; its only button stops playback and closes
     * this screen.
     */
    private void showCourseCompleteDialog() {
        ComDialog comDialog = new ComDialog();
        comDialog.title = "提示";
        comDialog.content = "恭喜你完成全部模块的学习!";
        comDialog.right = "确定";
        CommonCenterDialog dialog = CommonCenterDialog.newInstance(comDialog);
        dialog.setItemClickListener((view, fragment) -> {
            onFinishDialogAction(view, fragment);
        });
        dialog.show(getSupportFragmentManager());
    }

    //全部模块完成对话框操作
    private void onFinishDialogAction(View view, DialogFragment fragment) {
        // Only the confirm button acts; the dialog is dismissed, playback is force-stopped and the
        // activity finishes.
        if (view.getId() == R.id.tv_right) {//确定
            fragment.dismiss();
            MusicServiceUtils.forceStopPlayback(this);
            finish();
        }
    }

    /**
     * Offers either leaving or moving on; onPermissionAction handles both buttons.
     */
    private void showModuleCompleteDialog() {
        ComDialog comDialog = new ComDialog();
        comDialog.title = "提示";
        comDialog.content = "太棒了！恭喜您完成该模块的学习，再接再厉哦！";
        comDialog.left = "直接退出";
        comDialog.right = "下一个模块";
        CommonCenterDialog dialog = CommonCenterDialog.newInstance(comDialog);
        dialog.setItemClickListener((view, fragment) -> {
            onPermissionAction(view, fragment);
        });
        dialog.show(getSupportFragmentManager());
    }

    private void onPermissionAction(View view, DialogFragment fragment) {
        if (view.getId() == R.id.tv_left) {
            fragment.dismiss();
            MusicServiceUtils.forceStopPlayback(this);
            finish();
        } else if (view.getId() == R.id.tv_right) {
            fragment.dismiss();
            // Type 1 asks for the current book's question list; onQuestionListLoaded picks the
            // question that follows the current guid.
            requestQuestionInfo(musicService.getCurrentData().book_id, 1);
        }
    }


    /**
     * 请求题目
     *
     * @param bookId 绘本id
     * @param type   类型
     */
    private void requestQuestionInfo(int bookId, int type) {
        // The loading dialog shown here is dismissed by every observer path: list loaded, question
        // loaded, or either failure.
        showLoading();
        viewModel.loadQuestionList(new ReqQuestionInfo(bookId, type));
    }

    /**
     * 请求指定题目
     *
     * @param questionGuid 题
     * @param bookId       绘本Id
     */
    private void requestQuestionInfoByGuid(String questionGuid, int bookId) {
        // The result arrives in onQuestionInfoLoaded through the questionInfo LiveData.
        viewModel.loadQuestion(new ReqQuestionInfo(bookId, questionGuid));
    }

    /**
     * Obtained in bindViewModel through ViewModelProviders for this activity, so configuration
     * changes reuse the same instance.
     */
    private QrScanViewModel viewModel;

    private void bindViewModel() {
        viewModel = ViewModelProviders.of(this).get(QrScanViewModel.class);
        viewModel.questionList.observe(this, refreshs -> {
            onQuestionListLoaded(refreshs);
        });
        viewModel.errorMessage.observe(this, resource -> {
            onRequestFailed(resource);
        });
        viewModel.questionInfo.observe(this, questionInfo -> {
            onQuestionInfoLoaded(questionInfo);
        });
        viewModel.getResultLiveData().observe(this, resource -> {
            onQuestionFailed(resource);
        });
    }

    private void onQuestionListLoaded(List<QuestionInfo> refreshs) {
        if (musicService.getCurrentData() != null) {
            // Finds the guid after the current track's guid. If there is one, that question is
            // requested; if not, the course-finished dialog appears. Without current data only the
            // loading dialog closes.
            String questionGuid = QuestionRouter.nextQuestionGuid(refreshs, musicService.getCurrentData().guid);
            if (!TextUtils.isEmpty(questionGuid)) {//判断是否还有下一题
                requestQuestionInfoByGuid(questionGuid, musicService.getCurrentData().book_id);
            } else {
                dismissLoadingDialog();
                showCourseCompleteDialog();
            }
        } else {
            dismissLoadingDialog();
        }
    }

    private void onRequestFailed(Resource resource) {
        dismissLoadingDialog();
        ToastUtil.showCenteredToast(resource.message);
    }

    private void onQuestionInfoLoaded(QuestionInfo data) {
        dismissLoadingDialog();
        // The service is released, then the question is stamped with the current book_id and
        // fromType 2 before QuestionRouter opens it.
        MusicServiceUtils.releaseService(musicService);
        data.book_id = musicService.getCurrentData().book_id;
        data.fromType = 2;
        QuestionRouter.openQuestion(this, data);
    }

    /**
     * Failures from both the errorMessage and result LiveData end the same way: the loading dialog
     * closes and the message is shown as a centered toast.
     */
    private void onQuestionFailed(Resource resource) {
        dismissLoadingDialog();
        ToastUtil.showCenteredToast(resource.message);
    }
}
