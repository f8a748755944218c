/*
 * Shows one subject's test papers as a paged list, filtered through a drop-down tab bar with up to
 * three levels (grade, then a term-level choice, then a textbook, school or province) plus a
 * separate term picker. Arguments are read in onCreate, and the view model's two LiveData streams
 * drive the list and the error layout. Each filter change writes into the shared
 * subject.userCondition, saves it through the view model and asks the base class for a delayed
 * refresh, which leads back to requestData. Results from the textbook and school screens, and
 * finished practices, arrive as EventBus events, which are received between onCreateView and
 * onDestroyView. Tapping a paper opens its report, a membership dialog or the answer page.
 */
package com.pelbelor.qiaokao.aphone.practice.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.activity.ComPracticeActivity;
import com.pelbelor.qiaokao.aphone.common.base.BaseRefreshFragment;
import com.pelbelor.qiaokao.aphone.common.config.AppConfig;
import com.pelbelor.qiaokao.aphone.common.dialog.ListSingleLineBottomDialog;
import com.pelbelor.qiaokao.aphone.common.dialog.OnItemClickListener;
import com.pelbelor.qiaokao.aphone.common.dialog.VipDialog;
import com.pelbelor.qiaokao.aphone.common.entity.CommonBottomDialogEntity;
import com.pelbelor.qiaokao.aphone.common.entity.DialogVipEntity;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.common.entity.TermEnum;
import com.pelbelor.qiaokao.aphone.common.ui.webview.WebEntity;
import com.pelbelor.qiaokao.aphone.common.util.EducationDataUtil;
import com.pelbelor.qiaokao.aphone.common.util.MemberUtil;
import com.pelbelor.qiaokao.aphone.common.util.SensorsTrackHelper;
import com.pelbelor.qiaokao.aphone.common.util.WebRouter;
import com.pelbelor.qiaokao.aphone.common.util.tracking.CenterType;
import com.pelbelor.qiaokao.aphone.databinding.TestPaperFragmentBinding;
import com.pelbelor.qiaokao.aphone.learn.activity.MaterialSelectActivity;
import com.pelbelor.qiaokao.aphone.learn.entity.PracticeFunction;
import com.pelbelor.qiaokao.aphone.learn.entity.SkipAnswerQuestionEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.SkipMaterialSelect;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.RspLearnSubjectEntity;
import com.pelbelor.qiaokao.aphone.practice.activity.PaperSchoolSelectActivity;
import com.pelbelor.qiaokao.aphone.practice.adapter.ConditionPopWindowAdapter;
import com.pelbelor.qiaokao.aphone.practice.adapter.TestPaperAdapter;
import com.pelbelor.qiaokao.aphone.practice.entity.SkipPaperSchoolSelect;
import com.pelbelor.qiaokao.aphone.practice.entity.query.ConditionSelection;
import com.pelbelor.qiaokao.aphone.practice.entity.query.PaperQuery;
import com.pelbelor.qiaokao.aphone.practice.entity.rsp.ConditionEntity;
import com.pelbelor.qiaokao.aphone.practice.entity.rsp.RspTestPaper;
import com.pelbelor.qiaokao.aphone.practice.entity.rsp.RspTestPaperSubject;
import com.pelbelor.qiaokao.aphone.practice.viewmodel.PaperViewModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import zhl.common.utils.DensityUtil;

public class TestPaperFragment extends BaseRefreshFragment {

    /**
     * Values for popType, recording which list the shared popup is showing so that onPopItemClick
     * knows which condition to change.
     */
    private static final int TAB_GRADE = 1;
    private static final int TAB_SCHOOL = 2;
    private static final int TAB_CHILD = 3;

    private int firstArg;
    private int secondArg;
    /**
     * Shared filter state: its userCondition is changed by every selector and sent both to the
     * load request and to saveUserCondition.
     */
    private RspTestPaperSubject subject;
    private PaperViewModel viewModel;
    private PopupWindow popupWindow;
    private RecyclerView popRecyclerView;
    private ConditionPopWindowAdapter popAdapter;
    private int popType;
    private TestPaperFragmentBinding binding;
    /**
     * Current choices for the three tab levels, set by setupTabs and replaced by popup picks. Tab
     * and event handlers read them without null checks, so they must be set before a tab is
     * clicked.
     */
    private ConditionEntity selectedGrade;
    private ConditionEntity selectedTerm;
    private ConditionEntity selectedChild;

    public static TestPaperFragment newInstance(int type, int postion, RspTestPaperSubject entity) {
        TestPaperFragment fragment = new TestPaperFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_FIRST", type);
        bundle.putInt("KEY_SECOND", postion);
        bundle.putParcelable("KEY_THIRD", entity);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before any request, because requestData copies pageSize into the condition sent to
        // the view model.
        pageSize = 30;
        firstArg = getArguments().getInt("KEY_FIRST");
        secondArg = getArguments().getInt("KEY_SECOND");
        // subject can be null here. onFragmentVisible checks for that, but setupTabs and most
        // handlers expect it to be present.
        subject = getArguments().getParcelable("KEY_THIRD");
        initViewModel();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.test_paper_fragment, container, false);
        // Registered per created view and unregistered in onDestroyView, so the @Subscribe
        // handlers below only run while binding is valid.
        EventBus.getDefault().register(this);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        buildViews();
    }

    @Override
    protected void onFragmentVisible() {
        // pendingLoad is set in onPapersLoaded, so once a first list has arrived, becoming visible
        // again does not start another request.
        if (!pendingLoad && subject != null) {
            requestData();
        }
    }

    @Override
    protected void showLoadingStatus() {
        showLoadingLayout();
        requestData();
    }

    private void buildViews() {
        initTermText();
        initLoadingLayout();
        showLoadingLayout();
        initPaperList();
        // Only the instance whose type argument equals its position loads at once. Every other
        // instance shows the loading layout and waits for onFragmentVisible.
        if (firstArg == secondArg) {
            showLoadingLayout();
            requestData();
        }
        // Tabs are built after the list is set up, because setupTabs may call updateSchoolRow,
        // which writes into the bound views.
        setupTabs();
    }

    private void initTermText() {
        binding.termText.setOnClickListener((view -> {
            showTermDialog();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }));
    }

    private void initViewModel() {
        viewModel = ViewModelProviders.of(this).get(PaperViewModel.class);
        // Both observers use the fragment itself as lifecycle owner, so they are attached once per
        // fragment in onCreate, not once per created view.
        viewModel.getResultLiveData().observe(this, this::onResourceChanged);
        viewModel.getPapers().observe(this, this::onPapersLoaded);
    }

    private void onResourceChanged(Resource resource) {
        // Every resource event shows the error layout; successful lists come only through
        // getPapers.
        showErrorLayout();
        showError(resource);
    }

    private void onPapersLoaded(List list) {
        hideLoadingLayout();
        // Only made visible once a list arrives; an error result leaves the tab bar as it was.
        if (binding.dropTabLayout.getVisibility() != View.VISIBLE) {
            binding.dropTabLayout.setVisibility(View.VISIBLE);
        }
        pendingLoad = true;
        onDataLoaded(list);
    }

    private void initPaperList() {
        adapter = new TestPaperAdapter();
        initViews();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this::onPaperClick);
        initLoadMore();
    }

    private void onPaperClick(BaseQuickAdapter adapter, View view, int postion) {
        // Finished papers open their report page. Other papers are either blocked by the
        // membership dialog or opened for answering.
        RspTestPaper entity = ((TestPaperAdapter) adapter).getItem(postion);
        if (entity.if_study == RspTestPaper.IF_STUDY_FINISH) {
            String url = AppConfig.getCachePath("views/pages/exerciseReport.html");
            int practiceId = entity.practice_id;
            int subjectId = subject.id;
            String knowledgeName = entity.name;
            int setId = entity.id;
            // Builds the report URL; e.g. practice 5, subject 3 and paper 9 give
            // "?practiceId=5&subjectId=3&source=5&knowledgeName=<encoded name>&bookId=9".
            WebEntity webEntity = new WebEntity(url + "?practiceId=" + practiceId + "&subjectId=" + subjectId + "&source=5&knowledgeName=" + Uri.encode(knowledgeName) + "&bookId=" + setId, false);
            ComPracticeActivity.start(getContext(), webEntity);
        } else {
            // A paper with permission 1 needs an active special membership. Without one, the
            // dialog is shown and the paper is not opened.
            if (entity.permission == 1 && !MemberUtil.hasActiveSpecialMember()) {
                DialogVipEntity dialog = new DialogVipEntity();
                dialog.setImgId(R.drawable.ic_dialog_vip_paper).setTitle("会员特权—真题练习").setDesc("整合本地化真题内容，\n精准感受考试脉络，培养敏锐题感！\n开通会员，开启题海之旅！");
                dialog.setSourceId(CenterType.CENTER_PAPER.centerId);
                VipDialog vipDialog = VipDialog.showVipDialog(getChildFragmentManager(), dialog);
                vipDialog.setItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, DialogFragment dialogFragment) {
                        // Only the dialog's tv_go button records the member-centre click.
                        if (view.getId() == R.id.tv_go) {
                            SensorsTrackHelper.trackClickMemberCenter(CenterType.CENTER_PAPER);
                        }
                    }
                });
            } else {
                SkipAnswerQuestionEntity question = new SkipAnswerQuestionEntity();
                question.subjectId = String.valueOf(subject.id);
                question.knowledgeName = Uri.encode(entity.name);
                question.paperId = entity.id;
                question.questionSource = 7;
                // The term chosen in the term picker goes with the question as its phrase.
                question.phrase = subject.userCondition.term;
                WebRouter.openAnswerQuestion(getContext(), question);
                // selectedGrade is only non-null after setupTabs has found a grade, so papers
                // opened without a grade tab are not tracked.
                if (selectedGrade != null) {
                    SensorsTrackHelper.trackClickReviewPaper(subject.id, subject.name, entity.id);
                }
            }
        }
    }

    @Override
    protected void requestData() {
        // Paging values are written into the shared condition itself, so a later saveUserCondition
        // also carries the last page number and size.
        subject.userCondition.page_no = page;
        subject.userCondition.page_size = pageSize;
        viewModel.loadPapers(subject.userCondition);
    }

    private void reloadPapers() {
        startRefreshDelayed();
    }

    /**
     * Looks up the grade whose id equals userCondition.type and falls back to the first grade. For
     * example, type 13 with grades [11, 12] gives grade 11. Returns null when the condition is
     * missing or there are no grades.
     */
    private ConditionEntity findSelectedGrade() {
        ConditionEntity selectedGrade = null;
        if (subject.userCondition != null && subject.child.size() > 0) {
            for (ConditionEntity grade : subject.child) {
                if (grade.id == subject.userCondition.type) {
                    selectedGrade = grade;
                    break;
                }
            }
            if (selectedGrade == null) {
                selectedGrade = subject.child.get(0);
            }
        }
        return selectedGrade;
    }

    /**
     * Same lookup one level down, matching child_type against the parent's children and falling
     * back to the first child.
     */
    private ConditionEntity findSelectedChild(ConditionEntity parent) {
        ConditionEntity child = null;
        if (subject.userCondition != null && parent.child.size() > 0) {
            for (ConditionEntity term : parent.child) {
                if (term.id == subject.userCondition.child_type) {
                    child = term;
                    break;
                }
            }
            if (child == null) {
                child = parent.child.get(0);
            }
        }
        return child;
    }

    /**
     * The id arrives as a string, so both the numeric school_id and the string province_code can
     * be matched through String.valueOf. When no child matches, the parent argument itself is
     * returned unchanged.
     */
    private ConditionEntity findChildById(ConditionEntity parent, String id) {
        if (subject.userCondition != null && parent.child.size() > 0) {
            for (ConditionEntity school : parent.child) {
                if (String.valueOf(school.id).equals(id)) {
                    parent = school;
                    break;
                }
            }
            if (parent == null) {
                parent = parent.child.get(0);
            }
        }
        return parent;
    }

    /**
     * Builds the tab labels from the saved condition: the grade, then its term-level entry, then a
     * third tab whose content depends on that entry's id. Id 2 means school, id 1 means textbook
     * version and book, and any other id means a child list or the placeholder.
     */
    private void setupTabs() {
        List<String> tabs = new ArrayList<>();
        if (subject != null && subject.child.size() > 0) {
            selectedGrade = findSelectedGrade();
            tabs.add(selectedGrade.name);
            if (selectedGrade.child != null && selectedGrade.child.size() > 0) {
                selectedTerm = findSelectedChild(selectedGrade);
                if (selectedTerm != null) {
                    tabs.add(selectedTerm.name);
                    if (selectedTerm.id == 2) {
                        selectedChild = findChildById(selectedTerm, String.valueOf(subject.userCondition.school_id));
                        // The stored school name is replaced by the name of the matched entry, so
                        // the tab and the school row show the same text.
                        subject.userCondition.school_name = selectedChild.name;
                        tabs.add(subject.userCondition.school_name);
                        updateSchoolRow(subject.userCondition.school_name, true);
                    } else if (selectedTerm.id == 1) {
                        // The third tab reads "version-book" from the saved names, the same format
                        // as updateVersionText.
                        tabs.add(subject.userCondition.version_name + "-" + subject.userCondition.book_name);
                        updateSchoolRow(null, false);
                    } else {
                        if (selectedTerm.child != null && selectedTerm.child.size() > 0) {
                            selectedChild = findChildById(selectedTerm, subject.userCondition.province_code);
                            tabs.add(selectedChild.name);
                        } else {
                            tabs.add("请选择");
                        }
                        updateSchoolRow(null, false);
                    }
                }
            }
        }
        binding.dropTabLayout.setTabs(tabs);
        // The listener is set even when no tabs were added, for example when subject is null.
        binding.dropTabLayout.setTabClickListener(position -> onTabClick(position));
    }

    private void onTabClick(int position) {
        // The popup and its adapter are created lazily, so this must come before any use of
        // popAdapter or popRecyclerView.
        ensurePopup();
        if (position == 0) {
            binding.dropTabLayout.openTab();
            popAdapter.setSelectedId(selectedGrade.id);
            adjustPopHeight(subject.child.size());
            popAdapter.setNewData(subject.child);
            popType = TAB_GRADE;
            popupWindow.showAsDropDown(binding.dropTabLayout);
        } else if (position == 1) {
            binding.dropTabLayout.openTab();
            popType = TAB_SCHOOL;
            popAdapter.setSelectedId(selectedTerm.id);
            adjustPopHeight(selectedGrade.child.size());
            popAdapter.setNewData(selectedGrade.child);
            popupWindow.showAsDropDown(binding.dropTabLayout);
        } else if (position == 2) {
            // For the third tab, textbook and school choices open separate screens whose results
            // come back through the @Subscribe methods. Only the remaining case uses the popup
            // with the term's children.
            if (selectedTerm.id == 1) {
                openMaterialSelect();
            } else if (selectedTerm.id == 2) {
                openSchoolSelect();
            } else if (selectedTerm.child != null && selectedTerm.child.size() > 0) {
                adjustPopHeight(selectedTerm.child.size());
                binding.dropTabLayout.openTab();
                popType = TAB_CHILD;
                popAdapter.setSelectedId(selectedChild.id);
                popAdapter.setNewData(selectedTerm.child);
                popupWindow.showAsDropDown(binding.dropTabLayout);
            }
        }
    }

    /**
     * Lists of six or more items are capped at 300dp and scroll; shorter lists wrap their content.
     * For example, 8 grades give a fixed 300dp list and 4 give a list of their natural height.
     */
    private void adjustPopHeight(int size) {
        if (size >= 6) {
            int popHeight = DensityUtil.dip2px(getContext(), 300.0F);
            ViewGroup.LayoutParams params = popRecyclerView.getLayoutParams();
            params.height = popHeight;
            popRecyclerView.setLayoutParams(params);
        } else {
            ViewGroup.LayoutParams params = popRecyclerView.getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            popRecyclerView.setLayoutParams(params);
        }
    }

    private void openSchoolSelect() {
        SkipPaperSchoolSelect skip = new SkipPaperSchoolSelect();
        // The current school id goes out as subjectId and the subject's id as type.
        // paperSchoolSelectEvent only accepts selections whose level equals subject.id.
        skip.subjectId = subject.userCondition.school_id;
        skip.type = subject.id;
        skip.conditions = selectedTerm.child;
        PaperSchoolSelectActivity.start(getContext(), skip);
    }

    private void openMaterialSelect() {
        // The textbook screen gets a one-entry list describing this subject's current book and
        // version, starting at index 0, with a stage derived from the user's grade.
        ArrayList<RspLearnSubjectEntity> list = new ArrayList<>(1);
        RspLearnSubjectEntity entity = new RspLearnSubjectEntity();
        entity.subject_id = subject.id;
        entity.subject_name = subject.name;
        entity.period = EducationDataUtil.getStageByGrade(App.getUserInfo().grade);
        entity.book_id = subject.userCondition.book_id;
        entity.book_name = subject.userCondition.book_name;
        entity.version_id = subject.userCondition.version_id;
        entity.version_name = subject.userCondition.version_name;
        list.add(entity);
        MaterialSelectActivity.start(getContext(), list, 0, new SkipMaterialSelect(1));
    }

    private void ensurePopup() {
        if (popupWindow == null) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.notebook_type_popwindow, null);
            // Full width, with a height equal to the list area plus the bottom margin plus the
            // school row. The height is computed once, when the popup is first created.
            popupWindow = new PopupWindow(view, -1, refreshLayout.getHeight() + getResources().getDimensionPixelSize(R.dimen.main_margin_bottom) + binding.schoolView.getHeight(), true);
            // A half-transparent black background dims the content behind the list, and
            // setOutsideTouchable lets taps outside close the popup.
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
            popupWindow.setOutsideTouchable(true);
            // Tapping the filler area below the list closes the popup; onPopDismiss then closes
            // the tab.
            popupWindow.getContentView().findViewById(R.id.view_fill).setOnClickListener(v -> {
                popupWindow.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            popupWindow.setOnDismissListener(this::onPopDismiss);
            initPopRecycler();
        }
    }

    private void onPopDismiss() {
        // Keeps the tab bar's open state in step with the popup, however the popup was closed.
        binding.dropTabLayout.closeTab();
    }

    private void initPopRecycler() {
        popRecyclerView = popupWindow.getContentView().findViewById(R.id.pop_recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        popRecyclerView.setLayoutManager(manager);
        popAdapter = new ConditionPopWindowAdapter();
        popRecyclerView.setAdapter(popAdapter);
        popAdapter.setOnItemClickListener(this::onPopItemClick);
    }

    /**
     * Picking the item that is already selected only closes the popup. Any other pick updates the
     * tab text, the selection fields and the condition, then saves the condition and reloads the
     * list.
     */
    private void onPopItemClick(BaseQuickAdapter adapter, View view, int position) {
        ConditionEntity checkedItem = ((ConditionPopWindowAdapter) adapter).getItem(position);
        if (popType == TAB_GRADE) {
            if (checkedItem.id != selectedGrade.id) {
                binding.dropTabLayout.setSelectedTabText(checkedItem.name);
                selectedGrade = checkedItem;
                subject.userCondition.type = selectedGrade.id;

                // A new grade resets the term-level choice to its first child. This assumes every
                // grade has at least one child.
                selectedTerm = selectedGrade.child.get(0);
                binding.dropTabLayout.setTabText(1, selectedTerm.name);

                subject.userCondition.child_type = selectedTerm.id;
                if (selectedTerm.id == 2) {
                    binding.dropTabLayout.setTabText(2, subject.userCondition.school_name);
                    updateSchoolRow(subject.userCondition.school_name, true);
                } else if (selectedTerm.id == 1) {
                    updateVersionText(subject.userCondition.version_name, subject.userCondition.book_name);
                    updateSchoolRow(null, false);
                } else {
                    selectFirstChild();
                    updateSchoolRow(null, false);
                }
                viewModel.saveUserCondition(subject.userCondition);
                reloadPapers();
            }
        } else if (popType == TAB_SCHOOL) {
            if (checkedItem.id != selectedTerm.id) {
                binding.dropTabLayout.setSelectedTabText(checkedItem.name);
                selectedTerm = checkedItem;
                // For grade ids 12 and 13, the chosen term-level id is also stored as the year.
                if (selectedGrade.id == 12 || selectedGrade.id == 13) {
                    subject.userCondition.year = String.valueOf(checkedItem.id);
                }

                subject.userCondition.child_type = checkedItem.id;
                if (selectedTerm.id == 1) {
                    // With no saved book name, the third tab shows the placeholder instead of an
                    // empty "version-book" label.
                    if (subject.userCondition != null && !TextUtils.isEmpty(subject.userCondition.book_name)) {
                        updateVersionText(subject.userCondition.version_name, subject.userCondition.book_name);
                    } else {
                        binding.dropTabLayout.setTabText(2, "请选择");
                    }
                    updateSchoolRow(null, false);
                } else if (selectedTerm.id == 2) {
                    // Falls back to the all-schools label when no school name has been saved.
                    String schoolName = "全部学校";
                    if (subject.userCondition != null && !TextUtils.isEmpty(subject.userCondition.school_name)) {
                        schoolName = subject.userCondition.school_name;
                    }
                    binding.dropTabLayout.setTabText(2, schoolName);
                    updateSchoolRow(schoolName, true);
                } else {
                    selectFirstChild();
                    updateSchoolRow(null, false);
                }

                viewModel.saveUserCondition(subject.userCondition);
                reloadPapers();
            }
        } else if (popType == TAB_CHILD) {
            if (selectedChild != null & checkedItem.id != selectedChild.id) {
                // A province pick changes only the province fields; grade and term-level stay as
                // they were.
                subject.userCondition.province_code = String.valueOf(checkedItem.id);
                subject.userCondition.province_name = checkedItem.name;
                binding.dropTabLayout.setSelectedTabText(checkedItem.name);
                selectedChild = checkedItem;
                viewModel.saveUserCondition(subject.userCondition);
                reloadPapers();
            }
        }
        // Runs for every pick, changed or not.
        popupWindow.dismiss();
    }

    /**
     * Selects the term's first child as the province, or shows the placeholder when it has none.
     */
    private void selectFirstChild() {
        // In the placeholder case, the province fields in the condition keep their previous
        // values.
        if (selectedTerm.child != null && selectedTerm.child.size() > 0) {
            selectedChild = selectedTerm.child.get(0);
            subject.userCondition.province_code = String.valueOf(selectedChild.id);
            subject.userCondition.province_name = selectedChild.name;
            binding.dropTabLayout.setTabText(2, selectedChild.name);
        } else {
            binding.dropTabLayout.setTabText(2, "请选择");
        }
    }

    /**
     * When shown, the school row gets the given name and the current term's text. When hidden it
     * is set to GONE, and its texts are left as they were.
     */
    private void updateSchoolRow(String schoolName, boolean visible) {
        if (visible) {
            if (binding.schoolView.getVisibility() != View.VISIBLE) {
                binding.schoolView.setVisibility(View.VISIBLE);
            }
            binding.schoolText.setText(schoolName);
            binding.termText.setText(TermEnum.getTermStr(subject.userCondition.term));
        } else {
            if (binding.schoolView.getVisibility() != View.GONE) {
                binding.schoolView.setVisibility(View.GONE);
            }
        }
    }

    @Subscribe
    public void refreshItem(PracticeFunction entity) {
        // Updates the row of a paper whose practice has finished. For example, a paper with
        // practice_id 0 and study_count 4 becomes finished with count 5 and the event's practice
        // id. A paper that already had a practice id keeps its count. Events for papers not in the
        // list change nothing.
        if (adapter == null || adapter.getData().size() <= 0) return;
        List<RspTestPaper> papers = ((TestPaperAdapter) adapter).getData();
        int position = -1;
        for (int i = 0; i < papers.size(); i++) {
            RspTestPaper paper = papers.get(i);
            if (paper.id == entity.id) {
                if (paper.practice_id == 0) {
                    paper.study_count += 1;
                }
                paper.if_study = RspTestPaper.IF_STUDY_FINISH;
                paper.practice_id = entity.practice_id;
                position = i;
                break;
            }
        }
        if (position != -1) {
            adapter.notifyItemChanged(position);
        }
    }

    @Subscribe
    public void practiceMaterialEvent(PaperQuery entity) {
        // Events for other subjects are ignored, because every paper fragment is registered for
        // the same event type.
        if (entity.subjectId == subject.id) {
            // The event's fields are copied into the book and version fields, and the third tab
            // shows label-provinceCode in the same "version-book" form used elsewhere.
            subject.userCondition.book_name = entity.provinceCode;
            subject.userCondition.book_id = entity.gradeId;
            subject.userCondition.version_id = entity.year;
            subject.userCondition.version_name = entity.label;
            binding.dropTabLayout.setTabText(2, entity.label + "-" + entity.provinceCode);
            viewModel.saveUserCondition(subject.userCondition);
            reloadPapers();
        }
    }

    @Subscribe
    public void paperSchoolSelectEvent(ConditionSelection entity) {
        if (entity.level == subject.id) {
            // Choosing the school that is already saved neither saves nor reloads.
            if (subject.userCondition.school_id != entity.condition.id) {
                subject.userCondition.school_id = entity.condition.id;
                subject.userCondition.school_name = entity.condition.name;
                binding.dropTabLayout.setTabText(2, entity.condition.name);
                updateSchoolRow(entity.condition.name, true);
                viewModel.saveUserCondition(subject.userCondition);
                reloadPapers();
            }
        }
    }

    private void updateVersionText(String versionName, String bookName) {
        binding.dropTabLayout.setTabText(2, versionName + "-" + bookName);
    }

    @Override
    public void onDestroyView() {
        // Paired with the registration in onCreateView. Unregistering before super keeps events
        // from reaching a fragment whose binding is being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    private void showTermDialog() {
        CommonBottomDialogEntity dialog = new CommonBottomDialogEntity();
        dialog.title = "学期选择";
        // checkId marks the term saved in the condition as selected. The dialog lists three
        // choices: all, last and next.
        dialog.checkId = subject.userCondition.term;
        ArrayList<CommonBottomDialogEntity.BottomEntity> list = new ArrayList<>(2);
        list.add(new CommonBottomDialogEntity.BottomEntity(TermEnum.TERM_ALL.code, TermEnum.TERM_ALL.name));
        list.add(new CommonBottomDialogEntity.BottomEntity(TermEnum.TERM_LAST.code, TermEnum.TERM_LAST.name));
        list.add(new CommonBottomDialogEntity.BottomEntity(TermEnum.TERM_NEXT.code, TermEnum.TERM_NEXT.name));
        dialog.list = list;
        ListSingleLineBottomDialog popWindow = ListSingleLineBottomDialog.newInstance(dialog);
        popWindow.setItemClickListener((entity, dialogFragment) -> onTermSelected(entity, dialogFragment));
        popWindow.showDialog(getChildFragmentManager());
    }

    private void onTermSelected(CommonBottomDialogEntity.BottomEntity entity, DialogFragment dialogFragment) {
        // The dialog is closed first, then the new term is shown, saved and used to reload the
        // list.
        dialogFragment.dismiss();
        subject.userCondition.term = entity.id;
        binding.termText.setText(TermEnum.getTermStr(entity.id));
        viewModel.saveUserCondition(subject.userCondition);
        reloadPapers();
    }
}
