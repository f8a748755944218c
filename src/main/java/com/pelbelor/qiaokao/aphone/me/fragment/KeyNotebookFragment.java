/*
 * Shows the key notebooks of one grade in a three-column grid, with an "add" placeholder item
 * (type 1) kept at the end of any non-empty list, and lets the user create, rename and delete
 * notebooks or, in pick mode, choose one. Notebook data comes from the fragment-scoped
 * KeyNotebookViewModel, whose LiveData observers feed the adapter. Activity-scoped view models
 * carry the grade, the name typed in NicknameDialog, the edit-mode flag and the picked notebook.
 * The shared name callback and the batch-result callback do different work depending on
 * inputAction and pendingAction, so these must be set when a dialog or action starts, before its
 * result arrives.
 */
package com.pelbelor.qiaokao.aphone.me.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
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
import com.pelbelor.qiaokao.aphone.assistant.dialog.CommonCenterDialog;
import com.pelbelor.qiaokao.aphone.assistant.entity.ComDialog;
import com.pelbelor.qiaokao.aphone.common.base.BaseRefreshFragment;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.common.util.ToastUtil;
import com.pelbelor.qiaokao.aphone.me.activity.KeyNotebookActivity;
import com.pelbelor.qiaokao.aphone.me.adapter.KeyNotebookAdapter;
import com.pelbelor.qiaokao.aphone.me.dialog.NicknameDialog;
import com.pelbelor.qiaokao.aphone.me.entity.BundleNotebookList;
import com.pelbelor.qiaokao.aphone.me.entity.GradeInfo;
import com.pelbelor.qiaokao.aphone.me.entity.KeyNotebookEntity;
import com.pelbelor.qiaokao.aphone.me.entity.req.ReqNotebook;
import com.pelbelor.qiaokao.aphone.me.viewmodel.FlagViewModel;
import com.pelbelor.qiaokao.aphone.me.viewmodel.GradeViewModel;
import com.pelbelor.qiaokao.aphone.me.viewmodel.KeyNotebookDetailViewModel;
import com.pelbelor.qiaokao.aphone.me.viewmodel.KeyNotebookViewModel;
import com.pelbelor.qiaokao.aphone.me.viewmodel.MessageViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class KeyNotebookFragment extends BaseRefreshFragment {

    /**
     * Dialog purposes stored in inputAction; they share the values 1 and 2 with the status-bar
     * actions below but are never compared with them.
     */
    private static final int RENAME_ACTION = 1;
    private static final int CREATE_ACTION = 2;

    private static final int SELECT_ALL_ACTION = 1;
    private static final int DELETE_ACTION = 2;

    // 选择模式:单选一个手册
    public static final int MODE_PICK = 1;
    /**
     * Every mode other than MODE_PICK, including 0, gets multi-select checkboxes and opens a
     * notebook when its item is clicked.
     */
    public static final int MODE_MANAGE = 2;

    private KeyNotebookViewModel notebookViewModel;
    private KeyNotebookDetailViewModel selectionViewModel;

    /**
     * Starts from the logged-in user's grade and is replaced on each grade change; it is sent with
     * the list, create and rename requests.
     */
    private int grade;
    // 状态栏操作(1、全选2、删除)
    private int pendingAction;
    // 对话框操作(1、重命名2、创建)
    private int inputAction;

    Unbinder unbinder;
    public int displayMode;
    private GradeViewModel gradeViewModel;
    private MessageViewModel nameViewModel;
    private FlagViewModel editModeViewModel;


    @BindView(R.id.tv_select_all)
    TextView tvSelectAll;
    @BindView(R.id.view_divider)
    View viewDivider;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.view_fun)
    LinearLayout viewFun;

    /**
     * The mode is stored under "KEY_FIRST" and read back in setupViews.
     */
    public static KeyNotebookFragment newInstance(int mode) {
        KeyNotebookFragment fragment = new KeyNotebookFragment();
        Bundle args = new Bundle();
        args.putInt("KEY_FIRST", mode);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.me_key_notebook_fragment, container, false);

        // The Unbinder is kept so onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Clears the inherited hasMore flag before the first load.
        hasMore = false;
        grade = App.getUserInfo().grade;
        setupViews();
        startRefreshDelayed();
    }

    private void setupViews() {
        initViews();
        setupRecyclerView();
        initViewModels();

        // The parent is passed only to build layout params; the view is not attached here.
        emptyView = getLayoutInflater().inflate(R.layout.me_key_notebook_empty_layout, (ViewGroup) recyclerView.getParent(), false);
        // The empty view's add button opens the same create dialog as the placeholder item.
        emptyView.findViewById(R.id.btn_add).setOnClickListener(v -> onAddButtonClick(v));

        // The mode is read after setupRecyclerView, because the adapter must exist before
        // setEditMode is called on it. Without arguments, displayMode stays 0 and matches neither
        // mode.
        if (getArguments() != null) {
            displayMode = getArguments().getInt("KEY_FIRST");
        }

        if (displayMode == MODE_PICK) {
            ((KeyNotebookAdapter) adapter).setEditMode(true);
        }
    }

    @SensorsDataInstrumented
    private void onAddButtonClick(View v) {
        onAddNotebook();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onAddNotebook() {
        showNewNameDialog();
    }

    private void initViewModels() {
        // Activity-scoped, so values set elsewhere in the activity reach this fragment; only
        // notebookViewModel is scoped to the fragment itself.
        gradeViewModel = ViewModelProviders.of(getActivity()).get(GradeViewModel.class);
        nameViewModel = ViewModelProviders.of(getActivity()).get(MessageViewModel.class);
        editModeViewModel = ViewModelProviders.of(getActivity()).get(FlagViewModel.class);
        notebookViewModel = ViewModelProviders.of(this).get(KeyNotebookViewModel.class);
        selectionViewModel = ViewModelProviders.of(getActivity()).get(KeyNotebookDetailViewModel.class);

        // Observers are tied to the view lifecycle, so they stop when the view is destroyed and
        // are not duplicated when it is recreated.
        gradeViewModel.grade.observe(getViewLifecycleOwner(), this::onGradeChanged);
        nameViewModel.message.observe(getViewLifecycleOwner(), this::onNameConfirmed);
        editModeViewModel.flag.observe(getViewLifecycleOwner(), this::onEditModeChanged);

        notebookViewModel.getResultLiveData().observe(getViewLifecycleOwner(), this::onSaveResult);
        // 加载重点手册列表
        notebookViewModel.keyNotebookList.observe(getViewLifecycleOwner(), this::onListLoaded);
        // 新创建手册
        notebookViewModel.keyNotebook.observe(getViewLifecycleOwner(), this::onNotebookCreated);
        // 批量操作结果
        notebookViewModel.saveResult.observe(getViewLifecycleOwner(), this::onActionResult);
    }

    // 年级选择改变,重新加载数据
    private void onGradeChanged(GradeInfo gradeInfo) {
        // A new grade replaces the list with a fresh request for that grade.
        grade = gradeInfo.id;
        startRefreshDelayed();
    }

    // 确认名称
    private void onNameConfirmed(String name) {
        // With inputAction still 0, before any dialog was shown, a name is ignored.
        if (inputAction == RENAME_ACTION) {
            renameNotebook(name);
        } else if (inputAction == CREATE_ACTION) {
            createNotebook(name);
        }
    }

    // 编辑/查看模式
    private void onEditModeChanged(Boolean editMode) {
        ((KeyNotebookAdapter) adapter).setEditMode(editMode);

        // The bottom bar holding the select-all and delete actions shows only in edit mode.
        if (editMode) {
            viewFun.setVisibility(View.VISIBLE);
        } else {
            viewFun.setVisibility(View.GONE);
        }
    }

    private void onSaveResult(Resource resource) {
        // Errors from the view model's generic result stream are passed to the base class for
        // display.
        showError(resource);
    }

    // 重点手册列表
    private void onListLoaded(List dataList) {
        // 末尾追加添加按钮项
        if (dataList != null && dataList.size() > 0) {
            // A null or empty list gets no placeholder and reaches onDataLoaded as is.
            dataList.add(createPlaceholderEntity());
        }

        ((KeyNotebookAdapter) adapter).getCheckedItems().clear();

        // Checked positions were cleared first because they index the old list.
        onDataLoaded(dataList);

        if (selectionViewModel != null) {
            // Clears the notebook picked in pick mode, since the list it came from was replaced.
            selectionViewModel.keyNotebook.setValue((KeyNotebookEntity) null);
        }
    }

    // 新创建手册
    private void onNotebookCreated(KeyNotebookEntity notebookEntity) {
        // Reached after createNotebook, when the new notebook comes back from the view model.
        dismissLoading();
        addToList(notebookEntity);
    }

    // 批量操作结果
    private void onActionResult(Resource resource) {
        // pendingAction tells whether this result answers a delete or the rename started from the
        // select-all button.
        if (resource.status == Resource.Status.SUCCESS) {
            if (pendingAction == DELETE_ACTION) {
                ((KeyNotebookAdapter) adapter).deleteChecked();
            } else if (pendingAction == SELECT_ALL_ACTION) {
                // The new name is read back from nameViewModel, the value the name dialog last
                // set.
                Map<Integer, KeyNotebookEntity> checkedItems = ((KeyNotebookAdapter) adapter).getCheckedItems();
                Set<Map.Entry<Integer, KeyNotebookEntity>> entries = checkedItems.entrySet();

                // 复用选中项目改变标题
                String message = nameViewModel.message.getValue();

                // Only the first checked item is renamed and unchecked, matching renameNotebook,
                // which sends only the first checked id.
                for (Map.Entry<Integer, KeyNotebookEntity> entry : entries) {
                    KeyNotebookEntity item = ((KeyNotebookAdapter) adapter).getItem(entry.getKey());
                    item.name = message;
                    // 改变选中状态
                    item.checked = false;
                    adapter.notifyItemChanged(entry.getKey());
                    // 更新一项
                    break;
                }
                // Clearing the checks lets the next select-all or delete start from an empty
                // selection.
                checkedItems.clear();
            }
        } else {
            // On failure the list and checks are left unchanged.
            ToastUtil.showCenteredToast(resource.message);
        }
        // The loading dialog is closed on both success and failure.
        dismissLoading();
    }

    private void createNotebook(String message) {
        // The result arrives through the keyNotebook observer and is appended by
        // onNotebookCreated.
        ReqNotebook req = new ReqNotebook(grade);
        req.name = message;
        showLoading("提交中...");
        notebookViewModel.loadKeyNotebook(req);
    }

    private void renameNotebook(String message) {
        Set<Map.Entry<Integer, KeyNotebookEntity>> entries = ((KeyNotebookAdapter) adapter).getCheckedItems().entrySet();
        ReqNotebook req = new ReqNotebook(grade);
        req.name = message;
        // Type 0 marks a rename; deleteSelected sends type 1 on the same save call.
        req.type = 0;

        for (Map.Entry<Integer, KeyNotebookEntity> entry : entries) {
            // 取第一条
            req.ids = String.valueOf(entry.getValue().id);
            break;
        }

        showLoading("提交中...");
        // The outcome returns through saveResult to onActionResult, which applies the name
        // locally.
        notebookViewModel.saveKeyNotebook(req);
    }


    private void setupRecyclerView() {
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter must exist before initLoadMore and the listeners, which are set on it.
        adapter = new KeyNotebookAdapter(new ArrayList());
        initLoadMore();
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
        adapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));
        recyclerView.setAdapter(adapter);
    }

    private void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {

        KeyNotebookEntity entity = ((KeyNotebookAdapter) adapter).getItem(position);

        // The placeholder opens the create dialog in every mode; other items are ignored in pick
        // mode.
        if (entity.type == 1) {
            onAddNotebook();
        } else {
            if (displayMode == MODE_PICK) {
                return;
            }

            // note_type 1 and the notebook id as catalog_id tell KeyNotebookActivity which
            // notebook to open.
            BundleNotebookList params = new BundleNotebookList();
            params.grade = grade;
            params.name = entity.name;
            params.catalog_id = entity.id;
            params.note_type = 1;

            KeyNotebookActivity.start(getContext(), params);
        }
    }

    private void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // Only clicks on an item's checkbox change the selection.
        if (view.getId() == R.id.key_notebook_checkbox) {
            if (displayMode == MODE_PICK) {
                // 单选
                ((KeyNotebookAdapter) adapter).selectSingle(position);
                // 存储选中项目
                selectionViewModel.setKeyNotebook(((KeyNotebookAdapter) adapter).getItem(position));
            } else {
                // 单击多选
                ((KeyNotebookAdapter) adapter).toggleItem(position);

                // Select-all and its divider show only while exactly one item is checked, since
                // that action renames one notebook; checking a second hides them and unchecking
                // back to one shows them again.
                if (((KeyNotebookAdapter) adapter).getCheckedItems().size() == 1) {
                    tvSelectAll.setVisibility(View.VISIBLE);
                    viewDivider.setVisibility(View.VISIBLE);
                } else {
                    if (tvSelectAll.getVisibility() != View.GONE) {
                        tvSelectAll.setVisibility(View.GONE);
                    }

                    if (viewDivider.getVisibility() != View.GONE) {
                        viewDivider.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    protected void requestData() {
        // Called by the base class on refresh; the result comes back through keyNotebookList to
        // onListLoaded.
        notebookViewModel.loadKeyNotebooks(new ReqNotebook(grade));
    }

    private void addToList(KeyNotebookEntity entity) {
        // For example [A, +] becomes [A, B, +], while an empty list becomes [B, +].
        List dataList = adapter.getData();

        if (dataList.size() == 0) {
            dataList.add(entity);
            dataList.add(createPlaceholderEntity());
        } else {
            // 保持[加号]位置不变
            KeyNotebookEntity tail = (KeyNotebookEntity) dataList.remove(dataList.size() - 1);
            dataList.add(entity);
            dataList.add(tail);
        }

        // The whole modified list is handed back to the base class to redisplay.
        onRefreshData(dataList);
    }


    // 列表末尾的添加按钮项
    private KeyNotebookEntity createPlaceholderEntity() {
        KeyNotebookEntity placeholder = new KeyNotebookEntity();
        // Type 1 is what onItemClick checks to tell the add item from a real notebook.
        placeholder.type = 1;
        return placeholder;
    }

    private void showRenameDialog() {

        Map<Integer, KeyNotebookEntity> checkedItems = ((KeyNotebookAdapter) adapter).getCheckedItems();
        // Nothing checked means nothing to rename, so no dialog opens.
        if (checkedItems.size() == 0) {
            return;
        }

        Set<Map.Entry<Integer, KeyNotebookEntity>> entries = checkedItems.entrySet();

        ComDialog comDialog = new ComDialog();

        for (Map.Entry<Integer, KeyNotebookEntity> entry : entries) {
            // 取第一条
            comDialog.content = entry.getValue().name;
            break;
        }

        comDialog.title = "重命名";
        NicknameDialog dialog = NicknameDialog.createWithDialog(comDialog);
        dialog.setCancelable(false);
        dialog.showDialog(getChildFragmentManager());

        // Set after the dialog is shown; the name arrives later through nameViewModel and
        // onNameConfirmed.
        inputAction = RENAME_ACTION;
    }

    private void showNewNameDialog() {
        NicknameDialog dialog = NicknameDialog.newInstance();
        dialog.setCancelable(false);
        dialog.showDialog(getChildFragmentManager());

        inputAction = CREATE_ACTION;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views bound in onCreateView once the view is destroyed.
        unbinder.unbind();
    }

    @OnClick({R.id.tv_select_all, R.id.tv_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_select_all:
                // Recorded so onActionResult knows to apply the new name locally when the save
                // succeeds.
                pendingAction = SELECT_ALL_ACTION;
                showRenameDialog();
                break;
            case R.id.tv_delete:
                // Recorded so onActionResult removes the checked items when the delete succeeds.
                pendingAction = DELETE_ACTION;
                confirmDelete();
                break;
            default:
        }
    }

    private void confirmDelete() {
        // No confirmation is shown when nothing is checked.
        if (((KeyNotebookAdapter) adapter).getCheckedItems().size() == 0) {
            return;
        }

        ComDialog data = new ComDialog();
        data.title = "提示";
        data.content = "确定删除该重点手册吗？删除后将无法恢复！";
        data.left = "取消";
        data.right = "确定";

        CommonCenterDialog dialog = CommonCenterDialog.newInstance(data);
        dialog.setItemClickListener(this::onDeleteDialogClick);
        dialog.showDialog(getChildFragmentManager());
    }

    private void onDeleteDialogClick(View view, DialogFragment dialogFragment) {
        // Cancel only closes the dialog; confirm closes it and starts the delete.
        if (view.getId() == R.id.tv_left) {
            dialogFragment.dismiss();
        } else if (view.getId() == R.id.tv_right) {
            dialogFragment.dismiss();
            // 删除
            deleteSelected();
        }
    }

    private void deleteSelected() {
        Map<Integer, KeyNotebookEntity> checkedItems = ((KeyNotebookAdapter) adapter).getCheckedItems();
        if (checkedItems.size() == 0) {
            return;
        }

        // Unlike rename, the delete request is built without a grade.
        ReqNotebook deleteReq = new ReqNotebook();
        deleteReq.type = 1;

        String ids = "";

        Set<Map.Entry<Integer, KeyNotebookEntity>> entries = checkedItems.entrySet();
        for (Map.Entry<Integer, KeyNotebookEntity> entry : entries) {
            // Builds a comma-joined id list; ids 5 and 9 give "5,9,".
            ids += (entry.getValue().id + ",");
        }

        // Drops the trailing comma, so "5,9," becomes "5,9"; the empty check above guarantees at
        // least one comma to remove.
        deleteReq.ids = ids.substring(0, ids.length() - 1);

        showLoading("删除中...");
        notebookViewModel.saveKeyNotebook(deleteReq);
    }


}
