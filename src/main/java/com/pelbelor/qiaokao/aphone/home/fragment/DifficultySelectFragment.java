/*
 * Shows the difficulty options passed to newInstance as a wrapping row of toggle tags and tracks
 * the ids of the checked ones in a view model. newInstance stores the list in the arguments, and
 * onActivityCreated reads it back and adds one TextView per option. Each click flips the option's
 * checked flag, updates the id set and restyles the tag. The view model is scoped to the activity,
 * so the host's other fragments share the same pending ids.
 */
package com.pelbelor.qiaokao.aphone.home.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.flexbox.FlexboxLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.base.BaseRefreshFragment;
import com.pelbelor.qiaokao.aphone.home.entity.TagSelectEntity;
import com.pelbelor.qiaokao.aphone.home.viewmodel.LiveFilterViewModel;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

import zhl.common.utils.DensityUtil;

public class DifficultySelectFragment extends BaseRefreshFragment {

    @BindView(R.id.flex_box_layout)
    FlexboxLayout flexBoxLayout;
    Unbinder unbinder;
    private LiveFilterViewModel viewModel;

    /**
     * The list is stored under "KEY_FIRST", the key onActivityCreated reads, so the fragment must
     * be created here for its arguments to exist.
     */
    public static DifficultySelectFragment newInstance(ArrayList<TagSelectEntity> diffcults) {
        DifficultySelectFragment fragment = new DifficultySelectFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("KEY_FIRST", diffcults);
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_difficulty_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewModel =
            ViewModelProviders.of(getActivity()).get(LiveFilterViewModel.class);
        // Tags are added in list order, and each starts styled by its option's current checked
        // flag.
        ArrayList<TagSelectEntity> options = getArguments().getParcelableArrayList("KEY_FIRST");
        for (TagSelectEntity option : options) {
            addTagView(option);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void addTagView(TagSelectEntity entity) {
        TextView tvTag = new TextView(getContext());
        // Each tag is 34dp high and as wide as its text, with 18dp below, 10dp to the right and
        // 16dp of padding on both sides; dp2px turns these into pixels for the current screen.
        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams
            .WRAP_CONTENT, DensityUtil.dp2px(getContext(), 34F));
        params.bottomMargin = DensityUtil.dp2px(getContext(), 18F);
        params.rightMargin = DensityUtil.dp2px(getContext(), 10F);
        tvTag.setLayoutParams(params);
        int dp2px = DensityUtil.dp2px(getContext(), 16F);
        tvTag.setPadding(dp2px, 0, dp2px, 0);
        tvTag.setGravity(Gravity.CENTER);
        showChecked(tvTag, entity.checked);
        tvTag.setTextSize(14F);
        // The option is stored on the view as its tag, which is how onTagClicked finds which
        // option was tapped.
        tvTag.setTag(entity);
        tvTag.setOnClickListener(v -> onTagClicked(tvTag, v));
        tvTag.setText(entity.name);
        flexBoxLayout.addView(tvTag);
    }

    @SensorsDataInstrumented
    private void onTagClicked(TextView tvTag, View v) {
        TagSelectEntity entity = (TagSelectEntity) v.getTag();
        // With no set held yet, a new LinkedHashSet starts one and keeps ids in the order they
        // were first checked; otherwise the held set is changed in place and passed back through
        // setPendingIds.
        Set<Integer> ids =
            viewModel.pendingIds.getValue() == null ? new LinkedHashSet<>() :
                viewModel.pendingIds.getValue();
        // The set is updated from the flag's old value before the flag flips, so checking and then
        // unchecking the same tag leaves the set as it was.
        if (entity.checked) {
            ids.remove(entity.id);
        } else {
            ids.add(entity.id);
        }
        viewModel.setPendingIds(ids);
        entity.checked = !entity.checked;
        showChecked(tvTag, entity.checked);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Checked tags get white text on the selected background; unchecked ones get the black text
     * color on the normal background.
     */
    private void showChecked(TextView tvTag, boolean checked) {
        if (checked) {
            tvTag.setTextColor(Color.WHITE);
            tvTag.setBackgroundResource(R.drawable.home_grade_item_selected_bg);
        } else {
            tvTag.setTextColor(getResources().getColor(R.color.textColorBlack));
            tvTag.setBackgroundResource(R.drawable.home_grade_item_nomal_bg);
        }
    }


}
