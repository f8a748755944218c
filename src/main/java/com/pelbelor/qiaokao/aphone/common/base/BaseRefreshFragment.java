/*
 * Base fragment for paged lists with swipe-to-refresh, load-more, a loading dialog, a status
 * layout and a settings prompt for denied permissions. reload and loadMore set requestMode and
 * call requestData, which subclasses override to fetch one page; when results arrive the subclass
 * calls onDataLoaded, which routes them by requestMode into fillData, and fillData counts the page
 * and tells the adapter whether more pages may follow. initViews, initLoadingLayout and
 * initLoadMore read getView(), so they must run after the view exists, and initLoadMore does
 * nothing until adapter is set. A cancelable loading dialog cancels the request held in
 * requestCallback when dismissed.
 */
package com.pelbelor.qiaokao.aphone.common.base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.dialog.CommonCenterDialog;
import com.pelbelor.qiaokao.aphone.assistant.entity.ComDialog;
import com.pelbelor.qiaokao.aphone.common.base2.BaseViewModel;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.common.ui.LoadMoreView;
import com.pelbelor.qiaokao.aphone.common.ui.LoadingLayout;

import java.util.List;

import zhl.common.base.BaseFragment;
import zhl.common.base.LoadingDialog;

/**
 * Description：可以自动刷新，加载更多的继承
 *
 */
public class BaseRefreshFragment extends BaseFragment {
    private static final String TAG = "test";

    /**
     * Values of requestMode; onDataLoaded ignores results while it is MODE_NONE.
     */
    protected static final int MODE_NONE = 0;
    protected static final int MODE_REFRESH = 1;
    protected static final int MODE_LOAD_MORE = 2;

    protected LoadingDialog loadingDialog;
    protected SwipeRefreshLayout refreshLayout;
    protected RecyclerView recyclerView;
    protected BaseQuickAdapter adapter;
    protected LoadingLayout loadingLayout;
    /**
     * Number of pages loaded so far, so it is also the index of the next page to request; reload
     * resets it to 0 and each fillData adds 1.
     */
    protected int page = 0;
    protected int pageSize = 20; // 每页应返回条数

    /**
     * Decides whether onDataLoaded replaces the list or appends to it, so it must be set before
     * requestData runs.
     */
    protected int requestMode = MODE_REFRESH;
    protected View emptyView;

    /**
     * Subclasses set this through setHasMore; a page counts as the last when this is false or the
     * page has fewer than pageSize items.
     */
    protected boolean hasMore = true; // 接口是否还有更多数据。
    protected boolean refreshEnabled = true;
    protected BaseViewModel requestCallback; // 保存请求callback用于cancel
    protected boolean pendingLoad = false;
    /**
     * When true, logLifecycle writes each lifecycle step to the log.
     */
    protected boolean debugEnabled;

    /**
     * Mirrors the last value given to setUserVisibleHint.
     */
    protected boolean visible;
    /**
     * Set on the first onResume and not cleared anywhere in this class.
     */
    protected boolean resumed;

    /**
     * Shows the message as a toast, closes the loading dialog and stops the spinner; stopRefresh
     * also turns load-more back on.
     */
    protected void showError(Resource<String> resource) {
        showToast(resource.message);
        dismissLoading();
        stopRefresh();
    }

    /**
     * Records the visibility and calls onFragmentVisible or onFragmentInvisible so subclasses can
     * react to paging in or out.
     */
    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        this.visible = visible;
        if (visible) {
            logLifecycle("handleFragmentVisible()");
            onFragmentVisible();
        } else {
            logLifecycle("handleFragmentInVisible()");
            onFragmentInvisible();
        }

    }

    protected void onFragmentVisible() {

    }

    protected void onFragmentInvisible() {

    }

    @Override
    public void onAttach(Context context) {
        logLifecycle("onAttach");
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        logLifecycle("onCreate");
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        logLifecycle("onCreateView");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        logLifecycle("onActivityCreated");
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        logLifecycle("onStart");
        super.onStart();

    }

    @Override
    public void onResume() {
        logLifecycle("onResume");
        super.onResume();
        resumed = true;
    }

    @Override
    public void onPause() {
        logLifecycle("onPause");
        super.onPause();
    }

    @Override
    public void onStop() {
        logLifecycle("onStop");
        super.onStop();
    }


    @Override
    public void onDestroyView() {
        logLifecycle("onDestroyView");
        super.onDestroyView();

    }

    @Override
    public void onDestroy() {
        logLifecycle("onDestroy");
        super.onDestroy();

    }

    /**
     * Logs at error level with the hash code so several instances of the same fragment can be told
     * apart.
     */
    protected void logLifecycle(String des) {
        if (debugEnabled) {
            Log.e(TAG, des + ",hashCode:" + hashCode());
        }
    }

    protected void dismissLoading() {

        // Only the dialog created last is held here, and it is dismissed while it is showing or its
        // show is still pending (it has a tag but no dialog yet).
        if (loadingDialog != null && loadingDialog.isShownOrPending()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showDefaultLoading() {
        createLoadingDialog(null, true);
    }

    @Override
    public void showLoading(String msg) {
        createLoadingDialog(msg, true);
    }

    public void showLoading(String msg, boolean cancelable) {
        createLoadingDialog(msg, cancelable);
    }

    protected void createLoadingDialog(String message, boolean cancelable) {
        // A dialog that is still showing, or whose show is still pending (it has a tag but no
        // dialog yet), is kept, so dismissLoading can close it. Otherwise a new dialog is built
        // and replaces the field. The time-based tag keeps repeated shows from sharing a fragment
        // tag.
        if (loadingDialog != null && loadingDialog.isShownOrPending()) {
            return;
        }
        // Each new dialog captures the cancelable flag, so onLoadingDismissed knows whether
        // dismissal should cancel the request.
        loadingDialog = LoadingDialog.newInstance(R.layout.loading_request_default, message, (dialog) -> onLoadingDismissed(cancelable, dialog), cancelable);
        loadingDialog.show(getActivity(), "loading" + System.currentTimeMillis());

    }

    /**
     * A non-cancelable dialog leaves the running request alone when it goes away.
     */
    private void onLoadingDismissed(boolean cancelable, DialogInterface dialog) {
        if (cancelable) {
            cancelRequest();
        }
    }

    /**
     * Does nothing until setRequestCallback has supplied a view model.
     */
    protected void cancelRequest() {
        if (requestCallback != null) {
            requestCallback.cancelCurrentRequest();
        }
    }

    protected void setRequestCallback(BaseViewModel callback) {
        requestCallback = callback;
    }

    /**
     * The status layout is optional; every show and hide method below checks it for null.
     */
    protected void initLoadingLayout() {
        loadingLayout = getView().findViewById(R.id.plat_loading_view);
        if (loadingLayout != null) {
            loadingLayout.setErrorClickListener(v -> onErrorClick(v));
            loadingLayout.attachFragment(this);
        }
    }

    /**
     * Tapping the error view only switches back to the loading state; subclasses that override
     * showLoadingStatus can start the request there. The click is then passed to the analytics
     * helper.
     */
    @SensorsDataInstrumented
    private void onErrorClick(View v) {
        showLoadingStatus();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    protected void showLoadingStatus() {
        showLoadingLayout();
    }

    /**
     * Visibility is changed only when it differs, then the loading state is shown.
     */
    protected void showLoadingLayout() {
        if (loadingLayout != null) {
            if (loadingLayout.getVisibility() != View.VISIBLE) {
                loadingLayout.setVisibility(View.VISIBLE);
            }
            loadingLayout.showLoading();
        }
    }

    /**
     * Same as showLoadingLayout, but shows the error state.
     */
    protected void showErrorLayout() {
        if (loadingLayout != null) {
            if (loadingLayout.getVisibility() != View.VISIBLE) {
                loadingLayout.setVisibility(View.VISIBLE);
            }
            loadingLayout.showError();
        }
    }

    /**
     * Same as showLoadingLayout, but shows the empty state.
     */
    protected void showEmptyLayout() {
        if (loadingLayout != null) {
            if (loadingLayout.getVisibility() != View.VISIBLE) {
                loadingLayout.setVisibility(View.VISIBLE);
            }
            loadingLayout.showEmpty();
        }
    }

    protected void hideLoadingLayout() {
        if (loadingLayout != null && loadingLayout.getVisibility() != View.GONE) {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The swipe layout must be set up before the recycler view, and both need the view to exist.
     */
    protected void initViews() {
        initRefreshLayout();
        initRecyclerView();
    }

    protected void initRefreshLayout() {
        refreshLayout = getView().findViewById(R.id.baseSwipeRefreshLayout);
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(() -> onRefresh());
        }
    }

    private void onRefresh() {
        reload();
    }

    /**
     * The layout must contain baseRecycleView, because its parent is used to inflate the empty
     * view; attachToRoot is false, so the empty view gets the parent's layout params without being
     * added, and fillData later hands it to the adapter.
     */
    protected void initRecyclerView() {
        recyclerView = getView().findViewById(R.id.baseRecycleView);
        emptyView = getLayoutInflater().inflate(R.layout.plat_list_empty_layout, (ViewGroup) recyclerView.getParent(), false);
    }

    /**
     * Posting waits until the swipe layout has been laid out, so the spinner can show before
     * reload starts; doRefresh relies on the null check here.
     */
    protected void startRefreshDelayed() {
        if (refreshLayout != null) {
            refreshLayout.post(() -> doRefresh());
        }
    }

    private void doRefresh() {
        refreshLayout.setRefreshing(true);

        reload();
    }

    /**
     * Pairs with reload: load-more stays off during a refresh and comes back on here.
     */
    protected void stopRefresh() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        if (adapter != null) {
            adapter.setEnableLoadMore(true); // 刷新完之后才允许加载更多
        }
    }


    /**
     * Starts from page 0 and turns load-more off so a scroll to the bottom cannot start a second
     * request that mixes with the refresh.
     */
    protected void reload() {
        page = 0;
        requestMode = MODE_REFRESH;
        if (adapter != null) {
            adapter.setEnableLoadMore(false); // 刷新时不允许加载更多
        }
        requestData();
    }

    /**
     * page is left as is, because it already points at the next page after the previous fillData.
     */
    protected void loadMore() {
        requestMode = MODE_LOAD_MORE;
        requestData();
    }

    protected void requestData() {
    }

    protected void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    protected void onDataLoaded(List<?> newList) {
        if (requestMode == MODE_REFRESH) {
            onRefreshData(newList);
        } else if (requestMode == MODE_LOAD_MORE) {
            onMoreData(newList);
        }
    }

    protected void onRefreshData(List<?> newList) {
        stopRefresh();
        fillData(true, newList);
    }

    /**
     * Returns early without counting the page when no adapter is set. For example, with pageSize
     * 20 and hasMore true, a refresh that returns 20 items sets page to 1 and calls
     * loadMoreComplete, while 7 items call loadMoreEnd(true).
     */
    private void fillData(boolean refresh, List<?> newList) {
        if (adapter == null) {
            return;
        }
        page++;
        int newSize = newList == null ? 0 : newList.size();
        // Only a refresh with nothing (null or empty) shows the empty view; an empty load-more
        // page just ends the list.
        if (refresh && newSize == 0) {
            adapter.setEmptyView(emptyView);
        }
        if (refresh) {
            adapter.setNewData(newList);
        } else {
            if (newSize > 0) {
                // Taken before addData: the adapter position of the last existing row, headers
                // included. For example, 20 items and 1 header give 20, and 0 items with no header
                // give -1, so onItemInserted is skipped.
                int start = adapter.getData().size() + adapter.getHeaderLayoutCount() - 1;
                adapter.addData(newList);
                if (start > -1) {
                    onItemInserted(start);
                }
            }
        }

        // Both conditions are needed: a full page with hasMore false still ends loading.
        if (hasMore && newSize >= pageSize) {
            adapter.loadMoreComplete();
        } else {
            // On a refresh it passes true, which BaseQuickAdapter uses to hide the end-of-list
            // footer; after a load-more the footer stays.
            adapter.loadMoreEnd(refresh);
        }
    }


    protected void onMoreData(List<?> newList) {

        fillData(false, newList);
    }

    protected void onItemInserted(int position) {

    }

    /**
     * Call after adapter and recyclerView are set; scrolling to the end then calls loadMore.
     */
    protected void initLoadMore() {
        if (adapter != null) {
            adapter.setLoadMoreView(new LoadMoreView());
            adapter.setOnLoadMoreListener(() -> onLoadMore(), recyclerView);
        }
    }

    private void onLoadMore() {
        loadMore();
    }

    private CommonCenterDialog comDialog;

    /**
     * Only shows the prompt that leads to settings, with the camera as the description; it does
     * not ask the system for the permission.
     */
    protected void requestCameraPermission() {
        showPermissionDialog("相机");
    }

    /**
     * A prompt that is already showing is not shown again. The content string is filled with the
     * app name and the given description, and the dialog cannot be cancelled, so the user has to
     * pick one of the two buttons.
     */
    protected void showPermissionDialog(String permissionDes) {
        if (comDialog != null && comDialog.getDialog() != null && comDialog.getDialog().isShowing()) {
            return; // 避免重复显示
        }
        ComDialog dialogData = new ComDialog();
        dialogData.title = "提示";
        dialogData.content = getString(R.string.request_permission_setting, getString(R.string.app_name), permissionDes);
        dialogData.left = "取消";
        dialogData.right = "设置";

        comDialog = CommonCenterDialog.newInstance(dialogData);
        comDialog.setItemClickListener((v, dialog) -> onPermissionDialogClick(v, dialog));
        comDialog.setCancelable(false);
        comDialog.show(getChildFragmentManager(), String.valueOf(System.currentTimeMillis()));
    }

    /**
     * The left button only closes the dialog; the right one closes it and opens this app's details
     * page in system settings through a package: URI.
     */
    private void onPermissionDialogClick(View v, DialogFragment dg) {
        if (v.getId() == R.id.tv_left) {
            dg.dismiss();
        } else if (v.getId() == R.id.tv_right) {
            dg.dismiss();
            // 在此跳转到设置
            Uri packageUri = Uri.parse("package:" + getContext().getPackageName());
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri);
            startActivity(intent);
        }
    }
}
