/*
 * Searches subscribable entries by a typed word and lets the user subscribe to or unsubscribe from
 * each result. The keyboard's search action starts a fresh query. loadData then builds a paged
 * request from the trimmed word and hands it to SubscribeViewModel, whose LiveData streams feed
 * results, load errors and subscribe outcomes back into the list inherited from QKBaseActivity. A
 * tap on a row's child view stores that row in selectedEntity and selectedPosition and sends the
 * opposite state. The result handler later reads those two fields to pick its message and flip the
 * row.
 */
package com.pelbelor.qiaokao.aphone.subscribe.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.base.QKBaseActivity;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.common.util.ToastUtil;
import com.pelbelor.qiaokao.aphone.subscribe.adapter.SubscribeSearchAdapter;
import com.pelbelor.qiaokao.aphone.subscribe.model.RefreshSubscribeEvent;
import com.pelbelor.qiaokao.aphone.subscribe.model.SubscribeEvent;
import com.pelbelor.qiaokao.aphone.subscribe.viewmodel.SubscribeViewModel;
import com.pelbelor.qiaokao.aphone.subscribe.entity.SubscribeEntity;
import com.pelbelor.qiaokao.aphone.subscribe.entity.req.ReqOrgInfo;
import com.pelbelor.qiaokao.aphone.subscribe.entity.req.ReqSearchSubscribe;
import com.pelbelor.qiaokao.aphone.subscribe.entity.req.ReqSubscribeState;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import zhl.common.base.BaseActivity;

public class SearchActivity extends QKBaseActivity {

    private SubscribeViewModel viewModel;

    @BindView(R.id.et_word)
    EditText etWord;

    @BindView(R.id.et_clear)
    ImageView etClear;

    @BindView(R.id.btn_cancel)
    TextView btnCancel;

    /**
     * Row whose subscribe control was last tapped, and its list position; set in onItemChildClick
     * and read when the state result reaches onSubscribeResult.
     */
    private SubscribeEntity selectedEntity;
    private int selectedPosition;

    /**
     * Contexts other than a BaseActivity get FLAG_ACTIVITY_NEW_TASK, which Android requires when
     * an activity is started from a non-activity context such as the application context.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        if (!(context instanceof BaseActivity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks the bound views up in it;
        // the view model is fetched before initViews because observeViewModel subscribes to it.
        setContentView(R.layout.subscribe_search_activity);
        viewModel = ViewModelProviders.of(this).get(SubscribeViewModel.class);
        ButterKnife.bind(this);
        setTitleText("搜索");
        initViews();
    }

    private void initViews() {
        initListViews();
        // Inflated against the list's parent so it gets matching layout params, but not attached;
        // it is kept in the inherited emptyView field.
        emptyView = getLayoutInflater().inflate(R.layout.plat_list_empty_layout, (ViewGroup) recyclerView.getParent(), false);
        TextView emptyText = emptyView.findViewById(R.id.empty_text);
        emptyText.setText("没有搜索到相关数据");
        // Pull-to-refresh is on while the list and observers are set up and is switched off
        // afterwards, so results arrive through the search action.
        swipeRefreshLayout.setEnabled(true);
        initList();
        observeViewModel();
        swipeRefreshLayout.setEnabled(false);
        etWord.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon shows while the field holds any text and becomes INVISIBLE,
                // keeping its space, once the field is empty, including after the icon itself
                // empties it.
                if (s.length() > 0) {
                    if (etClear.getVisibility() != View.VISIBLE) {
                        etClear.setVisibility(View.VISIBLE);
                    }
                } else if (s.length() == 0) {
                    if (etClear.getVisibility() != View.INVISIBLE) {
                        etClear.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
        etWord.setOnEditorActionListener(this::onSearchAction);
    }

    /**
     * Only the keyboard's search action is consumed by returning true; any other action returns
     * false so the default handling runs.
     */
    private boolean onSearchAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            resetAndLoad();
            return true;
        }
        return false;
    }

    @OnClick({R.id.btn_cancel, R.id.et_clear})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.et_clear:
                // Setting null empties the field, which fires afterTextChanged and hides the clear
                // icon.
                etWord.setText(null);
                break;
        }
    }


    private void onSubscribesLoaded(List<SubscribeEntity> lists) {
        onListLoaded(lists);
    }

    private void observeViewModel() {
        // All three streams use this activity as lifecycle owner: loaded pages go to the inherited
        // onListLoaded, search failures to onLoadError, and subscribe-state outcomes to
        // onSubscribeResult.
        viewModel.subscribes.observe(this, this::onSubscribesLoaded);
        viewModel.getResultLiveData().observe(this, this::onSearchResult);
        viewModel.state.observe(this, this::onSubscribeResult);
    }

    private void onSearchResult(Resource lists) {
        onLoadError(lists);
    }

    /**
     * On success the message depends on getSub() read before the row is flipped: 1 means the entry
     * was subscribed, so the unsubscribe succeeded. Both events are posted even when no row is
     * selected, so other screens can refresh their subscription data; on failure only the server
     * message is shown.
     */
    private void onSubscribeResult(Resource resource) {
        dismissLoadingDialog();
        if (resource.status == Resource.Status.SUCCESS) {
            if (selectedEntity != null) {
                if (selectedEntity.getSub() == 1) {
                    ToastUtil.showCenteredToast("取消订阅成功");
                } else {
                    ToastUtil.showCenteredToast("订阅成功");
                }
                ((SubscribeSearchAdapter) adapter).toggleSubscribe(selectedPosition);
            }
            EventBus.getDefault().post(new RefreshSubscribeEvent());
            EventBus.getDefault().post(new SubscribeEvent());
        } else {
            ToastUtil.showCenteredToast(resource.message);
        }
    }

    private void initList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Starts with no data, since rows arrive through onListLoaded; load-more is set up before
        // the adapter is attached to the RecyclerView.
        adapter = new SubscribeSearchAdapter(R.layout.subscribe_search_item,null);
        adapter.setOnItemChildClickListener(this::onItemChildClick);
        adapter.setOnItemClickListener(this::onItemClick);
        setupLoadMore();
        recyclerView.setAdapter(adapter);
    }

    /**
     * The row is recorded before the request goes out because onSubscribeResult receives only the
     * Resource and needs these fields to choose its message and the row to flip.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        selectedEntity = (SubscribeEntity) ((SubscribeSearchAdapter)adapter).getItem(position);
        selectedPosition = position;
        toggleSubscribe(selectedEntity);
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        SubscribeEntity entity = (SubscribeEntity) ((SubscribeSearchAdapter) this.adapter).getItem(position);
        OrganizationActivity.start(this, new ReqOrgInfo(entity.getId()));
    }


    @Override
    protected void loadData() {
        // Blank or whitespace-only input shows a prompt and returns before showLoading, so no
        // request goes out and no loading indicator is left up.
        String word = etWord.getText().toString().trim();
        if (TextUtils.isEmpty(word)) {
            ToastUtil.showCenteredToast("请输入搜索内容");
            return;
        }
        showLoading();
        ReqSearchSubscribe req = new ReqSearchSubscribe();
        req.page_no = pageIndex;
        req.page_size = pageSize;
        req.name = word;
        viewModel.searchSubscribes(req);
    }

    /**
     * Sends the opposite of the current state: getSub() 1 sends status 0, any other value sends
     * status 1. The entity is not changed here; the row flips only after success.
     */
    private void toggleSubscribe(SubscribeEntity entity) {
        showLoading("处理中,请稍后");
        ReqSubscribeState req = new ReqSubscribeState();
        req.id = entity.getId();
        if (entity.getSub() == 1) {
            req.status = 0;
        } else {
            req.status = 1;
        }
        viewModel.updateSubscribeState(req);
    }


}
