/*
 * Shows the saved location and a three-column grid of grades, and records the one grade the user
 * picks in the activity-scoped LiveFilterViewModel. onActivityCreated reads the location from
 * preferences, fills the label and then builds the grid from EducationDataUtil.getGradeList(). A
 * click on an unchecked grade stores its id and asks the adapter to select that position. A click
 * on the already checked grade does nothing.
 */
package com.pelbelor.qiaokao.aphone.home.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.base.BaseRefreshFragment;
import com.pelbelor.qiaokao.aphone.common.entity.LocationInfo;
import com.pelbelor.qiaokao.aphone.common.util.EducationDataUtil;
import com.pelbelor.qiaokao.aphone.common.util.PrefsUtil;
import com.pelbelor.qiaokao.aphone.home.adapter.GradeSelectAdapter;
import com.pelbelor.qiaokao.aphone.home.viewmodel.LiveFilterViewModel;
import com.pelbelor.qiaokao.aphone.me.entity.GradeInfo;

public class GradeSelectFragment extends BaseRefreshFragment {


    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.baseRecycleView)
    RecyclerView baseRecycleView;
    Unbinder unbinder;
    private LiveFilterViewModel viewModel;
    private GradeSelectAdapter gradeAdapter;

    public static GradeSelectFragment newInstance() {
        return new GradeSelectFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_grade_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewModel =
            ViewModelProviders.of(getActivity()).get(LiveFilterViewModel.class);
        // The location comes from preferences under "KEY_LOCATION_INFO"; with no saved object or
        // an empty city the label shows "定位中..." (locating), otherwise city and district run
        // together with no separator.
        LocationInfo locationInfo =
            (LocationInfo) PrefsUtil.getObject(getContext().getApplicationContext(),
                "KEY_LOCATION_INFO");
        if (locationInfo == null || TextUtils.isEmpty(locationInfo.city)) {
            tvLocation.setText("定位中...");
        } else {
            tvLocation.setText(locationInfo.city + locationInfo.district);
        }
        initGradeList();
    }

    private void initGradeList() {
        // Three columns per row, scrolling vertically; for example 12 grades fill 4 rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        baseRecycleView.setLayoutManager(gridLayoutManager);
        gradeAdapter = new GradeSelectAdapter(R.layout.home_grade_fragment_item,
            EducationDataUtil.getGradeList());
        baseRecycleView.setAdapter(gradeAdapter);
        // The handler reads the item through gradeAdapter rather than the adapter parameter; both
        // refer to the adapter set just above.
        gradeAdapter.setOnItemClickListener((adapter, view, position) -> onGradeClicked(adapter, view,
            position));
    }

    private void onGradeClicked(BaseQuickAdapter adapter, View view, int position) {
        GradeInfo item = gradeAdapter.getItem(position);
        // Returning early stops a repeat tap on the chosen grade from sending the same id to the
        // view model again.
        if (item.checked) {
            return;
        }
        viewModel.setSelectedId(item.id);
        gradeAdapter.selectSingle(position);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


}
