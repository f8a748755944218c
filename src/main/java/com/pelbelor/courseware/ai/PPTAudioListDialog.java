/*
 * Shows a bottom sheet that lists a slide's audio shapes. Tapping a row asks the AIAssistantHelper
 * to play that shape's audio or show its analysis, then closes the sheet. The list and helper come
 * in through getInstance and live only in fields, and convertView needs both before it can build
 * the rows. While building, it copies the helper's current-shape audio_state into the matching
 * entry and scrolls that entry near the top. refreshState repeats the copy later and redraws only
 * the changed row, and tapping the empty area or the top frame also closes the sheet.
 */
package com.pelbelor.courseware.ai;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.courseware.R;
import com.pelbelor.courseware.dialog.BasePPTBottomDialogFragment;
import com.pelbelor.courseware.entity.Presentation;
import com.pelbelor.courseware.util.IClickItemListener;
import com.pelbelor.courseware.util.PPTConstants;

import java.util.List;

public class PPTAudioListDialog extends BasePPTBottomDialogFragment implements View.OnClickListener {

    private List<Presentation.Slide.Shape> listEntities;
    private Dialog mDialog;
    private RecyclerView recyclerView;
    private LinearLayoutManager manager;
    private RecyclerView.SmoothScroller smoothScroller;
    private View empty_space;
    private FrameLayout flTop;
    /**
     * Index of the row to bring into view. It stays 0 when no entry matches the helper's current
     * shape, or when the matching entry is in the normal audio state.
     */
    private int selectPos = 0;
    private AIAssistantHelper assistantHelper;

    public AiAudioAdapter getAudioListAdapter() {
        return audioListAdapter;
    }

    AiAudioAdapter audioListAdapter;
    AudioListClick changeItem;

    /**
     * The list reference is kept as given, not put in arguments. convertView and refreshState
     * write audio_state into its entries, so the caller's list sees those writes.
     */
    public static PPTAudioListDialog getInstance(List<Presentation.Slide.Shape> listEntities, AIAssistantHelper assistantHelper) {
        PPTAudioListDialog dialog = new PPTAudioListDialog();
        dialog.listEntities = listEntities;
        dialog.assistantHelper = assistantHelper;
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        // Must come before super.onStart, because the base onStart calls initParams, which reads
        // showBottom to set bottom gravity and the default animation.
        setShowBottom(true);
        super.onStart();
    }

    @Override
    public int intLayoutId() {
        return R.layout.ppt_audio_list_layout;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public boolean isShowing() {
        // False until convertView has captured the dialog into mDialog.
        return mDialog != null && mDialog.isShowing();
    }


    @Override
    public void convertView(View view, BasePPTBottomDialogFragment fragment) {
        mDialog = getDialog();
        // After the host is recreated, the list and helper held in fields are gone, so the
        // restored sheet is closed instead of being shown empty.
        if (assistantHelper == null || listEntities == null) {
            dismissAllowingStateLoss();
            return;
        }
        recyclerView = view.findViewById(R.id.recyclerView);
        flTop = view.findViewById(R.id.fl_top);
        empty_space = view.findViewById(R.id.empty_space);
        empty_space.setOnClickListener(this);
        flTop.setOnClickListener(this);

        manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        audioListAdapter = new AiAudioAdapter(listEntities, new IClickItemListener<Presentation.Slide.Shape>() {
            @Override
            public void onClickItem(Presentation.Slide.Shape entry, int position) {
                assistantHelper.playAudioOrShowAnalysis(entry);
                PPTAudioListDialog.this.dismissAllowingStateLoss();
            }

            @Override
            public void onLongClickItem(Presentation.Slide.Shape entry, int position) {

            }
        });

        recyclerView.setAdapter(audioListAdapter);

        if (listEntities != null && listEntities.size() > 0) {
            for (int i = 0; i < listEntities.size(); i++) {
                // Entries are matched by id, and the helper's audio_state is copied onto the
                // entry. If several entries share that id, the last one not in the normal state
                // sets selectPos.
                if (assistantHelper.currentEntity.currentShape != null && listEntities.get(i).id == assistantHelper.currentEntity.currentShape.id) {
                    listEntities.get(i).Hyperlinks.audio_state = assistantHelper.currentEntity.currentShape.Hyperlinks.audio_state;
                    if (!listEntities.get(i).Hyperlinks.audio_state.equalsIgnoreCase(PPTConstants.AI_AUDIO_STATE_NORMAL)) {
                        selectPos = i;
                    }
                }
            }
            // Scrolls one row above the selection once it is past index 1. For example, selectPos
            // 4 puts row 3 at the top edge with offset 0, while selections 0 and 1 scroll to
            // themselves.
            manager.scrollToPositionWithOffset(selectPos > 1 ? selectPos - 1 : selectPos, 0);
        }

        // Snaps a smooth-scroll target to the start (top) of the list instead of the nearest edge.
        smoothScroller = new LinearSmoothScroller(getContext()) {
            @Override
            protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };
    }

    /**
     * Re-syncs the current shape's row after its audio state changes and calls notifyItemChanged
     * for that one position. Nothing is redrawn when no entry matches. It expects convertView to
     * have created audioListAdapter.
     */
    public void refreshState() {
        int pos = -1;
        if (listEntities != null && listEntities.size() > 0) {
            for (int i = 0; i < listEntities.size(); i++) {
                if (assistantHelper.currentEntity.currentShape != null && listEntities.get(i).id == assistantHelper.currentEntity.currentShape.id) {
                    listEntities.get(i).Hyperlinks.audio_state = assistantHelper.currentEntity.currentShape.Hyperlinks.audio_state;
                    pos = i;
                }
            }
        }
        if (pos != -1)
            audioListAdapter.notifyItemChanged(pos);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        // Both the empty area and the top frame close the sheet. The click is reported to
        // SensorsData for every view, whether or not it dismissed.
        if (id == R.id.empty_space || id == R.id.fl_top) {
            this.dismissAllowingStateLoss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setListClick(AudioListClick changeClick) {
        changeItem = changeClick;
    }

    public interface AudioListClick {
        void refreshStatus();

        void onImgPlayIconClick(int index);

        void openBookPage();

        void clickItem(int index);
    }

}
