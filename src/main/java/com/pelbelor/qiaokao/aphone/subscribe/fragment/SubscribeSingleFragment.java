/*
 * Shows an organisation's single videos in a three-column grid. Loading is deferred until the
 * fragment first becomes visible, and further pages are fetched through CommonVideoViewModel.
 * Tapping a cell opens the player on the current list, and EventBus events sync paging, scroll
 * position and praise state back from elsewhere. The pendingLoad flag, set once a list arrives,
 * stops later visibility changes from reloading.
 */
package com.pelbelor.qiaokao.aphone.subscribe.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.activity.VideoPlayActivity;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqVideoPlay;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.RspVideoPlay;
import com.pelbelor.qiaokao.aphone.assistant.event.PositionEvent;
import com.pelbelor.qiaokao.aphone.assistant.event.SingleStarEvent;
import com.pelbelor.qiaokao.aphone.common.base.BaseRefreshFragment;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.subscribe.adapter.SingleAdapter;
import com.pelbelor.qiaokao.aphone.subscribe.entity.req.ReqOrgInfo;
import com.pelbelor.qiaokao.aphone.subscribe.entity.req.ReqSubscribeCommon;
import com.pelbelor.qiaokao.aphone.subscribe.model.SinglePageEvent;
import com.pelbelor.qiaokao.aphone.subscribe.viewmodel.CommonVideoViewModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zhl.common.utils.DensityUtil;

public class SubscribeSingleFragment extends BaseRefreshFragment {

    public static SubscribeSingleFragment newInstance(ReqOrgInfo orgHomeBase) {
        SubscribeSingleFragment fragment = new SubscribeSingleFragment();
        Bundle args = new Bundle();
        args.putParcelable("KEY_FIRST", orgHomeBase);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Serves page loads, and its result stream only reports errors.
     */
    private CommonVideoViewModel singleViewModel;

    private ReqOrgInfo orgInfo;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so the subscribers below receive events for the
        // fragment's whole lifetime.
        EventBus.getDefault().register(this);
        // Twelve items fill four rows of the three-column grid.
        pageSize = 12;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.subscribe_org_single_fragment, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        singleViewModel = ViewModelProviders.of(this).get(CommonVideoViewModel.class);
        orgInfo = (ReqOrgInfo) getArguments().getParcelable("KEY_FIRST");
        initComponents();
    }

    private void initComponents() {
        initLoadingLayout();
        hideLoadingLayout();
        setupRecyclerView();
        observeViewModels();
    }

    @Override
    protected void onFragmentVisible() {
        super.onFragmentVisible();
        // Refreshes only until the first list has arrived. After that, coming back to this tab
        // keeps the loaded data.
        if (!pendingLoad) {
            startRefreshDelayed();
        }
    }

    @Override
    protected void showLoadingStatus() {
        // Every time the base class shows its loading state, a request for the current page
        // follows.
        super.showLoadingStatus();
        requestData();
    }

    private void observeViewModels() {
        // Observing with the view's lifecycle detaches these observers when the view is destroyed.
        singleViewModel.getResultLiveData().observe(getViewLifecycleOwner(), v -> onFeedResult(v));
        singleViewModel.videos.observe(getViewLifecycleOwner(), text -> onListLoaded(text));
    }

    private void onFeedResult(Resource v) {
        showError(v);
        showErrorLayout();
    }

    private void onListLoaded(List data) {
        // The flag is set before the data is handed on, so onFragmentVisible no longer triggers a
        // refresh.
        pendingLoad = true;
        onDataLoaded(data);
    }

    private void setupRecyclerView() {
        initViews();
        // Three columns per row, scrolling vertically.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
        manager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new SingleAdapter(R.layout.subscribe_org_single_fragment_item, null);
        initLoadMore();
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener((quickAdapter, view, position) -> onItemClick(quickAdapter, view, position));

        // Adds 2dp dividers in the theme background colour between cells.
        com.fondesa.recyclerviewdivider.RecyclerViewDivider.with(getContext())
                .color(getContext().getResources().getColor(R.color.themeBackground))
                .size(DensityUtil.dpToPx(getContext(), 2.0F)).build().addTo(recyclerView);
    }

    private void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
        ReqVideoPlay reqVideoPlay = new ReqVideoPlay();
        // Type 4 tells the player that the list comes from this grid. The page, size, position and
        // load-more state let it keep paging from here.
        reqVideoPlay.type = 4;
        reqVideoPlay.currentPageNum = page;
        reqVideoPlay.pageSize = pageSize;
        reqVideoPlay.position = position;
        reqVideoPlay.hasMoreData = adapter.isLoadMoreEnable();
        VideoPlayActivity.startWithList(getContext(), (ArrayList<RspVideoPlay>) adapter.getData(), reqVideoPlay);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void requestData() {
        ReqSubscribeCommon common = new ReqSubscribeCommon();
        // Without org info, the request goes out with its default id but with the current paging.
        if (orgInfo != null) {
            common.id = orgInfo.id;
        }
        common.page_no = page;
        common.page_size = pageSize;
        singleViewModel.loadCommonVideos(common);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeListEvent(SinglePageEvent event) {
        // Puts the base paging one below the page number in the event before appending its data.
        // For example, pageNo 2 sets page to 1.
        page = event.pageNo - 1;
        onMoreData(event.data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dynamicEvent(PositionEvent event) {
        // Scrolls the grid to the adapter position carried by the event.
        recyclerView.scrollToPosition(event.position);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void starEvent(SingleStarEvent event) {
        ((SingleAdapter) adapter).onPraiseEvent(event);
    }

}
