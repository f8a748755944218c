/*
 * Shows a three-column grid of per-subject error notebooks for one grade, and opens the notebook
 * screen for a tapped cell. The grade starts as the logged-in user's grade. It is replaced
 * whenever the activity-scoped GradeViewModel emits a new grade, and each change schedules a
 * delayed refresh whose requestData sends that grade to ErrorNotebookViewModel. Loaded lists go to
 * the base class's onDataLoaded, and failures go to showError.
 */
package com.pelbelor.qiaokao.aphone.me.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.base.BaseRefreshFragment;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.me.activity.ErrorNotebookActivity;
import com.pelbelor.qiaokao.aphone.me.adapter.ErrorNotebookAdapter;
import com.pelbelor.qiaokao.aphone.me.entity.BundleNotebookList;
import com.pelbelor.qiaokao.aphone.me.entity.ErrorNotebookEntity;
import com.pelbelor.qiaokao.aphone.me.entity.GradeInfo;
import com.pelbelor.qiaokao.aphone.me.entity.req.ReqNotebook;
import com.pelbelor.qiaokao.aphone.me.viewmodel.ErrorNotebookViewModel;
import com.pelbelor.qiaokao.aphone.me.viewmodel.GradeViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 错题本fragment
 */
public class ErrorNotebookFragment extends BaseRefreshFragment {

    private GradeViewModel gradeViewModel;
    private ErrorNotebookViewModel notebookViewModel;

    /**
     * Grade sent with every notebook request; seeded from the user's info in onActivityCreated and
     * overwritten by onGradeChanged.
     */
    private int gradeId;

    public static ErrorNotebookFragment newInstance() {
        return new ErrorNotebookFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.me_error_notebook_fragment, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Read before startRefreshDelayed so the first request carries the user's own grade
        // instead of the default 0.
        gradeId = App.getUserInfo().grade;
        setUpViews();
        startRefreshDelayed();
    }

    /**
     * The adapter is built before initViewModels registers the observers, so a list delivered at
     * once still finds an adapter for onDataLoaded.
     */
    private void setUpViews(){
        initLoadingLayout();
        initViews();
        setupRecyclerView();
        initViewModels();
    }
    /**
     * GradeViewModel is taken from the activity so this fragment shares the same instance as its
     * host; the notebook view model is scoped to this fragment alone.
     */
    private void initViewModels() {
        //接收顶层发来的刷新消息
        gradeViewModel = ViewModelProviders.of(getActivity()).get(GradeViewModel.class);
        //请求数据
        notebookViewModel = ViewModelProviders.of(this).get(ErrorNotebookViewModel.class);
        //年级发生变化
        gradeViewModel.grade.observe(this, this::onGradeChanged);
        //笔记本列表加载完成
        notebookViewModel.errorNotebooks.observe(this, this::onNotebookListLoaded);
        //错误
        notebookViewModel.getResultLiveData().observe(this, this::onError);
    }

    private void onGradeChanged(GradeInfo gradeInfo) {
        // gradeId is assigned before the refresh is scheduled because requestData reads the field
        // when it builds the request.
        gradeId = gradeInfo.id;
        startRefreshDelayed();
    }

    private void onNotebookListLoaded(List list) {
        hideLoadingLayout();
        onDataLoaded(list);
    }

    private void onError(Resource resource) {
        showError(resource);
    }

    private void setupRecyclerView() {
        GridLayoutManager gridLayout = new GridLayoutManager(getContext(), 3);
        gridLayout.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayout);
        // Starts with no data; rows arrive later through onDataLoaded.
        adapter = new ErrorNotebookAdapter(R.layout.me_error_notebook_fragment_item,null);
        initLoadMore();
        //item点击监听
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
        recyclerView.setAdapter(adapter);
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ErrorNotebookEntity errorNotebook =  ((ErrorNotebookAdapter) adapter).getItem(position);
        //笔记本实体
        BundleNotebookList notebook = new BundleNotebookList();
        // Copies the tapped entity's grade and subject into the bundle; for subject_name "数学" the
        // title becomes "数学错题本", and note_type is fixed at 0.
        notebook.grade = errorNotebook.grade;
        notebook.name = errorNotebook.subject_name + "错题本";
        notebook.subject_id = errorNotebook.subject_id;
        notebook.note_type = 0;
        ErrorNotebookActivity.start(getContext(), notebook);
    }

    @Override
    protected void requestData() {
        // Built fresh on every refresh, so it always reflects the latest gradeId.
        ReqNotebook req = new ReqNotebook(gradeId);
        notebookViewModel.loadErrorNotebooks(req);
    }

    private List<ErrorNotebookEntity> createPlaceholderList() {
        List<ErrorNotebookEntity> list = new ArrayList<>();
        for (int i = 0; i < 22; i++) {
            list.add(new ErrorNotebookEntity());
        }
        return list;
    }
}
