/*
 * Shows a three-column grid of notebooks for one subject, filtered by three dropdown tags: school
 * phase, grade and notebook type. Each tag TextView stores its current NotebookType as its view
 * tag, and every request reads the types from there. One shared popup lists the choices for
 * whichever tag filterMode names. Picking a different value rebinds that tag and starts a delayed
 * refresh. Book lists return through getSubjectBooks to onDataLoaded, and errors through
 * getResultLiveData to showError. Tapping a notebook opens a web list chosen by the book's type.
 */
package com.pelbelor.qiaokao.aphone.me.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.base.BaseRefreshFragment;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.common.util.EducationDataUtil;
import com.pelbelor.qiaokao.aphone.common.util.WebRouter;
import com.pelbelor.qiaokao.aphone.learn.entity.req.ReqSubjectBook;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.RspNotebookSubject;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.RspNotebookSubject.NotebookType;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.RspSubjectBook;
import com.pelbelor.qiaokao.aphone.me.adapter.NotebookListAdapter;
import com.pelbelor.qiaokao.aphone.me.adapter.TypePopWindowAdapter;
import com.pelbelor.qiaokao.aphone.me.viewmodel.NotebookViewModel;

import java.util.List;

import zhl.common.utils.DensityUtil;

/**
 * 普通记本列表
 */
public class CommonNotebookListFragment extends BaseRefreshFragment {

    Unbinder unbinder;
    @BindView(R.id.tv_tag_phrase)
    TextView tvTagPhrase;
    @BindView(R.id.tv_grade)
    TextView tvGrade;
    @BindView(R.id.tv_type)
    TextView tvType;

    /**
     * Values for filterMode. Because one popup serves all three tags, filterMode records which
     * dropdown is open; it is set when a dropdown opens and read by item clicks and by dismissal.
     */
    private static final int FILTER_PHRASE = 1;
    private static final int FILTER_GRADE = 2;
    private static final int FILTER_TYPE = 3;

    /**
     * 当前点击的是哪个按钮
     */
    private int filterMode;

    /**
     * Created on the first dropdown and reused after that.
     */
    private PopupWindow popupWindow;
    private TypePopWindowAdapter popAdapter;
    private RecyclerView popRecyclerView;
    private RspNotebookSubject notebookSubject;
    /**
     * Choice lists for the three tags; gradeTypes switches between the junior and senior lists
     * when the phase changes.
     */
    private List<NotebookType> phraseTypes;
    private List<NotebookType> gradeTypes;
    private List<NotebookType> typeList;

    private NotebookViewModel viewModel;

    /**
     * The subject is passed as a parcelable under KEY_FIRST. Its type_list must have at least one
     * entry, because the type tag starts on the first one.
     */
    public static CommonNotebookListFragment newInstance(RspNotebookSubject subject) {
        CommonNotebookListFragment fragment = new CommonNotebookListFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("KEY_FIRST", subject);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.me_common_notebook_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        notebookSubject = (RspNotebookSubject) bundle.getParcelable("KEY_FIRST");
        typeList = notebookSubject.type_list;
        init();
    }

    private void initViewModel() {
        viewModel = ViewModelProviders.of(this).get(NotebookViewModel.class);
        viewModel.getResultLiveData().observe(getViewLifecycleOwner(), resource -> onResourceChanged(resource));
        viewModel.getSubjectBooks().observe(getViewLifecycleOwner(), notebookList -> handleList(notebookList));
    }


    private void onResourceChanged(Resource resource) {
        showError(resource);
    }

    private void handleList(List<RspSubjectBook> notebookList) {
        this.onDataLoaded(notebookList);
    }


    private void init() {
        // Order matters. The tags must hold NotebookTypes before any request reads them, and the
        // view model must exist before startRefreshDelayed runs.
        initFilterTags();
        hasMore = false;
        initLoadingLayout();
        showLoadingLayout();
        initViews();
        initGrid();
        initViewModel();
        startRefreshDelayed();
    }

    /**
     * 重置顶部按钮
     */
    private void initFilterTags() {
        // Grades up to 9 count as junior. Grade 8 picks phraseTypes entry 0 and the junior grade
        // list; grade 10 picks entry 1 and the senior list. Each tag starts on the first entry of
        // its list.
        int gradeId = App.getUserInfo().grade;
        NotebookType phrase;
        phraseTypes = EducationDataUtil.getNotebookSchoolTypes();
        if (gradeId <= 9) {
            // 初中
            phrase = phraseTypes.get(0);
            gradeTypes = EducationDataUtil.getJuniorGradeTypes();
        } else {
            // 高中
            phrase = phraseTypes.get(1);
            gradeTypes = EducationDataUtil.getSeniorGradeTypes();
        }
        bindTypeTag(tvTagPhrase, phrase);
        bindTypeTag(tvGrade, gradeTypes.get(0));
        bindTypeTag(tvType, typeList.get(0));
    }

    /**
     * Stores the type on the view itself. Other code casts getTag back to NotebookType, so every
     * tag view must be set through here.
     */
    private void bindTypeTag(TextView tv, NotebookType tag) {
        tv.setText(tag.name);
        tv.setTag(tag);
    }

    /**
     * 使用网格布局
     */
    private void initGrid() {
        // Three columns, sized by taking three 16dp gaps out of the screen width. For example, if
        // 16dp is 48px on a 1080px screen, each cell is (1080 - 144) / 3 = 312px wide and 312 *
        // 1.25 = 390px tall, with the cast truncating any fraction.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        int screenWidth = App.getScreenWidth();
        int deviderWidth = DensityUtil.dpToPx(getContext(), 16.0F);
        int parentWidth = (screenWidth - deviderWidth * 3) / 3;
        adapter = new NotebookListAdapter(parentWidth, (int) (parentWidth * 1.25));
        adapter.setOnItemClickListener((adapter, view, position) -> {
            onNotebookClick(adapter, view, position);
        });
        recyclerView.setAdapter(adapter);
    }

    private void onNotebookClick(BaseQuickAdapter adapter, View view, int position) {
        RspSubjectBook rspSubjectBook = ((NotebookListAdapter) adapter).getItem(position);
        // The phase tag supplies both the self value passed to the route and the start of the
        // title, which is phase name + subject name + "-" + book name.
        NotebookType tag = (NotebookType) tvTagPhrase.getTag();
        int self = tag.type;
        String notebookName = tag.name + notebookSubject.subject_name + "-" + rspSubjectBook.name;
        // Book types 1, 2 and 3 open the error, word and Chinese note lists; any other type does
        // nothing.
        if(rspSubjectBook.type==1){
            WebRouter.openErrorNoteList(getContext(), rspSubjectBook.grade_id, notebookSubject.subject_id, self, notebookName);
        } else if(rspSubjectBook.type==2){
            WebRouter.openWordsNoteList(getContext(), rspSubjectBook.grade_id, notebookSubject.subject_id, self, notebookName);
        } else if(rspSubjectBook.type==3){
            WebRouter.openChineseNoteList(getContext(), rspSubjectBook.grade_id, notebookSubject.subject_id, self, notebookName);
        }
    }


    /**
     * 重载该方法，只做加载流程
     */
    @Override
    protected void showLoadingStatus() {
        // Every time the loading status is shown, a request goes out with the current tag values.
        super.showLoadingStatus();
        requestData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    @Override
    protected void requestData() {
        loadNotebookList();
    }

    /**
     * 按当前筛选条件加载记本列表
     */
    private void loadNotebookList() {
        // Builds the request from the three tags' types plus the subject id, so each refresh uses
        // the latest choices.
        ReqSubjectBook reqSubjectBook = new ReqSubjectBook();
        reqSubjectBook.grade_id = ((NotebookType) tvGrade.getTag()).type;
        reqSubjectBook.phrase = ((NotebookType) tvTagPhrase.getTag()).type;
        reqSubjectBook.type = ((NotebookType) tvType.getTag()).type;
        reqSubjectBook.subject_id = notebookSubject.subject_id;
        viewModel.loadSubjectBooks(reqSubjectBook);
    }

    /**
     * Setting filterMode before showing the popup sends the later item click and dismissal to the
     * phase tag. The current phase is marked before the list is loaded into the shared adapter.
     */
    private void showPhraseDropdown() {
        ensurePopup();
        filterMode = FILTER_PHRASE;
        NotebookType phrase = (NotebookType) tvTagPhrase.getTag();
        popAdapter.setSelectedType(phrase.type);
        popAdapter.setNewData(phraseTypes);
        popupWindow.showAsDropDown(tvTagPhrase);
    }

    private void showGradeDropdown() {
        ensurePopup();
        filterMode = FILTER_GRADE;
        NotebookType grade = (NotebookType) tvGrade.getTag();
        popAdapter.setSelectedType(grade.type);
        popAdapter.setNewData(gradeTypes);
        popupWindow.showAsDropDown(tvGrade);
    }

    private void showTypeDropdown() {
        ensurePopup();
        filterMode = FILTER_TYPE;
        NotebookType type = (NotebookType) tvType.getTag();
        popAdapter.setSelectedType(type.type);
        popAdapter.setNewData(typeList);
        popupWindow.showAsDropDown(tvType);
    }

    private void ensurePopup() {
        if (popupWindow == null) {
            View popupView = LayoutInflater.from(getContext()).inflate(R.layout.notebook_type_popwindow, null);
            // The popup's height is taken from the refresh layout at first use and never
            // recomputed. It is focusable and has a translucent dark background; touches outside
            // it and taps on the fill view both close it.
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, refreshLayout.getHeight(), true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
            popupWindow.setOutsideTouchable(true);
            popupWindow.getContentView().findViewById(R.id.view_fill).setOnClickListener(view -> onPopupFillClick(view));
            // However the popup closes, the tag named by filterMode gets its arrow pointing down
            // again.
            popupWindow.setOnDismissListener(() -> onPopupDismiss());
            initPopup();
        }
    }

    /**
     * 显示箭头向上图标
     *
     * @param textView
     */
    private void showArrowUp(TextView textView) {
        // setCompoundDrawables needs explicit bounds, so the drawable is sized to its minimum
        // dimensions; it becomes the right-hand drawable and the other three sides are cleared.
        Drawable drawable = getResources().getDrawable(R.drawable.ic_notebook_arrow_up);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * 显示箭头向下图标
     *
     * @param textView
     */
    private void showArrowDown(TextView textView) {
        Drawable drawable = getResources().getDrawable(R.drawable.ic_notebook_arrow_down);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * Marked for the analytics SDK, which records the click after the popup closes.
     */
    @SensorsDataInstrumented
    private void onPopupFillClick(View view) {
        popupWindow.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onPopupDismiss() {
        if (filterMode == FILTER_PHRASE) {
            showArrowDown(tvTagPhrase);
        } else if (filterMode == FILTER_GRADE) {
            showArrowDown(tvGrade);
        } else if (filterMode == FILTER_TYPE) {
            showArrowDown(tvType);
        }
    }

    private void initPopup() {
        popRecyclerView = popupWindow.getContentView().findViewById(R.id.pop_recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        popRecyclerView.setLayoutManager(layoutManager);
        popAdapter = new TypePopWindowAdapter();
        popRecyclerView.setAdapter(popAdapter);
        popAdapter.setOnItemClickListener((adapter, view, position) -> onPopupItemClick(adapter, view, position));
    }

    /**
     * Only a value different from the current one rebinds the tag and refreshes; choosing the same
     * entry just closes the popup.
     */
    private void onPopupItemClick(BaseQuickAdapter adapter, View view, int position) {
        NotebookType type = ((TypePopWindowAdapter) adapter).getItem(position);
        if (filterMode == FILTER_PHRASE) {
            if (((NotebookType) tvTagPhrase.getTag()).type != type.type) {
                bindTypeTag(tvTagPhrase, type);
                // Phase type 3 switches to the senior grades and type 2 to the junior ones, each
                // resetting the grade tag to the first entry so grade and phase stay consistent.
                // Any other phase type keeps the current grade list.
                if (type.type == 3) {
                    gradeTypes = EducationDataUtil.getSeniorGradeTypes();
                    bindTypeTag(tvGrade, gradeTypes.get(0));
                } else if (type.type == 2) {
                    gradeTypes = EducationDataUtil.getJuniorGradeTypes();
                    bindTypeTag(tvGrade, gradeTypes.get(0));
                }
                startRefreshDelayed();
            }
        } else if (filterMode == FILTER_GRADE) {
            if (((NotebookType) tvGrade.getTag()).type != type.type) {
                bindTypeTag(tvGrade, type);
                startRefreshDelayed();
            }
        } else if (filterMode == FILTER_TYPE) {
            if (((NotebookType) tvType.getTag()).type != type.type) {
                bindTypeTag(tvType, type);
                startRefreshDelayed();
            }
        }

        // Closing the popup triggers onPopupDismiss, which points the arrow back down.
        popupWindow.dismiss();
    }


    @OnClick({R.id.tv_tag_phrase, R.id.tv_grade, R.id.tv_type})
    public void onViewClicked(View view) {
        // Opens the dropdown for the tapped tag and then points its arrow up; the arrow goes back
        // down when the popup closes.
        switch (view.getId()) {
            case R.id.tv_tag_phrase:
                showPhraseDropdown();
                showArrowUp(tvTagPhrase);
                break;
            case R.id.tv_grade:
                showGradeDropdown();
                showArrowUp(tvGrade);
                break;
            case R.id.tv_type:
                showTypeDropdown();
                showArrowUp(tvType);
                break;
        }
    }
}
