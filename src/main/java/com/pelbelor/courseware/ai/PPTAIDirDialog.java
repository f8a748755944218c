/*
 * A bottom dialog that lists AI catalog entries through AiDirAdapter and jumps the presentation to
 * the slide of the tapped entry. getInstance puts the list, helper and selected position into
 * fields of a new instance. convertView builds the list, scrolls near the selected row and makes
 * the top area and the empty space close the dialog. Tapping a row calls toWhichPage with its
 * slide_id and then dismisses.
 */
package com.pelbelor.courseware.ai;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.courseware.R;
import com.pelbelor.courseware.dialog.BasePPTBottomDialogFragment;
import com.pelbelor.courseware.entity.Presentation;
import com.pelbelor.courseware.util.IClickItemListener;

import java.util.List;

/**
 * AI目录弹窗界面
 */
public class PPTAIDirDialog
        extends BasePPTBottomDialogFragment
        implements View.OnClickListener {

    private RecyclerView recyclerView;
    private FrameLayout flTop;
    private View empty_space;

    private AIAssistantHelper assistantHelper;
    private List<Presentation.AICatalog> listEntities;
    private AiDirAdapter catalogListAdapter;
    private Dialog mDialog;
    private RecyclerView.SmoothScroller smoothScroller;
    private LinearLayoutManager manager;
    /**
     * Row to highlight and scroll to; set by getInstance, otherwise 0.
     */
    private int selectPos = 0;

    /**
     * The values are set as plain fields rather than fragment arguments, so they exist only on
     * this instance.
     */
    public static PPTAIDirDialog getInstance(List<Presentation.AICatalog> listEntities, int position, AIAssistantHelper assistantHelper) {
        PPTAIDirDialog messageDialog = new PPTAIDirDialog();
        messageDialog.listEntities = listEntities;
        messageDialog.assistantHelper = assistantHelper;
        messageDialog.selectPos = position;
        return messageDialog;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStart() {
        // Set before super.onStart so the flag is already in place when the base onStart runs.
        setShowBottom(true);
        super.onStart();
    }

    @Override
    public int intLayoutId() {
        return R.layout.ppt_ai_dir_list_layout;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * init view
     */
    @Override
    public void convertView(View view, BasePPTBottomDialogFragment dialogFragment) {
        // Kept so isShowing can query it later.
        this.mDialog = getDialog();
        if (listEntities == null) {
            // Recreated by the system without its list and helper; close instead of building.
            dismissAllowingStateLoss();
            return;
        }
        recyclerView = view.findViewById(R.id.recyclerView);
        flTop = view.findViewById(R.id.fl_top);
        empty_space = view.findViewById(R.id.empty_space);
        empty_space.setOnClickListener(this);
        flTop.setOnClickListener(this);
        // Held in a field because the initial scroll below is called on it directly.
        manager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        // Passes selectPos so the highlighted row is the same one the list scrolls to.
        catalogListAdapter = new AiDirAdapter(listEntities, selectPos, new IClickItemListener<Presentation.AICatalog>() {
            @Override
            public void onClickItem(Presentation.AICatalog soundBean, int position) {
                // 直接跳转页码
                assistantHelper.pptHomeControl.toWhichPage(soundBean.slide_id);
                // dismissAllowingStateLoss does not throw if the fragment's state has already been
                // saved.
                dismissAllowingStateLoss();
            }

            @Override
            public void onLongClickItem(Presentation.AICatalog soundBean, int position) {

            }
        });
        recyclerView.setAdapter(catalogListAdapter);
        // Puts the row above the selected one at the top when there is one: selectPos 5 shows row
        // 4 first, while 0 or 1 shows that row itself first; a negative value skips scrolling.
        if (selectPos >= 0) {
            if (selectPos > 1) {
                manager.scrollToPositionWithOffset(selectPos - 1, 0);
            } else {
                manager.scrollToPositionWithOffset(selectPos, 0);
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        // Only these two ids close the dialog; every click still reaches the analytics call.
        if (id == R.id.empty_space || id == R.id.fl_top) {
            dismissAllowingStateLoss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void refreshState() {

    }

    /**
     * False before convertView has run or once the dialog is no longer showing.
     */
    public boolean isShowing() {
        if (mDialog != null && mDialog.isShowing()) {
            return true;
        }
        return false;
    }


}
