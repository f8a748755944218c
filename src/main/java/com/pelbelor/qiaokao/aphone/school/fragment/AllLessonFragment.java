/*
 * Shows one tab per subject: a ViewModel loads the subjects, and each change of its subject list
 * rebuilds one OneLessonOfAllFragment page per subject in a ViewPager tied to a SlidingTabLayout.
 * onCreate creates the ViewModel, onCreateView inflates and binds the views, and onActivityCreated
 * starts observing. Loading goes through requestData, which onFragmentVisible calls only while
 * pendingLoad is false, and any emission of the result LiveData shows the error layout.
 */
package com.pelbelor.qiaokao.aphone.school.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.flyco.tablayout.SlidingTabLayout;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.adapter.SubjectPagerAdapter;
import com.pelbelor.qiaokao.aphone.common.base.BaseRefreshFragment;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.school.viewmodel.SchoolSubjectViewModel;
import com.pelbelor.qiaokao.aphone.school.entity.SchoolSubjectEntity;

import java.util.ArrayList;
import java.util.List;

public class AllLessonFragment extends BaseRefreshFragment {
    @BindView(R.id.tabLayout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    SchoolSubjectViewModel viewModel;
    Unbinder unbinder;
    /**
     * tabTitles and fragments are parallel lists: index i holds the title and the page of the same
     * subject.
     */
    List<String> tabTitles =new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    SubjectPagerAdapter pagerAdapter;

    public static AllLessonFragment newInstance() {
        return new AllLessonFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.all_lesson_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initPage();
    }
    private void initPage() {
        initLoadingLayout();

        // Observing with the view lifecycle owner stops delivery once the view is destroyed, so
        // the bound views used below exist whenever this runs.
        viewModel.getSubjects().observe(getViewLifecycleOwner(), new Observer<List<SchoolSubjectEntity>>() {
            @Override
            public void onChanged(List<SchoolSubjectEntity> list) {
                // Setting pendingLoad stops onFragmentVisible from requesting again once subjects
                // arrive, even when the list is empty.
                pendingLoad = true;
                hideLoadingLayout();
                // Both lists are cleared before refilling so titles and pages stay aligned when
                // subjects are delivered again.
                tabTitles.clear();
                fragments.clear();
                if (null!=list&&list.size()>0){
                    for (SchoolSubjectEntity schoolSubjectEntity:list){
                        tabTitles.add(schoolSubjectEntity.name);
                        // indexOf returns the first matching position, and SchoolSubjectEntity
                        // keeps Object equality, so a list [A, B, A] with the same object A twice
                        // gives positions 0, 1, 0.
                        fragments.add(OneLessonOfAllFragment.newInstance(list.indexOf(schoolSubjectEntity),schoolSubjectEntity));
                    }
                    // A new adapter is built on each delivery using the child fragment manager,
                    // since the pages are fragments nested inside this one.
                    pagerAdapter = new SubjectPagerAdapter(getChildFragmentManager(), tabTitles, fragments);
                    viewPager.setAdapter(pagerAdapter);
                    tabLayout.setViewPager(viewPager);
                    // The limit equals the page count, so every subject page stays created; with 5
                    // subjects the limit is 5.
                    viewPager.setOffscreenPageLimit(fragments.size());
                } else {
                    showEmptyLayout();
                }
            }
        });

        // The Resource value is not inspected; any delivery shows the error layout.
        viewModel.getResultLiveData().observe(getViewLifecycleOwner(), new Observer<Resource<String>>() {
            @Override
            public void onChanged(Resource<String> stringResource) {
                showErrorLayout();
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ViewModel is scoped to this fragment and must exist before onActivityCreated runs
        // initPage.
        viewModel = ViewModelProviders.of(this).get(SchoolSubjectViewModel.class);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the bound view fields so no code reaches them after the view is gone.
        unbinder.unbind();
    }

    @Override
    protected void requestData() {
        super.requestData();
        viewModel.loadSubjects();
    }

    @Override
    protected void onFragmentVisible() {
        // viewModel is null before onCreate runs, and the check keeps loadSubjects from being
        // called in that case.
        if (!pendingLoad&&viewModel!=null) {
            requestData();
        }
    }
}
