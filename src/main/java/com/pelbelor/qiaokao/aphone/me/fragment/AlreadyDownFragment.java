/*
 * Lists downloaded data entries, offers an edit mode for selecting and deleting them, and shows
 * storage capacity in a disk-size view. onActivityCreated reads the int argument, hooks up the
 * view model observers, builds the list and requests data; results come back through dataList into
 * the adapter. Deleting passes the selected entities to the view model and removes them from the
 * adapter. Each dataSaveId emission then lowers the cache size and posts a ResetEvent, which this
 * fragment receives itself to reload the list and refresh capacity. The host activity must
 * implement ListEmptyListener.
 */
package com.pelbelor.qiaokao.aphone.me.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.entity.DataEntity;
import com.pelbelor.qiaokao.aphone.assistant.event.ResetEvent;
import com.pelbelor.qiaokao.aphone.assistant.viewmodel.AssistantDataViewModel;
import com.pelbelor.qiaokao.aphone.common.base.BaseRefreshFragment;
import com.pelbelor.qiaokao.aphone.common.ui.DiskSizeView;
import com.pelbelor.qiaokao.aphone.common.util.FileUtils;
import com.pelbelor.qiaokao.aphone.common.util.MediaCacheUtil;
import com.pelbelor.qiaokao.aphone.common.util.ToastUtil;
import com.pelbelor.qiaokao.aphone.me.activity.VideoAlreadyDownActivity;
import com.pelbelor.qiaokao.aphone.me.adapter.DataAlreadyDownAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AlreadyDownFragment extends BaseRefreshFragment {

    Unbinder unbinder;
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.diskSizeView)
    DiskSizeView diskSizeView;
    @BindView(R.id.tv_select_all)
    TextView tvSelectAll;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.view_fun)
    LinearLayout viewFun;

    private View emptyView;
    private DataAlreadyDownAdapter adapter;

    /**
     * The int from the KEY_FIRST argument, passed unchanged to the view model on every load.
     */
    private int firstArg;


    private AssistantDataViewModel viewModel;
    /**
     * Host activity, set in onAttach and cleared in onDetach; told when deletions leave the list
     * empty.
     */
    private ListEmptyListener listener;

    /**
     * The fragment must be created here, because onActivityCreated reads the KEY_FIRST int from
     * the arguments without checking them for null.
     */
    public static AlreadyDownFragment newInstance(int first) {
        AlreadyDownFragment fragment = new AlreadyDownFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_FIRST", first);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with EventBus.getDefault().unregister(this) in onDestroy, so it spans the fragment's life rather
        // than its view's.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.me_already_down_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views, but the EventBus subscription lasts until onDestroy, so event
        // handlers that touch views must check them for null.
        unbinder.unbind();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        firstArg = bundle.getInt("KEY_FIRST");
        // The view model must exist before observeViewModel. The adapter, created in
        // setupRecyclerView, must exist before list updates reach updateList.
        viewModel = ViewModelProviders.of(this).get(AssistantDataViewModel.class);
        observeViewModel();
        setupRecyclerView();
        loadData();
        // Shows storage capacity at once; each ResetEvent refreshes it again.
        diskSizeView.updateSize(FileUtils.getStorageCapacity());
    }

    private void initEmptyView() {
        // Inflated against the list's parent without being attached, so the adapter can take it as
        // its empty view later.
        emptyView = getLayoutInflater().inflate(R.layout.layout_empty_qk, (ViewGroup) recycleView.getParent(), false);
        TextView textView = (TextView) emptyView.findViewById(R.id.empty_text);
        textView.setText("暂无已下载内容！");
    }

    private void setupRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        recycleView.setLayoutManager(manager);

        adapter = new DataAlreadyDownAdapter(R.layout.me_already_down_activity_item);
        // After each check change, the adapter reports the new number of checked items.
        adapter.setCheckChangeListener(selectCount -> {
            onSelectionChanged(selectCount);
        });
        recycleView.setAdapter(adapter);

        initEmptyView();

        adapter.setOnItemClickListener((adapter, view, position) -> {
            onItemClick(adapter, view, position);
        });
    }

    /**
     * 选择变化
     *
     * @param selectCount
     */
    private void onSelectionChanged(int selectCount) {
        updateSelectionState(selectCount);
    }

    /**
     * 点击事件
     *
     * @param adapter
     * @param view
     * @param position
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Looks up the entity at the tapped position and opens VideoAlreadyDownActivity for it.
        DataEntity entity = this.adapter.getItem(position);
        VideoAlreadyDownActivity.start(getActivity(), entity);
    }

    /**
     * 更新批量状态
     *
     * @param selectCount
     */
    private void updateSelectionState(int selectCount) {
        // The delete label gets the count in parentheses only when something is selected: 2
        // selected gives 删除(2), 0 gives plain 删除.
        StringBuilder sb = new StringBuilder();
        sb.append("删除");
        if (selectCount > 0) {
            sb.append("(").append(selectCount).append(")");
        }
        tvDelete.setText(sb.toString());
        // The toggle reads 取消全选 only when every item is checked. With 5 items, 5 selected shows
        // 取消全选, while 4 or 0 shows 全选. toggleSelectAll reads this text to decide what to do.
        if (selectCount == 0 || selectCount != adapter.getData().size()) {
            tvSelectAll.setText("全选");
        } else {
            tvSelectAll.setText("取消全选");
        }

        // When deletions empty the list, the fragment leaves edit mode, shows the empty view and
        // calls the host's onListEmpty.
        if (adapter.getData().size() == 0) {
            exitEditMode();
            adapter.setEmptyView(emptyView);
            if (listener != null) {
                listener.onListEmpty();
            }
        }
    }

    /**
     * Called by the host. Edit mode swaps the disk-size view for the select/delete bar and puts
     * the adapter into its checking state. Both methods need the adapter, so they work only after
     * onActivityCreated.
     */
    public void enterEditMode() {
        viewFun.setVisibility(View.VISIBLE);
        diskSizeView.setVisibility(View.GONE);
        adapter.setEditMode(true);
    }

    public void exitEditMode() {
        viewFun.setVisibility(View.GONE);
        diskSizeView.setVisibility(View.VISIBLE);
        adapter.setEditMode(false);
    }

    /**
     * True when the adapter holds at least one entry; needs the adapter created in
     * onActivityCreated.
     */
    public boolean hasData() {
        return adapter.getData().size() > 0;
    }

    private void onListChanged(List<DataEntity> list) {
        updateList(list);
    }

    private void observeViewModel() {
        // Both observers are tied to the view lifecycle, so they stop with the view even while the
        // fragment lives on.
        viewModel.dataList.observe(getViewLifecycleOwner(), list -> onListChanged(list));
        viewModel.dataSaveId.observe(getViewLifecycleOwner(), id -> onDeleteSuccess(id));
    }

    /**
     * Runs for each id emitted by dataSaveId. It lowers the recorded cache size for that id, posts
     * a ResetEvent that this fragment's own subscriber turns into a reload, and shows a toast.
     */
    private static void onDeleteSuccess(Long id) {
        MediaCacheUtil.reduceCacheSize(id);
        EventBus.getDefault().post(new ResetEvent());
        ToastUtil.showToast("删除成功");
    }

    private void loadData() {
        viewModel.loadDataList(firstArg);
    }

    private void updateList(List<DataEntity> data) {
        // A null or empty result clears the items in the adapter and sets the empty view.
        adapter.setNewData(data);
        if (data == null || data.size() == 0) {
            adapter.setEmptyView(emptyView);
        }
    }


    /**
     * The generated binding class hooks both labels to this method with debounced listeners.
     */
    @OnClick({R.id.tv_select_all, R.id.tv_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_select_all:
                toggleSelectAll();
                break;
            case R.id.tv_delete:
                deleteSelected();
                break;
        }
    }

    private void toggleSelectAll() {
        // The label text serves as the selection state, so it must match the labels set in
        // updateSelectionState.
        if (tvSelectAll.getText().equals("全选")) {
            adapter.selectAll();
            tvSelectAll.setText("取消全选");
        } else {
            adapter.deselectAll();
            tvSelectAll.setText("全选");
        }
    }

    private void deleteSelected() {
        // Does nothing when nothing is selected. The selection is copied into an array for the
        // view model before the adapter removes those rows.
        if (adapter.getSelectedEntities().size() > 0) {
            DataEntity[] entities = new DataEntity[adapter.getSelectedEntities().size()];
            viewModel.saveData(adapter.getSelectedEntities().toArray(entities));
            adapter.deleteSelected();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Delivered on the main thread for every ResetEvent, including the one from onDeleteSuccess.
     * The null check covers events that arrive after onDestroyView has cleared the binding.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoUpdateEvent(ResetEvent event) {
        loadData();
        if (diskSizeView != null) {
            diskSizeView.updateSize(FileUtils.getStorageCapacity());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails immediately with a RuntimeException if the host does not implement
        // ListEmptyListener.
        if (context instanceof ListEmptyListener) {
            listener = (ListEmptyListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Callback the host activity must implement; it fires when a selection update finds no items
     * left.
     */
    public interface ListEmptyListener {

        void onListEmpty();
    }

}
