/*
 * Lists one subject's review papers page by page and lets the user open, sort, multi-select and
 * delete them. The subject arrives as a parcelable under "KEY_FIRST" and survives recreation.
 * loadData builds a paged request from it, the view model answers through LiveData, and showPapers
 * hands each page to the inherited list handling. Edit mode is tracked both by editMode and by the
 * title-bar button text. In edit mode, item taps toggle checks, the selection bar shows and
 * pull-to-refresh is off. Deletion runs through a confirm dialog, removePapers and back through
 * handleResult.
 */
package com.pelbelor.qiaokao.aphone.me.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.dialog.CommonCenterDialog;
import com.pelbelor.qiaokao.aphone.assistant.entity.ComDialog;
import com.pelbelor.qiaokao.aphone.common.activity.ComPracticeActivity;
import com.pelbelor.qiaokao.aphone.common.base.QKBaseActivity;
import com.pelbelor.qiaokao.aphone.common.config.AppConfig;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.common.ui.webview.WebEntity;
import com.pelbelor.qiaokao.aphone.common.util.SensorsTrackHelper;
import com.pelbelor.qiaokao.aphone.common.util.ToastUtil;
import com.pelbelor.qiaokao.aphone.common.util.WebRouter;
import com.pelbelor.qiaokao.aphone.databinding.ReviewPaperListBinding;
import com.pelbelor.qiaokao.aphone.me.adapter.ReviewPaperListAdapter;
import com.pelbelor.qiaokao.aphone.me.entity.req.ReqPaperList;
import com.pelbelor.qiaokao.aphone.me.entity.rsp.ReviewPaperItem;
import com.pelbelor.qiaokao.aphone.me.entity.rsp.RspWrongBookEntity;
import com.pelbelor.qiaokao.aphone.me.viewmodel.ReviewPaperViewModel;

import java.util.ArrayList;
import java.util.List;

import zhl.common.base.BaseActivity;
import zhl.common.utils.DensityUtil;

public class ReviewPaperListActivity extends QKBaseActivity {
    private static final int STATE_NONE = 0; //无底部布局情况
    private static final int STATE_EDITING = 1;//编辑状态
    private static final int STATE_SELECTED = 2;//选中部分状态

    private static final int STATE_ALL = 1;//全选状态

    /**
     * The subject whose papers are listed: subject_id goes into every request and report URL, and
     * subject_name into the title and tracking calls.
     */
    private RspWrongBookEntity.ReviewPaper paper;

    private ReviewPaperViewModel viewModel;
    private ReviewPaperListBinding binding;
    private ReviewPaperListAdapter paperAdapter;


    //排序
    private int sortOrder = 1;
    //默认未进入编辑状态
    private int editMode = STATE_NONE;


    public static void start(Context context, RspWrongBookEntity.ReviewPaper paper) {
        Intent intent = new Intent(context, ReviewPaperListActivity.class);
        // Contexts that are not a BaseActivity get FLAG_ACTIVITY_NEW_TASK, since Android requires
        // it when an activity is started from outside an activity. The paper is stored under
        // "KEY_FIRST", the same key that restoreState and onSaveInstanceState use.
        if (!(context instanceof BaseActivity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("KEY_FIRST", paper);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the value is already in place when that call runs.
        // restoreState must come before initViews, which reads paper.subject_name for the title.
        showTitleLine = false;
        super.onCreate(savedInstanceState);
        restoreState(savedInstanceState);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads every time the page returns to the front, so papers done on the answer or report
        // page show their new state. Skipped while editing so check states are kept.
        if (editMode != STATE_EDITING) {
            refreshWithIndicator();
        }
    }

    private void initViews() {
        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.me_review_paper_list_activity, null, false);
        setContentView(binding.getRoot());
        setTitleText(paper.subject_name + "复习试卷");

        observeViewModel();
        initList();
        initLoadingLayout();
    }

    /**
     * Prefers the saved state and falls back to the launch intent's extras. An empty ReviewPaper
     * is built only when neither bundle exists, so a recreated page keeps the subject it was
     * opened with.
     */
    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            savedInstanceState = getIntent().getExtras();
        }
        if (savedInstanceState != null) {
            paper = savedInstanceState.getParcelable("KEY_FIRST");
        } else {
            paper = new RspWrongBookEntity.ReviewPaper();
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // Saved under the same key that start writes, so restoreState reads both bundles the same
        // way.
        outState.putParcelable("KEY_FIRST", paper);
        super.onSaveInstanceState(outState);
    }

    /**
     * Runs after a non-empty refresh. It resets the label to 编辑 because onRemoveSucceeded can hide
     * the button while it still reads 取消.
     */
    private void showEditButton() {
        if (rightTextView.getVisibility() != View.VISIBLE) {
            rightTextView.setVisibility(View.VISIBLE);
        }
        rightTextView.setText("编辑");
        rightTextView.setOnClickListener(this::onEditToggleClicked);
    }

    /**
     * The mode is read from the button's label, not from editMode, so any code that leaves edit
     * mode must also reset the label, as onRemoveSucceeded and showEditButton do.
     */
    private void onEditToggleClicked(View view) {
        if (rightTextView.getText().equals("编辑")) {
            enterEditMode();
            rightTextView.setText("取消");
        } else {
            //退出编辑模式
            exitEditMode();
            rightTextView.setText("编辑");
        }
    }

    /**
     * Shows the checked count in titleText and picks the select-all icon by comparing that count
     * with the list size. An empty list gives 0 == 0 and so shows the all-checked icon.
     */
    private void updateSelectionState() {
        binding.titleText.setText("已选（" + paperAdapter.getCheckedCount() + "）");
        if (paperAdapter.getCheckedCount() == paperAdapter.getData().size()) {
            //全部选中
            showAllChecked();
        } else {
            //选中部分
            showAllUnchecked();
        }
    }

    private void showAllChecked() {
        binding.backButton.setImageResource(R.drawable.ic_box_paer_checked);
    }

    private void showAllUnchecked() {
        binding.backButton.setImageResource(R.drawable.ic_box_paer_nomal);
    }

    /**
     * Switches the adapter to checkable rows, shows emptyLayout, gives contentLayout a 60dp bottom
     * margin and turns off pull-to-refresh. A reload would drop the check marks, which is also why
     * onResume skips reloading in this mode.
     */
    private void enterEditMode() {
        paperAdapter.setEditMode(true);
        paperAdapter.notifyDataSetChanged();
        binding.emptyLayout.setVisibility(View.VISIBLE);

        RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams) binding.contentLayout.getLayoutParams();
        llp.bottomMargin = DensityUtil.dpToPx(getApplicationContext(), 60);
        binding.contentLayout.setLayoutParams(llp);
        swipeRefreshLayout.setEnabled(false);

        editMode = STATE_EDITING;
        // updateSelectionState sets the count text but can pick the all-checked icon, for example
        // with 0 items (0 == 0), so the icon is forced back to unchecked right after.
        updateSelectionState();
        //初始显示全选未选中状态
        showAllUnchecked();
    }

    /**
     * Reverses each step of enterEditMode and clears every check, so the next edit session starts
     * with nothing selected. It leaves the button label as it is.
     */
    private void exitEditMode() {
        paperAdapter.setEditMode(false);
        paperAdapter.deselectAll();
        binding.emptyLayout.setVisibility(View.GONE);

        RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams) binding.contentLayout.getLayoutParams();
        llp.bottomMargin = DensityUtil.dpToPx(getApplicationContext(), 0);
        binding.contentLayout.setLayoutParams(llp);
        swipeRefreshLayout.setEnabled(true);

        editMode = STATE_NONE;
    }

    @Override
    protected void loadData() {
        ReqPaperList reqPaperList = new ReqPaperList();
        reqPaperList.subject_id = paper.subject_id;
        // The default sortOrder 1 sends order 0, and sortOrder 2 sends order 1. page_no and
        // page_size come from the inherited paging fields.
        if (sortOrder == 1) {
            reqPaperList.order = 0;
        } else {
            reqPaperList.order = 1;
        }

        reqPaperList.page_no = pageIndex;
        reqPaperList.page_size = pageSize;
        viewModel.loadReviewPapers(reqPaperList);
    }

    private void initList() {
        initListViews();

        paperAdapter = new ReviewPaperListAdapter();
        // The same instance goes into the inherited adapter field, which is the one given to
        // recyclerView and to the click listener below.
        adapter = paperAdapter;

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this::onItemClick);

        setupLoadMore();
        // Inflated against recyclerView's parent only for layout params and not attached. Its
        // tv_do button opens the error-note list for this subject.
        emptyView = getLayoutInflater().inflate(R.layout.review_paper_list_empty_layout, (ViewGroup) recyclerView.getParent(), false);
        emptyView.findViewById(R.id.tv_do).setOnClickListener(this::onEmptyActionClicked);
    }

    /**
     * In edit mode a tap flips the item's isChecked and refreshes the count. Otherwise if_study ==
     * 1 opens the practice report, and any other value opens the paper for answering.
     */
    private void onItemClick(@NonNull BaseQuickAdapter adapter, View view, int position) {
        ReviewPaperItem item = ((ReviewPaperListAdapter) adapter).getItem(position);
        if (editMode == STATE_EDITING) {
            item.isChecked = !item.isChecked;
            paperAdapter.onCheckChanged(item.isChecked, position);
            updateSelectionState();
        } else {
            if (item.if_study == 1) {
                // 查看报告页
                String url = AppConfig.getCachePath("views/pages/exerciseReport.html");
                int practice_id = item.practice_id;
                int subject_id = paper.subject_id;
                int paper_id = item.paper_id;
                // Uri.encode keeps the name from breaking the query string: a name "A&B" becomes
                // "A%26B", so it is not read as a new parameter.
                String name = Uri.encode(item.name);
                // For practice 12, subject 3 and paper 45 the query reads
                // "?practiceId=12&subjectId=3&source=7&resourceId=45&knowledgeName=...&time=0&bookId=0".
                // Only source, time and bookId are fixed.
                ComPracticeActivity.start(this, new WebEntity(url + "?practiceId=" + practice_id + "&subjectId=" + subject_id + "&source=7&resourceId=" + paper_id + "&knowledgeName=" + name + "&time=0&bookId=0", false));
                SensorsTrackHelper.trackLoadReviewPapersPracticeReport();
            } else {
                SensorsTrackHelper.trackClickReviewPaper(paper.subject_id, paper.subject_name, item.paper_id);
                WebRouter.openPaperAnswerQuestion(this, item.paper_id, Uri.encode(item.name), paper.subject_id);
            }
        }
    }

    private void onEmptyActionClicked(View view) {
        WebRouter.openNewErrorNoteList(this, paper.subject_id, paper.subject_name);
    }

    private void observeViewModel() {
        viewModel = ViewModelProviders.of(this).get(ReviewPaperViewModel.class);
        // Errors go to showResource, pages of papers go to onPaperListLoaded, and the outcome of a
        // delete goes to handleResult.
        viewModel.getResultLiveData().observe(this, this::showResource);
        viewModel.paperList.observe(this, this::onPaperListLoaded);
        viewModel.result.observe(this, this::handleResult);
    }

    private void showResource(Resource resource) {
        onLoadError(resource);
    }

    private void onPaperListLoaded(List<ReviewPaperItem> list) {
        showPapers(list);
    }

    /**
     * Both branches close the loading dialog that deleteChecked opened; only success touches the
     * list.
     */
    private void handleResult(Resource resource) {
        if (resource.status == Resource.Status.SUCCESS) {
            dismissLoadingDialog();
            onRemoveSucceeded();
        } else {
            dismissLoadingDialog();
            showErrorMessage(resource.message);
        }
    }

    private void showPapers(List<ReviewPaperItem> list) {
        hideLoadingLayout();
        // Title and bottom-bar visibility are decided only when loadType is STATE_REFRESH. Other loads go
        // straight to onListLoaded.
        if (loadType == STATE_REFRESH) {
            if (list.size() == 0) {
                updateEmptyState();
            } else {
                showEditButton();
                if (binding.bottomLayout.getVisibility() != View.VISIBLE) {
                    binding.bottomLayout.setVisibility(View.VISIBLE);
                }
            }
        }
        onListLoaded(list);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // After super.onClick, delete asks for confirmation only when at least one paper is
        // checked. The check-all icon selects everything unless all rows are already checked, in
        // which case it clears them all.
        if (view.getId() == R.id.tv_time_order) {
            toggleSortOrder();
        } else if (view.getId() == R.id.tv_delete) {
            if (paperAdapter.getCheckedCount() == 0) {
                ToastUtil.showCenteredToast("请选择要删除的内容");
            } else {
                showDeleteDialog();
            }
        } else if (view.getId() == R.id.img_check_all) {
            if (paperAdapter.getCheckedCount() != paperAdapter.getData().size()) {
                paperAdapter.selectAll();
            } else {
                paperAdapter.deselectAll();
            }
            updateSelectionState();
        }
    }

    private void showDeleteDialog() {
        ComDialog dialog = new ComDialog();
        dialog.title = "温馨提示";
        dialog.content = "确认要删除试卷吗？";
        dialog.left = "取消";
        dialog.right = "确定";
        CommonCenterDialog centerDialog = CommonCenterDialog.newInstance(dialog);
        // Only tv_right leads to deletion; tv_left just closes the dialog.
        centerDialog.setItemClickListener((view, fragment) -> onDeleteDialogAction(view, fragment));
        centerDialog.showDialog(getSupportFragmentManager());

    }

    private void onDeleteDialogAction(View view, DialogFragment fragment) {
        if (view.getId() == R.id.tv_left) {
            fragment.dismiss();
        } else if (view.getId() == R.id.tv_right) {
            fragment.dismiss();
            deleteChecked();
        }
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        // After the base retry handling, the list reloads through the same refresh call used by
        // onResume and by sorting.
        refreshWithIndicator();
    }

    /**
     * Collects the paper_id of each checked item in list order: checks on rows 0 and 2 with ids 7
     * and 9 give [7, 9]. The loading dialog stays up until handleResult.
     */
    private void deleteChecked() {
        showLoadingDialog();
        List<Integer> paperIds = new ArrayList<>();
        for (ReviewPaperItem item : paperAdapter.getData()) {
            if (item.isChecked) {
                paperIds.add(item.paper_id);
            }
        }
        viewModel.removePapers(paperIds);
    }

    /**
     * Drops the checked rows locally instead of reloading the list.
     */
    private void onRemoveSucceeded() {
        paperAdapter.removeChecked();
        updateSelectionState();

        // When nothing is left, an empty page goes through onListLoaded, edit mode is left, and
        // the edit button and bottom bar are hidden. Otherwise the label is reset to 编辑 and edit
        // mode is left.
        if (paperAdapter.getData().size() == 0) {
            //清空整个布局
            onListLoaded(new ArrayList<>());
            exitEditMode();
            updateEmptyState();
        } else {
            rightTextView.setText("编辑");
            exitEditMode();
        }
    }

    /**
     * The edit button becomes INVISIBLE and keeps its space in the title bar, while bottomLayout
     * becomes GONE and takes no space.
     */
    private void updateEmptyState() {
        if (rightTextView.getVisibility() == View.VISIBLE) {
            rightTextView.setVisibility(View.INVISIBLE);
        }
        if (binding.bottomLayout.getVisibility() == View.VISIBLE) {
            binding.bottomLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Flips sortOrder between 1 and 2 and swaps the icon on countText: ic_paper_time_up for 2,
     * ic_paper_time_down for 1. It then reloads, since loadData reads sortOrder.
     */
    private void toggleSortOrder() {
        if (sortOrder == 1) {
            Drawable drawable = getResources().getDrawable(R.drawable.ic_paper_time_up);
            // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set to
            // its minimum size first; with empty bounds nothing would show.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            binding.countText.setCompoundDrawables(null, null, drawable, null);
            sortOrder = 2;
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.ic_paper_time_down);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            binding.countText.setCompoundDrawables(null, null, drawable, null);
            sortOrder = 1;
        }
        refreshWithIndicator();
    }

}
