/*
 * Lists collected words (collection type 1) page by page, plays each word's audio with an animated
 * speaker icon, toggles collection, and opens the word detail screen. Child clicks are told apart
 * by view id: the audio icon starts playback, and the collection-state icon toggles collection.
 * audioIcon holds the icon of the word being played, so BaseAudioFragment's playback callbacks can
 * animate it or stop it. clickedPosition links a toggle to its asynchronous result. Uncollected
 * rows stay until the fragment is visible again, and an EventBus subscriber applies collection
 * changes reported by events.
 */
package com.pelbelor.qiaokao.aphone.me.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.base.BaseAudioFragment;
import com.pelbelor.qiaokao.aphone.common.base2.CollectionViewModel;
import com.pelbelor.qiaokao.aphone.common.entity.ReqCancelCollection;
import com.pelbelor.qiaokao.aphone.common.entity.ReqCollection;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.common.entity.RspCollection;
import com.pelbelor.qiaokao.aphone.common.eventbus.MyCollectionWordEvent;
import com.pelbelor.qiaokao.aphone.common.util.SensorsTrackHelper;
import com.pelbelor.qiaokao.aphone.common.util.ToastUtil;
import com.pelbelor.qiaokao.aphone.learn.activity.english.EngWordDetailActivity;
import com.pelbelor.qiaokao.aphone.learn.entity.req.ReqWordSearch;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.WordInfo;
import com.pelbelor.qiaokao.aphone.me.adapter.MyCollectionWordsAdapter;
import com.pelbelor.qiaokao.aphone.me.viewmodel.MyCollectionViewModel;
import com.pelbelor.qiaokao.aphone.me.entity.req.ReqMyCollection;
import com.pelbelor.qiaokao.aphone.me.entity.rsp.RspMyCollection;

import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @describe 我的收藏-单词
 */

public class MyCollectionWordsFragment extends BaseAudioFragment {

    private MyCollectionViewModel collectionViewModel;
    private CollectionViewModel collectionActionViewModel;

    /**
     * Icon of the row whose audio was last started; null until the first audio tap.
     */
    private ImageView audioIcon;
    /**
     * Row index of the last collection toggle, read back by both result callbacks.
     */
    private int clickedPosition; //被点击的item

    public static MyCollectionWordsFragment newInstance() {
        MyCollectionWordsFragment fragment = new MyCollectionWordsFragment();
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
        // Registered only after the adapter exists, because wordCollectionEvent reads adapter.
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
        // Uncollected rows are dropped only when the user returns, so a just-uncollected word can
        // still be collected again.
        removeUncollectedItems();
    }

    /**
     * Walks the adapter's data with an iterator so rows can be removed mid-walk, then redraws once
     * only if something was removed; a missing adapter or an empty list returns at once.
     */
    private void removeUncollectedItems() {
        if (adapter == null || adapter.getData().size() <= 0) {
            return;
        }

        boolean hasUncollectedItems = false;
        Iterator<RspMyCollection> iterator = ((MyCollectionWordsAdapter) adapter).getData().iterator();
        while (iterator.hasNext()) {
            RspMyCollection entity = iterator.next();
            if (!entity.isCollection) {
                iterator.remove();
                hasUncollectedItems = true;
            }
        }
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

        adapter = new MyCollectionWordsAdapter();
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
        // 单词详情页
        RspMyCollection rspMyCollection = ((MyCollectionWordsAdapter) adapter).getItem(position);

        ReqWordSearch request = new ReqWordSearch();

        // Words from source 3 are looked up by text (type 1 with query); all other sources are
        // looked up by id (type 3 with word_id).
        if (rspMyCollection.source == 3) {
            request.type = 1;
            request.query = rspMyCollection.word_info.word;
        } else {
            request.type = 3;
            request.word_id = rspMyCollection.word_info.word_id;
        }
        // The row index and from = 1 travel to the detail screen; wordCollectionEvent uses an
        // event's position as a row index into this adapter.
        request.position = position;
        request.from = 1;
        SensorsTrackHelper.trackClickCollectWord(rspMyCollection);
        EngWordDetailActivity.start(getContext(), request);
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        RspMyCollection rspMyCollection = ((MyCollectionWordsAdapter) adapter).getItem(position);
        WordInfo wordInfo = rspMyCollection.word_info;
        if (view.getId() == R.id.img_audio) {
            // 播放音频
            stopAudioAnimation(audioIcon);

            // Set before playAudio so the playback callbacks act on this row's icon.
            audioIcon = (ImageView) view;

            playAudio(wordInfo.audio_url);

        } else if (view.getId() == R.id.img_collection_state) {
            // 收藏/取消收藏
            clickedPosition = position;
            toggleCollection();
        }
    }

    @Override
    protected void onPlayCompleted() {
        // Puts the animated drawable on the current icon and starts it; this relies on audioIcon
        // having been set by an audio tap.
        audioIcon.setImageResource(R.drawable.btn_audio_animation);
        AnimationDrawable drawable = (AnimationDrawable) audioIcon.getDrawable();
        drawable.start();
    }

    @Override
    protected void onPlayStopped() {
        stopAudioAnimation(audioIcon);
    }

    private void stopAudioAnimation(ImageView audioIcon) {
        // Returns at once while no icon has been played yet.
        if (this.audioIcon == null) return;

        try {
            Drawable drawable = audioIcon.getDrawable();
            // Only an icon that is currently animating is stopped and reset to the static voice
            // image; any exception is swallowed so that stopping never breaks playback handling.
            if (drawable instanceof AnimationDrawable) {
                ((AnimationDrawable) drawable).stop();
                audioIcon.setImageResource(R.drawable.ic_learn_word_voice_3);
            }
        } catch (Exception e) {

        }
    }

    /**
     * 切换收藏状态
     */
    private void toggleCollection() {
        RspMyCollection rspMyCollection = (RspMyCollection) adapter.getItem(clickedPosition);
        // A positive collection_id means the word is collected, so the toggle cancels it; 0 or
        // less takes the add path.
        if (rspMyCollection.collection_id > 0) {
            cancelCollection(rspMyCollection);
        } else {
            addCollection(rspMyCollection);
        }
    }

    private void cancelCollection(RspMyCollection rspMyCollection) {
        showDefaultLoading();
        ReqCancelCollection reqCancelCollection = new ReqCancelCollection();
        reqCancelCollection.addCollectionId(rspMyCollection.collection_id);
        collectionActionViewModel.cancelCollection(reqCancelCollection);
    }

    private void addCollection(RspMyCollection rspMyCollection) {
        showDefaultLoading();
        collectionActionViewModel.addCollection(toReqCollection(rspMyCollection));
    }

    /**
     * Unlike the video list, this passes the row's current if_collection and leaves out book,
     * model, guid and catalog fields.
     */
    private ReqCollection toReqCollection(RspMyCollection rspMyCollection) {
        ReqCollection reqCollection = new ReqCollection();
        reqCollection.type = rspMyCollection.type;
        reqCollection.source = rspMyCollection.source;
        reqCollection.resource_id = rspMyCollection.resource_id;
        reqCollection.resource_content = rspMyCollection.resource_content;
        reqCollection.collection_id = rspMyCollection.collection_id;
        reqCollection.if_collection = rspMyCollection.if_collection;
        return reqCollection;
    }

    /**
     * Both view models are scoped to this fragment, and their observers follow its lifecycle.
     */
    private void initViewModels() {
        collectionViewModel = ViewModelProviders.of(this).get(MyCollectionViewModel.class);
        collectionViewModel.collectionData.observe(this, this::onListLoaded);

        collectionViewModel.getResultLiveData().observe(this, this::onResourceLoaded);

        collectionActionViewModel = ViewModelProviders.of(this).get(CollectionViewModel.class);
        collectionActionViewModel.addCollectionResult.observe(this, this::onCollectResult);
        collectionActionViewModel.cancelCollectionResult.observe(this, this::onCancelCollectionResult);
    }

    private void onListLoaded(List list) {
        onDataLoaded(list);
    }

    private void onResourceLoaded(Resource resource) {
        showError(resource);
        showLoadingLayout();
    }

    private void onCollectResult(Resource resource) {
        dismissLoading();
        // On success the row stores the returned collection_id so the next toggle cancels it; only
        // that row is redrawn.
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
        // Cancelling zeroes collection_id so the next toggle adds again; the row stays visible
        // until removeUncollectedItems runs.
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
        super.showLoadingStatus();
        // Entering the loading state also schedules a fresh load.
        startRefreshDelayed();
    }

    @Override
    protected void requestData() {
        // Collection type 1 selects words; paging comes from the base class's page and pageSize.
        ReqMyCollection reqMyCollection = new ReqMyCollection(1);
        reqMyCollection.page_no = page;
        reqMyCollection.page_size = pageSize;
        collectionViewModel.loadMyCollection(reqMyCollection);
    }

    @Subscribe
    public void wordCollectionEvent(MyCollectionWordEvent event) {
        // The event's position indexes this adapter. A positive collection_id marks the word
        // collected, and only that row is redrawn.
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
}
