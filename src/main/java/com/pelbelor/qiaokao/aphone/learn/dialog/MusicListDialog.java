/*
 * Bottom sheet listing the tracks of the MusicService passed in through setMusicService, with the
 * current track marked and its title shown in the header. The list is filled once in
 * onActivityCreated. While the fragment exists it also listens on the default EventBus for
 * MusicStateEvent, so the marked row follows the playing track. Tapping a different row makes the
 * service play that position, and any tap closes the sheet.
 */
package com.pelbelor.qiaokao.aphone.learn.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.dialog.BottomDialog2;
import com.pelbelor.qiaokao.aphone.common.entity.MusicEntity;
import com.pelbelor.qiaokao.aphone.common.eventbus.MusicStateEvent;
import com.pelbelor.qiaokao.aphone.common.service.MusicService;
import com.pelbelor.qiaokao.aphone.learn.adapter.MusicListTextAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 播放列表弹框
 *
 */
public class MusicListDialog extends BottomDialog2 implements View.OnClickListener {


    private TextView titleText;
    private TextView cancelText;
    private RecyclerView recyclerView;
    private MusicListTextAdapter adapter;

    /**
     * Must be set before onActivityCreated for the list to be filled; if it is still null there,
     * bindMusicData shows nothing.
     */
    private MusicService musicService;


    public static MusicListDialog newInstance() {
        return new MusicListDialog();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Balanced by EventBus.getDefault().unregister(this) in onDestroy, so the pair spans the fragment from
        // onCreate to onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        titleText = (TextView) view.findViewById(R.id.tv_title);
        cancelText = (TextView) view.findViewById(R.id.tv_cancel);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        cancelText.setOnClickListener(this);
        setupRecyclerView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindMusicData();
    }

    /**
     * 绑定显示播放列表数据
     */
    private void bindMusicData() {
        if (null != musicService) {
            String title = musicService.getMusicEntity().title;
            // An empty or null title leaves the header text from the layout in place.
            if (!TextUtils.isEmpty(title)) {
                titleText.setText(title);
            }
            adapter.setSelectedData(musicService.getCurrentData());
            adapter.setNewData(musicService.getMusicEntity().list);
        }
    }

    public void setMusicService(MusicService musicService) {
        this.musicService = musicService;
    }

    @Override
    protected void onRetry() {
        super.onRetry();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel) {
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy so no further events reach the subscriber while the
        // fragment is torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 播放切换
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void musicStateChange(MusicStateEvent event) {
        // Only state 5 refreshes the marked row; every other state is ignored.
        switch (event.state) {
            case 5:
                // Both checks are needed because an event can arrive after registration in
                // onCreate but before initViews creates the adapter, or before a service is set.
                if (adapter != null && musicService != null) {
                    adapter.selectData(musicService.getCurrentData());
                }
                break;
        }
    }

    /**
     * 绑定recyclerview数据
     */
    private void setupRecyclerView() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);

        adapter = new MusicListTextAdapter();
        recyclerView.setAdapter(adapter);
        // Dividers use the dialog divider color, with equal margins on the left and right.
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .color(ContextCompat.getColor(getContext(), R.color.color_divider_white_dialog))
                .sizeResId(R.dimen.list_item_divider_height)
                .marginResId(R.dimen.activity_horizontal_margin, R.dimen.activity_horizontal_margin)
                .build());

        adapter.setOnItemClickListener((adapter1, view, position) -> {
            MusicEntity.MusicData item = adapter.getItem(position);
            // Compares by reference with the marked item, so tapping the row that is already
            // selected skips playAt and only closes the sheet.
            if (item != adapter.getSelectedData()) {
                musicService.playAt(position);
                // Reads the current data back from the service instead of reusing item, so the
                // mark matches what the service selected.
                adapter.selectData(musicService.getCurrentData());
            }
            // Uses the dismiss that tolerates state loss, so the tap still closes the sheet after
            // the fragment's state has been saved.
            dismissAllowingStateLoss();
        });
    }


    @Override
    public int getLayoutId() {
        return R.layout.music_list_text_dialog;
    }
}
