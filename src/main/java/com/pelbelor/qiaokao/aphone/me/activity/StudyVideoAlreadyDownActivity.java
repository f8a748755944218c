/*
 * Shows the offline videos of one learning resource and lets the user play, pause, resume, retry
 * and delete them, or open the page for downloading more (members only). The DataEntity from the
 * launch intent or saved state drives loading through AssistantDataViewModel, whose LiveData fills
 * StudyVideoAlreadyDownAdapter and restarts unfinished downloads. Each download is started through
 * DownloadLauncher under a tag per video and recorded in videoMap. StatusEvents from EventBus come
 * back on the main thread and are matched by that tag to update state, progress and the stored
 * rows. The text of platTvEdit is the shared switch between browsing and multi-select delete mode.
 */
package com.pelbelor.qiaokao.aphone.me.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.event.ResetEvent;
import com.pelbelor.qiaokao.aphone.assistant.activity.OfflineVideoPlayActivity;
import com.pelbelor.qiaokao.aphone.assistant.viewmodel.AssistantDataViewModel;
import com.pelbelor.qiaokao.aphone.assistant.entity.DataEntity;
import com.pelbelor.qiaokao.aphone.assistant.entity.VideoEntity;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.SubjectAndAnswerImage;
import com.pelbelor.qiaokao.aphone.common.base.QKBaseActivity;
import com.pelbelor.qiaokao.aphone.common.breakpoints.download2.DownloadFiles;
import com.pelbelor.qiaokao.aphone.common.breakpoints.download2.DownloadLauncher;
import com.pelbelor.qiaokao.aphone.common.breakpoints.message.StatusEvent;
import com.pelbelor.qiaokao.aphone.common.breakpoints.message.TaskMessage;
import com.pelbelor.qiaokao.aphone.common.dialog.VipDialog;
import com.pelbelor.qiaokao.aphone.common.entity.DialogVipEntity;
import com.pelbelor.qiaokao.aphone.common.entity.UserEntity;
import com.pelbelor.qiaokao.aphone.common.entity.UserMemberEntity;
import com.pelbelor.qiaokao.aphone.common.ui.DiskSizeView;
import com.pelbelor.qiaokao.aphone.common.util.FileUtils;
import com.pelbelor.qiaokao.aphone.common.util.MediaCacheUtil;
import com.pelbelor.qiaokao.aphone.common.util.SensorsTrackHelper;
import com.pelbelor.qiaokao.aphone.common.util.ToastUtil;
import com.pelbelor.qiaokao.aphone.common.util.VideoEntityConverter;
import com.pelbelor.qiaokao.aphone.common.util.tracking.CenterType;
import com.pelbelor.qiaokao.aphone.learn.activity.VideoActivity;
import com.pelbelor.qiaokao.aphone.learn.entity.BookVideoEntity;
import com.pelbelor.qiaokao.aphone.me.adapter.StudyVideoAlreadyDownAdapter;
import com.pelbelor.qiaokao.aphone.me.eventbus.StudyVideoDownEvent;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

import zhl.common.utils.JsonHp;
import zhl.common.utils.Logger;

public class StudyVideoAlreadyDownActivity extends QKBaseActivity {
    /**
     * Edit mode is detected by comparing platTvEdit's text with these two labels, so changing
     * either one changes mode detection in every handler that checks it.
     */
    private static String editLabel = "编辑";
    private static String cancelLabel = "取消";

    private View emptyView;

    /**
     * A name's position in this list is the subject id that convertSubjectIds produces. Position 0
     * is skipped there. The second "未知" at position 20 is never reached, because indexOf returns
     * the first match.
     */
    private List<String> subjectNames = Arrays.asList("未知", "数学", "英语", "语文", "物理", "化学", "生物", "政治", "地理", "历史",
            "音乐", "体育", "美术", "劳动", "社会", "科学", "信息技术", "思想品德", "通用技术", "其他", "未知", "心理健康", "生涯规划");

    private StudyVideoAlreadyDownAdapter videoAdapter;

    private DataEntity dataEntity;
    private AssistantDataViewModel viewModel;
    /**
     * Maps download tag to the entity being downloaded. getEventMessage only handles events whose
     * tag is a key here. startDownload adds to the map, and resumeUnfinishedDownloads replaces it
     * whole.
     */
    private Map<String, VideoEntity> videoMap;

    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.plat_tv_edit)
    TextView platTvEdit;
    @BindView(R.id.diskSizeView)
    DiskSizeView diskSizeView;
    @BindView(R.id.view_fun)
    LinearLayout viewFun;
    @BindView(R.id.view_video_more)
    LinearLayout viewVideoMore;
    @BindView(R.id.tv_select_all)
    TextView tvSelectAll;
    @BindView(R.id.tv_delete)
    TextView tvDelete;

    private LinearLayoutManager layoutManager;

    /**
     * Passes the DataEntity as a parcelable under "KEY_FIRST", the key loadArguments reads back.
     */
    public static void start(Context context, DataEntity dataEntity) {
        Intent intent = new Intent(context, StudyVideoAlreadyDownActivity.class);
        intent.putExtra("KEY_FIRST", dataEntity);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_video_already_down_activity);

        // Views must be bound before setupRecyclerView sets up the list, and arguments loaded
        // before initTitle reads the title.
        ButterKnife.bind(this);
        loadArguments(savedInstanceState);
        setupRecyclerView();
        initTitle();
        // The view model must exist before observeViewModel observes it, and the observers must
        // be in place before loadVideoList asks for data.
        viewModel = ViewModelProviders.of(this).get(AssistantDataViewModel.class);
        observeViewModel();
        loadVideoList();

        // Registration lets this activity receive StudyVideoDownEvent, ResetEvent and StatusEvent
        // on the main thread; onDestroy unregisters it.
        EventBus.getDefault().register(this);

        diskSizeView.updateSize(FileUtils.getStorageCapacity());
    }

    private void loadArguments(Bundle savedInstanceState) {
        // A restored bundle that holds the entity takes precedence over the launch intent. If
        // neither holds the entity, dataEntity stays null and loadVideoList will fail.
        Bundle data = (savedInstanceState != null && savedInstanceState.containsKey("KEY_FIRST") ? savedInstanceState : getIntent().getExtras());
        if (data != null) {
            dataEntity = data.getParcelable("KEY_FIRST");
        }
    }

    /**
     * Does nothing while the list is empty. Entering edit mode resets the delete and select-all
     * labels to a count of zero.
     */
    private void toggleEditMode() {
        if (!hasItems()) {
            return;
        }

        if (platTvEdit.getText().toString().equals(editLabel)) {
            platTvEdit.setText(cancelLabel);
            enterEditMode();
            updateEditBar(0);
        } else if (platTvEdit.getText().toString().equals(cancelLabel)) {
            platTvEdit.setText(editLabel);
            exitEditMode();
        }
    }

    private void enterEditMode() {
        viewFun.setVisibility(View.VISIBLE);
        diskSizeView.setVisibility(View.GONE);
        videoAdapter.setEditMode(true);
    }

    private void exitEditMode() {
        viewFun.setVisibility(View.GONE);
        diskSizeView.setVisibility(View.VISIBLE);
        videoAdapter.setEditMode(false);
    }

    @OnClick({R.id.plat_tv_edit, R.id.view_video_more, R.id.tv_select_all, R.id.tv_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.plat_tv_edit:
                toggleEditMode();
                break;
            case R.id.tv_delete:
                deleteCheckedVideos();
                break;
            case R.id.tv_select_all:
                toggleSelectAll();
                break;
            case R.id.view_video_more:
                // Members go to the page for downloading more, passing the resource ids already
                // listed. Everyone else gets the membership dialog.
                if (isVipMember()) {
                    VideoCacheMoreActivity.startByVideoIds(this, dataEntity, videoAdapter.getResourceIds());
                } else {
                    DialogVipEntity dialogVipEntity = new DialogVipEntity();
                    dialogVipEntity.setImgId(R.drawable.ic_dialog_vip_download).setTitle("会员特权—离线学习").setDesc("支持内容下载缓存！\n没有网络也能随时随地学习！\n开通会员，开启离线学习之旅！");
                    dialogVipEntity.setSourceId(CenterType.CENTER_DOWNLOAD.centerId);
                    VipDialog.showVipDialog(getSupportFragmentManager(), dialogVipEntity).setItemClickListener((view1, action) -> onPermissionAction(view1, action));
                }
                break;
        }
    }

    /**
     * Only a click on the dialog's tv_go button is tracked; other buttons do nothing here.
     */
    private static void onPermissionAction(View it, DialogFragment action) {
        if (it.getId() == R.id.tv_go) {
            SensorsTrackHelper.trackClickMemberCenter(CenterType.CENTER_DOWNLOAD);
        }
    }

    private void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recycleView.setLayoutManager(layoutManager);
        videoAdapter = new StudyVideoAlreadyDownAdapter(R.layout.me_video_down_list_item);
        // The adapter reports the checked count whenever a check box changes, which keeps the
        // delete and select-all labels in step.
        videoAdapter.setCheckListener(count -> updateEditBar(count));
        videoAdapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));
        initEmptyView();
        recycleView.setAdapter(videoAdapter);
    }

    /**
     * Child clicks carry the item position. The entity is read from the adapter first, so a stale
     * position that yields null is ignored.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        VideoEntity videoEntity = (VideoEntity) adapter.getItem(position);
        if (videoEntity == null) {
            return;
        }

        if (view.getId() == R.id.tv_delete) {
            // The single-row delete goes through the same viewModel.addVideos call as the bulk
            // delete. In edit mode the row is also dropped from the checked list, so the delete
            // count stays correct.
            viewModel.addVideos(videoEntity);
            adapter.remove(position);
            if (platTvEdit.getText().equals(cancelLabel)) {
                List<VideoEntity> checked = videoAdapter.getCheckedItems();
                if (checked.contains(videoEntity)) {
                    checked.remove(videoEntity);
                    updateEditBar(checked.size());
                }
            }
        } else if (view.getId() == R.id.ll_item) {
            // In edit mode a row tap toggles its check. The partial notify with the check-box id
            // as payload redraws only the check state.
            if (platTvEdit.getText().equals(cancelLabel)) {
                List<VideoEntity> checked = videoAdapter.getCheckedItems();
                if (checked.contains(videoEntity)) {
                    checked.remove(videoEntity);
                } else {
                    checked.add(videoEntity);
                }
                updateEditBar(checked.size());
                adapter.notifyItemChanged(position, R.id.video_check_box);
            } else {
                onItemClick(adapter, position, videoEntity);
            }
        }
    }

    private void onItemClick(BaseQuickAdapter adapter, int position, VideoEntity videoEntity) {
        // Type 1 rows follow the state switch below. Other types can only be played, and only from
        // state 2 outside edit mode.
        if (videoEntity.type == 1) {
            if (videoEntity.state == 2 && platTvEdit.getText().equals(editLabel)) {
                VideoActivity.startWithBookVideo(this, toBookVideoEntity(videoEntity));
            } else if (videoEntity.state == 0 || videoEntity.state == 1) {
                cancelDownload(videoEntity);
                videoEntity.state = 4;
                adapter.notifyItemChanged(position);
                viewModel.updateVideos(videoEntity);
            } else if (videoEntity.state == 4) {
                videoEntity.state = 1;
                startDownload(videoEntity);
                adapter.notifyItemChanged(position);
                viewModel.updateVideos(videoEntity);
            }
        } else if (videoEntity.state == 2 && platTvEdit.getText().equals(editLabel)) {
            OfflineVideoPlayActivity.start(this, videoEntity, toBookVideoEntity(videoEntity));
        }
        // This check runs after the type branch, so a row in state 3 of either type is retried:
        // its tasks are paused, then started again from state 0.
        if (videoEntity.state == 3) {
            cancelDownload(videoEntity);
            videoEntity.state = 0;
            startDownload(videoEntity);
            adapter.notifyItemChanged(position);
            viewModel.updateVideos(videoEntity);
        }
    }

    @NotNull
    private BookVideoEntity toBookVideoEntity(VideoEntity videoEntity) {
        BookVideoEntity entity = new BookVideoEntity();
        entity.book_id = dataEntity.book_id;
        entity.video_title = videoEntity.video_name;
        entity.subject_id = convertSubjectIds(dataEntity.subject_name);
        entity.resource_id = videoEntity.resource_id;
        entity.video_url = videoEntity.video_url;
        // guid_list is stored as a JSON string array and parsed back into a list here.
        entity.guid_list = JsonHp.getGson().fromJson(videoEntity.guid_list, new TypeToken<List<String>>(){}.getType());
        entity.book_cover_url = dataEntity.cover_img_url;
        entity.subject_name = dataEntity.subject_name;
        switch (dataEntity.term) {
            case 1:
                entity.term = "上学期";
                break;
            case 2:
                entity.term = "下学期";
                break;
            default:
                entity.term = "全学期";
                break;
        }
        entity.version_name = String.valueOf(videoEntity.version);
        return entity;
    }

    /**
     * The map is created lazily, because getEventMessage can only match events to entities that
     * are in it.
     */
    private void startDownload(VideoEntity videoEntity) {
        if (videoMap == null) {
            videoMap = new HashMap<>(2);
        }

        if (videoEntity.type == 1) {
            // A type 1 video has one file, tagged by resource id plus video URL; cancelDownload
            // pauses it with the same tag.
            String tag = videoEntity.resource_id + videoEntity.video_url;
            videoMap.put(tag, videoEntity);
            downloadVideo(videoEntity, tag);
        } else {
            // Every file of a non-video entry (question images, trace data, audio) shares one tag,
            // resource id plus audio URL, so getEventMessage can add their progress into one value
            // for the row.
            String tag = videoEntity.resource_id + videoEntity.audio_url;
            videoMap.put(tag, videoEntity);
            String ques = videoEntity.ques_map;
            Type listType = new TypeToken<List<SubjectAndAnswerImage>>() {}.getType();
            List<SubjectAndAnswerImage> imageList = JsonHp.getGson().fromJson(ques, listType);

            for (SubjectAndAnswerImage image : imageList) {
                if (!TextUtils.isEmpty(image.combine_image_url)) {
                    downloadFile(tag, image.combine_image_url, MediaCacheUtil.getImagePath(image.combine_image_url), videoEntity);
                }
            }

            downloadFile(tag, videoEntity.trace_url, MediaCacheUtil.getDbPath(videoEntity.task_video_id), videoEntity);
            downloadFile(tag, videoEntity.audio_url, MediaCacheUtil.getAudioPath(videoEntity.task_video_id), videoEntity);
        }
    }

    /**
     * Files already at their cache path are not fetched again. Instead a finished event with the
     * file's length is delivered, so progress still adds up.
     */
    private void downloadFile(String tag, String url, String filePath, VideoEntity videoEntity) {
        File file = new File(filePath);
        if (!file.exists()) {
            DownloadLauncher.startDownloadWithPath(this, url, filePath, tag, videoEntity);
        } else {
            // Already on disk: report it as finished without downloading again
            TaskMessage message = new TaskMessage();
            int length = (int) new File(filePath).length();
            message.setEnd(length);
            message.setFinished(length);
            message.setTag(tag);
            message.setExtra(videoEntity);
            final StatusEvent statusEvent = new StatusEvent(6, message);
            // The event is queued on the list view's handler with a 100 ms delay, not handled at
            // once, so it is processed on the main thread like a bus event.
            recycleView.postDelayed(() -> postStatusEvent(statusEvent), 100);
        }
    }

    private void postStatusEvent(StatusEvent statusEvent) {
        getEventMessage(statusEvent);
    }

    private void downloadVideo(VideoEntity videoEntity, String tag) {
        // A video file already present in DownloadFiles is marked finished at 100% and its row
        // redrawn, with no new download.
        String downloadFile = DownloadFiles.findDownloadedFile(videoEntity.video_url);
        if (TextUtils.isEmpty(downloadFile)) {
            DownloadLauncher.startDownloadByUrl(this, videoEntity.video_url, tag, videoEntity);
        } else {
            videoEntity.state = 2;
            videoEntity.progress = 100;
            viewModel.updateVideos();
            videoAdapter.notifyItemChanged(videoAdapter.getData().indexOf(videoEntity));
        }
    }

    /**
     * Pauses the same URL and tag pairs that startDownload started, so the tags must be built the
     * same way in both places.
     */
    private void cancelDownload(VideoEntity videoEntity) {
        if (videoEntity.type == 1) {
            DownloadLauncher.pauseDownload(this, videoEntity.video_url, videoEntity.resource_id + videoEntity.video_url);
        } else {
            String tag = videoEntity.resource_id + videoEntity.audio_url;
            String ques = videoEntity.ques_map;
            Type listType = new TypeToken<List<SubjectAndAnswerImage>>() {}.getType();
            List<SubjectAndAnswerImage> imageList = JsonHp.getGson().fromJson(ques, listType);

            for (SubjectAndAnswerImage image : imageList) {
                if (!TextUtils.isEmpty(image.combine_image_url)) {
                    DownloadLauncher.pauseDownload(this, image.combine_image_url, tag);
                }
            }

            DownloadLauncher.pauseDownload(this, videoEntity.trace_url, tag);
            DownloadLauncher.pauseDownload(this, videoEntity.audio_url, tag);
        }
    }

    private void initEmptyView() {
        // Inflated with the list's parent only for layout params; the adapter shows it when there
        // is no data.
        emptyView = getLayoutInflater().inflate(R.layout.layout_empty_qk_video, ((ViewGroup) recycleView.getParent()), false);
        TextView emptyText = emptyView.findViewById(R.id.empty_text);
        emptyText.setText("暂无已下载内容！");
    }

    private void initTitle() {
        if (dataEntity != null) {
            setTitleText(dataEntity.name);
        }
    }

    private void observeViewModel() {
        // All three observers are tied to this activity's lifecycle, so updates stop once it is
        // destroyed.
        viewModel.videoList.observe(this, list -> showVideosAndResumeDownloads(list));

        viewModel.videosSaved.observe(this, listVideoEntity -> onDataChanged(listVideoEntity));

        viewModel.videoSaveId.observe(this, videoSize -> onDeleteFinished(videoSize));
    }

    /**
     * The Boolean value is ignored; any save result just triggers a new pass over the unfinished
     * downloads.
     */
    private void onDataChanged(Boolean listVideoEntity) {
        resumeUnfinishedDownloads();
    }

    /**
     * Lowers the cache total by the size removed and posts ResetEvent, which makes
     * onVideoUpdateEvent refresh the disk bar.
     */
    private static void onDeleteFinished(Long videoSize) {
        MediaCacheUtil.reduceCacheSize(videoSize);
        EventBus.getDefault().post(new ResetEvent());
        ToastUtil.showToast("删除成功");
    }

    private void showVideosAndResumeDownloads(List<VideoEntity> videoList) {
        // An empty or null result only shows the empty view; there is nothing to resume.
        if (videoList == null || videoList.size() == 0) {
            videoAdapter.setEmptyView(emptyView);
        } else {
            videoAdapter.setNewData(videoList);
            resumeUnfinishedDownloads();
        }
    }

    private void resumeUnfinishedDownloads() {
        // The adapter's map of unfinished items replaces videoMap, and its keys are used as the
        // download tags below.
        videoMap = videoAdapter.getUnfinishedItems();
        if (videoMap != null) {
            Collection<VideoEntity> videoEntities = videoMap.values();
            // Unfinished rows are moved to the top of the list: with rows A, B, C and only C
            // unfinished, the list becomes C, A, B.
            videoAdapter.getData().removeAll(videoEntities);
            videoAdapter.getData().addAll(0, videoEntities);
            videoAdapter.notifyDataSetChanged();
            for (Map.Entry<String, VideoEntity> entry : videoMap.entrySet()) {
                String key = entry.getKey();
                VideoEntity value = entry.getValue();
                if (value.type == 1) {
                    downloadVideo(value, key);
                } else {
                    // 还需要下载讲题图片等资源
                    String ques = value.ques_map;
                    Type listType = new TypeToken<List<SubjectAndAnswerImage>>() {}.getType();
                    List<SubjectAndAnswerImage> imageList = JsonHp.getGson().fromJson(ques, listType);

                    for (SubjectAndAnswerImage image : imageList) {
                        if (!TextUtils.isEmpty(image.combine_image_url)) {
                            downloadFile(key, image.combine_image_url, MediaCacheUtil.getImagePath(image.combine_image_url), value);
                        }
                    }

                    downloadFile(key, value.trace_url, MediaCacheUtil.getDbPath(value.task_video_id), value);
                    downloadFile(key, value.audio_url, MediaCacheUtil.getAudioPath(value.task_video_id), value);
                }
            }
        }
    }

    private void loadVideoList() {
        // The rows arrive later through the videoList observer set up in observeViewModel.
        viewModel.loadVideoList(dataEntity.learning_res_id);
    }

    /**
     * Builds the delete label from the count. For example, 3 checked rows out of 5 give "删除(3)"
     * and select-all "全选", while 5 of 5 give "取消全选". A count of 0 shows plain "删除".
     */
    private void updateEditBar(int count) {
        StringBuilder sb = new StringBuilder();
        sb.append("删除");
        if (count > 0) {
            sb.append("(").append(count).append(")");
        }
        tvDelete.setText(sb.toString());
        if (count == 0 || count != videoAdapter.getData().size()) {
            tvSelectAll.setText("全选");
        } else {
            tvSelectAll.setText("取消全选");
        }
        // When the last row is gone, edit mode is closed and the empty view is shown, whatever the
        // count.
        if (videoAdapter.getData().size() == 0) {
            exitEditMode();
            videoAdapter.setEmptyView(emptyView);
            platTvEdit.setText(editLabel);
        }
    }

    private void toggleSelectAll() {
        // The current label decides the direction, so the label and the adapter's selection must
        // stay in step.
        if (tvSelectAll.getText().equals("全选")) {
            videoAdapter.selectAll();
            tvSelectAll.setText("取消全选");
        } else {
            videoAdapter.deselectAll();
            tvSelectAll.setText("全选");
        }
    }

    private void deleteCheckedVideos() {
        // The checked list is copied into an array for viewModel.addVideos. The rows are then
        // removed from the adapter and the labels reset to zero.
        if (videoAdapter.getCheckedItems().size() > 0) {
            List<VideoEntity> list = videoAdapter.getCheckedItems();
            VideoEntity[] videoEntityArray = new VideoEntity[list.size()];
            for (int i = 0; i < videoEntityArray.length; i++) {
                videoEntityArray[i] = list.get(i);
            }
            viewModel.addVideos(videoEntityArray);
            videoAdapter.removeChecked();
            updateEditBar(0);
        }
    }

    public boolean hasItems() {
        return videoAdapter.getData().size() > 0;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoDownload(StudyVideoDownEvent event) {
        // New downloads from another screen are converted with this book's id and set to state 1.
        // They are saved through the view model and put at the top of the list, and the cache size
        // and disk bar are updated.
        List<VideoEntity> videoList = new ArrayList<>(event.list.size());
        VideoEntity[] videoEntityArray = VideoEntityConverter.toVideoEntityArrayFromKnowledge(event.list, dataEntity.book_id);
        for (VideoEntity videoEntity : videoEntityArray) {
            videoEntity.state  = 1;
            videoList.add(videoEntity);
        }
        viewModel.saveVideos(videoEntityArray);
        Logger.log("插入视频个数：" + videoEntityArray.length);
        videoAdapter.addData(0, videoList);
        MediaCacheUtil.addCacheSize(event.addCacheSize);
        EventBus.getDefault().post(new ResetEvent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 主线程更新界面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoUpdateEvent(ResetEvent sendEvent) {
        // 更新磁盘空间占比
        diskSizeView.updateSize(FileUtils.getStorageCapacity());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEventMessage(StatusEvent event) {
        // Only tags put into videoMap by startDownload or resumeUnfinishedDownloads are handled; events
        // for any other tag are ignored.
        if (videoMap == null || videoMap.isEmpty()) {
            return;
        }
        Object payload = event.getPayload();
        if (!(payload instanceof TaskMessage)) {
            return;
        }
        TaskMessage extra = (TaskMessage) payload;
        VideoEntity videoEntity = videoMap.get(extra.getTag());
        if (videoEntity == null) {
            return;
        }

        // Type 5 only reports progress; 6, 7 and 8 change the stored download state
        if (event.getType() == 6) {
            // A type 1 video has one file, so its finish event completes the row. Other types
            // finish only when the summed progress of all their files reaches 100.
            if (videoEntity.type == 1) {
                videoEntity.state = 2;
                videoEntity.progress = 100;
                viewModel.updateVideos(videoEntity);
            } else {
                // Progress adds up the finished bytes of every file under this tag, measured
                // against video_size.
                int progress = DownloadFiles.updateProgress(extra.getTag(), extra.getUrl(), extra.getFinished(), videoEntity.video_size);
                if (progress >= 100) {
                    videoEntity.state = 2;
                    videoEntity.progress = 100;
                    // The finished tag leaves videoMap, so later events for it are ignored, and
                    // its progress record is cleared.
                    videoMap.remove(extra.getTag());
                    DownloadFiles.removeProgress(extra.getTag());
                    viewModel.updateVideos(videoEntity);
                } else {
                    // Partial progress is shown but not stored; only full completion is written
                    // through the view model.
                    videoEntity.state = 0;
                    videoEntity.progress = progress;
                }
            }
        } else if (event.getType() == 5) {
            if (videoEntity.type == 1) {
                // For type 1 the event's start value is used directly as the progress percent. The
                // first progress below 100 moves state 1 to state 0.
                videoEntity.progress = extra.getStart();
                if (videoEntity.progress < 100 && videoEntity.state == 1) {
                    videoEntity.state = 0;
                }
            } else {
                videoEntity.progress = DownloadFiles.updateProgress(extra.getTag(), extra.getUrl(), extra.getFinished(), videoEntity.video_size);
            }
        } else if (event.getType() == 7) {
            videoEntity.state = 3;
            viewModel.updateVideos(videoEntity);
        } else if (event.getType() == 8) {
            videoEntity.state = 4;
            viewModel.updateVideos(videoEntity);
        }

        // Progress events redraw only the loading area through the payload; state changes redraw
        // the whole row. Rows no longer in the list are skipped.
        int index = videoAdapter.getData().indexOf(videoEntity);
        if (index >= 0 && index < videoAdapter.getItemCount()) {
            if (event.getType() == 5) {
                videoAdapter.notifyItemChanged(index, R.id.rl_loading_info);
            } else {
                videoAdapter.notifyItemChanged(index);
            }
        }
    }

    /**
     * Member info is read from rspCenterEntity first and from memberInfo only if that gave
     * nothing. Without either, the user is not a member.
     */
    private boolean isVipMember() {
        UserEntity userInfo = App.getUserInfo();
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

        // Member types are compared with the subject ids of this book. Member type 20 matches for
        // any subject, and a match counts only with status 0.
        List<String> sortIds = Collections.emptyList();
        if (dataEntity.subject_name != null) {
            sortIds = Arrays.asList(convertSubjectIds(dataEntity.subject_name).split(","));
        }
        for (UserMemberEntity.MemberInfo memberInfo : memberInfoList) {
            if (sortIds.contains(String.valueOf(memberInfo.member_type)) || memberInfo.member_type == 20) {
                if (memberInfo.status == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Turns a comma-separated list of subject names into their positions in subjectNames, joined
     * with no separator. For example, "数学,英语" gives positions 1 and 2, so the result is "12".
     * Unknown names are skipped, and an empty string comes back if none match.
     */
    private String convertSubjectIds(String subject_name) {
        StringBuilder sb = new StringBuilder();
        String[] subjects = subject_name.split(",");
        for (String subject : subjects) {
            int index = subjectNames.indexOf(subject);
            if (index > 0) {
                sb.append(index);
            }
        }
        return sb.toString();
    }
}
