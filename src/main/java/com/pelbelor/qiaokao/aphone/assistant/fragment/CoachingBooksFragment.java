/*
 * Shows two book-shelf pages in a ViewPager2 and keeps the pager, a two-button RadioGroup and the
 * activity-scoped CoachingBookViewModel.selectedModule in step, so a change to any one moves the
 * other two. A radio check sets the pager page, the page callback posts the module number (1 or 2)
 * to the view model, and its observer checks the matching radio button again; the cycle stops
 * there because re-checking an already checked button changes nothing. An activity-scoped
 * JumpOpHolderViewModel can also pick a tab by op type. The capture entry point asks for camera
 * and storage permissions before opening the photo or QR scan screen.
 */
package com.pelbelor.qiaokao.aphone.assistant.fragment;

import android.Manifest;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.activity.TakePhotoActivity;
import com.pelbelor.qiaokao.aphone.assistant.viewmodel.CoachingBookViewModel;
import com.pelbelor.qiaokao.aphone.common.activity.QrCodeActivity;
import com.pelbelor.qiaokao.aphone.common.base.BaseRefreshFragment;
import com.pelbelor.qiaokao.aphone.common.base2.JumpOpHolderViewModel;
import com.pelbelor.qiaokao.aphone.common.entity.JumpOpEntity;
import com.pelbelor.qiaokao.aphone.common.util.SensorsTrackHelper;
import com.pelbelor.qiaokao.aphone.common.util.StatusBarUtil;
import com.pelbelor.qiaokao.aphone.common.util.tracking.PhotographType;
import com.pelbelor.qiaokao.aphone.common.util.tracking.ScanType;
import com.pelbelor.qiaokao.aphone.databinding.CoachingBooksBinding;

import java.util.Objects;

/**
 * 导学教辅书
 */

public class CoachingBooksFragment extends BaseRefreshFragment{

    /**
     * These serve both as ViewPager2 page positions and as child indices in radioGroup, so the
     * layout must list the two radio buttons in page order.
     */
    public static final int TAB_FIRST = 0;
    public static final int TAB_SECOND = 1;

    /**
     * The arguments bundle stays empty; the fragment takes no parameters.
     */
    public static CoachingBooksFragment newInstance(){
        CoachingBooksFragment fragment = new CoachingBooksFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_coaching_books, container, false);
        // Lets LiveData-bound expressions in the layout refresh with this fragment's lifecycle.
        binding.setLifecycleOwner(this);
        binding.setFragment(this);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs before the activity check because it needs only the context and the binding.
        applyTitleBarPadding();
        // The pager setup, the view model and the jump-op observer all depend on the activity, so
        // none of them run when no activity is attached.
        if(getActivity() == null) return;
        setupViewPager();
        initViewModel();
        //监听外部跳转
        ViewModelProviders.of(this.getActivity()).get(JumpOpHolderViewModel.class)
                .jumpOpData.observe(this, this::selectTabByOp);
    }

    /**
     * 设置ViewPager
     */
    private void setupViewPager() {
        // Page 0 shows BookShelfFragment module 1 and page 1 shows module 2; the page count is
        // fixed at two.
        FragmentStateAdapter adapter = new FragmentStateAdapter(this) {
            @Override
            public int getItemCount() {return 2;}

            @NonNull
            @Override
            public Fragment createFragment(int position) {
                if(position == TAB_FIRST) {
                    return BookShelfFragment.newInstance(1);
                } else {
                    return BookShelfFragment.newInstance(2);
                }
            }
        };
        binding.viewPager.setAdapter(adapter);
        binding.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Turns the page index back into a module number; postValue hands it to observers
                // on a later main-thread pass, not right away.
                if(position == TAB_FIRST){
                    viewModel.selectedModule.postValue(1);
                }else{
                    viewModel.selectedModule.postValue(2);
                }
            }
        });
        binding.radioGroup.setOnCheckedChangeListener((radioGroup, i) -> onTabChecked(radioGroup, i));
        // Checking the first button fires onTabChecked, so the pager starts on page 0.
        RadioButton radioButton = (RadioButton) binding.radioGroup.getChildAt(TAB_FIRST);
        radioButton.setChecked(true);
    }

    /**
     * 切换TAB
     * @param radioGroup
     * @param checkedId
     */
    @SensorsDataInstrumented
    private void onTabChecked(RadioGroup radioGroup, int checkedId) {
        // Any checked id other than the first child's id selects page 1.
        if(radioGroup.getChildAt(TAB_FIRST).getId() == checkedId) {
            binding.viewPager.setCurrentItem(TAB_FIRST);
        }else {
            binding.viewPager.setCurrentItem(TAB_SECOND);
        }
        SensorsDataAutoTrackHelper.trackRadioGroup(radioGroup, checkedId);
    }

    /**
     * 根据外部Op跳转指定教辅
     * @param jumpOpEntity
     */
    private void selectTabByOp(JumpOpEntity jumpOpEntity){
        // Ops are ignored until the binding exists and both buttons are present. op_type 10003
        // checks the first tab, 10004 checks the second, and any other value does nothing.
        // Checking a button moves the pager through onTabChecked.
        if(binding != null && binding.radioGroup.getChildCount() >= 2){
            switch (jumpOpEntity.op_type){
                case 10003:
                    RadioButton radioButton = (RadioButton) binding.radioGroup.getChildAt(TAB_FIRST);
                    radioButton.setChecked(true);
                    break;
                case 10004:
                    radioButton = (RadioButton) binding.radioGroup.getChildAt(TAB_SECOND);
                    radioButton.setChecked(true);
                    break;
            }
        }
    }

    /**
     * 初始化标题
     */
    private void applyTitleBarPadding() {
        // The status bar height becomes top padding, so the title layout is drawn below the status
        // bar.
        int statusBarHeight = StatusBarUtil.getStatusBarHeight(getContext());
        binding.titleLayout.setPadding(0,statusBarHeight,0,0);
    }
    private void initViewModel() {
        // The view model is scoped to the activity, so the selected module is shared with anything
        // else that gets this view model from the same activity.
        viewModel = ViewModelProviders.of(Objects.requireNonNull(getActivity())).get(CoachingBookViewModel.class);
        viewModel.selectedModule.observe(this, integer -> updateTabSelection(integer));
    }

    private void updateTabSelection(Integer selectedModule) {
        // Module 2 maps to the second tab and every other value maps to the first. For example, 1
        // gives index 0 and 2 gives index 1.
        int index = selectedModule == 2 ? TAB_SECOND : TAB_FIRST;
        RadioButton radioButton = (RadioButton) binding.radioGroup.getChildAt(index);
        radioButton.setChecked(true);
    }

    ////拍照和扫一扫相关(START)////////////////////////////////////////////////////////////////////////////////
    private RxPermissions permissions;

    /**
     * type 0 opens the photo screen and type 1 opens the QR scanner. The RxPermissions instance is
     * created on first use and then reused.
     */
    public void requestCaptureAction(final int type) {
        if (permissions == null) {
            permissions = new RxPermissions(this);
        }
        // RxPermissions emits a single true only when all three permissions are granted.
        permissions.request(
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(granted -> {
            onPermissionResult(type, granted);
        });
    }

    private void onPermissionResult(int type, Boolean granted) throws Exception {
        // Once permission is granted, any type other than 0 or 1 does nothing. A denial calls the
        // inherited requestCameraPermission.
        if (granted){
            if (type == 0) {
                SensorsTrackHelper.trackClickPhotograph(PhotographType.PHOTOGRAPH_ASSISTANT);
                TakePhotoActivity.start(getContext());
            } else if (type == 1) {
                SensorsTrackHelper.trackClickScan(ScanType.SCAN_ASSISTANT);
                QrCodeActivity.start(getContext());
            }
        } else {
            requestCameraPermission();
        }
    }
    ////拍照和扫一扫相关(END)////////////////////////////////////////////////////////////////////////////////

    private CoachingBookViewModel viewModel;
    /**
     * Set in onCreateView. Only selectTabByOp checks it for null; the other methods assume it is
     * set.
     */
    private CoachingBooksBinding binding;

}
