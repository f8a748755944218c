/*
 * Shows a bottom sheet listing a book's catalog as an expandable list, then opens and scrolls to
 * the entry the learner last studied. onCreate reads the request from the arguments and subscribes
 * to the teaching view model. onActivityCreated shows loading and requests the catalog. When
 * teaching data arrives, the title is set and either a new adapter is built or the study record is
 * reapplied to the current one. Applying the record searches the catalog tree for the matching
 * model, marks it selected, expands its ancestors and smooth-scrolls to the deepest visible one.
 * Clicking a model saves a new study record through the same view model.
 */
package com.pelbelor.qiaokao.aphone.learn.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqExamContent;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqStudyRecord;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.RspDigitalTeaching;
import com.pelbelor.qiaokao.aphone.assistant.viewmodel.CoachingBookViewModel;
import com.pelbelor.qiaokao.aphone.common.dialog.BottomDialog2;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.common.util.MemberUtil;
import com.pelbelor.qiaokao.aphone.learn.adapter.LearnMenuAdapter;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.LearnMenuEntity;
import com.pelbelor.qiaokao.aphone.learn.viewmodel.SkipViewModel;

import java.util.ArrayList;
import java.util.List;

public class BookMenuDialog extends BottomDialog2 implements View.OnClickListener {
    private TextView titleText;
    private TextView cancelText;
    private RecyclerView recyclerView;
    private LearnMenuAdapter adapter;
    private ReqExamContent content;
    /**
     * Not reassigned in this class, so findModel always takes the branch that compares study_id
     * with the model's numeric model_id.
     */
    private int itemStyle = 12;

    private SkipViewModel studyViewModel;
    private CoachingBookViewModel teachingViewModel;
    private View emptyView;
    private LinearLayoutManager layoutManager;
    /**
     * Book id taken from the request. It is used both to load the catalog and as bookId when
     * saving a study record.
     */
    private int resId;
    private LinearSmoothScroller smoothScroller;
    /**
     * Written by applyStudyRecord just before findModel runs. When true, findModel accepts the
     * first model it meets.
     */
    private boolean noStudyRecord;

    public static BookMenuDialog newInstance(ReqExamContent content) {
        BookMenuDialog dialog = new BookMenuDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("KEY_FIRST", content);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on the arguments set by newInstance. A dialog created any other way has no
        // content here.
        content = (ReqExamContent) getArguments().getParcelable("KEY_FIRST");
        resId = content.learning_res_id;
        observeData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.eng_assistant_book_dialog;
    }

    @Override
    public void initViews(View root) {
        super.initViews(root);
        titleText = root.findViewById(R.id.tv_title);
        cancelText = root.findViewById(R.id.tv_cancel);
        recyclerView = root.findViewById(R.id.recyclerView);
        cancelText.setOnClickListener(this);
        initLoadingLayout(root);
        initViews();
    }

    private void observeData() {
        // The skip view model is scoped to the host activity, so the adapter's skip handling
        // reaches the activity's shared instance. The teaching view model is scoped to this dialog
        // only.
        studyViewModel = ViewModelProviders.of(getActivity()).get(SkipViewModel.class);
        teachingViewModel = ViewModelProviders.of(this).get(CoachingBookViewModel.class);
        teachingViewModel.teachingData.observe(this, teaching -> onTeachingLoaded(teaching));
        teachingViewModel.getResultLiveData().observe(this, data -> onResourceLoaded(data));
    }

    private void onResourceLoaded(Resource data) {
        onRequestError(data);
    }

    private void onTeachingLoaded(RspDigitalTeaching teaching) {
        hideLoading();
        if (teaching == null) {
            return;
        }
        if (teaching.book_info != null) {
            titleText.setText("听说训练 - " + teaching.book_info.name);
        }
        // catalog_list is compared by reference. The menu is rebuilt unless the adapter already
        // holds this very list instance, in which case only the study record is reapplied.
        if (adapter == null || adapter.getData().isEmpty() || teaching.catalog_list != adapter.getData()) {
            buildMenu(teaching);
        } else {
            applyStudyRecord(teaching);
        }
    }

    private void buildMenu(RspDigitalTeaching data) {
        if (data == null) {
            return;
        }
        adapter = new LearnMenuAdapter();
        adapter.setSkipHandler(studyViewModel);
        adapter.setNewData(data.catalog_list);
        adapter.setBookInfo(data.book_info);
        adapter.setMenuType(11);
        adapter.setPageType(-1);
        adapter.setStudyMode(data.permission);
        // initViews(root) must have run, because emptyView is dereferenced here. It is attached
        // only when it has no parent, since a view cannot sit in two parents.
        if (adapter.getEmptyView() != emptyView && emptyView.getParent() == null) {
            adapter.setEmptyView(emptyView);
        }
        adapter.setVip(MemberUtil.hasActiveSpecialMember());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
        adapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));
        adapter.setItemClickListener((item, model) -> onModelClick(item, model));
        // Restores the study record 100 ms after the adapter is attached, on a later message
        // rather than in this same pass.
        recyclerView.postDelayed(() -> restoreDelayed(data), 100);
    }

    /**
     * Only TYPE_SECOND rows toggle. The click position excludes headers, while collapse and expand
     * take adapter positions, so the header count is added. With one header, a click at position 3
     * acts on 4.
     */
    private static void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        LearnMenuEntity item = (LearnMenuEntity) adapter.getItem(position);
        if (item != null && item.myItemType == LearnMenuEntity.TYPE_SECOND) {
            if (item.isExpanded()) {
                adapter.collapse(adapter.getHeaderLayoutCount() + position);
            } else {
                adapter.expandAll(adapter.getHeaderLayoutCount() + position, false);
            }
            adapter.notifyItemChanged(position + adapter.getHeaderLayoutCount());
        }
    }

    private static void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

    }

    private boolean onModelClick(LearnMenuEntity child, LearnMenuEntity.Model model) {
        saveStudyRecord(model);
        return false;
    }

    private void restoreDelayed(RspDigitalTeaching teaching) {
        applyStudyRecord(teaching);
    }

    /**
     * The search runs over catalog_list_back, not the displayed list. When record is null, nothing
     * is selected even if a first model is found. When record exists but resource_id is 0, the
     * first model in the tree is selected.
     */
    private void applyStudyRecord(RspDigitalTeaching teaching) {
        RspDigitalTeaching.StudyRecord record = teaching.study_record;
        if (teaching.catalog_list_back == null) {
            return;
        }
        noStudyRecord = (record == null || record.resource_id == 0L);
        LearnMenuEntity.Model find = findModel(record, teaching.catalog_list_back);
        if (find == null || record == null) {
            return;
        }
        adapter.setSelectedModel(find);
        highlightModel(find);
    }

    private void highlightModel(LearnMenuEntity.Model model) {
        expandAncestors(model.parent);
    }

    /**
     * Depth-first search: for each chapter it checks top_model_list, then model_list, then
     * recurses into children_list, and the first hit wins. A failed child search sets findModel to
     * null and the loop moves on. For example, study_id "57" matches a model whose model_id is 57.
     */
    private LearnMenuEntity.Model findModel(RspDigitalTeaching.StudyRecord record, List<LearnMenuEntity> data) {
        LearnMenuEntity.Model findModel = null;
        chapters:
        for (LearnMenuEntity chapter : data) {
            // find leaf node; without a study record the first model matches
            if (chapter.top_model_list != null) {
                for (LearnMenuEntity.Model model : chapter.top_model_list) {
                    // noStudyRecord is tested first, which short-circuits the check so a null
                    // record is never dereferenced.
                    if (noStudyRecord || (itemStyle == 11 || itemStyle == 12 ? (!TextUtils.isEmpty(record.study_id) && record.study_id.equals(String.valueOf(model.model_id))) : (!TextUtils.isEmpty(record.study_id) && record.study_id.equals(model.id)))) {
                        findModel = model;
                        break chapters;
                    }
                }
            }
            if (chapter.model_list != null) {
                for (LearnMenuEntity.Model model : chapter.model_list) {
                    if (noStudyRecord || (itemStyle == 11 || itemStyle == 12 ? (!TextUtils.isEmpty(record.study_id) && record.study_id.equals(String.valueOf(model.model_id))) : (!TextUtils.isEmpty(record.study_id) && record.study_id.equals(model.id)))) {
                        findModel = model;
                        break chapters;
                    }
                }
            }
            // search child chapters
            if (chapter.children_list != null) {
                findModel = findModel(record, chapter.children_list);
                if (findModel != null) {
                    return findModel;
                }
            }
        }
        return findModel;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    private void initData() {
        showLoading();
        loadRecords();
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        loadRecords();
    }

    private void loadRecords() {
        if (content == null) {
            return;
        }
        // Requests the catalog with module 12 and the book id widened to long. Results arrive
        // through the observers registered in observeData.
        teachingViewModel.loadTeachingByModule(12, (long) resId);
    }

    @SensorsDataInstrumented
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    private void initViews() {
        // Inflated against the list's parent to get layout params, but not attached, so buildMenu
        // can later give it to the adapter.
        emptyView = getLayoutInflater().inflate(R.layout.plat_list_empty_layout, (ViewGroup) recyclerView.getParent(), false);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Example: a model with model_id 8 under a parent of type 1 saves studyId "8" with type 2.
     * Without a parent, resourceId and type keep the request's defaults.
     */
    private void saveStudyRecord(LearnMenuEntity.Model model) {
        ReqStudyRecord record = new ReqStudyRecord();
        record.bookId = resId;
        record.studyId = String.valueOf(model.model_id);
        record.studyType = 2;
        if (model.parent != null) {
            record.resourceId = model.parent.resource_id;
            record.type = model.parent.type + 1;
        }
        teachingViewModel.saveStudyRecord(record, model);
    }

    /**
     * Builds the ancestor chain root-first by prepending, so outer chapters are expanded before
     * inner ones. Inner rows only appear in the flat data once their parent has been expanded.
     * Ancestors not found by lastIndexOf are skipped. The scroll then targets the deepest chain
     * entry present in the list.
     */
    private void expandAncestors(LearnMenuEntity selectedEntity) {
        List<LearnMenuEntity> parents = new ArrayList<>();
        for (LearnMenuEntity current = selectedEntity; current != null; current = current.parent) {
            parents.add(0, current);
        }
        for (LearnMenuEntity parent : parents) {
            int expandPosition = adapter.getData().lastIndexOf(parent);
            if (expandPosition < 0) {
                continue;
            }
            adapter.expand(expandPosition, true);
        }

        int scrollPosition = -1;
        for (int i = parents.size() - 1; i >= 0; i--) {
            scrollPosition = adapter.getData().lastIndexOf(parents.get(i));
            if (scrollPosition >= 0) {
                break;
            }
        }
        if (scrollPosition >= 0) {
            smoothScrollTo(scrollPosition);
        }
    }

    private void smoothScrollTo(int position) {
        if (smoothScroller == null) {
            // Created lazily and reused for every scroll. SNAP_TO_START lands the target row at
            // the top of the list.
            smoothScroller = new LinearSmoothScroller(getContext()) {

                @Override
                protected int getVerticalSnapPreference() {
                    return LinearSmoothScroller.SNAP_TO_START;
                }
            };
        }
        smoothScroller.setTargetPosition(position);
        layoutManager.startSmoothScroll(smoothScroller);
    }


}
