/*
 * Practice tab that lists test papers by subject for the user's grade, with a grade picker, a
 * banner and a link to the wrong-question book. onCreate wires view model observers, and
 * onCreateView inflates the binding and registers for EventBus events. onActivityCreated then
 * builds the pager and, if visible, shows loading and requests subjects for
 * App.getUserInfo().grade. Loaded subjects set pendingLoad, hide loading and rebuild the tabs, one
 * TestPaperFragment per subject. Picking a different grade updates the stored user and posts
 * GradeChangeEvent, which this fragment also receives and answers by reloading regardless of
 * pendingLoad.
 */
package com.pelbelor.qiaokao.aphone.practice.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.youth.banner.Banner;
import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.databinding.PracticeFragmentBinding;
import com.pelbelor.qiaokao.aphone.common.base.BaseRefreshFragment;
import com.pelbelor.qiaokao.aphone.common.dialog.ListSingleLineBottomDialog;
import com.pelbelor.qiaokao.aphone.common.entity.CommonBottomDialogEntity;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.common.entity.UserEntity;
import com.pelbelor.qiaokao.aphone.common.eventbus.GradeChangeEvent;
import com.pelbelor.qiaokao.aphone.common.util.AdvertHelper;
import com.pelbelor.qiaokao.aphone.common.util.EducationDataUtil;
import com.pelbelor.qiaokao.aphone.common.util.SensorsTrackHelper;
import com.pelbelor.qiaokao.aphone.common.util.StatusBarUtil;
import com.pelbelor.qiaokao.aphone.common.util.ToastUtil;
import com.pelbelor.qiaokao.aphone.home.viewmodel.UserViewModel;
import com.pelbelor.qiaokao.aphone.learn.adapter.TitledFragmentPagerAdapter;
import com.pelbelor.qiaokao.aphone.me.activity.WrongBookActivity;
import com.pelbelor.qiaokao.aphone.practice.entity.req.ReqTestPaper;
import com.pelbelor.qiaokao.aphone.practice.entity.rsp.RspPaperSubject;
import com.pelbelor.qiaokao.aphone.practice.entity.rsp.RspTestPaperSubject;
import com.pelbelor.qiaokao.aphone.practice.viewmodel.PaperViewModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PracticeFragment extends BaseRefreshFragment implements ViewPager.OnPageChangeListener {
    /**
     * Assigned in onCreateView; methods that touch views rely on it being set.
     */
    private PracticeFragmentBinding binding;
    private PaperViewModel viewModel;
    private UserViewModel userViewModel;
    private TitledFragmentPagerAdapter pagerAdapter;
    /**
     * Starts as the list handed to the adapter; showSubjects later points it at
     * pagerAdapter.getFragments().
     */
    private List<Fragment> fragments;

    public static PracticeFragment newInstance() {
        return new PracticeFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Observers are registered with the fragment as lifecycle owner, once per fragment
        // instance rather than per view.
        initViewModels();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.practice_fragment, container, false);
        // Registration here is paired with unregister in onDestroyView, so each created view
        // registers once.
        EventBus.getDefault().register(this);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both calls use binding, which onCreateView set. initPage creates pagerAdapter, which
        // showSubjects needs once subjects arrive.
        applyStatusBarPadding();
        initPage();
        // A first tab is told it is shown before it is created; it loads now instead.
        if (getUserVisibleHint()) onFragmentVisible();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    private void applyStatusBarPadding() {
        int screenStatusBarHeight = StatusBarUtil.getStatusBarHeight(getContext());
        // Pads the top by the status bar height so the content starts below the status bar.
        binding.rootLayout.setPadding(0, screenStatusBarHeight, 0, 0);
    }

    private void initPage() {
        initLoadingLayout();
        setupViewPager();
        updateGradeText();
        binding.viewPager.addOnPageChangeListener(this);
        binding.tvGrade.setOnClickListener(this::onGradeClick);
        binding.imgPracticeHistory.setOnClickListener(this::onPracticeHistoryClick);
        Banner mBanner = binding.banner;
        AdvertHelper advertHelper = new AdvertHelper(this);
        // Binds the banner to adverts for the practice location.
        advertHelper.bindBannerById(this, mBanner, AdvertHelper.LOCATION_PRACTICE);
    }

    @SensorsDataInstrumented
    private void onGradeClick(View view) {
        showGradeDialog();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onPracticeHistoryClick(View view) {
        SensorsTrackHelper.trackLoadWrongTopicNotebook(2);
        WrongBookActivity.start(getContext());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onFragmentVisible() {
        // subjects are requested only until they have been loaded once
        if (!pendingLoad && viewModel != null) {
            showLoadingLayout();
            requestTestPaper();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void showLoadingStatus() {
        super.showLoadingStatus();
    }

    private void initViewModels() {
        viewModel = ViewModelProviders.of(this).get(PaperViewModel.class);
        // The paper view model reports failures through its result data and successful loads
        // through subjects.
        viewModel.getResultLiveData().observe(this, this::onLoadStateChanged);
        viewModel.getSubjects().observe(this, this::onPaperSubjectLoaded);
        userViewModel = ViewModelProviders.of(this).get(UserViewModel.class);
        userViewModel.user.observe(this, PracticeFragment::onUserInfoUpdated);
        // Results of user updates are shown as a centered toast of the resource message.
        userViewModel.getResultLiveData().observe(this, PracticeFragment::showErrorToast);
    }

    private static void onUserInfoUpdated(UserEntity entity) {

    }

    private void onLoadStateChanged(Resource resource) {
        // Every value posted to the paper view model's result switches the page to its error
        // layout.
        showErrorLayout();
        showError(resource);
    }

    private void onPaperSubjectLoaded(RspPaperSubject subject) {
        // Marking the load done stops onFragmentVisible from requesting again; reloadPaper still
        // can.
        pendingLoad = true;
        hideLoadingLayout();
        // Assumes subject is non-null; its select_data list holds the per-subject tabs.
        showSubjects(subject.select_data);
    }

    private static void showErrorToast(Resource resource) {
        ToastUtil.showCenteredToast(resource.message);
    }


    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }


    private void requestTestPaper() {
        // App.getUserInfo() must be non-null here, as the request is built from the current grade.
        viewModel.loadSubjects(new ReqTestPaper(App.getUserInfo().grade));
    }


    private void showSubjects(List<RspTestPaperSubject> subjects) {
        List<String> titles = pagerAdapter.getTitles();
        // Resets the tab strip to the first tab before the content changes, only when tabs already
        // exist.
        if (titles.size()>0) {
            binding.tabLayout.setCurrentTab(0);
        }
        // A null or empty list shows the empty layout and clears the adapter, so no stale subject
        // tabs remain.
        if (subjects == null || subjects.size() == 0) {
            showEmptyLayout();
            pagerAdapter.clear();
            pagerAdapter.notifyDataSetChanged();
            binding.tabLayout.notifyDataSetChanged();
            return;
        }
        titles.clear();
        fragments.clear();
        // The old list is cleared first, then new pages go into the list returned by
        // pagerAdapter.getFragments().
        fragments = pagerAdapter.getFragments();
        for (int i = 0; i < subjects.size(); i++) {
            RspTestPaperSubject subject = subjects.get(i);
            // Copies the subject id into userCondition before the subject is passed on;
            // userCondition must be non-null.
            subject.userCondition.subject_id = subject.id;
            titles.add(subject.name);
            fragments.add(TestPaperFragment.newInstance(i, 0, subject));
        }
        pagerAdapter.notifyDataSetChanged();
        binding.tabLayout.notifyDataSetChanged();
        onPageSelected(0);
    }

    private void setupViewPager() {
        List<String> titles = new ArrayList<>();
        fragments = new ArrayList<>();
        pagerAdapter = new TitledFragmentPagerAdapter(getChildFragmentManager(), titles, fragments);
        binding.viewPager.setAdapter(pagerAdapter);
        // Keeps up to 12 pages on each side of the current one alive, so subject tabs are not
        // rebuilt while swiping.
        binding.viewPager.setOffscreenPageLimit(12);
        // Ties the tab strip to the pager after the adapter is set, so tab titles come from it.
        binding.tabLayout.setViewPager(binding.viewPager);
    }


    private boolean gradeChanged;

    private void updateGradeText() {
        // The label is left unchanged when no user is stored.
        if (App.getUserInfo()!=null){
            binding.tvGrade.setText(EducationDataUtil.getGradeName(App.getUserInfo().grade));
        }
    }

    private void showGradeDialog() {
        CommonBottomDialogEntity entity = new CommonBottomDialogEntity();
        entity.title = "年级选择";
        // Preselects the user's current grade; the option ids below are the grade values compared
        // in onGradeSelected.
        entity.checkId = App.getUserInfo().grade;
        ArrayList<CommonBottomDialogEntity.BottomEntity> list = new ArrayList<>(2);
        list.add(new CommonBottomDialogEntity.BottomEntity(7, "七年级"));
        list.add(new CommonBottomDialogEntity.BottomEntity(8, "八年级"));
        list.add(new CommonBottomDialogEntity.BottomEntity(9, "九年级"));
        list.add(new CommonBottomDialogEntity.BottomEntity(10, "高一"));
        list.add(new CommonBottomDialogEntity.BottomEntity(11, "高二"));
        list.add(new CommonBottomDialogEntity.BottomEntity(12, "高三"));
        entity.list = list;
        ListSingleLineBottomDialog fragment = ListSingleLineBottomDialog.newInstance(entity);
        fragment.setItemClickListener(this::onGradeSelected);
        fragment.showDialog(getChildFragmentManager());
    }

    private void onGradeSelected(CommonBottomDialogEntity.BottomEntity bottomEntity, DialogFragment dialog) {
        UserEntity userInfo = App.getUserInfo();
        // Choosing the grade already set only dismisses the dialog; nothing is saved or reloaded.
        if (bottomEntity.id != userInfo.grade) {
            gradeChanged = true;
            userInfo.grade = bottomEntity.id;
            updateGradeText();
            // The new grade is written to the app's stored user, sent through the user view model
            // and passed to App.loginUser.
            App.upDateUserInfo(userInfo);
            userViewModel.updateUser(userInfo);
            App.loginUser(userInfo);
            // This fragment is itself a subscriber, so the post also reaches gradeChangeEvent and
            // reloads the papers here.
            EventBus.getDefault().post(new GradeChangeEvent());
        }
        dialog.dismiss();
    }


    @Subscribe
    public void gradeChangeEvent(GradeChangeEvent event) {
        updateGradeText();
        reloadPaper();
    }

    private void reloadPaper() {
        showLoadingLayout();
        requestTestPaper();
    }

}
