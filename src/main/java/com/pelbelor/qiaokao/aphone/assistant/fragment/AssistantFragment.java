/*
 * Shows a tabbed pager of subjects fetched through SubjectViewModel, with one QuestionListFragment
 * per subject, and lets the user open a photo screen once a camera permission check passes.
 * onActivityCreated creates the view model, attaches observers and shows the loading layout, then
 * requests subjects only if the fragment is user-visible; later, onFragmentVisible requests again
 * while pendingLoad is still false and resumed is set. A subject list sets pendingLoad, hides
 * loading and builds the tabs, while an error result shows the error layout. Page changes restyle
 * the tab titles, and a denied camera request leads to a dialog that can open the app's system
 * settings page.
 */
package com.pelbelor.qiaokao.aphone.assistant.fragment;

import android.Manifest;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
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
import com.pelbelor.qiaokao.aphone.assistant.dialog.CommonCenterDialog;
import com.pelbelor.qiaokao.aphone.assistant.entity.ComDialog;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqSubject;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.RspSubject;
import com.pelbelor.qiaokao.aphone.assistant.viewmodel.SubjectViewModel;
import com.pelbelor.qiaokao.aphone.common.adapter.SubjectPagerAdapter;
import com.pelbelor.qiaokao.aphone.common.base.BaseRefreshFragment;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the pager listener only to restyle tab titles. The scroll callbacks are left empty.
 */
public class AssistantFragment extends BaseRefreshFragment implements ViewPager.OnPageChangeListener {

    @BindView(R.id.iv_home_photo)
    ImageView ivHomePhoto;
    @BindView(R.id.tabLayout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    /**
     * Holds the ButterKnife binding made in onCreateView. onDestroyView releases it, which nulls
     * the bound view fields.
     */
    Unbinder unbinder;

    private SubjectViewModel viewModel;
    private CommonCenterDialog permissionDialog;
    /**
     * Created on the first photo click and reused after that.
     */
    private RxPermissions permissions;

    public static AssistantFragment newInstance() {
        return new AssistantFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.assistant_fragment, container, false);
        // Assigns the three bound views and the photo click handler. This must happen before any
        // of those views are used.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Builds the title list and the fragment list in the same order, so tab i shows subject i and
     * its page fragment also receives index i. Setting the offscreen limit to the page count keeps
     * every subject page alive once it has been created.
     */
    private void setupSubjectTabs(List<RspSubject> subjects) {
        List<String> titles = new ArrayList<>();
        List<Fragment> fragments = new ArrayList<>();

        for (int i = 0; i < subjects.size(); i++) {
            RspSubject subject = subjects.get(i);
            titles.add(subject.subject_name);
            fragments.add(QuestionListFragment.newInstance(subject, i));
        }

        SubjectPagerAdapter adapter = new SubjectPagerAdapter(getChildFragmentManager(), titles, fragments);
        viewPager.setAdapter(adapter);
        tabLayout.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(this);
        viewPager.setOffscreenPageLimit(fragments.size());

        // The listener is not called for the page that is current when it is attached, so page 0
        // is styled here by hand.
        onPageSelected(0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding after the base teardown drops the references to the destroyed views.
        unbinder.unbind();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view model must exist before observeViewModel attaches observers and requestSubjects
        // issues the request.
        viewModel = ViewModelProviders.of(this).get(SubjectViewModel.class);
        observeViewModel();
        initLoadingLayout();
        showLoadingLayout();
        if (getUserVisibleHint()) {
            requestSubjects();
        }

    }

    @Override
    protected void onFragmentVisible() {
        // pendingLoad turns true only after a subject list arrives, so this keeps requesting on
        // each show until the first successful load.
        if (!pendingLoad && resumed) {
            requestSubjects();
        }
    }

    private void observeViewModel() {
        // Observers are tied to the view lifecycle, so they stop when the view is destroyed and
        // are attached again with the next view.
        viewModel.getSubjects().observe(getViewLifecycleOwner(), this::onSubjectList);
        viewModel.getResultLiveData().observe(getViewLifecycleOwner(), this::onMessage);
    }

    /**
     * Raw types from the observers are passed on unchecked as a list of RspSubject and as a
     * Resource of String.
     */
    private void onSubjectList(List data) {
        onSubjectsReceived(data);
    }

    private void onMessage(Resource data) {
        onError(data);
    }

    private void onSubjectsReceived(List<RspSubject> subjects) {
        // Setting this flag stops onFragmentVisible from requesting the subjects again.
        pendingLoad = true;
        hideLoadingLayout();
        setupSubjectTabs(subjects);
    }

    private void onError(Resource<String> errorDomainList) {
        showError(errorDomainList);
        showErrorLayout();
    }

    @Override
    protected void showLoadingStatus() {
        // After the base class shows its loading state, the subjects are requested again. This is
        // the retry path out of the error layout.
        super.showLoadingStatus();
        requestSubjects();
    }

    private void requestSubjects() {
        // A fresh request is built on every call with fixed type and operation path values.
        ReqSubject req = new ReqSubject();
        req.type = 0;
        req.op_path = "exercisebook.book.getsubjectlistbytype";
        viewModel.loadSubjects(req);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Tab views are the children of the tab layout's first child, which is cast to a
        // LinearLayout strip. The selected title becomes bold at 18sp and the others become normal
        // at 14sp. For example, with three tabs and position 1, tab 1 is bold at 18 and tabs 0 and
        // 2 are normal at 14.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            View tabView = ((LinearLayout) tabLayout.getChildAt(0)).getChildAt(i);
            boolean isSelect = i == position;
            TextView tabTextView = tabView.findViewById(R.id.tv_tab_title);
            // Tab views without a title view are skipped.
            if (tabTextView != null) {
                if (isSelect) {
                    tabTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    tabTextView.setTextSize(18);
                } else {
                    tabTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    tabTextView.setTextSize(14);
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @OnClick(R.id.iv_home_photo)
    public void onViewClicked() {
        takePhoto();
    }

    private void takePhoto() {
        if (permissions == null) {
            // Binding RxPermissions to this fragment lets it request permissions from the
            // fragment.
            permissions = new RxPermissions(this);
        }

        // For a single permission, one Boolean is emitted, and it is true only when the camera
        // permission is granted.
        permissions.request(Manifest.permission.CAMERA)
                .subscribe(this::onCameraPermission);
    }

    private void onCameraPermission(Boolean granted) throws Exception {
        if (granted) {
            TakePhotoActivity.start(getContext());
        } else {
            // A denial shows the settings dialog instead of asking again.
            requestCameraPermission();
        }
    }

    @Override
    protected void requestCameraPermission() {
        // Returns early while a previous dialog is still on screen, so dialogs never stack.
        if (permissionDialog != null && permissionDialog.getDialog() != null && permissionDialog.getDialog().isShowing()) {
            return;
        }
        ComDialog dialog = new ComDialog();
        dialog.title = "提示";
        // The message is filled from a string resource with the app name and the permission name.
        dialog.content = getString(R.string.request_permission_setting, getString(R.string.app_name), "相机");
        dialog.left = "取消";
        dialog.right = "设置";
        permissionDialog = CommonCenterDialog.newInstance(dialog);

        permissionDialog.setItemClickListener(this::onPermissionDialogClick);
        // Not cancelable, so the dialog closes only through one of its two buttons.
        permissionDialog.setCancelable(false);
        // The tag is the current time in milliseconds, so every show uses a new tag.
        permissionDialog.show(getChildFragmentManager(), String.valueOf(System.currentTimeMillis()));
    }

    /**
     * The left button only dismisses the dialog. The right button also opens this app's system
     * details page through a package: URI, where the user can grant the camera permission.
     */
    private void onPermissionDialogClick(View view, DialogFragment dialog) {
        if (view.getId() == R.id.tv_left) {// 取消
            dialog.dismiss();
        } else if (view.getId() == R.id.tv_right) {// 确认
            dialog.dismiss();
            Uri packageURI = Uri.parse("package:" + getContext().getPackageName());
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
            startActivity(intent);
        }
    }

}
