/*
 * Lets the user pick items from one learning resource to cache offline, in one of two modes set by
 * dataEntity.res_type. Value 1 lists a book's study videos, and any other value lists question
 * modules, with a side index of pages for jumping. onCreate reads the launch arguments, builds the
 * lists, registers LiveData observers and only then sends the list request, so every reply finds
 * its adapter ready. Checking items updates the counter. Tapping the cache bar sends the selection
 * to VideoViewModel, whose reply is summed into a byte total, checked against free storage and
 * posted on EventBus before the screen closes.
 */
package com.pelbelor.qiaokao.aphone.me.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.IExpandable;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.entity.DataEntity;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqExamContent;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqVideoDownload;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.ContentIndex;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.QuestionListEntity;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.RspKnowledgeVideoDown;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.RspKnowledgeVideoDownEntity;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.RspMoreStudyVideo;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.RspQuestionList;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.RspVideoDown;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.RspVideoDownEntity;
import com.pelbelor.qiaokao.aphone.assistant.viewmodel.ExamViewModel;
import com.pelbelor.qiaokao.aphone.assistant.viewmodel.VideoViewModel;
import com.pelbelor.qiaokao.aphone.common.base.QKBaseActivity;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.common.ui.LoadingLayout;
import com.pelbelor.qiaokao.aphone.common.util.FileUtils;
import com.pelbelor.qiaokao.aphone.common.util.ImageLoader;
import com.pelbelor.qiaokao.aphone.common.util.ToastUtil;
import com.pelbelor.qiaokao.aphone.me.adapter.ContentIndexAdapter;
import com.pelbelor.qiaokao.aphone.me.adapter.ModuleQuestionAdapter;
import com.pelbelor.qiaokao.aphone.me.adapter.MoreStudyVideoAdapter;
import com.pelbelor.qiaokao.aphone.me.eventbus.StudyVideoDownEvent;
import com.pelbelor.qiaokao.aphone.me.eventbus.VideoDownloadEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class VideoCacheMoreActivity extends QKBaseActivity {

    @BindView(R.id.rc_content)
    RecyclerView rcContent;
    @BindView(R.id.rc_index)
    RecyclerView rcIndex;
    @BindView(R.id.tv_cache_num)
    TextView tvCacheNum;
    @BindView(R.id.tv_cache_hint)
    TextView tvCacheHint;
    @BindView(R.id.view_cache)
    LinearLayout viewCache;
    @BindView(R.id.plat_loading_view)
    LoadingLayout platLoadingView;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.image)
    RoundedImageView image;

    /**
     * Loads the content lists, question modules or study videos. Its load errors go through this
     * class's onLoadError, which switches the page to the error layout.
     */
    private ExamViewModel videoCacheViewModel;
    private ModuleQuestionAdapter moduleQuestionAdapter;
    private MoreStudyVideoAdapter moreStudyVideoAdapter;
    /**
     * Sends the download requests for the selected items. Its errors go straight to the base
     * handler, so a failed download leaves the list on screen.
     */
    private VideoViewModel downloadViewModel;

    private DataEntity dataEntity;
    /**
     * Ids already cached in question mode, read from KEY_SECOND. They are passed to the adapter,
     * and their count is shown while nothing is checked.
     */
    private ArrayList<String> questionIds;
    /**
     * Ids already cached in video mode, converted from the long[] extra. The list is never null
     * after loadArguments runs in this mode.
     */
    private ArrayList<Long> videoIds;
    private ContentIndexAdapter contentIndexAdapter;

    /**
     * Both starters store the entity under KEY_FIRST and the ids under KEY_SECOND, but with
     * different types. loadArguments picks the type from dataEntity.res_type, so this starter must
     * get an entity whose res_type is not 1; otherwise the string list is read as a long array and
     * no ids come through.
     */
    public static void startByQuestionIds(Context context, DataEntity dataEntity, ArrayList<String> questionIds) {
        Intent intent = new Intent(context, VideoCacheMoreActivity.class);
        intent.putExtra("KEY_FIRST", dataEntity);
        intent.putStringArrayListExtra("KEY_SECOND", questionIds);
        context.startActivity(intent);
    }

    /**
     * The video-mode starter, for an entity whose res_type is 1. loadArguments turns the primitive
     * array into a list.
     */
    public static void startByVideoIds(Context context, DataEntity dataEntity, long[] videoIds) {
        Intent intent = new Intent(context, VideoCacheMoreActivity.class);
        intent.putExtra("KEY_FIRST", dataEntity);
        intent.putExtra("KEY_SECOND", videoIds);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_video_cache_more_activity);
        ButterKnife.bind(this);

        videoCacheViewModel = ViewModelProviders.of(this).get(ExamViewModel.class);
        downloadViewModel = ViewModelProviders.of(this).get(VideoViewModel.class);

        // Must run before initTitleBar and initViews, which read dataEntity and the id lists.
        // dataEntity must be non-null after this call, because the res_type checks below read it
        // without a null check.
        loadArguments(savedInstanceState);

        initTitleBar();
        initViews();

        // The observers were registered in initViews above, so a receiver exists before the
        // request goes out. The loading layout is hidden in onQuestionListLoaded or
        // onVideoListLoaded, or replaced by the error layout on failure.
        showLoadingLayout();
        if (dataEntity.res_type == 1) {
            requestByBookId(dataEntity.book_id);
        } else {
            requestExamContent(dataEntity.learning_res_id);
        }
    }

    /**
     * Each branch returns without a dialog when nothing is checked, so a tap with zero items does
     * nothing. Otherwise the loading dialog stays up until onVideoDownloaded or
     * onKnowledgeVideoDownloaded dismisses it.
     */
    @OnClick({R.id.view_cache})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.view_cache:
                if (dataEntity.res_type == 1) {
                    List<Long> selectedIds = moreStudyVideoAdapter.getSelectedIds();
                    if (selectedIds.size() == 0) return;
                    showLoadingDialog();
                    downloadSelectedVideos();
                } else {
                    List<String> selectedGuids = moduleQuestionAdapter.getSelectedGuids();
                    if (selectedGuids.size() == 0) return;
                    showLoadingDialog();
                    downloadSelectedQuestions();
                }
                break;
        }
    }

    /**
     * Sets dataEntity and the id list for its mode from the chosen bundle. Nothing is assigned
     * when the bundle is missing or holds no entity, which leaves dataEntity null.
     */
    private void loadArguments(Bundle savedInstanceState) {
        // A saved state bundle that holds KEY_FIRST, when present, is used instead of the intent extras.
        Bundle bundle = savedInstanceState != null && savedInstanceState.containsKey("KEY_FIRST")
                ? savedInstanceState : getIntent().getExtras();

        if (bundle != null) {
            dataEntity = bundle.getParcelable("KEY_FIRST");
            if (dataEntity == null) return;
            // In video mode videoIds is never null; a missing array gives an empty list. In
            // question mode questionIds is null if the extra is absent, and showCachedCount would
            // then fail on size().
            if (dataEntity.res_type == 1) {
                long[] videoIdArray = bundle.getLongArray("KEY_SECOND");
                videoIds = new ArrayList<>();
                if (videoIdArray != null) {
                    for (long videoId : videoIdArray) {
                        videoIds.add(videoId);
                    }
                }
            } else {
                questionIds = bundle.getStringArrayList("KEY_SECOND");
            }
        }
    }

    /**
     * Repeats the first request for the current mode. The observers from initViews are still
     * registered, so no setup needs repeating.
     */
    @Override
    protected void onRetry() {
        super.onRetry();
        if (dataEntity.res_type == 1) {
            requestByBookId(dataEntity.book_id);
        } else {
            requestExamContent(dataEntity.learning_res_id);
        }
    }

    /**
     * Only the adapter for the current mode is created, and the other stays null. Code that uses
     * the other mode's adapter, such as findPositionByPageCode in video mode, must not run.
     */
    private void initViews() {
        if (dataEntity.res_type == 1) {
            initVideoList();
        } else {
            initQuestionList();
        }
        initIndexList();
        observeViewModels();
    }

    private void initTitleBar() {
        if (dataEntity != null) {
            setTitleText(dataEntity.name);
            tvName.setText(dataEntity.name);
            ImageLoader.loadListImage(image, dataEntity.cover_img_url);
        }

        // Free space is read once here and is not refreshed while the screen stays open.
        tvCacheHint.setText("剩余" + FileUtils.getAvailableSpaceText() + "可用");
        // Zero picks the already-cached label, so the counter starts at the number of ids passed
        // in at launch.
        updateCacheCount(0);
    }

    private void initVideoList() {
        // The data starts as null and is set when the video list arrives. Checkbox changes send
        // the selected count to updateCacheCount.
        moreStudyVideoAdapter = new MoreStudyVideoAdapter(null, videoIds);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rcContent.setLayoutManager(layoutManager);
        moreStudyVideoAdapter.setOnCheckChangeListener(this::updateCacheCount);
        moreStudyVideoAdapter.setOnItemClickListener(VideoCacheMoreActivity::toggleVideoExpand);
        rcContent.setAdapter(moreStudyVideoAdapter);
    }

    /**
     * 展开收起
     */
    private static void toggleVideoExpand(BaseQuickAdapter adapter, View view, int position) {
        Object item = adapter.getItem(position);
        if (item instanceof MultiItemEntity) {
            if (((MultiItemEntity)item).getItemType() == 1) {
                if (item instanceof IExpandable) {
                    if (((IExpandable) item).isExpanded()) {
                        adapter.collapse(position + adapter.getHeaderLayoutCount());
                    } else {
                        adapter.expand(position + adapter.getHeaderLayoutCount());
                    }
                }
            }
        }
    }

    private void initQuestionList() {
        moduleQuestionAdapter = new ModuleQuestionAdapter(null, questionIds);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rcContent.setLayoutManager(layoutManager);
        moduleQuestionAdapter.setOnCheckChangeListener(this::updateCacheCount);
        moduleQuestionAdapter.setOnItemClickListener(VideoCacheMoreActivity::toggleQuestionExpand);
        rcContent.setAdapter(moduleQuestionAdapter);
    }

    /**
     * 展开收起
     */
    private static void toggleQuestionExpand(BaseQuickAdapter adapter, View view, int position) {
        Object item = adapter.getItem(position);
        if (item instanceof MultiItemEntity) {
            if (((MultiItemEntity)item).getItemType() == 1) {
                if (item instanceof IExpandable) {
                    if (((IExpandable) item).isExpanded()) {
                        adapter.collapse(position + adapter.getHeaderLayoutCount());
                    } else {
                        adapter.expand(position + adapter.getHeaderLayoutCount());
                    }
                }
            }
        }
    }

    /**
     * Only onQuestionListLoaded fills this list, and only when the reply has page modules. Tapping
     * an entry scrolls the content list to that page.
     */
    private void initIndexList() {
        contentIndexAdapter = new ContentIndexAdapter(R.layout.assistant_math_fragment_content_item_index);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rcIndex.setLayoutManager(layoutManager);
        rcIndex.setAdapter(contentIndexAdapter);
        contentIndexAdapter.setOnItemClickListener(this::onIndexClick);
    }

    /**
     * Treats the entry's index as a page code. When no type-1 row carries it,
     * findPositionByPageCode gives 0 and the list scrolls to the top.
     */
    private void onIndexClick(BaseQuickAdapter adapter, View view, int position) {
        ContentIndex item = contentIndexAdapter.getItem(position);
        int page_index = item.index;
        int positionByPageCode = findPositionByPageCode(page_index);
        scrollToPosition(positionByPageCode);
    }

    /**
     * All six observers are tied to this activity's lifecycle. Load errors from
     * videoCacheViewModel show the error layout, while download errors from downloadViewModel skip
     * this class's override by calling super.
     */
    private void observeViewModels() {
        videoCacheViewModel.getResultLiveData().observe(this, this::onLoadError);

        downloadViewModel.getResultLiveData().observe(this, res -> super.onLoadError(res));

        downloadViewModel.downloadInfo.observe(this, this::onVideoDownloaded);

        downloadViewModel.knowledgeDownloadInfo.observe(this, this::onKnowledgeVideoDownloaded);

        videoCacheViewModel.questionList.observe(this, this::onQuestionListLoaded);

        videoCacheViewModel.moreStudyVideo.observe(this, this::onVideoListLoaded);
    }

    /**
     * Adds the error layout on top of the base handling for errors from list loading.
     */
    @Override
    protected void onLoadError(Resource<String> resource) {
        super.onLoadError(resource);
        showErrorLayout();
    }

    /**
     * Colors the whole string with one span. String.valueOf turns a null text into the word "null"
     * instead of throwing.
     */
    private SpannableString colorText(String text, int color) {
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        SpannableString spanString = new SpannableString(String.valueOf(text));
        spanString.setSpan(colorSpan, 0, spanString.length(), Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }

    /**
     * Zero means nothing is checked, so the label falls back to the count cached earlier. Any
     * other value is the pending selection; for example, 3 checked items show the confirm label
     * with （3）.
     */
    private void updateCacheCount(int count) {
        if (count == 0) {
            showCachedCount();
        } else {
            showConfirmCount(count);
        }
    }

    /**
     * Reads the id list for the current mode, which is the one loadArguments filled.
     */
    private void showCachedCount() {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append(colorText("已经缓存 ", 0xFF45464A));
        if (dataEntity.res_type == 1) {
            sb.append(colorText("（" + videoIds.size() + "）", 0xFFEF6B48));
        } else {
            sb.append(colorText("（" + questionIds.size() + "）", 0xFFEF6B48));
        }
        tvCacheNum.setText(sb);
    }

    private void showConfirmCount(int count) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append(colorText("确认缓存 ", 0xFF45464A));
        sb.append(colorText("（" + count + "）", 0xFFEF6B48));
        tvCacheNum.setText(sb);
    }

    /**
     * Builds a request with the selected question guids and the resource id. The reply comes back
     * through downloadViewModel.downloadInfo into onVideoDownloaded.
     */
    private void downloadSelectedQuestions() {
        ReqVideoDownload videoDownload = new ReqVideoDownload();
        videoDownload.type = 2;
        videoDownload.question_guids = moduleQuestionAdapter.getSelectedGuids();
        videoDownload.learning_res_id = dataEntity.learning_res_id;

        downloadViewModel.downloadVideo(videoDownload);
    }

    /**
     * The reply comes back through knowledgeDownloadInfo into onKnowledgeVideoDownloaded.
     */
    private void downloadSelectedVideos() {
        downloadViewModel.downloadKnowledgeVideos(dataEntity.book_id, moreStudyVideoAdapter.getSelectedIds());
    }

    /**
     * Tags every returned entity with the resource id and sums their sizes; for example, two
     * videos of 300 and 500 bytes give addCacheSize 800. The event is posted and the screen closed
     * only when FileUtils reports enough space for that total. Otherwise a toast appears, and the
     * user stays here with the selection kept.
     */
    private void onVideoDownloaded(RspVideoDown videoDown) {
        dismissLoadingDialog();

        VideoDownloadEvent videoDownloadEvent = new VideoDownloadEvent();

        long addCacheSize = 0;
        for (RspVideoDownEntity entity : videoDown.video_list) {
            entity.data_id = dataEntity.learning_res_id;
            addCacheSize += entity.video_size;
        }
        videoDownloadEvent.list = videoDown.video_list;
        videoDownloadEvent.addCacheSize = addCacheSize;

        if (FileUtils.hasEnoughSpace(videoDownloadEvent.addCacheSize, 1024 * 1024)) {
            EventBus.getDefault().post(videoDownloadEvent);
            finish();
        } else {
            ToastUtil.showToast("存储空间不足");
        }
    }

    /**
     * Each entity may carry a question video, an MP4 video, both or neither, and only the non-null
     * parts add to the total. For example, 200 plus 300 gives 500 for one entity, and an entity
     * with neither adds 0. The event also carries the book id.
     */
    private void onKnowledgeVideoDownloaded(RspKnowledgeVideoDown videoDown) {
        dismissLoadingDialog();

        StudyVideoDownEvent downloadEvent = new StudyVideoDownEvent();
        long addCacheSize = 0;
        for (RspKnowledgeVideoDownEntity entity : videoDown.video_list) {
            RspKnowledgeVideoDownEntity.QuestionVideoInfoBean questionVideoInfo = entity.question_video_info;
            RspKnowledgeVideoDownEntity.Mp4VideoInfoBean mp4VideoInfo = entity.mp4_video_info;
            if (questionVideoInfo != null) {
                // The question video size is widened to long before it is added.
                addCacheSize += (long) questionVideoInfo.video_size;
            }
            if (mp4VideoInfo != null) {
                addCacheSize += mp4VideoInfo.video_size;
            }
        }

        downloadEvent.addCacheSize = addCacheSize;
        downloadEvent.list = videoDown.video_list;
        downloadEvent.bookId = dataEntity.book_id;

        if (FileUtils.hasEnoughSpace(downloadEvent.addCacheSize, 1024 * 1024)) {
            EventBus.getDefault().post(downloadEvent);
            finish();
        } else {
            ToastUtil.showToast("存储空间不足");
        }
    }

    /**
     * The result comes back through questionList into onQuestionListLoaded.
     */
    private void requestExamContent(int learning_res_id) {
        ReqExamContent examContent = new ReqExamContent();
        examContent.learning_res_id = learning_res_id;
        videoCacheViewModel.loadQuestionList(examContent);
    }

    /**
     * The result comes back through moreStudyVideo into onVideoListLoaded.
     */
    private void requestByBookId(long book_id) {
        videoCacheViewModel.loadMoreStudyVideo(book_id);
    }

    /**
     * Page modules come first and are the only case that fills the index list. Catalog modules are
     * used otherwise and leave the index empty. If both are empty the adapter keeps its old data,
     * and expandAll runs in every case so rows start open.
     */
    private void onQuestionListLoaded(RspQuestionList rsp) {
        if (rsp.page_module_list != null && rsp.page_module_list.size() > 0) {
            moduleQuestionAdapter.setNewData(rsp.page_module_list);
            contentIndexAdapter.setNewData(rsp.contentIndexList);
        } else if (rsp.catalog_module_list != null && rsp.catalog_module_list.size() > 0) {
            moduleQuestionAdapter.setNewData(rsp.catalog_module_list);
        }
        moduleQuestionAdapter.expandAll();

        dismissLoadingDialog();
        hideLoadingLayout();
    }

    /**
     * A null or empty model_list leaves the old data in place. Rows are expanded and both loading
     * indicators cleared either way.
     */
    private void onVideoListLoaded(RspMoreStudyVideo rsp) {
        if (rsp.model_list != null && rsp.model_list.size() > 0) {
            moreStudyVideoAdapter.setNewData(rsp.model_list);
        }
        moreStudyVideoAdapter.expandAll();

        dismissLoadingDialog();
        hideLoadingLayout();
    }

    /**
     * 根据页面编码查找该页面所在的位置，找不到时返回 0
     */
    private int findPositionByPageCode(int page_code) {
        List<QuestionListEntity> data = moduleQuestionAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            QuestionListEntity entity = data.get(i);
            // Only type-1 rows carry a page to match, and the first match wins. The returned index
            // counts data items and leaves headers out.
            if (entity.getItemType() == 1) {
                if (entity.page_code == page_code) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Negative positions are ignored. findPositionByPageCode gives 0 rather than a negative value
     * when nothing matches.
     */
    private void scrollToPosition(int position) {
        if (position < 0) {
            return;
        }
        rcContent.scrollToPosition(position);
    }
}
