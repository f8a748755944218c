/*
 * Shows a centered dialog listing grades in a vertical RecyclerView and reports the tapped grade
 * to a registered listener. The list travels through the fragment arguments: newInstance stores
 * it, initViews builds the empty adapter, and onActivityCreated loads the stored list into it. The
 * dialog never dismisses itself; the listener receives the dialog so it can close it.
 */
package com.pelbelor.qiaokao.aphone.person.dialog;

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
import com.pelbelor.qiaokao.aphone.common.dialog.CenterDialog;
import com.pelbelor.qiaokao.aphone.me.entity.GradeInfo;
import com.pelbelor.qiaokao.aphone.person.adapter.HomeGradeDialogAdapter;

import java.util.ArrayList;

/**
 * <br> Description: 年级选择对话框
 */

public class GradeSelectDialog extends CenterDialog implements View.OnClickListener {
    private RecyclerView recyclerView;
    private HomeGradeDialogAdapter adapter;

    private GradeSelectListener listener;

    public static GradeSelectDialog newInstance(ArrayList<GradeInfo> list) {
        GradeSelectDialog dialog = new GradeSelectDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("KEY_FIRST", list);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_person_grade_dialog;
    }

    @Override
    public void initViews(View view) {
        recyclerView = view.findViewById(R.id.recycleView);
        initRecyclerView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Relies on initViews having already created adapter; the list is read back from the
        // arguments, so a recreated fragment gets it again.
        ArrayList<GradeInfo> list = getArguments().getParcelableArrayList("KEY_FIRST");
        adapter.setNewData(list);
    }

    private void initRecyclerView() {
        // Draws a horizontal divider between rows, inset on both sides by the activity's
        // horizontal margin.
        RecyclerView.ItemDecoration divider = new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(getContext())
                .color(ContextCompat.getColor(getContext(), R.color.color_divider_white_dialog))
                .sizeResId(R.dimen.list_item_divider_height)
                .marginResId(R.dimen.activity_horizontal_margin, R.dimen.activity_horizontal_margin)
                .build();
        recyclerView.addItemDecoration(divider);

        adapter = new HomeGradeDialogAdapter(R.layout.home_person_volume_dialog_item);
        adapter.setOnItemClickListener((adapter, view, position) -> onAdapterItemClick(adapter, view, position));

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void onAdapterItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads the clicked row from the adapter field, casts it to GradeInfo and hands it on.
        dispatchGradeSelected((GradeInfo) this.adapter.getItem(position));
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only records the click for analytics; grade rows report through the adapter's item
        // listener instead.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void dispatchGradeSelected(GradeInfo info) {
        // With no listener set, a tap on a grade is ignored.
        if (listener != null) {
            listener.onItemClick(info, this);
        }
    }

    public void setListener(GradeSelectListener listener) {
        this.listener = listener;
    }

    public interface GradeSelectListener {
        void onItemClick(GradeInfo info, DialogFragment dialogFragment);
    }
}
