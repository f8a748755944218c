/*
 * Shows a three-column grid of selectable HomeCommonSelect items passed in through arguments. It
 * records the type_id values of checked items in a LiveFilterViewModel scoped to the activity, so
 * other fragments of that activity share the same selectedIds set. Each tap adds or removes the
 * item's id, publishes the set with setSelectedIds, and then flips the row's check state in the
 * adapter.
 */
package com.pelbelor.qiaokao.aphone.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.base.BaseRefreshFragment;
import com.pelbelor.qiaokao.aphone.home.adapter.SubjectSelectAdapter;
import com.pelbelor.qiaokao.aphone.home.entity.HomeCommonSelect;
import com.pelbelor.qiaokao.aphone.home.viewmodel.LiveFilterViewModel;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public class SubjectSelectFragment extends BaseRefreshFragment {

    Unbinder binder;

    @BindView(R.id.baseRecycleView) RecyclerView baseRecycleView;

    private LiveFilterViewModel viewModel;
    private SubjectSelectAdapter subjectAdapter;

    public static SubjectSelectFragment newInstance(ArrayList<HomeCommonSelect> inCoon) {

        SubjectSelectFragment fragment = new SubjectSelectFragment();
        Bundle arguments=new Bundle();
        arguments.putParcelableArrayList("KEY_FIRST",inCoon);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_subject_fragment, container,false);
        binder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentActivity activity = getActivity();
        // getActivity is called from onActivityCreated, while the fragment is attached to its
        // activity.
        viewModel = ViewModelProviders.of(activity).get(LiveFilterViewModel.class);
        // Creates subjectAdapter, which must exist before the arguments are applied to it below.
        initSubjectList();

        ArrayList<HomeCommonSelect> parcelableArrayList = getArguments().getParcelableArrayList("KEY_FIRST");
        // Replaces the adapter contents with the argument list.
        subjectAdapter.setNewData(parcelableArrayList);
    }

    private void initSubjectList() {
        GridLayoutManager gridLayoutManager=new GridLayoutManager(getContext(),3);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        baseRecycleView.setLayoutManager(gridLayoutManager);
        subjectAdapter = new SubjectSelectAdapter(R.layout.home_grade_fragment_item,null);
        baseRecycleView.setAdapter(subjectAdapter);

        subjectAdapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter,view,position));
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        HomeCommonSelect item = subjectAdapter.getItem(position);
        Set<Integer> nowSelects = null;
        // With no selection yet, a new LinkedHashSet is used, which keeps ids in the order they
        // were tapped.
        if (viewModel.selectedIds.getValue() == null) {
            nowSelects = new LinkedHashSet<>();
        } else {
            // The existing set is changed in place and then published again. For example, {3}
            // becomes {3,5} when an unchecked item with type_id 5 is tapped, and returns to {3} on
            // a second tap.
            nowSelects = viewModel.selectedIds.getValue();
        }
        // The choice reads item.checked before toggleChecked flips it. The set and the check marks
        // therefore stay in agreement as long as they agreed before the tap.
        if (item.checked) {
            // 去掉
            nowSelects.remove(item.type_id);
        } else {
            nowSelects.add(item.type_id);
        }
        viewModel.setSelectedIds(nowSelects);
        subjectAdapter.toggleChecked(position);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears baseRecycleView, so nothing may use it after the view is destroyed.
        binder.unbind();
    }
}
