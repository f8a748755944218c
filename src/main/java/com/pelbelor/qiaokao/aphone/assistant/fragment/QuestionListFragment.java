/*
 * Shows the exercise books of one subject in a horizontal list and, for the selected book, its
 * exercises grouped either by page or by catalog chapter, with a page index list. Data flows one
 * way: requestExamList asks ExamViewModel for the books, showExaminations selects the first and
 * calls requestContent, and renderQuestionList fills the content and index lists and rebuilds the
 * floating buttons for that book's e-book, listening and answer features. Tapping an exercise
 * opens a video, opens a question screen directly, or asks QrScanViewModel for question details
 * that openQuestion then routes. The last tapped exercise of each book is stored in preferences
 * and highlighted again when that book is shown.
 */
package com.pelbelor.qiaokao.aphone.assistant.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.qiaokao.aphone.BaseApplication;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.activity.ReadBookCampaignActivity;
import com.pelbelor.qiaokao.aphone.assistant.activity.VideoPlayActivity;
import com.pelbelor.qiaokao.aphone.assistant.adapter.ContentIndexAdapter;
import com.pelbelor.qiaokao.aphone.assistant.adapter.ExaminationAdapter;
import com.pelbelor.qiaokao.aphone.assistant.adapter.QuestionListAdapter;
import com.pelbelor.qiaokao.aphone.assistant.viewmodel.ExamViewModel;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqExam;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqExamContent;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.ContentIndex;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.QuestionListEntity;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.RspExamination;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.RspQuestionList;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.RspSubject;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.SubjectFirstItem;
import com.pelbelor.qiaokao.aphone.common.base.QKBaseActivity;
import com.pelbelor.qiaokao.aphone.common.base.BaseRefreshFragment;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.pelbelor.qiaokao.aphone.common.util.MusicServiceUtils;
import com.pelbelor.qiaokao.aphone.common.util.PrefsUtil;
import com.pelbelor.qiaokao.aphone.common.util.WebRouter;
import com.pelbelor.qiaokao.aphone.learn.helper.QuestionRouter;
import com.pelbelor.qiaokao.aphone.learn.viewmodel.QrScanViewModel;
import com.pelbelor.qiaokao.aphone.learn.entity.req.ReqQuestionInfo;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.QuestionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 根据题目格式分页浏览、章节浏览
 */
public class QuestionListFragment extends BaseRefreshFragment {


    /** 页面显示模式 */
    private static final int MODE_PAGE = 1;
    /**
     * Values for displayMode: MODE_PAGE means questionListAdapter holds page_module_list, and
     * MODE_CATALOG means it holds catalog_module_list.
     */
    private static final int MODE_CATALOG = 2;

    /**
     * Subject passed through newInstance; its subject field drives requestExamList, and a null
     * value stops onFragmentVisible from requesting.
     */
    private RspSubject subject;


    /**
     * Last response rendered by renderQuestionList; onViewClicked swaps between its two lists, so
     * it must be set before the catalog image can be tapped.
     */
    private RspQuestionList questionList;

    /** 课本信息 */
    @BindView(R.id.rc_examination)
    RecyclerView rcExamination;
    /** 习题信息 */
    @BindView(R.id.rc_content)
    RecyclerView rcContent;
    /** 习题索引 */
    @BindView(R.id.rc_index)
    RecyclerView rcIndex;

    Unbinder unbinder;
    @BindView(R.id.floatingActionMenu)
    FloatingActionsMenu floatingActionsMenu;
    /**
     * 目录切换按钮
     */
    @BindView(R.id.img_catalog)
    ImageView imgCatalog;
    @BindView(R.id.view_function_listen_and_catalog)
    LinearLayout viewFunctionListenAndCatalog;

    private ExaminationAdapter examinationAdapter;
    private ContentIndexAdapter contentIndexAdapter;
    private QuestionListAdapter questionListAdapter;
    private ExamViewModel examViewModel;
    private QrScanViewModel questionViewModel;
    /**
     * Buttons currently added to floatingActionsMenu, or null when absent; rebuildFloatingButtons
     * removes and recreates them for each rendered book.
     */
    FloatingActionButton answerButton;
    FloatingActionButton ebookButton;

    /** 显示模式 */
    private int displayMode = MODE_PAGE;
    /**
     * True when rebuildFloatingButtons added at least one button; decides whether the menu is
     * shown.
     */
    private boolean hasFloatingAction;
    FloatingActionButton listenButton;

    /**
     * Read from the arguments, with -1 when missing; 0 makes onActivityCreated request the book
     * list directly.
     */
    private int startType;

    /**
     * Arguments go under KEY_FIRST and KEY_SECOND, which onCreate reads back; storing them in the
     * arguments Bundle lets them survive fragment re-creation.
     */
    public static QuestionListFragment newInstance(RspSubject subject, int startType) {
        QuestionListFragment questionListFragment = new QuestionListFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("KEY_FIRST", subject);
        bundle.putInt("KEY_SECOND", startType);
        questionListFragment.setArguments(bundle);
        return questionListFragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is used without a null check, so the fragment must be created through
        // newInstance.
        subject = getArguments().getParcelable("KEY_FIRST");
        startType = getArguments().getInt("KEY_SECOND", -1);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.question_list_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment can outlive its view, so the bound view references are dropped here once
        // the view is torn down.
        unbinder.unbind();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view model is fetched before setUpViews because observeViewModels and the request
        // started by showLoadingStatus both use it; it is scoped to this fragment, so it survives
        // view re-creation.
        examViewModel = ViewModelProviders.of(this).get(ExamViewModel.class);
        setUpViews();
        if (startType == 0) {
            requestExamList();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onFragmentVisible() {
        // 首次请求接口
        if (subject == null || pendingLoad) {
            // renderQuestionList sets pendingLoad, so once a content list has been shown, becoming
            // visible again does not reload the books.
            return;
        }
        requestExamList();
    }

    /**
     * Order matters: initExamAdapter runs before initContentList, which reads the selected book;
     * all adapters exist before the observers that render into them are registered; and
     * showLoadingStatus, which starts the book request, runs last.
     */
    private void setUpViews() {
        initExamAdapter();
        initIndexAdapter();
        initContentList();
        observeViewModels();
        showLoadingStatus();
        showLoadingLayout();
    }

    private void observeViewModels() {
        // questionViewModel is only obtained here, so requestQuestionInfo must not run before
        // setUpViews.
        questionViewModel = ViewModelProviders.of(this).get(QrScanViewModel.class);
        // Observers are tied to the fragment's lifecycle, not the view's, so they persist when the
        // view is re-created; this check stops a second set from being added on the next
        // onActivityCreated.
        if (examViewModel.getExaminations().hasObservers()) {
            return;
        }
        examViewModel.getExaminations().observe(this, this::onExaminationsChanged);
        examViewModel.getResultLiveData().observe(this, this::onErrorResource);
        examViewModel.questionList.observe(this, this::onQuestionListChanged);
        questionViewModel.questionInfo.observe(this, this::onQuestionInfoChanged);
        questionViewModel.getResultLiveData().observe(this, this::onQuestionResource);
    }

    private void onExaminationsChanged(List<RspExamination> rspExaminations) {
        showExaminations(rspExaminations);
    }

    private void onErrorResource(Resource resource) {
        showErrorWithLayout(resource);
    }

    private void onQuestionListChanged(RspQuestionList rspQuestionList) {
        renderQuestionList(rspQuestionList);
    }

    private void onQuestionInfoChanged(QuestionInfo questionInfo) {
        openQuestion(questionInfo);
    }

    private void onQuestionResource(Resource resource) {
        showError(resource);
    }


    /**
     * 渲染习题目录
     */
    private void renderQuestionList(RspQuestionList questionList) {
        // Marks content as loaded so onFragmentVisible stops requesting the book list again.
        pendingLoad = true;
        this.questionList = questionList;
        hideLoadingLayout();
        dismissLoading();
        // The page view is preferred: when both lists are filled, the page list is shown first and
        // imgCatalog lets the user switch; the index list is visible only in page mode.
        if (this.questionList.page_module_list != null
                && this.questionList.page_module_list.size() > 0) {
            questionListAdapter.setNewData(this.questionList.page_module_list);
            displayMode = MODE_PAGE;
            rcIndex.setVisibility(View.VISIBLE);
        } else if (this.questionList.catalog_module_list != null
                && this.questionList.catalog_module_list.size() > 0) {
            questionListAdapter.setNewData(this.questionList.catalog_module_list);
            displayMode = MODE_CATALOG;
            rcIndex.setVisibility(View.GONE);
        } else {
            // Neither list has entries: the empty view is shown and displayMode keeps its previous
            // value.
            questionListAdapter.setEmptyView(emptyView);
            questionListAdapter.setNewData(new ArrayList<>(0));
        }

        // The index is replaced when the new one has entries. Otherwise the index is cleared.
        if (this.questionList.contentIndexList != null
                && this.questionList.contentIndexList.size() > 0) {
            contentIndexAdapter.setNewData(this.questionList.contentIndexList);
        } else {
            contentIndexAdapter.setNewData(new ArrayList<>(0));
        }
        //默认全部展开
        questionListAdapter.expandAll();
        // Floating buttons depend on the selected book's flags, and the catalog switch depends on
        // both lists, so both are rebuilt for every response.
        rebuildFloatingButtons();
    }

    private void rebuildFloatingButtons() {
        hasFloatingAction = false;
        viewFunctionListenAndCatalog.setVisibility(View.VISIBLE);
        floatingActionsMenu.setVisibility(View.VISIBLE);
        // The menu is collapsed before its buttons change, and old buttons are removed so repeated
        // renders do not stack duplicates.
        floatingActionsMenu.collapse();
        if (listenButton != null) {
            floatingActionsMenu.removeButton(listenButton);
            listenButton = null;
        }
        if (ebookButton != null) {
            floatingActionsMenu.removeButton(ebookButton);
            ebookButton = null;
        }
        if (answerButton != null) {
            floatingActionsMenu.removeButton(answerButton);
            answerButton = null;
        }
        // Each feature flag equal to 1 adds one button, in the order e-book, listen, answer; other
        // values add none. A selected book must exist, which showExaminations or
        // onExaminationClick sets before content is requested.
        if (examinationAdapter.getSelectedExamination().enable_ebook == 1) {
            ebookButton = new FloatingActionButton(getContext());
            ebookButton.setSize(1);
            ebookButton.setImageResource(R.drawable.ic_book_ebook);
            ebookButton.setStrokeVisible(false);
            ebookButton.setOnClickListener(this::onEbookClick);
            floatingActionsMenu.addButton(ebookButton);
            hasFloatingAction = true;
        }
        if (examinationAdapter.getSelectedExamination().enable_listen == 1) {
            listenButton = new FloatingActionButton(getContext());
            listenButton.setSize(1);
            listenButton.setImageResource(R.drawable.ic_listen_book);
            listenButton.setStrokeVisible(false);
            listenButton.setOnClickListener(this::onListenClick);
            floatingActionsMenu.addButton(listenButton);
            hasFloatingAction = true;
        }
        if (examinationAdapter.getSelectedExamination().enable_answer == 1) {
            answerButton = new FloatingActionButton(getContext());
            answerButton.setSize(1);
            answerButton.setImageResource(R.drawable.ic_book_answer);
            answerButton.setStrokeVisible(false);
            answerButton.setOnClickListener(this::onAnswerClick);
            floatingActionsMenu.addButton(answerButton);
            hasFloatingAction = true;
        }
        // The menu is hidden entirely when the book enables none of the three features.
        if (!hasFloatingAction) {
            floatingActionsMenu.setVisibility(View.GONE);
        } else {
            floatingActionsMenu.setVisibility(View.VISIBLE);
        }

        // 当page_module_list 和catalog_module_list 同时有值的时候，才显示切换按钮。
        if (questionList != null && questionList.page_module_list != null
                && questionList.page_module_list.size() > 0
                && questionList.catalog_module_list != null
                && questionList.catalog_module_list.size() > 0) {
            if (imgCatalog.getVisibility() != View.VISIBLE) {
                imgCatalog.setVisibility(View.VISIBLE);
            }
        } else {
            if (imgCatalog.getVisibility() != View.GONE) {
                imgCatalog.setVisibility(View.GONE);
            }
        }
    }


    /**
     * 电子教材预览
     */
    @SensorsDataInstrumented
    private void onEbookClick(View view) {
        RspExamination rspExamination = examinationAdapter.getSelectedExamination();
        // The e-book and answer previews both use the selected book's learning_res_id and name,
        // while the listen screen uses book_id; each click is reported to the analytics SDK after
        // navigation starts.
        WebRouter.openEbookPreview(getActivity(), rspExamination.learning_res_id, rspExamination.name);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 听读书屋
     */
    @SensorsDataInstrumented
    private void onListenClick(View view) {
        ReadBookCampaignActivity.start(getContext(), examinationAdapter.getSelectedExamination().book_id, examinationAdapter.getSelectedExamination().name);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 答案查看
     */
    @SensorsDataInstrumented
    private void onAnswerClick(View view) {
        RspExamination rspExamination = examinationAdapter.getSelectedExamination();
        WebRouter.openBookAnswerPreview(getActivity(), rspExamination.learning_res_id, rspExamination.name);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void showExaminations(List<RspExamination> rspExaminations) {
        // A null or empty list shows the empty layout, and no content request is made.
        if (rspExaminations != null && rspExaminations.size() != 0) {
            // The first book is selected on every fresh list, even if another was selected before
            // a reload; its saved exercise guid is restored before its content is requested.
            examinationAdapter.setSelectedExamination(rspExaminations.get(0));
            examinationAdapter.setNewData(rspExaminations);
            if (rspExaminations.size() > 0) {
                // The preferences key is the book's learning_res_id as text. For example, book 42
                // reads key 42, whose value is the guid last tapped in that book, written by
                // onEntityClick.
                questionListAdapter.setSelectedGuid(PrefsUtil.getString(BaseApplication.get(), String.valueOf(examinationAdapter.getSelectedExamination().learning_res_id)));
                requestContent(rspExaminations.get(0).learning_res_id);
            }
        } else {
            hideLoadingLayout();
            showEmptyLayout();
        }
    }


    private void showErrorWithLayout(Resource<String> resource) {
        dismissLoading();
        // The loading dialog is dismissed before the toast and error layout appear, so a failed
        // request does not leave it showing.
        showToast(resource.message);
        showErrorLayout();
    }


    /**
     * 重新请求课本列表
     */
    @Override
    protected void showLoadingStatus() {
        // Each call, including the one from setUpViews, also starts a new book-list request, so
        // showing the loading status always restarts loading from the book list.
        super.showLoadingStatus();
        requestExamList();
    }

    /** 请求课本 */
    private void requestExamList() {
        ReqExam reqExam = new ReqExam();
        // Fixed request: the first page, with up to 200 books of the given subject in one
        // response; subject must be non-null here.
        reqExam.agency_id = 1;
        reqExam.type = 0;
        reqExam.subject = subject.subject;
        reqExam.page_no = 0;
        reqExam.page_size = 200;
        reqExam.op_path = "exercisebook.book.getbooklistbysubjectandtype";
        examViewModel.loadExamination(reqExam);
    }


    private void requestContent(int learningResId) {
        ReqExamContent reqExamContent = new ReqExamContent();
        reqExamContent.learning_res_id = learningResId;
        examViewModel.loadQuestionList(reqExamContent);
    }


    private void initExamAdapter() {
        examinationAdapter = new ExaminationAdapter(R.layout.assistant_math_fragment_exam_item);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcExamination.setLayoutManager(linearLayoutManager);
        rcExamination.setAdapter(examinationAdapter);
        examinationAdapter.setOnItemClickListener(this::onExaminationClick);
    }


    private void onExaminationClick(BaseQuickAdapter adapter, View view, int position) {
        RspExamination rspExamination = examinationAdapter.getItem(position);
        // Tapping the already selected book does nothing, which avoids reloading its content.
        if (examinationAdapter.getSelectedExamination().learning_res_id == rspExamination.learning_res_id) {
            return;
        }
        examinationAdapter.setSelectedExamination(rspExamination);
        // A full refresh redraws the selection highlight on both the old and the new book.
        examinationAdapter.notifyDataSetChanged();
        showDefaultLoading();
        // The listen/catalog bar stays hidden until the new content arrives; rebuildFloatingButtons
        // shows it again.
        viewFunctionListenAndCatalog.setVisibility(View.INVISIBLE);
        // The saved guid is applied before the request, so the highlight is ready when
        // renderQuestionList fills the list.
        questionListAdapter.setSelectedGuid(PrefsUtil.getString(BaseApplication.get(), String.valueOf(examinationAdapter.getSelectedExamination().learning_res_id)));
        requestContent(rspExamination.learning_res_id);

    }

    private void initIndexAdapter() {
        contentIndexAdapter = new ContentIndexAdapter(R.layout.assistant_math_fragment_content_item_index);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcIndex.setLayoutManager(linearLayoutManager);
        rcIndex.setAdapter(contentIndexAdapter);
        contentIndexAdapter.setOnItemClickListener(this::onIndexClick);
    }


    private void onIndexClick(BaseQuickAdapter adapter, View view, int position) {
        ContentIndex contentIndex = contentIndexAdapter.getItem(position);
        int index = contentIndex.index;
        // An index with no matching page yields 0, which scrolls to the top of the list.
        int findPosition = findPagePosition(index);
        scrollToPosition(findPosition);
    }

    private int findPagePosition(int pageCode) {
        List<QuestionListEntity> questionListData = questionListAdapter.getData();
        for (int i = 0; i < questionListData.size(); i++) {
            QuestionListEntity entity = questionListData.get(i);
            // Only type-1 group rows carry a page code to match, and the first match wins.
            if (entity.getItemType() == 1 && entity.page_code == pageCode) {
                return i;
            }
        }
        return 0;
    }


    /**
     * 寻找卷子位置
     */
    private int findSubjectPosition(int subjectFirstGuid) {
        List<QuestionListEntity> questionListData = questionListAdapter.getData();
        for (int i = 0; i < questionListData.size(); i++) {
            MultiItemEntity entity = questionListData.get(i);
            // Type-1 rows are cast to SubjectFirstItem, so every row of that type must be one; -1
            // means not found.
            if (entity.getItemType() == 1 && ((SubjectFirstItem) entity).id == subjectFirstGuid) {
                return i;
            }
        }
        return -1;
    }

    private void scrollToPosition(int position) {
        // Negative positions, such as the -1 that findSubjectPosition returns for no match, are
        // ignored.
        if (position < 0) {
            return;
        }
        rcContent.scrollToPosition(position);
    }

    /**
     * 初始化课本章节列表recycle ,章节list
     */
    private void initContentList() {
        // The parent is passed only for layout parameters; the view is not attached here but
        // handed to the adapter by renderQuestionList when both lists are empty.
        emptyView = this.getLayoutInflater().inflate(R.layout.plat_list_empty_layout, (ViewGroup) rcContent.getParent(), false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcContent.setLayoutManager(linearLayoutManager);
        questionListAdapter = new QuestionListAdapter(null);
        // On first setup no book is selected yet, so the saved guid is skipped; showExaminations
        // applies it later.
        if (examinationAdapter.getSelectedExamination() != null) {
            questionListAdapter.setSelectedGuid(PrefsUtil.getString(BaseApplication.get(), String.valueOf(examinationAdapter.getSelectedExamination().learning_res_id)));
        }
        rcContent.setAdapter(questionListAdapter);
        questionListAdapter.setOnItemClickListener(this::onContentItemClick);
        // Child clicks pass the entity itself to onEntityClick, which routes it and updates the
        // remembered selection.
        questionListAdapter.setItemChildClickListener(this::onEntityClick);

    }

    /**
     * 二级条目展开收起
     */
    private void onContentItemClick(BaseQuickAdapter adapter, View view, int position) {
        QuestionListEntity entity = questionListAdapter.getItem(position);
        if (entity.getItemType() == 1) {
            if (entity.isExpanded()) {
                // expand and collapse take adapter positions, which count header views, while
                // getItem took a data position; for example, with one header, data row 3 is
                // adapter row 4.
                adapter.collapse(position + adapter.getHeaderLayoutCount());
            } else {
                adapter.expand(position + adapter.getHeaderLayoutCount());
            }
        }
    }

    private void onEntityClick(QuestionListEntity entity) {
        // guid starts as layout_guid and is what gets remembered when a video is opened; otherwise
        // it switches to entity.guid.
        String guid = entity.layout_guid;
        if (!TextUtils.isEmpty(entity.layout_guid)) {
            VideoPlayActivity.startWithGuid(getContext(), entity.layout_guid);
        } else {
            guid = entity.guid;
            // Model 18 and sub-model 5 need details from the server first and are opened later by
            // openQuestion; sub-models 1 to 4 open at once from a locally built QuestionInfo.
            // Other sub-model values open nothing but still update the selection below.
            if (entity.model_id == QuestionInfo.MODEL_ID_18) {
                requestQuestionInfo(guid, examinationAdapter.getSelectedExamination().learning_res_id);
            } else if (entity.sub_model_id > 0) {
                int bookId = examinationAdapter.getSelectedExamination().learning_res_id;
                switch (entity.sub_model_id) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        QuestionInfo questionInfo = new QuestionInfo();
                        questionInfo.sub_model_id = entity.sub_model_id;
                        questionInfo.model_id = entity.model_id;
                        questionInfo.book_id = bookId;
                        questionInfo.guid = guid;
                        // Playback in the activity's music service is released before another
                        // screen opens; the host activity must be a QKBaseActivity for this cast.
                        MusicServiceUtils.releaseService(((QKBaseActivity) getActivity()).getMusicService());
                        QuestionRouter.openSubModel(getActivity(), questionInfo);
                        break;
                    case 5:
                        requestQuestionInfo(guid, bookId);
                        break;
                }
            }
        }
        // Only a changed guid is saved and redrawn; it is stored under the selected book's id, so
        // each book keeps its own last exercise.
        if (!guid.equals(questionListAdapter.getSelectedGuid())) {
            PrefsUtil.putString(BaseApplication.get(), String.valueOf(examinationAdapter.getSelectedExamination().learning_res_id), guid);
            questionListAdapter.setSelectedGuid(guid);
            questionListAdapter.notifyDataSetChanged();
        }

    }

    private void requestQuestionInfo(String guid, int bookId) {
        // Loading stays shown until openQuestion dismisses it when the details arrive.
        showDefaultLoading();
        questionViewModel.loadQuestion(new ReqQuestionInfo(bookId, guid));
    }

    private void openQuestion(QuestionInfo questionInfo) {
        dismissLoading();
        // book_id is overwritten with the currently selected book before routing; a response
        // matching neither case only dismisses the loading.
        if (questionInfo.model_id == QuestionInfo.MODEL_ID_18) {
            MusicServiceUtils.releaseService(((QKBaseActivity) getActivity()).getMusicService());
            questionInfo.book_id = examinationAdapter.getSelectedExamination().learning_res_id;
            QuestionRouter.openWordDictation(getActivity(), questionInfo);
        } else if (questionInfo.sub_model_id == QuestionInfo.SUB_MODEL_ID_5) {
            MusicServiceUtils.releaseService(((QKBaseActivity) getActivity()).getMusicService());
            questionInfo.book_id = examinationAdapter.getSelectedExamination().learning_res_id;
            QuestionRouter.playListening(getActivity(), questionInfo);
        }

    }


    @OnClick(R.id.img_catalog)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.img_catalog) {
            // Swaps the adapter to the other list and re-expands it; the index list is shown only
            // in page mode and is left untouched when it has no entries.
            if (displayMode == MODE_PAGE) {
                questionListAdapter.setNewData(questionList.catalog_module_list);
                questionListAdapter.expandAll();
                displayMode = MODE_CATALOG;
                if (contentIndexAdapter.getData().size() > 0) {
                    rcIndex.setVisibility(View.GONE);
                }
            } else if (displayMode == MODE_CATALOG) {
                questionListAdapter.setNewData(questionList.page_module_list);
                questionListAdapter.expandAll();
                displayMode = MODE_PAGE;
                if (contentIndexAdapter.getData().size() > 0) {
                    rcIndex.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
