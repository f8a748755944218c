/*
 * Shows a compact player bar that mirrors a bound MusicService: a title, a circular play/pause
 * progress control, and enter and list buttons whose visibility depends on the service's music
 * type. bindService must run before any click, EventBus event or timer tick, because each of them
 * reads the service. While playing, a one-second handler loop refreshes progress and calls
 * checkVipLimit, which can rewind, pause and play a tip once a locked track passes its allowed
 * time. EventBus state events, received between attach and detach, switch the UI between playing
 * and paused. Clicks open the player screen, close the bar, or open book screens and list dialogs.
 */
package com.pelbelor.qiaokao.aphone.common.ui.music;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqExamContent;
import com.pelbelor.qiaokao.aphone.common.activity.MusicPlayActivity;
import com.pelbelor.qiaokao.aphone.common.dao.ZHLTimeBookDao;
import com.pelbelor.qiaokao.aphone.common.dialog.AudioListDialog;
import com.pelbelor.qiaokao.aphone.common.entity.MusicEntity;
import com.pelbelor.qiaokao.aphone.common.eventbus.MusicPlayEvent;
import com.pelbelor.qiaokao.aphone.common.eventbus.MusicStateEvent;
import com.pelbelor.qiaokao.aphone.common.service.MusicService;
import com.pelbelor.qiaokao.aphone.common.util.LogHelper;
import com.pelbelor.qiaokao.aphone.common.util.MediaPlayerController;
import com.pelbelor.qiaokao.aphone.common.util.SensorsTrackHelper;
import com.pelbelor.qiaokao.aphone.learn.activity.huiben.ZHLBookInfoActivity;
import com.pelbelor.qiaokao.aphone.learn.activity.huiben.ZHLBookMenuEnglishActivity;
import com.pelbelor.qiaokao.aphone.learn.activity.huiben.ZHLBookReadActivity;
import com.pelbelor.qiaokao.aphone.learn.helper.book.TimeBookDownloader;
import com.pelbelor.qiaokao.aphone.learn.dialog.BookMenuDialog;
import com.pelbelor.qiaokao.aphone.learn.dialog.MusicListDialog;
import com.pelbelor.qiaokao.aphone.learn.entity.zhltime.AudioListEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.zhltime.ZHLTimeBookEntity;
import com.pelbelor.qiaokao.aphone.learn.offlinebook.RecordHelper;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 迷你音乐条
 */

public class MusicPlaySmallView extends FrameLayout implements View.OnClickListener {
    /**
     * Optional callback that the close button notifies after the service is stopped and the remove
     * broadcast is sent.
     */
    private CloseListener closeListener;
    /**
     * Set only by bindService; nearly every method dereferences it, so it must be bound first.
     */
    private MusicService musicService;
    private TextView titleView;
    private PlayPauseView playPause;
    private TextView timeView;
    private ImageView enterButton;
    private ImageView listButton;

    private static final int MSG_UPDATE_PROGRESS = 1;

    /**
     * Drives the progress loop: each tick reads the position, redraws the ring, queues the next
     * tick and then checks the VIP limit, so the chain runs until stopProgressTimer removes the
     * pending message.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_UPDATE_PROGRESS) {
                int duration = musicService.getPosition();
                setProgress(duration, musicService.getDuration());
                startProgressTimer();
                // Runs after the next tick is queued, so a pause triggered here is followed by one
                // more tick unless a paused-state event stops the timer.
                checkVipLimit(duration);
            }
        }
    };

    public MusicPlaySmallView(Context context) {
        this(context, null);
    }

    public MusicPlaySmallView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MusicPlaySmallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.music_play_small_view_layout, this);
        titleView = (TextView) findViewById(R.id.tv_name);
        timeView = (TextView) findViewById(R.id.tv_time);
        playPause = (PlayPauseView) findViewById(R.id.playPauseView);
        enterButton = (ImageView) findViewById(R.id.img_enter);
        listButton = (ImageView) findViewById(R.id.img_list);

        playPause.setOnClickListener(this);
        listButton.setOnClickListener(this);
        enterButton.setOnClickListener(this);
        findViewById(R.id.img_close).setOnClickListener(this);
        findViewById(R.id.view_music_info).setOnClickListener(this);
        findViewById(R.id.view_content).setOnClickListener(this);
    }

    /**
     * Precondition for the rest of the view: stores the service and syncs the play/pause control
     * and buttons to its current state; the progress loop starts only if it is already playing.
     */
    public void bindService(MusicService musicService) {
        this.musicService = musicService;

        if (musicService.isPlaying()) {
            showPlayingUi();
            updateProgressUi();
        } else {
            showPausedUi();
        }

        updateControls();
    }

    /**
     * Does nothing while the service has no music entity. A picture book shows both enter and
     * list, list-with-text shows only list, and any other type hides both; the checks skip
     * redundant setVisibility calls.
     */
    public void updateControls() {
        if (musicService.getMusicEntity() != null) {
            titleView.setText(musicService.getCurrentData().title);

            if (musicService.getMusicType() == MusicType.ENG_PICTURE_BOOK) {
                if (enterButton.getVisibility() != View.VISIBLE) {
                    enterButton.setVisibility(View.VISIBLE);
                }
                if (listButton.getVisibility() != View.VISIBLE) {
                    listButton.setVisibility(View.VISIBLE);
                }
            } else if (musicService.getMusicType() == MusicType.MUSIC_LIST_TEXT) {
                if (enterButton.getVisibility() != View.GONE) {
                    enterButton.setVisibility(View.GONE);
                }
                if (listButton.getVisibility() != View.VISIBLE) {
                    listButton.setVisibility(View.VISIBLE);
                }
            } else {
                if (enterButton.getVisibility() != View.GONE) {
                    enterButton.setVisibility(View.GONE);
                }
                if (listButton.getVisibility() != View.GONE) {
                    listButton.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The play and pause ids are matched here, but initViews registers this listener only on
        // the play/pause control, list, enter, close, music info and content views.
        if (v.getId() == R.id.btn_play) {
            musicService.play();

        } else if (v.getId() == R.id.btn_pause) {
            musicService.pause();
        } else if (v.getId() == R.id.view_music_info) {
            MusicPlayActivity.start(getContext());
        } else if (v.getId() == R.id.img_close) {
            // Close order: stop playback, mark the bar hidden in the service, broadcast the remove
            // intent, then tell the listener.
            musicService.stop();
            musicService.setShowing(false);
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(MusicPlayEvent.getRemoveIntent());

            if (closeListener != null) {
                closeListener.closeClick();
            }
        } else if (v.getId() == R.id.playPauseView) {
            musicService.togglePlayPause();
        } else if (v.getId() == R.id.img_enter) {
            if (musicService.getMusicType() == MusicType.ENG_PICTURE_BOOK) {
                openCurrentBook();
            }
        } else if (v.getId() == R.id.img_list) {
            if (musicService.getMusicType() == MusicType.ENG_PICTURE_BOOK) {
                showMusicList();
            } else if (musicService.getMusicType() == MusicType.ENG_LISTEN_AUDIO) {
                if (musicService.getCurrentData() != null) {
                    // Opens the book menu for the current track's book_id; skipped when the
                    // service has no current data.
                    BookMenuDialog.newInstance(new ReqExamContent(musicService.getCurrentData().book_id))
                            .showDialog(((FragmentActivity) getContext()).getSupportFragmentManager());
                }
            } else if (musicService.getMusicType() == MusicType.MUSIC_LIST_TEXT) {
                if (musicService != null) {
                    MusicListDialog musicListDialog = MusicListDialog.newInstance();
                    musicListDialog.setMusicService(musicService);
                    musicListDialog.showDialog(((FragmentActivity) getContext()).getSupportFragmentManager());
                }
            }
        }
        // Every click, whatever branch it took, is reported to the analytics helper at the end.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void musicStateChange(MusicStateEvent event) {
        // State 1 resets the ring to zero and shows paused, 3 shows playing and restarts the
        // progress loop, 2 only shows paused, and 5 refreshes the title and buttons; others are
        // ignored.
        switch (event.state) {
            case 1:
                setProgress(0, musicService.getDuration());
                showPausedUi();


                break;
            case 3:
                showPlayingUi();
                updateProgressUi();
                break;
            case 2:
                showPausedUi();
                break;
            case 5:
                updateControls();
                break;


            default:
                break;
        }
    }

    /**
     * Shows the total duration as mm:ss, draws the current fraction at once and starts the
     * one-second loop.
     */
    private void updateProgressUi() {
        timeView.setText(formatTime(musicService.getDuration()));
        setProgress(musicService.getPosition(), musicService.getDuration());
        startProgressTimer();
    }

    private void setProgress(int currentPosition, int duration) {
        // With zero duration the fraction would be infinite or NaN, so the ring keeps its last
        // value. Example: position 30000 of 120000 draws 0.25.
        if (duration != 0) {
            playPause.setProgress(1.0f * currentPosition / duration);
        }
    }

    /**
     * Stopping the timer here ends the progress loop, so a paused bar no longer runs the VIP
     * check.
     */
    private void showPausedUi() {
        if (playPause.isPlaying()) {
            playPause.pause();
        }

        stopProgressTimer();
    }

    private void showPlayingUi() {
        if (!playPause.isPlaying()) {
            playPause.play();
        }
    }


    /**
     * Shared by slideIn and slideOut so that neither starts while the other is running, and
     * cancelled on detach.
     */
    AnimatorSet animatorSet;

    /**
     * Ignored while an animation runs; otherwise slides up from its own height to 0 while fading
     * from 0 to 1 over 200 ms.
     */
    public void slideIn() {
        if (animatorSet != null && animatorSet.isRunning()) {
            return;
        }
        LogHelper.debug("showFromBottom");
        ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(this, "translationY",
                this.getHeight(), 0f);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(this, "alpha",
                0f, 1f);
        animatorSet = new AnimatorSet();
        animatorSet.setDuration(200);
        animatorSet.playTogether(translationAnimator, alphaAnimator);
        animatorSet.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers on each attach; onDetachedFromWindow unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels animations and pending ticks before unregistering, so no handler message or
        // animator outlives the detached view.
        if (animatorSet != null)
            animatorSet.cancel();
        stopProgressTimer();
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    private void startProgressTimer() {
        // Single delayed message; each handled tick schedules the next one.
        progressHandler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 1000);
    }

    private void stopProgressTimer() {
        progressHandler.removeMessages(MSG_UPDATE_PROGRESS);
    }

    /**
     * Mirror of slideIn: moves down by its height and fades to 0 over 200 ms, also ignored while
     * an animation runs.
     */
    public void slideOut() {
        if (animatorSet != null && animatorSet.isRunning()) {
            return;
        }
        ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(this, "translationY",
                0f, this.getHeight());
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(this, "alpha",
                1f, 0f);
        animatorSet = new AnimatorSet();

        animatorSet.setDuration(200);
        animatorSet.playTogether(translationAnimator, alphaAnimator);
        animatorSet.start();
    }


    /**
     * Truncates to whole seconds. Example: 125000 ms gives 125 s, minute 2, second 5, so "02:05";
     * 100 minutes stays "100" since only 0–9 are padded.
     */
    private String formatTime(int ms) {
        int totalTime = ms / 1000;
        int minute = totalTime / 60;
        int second = totalTime % 60;
        return padTwoDigits(minute) + ":" + padTwoDigits(second);
    }

    private String padTwoDigits(int i) {
        if (i >= 0 && i <= 9) {
            return "0" + i;
        } else {
            return "" + i;
        }
    }


    public void setViewClickListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public interface CloseListener {
        void closeClick();
    }

    /**
     * Builds an audio list dialog from the entity's list and attaches its listener after it is
     * shown; nothing is shown if the context cast yields null.
     */
    private void showMusicList() {
        final ArrayList<MusicEntity.MusicData> list = musicService.getMusicEntity().list;
        final AudioListDialog audioDialog = AudioListDialog.newInstance(list);
        FragmentActivity activity = (FragmentActivity) getContext();
        if (activity == null) {
            return;
        }
        audioDialog.showSafely(activity.getSupportFragmentManager());
        audioDialog.setPlayListener(new AudioListDialog.PlayListener() {
            @Override
            public void onItemSelected(int position) {
                if (musicService == null) {
                    return;
                }
                // Tapping the current track toggles pause or resume and updates the dialog's
                // playing marker; any other track goes through playTrack.
                if (musicService.getIndex() == position) {
                    if (musicService.isPlaying()) {
                        musicService.pause();
                        //展示声音处于暂停状态
                        audioDialog.clearPlaying();
                    } else {
                        musicService.resume();
                        //移除暂停状态
                        audioDialog.applyWindowAttributes();
                    }
                } else {
                    playTrack(position, audioDialog);
                }

                //关闭提示音
                MediaPlayerController.getInstance().stop();
            }

            @Override
            public void onCoverClick() {
                // Opens the selected book and closes the dialog only when the list has entries and
                // the service is still set.
                if (list != null && list.size() > 0 && musicService != null) {
                    openCurrentBook();
                    audioDialog.dismiss();
                }
            }

            @Override
            public void onPlayResumed() {
                // Resyncs the dialog with the service: highlights the current index and shows it
                // as playing or paused.
                if (musicService != null) {
                    audioDialog.setSelectedIndex(musicService.getIndex());
                    if (musicService.isPlaying()) {
                        audioDialog.applyWindowAttributes();
                    } else {
                        audioDialog.clearPlaying();
                    }
                }
            }
        });
    }

    /**
     * Skips entries without a URL. Flags are updated by selectTrack before playAt so the list
     * state matches the new track; any exception, such as an out-of-range position, is printed and
     * the dialog is left as it was.
     */
    private void playTrack(int position, AudioListDialog dialog) {
        try {
            ArrayList<MusicEntity.MusicData> list = musicService.getMusicEntity().list;
            if (list == null || TextUtils.isEmpty(list.get(position).url)) {
                return;
            }
            selectTrack(position);
            musicService.playAt(position);

            if (dialog != null) {
                dialog.setSelectedIndex(position);
                dialog.applyWindowAttributes();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Clears the select and playing flags on each selected entry, then sets both on the given
     * index; an index at or past the end leaves every flag untouched.
     */
    public void selectTrack(int index) {
        ArrayList<MusicEntity.MusicData> list = musicService.getMusicEntity().list;
        if (list != null && list.size() > index) {

            for (MusicEntity.MusicData data : list) {
                if (data.audioListEntity.isSelect) {
                    data.audioListEntity.isSelect = false;
                    data.audioListEntity.isPlaying = false;

                }
            }
            list.get(index).audioListEntity.isSelect = true;
            list.get(index).audioListEntity.isPlaying = true;
        }
    }

    /**
     * Acts only for picture-book entities with a non-empty list and scans the whole list, stopping
     * at the first null entry or null audioListEntity.
     */
    private void openCurrentBook() {
        MusicEntity musicEntity = musicService.getMusicEntity();
        if (musicEntity != null && musicEntity.musicType == MusicType.ENG_PICTURE_BOOK) {

            ArrayList<MusicEntity.MusicData> list = musicEntity.list;
            if (list == null || list.size() == 0) {
                return;
            }
            for (MusicEntity.MusicData data : list) {
                if (data == null || data.audioListEntity == null) {
                    return;
                }
                if (data.audioListEntity.isSelect) {
                    // The third tracking value is "1" when lock is above 1, otherwise "0".
                    SensorsTrackHelper.trackPictureBookOpen("" + data.audioListEntity.id,
                            data.audioListEntity.en_name,
                            data.audioListEntity.lock > 1 ? "1" : "0");

                    // A book found locally and downloaded opens the reader once playback is past
                    // synopsis_audio_time, else its info screen with the stored entity; a book not
                    // found or not downloaded falls back to openBookByType.
                    ZHLTimeBookEntity bookEntity = ZHLTimeBookDao.getInstance().findBookById(data.audioListEntity.id);
                    if (bookEntity != null) {
                        TimeBookDownloader downloader = new TimeBookDownloader(bookEntity);
                        if (musicService.getPosition() > data.audioListEntity.synopsis_audio_time) {
                            if (!downloader.isDownloaded()) {
                                openBookByType(data.audioListEntity);
                            } else {
                                ZHLBookReadActivity.startReader(getContext(), bookEntity, data.audioListEntity.resource_type);
                            }

                        } else {
                            if (!downloader.isDownloaded()) {
                                openBookByType(data.audioListEntity);
                            } else {
                                ZHLBookInfoActivity.startWithEntity(getContext(), data.audioListEntity.id, data.audioListEntity.resource_type, bookEntity);
                            }
                        }
                    } else {
                        openBookByType(data.audioListEntity);
                    }
                }

            }
        }
    }

    /**
     * Type 2 opens the English menu screen, type 3 the info screen; other types open nothing.
     */
    private void openBookByType(AudioListEntity entity) {
        switch (entity.resource_type) {
            case 2:
                ZHLBookMenuEnglishActivity.start(getContext(), entity.id);
                break;
            case 3:
                ZHLBookInfoActivity.start(getContext(), entity.id, entity.resource_type);
                break;
            default:
                break;
        }
    }

    /**
     * Triggers once the position, less a 500 margin, exceeds synopsis plus VIP time while playing
     * a track with lock above 1. Example: 10000 plus 20000 with position 30600 gives 30100 >
     * 30000, so it fires.
     */
    private void checkVipLimit(int currentTime) {
        AudioListEntity audioListEntity = musicService.getCurrentData().audioListEntity;
        if (audioListEntity == null) {
            return;
        }
        if (currentTime - 500 > (audioListEntity.synopsis_audio_time + audioListEntity.vip_audio_time)) {
            if (musicService.isPlaying() && audioListEntity.lock > 1) {
                // Types 2 and 3 are limited only when RecordHelper reports recording unsupported
                // for that type; every other type is always limited.
                switch (audioListEntity.resource_type) {
                    case 2:
                    case 3:
                        if (!RecordHelper.isRecordSupported(audioListEntity.resource_type)) {
                            // Rewinds to the start, pauses, clears the entry's playing flag and
                            // plays the entry's vip tip URL through the shared controller.
                            musicService.seekTo(0);
                            musicService.pause();
                            audioListEntity.isPlaying = false;
                            MediaPlayerController.getInstance()
                                    .playUrl(audioListEntity.vip_audio_tip, null, 0);
                        }
                        break;

                    default:
                        musicService.seekTo(0);
                        musicService.pause();
                        audioListEntity.isPlaying = false;
                        MediaPlayerController.getInstance()
                                .playUrl(audioListEntity.vip_audio_tip, null, 0);
                        break;
                }
            }
        }
    }


}
