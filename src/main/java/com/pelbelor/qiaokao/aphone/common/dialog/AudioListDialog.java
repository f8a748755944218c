/*
 * Bottom sheet that lists music entries handed in through newInstance, tracks which one is
 * selected and playing, and reports choices to a PlayListener. bindView builds the RecyclerView,
 * restores selectedIndex from the entry flagged isSelect, and scrolls so a row stays above it. A
 * tapped item updates selectedIndex, tells the listener and sends a silent request built from that
 * entry. applyWindowAttributes and clearPlaying set or clear isPlaying on the selected entry, and
 * MusicStateEvent posts redraw the list while the dialog is registered on EventBus, from onCreate
 * to onDestroy.
 */
package com.pelbelor.qiaokao.aphone.common.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.adapter.AudioListAdapter;
import com.pelbelor.qiaokao.aphone.common.entity.MusicEntity;
import com.pelbelor.qiaokao.aphone.common.eventbus.MusicStateEvent;
import com.pelbelor.qiaokao.aphone.common.util.SensorsTrackHelper;
import com.pelbelor.qiaokao.aphone.live.dialog.BaseBottomSheetDialog;
import com.pelbelor.qiaokao.aphone.live.dialog.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zhl.common.request.Request;
import zhl.common.request.RequestFactory;

/**
 * 音频列表
 */
public class AudioListDialog extends BaseBottomSheetDialog implements View.OnClickListener {


    private RecyclerView recyclerView;
    private FrameLayout topLayout;
    private View emptySpace;
    private LinearLayoutManager layoutManager;

    /**
     * Index into musicList of the current entry. It starts at 0 and is changed by item taps,
     * setSelectedIndex and the isSelect scan in bindView; it also decides which row the play-state
     * methods touch and which cover tap counts.
     */
    private int selectedIndex = 0;


    AudioListAdapter adapter;

    private List<MusicEntity.MusicData> musicList;

    public static AudioListDialog newInstance(ArrayList<MusicEntity.MusicData> list) {
        AudioListDialog fragment = new AudioListDialog();
        // The list is kept by reference rather than in the arguments Bundle, so the isPlaying
        // flags set later change the caller's entries, and a fragment the system recreates through
        // the no-arg constructor has a null list.
        fragment.musicList = list;
        return fragment;
    }

    /**
     * Callbacks to the screen that owns playback; every call here is skipped while no listener is
     * set.
     */
    public interface PlayListener {
        void onItemSelected(int index);

        void onCoverClick();

        void onPlayResumed();
    }

    AudioListDialog.PlayListener listener;

    @Override
    public void onResume() {
        super.onResume();
        // Fires on every resume, not only the first one.
        if (listener != null) {
            listener.onPlayResumed();
        }
    }

    @Override
    public void onStart() {
        setShowBottom(true);
        super.onStart();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for updateStatus to receive events; it is paired with unregister in onDestroy.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        if (this.musicList != null) {
            // Reports the list size, as a string, through SensorsTrackHelper.logError.
            SensorsTrackHelper.logError(this.musicList.size() + "");
        }
    }

    @Override
    public void bindView(ViewHolder holder, final BaseBottomSheetDialog dialog) {
        recyclerView = (RecyclerView) holder.findView(R.id.recyclerView);
        topLayout = (FrameLayout) holder.findView(R.id.fl_top);
        emptySpace = holder.findView(R.id.empty_space);
        emptySpace.setOnClickListener(this);
        topLayout.setOnClickListener(this);

        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AudioListAdapter(musicList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // With no listener the tap does nothing at all: selectedIndex stays the same and
                // no request is sent.
                if (listener != null && musicList != null && musicList.get(position) != null) {
                    selectedIndex = position;
                    listener.onItemSelected(selectedIndex);
                    // The request carries the tapped entry's audioListEntity; create may return
                    // null, and then nothing is sent.
                    Request request = RequestFactory.create(10040, musicList.get(position).audioListEntity);
                    if (request != null) {
                        requestSilently(request, null);
                    }

                }

            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A cover tap counts only on the row that is already selected. A tap on another
                // row's cover is ignored and does not change the selection.
                if (view.getId() == R.id.audio_list_book_pic && listener != null && selectedIndex == position) {
                    listener.onCoverClick();
                }
            }
        });

        if (musicList != null && musicList.size() > 0) {
            // If several entries are flagged isSelect, the last one wins. If none is flagged,
            // selectedIndex keeps 0 or the value given to setSelectedIndex.
            for (int i = 0; i < musicList.size(); i++) {
                if (musicList.get(i).audioListEntity.isSelect) {
                    selectedIndex = i;
                }
            }
            //选中项上方留出一项
            int offset = selectedIndex > 1 ? selectedIndex - 1 : selectedIndex;
            // Example: selectedIndex 5 gives offset 4, so row 4 sits at the top above row 5.
            // Indexes 0 and 1 scroll to themselves.
            layoutManager.scrollToPositionWithOffset(offset, 0);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.audio_list_layout;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * Marks only the selected entry as playing and leaves other entries' flags unchanged. It does
     * nothing before bindView creates the adapter, or when selectedIndex is past the end of the
     * list.
     */
    public void applyWindowAttributes() {
        if (musicList != null && adapter != null) {
            if (musicList.size() > selectedIndex) {
                musicList.get(selectedIndex).audioListEntity.isPlaying = true;
                adapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * Mirror of applyWindowAttributes; it clears the flag on the entry at the current
     * selectedIndex only.
     */
    public void clearPlaying() {
        if (musicList != null && adapter != null) {
            if (musicList.size() > selectedIndex) {
                musicList.get(selectedIndex).audioListEntity.isPlaying = false;
                adapter.notifyDataSetChanged();
            }
        }
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.empty_space:
            case R.id.fl_top:
                // Both the empty area and the top bar close the sheet. The state-loss variant does
                // not throw when the host state is already saved.
                dismissAllowingStateLoss();
                break;

            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void setPlayListener(AudioListDialog.PlayListener listener) {
        this.listener = listener;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateStatus(MusicStateEvent event) {
        // The adapter is null until bindView runs, so events that arrive earlier are ignored.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

}
