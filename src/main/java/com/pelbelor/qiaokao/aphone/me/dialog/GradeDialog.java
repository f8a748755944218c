/*
 * Shows a bottom sheet listing the grades passed in by the caller and reports the grade the user
 * taps. newInstance stores the list in the fragment arguments. initViews builds the RecyclerView
 * and its adapter. onActivityCreated then reads the list back and hands it to that adapter. A tap
 * looks up the row's GradeInfo and forwards it, with the dialog, to the listener set through
 * setOnGradeSelectedListener. The dialog does not dismiss itself on a tap, so the listener decides
 * whether to close it.
 */
package com.pelbelor.qiaokao.aphone.me.dialog;

import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.dialog.BottomDialog2;
import com.pelbelor.qiaokao.aphone.me.adapter.GradeDialogAdapter;
import com.pelbelor.qiaokao.aphone.me.entity.GradeInfo;

import java.util.ArrayList;

/**
 * 年级对话框
 *
 */

public class GradeDialog extends BottomDialog2 implements View.OnClickListener{

    private RecyclerView recyclerView;
    private GradeDialogAdapter adapter;
    private OnGradeSelectedListener listener;


    /**
     * The list is stored as a parcelable array list under "KEY_FIRST" so it survives fragment
     * recreation; onActivityCreated reads the same key.
     */
    public static GradeDialog newInstance(ArrayList<GradeInfo>gradeInfoArrayList) {
        GradeDialog gradeDialog = new GradeDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("KEY_FIRST", gradeInfoArrayList);
        gradeDialog.setArguments(bundle);
        return gradeDialog;
    }

    @Override
    public void initViews(View view) {

        recyclerView = view.findViewById(R.id.recycleView);
        // Must run after recyclerView is assigned. It also creates the adapter that
        // onActivityCreated fills, so it has to happen before that step.
        initRecyclerView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Arguments are read without a null check, so the dialog must be created through
        // newInstance.
        ArrayList<GradeInfo> list = getArguments().getParcelableArrayList("KEY_FIRST");
        adapter.setNewData(list);

    }

    private void initRecyclerView() {

        // Draws a horizontal divider between rows, using the dialog divider colour and the list
        // divider height resource.
        recyclerView.addItemDecoration(new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(getContext())
                .color(ContextCompat.getColor(getContext(), R.color.color_divider_white_dialog))
                .sizeResId(R.dimen.list_item_divider_height).build());
        adapter = new GradeDialogAdapter(R.layout.me_person_volume_dialog_item);
        // The lambda's adapter parameter shadows the field; onItemClick reads the item from the
        // field.
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position comes from the click callback, so getItem returns the row that was tapped.
        GradeInfo entity = this.adapter.getItem(position);
        notifyGradeSelected(entity);
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only reports the click to the analytics helper.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public interface OnGradeSelectedListener {

        void onGradeSelected(GradeInfo gradeInfo, DialogFragment dialog);
    }

    /**
     * The selection is dropped when no listener has been set.
     */
    private void notifyGradeSelected(GradeInfo gradeInfo) {
        if (listener == null) {
            return;
        }
        listener.onGradeSelected(gradeInfo, this);
    }

    public void setOnGradeSelectedListener(OnGradeSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.me_person_grade_dialog;
    }


}
