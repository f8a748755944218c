/*
 * Home tab showing a vertically paged video feed, loaded one page at a time through
 * VideoPlayViewModel. On setup it either shows a filter dialog, when PrefsUtil has no saved home
 * info for the user, or loads page 0 after a short delay. Reaching the second-to-last page fetches
 * the next page, and pull-to-refresh works only on the first page. The fragment also toggles an
 * activity-wide StateViewModel flag with its visibility, reacts to EventBus events, and opens a
 * square screen or the camera from two buttons.
 */
package com.pelbelor.qiaokao.aphone.home;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.activity.TakePhotoActivity;
import com.pelbelor.qiaokao.aphone.assistant.entity.VideoPreInfo;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.RspVideoPlay;
import com.pelbelor.qiaokao.aphone.assistant.event.CodeEvent;
import com.pelbelor.qiaokao.aphone.assistant.viewmodel.StateViewModel;
import com.pelbelor.qiaokao.aphone.common.base.BaseRefreshFragment;
import com.pelbelor.qiaokao.aphone.common.entity.BaseReqEntity;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.common.util.PrefsUtil;
import com.pelbelor.qiaokao.aphone.home.activity.SquareActivity;
import com.pelbelor.qiaokao.aphone.home.adapter.VideoPlayPagerAdapter;
import com.pelbelor.qiaokao.aphone.home.dialog.HomeSelectDialog;
import com.pelbelor.qiaokao.aphone.home.entity.HomeCommonSelect;
import com.pelbelor.qiaokao.aphone.home.entity.TagSelectEntity;
import com.pelbelor.qiaokao.aphone.home.event.ProtocolAgreedEvent;
import com.pelbelor.qiaokao.aphone.home.event.SelectedUserInfoEvent;
import com.pelbelor.qiaokao.aphone.home.viewmodel.VideoPlayViewModel;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BaseRefreshFragment {

    @BindView(R.id.viewPager)
    VerticalViewPager viewPager;

    Unbinder unbinder;
    private VideoPlayViewModel viewModel;
    private VideoPlayPagerAdapter pagerAdapter;
    /**
     * True from loadNextPage until a result or an error arrives, which blocks duplicate load-more
     * requests.
     */
    private boolean loadingMore;
    /**
     * Set when the last page came back full; a short page stops further paging.
     */
    private boolean hasMoreData;
    /**
     * Taken from the activity, so it is shared with other fragments there. Its enabled flag
     * follows this fragment's visibility and lifecycle.
     */
    private StateViewModel viewModelSettings;

    /**
     * Both lists are stored in the arguments and later forwarded unchanged to HomeSelectDialog.
     */
    public static HomeFragment newInstance(ArrayList<HomeCommonSelect> firstFilterList, ArrayList<TagSelectEntity> secondFilterList) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("KEY_FIRST", firstFilterList);
        args.putParcelableArrayList("KEY_SECOND", secondFilterList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A page size of 10 also drives hasMoreData: a full page of 10 means more may follow.
        pageSize = 10;
        // Registered in onCreate and unregistered in onDestroy, so events still arrive while the
        // view is being recreated.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.home_fragment, container, false);
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // VideoPlayViewModel is scoped to this fragment, while StateViewModel comes from the
        // activity.
        viewModel = ViewModelProviders.of(this).get(VideoPlayViewModel.class);
        viewModelSettings = ViewModelProviders.of(getActivity()).get(StateViewModel.class);
        viewModelSettings.selected = true;
        viewModelSettings.enabled = true;
        initPage();
    }

    @Override
    protected void onFragmentInvisible() {
        if (viewModelSettings != null) {
            viewModelSettings.enabled = false;
        }
    }

    @Override
    protected void onFragmentVisible() {
        if (viewModelSettings != null) {
            viewModelSettings.enabled = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (viewModelSettings != null) {
            viewModelSettings.enabled = true;
        }
    }

    @Override
    public void onPause() {
        if (viewModelSettings != null) {
            viewModelSettings.enabled = false;
        }
        super.onPause();
    }

    /**
     * Order matters: observers are attached and the pager adapter is created before any load
     * starts from here, because onVideoListLoaded writes into that adapter.
     */
    private void initPage() {
        initLoadingLayout();
        showLoadingLayout();
        observeViewModels();
        initRefreshLayout();
        initViewPager();
        long user_id = App.getUserInfo().user_id;
        boolean homeInfo = PrefsUtil.isHomeInfo(getContext(), user_id);
        // Without saved home info, the filter dialog replaces the initial load; loading then comes
        // from handleSelectedUserInfoEvent.
        if (!homeInfo) {
            showSelectDialog();
        }

        if (homeInfo) {
            // Delayed by 500 ms. Message 1 is removed in onDestroy so it cannot fire once the
            // fragment is gone.
            messageHandler.sendEmptyMessageDelayed(1, 500);
        }
    }

    /**
     * Bound to the looper of the thread that creates the fragment, and reacts only to what == 1.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                loadFirstPage();
            }
        }
    };

    /**
     * Posts the id of the video on the current page and does nothing while no videos are loaded.
     */
    public void postCurrentVideoId() {
        if (pagerAdapter == null || pagerAdapter.getVideos() == null || pagerAdapter.getVideos().size() == 0) {
            return;
        }
        EventBus.getDefault().post(new CodeEvent(pagerAdapter.getVideos().get(viewPager.getCurrentItem()).task_video_id));
    }

    private void showSelectDialog() {
        HomeSelectDialog homeSelectDialog = HomeSelectDialog.newInstance(getArguments().getParcelableArrayList("KEY_FIRST"), getArguments().getParcelableArrayList("KEY_SECOND"));
        // Non-cancelable, so a back press or an outside tap does not close the dialog.
        homeSelectDialog.setCancelable(false);
        homeSelectDialog.showDialog(getChildFragmentManager());
    }

    private void initViewPager() {
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Pull-to-refresh is enabled only on the first page, so vertical swipes elsewhere
                // page through the videos.
                if (i == 0) {
                    refreshLayout.setEnabled(true);
                } else {
                    refreshLayout.setEnabled(false);
                }
                // Prefetch: with 10 items loaded, selecting index 8 requests the next page.
                if (hasMoreData && !loadingMore && i == pagerAdapter.getCount() - 2) {
                    loadNextPage();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        VideoPreInfo videoPreInfo = new VideoPreInfo();
        videoPreInfo.showDownload = false;
        videoPreInfo.videoType = VideoPreInfo.TYPE_HOME;
        // Created once; onVideoListLoaded fills it as pages arrive.
        pagerAdapter = new VideoPlayPagerAdapter(getChildFragmentManager(), null, videoPreInfo);
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    protected void initRefreshLayout() {
        super.initRefreshLayout();
        refreshLayout.setOnRefreshListener(() -> refreshData());
    }

    private void refreshData() {
        loadFirstPage();
    }

    private void loadFirstPage() {
        // A refresh restarts at page 0, and its result replaces the adapter's list.
        requestMode = MODE_REFRESH;
        page = 0;
        requestData();
    }

    private void loadNextPage() {
        requestMode = MODE_LOAD_MORE;
        loadingMore = true;
        // The page is advanced before the request, and handleResource rolls it back if the load
        // fails.
        page++;
        requestData();
    }

    @Override
    protected void requestData() {
        viewModel.loadVideoPlays(buildRequestEntity());
    }

    /**
     * page_no is zero-based, since the first page requested is 0.
     */
    private BaseReqEntity buildRequestEntity() {
        BaseReqEntity entity = new BaseReqEntity();
        entity.page_no = page;
        entity.page_size = pageSize;
        return entity;
    }

    private void observeViewModels() {
        // Tied to the view lifecycle, so both observers are dropped together with the view.
        viewModel.getResultLiveData().observe(getViewLifecycleOwner(), this::handleResource);
        viewModel.videoPlays.observe(getViewLifecycleOwner(), this::handleVideoList);
    }

    private void handleResource(Resource resource) {
        showError(resource);
        // Example: if a load-more for page 2 fails, page returns to 1 so the next attempt asks for
        // 2 again.
        if (loadingMore) {
            page--;
        }
        loadingMore = false;
        showErrorLayout();
    }

    private void handleVideoList(List<RspVideoPlay> videoPlayList) {
        onVideoListLoaded(videoPlayList);
    }

    private void onVideoListLoaded(List<RspVideoPlay> videoPlayList) {
        stopRefresh();
        hideLoadingLayout();
        // A full page means more may exist; for example, 7 items out of 10 stops further
        // load-more.
        hasMoreData = videoPlayList.size() == pageSize;
        loadingMore = false;
        // A refresh replaces the list and shows the empty layout when nothing came back, while a
        // load-more appends.
        if (requestMode == MODE_REFRESH) {
            if (videoPlayList == null || videoPlayList.size() == 0) {
                showEmptyLayout();
            }
            pagerAdapter.setVideos(videoPlayList);
        } else {
            pagerAdapter.addVideos(videoPlayList);
        }
    }

    @Override
    protected void showLoadingStatus() {
        super.showLoadingStatus();
        // Retrying from the loading status restarts at page 0.
        loadFirstPage();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSelectedUserInfoEvent(SelectedUserInfoEvent event) {
        loadFirstPage();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleUserProtocolEvent(ProtocolAgreedEvent event) {
        // Shows the filter dialog again once the protocol is agreed.
        showSelectDialog();
    }

    @Override
    public void onDestroyView() {
        // Clears viewPager and the two click listeners set up by the binding.
        unbinder.unbind();
        super.onDestroyView();
    }

    @OnClick({R.id.view_home_live, R.id.view_home_photo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.view_home_live:
                SquareActivity.start(getContext());
                break;
            case R.id.view_home_photo:
                requestCameraForPhoto();
                break;
            default:
                break;
        }
    }


    private RxPermissions permissionHelper;

    private void requestCameraForPhoto() {
        // RxPermissions is created lazily and reused on later taps.
        if (permissionHelper == null) {
            permissionHelper = new RxPermissions(this);
        }
        permissionHelper.request(Manifest.permission.CAMERA)
                .subscribe(this::onCameraPermissionResult);
    }

    private void onCameraPermissionResult(Boolean granted) throws Exception {
        // A denial does nothing; only a grant opens the camera screen.
        if (granted) {
            TakePhotoActivity.start(getContext());
        }
    }

    @Override
    public void onDestroy() {
        // Drops any pending first-page load before unregistering from EventBus.
        messageHandler.removeMessages(1);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void logLifecycle(String name) {
        // Logs at error level under home_fragment with the instance hash, so separate instances
        // can be told apart.
        Log.e("home_fragment", name + ",hashCode:" + this.hashCode());
    }
}
