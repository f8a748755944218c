/*
 * Lists the practice records of one subject in a refreshable, paged list, backed by a view model
 * whose item and error LiveData feed the inherited list and error handling. The subject comes
 * first from the arguments and can later be switched with setSubject. Each switch, and each
 * refreshList call, starts a delayed refresh whose request reads the current subject.
 */
package com.pelbelor.qiaokao.aphone.me.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.base.BaseRefreshFragment;
import com.pelbelor.qiaokao.aphone.me.adapter.PracticeHistoryAdapter;
import com.pelbelor.qiaokao.aphone.me.entity.req.ReqPracticeHistory;
import com.pelbelor.qiaokao.aphone.me.entity.rsp.RspPracticeHistory;
import com.pelbelor.qiaokao.aphone.me.viewmodel.PracticeHistoryViewModel;

import java.util.ArrayList;

/**
 * 练习记录列表：the practice records of one subject, page by page, newest first.
 */
public class PracticeHistoryFragment extends BaseRefreshFragment {

    /**
     * Subject whose records are listed; null means none has been chosen, and a request then sends
     * subject_id 0.
     */
    private RspPracticeHistory.Subject subject;
    private PracticeHistoryViewModel viewModel;

    /**
     * The first subject of the list is shown first; an empty list shows every subject (id 0).
     */
    public static PracticeHistoryFragment newInstance(ArrayList<RspPracticeHistory.Subject> subjects) {
        PracticeHistoryFragment fragment = new PracticeHistoryFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("KEY_FIRST", subjects);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.plat_common_refresh_layout, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getArguments is set by newInstance, but the list read from it may still be null or
        // empty.
        ArrayList<RspPracticeHistory.Subject> subjects = getArguments().getParcelableArrayList("KEY_FIRST");
        // Runs only when no subject is chosen yet, so a subject already set on this instance
        // through setSubject is not replaced by the first one in the list.
        if (subject == null && subjects != null && subjects.size() > 0) {
            subject = subjects.get(0);
        }
        initViews();
        adapter = new PracticeHistoryAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        initLoadMore();

        viewModel = ViewModelProviders.of(this).get(PracticeHistoryViewModel.class);
        viewModel.getHistoryItems().observe(this, items -> onDataLoaded(items));
        viewModel.getResultLiveData().observe(this, resource -> showError(resource));
        startRefreshDelayed();
    }

    @Override
    protected void requestData() {
        ReqPracticeHistory req = new ReqPracticeHistory();
        // The subject is read when the request is built, so a page requested after setSubject
        // already uses the new subject; with no subject the request carries subject_id 0.
        req.subject_id = subject == null ? 0 : subject.subject;
        req.page_no = page;
        req.page_size = pageSize;
        viewModel.loadHistoryItems(req);
    }

    /**
     * Shows the records of another subject from its first page.
     */
    public void setSubject(RspPracticeHistory.Subject subject) {
        this.subject = subject;
        startRefreshDelayed();
    }

    /**
     * A practice was finished: the list is read again from its first page, where the new record is.
     */
    public void refreshList() {
        startRefreshDelayed();
    }
}
