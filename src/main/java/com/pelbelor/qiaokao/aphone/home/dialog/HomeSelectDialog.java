/*
 * Runs a three-page selection wizard in a ViewPager: grade, then subjects built from the first
 * argument list, then difficulty tags built from the second. Selection state is read from an
 * activity-scoped LiveFilterViewModel, whose selectedId, selectedIds and pendingIds drive whether
 * the next and commit buttons are enabled. On the last page, commit copies the selections and any
 * cached location into App's UserEntity, shows a loading dialog and calls
 * UserViewModel.updateUser. Success posts a SelectedUserInfoEvent, stores a per-user flag and
 * closes the dialog. An error shows a toast and leaves the dialog open. Page indexes 0, 1 and 2
 * are hard-coded in the page listener and both click handlers.
 */
package com.pelbelor.qiaokao.aphone.home.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigationViewPager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.adapter.SelectPagerAdapter;
import com.pelbelor.qiaokao.aphone.common.dialog.CenterDialog;
import com.pelbelor.qiaokao.aphone.common.entity.LocationInfo;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.common.entity.UserEntity;
import com.pelbelor.qiaokao.aphone.common.util.PrefsUtil;
import com.pelbelor.qiaokao.aphone.common.util.ToastUtil;
import com.pelbelor.qiaokao.aphone.home.event.SelectedUserInfoEvent;
import com.pelbelor.qiaokao.aphone.home.entity.HomeCommonSelect;
import com.pelbelor.qiaokao.aphone.home.entity.TagSelectEntity;
import com.pelbelor.qiaokao.aphone.home.fragment.DifficultySelectFragment;
import com.pelbelor.qiaokao.aphone.home.fragment.GradeSelectFragment;
import com.pelbelor.qiaokao.aphone.home.fragment.SubjectSelectFragment;
import com.pelbelor.qiaokao.aphone.home.viewmodel.LiveFilterViewModel;
import com.pelbelor.qiaokao.aphone.home.viewmodel.UserViewModel;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import zhl.common.base.LoadingDialog;

/**
 * 用户选择弹框
 */
public class HomeSelectDialog extends CenterDialog {
    private static final String KEY_FIRST = "KEY_FIRST";
    private static final String KEY_SECOND = "KEY_SECOND";
    private TextView commitButton;
    private TextView nextButton;
    /**
     * Index of the selected page. It changes only in onPageSelected and is 0 until a page change
     * happens.
     */
    private int currentPage;
    /**
     * Activity-scoped, so other components of the same activity get this same instance.
     */
    private LiveFilterViewModel selectViewModel;
    private List<Fragment> fragments;
    /**
     * Scoped to this dialog; it carries the update request and its success and error results.
     */
    private UserViewModel userViewModel;
    private AHBottomNavigationViewPager viewPager;

    /**
     * Both lists are stored as parcelable lists and read back in setupPages, so they outlive
     * re-creation through the arguments.
     */
    public static HomeSelectDialog newInstance(ArrayList<HomeCommonSelect> first, ArrayList<TagSelectEntity> second) {
        HomeSelectDialog largeDialog = new HomeSelectDialog();
        Bundle args = new Bundle();
        args.putParcelableArrayList(KEY_FIRST, first);
        args.putParcelableArrayList(KEY_SECOND, second);
        largeDialog.setArguments(args);
        return largeDialog;
    }

    @Override
    public void initViews(View view) {
        commitButton = view.findViewById(R.id.btn_commit);
        nextButton = view.findViewById(R.id.btn_next);
        viewPager = view.findViewById(R.id.viewPager);
        bindClickListeners();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        selectViewModel = ViewModelProviders.of(getActivity()).get(LiveFilterViewModel.class);
        // ViewModelProviders.of(this) gives this dialog its own UserViewModel, unlike the
        // activity-wide selection model above.
        userViewModel = ViewModelProviders.of(this).get(UserViewModel.class);
        // Observers are registered before the pages and adapter exist; their callbacks touch only
        // the buttons found in initViews.
        observeData();
        setupPages();
    }

    private void setupPages() {
        fragments = new ArrayList<>();
        GradeSelectFragment gradeSelectFragment = GradeSelectFragment.newInstance();
        // Add order fixes the page indexes: 0 grade, 1 subject, 2 difficulty.
        fragments.add(gradeSelectFragment);

        ArrayList<HomeCommonSelect> first = getArguments().getParcelableArrayList(KEY_FIRST);
        fragments.add(SubjectSelectFragment.newInstance(first));

        ArrayList<TagSelectEntity> second = getArguments().getParcelableArrayList(KEY_SECOND);
        fragments.add(DifficultySelectFragment.newInstance(second));

        SelectPagerAdapter adapter = new SelectPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // With 3 pages, a limit of 3 keeps every page fragment alive, so switching pages does not
        // recreate them or drop their state.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // On page 0 the next button gets the primary style and commit is hidden. On pages
                // 1 and 2, next takes the secondary style (it navigates back there) and commit
                // shows. Commit is enabled only if the page's set, selectedIds or pendingIds, is
                // non-null and non-empty.
                currentPage = position;
                if (currentPage == 0) {
                    nextButton.setText("");
                    nextButton.setBackgroundResource(R.drawable.common_button_bg);
                    nextButton.setTextColor(Color.WHITE);
                    commitButton.setVisibility(View.GONE);
                } else if (currentPage == 1) {
                    nextButton.setText("");
                    nextButton.setTextColor(getResources().getColor(R.color.textColorPrimary));
                    nextButton.setBackgroundResource(R.drawable.home_user_select_button_selector_bg);
                    commitButton.setVisibility(View.VISIBLE);
                    commitButton.setText("");
                    Set<Integer> ids = selectViewModel.selectedIds.getValue();
                    if (ids != null && ids.size() > 0) {
                        commitButton.setEnabled(true);
                    } else {
                        commitButton.setEnabled(false);
                    }
                } else if (currentPage == 2) {
                    nextButton.setText("");
                    nextButton.setTextColor(getResources().getColor(R.color.textColorPrimary));
                    nextButton.setBackgroundResource(R.drawable.home_user_select_button_selector_bg);

                    commitButton.setVisibility(View.VISIBLE);
                    commitButton.setText("");
                    Set<Integer> ids = selectViewModel.pendingIds.getValue();
                    if (ids != null && ids.size() > 0) {
                        commitButton.setEnabled(true);
                    } else {
                        commitButton.setEnabled(false);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void bindClickListeners() {
        nextButton.setOnClickListener(this::onNavigateClick);
        commitButton.setOnClickListener(this::onCommitClick);
    }

    @SensorsDataInstrumented
    private void onNavigateClick(View v) {
        // The next button moves forward only from page 0; from pages 1 and 2 it goes back one
        // page, e.g. from 2 to 1.
        if (currentPage == 0) {
            viewPager.setCurrentItem(currentPage + 1);
        } else {
            viewPager.setCurrentItem(currentPage - 1);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onCommitClick(View v) {
        // Commit moves from page 1 to 2 and submits on page 2. On page 0 it does nothing, since it
        // is hidden there.
        if (currentPage == 1) {
            viewPager.setCurrentItem(currentPage + 1);
        } else if (currentPage == 2) {
            //提交
            submitSelection();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void submitSelection() {
        UserEntity userInfo = App.getUserInfo();

        // Grade is the single selectedId value.
        userInfo.grade = selectViewModel.selectedId.getValue();

        StringBuilder selectBuilder = new StringBuilder();
        // Each id is followed by a comma and the last comma is cut off, so {3, 7} becomes "3,7,"
        // and then "3,7". The order follows the set's iteration order.
        Set<Integer> ids = selectViewModel.selectedIds.getValue();
        for (Integer select : ids) {
            selectBuilder.append(select);
            selectBuilder.append(",");
        }
        String selectString = selectBuilder.substring(0, selectBuilder.length() - 1);
        userInfo.subject_ids = selectString;

        StringBuilder subjectBuilder = new StringBuilder();
        // Built the same way as subject_ids, but from pendingIds.
        Set<Integer> s = selectViewModel.pendingIds.getValue();
        for (Integer select :s) {
            subjectBuilder.append(select);
            subjectBuilder.append(",");
        }
        String subjectString = subjectBuilder.substring(0, subjectBuilder.length() - 1);
        userInfo.tag_ids = subjectString;

        // The location cached in prefs is applied only when present and its city is non-empty;
        // otherwise the user's existing city fields are sent unchanged.
        LocationInfo locationInfo = (LocationInfo) PrefsUtil.getObject(getContext().getApplicationContext(), "KEY_LOCATION_INFO");
        if (locationInfo != null &&!TextUtils.isEmpty(locationInfo.city)) {
            userInfo.city_code = locationInfo.cityCode;
            userInfo.city_name = locationInfo.city;
            userInfo.area_name = locationInfo.district;
        }

        // Shown before the request starts; onSubmitSuccess and onSubmitError each dismiss it.
        showLoadingDialog("");

        userViewModel.updateUser(userInfo);
    }

    private void observeData() {
        // Both onSubjectChanged and onTagChanged set the same commit button whatever page is
        // showing, so the last set to emit decides its state.
        selectViewModel.selectedId.observe(this,this::onGradeChanged);
        selectViewModel.selectedIds.observe(this,this::onSubjectChanged);
        selectViewModel.pendingIds.observe(this,this::onTagChanged);
        userViewModel.getResultLiveData().observe(this, this::onSubmitError);
        userViewModel.user.observe(this, this::onSubmitSuccess);
    }

    private void onGradeChanged(Integer integer) {
        // Any grade emission enables next; nothing in this class disables it again.
        if (!nextButton.isEnabled()) {
            nextButton.setEnabled(true);
        }
    }

    private void onSubjectChanged(Set subject) {
        if (subject != null && subject.size() > 0) {
            if (!commitButton.isEnabled()) {
                commitButton.setEnabled(true);
            }
        } else {
            if (commitButton.isEnabled()) {
                commitButton.setEnabled(false);
            }
        }
    }

    private void onTagChanged(Set tag) {
        if (tag != null && tag.size() > 0) {
            if (!commitButton.isEnabled()) {
                commitButton.setEnabled(true);
            }
        } else {
            if (commitButton.isEnabled()) {
                commitButton.setEnabled(false);
            }
        }
    }

    private void onSubmitError(Resource resource) {
        // Leaves the wizard open on the last page, so the user can press commit again.
        ToastUtil.showCenteredToast(resource.message);
        dismissLoadingDialog();
    }

    private void onSubmitSuccess(UserEntity entity) {
        // The flag is stored under the user_id of App.getUserInfo(), then the loading dialog
        // closes before the wizard itself.
        EventBus.getDefault().post(new SelectedUserInfoEvent());
        long userId = App.getUserInfo().user_id;
        PrefsUtil.setHomeInfo(getContext(), userId,true);
        dismissLoadingDialog();
        dismiss();
    }

    protected LoadingDialog submitLoadingDialog;
    protected void showLoadingDialog(String content) {
        submitLoadingDialog = LoadingDialog.newInstance(R.layout.loading_request_default, content, HomeSelectDialog::onLoadingDismissed, false);
        // The timestamp suffix gives each show its own fragment tag.
        submitLoadingDialog.show(getChildFragmentManager(), "loading" + System.currentTimeMillis());
    }

    @Override
    protected void dismissLoadingDialog() {
        // Dismisses only a loading dialog that was created and is still showing, so calling this
        // on error, on success or twice has no effect beyond the first.
        if (submitLoadingDialog != null && submitLoadingDialog.getDialog() != null && submitLoadingDialog.getDialog().isShowing()) {
            submitLoadingDialog.dismiss();
        }
    }

    /**
     * No-op dismiss callback passed to LoadingDialog.newInstance.
     */
    private static void onLoadingDismissed(DialogInterface dialog) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_select_dialog;
    }


}
