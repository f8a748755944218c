/*
 * Right-side panel that loads a list of teacher videos and lets the user pick one. newInstance
 * stores the request and a type code in the arguments. onActivityCreated gets a fragment-scoped
 * VideoViewModel, registers the observers and only then starts the load, so the first result is
 * not missed. Either list LiveData replaces the adapter's whole contents, while any value on the
 * result LiveData shows its message as a toast and closes the panel. Tapping a row hands the item
 * and this dialog to the caller's listener, which can then close the dialog.
 */
package com.pelbelor.qiaokao.aphone.assistant.dialog;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.adapter.OtherTeacherAdapter;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqVideoPlay;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.RspOtherTeacherVideo;
import com.pelbelor.qiaokao.aphone.assistant.viewmodel.VideoViewModel;
import com.pelbelor.qiaokao.aphone.common.dialog.RightSideDialog;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.common.util.ToastUtil;

import java.util.List;

public class OtherTeacherVideoDialog extends RightSideDialog implements View.OnClickListener {
    private RecyclerView recyclerView;
    private OtherTeacherAdapter adapter;
    /**
     * Set by the caller through setListener; while it is null, row taps do nothing.
     */
    private OnItemClickListener listener;
    private VideoViewModel viewModel;

    public static OtherTeacherVideoDialog newInstance(ReqVideoPlay reqVideoPlay, int type) {
        OtherTeacherVideoDialog videoDialog = new OtherTeacherVideoDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("KEY_FIRST", reqVideoPlay);
        bundle.putInt("KEY_SECOND", type);
        videoDialog.setArguments(bundle);
        return videoDialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.assistant_exam_video_other_dialog;
    }

    @Override
    public int getWidth() {
        // Passed to RightSideDialog as the panel width; the unit is decided there.
        return 160;
    }

    @Override
    public void initViews(View view) {
        recyclerView = view.findViewById(R.id.recycleView);
        setupRecyclerView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoped to this fragment, so the loaded lists live only as long as the dialog.
        viewModel = ViewModelProviders.of(this).get(VideoViewModel.class);
        observeData();
        // Type 1 loads other-teacher videos and type 2 loads related-teacher videos. Any other
        // value starts no load, so the list stays empty. Throws if the fragment has no arguments.
        onPlayAction(getArguments().getParcelable("KEY_FIRST"), getArguments().getInt("KEY_SECOND"));
    }

    private void setupRecyclerView() {
        // Each row uses the item layout given here, and taps are routed to onItemClicked.
        adapter = new OtherTeacherAdapter(R.layout.assistant_exam_video_other_dialog_item);
        adapter.setOnItemClickListener(this::onItemClicked);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }

    private void onItemClicked(BaseQuickAdapter adapter, View view, int position) {
        // Reads from the adapter field, not the callback parameter; the position indexes the
        // adapter's current data.
        RspOtherTeacherVideo item = this.adapter.getItem(position);
        notifyVideoSelected(item);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void notifyVideoSelected(RspOtherTeacherVideo item) {
        if (listener != null) listener.onItemClick(item, this);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    private void setVideoList(List<RspOtherTeacherVideo> videos) {
        adapter.setNewData(videos);
    }

    private void observeData() {
        // Both list observers call setNewData, so each delivery replaces the list instead of
        // appending to it.
        viewModel.otherTeacherVideos.observe(this, this::setVideoList);
        viewModel.relatedTeacherVideos.observe(this, this::updateVideoList);
        viewModel.getResultLiveData().observe(this, this::handleResource);
    }

    private void updateVideoList(List<RspOtherTeacherVideo> videos) {
        adapter.setNewData(videos);
    }

    private void handleResource(Resource resource) {
        // Every Resource delivered here takes the same toast-and-close path, whatever its content.
        ToastUtil.showToast(resource.message);
        dismiss();
    }

    private void onPlayAction(ReqVideoPlay reqVideoPlay, int type) {
        if (type == 1) {
            viewModel.loadOtherTeacherVideos(reqVideoPlay);
        }
        else if (type == 2) {
            viewModel.loadRelatedTeacherVideos(reqVideoPlay);
        }
    }


    public interface OnItemClickListener {
        void onItemClick(RspOtherTeacherVideo item, androidx.fragment.app.DialogFragment dialog);
    }
}
