/*
 * Lists the user's collected videos (collection type 2) page by page, lets the user toggle each
 * row's collected state, and opens playback for a tapped video. A tap on a row with permission 1
 * shows a membership dialog unless the user has an active special membership. Otherwise a type-1
 * video opens VideoActivity directly, and a type-2 video first fetches a play list through
 * VideoViewModel and opens VideoPlayActivity when it arrives. clickedPosition links each tap or
 * toggle to its asynchronous result callback. Rows that become uncollected stay until the fragment
 * is visible again, and an EventBus subscriber applies collection changes reported by events.
 */
package com.pelbelor.qiaokao.aphone.me.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.activity.VideoPlayActivity;
import com.pelbelor.qiaokao.aphone.assistant.viewmodel.VideoViewModel;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqVideoPlay;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.RspVideoPlay;
import com.pelbelor.qiaokao.aphone.common.base.BaseAudioFragment;
import com.pelbelor.qiaokao.aphone.common.base2.CollectionViewModel;
import com.pelbelor.qiaokao.aphone.common.dialog.VipDialog;
import com.pelbelor.qiaokao.aphone.common.entity.DialogVipEntity;
import com.pelbelor.qiaokao.aphone.common.entity.ReqCancelCollection;
import com.pelbelor.qiaokao.aphone.common.entity.ReqCollection;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.common.entity.RspCollection;
import com.pelbelor.qiaokao.aphone.common.eventbus.MyCollectionEvent;
import com.pelbelor.qiaokao.aphone.common.util.MemberUtil;
import com.pelbelor.qiaokao.aphone.common.util.SensorsTrackHelper;
import com.pelbelor.qiaokao.aphone.common.util.ToastUtil;
import com.pelbelor.qiaokao.aphone.common.util.tracking.CenterType;
import com.pelbelor.qiaokao.aphone.learn.activity.VideoActivity;
import com.pelbelor.qiaokao.aphone.learn.entity.BookVideoEntity;
import com.pelbelor.qiaokao.aphone.me.adapter.MyCollectionVideoAdapter;
import com.pelbelor.qiaokao.aphone.me.viewmodel.MyCollectionViewModel;
import com.pelbelor.qiaokao.aphone.me.entity.req.ReqMyCollection;
import com.pelbelor.qiaokao.aphone.me.entity.rsp.RspMyCollection;

import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @describe 我的收藏-视频
 */

public class MyCollectionVideoFragment extends BaseAudioFragment {

    private MyCollectionViewModel collectionViewModel;
    private CollectionViewModel collectionActionViewModel;
    private VideoViewModel videoPlayViewModel;
    /**
     * Row index of the last tap or toggle; onCollectResult, onCancelCollectionResult and playVideo
     * look the item up through it, so it is set before each request is sent.
     */
    private int clickedPosition; //被点击的item

    public static MyCollectionVideoFragment newInstance() {
        MyCollectionVideoFragment fragment = new MyCollectionVideoFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.plat_common_refresh_layout, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupViews();
        initViewModels();
        // Registered only after the adapter exists, because collectionEvent reads adapter.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        startRefreshDelayed();
    }

    @Override
    public void onDestroy() {
        // Unregistered in onDestroy, so events keep arriving while the view is torn down but the
        // fragment still exists.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onFragmentVisible() {
        // Removal is deferred to visibility, so a row uncollected here stays on screen and can be
        // collected again until the user comes back.
        removeUncollectedItems();
    }

    /**
     * Removes rows through the list's iterator so the list can shrink while it is walked. With
     * five rows where rows 1 and 3 have isCollection false, three rows remain and a single full
     * redraw follows. A missing adapter or an empty list returns at once.
     */
    private void removeUncollectedItems() {
        if (adapter == null || adapter.getData().size() <= 0) {
            return;
        }

        boolean hasUncollectedItems = false;
        Iterator<RspMyCollection> iterator = ((MyCollectionVideoAdapter) adapter).getData().iterator();
        while (iterator.hasNext()) {
            RspMyCollection entity = iterator.next();
            if (!entity.isCollection) {
                iterator.remove();
                hasUncollectedItems = true;
            }
        }
        // Redraws only when at least one row was removed.
        if (hasUncollectedItems) {
            adapter.notifyDataSetChanged();
        }
    }

    private void setupViews() {
        // setupRecyclerView uses emptyView and recyclerView, so it runs after initViews.
        initViews();
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        emptyView.setBackgroundColor(getResources().getColor(R.color.qkWindowBackground));
        TextView tvEmpty = emptyView.findViewById(R.id.empty_text);
        tvEmpty.setText("这里空空如也，去看看别的");

        // Created with no data; pages arrive through onDataLoaded.
        adapter = new MyCollectionVideoAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .color(ContextCompat.getColor(getContext(), R.color.list_item_divider))
                .sizeResId(R.dimen.list_item_divider_height)
                .marginResId(R.dimen.activity_horizontal_margin)
                .build());

        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));//item点击监听
        adapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));//item子控件点击监听
        initLoadMore();
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // 点击跳转播放微课
        RspMyCollection rspMyCollection = (RspMyCollection) ((MyCollectionVideoAdapter) adapter).getItem(position);
        // A members-only video without an active special membership shows the dialog and returns,
        // so no tracking event or navigation happens.
        if (rspMyCollection.permission == 1 && !MemberUtil.hasActiveSpecialMember()) {
            //开通会员弹窗
            DialogVipEntity dialogVipEntity = new DialogVipEntity();
            dialogVipEntity.setImgId(R.drawable.ic_dialog_vip_weke)
                    .setTitle("会员特权—微课学习")
                    .setDesc("练百题，不如懂一题，\n名师帮你点拨思路，指导破题方法。\n思考如何思考，学习如何学习！\n开通会员，开启微课之旅！");
            // Tags the dialog with the my-collection centre id as its source.
            dialogVipEntity.setSourceId(CenterType.CENTER_MY_COLLECTION.centerId);
            VipDialog.showVipDialog(getChildFragmentManager(), dialogVipEntity);

            return;
        }

        SensorsTrackHelper.trackClickCollectVideo(rspMyCollection);

        // The request carries the row index and from = 3 to the player screen; collectionEvent
        // treats an event's position as a row index into this same adapter.
        ReqCollection reqCollection = toReqCollection(rspMyCollection);
        reqCollection.position = position;
        reqCollection.from = 3;

        // Type 1 opens at once with the data already on the row. Type 2 needs a play-list fetch
        // first. Any other type does nothing.
        if (rspMyCollection.video_info.type == 1) {
            BookVideoEntity entity = new BookVideoEntity();
            entity.resource_id = rspMyCollection.resource_id;
            entity.video_url = rspMyCollection.video_info.video_url;
            entity.video_title = rspMyCollection.resource_content;
            entity.book_id = rspMyCollection.book_id;
            entity.collection = reqCollection;

            VideoActivity.startWithBookVideo(getActivity(), entity);
        } else if (rspMyCollection.video_info.type == 2) {
            // Stored before the fetch because playVideo reads the row back by this index.
            clickedPosition = position;
            requestVideoPlay(rspMyCollection);
        }
    }

    /**
     * 子控件点击，收藏/取消收藏
     *
     * @param adapter  adapter
     * @param view     view
     * @param position position
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Set first because toggleCollection and both result callbacks read the row at
        // clickedPosition.
        clickedPosition = position;
        toggleCollection();
    }

    /**
     * 切换收藏状态
     */
    private void toggleCollection() {
        RspMyCollection rspMyCollection = (RspMyCollection) adapter.getItem(clickedPosition);
        // A positive collection_id means the row is currently collected, so the toggle cancels it.
        // For example, id 57 sends a cancel request holding 57, while 0 takes the add path.
        if (rspMyCollection.collection_id > 0) {
            cancelCollection(rspMyCollection);
        } else {
            addCollection(rspMyCollection);
        }
    }

    /**
     * All three view models are scoped to this fragment, and their observers follow the fragment's
     * lifecycle.
     */
    private void initViewModels() {
        collectionViewModel = ViewModelProviders.of(this).get(MyCollectionViewModel.class);
        collectionViewModel.collectionData.observe(this, this::onListLoaded);

        collectionViewModel.getResultLiveData().observe(this, this::onResourceLoaded);

        collectionActionViewModel = ViewModelProviders.of(this).get(CollectionViewModel.class);
        collectionActionViewModel.addCollectionResult.observe(this, this::onCollectResult);
        collectionActionViewModel.cancelCollectionResult.observe(this, this::onCancelCollectionResult);

        videoPlayViewModel = ViewModelProviders.of(this).get(VideoViewModel.class);
        videoPlayViewModel.getResultLiveData().observe(this, this::onError);
        videoPlayViewModel.getPlayList().observe(this, this::playVideo);
    }

    private void onListLoaded(List list) {
        onDataLoaded(list);
    }

    private void onResourceLoaded(Resource resource) {
        showError(resource);
        showLoadingLayout();
    }

    /**
     * A failed play-list fetch only closes the loading dialog and shows the message; the list is
     * left as it is.
     */
    private void onError(Resource resource) {
        dismissLoading();
        showToast(resource.message);
    }

    private void playVideo(List list) {
        dismissLoading();
        // An empty play list just closes the dialog and opens nothing; only the first entry's
        // template is used.
        if (list.size() > 0) {
            RspVideoPlay rspVideoPlay = (RspVideoPlay) list.get(0);
            // Rebuilds the collection request from the row stored by onItemClick, using the same
            // position and from = 3 as the type-1 path.
            RspMyCollection rspMyCollection = (RspMyCollection) adapter.getItem(clickedPosition);
            ReqCollection reqCollection = toReqCollection(rspMyCollection);
            reqCollection.position = clickedPosition;
            reqCollection.from = 3;
            ReqVideoPlay reqVideoPlay = new ReqVideoPlay();
            reqVideoPlay.reqCollection = reqCollection;
            reqVideoPlay.template = rspVideoPlay.template;
            // The video id comes from the collected row's video_info, not from the play-list
            // entry.
            reqVideoPlay.task_video_id = rspMyCollection.video_info.video_id;
            VideoPlayActivity.start(activity, reqVideoPlay);
        }
    }

    private void onCollectResult(Resource resource) {
        dismissLoading();

        // On success the row mirrors the server: isCollection true, if_collection 1 and the new
        // collection_id. The id lets the next toggle take the cancel path, and only that row is
        // redrawn.
        if (resource.status == Resource.Status.SUCCESS) {
            ToastUtil.showCenteredToast("收藏成功");
            RspMyCollection rspMyCollection = (RspMyCollection) adapter.getItem(clickedPosition);
            rspMyCollection.isCollection = true;
            rspMyCollection.if_collection = 1;
            rspMyCollection.collection_id = ((RspCollection) resource.data).collection_id;
            adapter.notifyItemChanged(clickedPosition);
        } else {
            ToastUtil.showCenteredToast(resource.message);
        }
        dismissLoading();
    }

    private void onCancelCollectionResult(Resource resource) {
        dismissLoading();
        // Resetting collection_id to 0 sends the next toggle down the add path; the row itself
        // stays until removeUncollectedItems runs.
        if (resource.status == Resource.Status.SUCCESS) {
            ToastUtil.showCenteredToast("取消成功");
            RspMyCollection rspMyCollection = (RspMyCollection) adapter.getItem(clickedPosition);
            rspMyCollection.isCollection = false;
            rspMyCollection.if_collection = 0;
            rspMyCollection.collection_id = 0;
            adapter.notifyItemChanged(clickedPosition);
        } else {
            ToastUtil.showCenteredToast(resource.message);
        }
    }

    @Override
    protected void showLoadingStatus() {
        // Entering the loading state also schedules a fresh load.
        super.showLoadingStatus();
        startRefreshDelayed();
    }

    @Override
    protected void requestData() {
        // Collection type 2 selects videos, while the words list uses 1; page and pageSize come
        // from the base class's paging state.
        ReqMyCollection reqMyCollection = new ReqMyCollection(2);
        reqMyCollection.page_no = page;
        reqMyCollection.page_size = pageSize;
        collectionViewModel.loadMyCollection(reqMyCollection);
    }

    private void addCollection(RspMyCollection rspMyCollection) {
        showDefaultLoading();
        collectionActionViewModel.addCollection(toReqCollection(rspMyCollection));
    }

    /**
     * Copies the row's identifying fields and always sets if_collection to 1. It reads
     * video_info.last_catalog, so every row passed in needs a video_info.
     */
    private ReqCollection toReqCollection(RspMyCollection rspMyCollection) {
        ReqCollection reqCollection = new ReqCollection();
        reqCollection.type = rspMyCollection.type;
        reqCollection.source = rspMyCollection.source;
        reqCollection.resource_id = rspMyCollection.resource_id;
        reqCollection.resource_content = rspMyCollection.resource_content;
        reqCollection.book_id = rspMyCollection.book_id;
        reqCollection.model_id = rspMyCollection.model_id;
        reqCollection.guid = rspMyCollection.guid;
        reqCollection.last_catalog_content = rspMyCollection.video_info.last_catalog;
        reqCollection.collection_id = rspMyCollection.collection_id;
        reqCollection.if_collection = 1;
        return reqCollection;
    }

    /**
     * The cancel request carries only this row's collection_id.
     */
    private void cancelCollection(RspMyCollection rspMyCollection) {
        showDefaultLoading();
        ReqCancelCollection reqCancelCollection = new ReqCancelCollection();
        reqCancelCollection.addCollectionId(rspMyCollection.collection_id);
        collectionActionViewModel.cancelCollection(reqCancelCollection);
    }

    @Subscribe
    public void collectionEvent(MyCollectionEvent event) {
        // The event's position indexes this adapter directly. A positive collection_id marks the
        // row collected, the same test toggleCollection uses, and only that row is redrawn.
        RspMyCollection rspMyCollection = (RspMyCollection) adapter.getItem(event.position);
        if (event.collection_id > 0) {
            rspMyCollection.isCollection = true;
        } else {
            rspMyCollection.isCollection = false;
        }
        rspMyCollection.if_collection = event.if_collection;
        rspMyCollection.collection_id = event.collection_id;
        adapter.notifyItemChanged(event.position);
    }

    /**
     * Base play-list request with action 0, page 0 and the base page size; requestVideoPlay adds
     * the video id.
     */
    private ReqVideoPlay buildVideoPlayRequest() {
        ReqVideoPlay request = new ReqVideoPlay();
        request.op_path = "question.questionvideo.gettaskvideohomebyvideoid";
        request.action = 0;
        request.page_no = 0;
        request.page_size = pageSize;
        return request;
    }

    private void requestVideoPlay(RspMyCollection rspMyCollection) {
        // The loading dialog shown here is closed by playVideo on success or by onError on
        // failure.
        showDefaultLoading();
        ReqVideoPlay request = buildVideoPlayRequest();
        request.task_video_id = rspMyCollection.video_info.video_id;
        videoPlayViewModel.loadPlayList(request);
    }
}
