/*
 * Shows one subject page of the score screen as a vertical RecyclerView driven by DataTypeAdapter.
 * newInstance stores the RspSubject in the arguments under "KEY_FIRST". onActivityCreated then
 * gets ScoreViewModel, subscribes to its list and error LiveData, builds the list, shows the
 * loading layout and sends the request. A loaded list hides the loading layout and replaces the
 * adapter data, an error switches to the error layout, and the retry path through
 * showLoadingStatus sends the request again.
 */
package com.pelbelor.qiaokao.aphone.score.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.RspSubject;
import com.pelbelor.qiaokao.aphone.common.base.BaseRefreshFragment;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.score.adapter.DataTypeAdapter;
import com.pelbelor.qiaokao.aphone.score.entity.req.ReqScore;
import com.pelbelor.qiaokao.aphone.score.entity.rsp.RspDataType;
import com.pelbelor.qiaokao.aphone.score.viewmodel.ScoreViewModel;

import java.util.List;

public class ScoreCommonFragment extends BaseRefreshFragment {

    @BindView(R.id.recycleView)
    RecyclerView recycleView;

    private ScoreViewModel viewModel;
    private DataTypeAdapter dataTypeAdapter;
    /**
     * Read from the arguments in onActivityCreated; requestData dereferences it, so it must be set
     * before any request is made.
     */
    private RspSubject subject;

    private Unbinder unbinder;

    /**
     * Use this factory rather than the constructor: the subject is reached only through the
     * arguments Bundle, which Android restores when it recreates the fragment.
     */
    public static ScoreCommonFragment newInstance(RspSubject subject) {
        Bundle args = new Bundle();
        args.putParcelable("KEY_FIRST", subject);

        ScoreCommonFragment fragment = new ScoreCommonFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.score_common_fragment, container, false);
        unbinder = ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The subject must be read before requestData uses it, and the adapter must exist before
        // the scoreList observer can call setNewData.
        viewModel = ViewModelProviders.of(this).get(ScoreViewModel.class);
        observeViewModel();
        subject = getArguments().getParcelable("KEY_FIRST");
        initScoreList();
        initLoadingLayout();
        showLoadingLayout();
        requestData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void initScoreList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycleView.setLayoutManager(linearLayoutManager);
        dataTypeAdapter = new DataTypeAdapter(getContext(), R.layout.score_common_fragment_item);
        recycleView.setAdapter(dataTypeAdapter);
    }

    @Override
    protected void requestData() {
        // Asks for the first page, page_no 0, with up to 200 entries; ScoreViewModel fills in
        // op_path.
        ReqScore reqScore = new ReqScore();
        reqScore.subject = subject.subject;
        reqScore.page_no = 0;
        reqScore.page_size = 200;
        viewModel.loadScores(reqScore);
    }

    private void onScoreListChanged(List<RspDataType> list) {
        showScores(list);
    }

    private void observeViewModel() {
        // Both observers are tied to the view's lifecycle, so they stop with the view and are
        // registered again when onActivityCreated runs for a new view.
        viewModel.scoreList.observe(getViewLifecycleOwner(), this::onScoreListChanged);
        viewModel.getResultLiveData().observe(getViewLifecycleOwner(), this::onResourceChanged);
    }

    private void onResourceChanged(Resource<String> resource) {
        showError(resource);
    }

    private void showScores(List<RspDataType> list) {
        hideLoadingLayout();
        // setNewData replaces the whole list, so a reload after an error or a retry does not
        // append duplicates.
        dataTypeAdapter.setNewData(list);
    }

    @Override
    protected void showError(Resource<String> resource) {
        super.showError(resource);
        showErrorLayout();
    }

    @Override
    protected void showLoadingStatus() {
        super.showLoadingStatus();
        requestData();
    }
}
