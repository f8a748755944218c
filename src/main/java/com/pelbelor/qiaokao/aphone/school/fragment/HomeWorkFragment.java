/*
 * Shows a homework lesson list in a RecyclerView backed by AllLessonListViewModel. onCreateView
 * inflates the layout and binds views with ButterKnife. onActivityCreated then gets the view
 * model, attaches observers to its lesson and result LiveData, and builds the list, which also
 * starts a load through requestData. The Unbinder is released in onDestroyView.
 */
package com.pelbelor.qiaokao.aphone.school.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.base.BaseRefreshFragment;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.school.viewmodel.AllLessonListViewModel;
import com.pelbelor.qiaokao.aphone.school.entity.AllLessonEntity;

import java.util.ArrayList;
import java.util.List;

import zhl.common.request.RequestFactory;

public class HomeWorkFragment extends BaseRefreshFragment {
    /**
     * Unbinder returned by ButterKnife.bind; it is null until onCreateView runs, hence the null
     * check in onDestroyView.
     */
    Unbinder binding;
    AllLessonListViewModel viewModel;
    /**
     * Backing list handed to HomeWorkAdapter; seven default-constructed entities are added to it
     * before the adapter is built.
     */
    List<AllLessonEntity> lessons = new ArrayList<>();

    public static HomeWorkFragment newInstance(){
        return new HomeWorkFragment();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_work, container, false);
        binding = ButterKnife.bind(this, view);

        return view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // ViewModelProviders.of(this) scopes the view model to this fragment, so the same instance
        // is returned while the fragment lives.
        viewModel = ViewModelProviders.of(this).get(AllLessonListViewModel.class);
        // The observers are attached before initList fires the first request through requestData.
        observeViewModel();
        initList();
    }

    private void observeViewModel() {
        // The Observer is raw, so the value arrives as Object and is cast; a value of another type
        // would throw ClassCastException here.
        viewModel.getLessons().observe( this, new Observer() {

            @Override
            public void onChanged(@Nullable Object value) {
                onDataLoaded((List<AllLessonEntity>) value);
            }

            public void onDataLoaded(List<AllLessonEntity> lessons) {

            }
        });
        viewModel.getResultLiveData().observe( this, new Observer() {

            @Override
            public void onChanged(@Nullable Object value) {
                showError((Resource<java.lang.String>) value);
            }

            public void showError(Resource<String> resource) {

            }});
    }
    @Override
    protected void requestData() {
        super.requestData();
        // The three fixed arguments are passed as given on every refresh; viewModel must already
        // be set, which onActivityCreated ensures.
        viewModel.loadLessons(1, 2, 2);
    }
    private void initList() {
        requestData();
        lessons.add(new AllLessonEntity());
        lessons.add(new AllLessonEntity());
        lessons.add(new AllLessonEntity());
        lessons.add(new AllLessonEntity());
        lessons.add(new AllLessonEntity());
        lessons.add(new AllLessonEntity());
        lessons.add(new AllLessonEntity());
        // recyclerView, adapter and emptyView are not declared here, so they come from
        // BaseRefreshFragment; initViews runs before recyclerView is used below.
        initViews();
        adapter = new com.pelbelor.qiaokao.aphone.school.adapter.HomeWorkAdapter(lessons);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter.setEmptyView(emptyView);
        initLoadMore();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Guards against onDestroyView running when onCreateView never bound the views.
        if (binding != null) {
            binding.unbind();
        }
    }
}
