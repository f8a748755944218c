/*
 * Shows one book's question list next to a page index. onCreate reads the ReqExamContent extra,
 * builds both RecyclerViews, registers LiveData observers and asks ExamViewModel for the list.
 * When the list arrives, the questionList observer fills the adapters in showBook and scrolls to
 * the page or catalog id that was passed in. Tapping a question does one of three things: plays a
 * video, routes straight to a sub-model screen through QuestionRouter, or first fetches the full
 * QuestionInfo through QrScanViewModel and then routes in openQuestion. The last tapped guid is
 * saved in PrefsUtil under the book id, so the next requestContent marks it as selected again.
 */
package com.pelbelor.qiaokao.aphone.learn.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelor.qiaokao.aphone.BaseApplication;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.activity.VideoPlayActivity;
import com.pelbelor.qiaokao.aphone.assistant.adapter.QuestionListAdapter;
import com.pelbelor.qiaokao.aphone.assistant.viewmodel.ExamViewModel;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqExamContent;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.ContentIndex;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.QuestionListEntity;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.RspQuestionList;
import com.pelbelor.qiaokao.aphone.common.base.QKBaseActivity;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.common.util.ImageLoader;
import com.pelbelor.qiaokao.aphone.common.util.MusicServiceUtils;
import com.pelbelor.qiaokao.aphone.common.util.PrefsUtil;
import com.pelbelor.qiaokao.aphone.common.util.ToastUtil;
import com.pelbelor.qiaokao.aphone.learn.helper.QuestionRouter;
import com.pelbelor.qiaokao.aphone.learn.viewmodel.QrScanViewModel;
import com.pelbelor.qiaokao.aphone.learn.entity.req.ReqQuestionInfo;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.QuestionInfo;
import com.pelbelor.qiaokao.aphone.me.adapter.ContentIndexAdapter;

import java.util.List;

public class BookDetailActivity extends QKBaseActivity {

    @BindView(R.id.rc_content)
    RecyclerView rcContent;
    @BindView(R.id.rc_index)
    RecyclerView rcIndex;

    private QuestionListAdapter questionAdapter;
    private ContentIndexAdapter indexAdapter;
    private ExamViewModel viewModel;
    /**
     * Request passed in by start. learning_res_id is the book id used for every request and as the
     * PrefsUtil key; page_id and catalog_id choose where showBook scrolls.
     */
    private ReqExamContent examContent;
    /**
     * Created in observeViewModels, so requestQuestion only works after initViews has run.
     */
    private QrScanViewModel bookViewModel;
    /**
     * Layout manager of rcContent, kept so scrollToContent can scroll it; initIndexList gives
     * rcIndex its own local one.
     */
    private LinearLayoutManager layoutManager;

    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.image)
    RoundedImageView image;

    /**
     * Stores the request under KEY_FIRST, the key readArguments reads back with getParcelable.
     */
    public static void start(Context context, ReqExamContent examContent) {
        Intent intent = new Intent(context, BookDetailActivity.class);
        intent.putExtra("KEY_FIRST", examContent);
        context.startActivity(intent);
    }

    /**
     * Order matters here. The view model must exist before initViews, because observeViewModels
     * observes its LiveData. readArguments must run before requestContent reads examContent.
     * initViews must create questionAdapter before requestContent sets the selected guid on it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.learn_book_detail_activity);
        ButterKnife.bind(this);

        viewModel = ViewModelProviders.of(this).get(ExamViewModel.class);

        readArguments(savedInstanceState);
        initViews();
        showLoadingLayout();
        requestContent(examContent.learning_res_id);
    }

    /**
     * Prefers a saved state that contains KEY_FIRST and otherwise falls back to the launch intent
     * extras; if both are absent, examContent is left null.
     */
    private void readArguments(Bundle savedInstanceState) {
        Bundle bundle = savedInstanceState;
        if (bundle == null || !bundle.containsKey("KEY_FIRST")) {
            bundle = getIntent().getExtras();
        }
        if (bundle != null) {
            examContent = bundle.getParcelable("KEY_FIRST");
        }
    }

    /**
     * Repeats the list request for the same book after onLoadError has shown the error layout.
     */
    @Override
    protected void onRetry() {
        super.onRetry();
        requestContent(examContent.learning_res_id);
    }

    /**
     * observeViewModels registers the observers. emptyView is inflated with rcContent's parent for
     * layout params but is not attached, so showBook can install it later.
     */
    private void initViews() {
        initContentList();
        initIndexList();
        observeViewModels();

        emptyView = getLayoutInflater().inflate(R.layout.plat_list_empty_layout, (ViewGroup) rcContent.getParent(), false);
    }

    /**
     * The adapter starts empty and showBook supplies its data later. Row clicks toggle expansion,
     * and child clicks open the question.
     */
    private void initContentList() {
        questionAdapter = new QuestionListAdapter(null);
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcContent.setLayoutManager(layoutManager);

        questionAdapter.setOnItemClickListener((adapter, view, position) -> onQuestionItemClick(adapter, view, position));
        questionAdapter.setItemChildClickListener(questionEntity -> onQuestionClick(questionEntity));

        rcContent.setAdapter(questionAdapter);
    }

    /**
     * Only ITEM_TYPE_1 rows expand or collapse. position is a data index, so the header count is
     * added before calling collapse or expand; with one header, data item 3 is toggled at adapter
     * position 4.
     */
    private void onQuestionItemClick(BaseQuickAdapter adapter, View view, int position) {
        QuestionListEntity questionEntity = questionAdapter.getItem(position);
        int type = questionEntity.getItemType();
        if (type == QuestionListEntity.ITEM_TYPE_1) {
            if (questionEntity.isExpanded()) {
                adapter.collapse(position + adapter.getHeaderLayoutCount());
            } else {
                adapter.expand(position + adapter.getHeaderLayoutCount());
            }
        }
    }

    /**
     * The route is chosen in order. A non-empty layout_guid plays the video for that guid.
     * Otherwise guid is used: MODEL_ID_18 fetches the question first, sub_model_id 1 to 4 builds a
     * QuestionInfo locally and opens it, and 5 fetches first. Any other positive sub_model_id, or
     * zero, opens nothing but still updates the selection below.
     */
    private void onQuestionClick(QuestionListEntity questionEntity) {
        String guid = questionEntity.layout_guid;
        if (!TextUtils.isEmpty(questionEntity.layout_guid)) {
            VideoPlayActivity.startWithGuid(this, questionEntity.layout_guid);
        } else {
            guid = questionEntity.guid;
            if (questionEntity.model_id == QuestionInfo.MODEL_ID_18) {
                requestQuestion(guid, examContent.learning_res_id);
            } else if (questionEntity.sub_model_id > 0) {
                int bookId = examContent.learning_res_id;
                switch (questionEntity.sub_model_id) {
                    case 1:
                    case 2:
                    case 3:
                    case 4: {
                        QuestionInfo info = new QuestionInfo();
                        info.sub_model_id = questionEntity.sub_model_id;
                        info.model_id = questionEntity.model_id;
                        info.book_id = bookId;
                        info.guid = guid;
                        // Releases the music service before leaving for the sub-model screen, as
                        // openQuestion also does.
                        MusicServiceUtils.releaseService(getMusicService());
                        QuestionRouter.openSubModel(this, info);
                        break;
                    }
                    case 5: {
                        requestQuestion(guid, bookId);
                        break;
                    }
                }
            }
        }
        // Whichever guid was picked, layout_guid or guid, is saved under the book id and marked
        // selected. The full notifyDataSetChanged repaints both the old and the new highlight.
        // Tapping the item that is already selected skips the write.
        if (!guid.equals(questionAdapter.getSelectedGuid())) {
            PrefsUtil.putString(BaseApplication.get(), String.valueOf(examContent.learning_res_id), guid);
            questionAdapter.setSelectedGuid(guid);
            questionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Side index of pages; a click jumps the content list to the first page row whose page_code
     * matches.
     */
    private void initIndexList() {
        indexAdapter = new ContentIndexAdapter(R.layout.assistant_math_fragment_content_item_index);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcIndex.setLayoutManager(layoutManager);
        rcIndex.setAdapter(indexAdapter);

        indexAdapter.setOnItemClickListener((adapter, view, position) -> onIndexItemClick(adapter, view, position));
    }

    private void onIndexItemClick(BaseQuickAdapter adapter, View view, int position) {
        ContentIndex contentIndex = indexAdapter.getItem(position);
        scrollContentTo(findPagePosition(contentIndex.index));
    }

    /**
     * Every result posted to ExamViewModel's resultLiveData is handled as a load failure and
     * replaces the page with the error layout.
     */
    private void openResource(Resource resource) {
        onLoadError(resource);
    }

    /**
     * ExamViewModel drives the whole list and its errors. QrScanViewModel, created here, drives
     * single-question fetches, whose errors only show a toast and leave the page in place.
     */
    private void observeViewModels() {
        viewModel.getResultLiveData().observe(this, resource -> openResource(resource));
        viewModel.questionList.observe(this, rspQuestionList -> onListLoaded(rspQuestionList));
        bookViewModel = ViewModelProviders.of(this).get(QrScanViewModel.class);
        bookViewModel.questionInfo.observe(this, questionInfo -> onQuestionInfoLoaded(questionInfo));
        bookViewModel.getResultLiveData().observe(this, resource -> onQuestionLoadError(resource));
    }

    private void onQuestionInfoLoaded(QuestionInfo questionInfo) {
        openQuestion(questionInfo);
    }

    private void onListLoaded(RspQuestionList rspQuestionList) {
        showBook(rspQuestionList);
    }

    /**
     * Closes the dialog that requestQuestion opened and shows the message centred; the list stays
     * on screen.
     */
    private void onQuestionLoadError(Resource resource) {
        dismissLoadingDialog();
        ToastUtil.showCenteredToast(resource.message);
    }

    @Override
    protected void onLoadError(Resource<String> resource) {
        super.onLoadError(resource);
        showErrorLayout();
    }

    private void requestContent(int bookId) {
        ReqExamContent req = new ReqExamContent();
        req.learning_res_id = bookId;

        // Read before the load starts, so the adapter highlights the last tapped guid when data
        // arrives. The key is examContent's book id as a string, the same value both callers pass
        // as bookId.
        String lastReadId = PrefsUtil.getString(BaseApplication.get(), String.valueOf(examContent.learning_res_id));
        questionAdapter.setSelectedGuid(lastReadId);

        viewModel.loadQuestionList(req);
    }

    /**
     * 书本内容入口
     */
    private void showBook(RspQuestionList rspQuestionList) {

         // page_module_list takes priority over catalog_module_list. Only the page form fills the
         // side index, and it scrolls by page_id rather than catalog_id. With neither list, the
         // prebuilt emptyView is installed.
         if (rspQuestionList.page_module_list != null && rspQuestionList.page_module_list.size() > 0) {
            questionAdapter.setNewData(rspQuestionList.page_module_list);
            questionAdapter.expandAll();
            scrollToContent(examContent, true);
            indexAdapter.setNewData(rspQuestionList.contentIndexList);
         } else if (rspQuestionList.catalog_module_list != null && rspQuestionList.catalog_module_list.size() > 0) {
            questionAdapter.setNewData(rspQuestionList.catalog_module_list);
            questionAdapter.expandAll();
            scrollToContent(examContent, false);
        } else {
            questionAdapter.setEmptyView(emptyView);
        }

        // The dialog and the loading layout are both cleared whichever branch ran, including the
        // empty one.
        dismissLoadingDialog();

        hideLoadingLayout();

        // The book name goes to both tvName and the title bar; without book_info the header stays
        // as laid out.
        if (rspQuestionList.book_info != null) {
            tvName.setText(rspQuestionList.book_info.name);
            setTitleText(rspQuestionList.book_info.name);
            ImageLoader.loadHeaderImage(this, image,  rspQuestionList.book_info.cover_img_url);

        }

    }

    /**
     * Scrolls to the first row whose id equals page_id or catalog_id. Empty data, or an id of zero
     * or less, leaves the list where it is. For example, page_id 12 with row ids 10, 11, 12
     * scrolls to index 2.
     */
    private void scrollToContent(ReqExamContent examContent, boolean scrollByPage) {
        List<QuestionListEntity> contentList = questionAdapter.getData();
        if (contentList == null || contentList.size() <= 0) {
            return;
        }
        int contentId;
        int len = contentList.size();
        if (scrollByPage) {
            contentId = examContent.page_id;
        } else {
            contentId = examContent.catalog_id;
        }
        if (contentId <= 0) {
            return;
        }
        for (int index = 0; index < len; index++) {
            QuestionListEntity contentInfo = contentList.get(index);
            if (contentInfo.id == contentId) {
                layoutManager.scrollToPosition(index);
                break;
            }
        }
    }

    /**
     * Linear search for the first row of item type 1 with the given page_code; returns 0, the top
     * of the list, when none matches.
     */
    private int findPagePosition(int pageCode) {
        List<QuestionListEntity> contentList = questionAdapter.getData();
        for (int i = 0; i < contentList.size(); i++) {
            QuestionListEntity contentInfo = contentList.get(i);
            int itemType = contentInfo.getItemType();
            if (itemType == 1 && contentInfo.page_code == pageCode) {
                return i;
            }
        }
        return 0;
    }

    private void scrollContentTo(int position) {
        if (position < 0) {
            return;
        }
        rcContent.scrollToPosition(position);
    }

    /**
     * Shows a blocking dialog, which onQuestionInfoLoaded or onQuestionLoadError dismisses when
     * the fetch ends.
     */
    private void requestQuestion(String guid, int bookId) {
        showLoadingDialog();
        bookViewModel.loadQuestion(new ReqQuestionInfo(bookId, guid));
    }

    /**
     * Routes a fetched question. model_id 18 opens the sub-model screen, and sub_model_id 5 starts
     * listening playback; both first stamp the book id and release the music service. Any other
     * combination only closes the dialog.
     */
    private void openQuestion(QuestionInfo questionInfo) {
        dismissLoadingDialog();

        if (questionInfo.model_id == 18) {
            MusicServiceUtils.releaseService(getMusicService());
            questionInfo.book_id = examContent.learning_res_id;
            QuestionRouter.openSubModel(this, questionInfo);
        }
        else if (questionInfo.sub_model_id == 5) {
            MusicServiceUtils.releaseService(getMusicService());
            questionInfo.book_id = examContent.learning_res_id;
            QuestionRouter.playListening(this, questionInfo);
        }

    }
}
