/*
 * Shows a centered three-column grid of every grade from EducationDataUtil and lets the user
 * switch the current grade. The grade id given to newInstance marks the matching entry as checked.
 * Picking any other grade writes it to a GradeViewModel scoped to the host activity and closes the
 * dialog, so observers in that activity receive the new grade.
 */
package com.pelbelor.qiaokao.aphone.me.dialog;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.dialog.CenterDialog;
import com.pelbelor.qiaokao.aphone.common.util.EducationDataUtil;
import com.pelbelor.qiaokao.aphone.home.adapter.GradeSelectAdapter;
import com.pelbelor.qiaokao.aphone.me.entity.GradeInfo;
import com.pelbelor.qiaokao.aphone.me.viewmodel.GradeViewModel;

import java.util.List;

public class GradeSelectDialog extends CenterDialog {
    RecyclerView recyclerView;
    private GradeSelectAdapter adapter;
    private GradeViewModel viewModel;


    /**
     * The current grade id is stored under "KEY_FIRST" and read back in onActivityCreated.
     */
    public static GradeSelectDialog newInstance(int gradeId) {
        GradeSelectDialog fragment = new GradeSelectDialog();

        Bundle bundle = new Bundle();
        bundle.putInt("KEY_FIRST", gradeId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initViews(View view) {
        recyclerView = view.findViewById(R.id.baseRecycleView);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view model is scoped to the activity rather than this fragment, so the grade set
        // here is shared with the activity's other screens.
        viewModel = ViewModelProviders.of(getActivity()).get(GradeViewModel.class);
        int gradeId = getArguments().getInt("KEY_FIRST");
        // Relies on initViews having already found recyclerView.
        setupGrid(gradeId);

    }

    @Override
    public int getLayoutId() {

        return R.layout.notebook_grade_fragment;
    }

    private void setupGrid(int gradeId) {
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        List<GradeInfo> list = EducationDataUtil.getGradeList();
        // Only the first entry whose id equals gradeId is marked. With gradeId 7, the loop sets
        // checked on the first entry with id 7 and stops; if no id matches, nothing is checked.
        for (GradeInfo entity : list) {
            if (entity.id == gradeId) {
                entity.checked = true;
                break;
            }
        }
        adapter = new GradeSelectAdapter(R.layout.home_grade_fragment_item, list);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        {
            GradeInfo entity = this.adapter.getItem(position);
            // Tapping the grade that is already selected does nothing and leaves the dialog open.
            if (entity.checked) {
                return;
            }
            // The new grade is published before dismiss, so observers get it even though the
            // dialog then closes.
            viewModel.setGrade(entity);
            dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
