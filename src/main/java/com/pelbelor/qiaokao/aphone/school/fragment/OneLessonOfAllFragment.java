/*
 * Shows a paged list of lessons for the one subject passed in its arguments, with an ad banner
 * above it. The first tab loads as soon as its views are set up, and other tabs load when they
 * first become visible. Results arrive through AllLessonViewModel LiveData, and every request
 * reads the grade from the app's user info. Grade-change events and later resumes trigger a
 * delayed refresh once data has been loaded.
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.youth.banner.Banner;
import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.base.BaseRefreshFragment;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.common.eventbus.GradeChangeEvent;
import com.pelbelor.qiaokao.aphone.common.util.AdvertHelper;
import com.pelbelor.qiaokao.aphone.common.util.WebRouter;
import com.pelbelor.qiaokao.aphone.school.adapter.AllLessonOneAdapter;
import com.pelbelor.qiaokao.aphone.school.viewmodel.AllLessonViewModel;
import com.pelbelor.qiaokao.aphone.school.entity.AllLessonEntity;
import com.pelbelor.qiaokao.aphone.school.entity.SchoolSubjectEntity;
import com.pelbelor.qiaokao.aphone.school.entity.req.ReqGetAllLesson;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OneLessonOfAllFragment extends BaseRefreshFragment {
    public static  final  String  ARG_SUBJECT = "SubjectEntity";
    public static  final  String  ARG_LOAD_POSITION = "Load_Position";

    @BindView(R.id.banner)
    Banner banner;

    Unbinder unbinder;
    SchoolSubjectEntity subjectEntity;
    int loadPosition;

    AllLessonViewModel viewModel;
    ReqGetAllLesson request = new ReqGetAllLesson();

    /**
     * The subject and tab position travel in the arguments bundle, which onCreate reads back, so
     * the fragment should be made through this method.
     */
    public static OneLessonOfAllFragment newInstance(int position, SchoolSubjectEntity subjectEntity) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_SUBJECT, subjectEntity);
        args.putInt(ARG_LOAD_POSITION, position);
        OneLessonOfAllFragment fragment = new OneLessonOfAllFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = ViewModelProviders.of(this).get(AllLessonViewModel.class);
        subjectEntity = getArguments().getParcelable(ARG_SUBJECT);
        loadPosition = getArguments().getInt(ARG_LOAD_POSITION);
        // subject_id is set here and set again in every requestData call.
        request.subject_id = subjectEntity.type_id;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_one_lesson_of_all,
                container, false);
        unbinder = ButterKnife.bind(this, contentView);
        EventBus.getDefault().register(this);
        return contentView;
    }

    @Override
    protected void showLoadingStatus() {
        super.showLoadingStatus();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Observers are attached before the load at the end of this method, so its result is not
        // missed.
        observeViewModel();
        initLoadingLayout();
        initViews();
        // The empty view takes its layout params from recyclerView's parent but is not attached
        // there; the adapter shows it when the list is empty.
        emptyView = getLayoutInflater().inflate(R.layout.plat_list_school_empty_layout, (ViewGroup) recyclerView.getParent(), false);

        adapter = new AllLessonOneAdapter();
        adapter.setEmptyView(emptyView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The lesson detail page is opened with the tapped row's class_id turned into a
                // string.
                WebRouter.openCloudLessonDetail(getActivity(),
                        "" + ((AllLessonEntity) OneLessonOfAllFragment.this.adapter.getItem(position)).class_id);
            }
        });
        initLoadMore();
        bindBanner();

        // Only the tab at position 0 loads here; the other tabs wait for onFragmentVisible.
        if (loadPosition == 0) {
            showLoadingLayout();
            requestData();
        }
    }

    private void observeViewModel() {
        viewModel.getLessons().observe(getViewLifecycleOwner(), new Observer<List<AllLessonEntity>>() {
            @Override
            public void onChanged(List<AllLessonEntity> list) {
                handleLessons(list);
            }

            public void handleLessons(List<AllLessonEntity> list) {
                // Any delivered list, even an empty one, sets pendingLoad, which stops
                // onFragmentVisible from reloading and lets onResume refresh.
                pendingLoad = true;
                hideLoadingLayout();
                onDataLoaded(list);
            }
        });

        viewModel.getResultLiveData().observe(getViewLifecycleOwner(), new Observer<Resource<String>>() {
            @Override
            public void onChanged(Resource<String> resource) {
                handleResult(resource);
            }

            // Every value on the result LiveData is treated as a failure and switches to the error
            // layout.
            public void handleResult(Resource<String> resource) {
                showErrorLayout();
                showError(resource);
            }
        });
    }

    @Override
    protected void requestData() {
        super.requestData();
        request.page_no = page;
        request.page_size = pageSize;
        request.subject_id = subjectEntity.type_id;
        // The grade is read at request time, so a refresh after a grade change uses the new grade.
        request.grade_id = App.getUserInfo().grade;
        viewModel.loadAllLessons(request);
    }

    @Override
    protected void onFragmentVisible() {
        super.onFragmentVisible();
        // A visible tab loads only when no data has been delivered yet and onCreate has already
        // set subjectEntity and viewModel.
        if (!pendingLoad){
            if (subjectEntity != null && viewModel != null) {
                showLoadingLayout();
                requestData();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }

    private void bindBanner() {

        AdvertHelper helper = new AdvertHelper(this);
        helper.bindBannerById(this, banner, AdvertHelper.ALL_LESSON_BANNER_ID);
    }

    /**
     * With no threadMode given, this runs on the thread that posts the event.
     */
    @Subscribe
    public void gradeChangeEvent(GradeChangeEvent gradeChangeEvent) {
        startRefreshDelayed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Once data has been loaded, returning to the screen starts a delayed refresh.
        if (pendingLoad & subjectEntity != null) {
            startRefreshDelayed();
        }
    }
}
