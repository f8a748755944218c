/*
 * Lists the downloaded videos of one resource and fetches, one item at a time, the extra files
 * (question images, trace data and audio) of any item that is not yet finished. onCreate reads a
 * DataEntity and asks AssistantDataViewModel for the list. When the list arrives, it is shown and
 * prepareDownloads picks the first unfinished row and queues that row's files. downloadNext then
 * sends those files through Volley one by one, and DownloadListener either sends the next file or
 * marks the row finished and looks for another. The fields downloading, downloadQueue, currentItem
 * and currentPosition are shared along this chain. An edit mode, whose state is the title button's
 * text, shows a select and delete bar, and EventBus ResetEvents refresh the disk-size view.
 */
package com.pelbelor.qiaokao.aphone.me.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.ProgressListener;
import com.android.volley.toolbox.DownloadRequest;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.event.ResetEvent;
import com.pelbelor.qiaokao.aphone.assistant.activity.OfflineVideoPlayActivity;
import com.pelbelor.qiaokao.aphone.assistant.viewmodel.AssistantDataViewModel;
import com.pelbelor.qiaokao.aphone.assistant.entity.DataEntity;
import com.pelbelor.qiaokao.aphone.assistant.entity.DownLoadEntity;
import com.pelbelor.qiaokao.aphone.assistant.entity.VideoEntity;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.RspVideoDownEntity;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.SubjectAndAnswerImage;
import com.pelbelor.qiaokao.aphone.common.base.QKBaseActivity;
import com.pelbelor.qiaokao.aphone.common.dialog.VipDialog;
import com.pelbelor.qiaokao.aphone.common.entity.DialogVipEntity;
import com.pelbelor.qiaokao.aphone.common.entity.UserEntity;
import com.pelbelor.qiaokao.aphone.common.entity.UserMemberEntity;
import com.pelbelor.qiaokao.aphone.common.ui.DiskSizeView;
import com.pelbelor.qiaokao.aphone.common.util.SensorsTrackHelper;
import com.pelbelor.qiaokao.aphone.common.util.ToastUtil;
import com.pelbelor.qiaokao.aphone.common.util.MediaCacheUtil;
import com.pelbelor.qiaokao.aphone.common.util.VideoEntityConverter;
import com.pelbelor.qiaokao.aphone.common.util.tracking.CenterType;
import com.pelbelor.qiaokao.aphone.common.util.FileUtils;
import com.pelbelor.qiaokao.aphone.common.util.VolleyManager;
import com.pelbelor.qiaokao.aphone.me.adapter.VideoAlreadyDownAdapter;
import com.pelbelor.qiaokao.aphone.me.eventbus.VideoDownloadEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoAlreadyDownActivity extends QKBaseActivity {

    @BindView(R.id.plat_tv_edit)
    TextView platTvEdit;
    @BindView(R.id.view_video_more)
    LinearLayout viewVideoMore;

    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.diskSizeView)
    DiskSizeView diskSizeView;
    @BindView(R.id.tv_select_all)
    TextView tvSelectAll;
    @BindView(R.id.tv_delete)
    TextView tvDelete;

    /**
     * The launch argument: its name becomes the title, learning_res_id selects the list, and
     * subject_name is used in the membership check.
     */
    private DataEntity dataEntity;
    private AssistantDataViewModel viewModel;
    private VideoAlreadyDownAdapter adapter;
    private View emptyView;
    private LinearLayoutManager layoutManager;
    /**
     * True while a chain of file requests is running. onDownloadStatusChanged starts a new pass
     * only when this is false, and the flag is cleared on an error or when no unfinished row is
     * left.
     */
    private boolean downloading;
    /**
     * Files still to be sent for currentItem; the head is removed as each request is sent, so when
     * a response arrives, this holds only the files after that one.
     */
    private ArrayList<DownLoadEntity> downloadQueue = new ArrayList<>();
    private DownloadRequest downloadRequest;
    /**
     * One instance serves every request, so its byte counter carries over from file to file within
     * an item.
     */
    private DownloadListener downloadListener = new DownloadListener();
    /**
     * Adapter index of the item whose files are being fetched; progress looks it up again from
     * currentItem.
     */
    private int currentPosition;
    /**
     * Item whose files are being fetched; its current index is looked up again when it finishes.
     */
    private RspVideoDownEntity currentItem;
    @BindView(R.id.view_fun)
    LinearLayout viewFun;

    /**
     * Passes the entity as a Parcelable extra under KEY_FIRST, which restoreArguments reads.
     */
    public static void start(Context context, DataEntity dataEntity) {
        Intent starter = new Intent(context, VideoAlreadyDownActivity.class);
        starter.putExtra(KEY_FIRST, dataEntity);
        context.startActivity(starter);
    }

    private final static String KEY_FIRST = "KEY_FIRST";
    /**
     * The title button's text is the only record of whether edit mode is on; code compares against
     * these two labels.
     */
    private final static String EDIT = "编辑";
    private final static String CANCEL = "取消";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_video_already_down_activity);
        // Must come before setupRecyclerView, which uses the bound recycleView.
        ButterKnife.bind(this);
        // Must run before initTitle and loadVideoList, which both read dataEntity.
        restoreArguments(savedInstanceState);
        // The adapter must exist before observeViewModel, because its callbacks write to the
        // adapter.
        setupRecyclerView();
        initTitle();
        viewModel = ViewModelProviders.of(this).get(AssistantDataViewModel.class);
        observeViewModel();
        loadVideoList();
        // Paired with unregister in onDestroy; this registration delivers VideoDownloadEvent and
        // ResetEvent on the main thread.
        EventBus.getDefault().register(this);
        diskSizeView.updateSize(FileUtils.getStorageCapacity());
    }

    /**
     * Saved state that holds KEY_FIRST takes precedence over the launch extras; dataEntity stays
     * null if neither holds KEY_FIRST.
     */
    private void restoreArguments(Bundle savedInstanceState) {
        Bundle bundle = savedInstanceState;
        if (bundle == null || !bundle.containsKey(KEY_FIRST)) {
            bundle = getIntent().getExtras();
        }
        if (bundle != null) {
            dataEntity = bundle.getParcelable(KEY_FIRST);
        }
    }

    /**
     * Does nothing while the list is empty. On entering edit mode, the delete label and the
     * select-all label are reset through updateDeleteButton(0).
     */
    private void toggleEditMode() {

        if (hasItems()) {
            if (platTvEdit.getText().toString().equals(EDIT)) {
                platTvEdit.setText(CANCEL);
                enterEditMode();
                updateDeleteButton(0);
            } else if (platTvEdit.getText().toString().equals(CANCEL)) {
                platTvEdit.setText(EDIT);
                exitEditMode();
            }
        }
    }

    private void enterEditMode() {
        viewFun.setVisibility(View.VISIBLE);
        diskSizeView.setVisibility(View.GONE);
        adapter.setEditMode(true);
    }

    private void exitEditMode() {
        viewFun.setVisibility(View.GONE);
        diskSizeView.setVisibility(View.VISIBLE);
        adapter.setEditMode(false);
    }


    /**
     * The view binding routes all four clickable views here.
     */
    @OnClick({R.id.plat_tv_edit, R.id.view_video_more, R.id.tv_select_all, R.id.tv_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.plat_tv_edit:
                toggleEditMode();
                break;
            case R.id.view_video_more:
                // Members open the cache-more screen with the ids of the listed questions; others
                // get a VIP dialog instead.
                if (hasMemberRight()) {
                    VideoCacheMoreActivity.startByQuestionIds(this, dataEntity, adapter.getQuesGuids());
                } else {
                    DialogVipEntity dialogVipEntity = new DialogVipEntity();
                    dialogVipEntity.setImgId(R.drawable.ic_dialog_vip_download)
                            .setTitle("会员特权—离线学习")
                            .setDesc("支持内容下载缓存！\n没有网络也能随时随地学习！\n开通会员，开启离线学习之旅！");
                    dialogVipEntity.setSourceId(CenterType.CENTER_DOWNLOAD.centerId);
                    VipDialog.showVipDialog(getSupportFragmentManager(), dialogVipEntity).setItemClickListener(VideoAlreadyDownActivity::onPermissionAction);
                }
                break;
            case R.id.tv_select_all:
                toggleSelectAll();
                break;
            case R.id.tv_delete:
                deleteSelectedVideos();
                break;
            default:
                break;
        }
    }

    /**
     * Static because it reads no activity state; only the tv_go button is tracked, and the dialog
     * is not dismissed here.
     */
    private static void onPermissionAction(View v, DialogFragment d) {
        int i = v.getId();
        if (i == R.id.tv_go) {
            SensorsTrackHelper.trackClickMemberCenter(CenterType.CENTER_DOWNLOAD);
        }
    }

    private void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycleView.setLayoutManager(layoutManager);
        adapter = new VideoAlreadyDownAdapter(R.layout.me_video_down_list_item);
        // The adapter reports the new selection count, which sets the delete and select-all
        // labels.
        adapter.setCheckChangeListener(this::updateDeleteButton);
        adapter.setOnItemChildClickListener(this::onItemChildClick);
        initEmptyView();
        recycleView.setAdapter(adapter);
    }

    /**
     * The parameter named adapter hides the field; selection state is read through this.adapter.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        RspVideoDownEntity item = (RspVideoDownEntity) adapter.getItem(position);
        int id = view.getId();
        // A row's own delete button removes it at once: the item goes to viewModel.addVideos and
        // the row is removed, and in edit mode the item is also dropped from the selection so the
        // count stays right.
        if (id == R.id.tv_delete) {
            if (item != null) {
                viewModel.addVideos(VideoEntityConverter.toVideoEntityFromVideoDown(item));
            }
            // The row is removed even when getItem returned null.
            adapter.remove(position);
            if (platTvEdit.getText().equals(CANCEL)) {
                List<RspVideoDownEntity> selectedItems = this.adapter.getSelectedItems();
                if (selectedItems.contains(item)) {
                    selectedItems.remove(item);
                    updateDeleteButton(selectedItems.size());
                }
            }
        } else if (id == R.id.ll_item) {
            // state 2: download finished
            if (item.state == 2 && platTvEdit.getText().equals(EDIT)) {
                OfflineVideoPlayActivity.start(this, VideoEntityConverter.toVideoEntityFromVideoDown(item));
            } else if (platTvEdit.getText().equals(CANCEL)) {
                List<RspVideoDownEntity> selectedItems = this.adapter.getSelectedItems();
                if (selectedItems.contains(item)) {
                    selectedItems.remove(item);
                } else {
                    selectedItems.add(item);
                }
                updateDeleteButton(selectedItems.size());
                // The payload lets the adapter rebind only the checkbox part of the row.
                adapter.notifyItemChanged(position, R.id.video_check_box);
            }
        }
    }


    private void initEmptyView() {
        // The parent is passed so layout params resolve, but the view is not attached here; the
        // adapter shows it when the list is empty.
        emptyView = getLayoutInflater().inflate(R.layout.layout_empty_qk_video, (ViewGroup) recycleView.getParent(), false);
        TextView tv = emptyView.findViewById(R.id.empty_text);
        tv.setText("暂无已下载内容！");
    }

    private void initTitle() {
        if (dataEntity != null) {
            setTitleText(dataEntity.name);
        }
    }

    private void observeViewModel() {
        // The list result shows the rows, a save result may restart downloading, and the deleted
        // video's id updates the cache size.
        viewModel.videoList.observe(this, this::onVideoListLoaded);
        viewModel.videosSaved.observe(this, this::onDownloadStatusChanged);
        viewModel.videoSaveId.observe(this, VideoAlreadyDownActivity::onDeleteSuccess);
    }

    private void onVideoListLoaded(List<VideoEntity> videoEntities) {
        showVideosAndResumeDownloads(videoEntities);
    }

    /**
     * A save result starts a new pass only when none is running, so a chain in progress is not
     * restarted midway.
     */
    private void onDownloadStatusChanged(Boolean result) {
        if (!downloading) {
            prepareDownloads();
        }
    }

    /**
     * Static, because it only shrinks the cached-size total, posts a ResetEvent that refreshes the
     * disk-size view, and shows a toast.
     */
    private static void onDeleteSuccess(Long vId) {
        MediaCacheUtil.reduceCacheSize(vId);
        EventBus.getDefault().post(new ResetEvent());
        ToastUtil.showToast("删除成功");
    }

    /**
     * A null or empty list shows the empty view and keeps the old data. Otherwise each VideoEntity
     * is converted, the adapter's data is replaced, and downloading starts from the first
     * unfinished row.
     */
    private void showVideosAndResumeDownloads(List<VideoEntity> videoEntities) {
        if (videoEntities == null || videoEntities.size() == 0) {
            adapter.setEmptyView(emptyView);
        } else {
            List<RspVideoDownEntity> rspVideoDownEntities = new ArrayList<>();
            for (VideoEntity videoEntity : videoEntities) {
                rspVideoDownEntities.add(VideoEntityConverter.toRspVideoDownEntity(videoEntity));
            }
            adapter.setNewData(rspVideoDownEntities);

            prepareDownloads();
        }
    }

    private void loadVideoList() {
        if (dataEntity != null) {
            viewModel.loadVideoList(dataEntity.learning_res_id);
        }
    }

    /**
     * Example: with 3 of 3 rows selected, the labels read "删除(3)" and "取消全选"; with 0 selected,
     * they read "删除" and "全选".
     */
    private void updateDeleteButton(int num) {

        StringBuilder sb = new StringBuilder("删除");
        if (num > 0) {
            sb.append("(").append(num).append(")");
        }
        tvDelete.setText(sb.toString());

        // num != 0 keeps an empty list from showing as fully selected.
        if (num != 0 && num == adapter.getData().size()) {
            tvSelectAll.setText("取消全选");
        } else {
            tvSelectAll.setText("全选");
        }

        // When the last row is gone, this leaves edit mode, shows the empty view and resets the
        // title button, so the edit state cannot stay on with no rows.
        if (adapter.getData().size() == 0) {
            exitEditMode();
            adapter.setEmptyView(emptyView);
            platTvEdit.setText(EDIT);
        }
    }

    private void toggleSelectAll() {
        // The select-all label itself holds the toggle state.
        if (tvSelectAll.getText().equals("全选")) {
            adapter.selectAll();
            tvSelectAll.setText("取消全选");
        } else {
            adapter.clearSelection();
            tvSelectAll.setText("全选");
        }
    }

    /**
     * Does nothing when nothing is selected. Otherwise the selected items are passed to the view
     * model, removed from the adapter, and the labels are reset; updateDeleteButton also leaves
     * edit mode if the list is now empty.
     */
    private void deleteSelectedVideos() {
        if (adapter.getSelectedItems().size() > 0) {
            VideoEntity[] videoEntities = VideoEntityConverter.toVideoEntityArray(adapter.getSelectedItems());
            viewModel.addVideos(videoEntities);
            adapter.deleteSelected();
            updateDeleteButton(0);
        }
    }

    public boolean hasItems() {
        return adapter.getData().size() > 0;
    }

    /**
     * New downloads reported from elsewhere are saved, added as rows at the top, added to the
     * cached size, and a ResetEvent is posted. Inserting at index 0 shifts every row, which is why
     * progress looks up the index again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoDownload(VideoDownloadEvent event) {
        viewModel.saveVideos(VideoEntityConverter.toVideoEntityArray(event.list));
        adapter.addData(0, event.list);
        MediaCacheUtil.addCacheSize(event.addCacheSize);
        EventBus.getDefault().post(new ResetEvent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
        // Volley does not deliver callbacks for a cancelled request, so the listener does not
        // touch views after destroy.
        DownloadRequest request = downloadRequest;
        if (request != null) {
            request.cancel();
        }
    }

    /**
     * Returns null when that row is scrolled off screen or not laid out; progress is then skipped.
     */
    private View findCurrentItemView() {
        return layoutManager.findViewByPosition(currentPosition);
    }

    /**
     * downloadProgress counts bytes from every file of the item so far, so the percentage covers
     * the whole video_size.
     */
    private void updateProgress(long downloadTotal, long downloadProgress) {
        // Rows may have been inserted or deleted since the item started.
        currentPosition = adapter.getData().indexOf(currentItem);
        View view = findCurrentItemView();
        if (view != null) {
            ProgressBar downProgressBar = view.findViewById(R.id.video_progressBar);
            TextView progressTextView = view.findViewById(R.id.video_tv_progress);
            if (downProgressBar == null || progressTextView == null) {
                return;
            }
            // Example: video_size 2,000,000, a finished first file of 500,000 bytes and 300,000
            // bytes of the second give 800,000 * 100 / 2,000,000 = 40. The long product is cast to
            // int only after dividing, and the result is capped at 100 because the files can add
            // up to more than video_size.
            int percent = (int) (downloadProgress * 100L / adapter.getData().get(currentPosition).video_size);
            percent = percent >= 100 ? 100 : percent;
            downProgressBar.setProgress(percent);
            progressTextView.setText(percent + "%");
        }
    }

    /**
     * Starts on the first unfinished row. If none is found, it returns -1 and downloading ends.
     */
    private void prepareDownloads() {
        currentPosition = adapter.getFirstUnfinishedIndex();
        if (currentPosition == -1) {
            downloading = false;
            return;
        }
        // Any files left from a previous item are dropped before this item's queue is built.
        downloadQueue.clear();

        RspVideoDownEntity downLoadEntity = adapter.getItem(currentPosition);
        // A null item returns without changing the downloading flag.
        if (downLoadEntity == null) {
            return;
        }
        currentItem = downLoadEntity;
        if (downLoadEntity.question_mapping != null && !downLoadEntity.question_mapping.isEmpty()) {
            // Files are queued in this order: question images, then trace data, then audio. Image
            // paths come from the image URL, and the other two paths come from task_video_id.
            for (SubjectAndAnswerImage imageQuestion : downLoadEntity.question_mapping) {
                if (!TextUtils.isEmpty(imageQuestion.combine_image_url)) {
                    String imagePath = MediaCacheUtil.getImagePath(imageQuestion.combine_image_url);
                    downloadQueue.add(new DownLoadEntity(imageQuestion.combine_image_url, imagePath));
                }
            }
        }
        if (!TextUtils.isEmpty(downLoadEntity.trace_url)) {
            String tracePath = MediaCacheUtil.getDbPath(downLoadEntity.task_video_id);
            downloadQueue.add(new DownLoadEntity(downLoadEntity.trace_url, tracePath));
        }
        if (!TextUtils.isEmpty(downLoadEntity.audio_url)) {
            String audioPath = MediaCacheUtil.getAudioPath(downLoadEntity.task_video_id);
            downloadQueue.add(new DownLoadEntity(downLoadEntity.audio_url, audioPath));
        }
        if (downloadQueue.isEmpty()) {
            // Nothing to fetch for this item, so it is already complete.
            downLoadEntity.state = 2;
            adapter.notifyItemChanged(currentPosition);
            viewModel.saveVideos(VideoEntityConverter.toVideoEntityFromVideoDown(downLoadEntity));
            // Moves straight on to look for the next unfinished row, with no request made for this
            // one.
            prepareDownloads();
            return;
        }
        downloading = true;
        downloadNext();
    }

    /**
     * Sends the head of the queue and removes it; the next file is sent only from
     * onFileDownloaded, so the item's files go one at a time.
     */
    private void downloadNext() {
        if (downloadQueue != null && downloadQueue.size() > 0) {
            downloadRequest = createDownloadRequest(downloadQueue.get(0));
            VolleyManager.getInstance().addToRequestQueue(downloadRequest);
            downloadQueue.remove(0);
        }
    }

    private DownloadRequest createDownloadRequest(DownLoadEntity downLoadEntity) {
        // Downloads go to savePath with ".temp" added, and they are renamed only once the file is
        // complete.
        DownloadRequest request = new DownloadRequest(downLoadEntity.url, downLoadEntity.savePath + ".temp",
                downloadListener, downloadListener);
        // The same listener object also receives byte progress.
        request.setProgressListener((ProgressListener) downloadListener);
        return request;
    }

    /**
     * Posted after saves and deletions, so the free-space display follows changes to the cache.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoUpdateEvent(ResetEvent event) {
        diskSizeView.updateSize(FileUtils.getStorageCapacity());
    }

    private class DownloadListener implements Response.Listener, Response.ErrorListener, ProgressListener {
        /**
         * Bytes of this item's files that have already finished; it is added to the current file's
         * bytes for progress, and it is reset when the item ends or an error occurs.
         */
        private long downloadedBytes;

        @Override
        public void onProgress(boolean finished, long total, long current) {
            updateProgress(total, downloadedBytes + current);
        }

        @Override
        public void onResponse(Object response) {
            //文件下载结束
            onFileDownloaded((File) response);
        }

        public void onFileDownloaded(File file) {
            String filePath = file.getPath();
            // Removes the five characters of ".temp"; for example, "/x/a.mp3.temp" becomes
            // "/x/a.mp3".
            filePath = filePath.substring(0, filePath.length() - 5);

            // Read before renameTo, because afterwards this File still names the temp path, which
            // no longer exists.
            long fileLength = file.length();
            file.renameTo(new File(filePath));// 下载完成后去掉temp

            // Last file of the item: marks it finished (state 2) and saves it if it is still
            // listed, resets the byte count and moves on to the next unfinished item.
            if (downloadQueue.size() == 0) {
                RspVideoDownEntity downLoadEntity = currentItem;
                int index = adapter.getData().indexOf(downLoadEntity);
                if (index != -1) {
                    downLoadEntity.state = 2;
                    adapter.notifyItemChanged(index);
                    viewModel.saveVideos(VideoEntityConverter.toVideoEntityFromVideoDown(downLoadEntity));
                }
                downloadedBytes = 0;
                prepareDownloads();
            } else {
                downloadedBytes += fileLength;
                downloadNext();
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // An error stops the chain without sending the rest of the queue. Because downloading
            // is now false, a later save result runs prepareDownloads again, and that rebuilds the
            // queue from the start.
            downloadedBytes = 0;
            downloading = false;
        }
    }

    /**
     * Takes the member list from rspCenterEntity, or else from memberInfo, and returns false when
     * there is neither. Access is granted by any member entry with status 0 whose member_type is
     * one of the resource's subject indexes or equals 20.
     */
    private boolean hasMemberRight() {
        UserEntity userEntity = App.getUserInfo();
        List<UserMemberEntity.MemberInfo> member_info_list = null;
        if (userEntity.rspCenterEntity != null) {
            member_info_list = userEntity.rspCenterEntity.member_info_list;
        }
        if (member_info_list == null && userEntity.memberInfo != null) {
            member_info_list = App.getUserInfo().memberInfo.member_info_list;
        }
        if (member_info_list == null) {
            return false;
        }

        // With no subject_name, only type 20 can grant access.
        List<String> notMemberIds = dataEntity.subject_name != null ?
                Arrays.asList(convertSubjectIds(dataEntity.subject_name).split(","))
                : Collections.emptyList();
        boolean hasMemberRight = false;
        // an active membership (status 0) for one of the subjects, or of type 20
        for (UserMemberEntity.MemberInfo memberInfo : member_info_list) {
            if ((notMemberIds.contains(String.valueOf(memberInfo.member_type)) || memberInfo.member_type == 20)
                    && memberInfo.status == 0) {
                hasMemberRight = true;
                break;
            }
        }
        return hasMemberRight;
    }

    /**
     * Turns subject names into their index in subjectNames; for example, "数学,物理" becomes "1,4".
     * Names not in the list are dropped, and so is "未知" at index 0. An empty result splits to a
     * single "" that matches no member type.
     */
    private String convertSubjectIds(String s_ids) {
        StringBuilder stringBuilder = new StringBuilder();
        for (String id : s_ids.split(",")) {
            int pos = subjectNames.indexOf(id);
            if (pos > 0) {
                if (stringBuilder.length() > 0) {
                    stringBuilder.append(",");
                }
                stringBuilder.append(pos);
            }
        }
        return stringBuilder.toString();
    }


    /**
     * A subject's position in this list serves as its id. "未知" appears twice, but indexOf always
     * returns its first position, 0.
     */
    private List<String> subjectNames = Arrays.asList("未知", "数学", "英语", "语文", "物理", "化学", "生物", "政治",
            "地理", "历史", "音乐", "体育", "美术", "劳动", "社会", "科学", "信息技术", "思想品德", "通用技术", "其他",
            "未知", "心理健康", "生涯规划");
}
