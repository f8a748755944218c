/*
 * Top-level score screen: it loads the subject list, turns each subject into a tab backed by a
 * ScoreCommonFragment, and lets the camera button open TakePhotoActivity once the camera
 * permission is granted. onActivityCreated wires the SubjectViewModel observers and requests
 * subjects only when the fragment is visible. Otherwise onFragmentVisible does it later, guarded
 * by the base class's pendingLoad and resumed flags. A loaded list builds the pager and hides the
 * loading layout, an error shows a toast and the error layout, and the retry path repeats the
 * request.
 */
package com.pelbelor.qiaokao.aphone.score.fragment;

import android.Manifest;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.flyco.tablayout.SlidingTabLayout;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.activity.TakePhotoActivity;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqSubject;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.RspSubject;
import com.pelbelor.qiaokao.aphone.assistant.viewmodel.SubjectViewModel;
import com.pelbelor.qiaokao.aphone.common.adapter.SubjectPagerAdapter;
import com.pelbelor.qiaokao.aphone.common.base.BaseRefreshFragment;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;

import java.util.ArrayList;
import java.util.List;

public class ScoreFragmentNative extends BaseRefreshFragment implements ViewPager.OnPageChangeListener {
    @BindView(R.id.tabLayout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.iv_home_photo)
    ImageView ivHomePhoto;

    /**
     * Created on the first camera tap and reused for later taps.
     */
    private RxPermissions permissions;

    public static ScoreFragmentNative newInstance() {
        return new ScoreFragmentNative();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.assistant_fragment, container, false);
        unbinder = ButterKnife.bind(this, contentView);
        return contentView;
    }

    /**
     * Titles and fragments are filled in the same order, so tab i shows subject i. The child
     * fragment manager is used because the pages are nested inside this fragment.
     */
    private void setupTabs(List<RspSubject> data) {
        List<String> titles = new ArrayList<>();
        List<Fragment> fragments = new ArrayList<>();
        for (RspSubject subject : data) {
            titles.add(subject.subject_name);
            fragments.add(ScoreCommonFragment.newInstance(subject));
        }

        SubjectPagerAdapter adapter = new SubjectPagerAdapter(getChildFragmentManager(), titles, fragments);
        viewPager.setAdapter(adapter);
        tabLayout.setViewPager(viewPager);

        // Adding the listener does not report the page already showing, so the first tab is styled
        // by calling onPageSelected(0) directly.
        viewPager.addOnPageChangeListener(this);
        onPageSelected(0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private SubjectViewModel subjectViewModel;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        subjectViewModel = ViewModelProviders.of(this).get(SubjectViewModel.class);
        observeViewModel();
        initLoadingLayout();
        showLoadingLayout();
        // A fragment that is not yet visible skips the request here and leaves it to
        // onFragmentVisible.
        if (getUserVisibleHint()) {
            requestSubjects();
        }
    }

    @Override
    protected void onFragmentVisible() {
        // pendingLoad becomes true once subjects have loaded, so this fetches only while no list
        // has arrived and the fragment is resumed.
        if (!pendingLoad && resumed) {
            requestSubjects();
        }
    }

    private void observeViewModel() {
        subjectViewModel.getSubjects().observe(getViewLifecycleOwner(), this::onSubjectListChanged);
        subjectViewModel.getResultLiveData().observe(getViewLifecycleOwner(), this::onSubjectResource);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The SlidingTabLayout's first child is the strip holding one view per tab, each with a
        // tv_tab_title TextView. The selected tab becomes 17 sp bold, and other tabs are reset to
        // 15 sp normal only if they are currently bold. For example, moving from page 0 to page 2
        // makes tab 2 bold and resets only tab 0.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            View tab = ((LinearLayout) tabLayout.getChildAt(0)).getChildAt(i);
            boolean selected = (i == position);
            TextView tabTextView = tab.findViewById(R.id.tv_tab_title);

            if (tabTextView != null) {
                if (selected) {
                    tabTextView.setTextSize(17.0f);
                    tabTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else {
                    if (tabTextView.getTypeface().getStyle() == Typeface.defaultFromStyle(Typeface.BOLD).getStyle()) {
                        tabTextView.setTextSize(15.0f);
                        tabTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void onSubjectListChanged(List<RspSubject> resource) {
        onSubjectsLoaded(resource);
    }

    private void onSubjectResource(Resource<String> resource) {
        onLoadError(resource);
    }

    private void onSubjectsLoaded(List<RspSubject> data) {
        // Marks the load as done, so later visibility changes do not fetch the subjects again.
        pendingLoad = true;
        setupTabs(data);
        hideLoadingLayout();
    }

    private void onLoadError(Resource<String> resource) {
        showToast(resource.message);
        showErrorLayout();
    }

    private void requestSubjects() {
        ReqSubject reqSubject = new ReqSubject();
        // type 2 together with this op_path selects the subject list the server returns for this
        // screen.
        reqSubject.type = 2;
        reqSubject.op_path = "learningres.learningresinfo.getsubjectlistbytype";
        subjectViewModel.loadSubjects(reqSubject);
    }

    @OnClick(R.id.iv_home_photo)
    public void onViewClicked() {
        requestCameraForPhoto();
    }

    /**
     * 请求打开相机权限
     */
    private void requestCameraForPhoto() {
        if (permissions == null) {
            permissions = new RxPermissions(this);
        }
        // The permission result arrives as a Boolean through onCameraPermission.
        permissions.request(Manifest.permission.CAMERA)
                .subscribe(this::onCameraPermission);
    }

    private void onCameraPermission(Boolean granted) throws Exception {
        // Nothing happens on denial; another tap asks again.
        if (granted) {
            TakePhotoActivity.start(getContext());
        }
    }

    @Override
    protected void showLoadingStatus() {
        super.showLoadingStatus();
        requestSubjects();
    }
}
