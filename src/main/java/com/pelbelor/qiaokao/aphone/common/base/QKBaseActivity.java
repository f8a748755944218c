/*
 * Base activity that places each layout given to setContentView inside a FrameLayout, then wires
 * the optional title bar, loading layout, loading dialog and swipe-back gesture. For paged lists,
 * a subclass calls setContentView, then initListViews, creates the adapter, calls setupLoadMore
 * and overrides loadData. Results return through onListLoaded or onLoadError, and pageIndex and
 * loadType decide whether the adapter data is replaced or appended. For music, the activity binds
 * MusicService in onCreate and reacts to MusicPlayEvent broadcasts and EventBus posts by adding,
 * refreshing or removing a MusicPlaySmallView at the bottom of the content frame, which scroll
 * listeners slide in and out. onDestroy undoes the receiver, binding, disposables and EventBus
 * subscription.
 */
package com.pelbelor.qiaokao.aphone.common.base;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.dialog.CommonCenterDialog;
import com.pelbelor.qiaokao.aphone.assistant.entity.ComDialog;
import com.pelbelor.qiaokao.aphone.common.base2.BaseViewModel;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.common.eventbus.MusicPlayEvent;
import com.pelbelor.qiaokao.aphone.common.service.MusicService;
import com.pelbelor.qiaokao.aphone.common.ui.LoadMoreView;
import com.pelbelor.qiaokao.aphone.common.ui.LoadingLayout;
import com.pelbelor.qiaokao.aphone.common.ui.music.MusicPlaySmallView;
import com.pelbelor.qiaokao.aphone.common.util.LogHelper;
import com.pelbelor.qiaokao.aphone.common.util.StatusBarUtil;
import com.pelbelor.qiaokao.aphone.learn.fragment.LearnMenuFragment;

import java.util.List;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.Utils;
import me.imid.swipebacklayout.lib.app.SwipeBackActivityBase;
import me.imid.swipebacklayout.lib.app.SwipeBackActivityHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zhl.common.base.BaseActivity;
import zhl.common.base.LoadingDialog;

/**
 * 基础Activity类
 * 1. 沉浸式状态栏(StatusBarUtil)
 * 2. 滑动返回(SwipeBackLayout)
 * 3. 提供错误布局，空数据布局和页面Loading
 * 4. 下拉刷新和加载更多列表
 * 5. 右上角带文本和图片的按钮
 * 6. 音乐播放小窗和音乐服务绑定
 */
public abstract class QKBaseActivity extends BaseActivity
        implements SwipeBackActivityBase {
    /**
     * Minimum scroll change, in pixels, before the mini-player is shown or hidden; smaller moves
     * are ignored.
     */
    private static final int scrollThreshold = 15;          //滚的距离

    /**
     * Values for loadType: STATE_REFRESH replaces the adapter data and STATE_LOAD_MORE appends to
     * it. onListLoaded ignores STATE_NORMAL.
     */
    protected static final int STATE_NORMAL = 0;
    protected static final int STATE_REFRESH = 1;
    protected static final int STATE_LOAD_MORE = 2;

    /**
     * Read each time setContentView runs, so a change must be made before that call to affect the
     * new content view.
     */
    protected boolean fitsSystemWindows = true;
    protected boolean showTitleLine = true;
    /**
     * Read when the content view is set, like fitsSystemWindows: false hides the title bar.
     */
    protected boolean showTitleBar = true;
    /**
     * Both music flags are read in onCreate after super.onCreate, so a subclass must set them
     * before calling super.onCreate. Binding is on by default. The receiver and mini-player are
     * off until musicEnabled is set.
     */
    private boolean musicBindEnabled = true;
    private boolean musicEnabled;

    protected TextView titleView;
    protected TextView rightTextView;
    protected View closeButton;
    protected ImageButton rightButton;
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected BaseQuickAdapter adapter;
    protected RecyclerView recyclerView;
    /**
     * 列表空数据显示的布局
     */
    protected View emptyView;
    /**
     * Pages delivered since the last reset. resetAndLoad sets it to 0 and updateAdapter adds 1 per
     * delivered page, so loadData can read it as the next page number.
     */
    protected int pageIndex = 0;
    /**
     * A page shorter than this ends load-more. For example, 12 items against 20 calls loadMoreEnd.
     */
    protected int pageSize = 20;
    protected int loadType = STATE_REFRESH;
    /**
     * Root handed to the framework's setContentView. It holds the subclass layout and, when shown,
     * the mini-player on top of it.
     */
    private FrameLayout contentFrame;
    private View contentView;
    protected LoadingLayout loadingLayout;
    protected LoadingDialog loadingDialog;
    protected BaseViewModel cancelListener;
    private SwipeBackActivityHelper swipeBackHelper;
    protected MusicService musicService;
    protected boolean serviceBound;
    protected MusicPlaySmallView musicPlaySmallView;
    /**
     * Bottom padding given to a newly created mini-player. A value of 0 or less leaves the view's
     * padding unchanged.
     */
    private int smallViewBottomPadding;
    private MusicEventReceiver musicEventReceiver;
    /**
     * Whether the mini-player is currently slid in, so showSmallView and hideSmallView animate
     * only on a real change.
     */
    private boolean smallViewShown;
    private int scrollOffset;
    /**
     * Last RecyclerView dy that passed the threshold. Later dy values are compared with it rather
     * than with zero.
     */
    private int lastScrollY;
    private CommonCenterDialog permissionDialog;
    private boolean hasPendingLoad;
    /**
     * Created on first use by addDisposable and cleared in onDestroy.
     */
    private io.reactivex.disposables.CompositeDisposable disposables;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.initStatusBar(this);
        StatusBarUtil.initStatusBarMode(this);
        // getSwipeBackLayout reads this helper, so it has to be created before the edge setting
        // below.
        swipeBackHelper = new SwipeBackActivityHelper(this);
        swipeBackHelper.onActivityCreate();
        // Only a drag starting at the left edge begins the swipe-back gesture.
        getSwipeBackLayout().setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
        if (musicEnabled) {
            registerMusicReceiver();
        }
        if (musicBindEnabled) {
            bindMusicService();
        }
        LearnMenuFragment.show(this);
    }

    /**
     * 设置布局内容
     */
    @Override
    public void setContentView(int layoutId) {
        // The frame is created on the first call and reused afterwards, keeping the id
        // R.id.zhl_qk_content. Later calls only swap its child.
        if (contentFrame == null) {
            contentFrame = new FrameLayout(this);
            contentFrame.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            contentFrame.setId(R.id.zhl_qk_content);
        }
        contentFrame.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with no parent, so the layout root's own layout params are dropped and replaced
        // by the MATCH_PARENT params below.
        contentView = inflater.inflate(layoutId, null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            contentView.setFitsSystemWindows(fitsSystemWindows);
        }
        contentFrame.removeAllViews();
        contentFrame.addView(contentView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The frame, not the inflated layout, becomes the activity content.
        super.setContentView(contentFrame);
        // Both calls look views up by id, so they must run after super.setContentView. A second
        // setContentView rebinds every field to the new layout.
        initViews();
        initLoadingLayout();
    }

    @Override
    public void setContentView(View layoutView) {
        if (contentFrame == null) {
            contentFrame = new FrameLayout(this);
            contentFrame.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            contentFrame.setId(R.id.zhl_qk_content);
        }
        contentFrame.removeAllViews();

        contentView = layoutView;
        // Unlike the id overload, this applies the flag without a platform version check.
        layoutView.setFitsSystemWindows(fitsSystemWindows);
        contentFrame.removeAllViews();
        contentFrame.addView(layoutView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        super.setContentView(contentFrame);
        initViews();
        initLoadingLayout();
    }

    /**
     * 设置内容区域是否沉浸式填充
     */
    protected void setContentFitsSystemWindows(boolean fitsSystemWindows) {
        // Changes only the current content view. The fitsSystemWindows field, which the next
        // setContentView reads, keeps its value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (contentView != null) {
                contentView.setFitsSystemWindows(fitsSystemWindows);
            }
        }
    }

    public MusicService getMusicService() {
        return musicService;
    }

    private void initViews() {
        initTitleBar();
    }

    private void initTitleBar() {
        // Each title-bar view is optional, because findViewById returns null when the layout lacks
        // it. The code below checks closeButton and viewLine for null before using them.
        titleView = (TextView) findViewById(R.id.plat_tv_title);
        rightTextView = (TextView) findViewById(R.id.plat_tv_right);
        View viewLine = findViewById(R.id.plat_view_line);
        closeButton = findViewById(R.id.plat_close_btn);
        rightButton = (ImageButton) findViewById(R.id.plat_right_btn);

        if (closeButton != null) {
            closeButton.setOnClickListener(v -> onCloseClicked(v));
        }

        // showTitleLine and showTitleBar are read only here, so changing them after setContentView
        // has no effect until the next call. setTitleBarEnabled also updates the bar directly.
        if (!showTitleLine && viewLine != null) {
            viewLine.setVisibility(View.GONE);
        }
        if (!showTitleBar) {
            setTitleBarVisible(false);
        }
    }

    protected void setTitleBarVisible(boolean visible) {
        // Looks the bar up each time, so nothing happens before setContentView or in layouts
        // without the bar.
        View titleBar = findViewById(R.id.plat_view_title_bar);
        if (titleBar != null) {
            titleBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    protected void setTitleBarEnabled(boolean enabled) {
        showTitleBar = enabled;
        setTitleBarVisible(enabled);
    }


    @SensorsDataInstrumented
    private void onCloseClicked(View v) {
        // Finishes the activity, then records the click with the analytics helper.
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    protected void setTitleText(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    protected void setTitleResId(int titleId) {
        if (titleView != null) {
            titleView.setText(titleId);
        }
    }

    private void initToolbar() {
        // Sets the back-arrow icon and makes the toolbar the action bar, but only when the layout
        // contains R.id.toolbar.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setNavigationIcon(R.drawable.ic_plat_arrow_back);
            setSupportActionBar(toolbar);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Passes this lifecycle step to the swipe-back helper, after onActivityCreate was passed
        // in onCreate.
        swipeBackHelper.onPostCreate();
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackHelper.getSwipeBackLayout();
    }

    @Override
    public void setSwipeBackEnable(boolean enable) {
        getSwipeBackLayout().setEnableGesture(enable);
    }

    @Override
    public void scrollToFinishActivity() {
        // The window is made translucent before the finishing scroll, so the activity underneath
        // shows while this one slides away.
        Utils.convertActivityToTranslucent(this);
        getSwipeBackLayout().scrollToFinishActivity();
    }


    /**
     * 初始化下拉刷新和列表
     */
    protected void initListViews() {
        // initRecyclerView needs baseRecycleView in the layout, since it reads that view's parent
        // to inflate the empty view. The swipe layout is optional.
        initSwipeRefresh();
        initRecyclerView();
    }

    protected void initSwipeRefresh() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.baseSwipeRefreshLayout);
        if (swipeRefreshLayout != null) {
            // A pull-to-refresh gesture restarts paging from page 0 through resetAndLoad.
            swipeRefreshLayout.setOnRefreshListener(() -> QKBaseActivity.this.onSwipeRefresh());
        }
    }

    private void onSwipeRefresh() {
        resetAndLoad();
    }

    /**
     * 可被子类重写
     */
    protected void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.baseRecycleView);
        // Inflated against the list's parent to get matching layout params, but not attached.
        // updateAdapter hands it to the adapter when a refresh returns no items.
        emptyView = getLayoutInflater().inflate(R.layout.plat_list_empty_layout, (ViewGroup) recyclerView.getParent(), false);
    }

    protected void refreshWithIndicator() {
        if (swipeRefreshLayout != null) {
            // Posted to run after the current layout pass, when the refresh spinner can be shown.
            swipeRefreshLayout.post(() -> beginRefresh());
        }
    }

    private void beginRefresh() {
        swipeRefreshLayout.setRefreshing(true);
        resetAndLoad();
    }

    protected void stopRefreshing() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    protected void resetAndLoad() {
        // Resetting both fields before loadData makes onListLoaded replace the adapter data
        // instead of appending to it.
        pageIndex = 0;
        loadType = STATE_REFRESH;
        loadData();
    }

    public void setupNestedScroll(NestedScrollView nestedScrollView) {
        nestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> onNestedScroll(v, scrollX, scrollY, oldScrollX, oldScrollY));
    }

    private void onNestedScroll(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);
    }

    public void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        //当前滚动的距离 - 之前记录的距离 = 正数时，滚动方向为向上，负数时则向下
        if (Math.abs(scrollY - oldScrollY) >= scrollThreshold) {
            if (scrollY > oldScrollY) {
                hideSmallView();
            } else if (scrollY < oldScrollY) {
                showSmallView();
            }
        }
    }

    protected void onScrollDirectionChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Same threshold and direction test as onScrollChanged, offered as a separate method that
        // subclasses can override.
        if (Math.abs(scrollY - oldScrollY) >= scrollThreshold) {
            if (scrollY > oldScrollY) {
                hideSmallView();
            } else if (scrollY < oldScrollY) {
                showSmallView();
            }
        }
    }

    public void setupRecyclerScroll(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                LogHelper.debug("NestedScrollView:", "dx:" + dx + ",dy:" + dy);
                super.onScrolled(recyclerView, dx, dy);
                // Compares dy with the last dy that passed. After hiding at dy 20, a later dy 30
                // differs by only 10 and is ignored, while dy -5 differs by 25, becomes the new
                // lastScrollY and shows the view.
                if (Math.abs(dy - lastScrollY) >= scrollThreshold) {
                    lastScrollY = dy;
                    if (dy > 0) {
                        hideSmallView();
                    } else if (dy < 0) {
                        showSmallView();
                    }
                }
            }
        });
    }

    /**
     * Does nothing here. A subclass fetches the page chosen by pageIndex and loadType and reports
     * through onListLoaded or onLoadError.
     */
    protected void loadData() {
    }

    /**
     * 处理加载后的数据列表。
     *
     * @param resultList 加载进来的数据列表
     */
    protected void onListLoaded(List<?> resultList) {
        // With loadType at STATE_NORMAL, neither branch matches and the result is dropped.
        if (loadType == STATE_REFRESH) {
            handleRefreshResult(resultList);
        } else if (loadType == STATE_LOAD_MORE) {
            handleMoreResult(resultList);
        }
    }

    private void handleRefreshResult(List<?> resultList) {
        // Only a refresh closes the dialog, the loading layout and the spinner. A load-more result
        // only updates the adapter.
        dismissLoadingDialog();
        hideLoadingLayout();
        stopRefreshing();
        updateAdapter(true, resultList);
    }

    private void handleMoreResult(List<?> resultList) {
        updateAdapter(false, resultList);
    }

    protected void setupLoadMore() {
        // Needs adapter and recyclerView assigned first. With no adapter, this does nothing.
        if (adapter == null) {
            return;
        }
        adapter.setLoadMoreView(new LoadMoreView());
        adapter.setOnLoadMoreListener(() -> QKBaseActivity.this.onLoadMore(), recyclerView);
    }

    private void onLoadMore() {
        loadNextPage();
    }

    private void loadNextPage() {
        // pageIndex is not touched, so loadData requests the page after the ones already counted.
        loadType = STATE_LOAD_MORE;
        loadData();
    }

    protected void setHasPendingLoad(boolean hasPendingLoad) {
        this.hasPendingLoad = hasPendingLoad;
    }

    protected void onDataReady() {

    }

    /**
     * 统一处理加载后的数据列表。
     *
     * @param refresh    是否刷新操作
     * @param resultList 加载进来的数据列表
     */
    private void updateAdapter(boolean refresh, List<?> resultList) {
        // With no adapter, pageIndex is not advanced either.
        if (adapter == null) {
            return;
        }

        // Advanced for every delivered page, empty ones included. For example, one refresh
        // followed by two load-mores leaves it at 3.
        pageIndex++;

        int size = resultList == null ? 0 : resultList.size();
        if (refresh) {
            if (size == 0) {
                // The empty view is set only when a refresh returns nothing. setNewData still
                // receives that null or empty list.
                adapter.setEmptyView(emptyView);
            }

            adapter.setNewData(resultList);
        } else {
            if (size > 0) {
                adapter.addData(resultList);
            }
        }

        // Fewer than pageSize items means there are no further pages. With pageSize 20, a page of
        // 20 keeps load-more open and a page of 19 ends it. loadMoreEnd receives the refresh flag,
        // so the first page and a later page end differently.
        if (size < pageSize) {
            adapter.loadMoreEnd(refresh);
        } else {
            adapter.loadMoreComplete();
        }
    }

    protected void onLoadError(Resource<String> result) {
        // Used for a failure of either load type. The error layout it shows has a retry button
        // that leads to onRetry.
        showToast(result.message);
        dismissLoadingDialog();
        hideLoadingLayout();
        showErrorLayout();
    }

    protected void setFullScreen() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    protected void dismissLoadingDialog() {
        // Does nothing when no dialog was shown or it is already closed; a dialog whose show is
        // still pending (it has a tag but no dialog yet) is closed too. dismissAllowingStateLoss
        // lets it close even after state has been saved.
        if (loadingDialog != null && loadingDialog.isShownOrPending()) {
            loadingDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * 关闭请求loading提示
     */
    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    /**
     * 统一请求loading提示，可取消
     */
    @Override
    public void showLoading() {
        showLoadingDialog(null, true);
    }

    /**
     * 统一请求loading提示，可取消
     */
    @Override
    public void showLoading(String cancel) {
        showLoadingDialog(cancel, true);
    }

    /**
     * 指定是否可取消
     */
    public void showLoading(String cancel, boolean cancellable) {
        showLoadingDialog(cancel, cancellable);
    }

    protected void showLoadingDialog(String cancel, boolean cancellable) {
        // A dialog that is still showing, or whose show is still pending (it has a tag but no
        // dialog yet), is kept, so dismissLoadingDialog can close it. Otherwise a new dialog
        // replaces the reference. The listener runs on dismiss, and it cancels the request only
        // for cancellable dialogs.
        if (loadingDialog != null && loadingDialog.isShownOrPending()) {
            return;
        }
        loadingDialog = LoadingDialog.newInstance(R.layout.loading_request_default, cancel, (DialogInterface.OnDismissListener) dialog -> {
            if (cancellable) {
                QKBaseActivity.this.cancelRequest();
            }
        }, cancellable);
        // The tag includes the current time in milliseconds, so each dialog gets its own fragment
        // tag.
        loadingDialog.show(this, "loading" + System.currentTimeMillis());
    }

    protected void cancelRequest() {
        // Does nothing until a view model is set through setCancelListener or bindViewModel.
        if (cancelListener != null) {
            cancelListener.cancelCurrentRequest();
        }
    }

    protected void setCancelListener(BaseViewModel viewModel) {
        this.cancelListener = viewModel;
    }

    /**
     * Pairs the page with its view model, so cancelling the loading cancels its request.
     */
    protected void bindViewModel(BaseViewModel viewModel) {
        setCancelListener(viewModel);
    }

    /**
     * Closes the request state (the loading dialog) after a success or a failure.
     */
    protected void onRequestFinished() {
        dismissLoadingDialog();
    }


    protected void initLoadingLayout() {

        // Optional: a layout without plat_loading_view leaves loadingLayout null, and every show
        // and hide method below then does nothing.
        loadingLayout = (LoadingLayout) findViewById(R.id.plat_loading_view);

        if (loadingLayout != null) {
            loadingLayout.setErrorClickListener(view -> onRetryClicked(view));
            loadingLayout.attach(this);
        }

    }

    @SensorsDataInstrumented
    private void onRetryClicked(View view) {
        onRetry();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    protected void onRetry() {
        // Shows the loading state again. No data is reloaded here.
        showLoadingLayout();
    }

    protected void showLoadingLayout() {
        if (loadingLayout != null) {
            if (loadingLayout.getVisibility() != View.VISIBLE) {
                loadingLayout.setVisibility(View.VISIBLE);
            }
            loadingLayout.showLoading();
        }
    }

    protected void showErrorLayout() {
        if (loadingLayout != null) {
            if (loadingLayout.getVisibility() != View.VISIBLE) {
                loadingLayout.setVisibility(View.VISIBLE);
            }
            loadingLayout.showError();
        }
    }

    protected void showEmptyLayout() {
        if (loadingLayout != null) {
            if (loadingLayout.getVisibility() != View.VISIBLE) {
                loadingLayout.setVisibility(View.VISIBLE);
            }
            loadingLayout.showEmpty();
        }
    }

    protected void hideLoadingLayout() {
        if (loadingLayout != null) {
            // Hides the whole layout, whichever of the loading, error or empty states it was
            // showing.
            loadingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the dialog and loading-layout references, then ends the EventBus subscription,
        // disposables, music receiver and service binding before the framework's own destroy.
        loadingDialog = null;
        loadingLayout = null;
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        clearDisposables();
        unregisterMusicReceiver();
        // Unbinding depends on musicBindEnabled, the same flag that controlled bindMusicService in
        // onCreate.
        unbindMusicService();
        super.onDestroy();
    }

    /**
     * 显示不显示标题栏之下的线
     */
    public void setShowTitleLine(boolean showTitleLine) {
        this.showTitleLine = showTitleLine;
    }

    protected void addDisposable(io.reactivex.disposables.Disposable disposable) {
        if (disposables == null) {
            disposables = new io.reactivex.disposables.CompositeDisposable();
        }
        disposables.add(disposable);
    }

    protected void clearDisposables() {
        if (disposables != null) {
            // clear disposes every added disposable but leaves the container usable, unlike
            // dispose.
            disposables.clear();
        }
    }

    protected void onMusicPanelClicked() {

    }

    protected void showMusicSmallView() {
        // When music is off, no view is created, so events and service callbacks cannot add one.
        if (!musicEnabled) {
            return;
        }
        // Creates a new view on each call and adds it at the bottom of contentFrame, on top of the
        // subclass layout. contentFrame exists only after setContentView has run.
        musicPlaySmallView = new MusicPlaySmallView(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (smallViewBottomPadding > 0) {
            musicPlaySmallView.setPadding(0, 0, 0, smallViewBottomPadding);
        }
        layoutParams.gravity = Gravity.BOTTOM;
        musicPlaySmallView.setLayoutParams(layoutParams);
        contentFrame.addView(musicPlaySmallView);
        musicPlaySmallView.bindService(musicService);
        musicPlaySmallView.setViewClickListener(() -> QKBaseActivity.this.onSmallViewClicked());
        smallViewShown = true;
    }

    private void onSmallViewClicked() {
        onMusicPanelClicked();
    }

    private void registerMusicReceiver() {
        if (musicEventReceiver == null) {
            musicEventReceiver = new MusicEventReceiver();
        }
        // Registered with LocalBroadcastManager, so only broadcasts sent inside this app's process
        // reach it.
        LocalBroadcastManager.getInstance(this).registerReceiver(musicEventReceiver
                , new IntentFilter(MusicPlayEvent.BROADCAST_RECEIVER_ACTION));
    }

    private void unregisterMusicReceiver() {
        if (musicEventReceiver != null) {
            // A receiver exists only if musicEnabled was set before onCreate; otherwise nothing is
            // unregistered.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(musicEventReceiver);
        }
    }

    public void setMusicEnabled(boolean musicEnabled) {
        this.musicEnabled = musicEnabled;
    }

    public void setBindMusicService(boolean bindMusicService) {
        this.musicBindEnabled = bindMusicService;
    }

    public void setSmallViewPadding(int padding) {
        this.smallViewBottomPadding = padding;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMusicEvent(MusicPlayEvent event) {
        // Action 1 adds the mini-player or refreshes the existing one. Action 2 removes it and
        // resets smallViewShown. Any other action is ignored. Both local broadcasts and EventBus
        // posts on the main thread arrive here.
        if (event.action == 1) {
            if (musicPlaySmallView == null) {
                showMusicSmallView();
            } else {
                musicPlaySmallView.updateControls();
            }
        } else if (event.action == 2) {
            contentFrame.removeView(musicPlaySmallView);
            musicPlaySmallView = null;
            smallViewShown = false;
        }
    }

    protected class MusicEventReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (MusicPlayEvent.BROADCAST_RECEIVER_ACTION.equals(intent.getAction())) {
                // getExtras is read without a null check, so the sender must put the event under
                // INTENT_DATA.
                MusicPlayEvent data = intent.getExtras().getParcelable(MusicPlayEvent.INTENT_DATA);
                handleMusicEvent(data);
            }
        }
    }

    public void showSmallView() {
        // Only slides an existing view in; it never creates one.
        if (musicPlaySmallView != null && !smallViewShown) {
            smallViewShown = true;
            musicPlaySmallView.slideIn();
        }
    }

    public void hideSmallView() {
        if (musicPlaySmallView != null && smallViewShown) {
            smallViewShown = false;
            musicPlaySmallView.slideOut();
        }
    }

    public void onAppBarChanged(AppBarLayout appBar) {
    }

    private void bindMusicService() {
        Intent intent = new Intent(this, MusicService.class);
        // BIND_AUTO_CREATE starts MusicService if it is not running. musicService stays null until
        // onServiceConnected runs.
        bindService(intent, musicServiceConnection, Context.BIND_AUTO_CREATE);
    }

    private void unbindMusicService() {
        if (musicBindEnabled) {
            unbindService(musicServiceConnection);
        }
    }

    private ServiceConnection musicServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast works only for an in-process binding whose binder is
            // MusicService.LocalBinder.
            musicService = ((MusicService.LocalBinder) service).getService();
            serviceBound = true;
            onMusicServiceConnected(musicService);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // musicService keeps its last value; only serviceBound records that the connection was
            // lost.
            serviceBound = false;
        }
    };


    protected void onMusicServiceConnected(MusicService musicService) {
        // The mini-player appears at connect time only if music is enabled and already playing.
        // Later playback reaches it through MusicPlayEvent.
        if (musicEnabled && musicService.isPlaying()) {
            showMusicSmallView();
        }
    }

    /**
     * 提示用户去系统设置中开启权限
     *
     * @param permission 权限名称
     */
    protected void showPermissionDialog(String permission) {
        // A permission dialog that is already showing is kept, so repeated calls do not stack
        // dialogs.
        if (permissionDialog != null && permissionDialog.getDialog() != null && permissionDialog.getDialog().isShowing()) {
            return;
        }
        ComDialog dialog = new ComDialog();
        dialog.title = "提示";
        dialog.content = getString(R.string.request_permission_setting, getString(R.string.app_name), permission);

        dialog.left = "取消";
        dialog.right = "设置";
        permissionDialog = CommonCenterDialog.newInstance(dialog);
        permissionDialog.setItemClickListener((view, dialogFragment) -> onPermissionAction(view, dialogFragment));
        // Not cancelable, so the user has to press one of the two buttons.
        permissionDialog.setCancelable(false);
        permissionDialog.show(getSupportFragmentManager(), String.valueOf(System.currentTimeMillis()));
    }

    private void onPermissionAction(View view, DialogFragment dialog) {
        if (view.getId() == R.id.tv_left) {
            dialog.dismiss();
        } else if (view.getId() == R.id.tv_right) {
            dialog.dismiss();
            // Opens this app's system details page, where the user can grant the permission.
            Uri packageURI = Uri.parse("package:" + getPackageName());
            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", packageURI);
            startActivity(intent);
        }
    }
}
