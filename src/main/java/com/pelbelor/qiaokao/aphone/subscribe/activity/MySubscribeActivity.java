/*
 * Lists the user's subscriptions in a vertical RecyclerView and lets each row be subscribed or
 * unsubscribed in place. A SubscribeViewModel feeds three observers: its list stream fills the
 * adapter, its result stream switches to the error layout, and its state stream reports each
 * toggle. A child click stores the row index and entity in fields and sends the opposite
 * subscription status. The state observer later reads those fields to pick a toast and flip that
 * row. The activity stays registered with EventBus from onCreate to onDestroy, so a
 * RefreshSubscribeEvent reloads the list.
 */
package com.pelbelor.qiaokao.aphone.subscribe.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.base.QKBaseActivity;
import com.pelbelor.qiaokao.aphone.common.entity.BaseReqEntity;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.common.util.ToastUtil;
import com.pelbelor.qiaokao.aphone.subscribe.adapter.SubscribeSearchAdapter;
import com.pelbelor.qiaokao.aphone.subscribe.entity.SubscribeEntity;
import com.pelbelor.qiaokao.aphone.subscribe.entity.req.ReqOrgInfo;
import com.pelbelor.qiaokao.aphone.subscribe.entity.req.ReqSubscribeState;
import com.pelbelor.qiaokao.aphone.subscribe.model.RefreshSubscribeEvent;
import com.pelbelor.qiaokao.aphone.subscribe.model.SubscribeEvent;
import com.pelbelor.qiaokao.aphone.subscribe.viewmodel.SubscribeViewModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zhl.common.base.BaseActivity;

public class MySubscribeActivity extends QKBaseActivity {
    private SubscribeViewModel viewModel;

    /**
     * Contexts that are not a BaseActivity, such as an application context, get
     * FLAG_ACTIVITY_NEW_TASK, which Android requires when an activity is started from outside an
     * activity.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MySubscribeActivity.class);
        if (!(context instanceof BaseActivity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subscribe_my_activity);
        // The view model is fetched before initViews because observeViewModel registers on it, and
        // setContentView comes before ButterKnife.bind so the search view exists to be bound.
        viewModel = ViewModelProviders.of(this).get(SubscribeViewModel.class);
        ButterKnife.bind(this);
        setTitleText("我的订阅");
        initLoadingLayout();
        showLoadingLayout();
        initViews();
        // Registered last and paired with the unregister in onDestroy, so the bus holds no
        // reference to a destroyed activity.
        EventBus.getDefault().register(this);
    }

    @OnClick(R.id.view_subscribe_search)
    public void onViewClicked() {
        SearchActivity.start(this);
    }

    private void initViews() {
        emptyView = LayoutInflater.from(this).inflate(R.layout.plat_empty_layout, null);
        initListViews();
        // initList runs before observeViewModel so the adapter exists before any list observer can
        // fire.
        initList();
        observeViewModel();
    }

    @Override
    protected void onRetry() {
        showLoadingLayout();
        loadData();
    }

    private void handleRefreshResult(List<SubscribeEntity> data) {
        onListLoaded(data);
    }

    private void observeViewModel() {
        viewModel.observeSubscribes(new BaseReqEntity()).observe(this, list -> handleRefreshResult(list));
        viewModel.getResultLiveData().observe(this, resource -> onLoadStateChanged(resource));
        viewModel.state.observe(this, resource -> onSubscribeResult(resource));
    }

    private void onLoadStateChanged(Resource resource) {
        // Every value from the result stream is treated as a load failure: whatever its status, it
        // goes to onLoadError and the error layout replaces the list.
        onLoadError(resource);
        showErrorLayout();
    }

    private void onSubscribeResult(Resource resource) {
        dismissLoadingDialog();
        // selectedEntity still holds its state from before the request, so sub == 1 means the
        // request just cancelled a subscription. For example, sub 1 sent status 0 and a success
        // shows the cancel toast, then the row at the stored position is flipped. A failure only
        // shows the server message and leaves the row unchanged.
        if (resource.status == Resource.Status.SUCCESS) {
            if (selectedEntity != null) {
                if (selectedEntity.getSub() == 1) {
                    ToastUtil.showCenteredToast("取消订阅成功");
                } else {
                    ToastUtil.showCenteredToast("订阅成功");
                }
                ((SubscribeSearchAdapter) adapter).toggleSubscribe(position);
                EventBus.getDefault().post(new SubscribeEvent());
            }
        } else {
            ToastUtil.showCenteredToast(resource.message);
        }
    }

    private void initList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        //布局方向，垂直
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new SubscribeSearchAdapter(R.layout.subscribe_search_item, null);
        adapter.setOnItemChildClickListener((adapter, view, position) -> onChildClick(adapter, view, position));
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
        setupRecyclerScroll(recyclerView);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Row index and entity of the most recent child click, read back by onSubscribeResult; a
     * second click before the result arrives overwrites both.
     */
    private int position;
    private SubscribeEntity selectedEntity;

    /**
     * Any child click the adapter reports is treated as a subscribe toggle for that row.
     */
    private void onChildClick(BaseQuickAdapter adapter, View view, int position) {
        selectedEntity = (SubscribeEntity) ((SubscribeSearchAdapter) adapter).getItem(position);
        this.position = position;
        toggleSubscribe(selectedEntity);
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        OrganizationActivity.start(this, new ReqOrgInfo(((SubscribeEntity) ((SubscribeSearchAdapter) this.adapter).getItem(position)).getId()));
    }


    @Override
    protected void loadData() {
        viewModel.loadSubscribes(new BaseReqEntity());
    }

    private void toggleSubscribe(SubscribeEntity entity) {
        showLoadingDialog("处理中,请稍后");
        ReqSubscribeState state = new ReqSubscribeState();
        state.id = entity.getId();
        if (entity.getSub() == 1) {
            // 当前状态为已经关注，再次点击就是取消关注
            state.status = 0;
        } else {
            // Any sub value other than 1, including 0, sends status 1 to subscribe.
            state.status = 1;
        }
        viewModel.updateSubscribeState(state);
    }

    /**
     * OrganizationActivity posts RefreshSubscribeEvent after a successful toggle, which reloads
     * this list. This activity's own toggles post only SubscribeEvent, so they do not trigger it.
     * ThreadMode.MAIN keeps the refresh on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeEvent(RefreshSubscribeEvent event) {
        refreshWithIndicator();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
