/*
 * Drives the school screen: a grade label, a homework entry and a ViewPager with two lesson pages
 * switched by a SlidingTabLayout. UserViewModel is created in onCreate. onCreateView binds views
 * and registers with the default EventBus. onActivityCreated pads for the status bar, observes the
 * user and result LiveData and builds the tabs. Tapping the grade opens a bottom dialog. Picking a
 * different grade writes it to the App user and the view model, then posts GradeChangeEvent, which
 * this fragment also receives to refresh its label. The needsRefresh flag links the dialog to the
 * user observer.
 */
package com.pelbelor.qiaokao.aphone.school.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.flyco.tablayout.SlidingTabLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.base.BaseRefreshFragment;
import com.pelbelor.qiaokao.aphone.common.dialog.ListSingleLineBottomDialog;
import com.pelbelor.qiaokao.aphone.common.entity.CommonBottomDialogEntity;
import com.pelbelor.qiaokao.aphone.common.entity.GradeEnum;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.common.entity.UserEntity;
import com.pelbelor.qiaokao.aphone.common.eventbus.GradeChangeEvent;
import com.pelbelor.qiaokao.aphone.common.ui.NoScrollViewPager;
import com.pelbelor.qiaokao.aphone.common.util.EducationDataUtil;
import com.pelbelor.qiaokao.aphone.common.util.StatusBarUtil;
import com.pelbelor.qiaokao.aphone.common.util.ToastUtil;
import com.pelbelor.qiaokao.aphone.home.viewmodel.UserViewModel;
import com.pelbelor.qiaokao.aphone.school.activity.HomeWorkActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SchoolFragment  extends BaseRefreshFragment {
    @BindView(R.id.tv_grade)
    TextView tvGrade;
    @BindView(R.id.tabLayout)
    SlidingTabLayout slidingTabLayout;


    @BindView(R.id.tv_homework)
    TextView tv_homework;
    @BindView(R.id.vp)
    NoScrollViewPager viewPager;
    /**
     * Pages for the pager, in tab order: index 0 is MyLessonFragment and index 1 is
     * AllLessonFragment; setupTabs clears and refills the list.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    AllLessonFragment allLessonFragment;
    MyLessonFragment myLessonFragment;
    private UserViewModel viewModel;
    Unbinder binding;
    LessonPagerAdapter pagerAdapter;
    /**
     * Starts true; once showGradeDialog sets it false, user LiveData updates stop refreshing the
     * label, which is then updated by onGradeSelected and the grade event.
     */
    private  boolean needsRefresh = true;

    public static SchoolFragment newInstance(){
        return new SchoolFragment();
    }
    /**
     * Non-static inner class that reads the outer fragments list and titles array; getCount
     * follows fragments while titles holds two entries, so getPageTitle needs fragments to hold no
     * more than two.
     */
    private class LessonPagerAdapter extends FragmentPagerAdapter {

        public LessonPagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.school_fragment, container, false);
        binding = ButterKnife.bind(this, view);
        // Registration here is paired with unregister in onDestroyView, so the subscription
        // follows the view lifecycle.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate so it exists before onActivityCreated observes it.
        viewModel = ViewModelProviders.of(this).get(UserViewModel.class);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        applyStatusBarPadding();
        observeViewModel();
        setupTabs();
    }

    private void applyStatusBarPadding() {
        int statusBarHeight = StatusBarUtil.getStatusBarHeight(getContext());
        // getView() is non-null here because onActivityCreated runs after onCreateView returned
        // the view.
        getView().setPadding(0, statusBarHeight, 0, 0);

    }
    private void observeViewModel() {
        // Observing with the view lifecycle owner stops callbacks after onDestroyView, when the
        // bound views are cleared.
        viewModel.user.observe(getViewLifecycleOwner(), (UserEntity entity) -> onUserChanged(entity));
        viewModel.getResultLiveData().observe(getViewLifecycleOwner(), (Resource resource) -> showMessage(resource));

    }
    private void onUserChanged(UserEntity entity) {
        if(needsRefresh) refreshGradeText();
    }
    /**
     * Static because it only shows the resource's message in a centered toast.
     */
    private static void showMessage(Resource resource) {
        ToastUtil.showCenteredToast(resource.message);
    }

    private void setupTabs() {
        // Runs before the activity check, so the label is set even when the tab setup is skipped.
        refreshGradeText();
        if (getActivity() == null) {
            return;
        }
        myLessonFragment = MyLessonFragment.newInstance();
        allLessonFragment = AllLessonFragment.newInstance();
        // Clearing first keeps a repeated setupTabs call from appending duplicate pages.
        fragments.clear();
        fragments.add(myLessonFragment);
        fragments.add(allLessonFragment);
        // The child fragment manager is used because the pages are nested inside this fragment.
        pagerAdapter = new LessonPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Passing titles explicitly gives the tab labels in the same order as fragments.
        slidingTabLayout.setViewPager(viewPager, titles);

        tv_homework.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                HomeWorkActivity.start(getContext());
                // Reports the click to the Sensors analytics SDK after starting HomeWorkActivity.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        tvGrade.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                showGradeDialog();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (binding != null) binding.unbind();

    }

    private void showGradeDialog() {
        // From here on the user observer no longer refreshes the label.
        needsRefresh = false;
        CommonBottomDialogEntity entity = new CommonBottomDialogEntity();
        entity.title = "年级选择";
        // Preselects the current grade; App.getUserInfo() is read without a null check, so a user
        // must be present when the dialog opens.
        entity.checkId = App.getUserInfo().grade;
        // Twelve entries, GRADE_1 through GRADE_12 in order; each id is the GradeEnum code that
        // onGradeSelected compares with the stored grade.
        ArrayList<CommonBottomDialogEntity.BottomEntity> list = new ArrayList<>();
        list.add(new CommonBottomDialogEntity.BottomEntity(GradeEnum.GRADE_1.code, GradeEnum.GRADE_1.desc));
        list.add(new CommonBottomDialogEntity.BottomEntity(GradeEnum.GRADE_2.code, GradeEnum.GRADE_2.desc));
        list.add(new CommonBottomDialogEntity.BottomEntity(GradeEnum.GRADE_3.code, GradeEnum.GRADE_3.desc));
        list.add(new CommonBottomDialogEntity.BottomEntity(GradeEnum.GRADE_4.code, GradeEnum.GRADE_4.desc));
        list.add(new CommonBottomDialogEntity.BottomEntity(GradeEnum.GRADE_5.code, GradeEnum.GRADE_5.desc));
        list.add(new CommonBottomDialogEntity.BottomEntity(GradeEnum.GRADE_6.code, GradeEnum.GRADE_6.desc));
        list.add(new CommonBottomDialogEntity.BottomEntity(GradeEnum.GRADE_7.code, GradeEnum.GRADE_7.desc));
        list.add(new CommonBottomDialogEntity.BottomEntity(GradeEnum.GRADE_8.code, GradeEnum.GRADE_8.desc));
        list.add(new CommonBottomDialogEntity.BottomEntity(GradeEnum.GRADE_9.code, GradeEnum.GRADE_9.desc));
        list.add(new CommonBottomDialogEntity.BottomEntity(GradeEnum.GRADE_10.code, GradeEnum.GRADE_10.desc));
        list.add(new CommonBottomDialogEntity.BottomEntity(GradeEnum.GRADE_11.code, GradeEnum.GRADE_11.desc));
        list.add(new CommonBottomDialogEntity.BottomEntity(GradeEnum.GRADE_12.code, GradeEnum.GRADE_12.desc));
        entity.list = list;
        ListSingleLineBottomDialog dialog = ListSingleLineBottomDialog.newInstance(entity);
        dialog.setItemClickListener((CommonBottomDialogEntity.BottomEntity bottomEntity, DialogFragment dialogFragment) -> onGradeSelected( bottomEntity, dialogFragment) );
        dialog.show(getChildFragmentManager());
    }

    private void onGradeSelected(CommonBottomDialogEntity.BottomEntity bottomEntity, DialogFragment dialogFragment ) {
        UserEntity userEntity = App.getUserInfo();
        // Picking the already-checked grade skips the whole update block and only dismisses the
        // dialog.
        if (bottomEntity.id != userEntity.grade) {
            userEntity.grade = bottomEntity.id;
            // The label is updated first. The change is then saved to App, sent through the view
            // model and applied to the login state. Last, the event is broadcast, and this
            // fragment receives it too and refreshes the label again.
            refreshGradeText();
            App.upDateUserInfo(userEntity);
            viewModel.updateUser(userEntity);
            App.loginUser(userEntity);
            EventBus.getDefault().post(new GradeChangeEvent());
        }
        // Dismissed whether or not the grade changed.
        dialogFragment.dismiss();
    }

    private void refreshGradeText() {
        // With no user, the label keeps whatever text it had.
        if (App.getUserInfo() != null)
            tvGrade.setText(EducationDataUtil.getGradeName(App.getUserInfo().grade));
    }

    /**
     * With the default thread mode, the handler runs on the posting thread, so because it touches
     * a view, events must be posted from the main thread.
     */
    @Subscribe
    public void gradeChangeEvent(GradeChangeEvent gradeChangeEvent) {
        refreshGradeText();
    }

    private List<String> titleList = Arrays.asList("我的课程","全部课程");
    /**
     * Order matches the fragments list: the first title is for MyLessonFragment and the second for
     * AllLessonFragment.
     */
    private String[] titles = {"我的课程", "全部课程"};

    public void selectTab(int index) {
        // Indices at or above the page count are ignored; before setupTabs fills the list, every
        // call is ignored.
        if (index < fragments.size()) {
            slidingTabLayout.setCurrentTab(index);
        }
    }
}
