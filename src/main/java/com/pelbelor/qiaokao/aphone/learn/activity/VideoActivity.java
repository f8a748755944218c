/*
 * Plays one video full-screen and, when launched with a book video, adds favourite toggling,
 * offline download and a link to exercises. onCreate reads the extras first, because
 * getGSYVideoOptionBuilder builds the player options from videoUrl and videoTitle, and it swaps
 * any URL it has for a downloaded local file. A download request goes through a chain of
 * observers. downloadKnowledgeVideos fills knowledgeDownloadInfo, onDownloadInfoLoaded calls
 * loadData, selectedData triggers autoDownload, and progress comes back as EventBus StatusEvents.
 * Those events are matched to entities through entityCache by the tag resource_id + video_url.
 * Binding MusicService pauses any audio it is playing, and studyTimer follows the activity's
 * resume, pause and destroy.
 */
package com.pelbelor.qiaokao.aphone.learn.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.RawRes;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.shuyu.gsyvideoplayer.GSYBaseActivityDetail;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.event.ResetEvent;
import com.pelbelor.qiaokao.aphone.assistant.viewmodel.AssistantDataViewModel;
import com.pelbelor.qiaokao.aphone.assistant.viewmodel.VideoViewModel;
import com.pelbelor.qiaokao.aphone.assistant.entity.DataEntity;
import com.pelbelor.qiaokao.aphone.assistant.entity.VideoEntity;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.RspKnowledgeVideoDown;
import com.pelbelor.qiaokao.aphone.common.dialog.VipDialog2;
import com.pelbelor.qiaokao.aphone.common.entity.DialogVipEntity;
import com.pelbelor.qiaokao.aphone.common.entity.ReqCancelCollection;
import com.pelbelor.qiaokao.aphone.common.entity.ReqCollection;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.common.entity.RspCollection;
import com.pelbelor.qiaokao.aphone.common.entity.UserEntity;
import com.pelbelor.qiaokao.aphone.common.entity.UserMemberEntity;
import com.pelbelor.qiaokao.aphone.common.eventbus.ComPracticeCloseEevent;
import com.pelbelor.qiaokao.aphone.common.eventbus.MyCollectionEvent;
import com.pelbelor.qiaokao.aphone.common.eventbus.PracticeVideoCloseEevent;
import com.pelbelor.qiaokao.aphone.common.base2.CollectionViewModel;
import com.pelbelor.qiaokao.aphone.common.breakpoints.download2.DownloadLauncher;
import com.pelbelor.qiaokao.aphone.common.breakpoints.download2.DownloadFiles;
import com.pelbelor.qiaokao.aphone.common.breakpoints.message.StatusEvent;
import com.pelbelor.qiaokao.aphone.common.breakpoints.message.TaskMessage;
import com.pelbelor.qiaokao.aphone.common.service.MusicService;
import com.pelbelor.qiaokao.aphone.common.util.SensorsTrackHelper;
import com.pelbelor.qiaokao.aphone.common.util.ToastUtil;
import com.pelbelor.qiaokao.aphone.common.util.MediaCacheUtil;
import com.pelbelor.qiaokao.aphone.common.util.VideoEntityConverter;
import com.pelbelor.qiaokao.aphone.common.util.WebRouter;
import com.pelbelor.qiaokao.aphone.common.util.factory.StudyTimer;
import com.pelbelor.qiaokao.aphone.common.util.tracking.CenterType;
import com.pelbelor.qiaokao.aphone.common.util.FileUtils;
import com.pelbelor.qiaokao.aphone.learn.entity.BookVideoEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.course.CourseResourceEntity;
import com.pelbelor.qiaokao.aphone.learn.event.VideoStartEvent;
import com.pelbelor.qiaokao.aphone.learn.videoplayer.SampleControlVideo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

import zhl.common.utils.Logger;

/**
 * 视频播放
 */
public class VideoActivity extends GSYBaseActivityDetail implements SampleControlVideo.Listener {

    /**
     * Extra keys used by the start helpers, readIntentExtras and onSaveInstanceState; changing a
     * key in one of them breaks the round trip with the others.
     */
    private static final String KEY_VIDEO_URL = "key_video_url";
    private static final String KEY_VIDEO_TITLE = "key_video_title";
    private static final String KEY_COURSE_RESOURCE = "key_courseresourceentity";
    private static final String KEY_BOOK_VIDEO = "KEY_BOOK_VIDEO";
    private static final String KEY_KNOWLEDGE_MAP = "key_knowledgemapentity";
    /**
     * Assigned to playState when playback completes on its own.
     */
    private static final String STATE_DONE = "Done";

    /**
     * Bound to the inline player from the layout, then in onCreate reassigned to the full-window
     * player, so every later call targets the full-screen instance.
     */
    @BindView(R.id.detail_player)
    SampleControlVideo detailPlayer;
    private Unbinder unbinder;

    private boolean serviceBound;
    private MusicService musicService;

    /**
     * Source URL; getGSYVideoOptionBuilder replaces it with the local path when a downloaded file
     * exists.
     */
    private String videoUrl = "";
    private CollectionViewModel collectionViewModel;
    private String playUrl = "";
    private String videoTitle = "";
    /**
     * Starts true, so onDownloadRequested does nothing until onDownloadStateChanged reports that
     * no stored record exists.
     */
    private boolean downloaded = true;
    private BookVideoEntity bookVideo;

    private StudyTimer studyTimer = new StudyTimer();
    private ArrayList<CourseResourceEntity> courseResources;

    private AssistantDataViewModel downloadViewModel;
    private VideoViewModel downloadListViewModel;
    private String exerciseText = "";
    private MediaPlayer mediaPlayer;
    private String playState = "Playing";
    /**
     * Keyed by resource_id + video_url (for example resource_id 12 and url "a.mp4" give
     * "12a.mp4"); a present key makes autoDownload and onDownloadRequested skip, and the
     * completion event removes it.
     */
    private HashMap<String, VideoEntity> entityCache = new HashMap<>(1);

    /**
     * Only the URL is passed; videoTitle then stays null after readIntentExtras.
     */
    public static void startWithUrl(Context context, String url) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra(KEY_VIDEO_URL, url);
        context.startActivity(intent);
    }

    public static void startWithUrlAndTitle(Context context, String url, String title) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra(KEY_VIDEO_URL, url);
        intent.putExtra(KEY_VIDEO_TITLE, title);
        context.startActivity(intent);
    }

    /**
     * The only launch path that enables favourites, the download button and the exercise button.
     */
    public static void startWithBookVideo(Context context, BookVideoEntity bookVideo) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra(KEY_BOOK_VIDEO, bookVideo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        unbinder = ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        // Must run before initVideoBuilderMode because the option builder reads videoUrl and
        // videoTitle.
        readIntentExtras(savedInstanceState);
        // A book video's own URL overrides any URL extra.
        if (bookVideo != null) {
            videoUrl = bookVideo.video_url;
        }
        initVideoBuilderMode();
        detailPlayer.startFullscreenPlay(this, playUrl);
        com.shuyu.gsyvideoplayer.player.PlayerFactory.setPlayManager(tv.danmaku.ijk.media.exo2.Exo2PlayerManager.class);
        // After startFullscreenPlay the visible player is the full-window one, so the field is
        // reassigned before the callback and the other UI calls are applied to it.
        detailPlayer = (SampleControlVideo) detailPlayer.getFullWindowPlayer();
        detailPlayer.setCallBack(this);
        detailPlayer.getmLLTop().setVisibility(View.INVISIBLE);
        setExerciseText();

        initCollection();

        // Simulates a tap on the start button to begin playback, then announces the start to other
        // EventBus subscribers.
        detailPlayer.getStartButton().performClick();
        EventBus.getDefault().post(new VideoStartEvent());

        // Download and exercise UI exist only for book videos; the other launch paths hide both.
        if (bookVideo != null) {
            updatePlayerInfo(bookVideo);
            initViewModels();
            // The result comes back through selectedVideo to onDownloadStateChanged, so
            // initViewModels must run first.
            downloadViewModel.loadVideoById(bookVideo.resource_id);
        } else {
            detailPlayer.hideDownloadButton();
            detailPlayer.setGoExerciseShow(false);
        }

        bindMusicService();
        // Created after initCollection, which is fine because collectionViewModel is only used
        // inside the icon's click handler.
        initCollectionViewModel();

    }

    /**
     * The icon shows only when the book video carries collection data, and collection_id > 0 means
     * the video is already a favourite, so each tap either cancels or adds.
     */
    private void initCollection() {
        if (bookVideo != null && bookVideo.collection != null) {
            detailPlayer.getImgCollect().setVisibility(View.VISIBLE);
            if (bookVideo.collection.collection_id > 0) {
                updateCollectIcon(true);
            } else {
                updateCollectIcon(false);
            }
        } else {
            detailPlayer.getImgCollect().setVisibility(View.GONE);
        }

        detailPlayer.getImgCollect().setOnClickListener(v -> {
            if (bookVideo.collection.collection_id > 0) {
                cancelCollection();
            } else {
                addCollection();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Disabling the icon blocks a duplicate request until onCancelCollectResult re-enables it.
     */
    private void cancelCollection() {
        detailPlayer.getImgCollect().setEnabled(false);
        ReqCancelCollection reqCancelCollection = new ReqCancelCollection();
        reqCancelCollection.addCollectionId(bookVideo.collection.collection_id);
        collectionViewModel.cancelCollection(reqCancelCollection);
    }

    /**
     * Sends the same ReqCollection object that onCollectResult later updates in place.
     */
    private void addCollection() {
        detailPlayer.getImgCollect().setEnabled(false);
        collectionViewModel.addCollection(bookVideo.collection);
    }

    private void updateCollectIcon(boolean isCollected) {
        if (isCollected) {
            detailPlayer.getImgCollect().setImageResource(R.drawable.ic_collectioned);
        } else {
            detailPlayer.getImgCollect().setImageResource(R.drawable.ic_collection_default);
        }
    }

    /**
     * Wires the download chain: knowledgeDownloadInfo leads to loadData, selectedData leads to
     * autoDownload, and selectedVideo sets the downloaded flag.
     */
    private void initViewModels() {
        downloadViewModel = ViewModelProviders.of(this).get(AssistantDataViewModel.class);
        downloadViewModel.selectedData.observe(this, this::autoDownload);

        downloadListViewModel = ViewModelProviders.of(this).get(VideoViewModel.class);
        downloadListViewModel.knowledgeDownloadInfo.observe(this, this::onDownloadInfoLoaded);

        downloadViewModel.selectedVideo.observe(this, this::onDownloadStateChanged);
    }

    /**
     * 没有对应的数据时先提交数据实体，再保存视频并开始下载
     */
    private void autoDownload(@Nullable DataEntity data) {
        // Runs only once download info with at least one video has arrived, and uses only the
        // first entry.
        RspKnowledgeVideoDown downInfo = downloadListViewModel.knowledgeDownloadInfo.getValue();
        if (downInfo == null || downInfo.video_list == null || downInfo.video_list.size() == 0) {
            return;
        }

        String tag = bookVideo.resource_id + bookVideo.video_url;
        // Guards against starting a second download when selectedData emits again for the same
        // video.
        if (entityCache.get(tag) != null) {
            return;
        }
        VideoEntity videoEntity = VideoEntityConverter.toVideoEntityFromKnowledge(downInfo.video_list.get(0), bookVideo.book_id);
        // Checks storage by passing video_size and a 1024*1024 margin to FileUtils.hasEnoughSpace;
        // if the check fails, only a toast is shown.
        if (FileUtils.hasEnoughSpace(videoEntity.video_size, 1024 * 1024L)) {
            // With no stored data entity, one built from downInfo is passed to removeData before
            // the video is saved.
            if (data == null) {
                DataEntity dataEntity = convertToDataEntity(downInfo);
                downloadViewModel.removeData(dataEntity);
            }
            downloadViewModel.saveVideos(videoEntity);
            startDownload(videoEntity, tag);
            // The entry stays in the cache even when startDownload found an existing file, so
            // later emissions skip this video.
            entityCache.put(tag, videoEntity);
            MediaCacheUtil.addCacheSize(videoEntity.video_size);
            EventBus.getDefault().post(new ResetEvent());
        } else {
            ToastUtil.showToast("存储空间不足");
        }
    }

    private void onDownloadInfoLoaded(RspKnowledgeVideoDown videoDown) {
        // Ignores its argument and reloads the stored data for the book, which feeds autoDownload
        // through selectedData.
        downloadViewModel.loadData((int) bookVideo.book_id);
    }

    private void onDownloadStateChanged(@Nullable VideoEntity selectedVideo) {
        // A null record means the video has no stored download, so the button offers caching.
        downloaded = selectedVideo != null;
        updateDownloadButton();
    }

    /**
     * The response id fills both learning_res_id (cast to int) and book_id, and res_type is always
     * set to 1.
     */
    @NotNull
    private DataEntity convertToDataEntity(RspKnowledgeVideoDown downInfo) {
        DataEntity dataEntity = new DataEntity();
        dataEntity.type = downInfo.type;
        dataEntity.cover_img_url = downInfo.cover_img_url;
        dataEntity.learning_res_id = (int) downInfo.id;
        dataEntity.grade = downInfo.grade;
        dataEntity.term = downInfo.term;
        dataEntity.subject_name = downInfo.subject_name;
        dataEntity.name = downInfo.name;
        dataEntity.res_type = 1;
        dataEntity.book_id = downInfo.id;
        return dataEntity;
    }

    private void startDownload(VideoEntity videoEntity, String tag) {
        // If the file already exists locally, the entity is marked state 2 at progress 100 and the
        // finish sound plays without any network transfer. Otherwise the download is launched with
        // the tag so its StatusEvents map back to this entity.
        String localPath = DownloadFiles.findDownloadedFile(videoEntity.video_url);
        if (TextUtils.isEmpty(localPath)) {
            DownloadLauncher.startDownloadByUrl(this, videoEntity.video_url, tag, videoEntity);
        } else {
            videoEntity.state = 2;
            videoEntity.progress = 100;
            downloadViewModel.updateVideos();
            detailPlayer.setDownloadBtnText("已缓存");
            playRawResource(R.raw.download_finish);
        }
    }

    private void updateDownloadButton() {
        // The button needs a positive book_id; non-members see the VIP icon, but the tap still
        // reaches onDownloadRequested, which shows the membership dialog.
        if (bookVideo == null || bookVideo.book_id <= 0) {
            // 没有书本信息时不显示缓存按钮
            detailPlayer.hideDownloadButton();
        } else {
            detailPlayer.showDownloadButton();
            if (hasMemberPermission()) {
                detailPlayer.hideVipIcon();
            } else {
                detailPlayer.showVipIcon();
            }
            detailPlayer.setOnDownloadClick(v -> {
                onDownloadRequested();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
        detailPlayer.setDownloadBtnText(downloaded ? "已缓存" : "缓存视频");
    }

    private void updatePlayerInfo(BookVideoEntity video) {
        if (video == null) return;
        detailPlayer.setVideoTitle(video.video_title);
        // The exercise button appears only when guid_list is non-empty.
        boolean hasExercises = video.guid_list != null && video.guid_list.size() > 0;
        detailPlayer.setGoExerciseShow(hasExercises);
    }

    /**
     * 读取传递过来的参数
     */
    private void readIntentExtras(Bundle savedInstanceState) {
        // URL and title come from saved state when it exists; courseResources and bookVideo are
        // always read from the launch intent. An empty URL leaves the default "" in place.
        Bundle bundle = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
        if (bundle != null) {
            courseResources = (ArrayList<CourseResourceEntity>) getIntent().getSerializableExtra(KEY_COURSE_RESOURCE);
            bookVideo = getIntent().getParcelableExtra(KEY_BOOK_VIDEO);
            String vUrl = bundle.getString(KEY_VIDEO_URL);
            videoTitle = bundle.getString(KEY_VIDEO_TITLE);
            if (!TextUtils.isEmpty(vUrl)) {
                videoUrl = vUrl;
            }
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the current videoUrl, which may already be a local path.
        outState.putString(KEY_VIDEO_URL, videoUrl);
        outState.putString(KEY_VIDEO_TITLE, videoTitle);
        outState.putParcelable(KEY_BOOK_VIDEO, bookVideo);
        outState.putSerializable(KEY_COURSE_RESOURCE, courseResources);
    }

    /**
     * 设置去做题按钮的文字
     */
    private void setExerciseText() {
        exerciseText = "";
        exerciseText = "去做题";
        detailPlayer.getExecise().setText(exerciseText);
    }

    @Override
    public GSYBaseVideoPlayer getGSYVideoPlayer() {
        return getStandardPlayer();
    }

    public StandardGSYVideoPlayer getStandardPlayer() {
        return detailPlayer;
    }

    @Override
    public GSYVideoOptionBuilder getGSYVideoOptionBuilder() {
        // When a downloaded file exists, the player reads it directly and caching while playing is
        // turned off, so no second copy is written. Playback does not loop and does not
        // auto-rotate, and the seek ratio is 1.0.
        String localPath = DownloadFiles.findDownloadedFile(videoUrl);
        boolean hasCache = false;
        if (!TextUtils.isEmpty(localPath)) {
            videoUrl = localPath;
            hasCache = true;
        }
        return new GSYVideoOptionBuilder()
                .setUrl(videoUrl)
                .setLooping(false)
                .setVideoTitle(videoTitle)
                .setCacheWithPlay(!hasCache)
                .setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setSeekRatio(1.0F);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void practiveVideoCloseEvent(PracticeVideoCloseEevent event) {
        EventBus.getDefault().post(new ComPracticeCloseEevent());
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The study timer counts only while the activity is in the foreground.
        if (studyTimer != null) {
            studyTimer.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (studyTimer != null) {
            studyTimer.pause();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases everything set up in onCreate or later: the EventBus registration, the service
        // binding, the timer, the sound player and the ButterKnife bindings.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        unbindMusicService();
        if (studyTimer != null) {
            studyTimer.destroy();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        unbinder.unbind();
    }

    /**
     * After this callback, playState is STATE_DONE and the progress bar ignores clicks.
     * onStartPrepared(String, Object...) turns clicks back on.
     */
    @Override
    public void onAutoComplete(String url, Object... objects) {
        super.onAutoComplete(url, objects);
        playState = STATE_DONE;
        detailPlayer.setProgressEnableClick(false);
    }

    @Override
    public void onStartPrepared(String url, Object... objects) {
        super.onStartPrepared(url, objects);
        detailPlayer.setProgressEnableClick(true);
    }

    @Override
    public void initVideo() {
        super.initVideo();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // Finishes directly without calling the base class's back handling.
        finish();
    }

    @Override
    public boolean getDetailOrientationRotateAuto() {
        // Returning false keeps the base class from rotating the screen automatically.
        return false;
    }

    @Override
    public void onBackClicked() {
        finish();
    }

    @Override
    public void onExerciseClicked() {
        // Opens the lesson page for the current bookVideo.
        WebRouter.openVideoLesson(this, bookVideo);
    }

    @Override
    public void onDownloadClicked() {
        onDownloadRequested();
    }

    /**
     * Acts only while no download is recorded. Members start the request unless the tag is already
     * cached; everyone else gets the membership dialog, where a tap on tv_go is tracked.
     */
    private void onDownloadRequested() {
        if (!downloaded) {
            String tag = bookVideo.resource_id + bookVideo.video_url;
            if (hasMemberPermission()) {
                if (entityCache.get(tag) == null) {
                    // The response lands in knowledgeDownloadInfo and continues through
                    // onDownloadInfoLoaded and loadData to autoDownload.
                    downloadListViewModel.downloadKnowledgeVideos(bookVideo.book_id, Collections.singletonList(Long.valueOf(bookVideo.resource_id)));
                }
            } else {
                DialogVipEntity vipEntity = new DialogVipEntity();
                vipEntity.setImgId(R.drawable.ic_dialog_vip_download)
                        .setTitle("会员特权—离线学习")
                        .setDesc("支持内容下载缓存！\n没有网络也能随时随地学习！\n开通会员，开启离线学习之旅！");
                vipEntity.setSourceId(CenterType.CENTER_DOWNLOAD.centerId);
                VipDialog2.showVipDialog(getSupportFragmentManager(), vipEntity).setItemClickListener((view, dialog) -> {
                    if (view.getId() == R.id.tv_go) {
                        SensorsTrackHelper.trackClickMemberCenter(CenterType.CENTER_DOWNLOAD);
                    }
                });
            }
        }
    }

    private boolean hasMemberPermission() {
        // 判断用户权限
        UserEntity userInfo = App.getUserInfo();
        // Uses the member center list first, falling back to the user's memberInfo list; with
        // neither there is no permission.
        List<UserMemberEntity.MemberInfo> memberInfoList = null;
        if (userInfo.rspCenterEntity != null) {
            memberInfoList = userInfo.rspCenterEntity.member_info_list;
        }
        if (memberInfoList == null && userInfo.memberInfo != null) {
            memberInfoList = App.getUserInfo().memberInfo.member_info_list;
        }
        if (memberInfoList == null) {
            return false;
        }

        // subject_id is comma-separated; "2,5" becomes ["2","5"], so a member entry of type 5 with
        // status 0 grants access, and type 20 grants it for any subject.
        List<String> subjects = bookVideo.subject_id != null ? Arrays.asList(bookVideo.subject_id.split(",")) : Collections.emptyList();
        for (UserMemberEntity.MemberInfo memberInfo : memberInfoList) {
            if ((subjects.contains(String.valueOf(memberInfo.member_type)) || (memberInfo.member_type == 20)) && memberInfo.status == 0) {
                return true;
            }
        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEventMessage(StatusEvent event) {
        Object payload = event.getPayload();
        if (payload instanceof TaskMessage) {
            TaskMessage message = (TaskMessage) payload;
            String tag = message.getTag();
            VideoEntity videoEntity = entityCache.get(tag);
            if (videoEntity == null) {
                if (bookVideo != null && tag.equals(bookVideo.resource_id + bookVideo.video_url)) {
                    videoEntity = new VideoEntity();
                    videoEntity.resource_id = bookVideo.resource_id;
                    entityCache.put(tag, videoEntity);
                } else {
                    return;
                }
            }

            // Types 4 and 5 set state 0 (type 5 also copies progress from getStart), type 7 sets
            // state 3 and type 8 sets state 4. Type 6 sets state 2, marks the video downloaded and
            // drops the tag so it can be cached again later.
            switch (event.getType()) {
                case 4:
                    Logger.log("down-开始下载" + message.getEnd());
                    detailPlayer.setDownloadBtnText("缓存中");
                    videoEntity.state = 0;
                    break;
                case 5:
                    Logger.log("down-刷新列表进度" + message.getStart());
                    detailPlayer.setDownloadBtnText("缓存中");
                    videoEntity.state = 0;
                    videoEntity.progress = message.getStart();
                    break;
                case 6:
                    Logger.log("down-下载完成" + message.getFileName());
                    detailPlayer.setDownloadBtnText("已缓存");
                    playRawResource(R.raw.download_finish);
                    videoEntity.state = 2;
                    downloaded = true;
                    entityCache.remove(tag);
                    break;
                case 7:
                    Logger.log("down-下载失败" + message.getMessage());
                    detailPlayer.setDownloadBtnText("缓存失败");
                    videoEntity.state = 3;
                    break;
                case 8:
                    detailPlayer.setDownloadBtnText("已暂停");
                    videoEntity.state = 4;
                    break;
                default:
                    break;
            }
            // Every handled event, including unlisted types, pushes the entity to the view model.
            downloadViewModel.updateVideos(videoEntity);
        }
    }

    /**
     * Reuses one MediaPlayer, resetting it before each new source; onDestroy releases it.
     */
    private void playRawResource(@RawRes int resId) {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        } else {
            mediaPlayer.reset();
        }
        AssetFileDescriptor afd = getResources().openRawResourceFd(resId);
        try {
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mediaPlayer.start();
    }

    private void bindMusicService() {
        Intent intent = new Intent(this, MusicService.class);
        // BIND_AUTO_CREATE creates the service if needed, so onServiceConnected always runs and
        // can pause its audio.
        bindService(intent, serviceConnection, BIND_AUTO_CREATE);
    }

    private void unbindMusicService() {
        unbindService(serviceConnection);
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            MusicService.LocalBinder binder = (MusicService.LocalBinder) service;
            // Pausing any playing audio keeps it from overlapping the video.
            musicService = binder.getService();
            serviceBound = true;
            if (musicService.isAudioPlaying()) {
                musicService.pause();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            serviceBound = false;
        }
    };

    private void initCollectionViewModel() {
        collectionViewModel = ViewModelProviders.of(this).get(CollectionViewModel.class);
        collectionViewModel.addCollectionResult.observe(this, this::onCollectResult);
        collectionViewModel.cancelCollectionResult.observe(this, this::onCancelCollectResult);
    }

    /**
     * Always re-enables the icon. On success it updates bookVideo.collection in place so the next
     * tap cancels, and when from is 3 it posts the new state with the item's position.
     */
    private void onCollectResult(Resource resource) {
        detailPlayer.getImgCollect().setEnabled(true);
        if (resource.status == Resource.Status.SUCCESS) {
            ToastUtil.showCenteredToast("收藏成功");
            updateCollectIcon(true);
            ReqCollection reqCollection = bookVideo.collection;
            reqCollection.if_collection = 1;
            reqCollection.collection_id = ((RspCollection) resource.data).collection_id;
            if (reqCollection.from == 3) {
                EventBus.getDefault().post(new MyCollectionEvent(reqCollection.if_collection, reqCollection.collection_id, reqCollection.position));
            }
        } else {
            ToastUtil.showCenteredToast(resource.message);
        }
    }

    private void onCancelCollectResult(Resource resource) {
        detailPlayer.getImgCollect().setEnabled(true);
        if (resource.status == Resource.Status.SUCCESS) {
            ToastUtil.showCenteredToast("取消收藏成功");
            updateCollectIcon(false);
            ReqCollection reqCollection = bookVideo.collection;
            // Zeroing collection_id makes the next tap add the favourite again.
            reqCollection.if_collection = 0;
            reqCollection.collection_id = 0;
            if (reqCollection.from == 3) {
                EventBus.getDefault().post(new MyCollectionEvent(reqCollection.if_collection, reqCollection.collection_id, reqCollection.position));
            }
        } else {
            ToastUtil.showCenteredToast(resource.message);
        }
    }

    @Override
    public void clickForFullScreen() {

    }
}
