/*
 * Shows the user's collected articles as a paged, refreshable list and lets each row be collected
 * or uncollected again in place. Pages are requested through one view model and arrive in the
 * inherited list handling. Collect and cancel requests go through a second view model, and their
 * results update the row tapped last. Rows also follow collection changes posted on the EventBus
 * from other screens.
 */
package com.pelbelor.qiaokao.aphone.me.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.base.BaseAudioFragment;
import com.pelbelor.qiaokao.aphone.common.base2.CollectionViewModel;
import com.pelbelor.qiaokao.aphone.common.entity.ReqCancelCollection;
import com.pelbelor.qiaokao.aphone.common.entity.ReqCollection;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.common.entity.RspCollection;
import com.pelbelor.qiaokao.aphone.common.eventbus.ArticleCollectionEvent;
import com.pelbelor.qiaokao.aphone.common.util.ToastUtil;
import com.pelbelor.qiaokao.aphone.me.adapter.MyCollectionArticleAdapter;
import com.pelbelor.qiaokao.aphone.me.entity.req.ReqMyCollection;
import com.pelbelor.qiaokao.aphone.me.entity.rsp.RspMyCollection;
import com.pelbelor.qiaokao.aphone.me.viewmodel.MyCollectionViewModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.Iterator;
import java.util.List;

/**
 * @describe 我的收藏-课文
 */
public class MyCollectionArticleFragment extends BaseAudioFragment {

    /**
     * Loads the pages of collected articles; its list LiveData feeds onDataLoaded and its result
     * LiveData feeds the error and loading layouts.
     */
    private MyCollectionViewModel collectionViewModel;
    /**
     * Sends collect and cancel requests for single rows; its two result LiveData are handled by
     * onCollectResult and onCancelCollectionResult.
     */
    private CollectionViewModel collectionActionViewModel;
    /**
     * Adapter position of the last tapped collection icon. It is read back when a collect or
     * cancel result arrives, so each result is applied to the row tapped most recently.
     */
    private int clickedPosition;

    public static MyCollectionArticleFragment newInstance() {
        MyCollectionArticleFragment fragment = new MyCollectionArticleFragment();
        // An empty arguments bundle is set so getArguments does not return null for this fragment.
        fragment.setArguments(new Bundle());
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
        initViews();
        emptyView.setBackgroundColor(getResources().getColor(R.color.qkWindowBackground));
        TextView tvEmpty = emptyView.findViewById(R.id.empty_text);
        tvEmpty.setText("这里空空如也，去看看别的");
        adapter = new MyCollectionArticleAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // Only taps on child views of a row reach onItemChildClick, and that method ignores every
        // child except the collection icon.
        adapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));
        initLoadMore();

        collectionViewModel = ViewModelProviders.of(this).get(MyCollectionViewModel.class);
        collectionViewModel.collectionData.observe(this, list -> onDataLoaded(list));
        collectionViewModel.getResultLiveData().observe(this, resource -> {
            showError(resource);
            showLoadingLayout();
        });
        collectionActionViewModel = ViewModelProviders.of(this).get(CollectionViewModel.class);
        collectionActionViewModel.addCollectionResult.observe(this, this::onCollectResult);
        collectionActionViewModel.cancelCollectionResult.observe(this, this::onCancelCollectionResult);
        // The guard keeps the fragment from being registered twice if this method runs again for
        // the same instance, since EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        startRefreshDelayed();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onFragmentVisible() {
        // Articles uncollected since the last visit are dropped when the page is shown again.
        if (adapter == null || adapter.getData().size() <= 0) {
            return;
        }
        boolean removed = false;
        // An Iterator is used so rows can be removed during the walk; removing through the list
        // inside a for-each loop would throw ConcurrentModificationException.
        Iterator<RspMyCollection> iterator = ((MyCollectionArticleAdapter) adapter).getData().iterator();
        while (iterator.hasNext()) {
            if (!iterator.next().isCollection) {
                iterator.remove();
                removed = true;
            }
        }
        // One full refresh covers every removed row, and no refresh happens when nothing was
        // removed.
        if (removed) {
            adapter.notifyDataSetChanged();
        }
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() != R.id.img_collection_state) {
            return;
        }
        // Stored before the request is sent, because the answer arrives later through LiveData and
        // carries no position.
        clickedPosition = position;
        RspMyCollection item = (RspMyCollection) adapter.getItem(position);
        showDefaultLoading();
        // A positive collection_id means the row is collected now, so the tap cancels it by that
        // id. A collection_id of 0 or less means it was cancelled here earlier, so the tap
        // collects it again from the row's resource fields.
        if (item.collection_id > 0) {
            ReqCancelCollection req = new ReqCancelCollection();
            req.addCollectionId(item.collection_id);
            collectionActionViewModel.cancelCollection(req);
        } else {
            ReqCollection req = new ReqCollection();
            req.type = item.type;
            req.source = item.source;
            req.resource_id = item.resource_id;
            req.resource_content = item.resource_content;
            req.collection_id = item.collection_id;
            req.if_collection = item.if_collection;
            collectionActionViewModel.addCollection(req);
        }
    }

    private void onCollectResult(Resource resource) {
        dismissLoading();
        if (resource.status == Resource.Status.SUCCESS) {
            ToastUtil.showCenteredToast("收藏成功");
            // The row at clickedPosition takes the collection_id from the returned RspCollection,
            // for example 57, and a later tap on this row cancels by that id.
            RspMyCollection item = (RspMyCollection) adapter.getItem(clickedPosition);
            item.isCollection = true;
            item.if_collection = 1;
            item.collection_id = ((RspCollection) resource.data).collection_id;
            adapter.notifyItemChanged(clickedPosition);
        } else {
            ToastUtil.showCenteredToast(resource.message);
        }
    }

    private void onCancelCollectionResult(Resource resource) {
        dismissLoading();
        if (resource.status == Resource.Status.SUCCESS) {
            ToastUtil.showCenteredToast("取消成功");
            // The row stays in the list with collection_id 0, so a second tap on it goes down the
            // collect branch.
            RspMyCollection item = (RspMyCollection) adapter.getItem(clickedPosition);
            item.isCollection = false;
            item.if_collection = 0;
            item.collection_id = 0;
            adapter.notifyItemChanged(clickedPosition);
        } else {
            ToastUtil.showCenteredToast(resource.message);
        }
    }

    @Override
    protected void requestData() {
        // page and pageSize are inherited from the base fragment, so this method holds no paging
        // state of its own.
        ReqMyCollection req = new ReqMyCollection(ReqMyCollection.TYPE_COURSE);
        req.page_no = page;
        req.page_size = pageSize;
        collectionViewModel.loadMyCollection(req);
    }

    /**
     * An article was collected or uncollected elsewhere: the row of that resource follows.
     */
    @Subscribe
    public void articleCollectionEvent(ArticleCollectionEvent event) {
        // Every row with the event's resource_id is updated, not only the first one, and each is
        // redrawn on its own.
        List<RspMyCollection> data = ((MyCollectionArticleAdapter) adapter).getData();
        for (int i = 0; i < data.size(); i++) {
            RspMyCollection item = data.get(i);
            if (item.resource_id == event.resource_id) {
                // The collected state comes from the id alone: collection_id 57 gives true and 0
                // gives false, whatever if_collection says.
                item.isCollection = event.collection_id > 0;
                item.if_collection = event.if_collection;
                item.collection_id = event.collection_id;
                adapter.notifyItemChanged(i);
            }
        }
    }
}
