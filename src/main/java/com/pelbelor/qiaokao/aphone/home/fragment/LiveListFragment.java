/*
 * Shows a paged two-column grid of live sessions for one subject. With listType 1 it shows the
 * general list, and with 2 the followed list; both come from one fragment-scoped
 * LiveSquareViewModel. newInstance stores the subject and type as arguments, and onCreate reads
 * them back. initPage attaches the observers and builds the adapter; requestData then asks for
 * page/pageSize, and results return through LiveData to onListLoaded, onLoadResult and
 * onFollowResult. A follow tap records its row in clickedPosition so the later result can update
 * that row. EventBus events keep a general and a followed list of the same subject in step.
 */
package com.pelbelor.qiaokao.aphone.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.RspSubject;
import com.pelbelor.qiaokao.aphone.common.base.BaseRefreshFragment;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.common.util.ToastUtil;
import com.pelbelor.qiaokao.aphone.home.activity.LiveActivity;
import com.pelbelor.qiaokao.aphone.home.activity.LiveOverActivity;
import com.pelbelor.qiaokao.aphone.home.adapter.LiveSquareAdapter;
import com.pelbelor.qiaokao.aphone.home.event.FollowListEvent;
import com.pelbelor.qiaokao.aphone.home.event.ListRefreshEvent;
import com.pelbelor.qiaokao.aphone.home.event.LiveStatusEvent;
import com.pelbelor.qiaokao.aphone.home.event.RefreshViewEvent;
import com.pelbelor.qiaokao.aphone.home.entity.LiveSkipEntity;
import com.pelbelor.qiaokao.aphone.home.entity.req.ReqLiveSquare;
import com.pelbelor.qiaokao.aphone.home.entity.req.ReqUpdateLiveFollowState;
import com.pelbelor.qiaokao.aphone.home.entity.rsp.RspLiveSquareEntity;
import com.pelbelor.qiaokao.aphone.home.viewmodel.LiveSquareViewModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveListFragment extends BaseRefreshFragment {

    private LiveSquareViewModel viewModel;
    private RspSubject subject;
    private GridLayoutManager layoutManager;
    /**
     * Adapter position of the last follow-button tap, read by onFollowResult to find the entity
     * and button to update.
     */
    private int clickedPosition;
    /**
     * 1 selects the general list and 2 the followed list; with any other value requestData sends
     * no request.
     */
    private int listType;

    /**
     * The keys "KEY_FIRST" and "KEY_SECOND" must match the ones read back in onCreate.
     */
    public static LiveListFragment newInstance(RspSubject subject,int listType) {
        LiveListFragment fragment = new LiveListFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("KEY_FIRST", subject);
        bundle.putInt("KEY_SECOND",listType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the subscriber methods stay active for
        // the whole fragment life, even while no view exists.
        EventBus.getDefault().register(this);
        subject = getArguments().getParcelable("KEY_FIRST");
        listType = getArguments().getInt("KEY_SECOND");
        pageSize = 10;
        // Scoped to this fragment, so each pager page of the same subject list has its own view
        // model and LiveData.
        viewModel = ViewModelProviders.of(this).get(LiveSquareViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.plat_common_refresh_layout, container,false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasMore(true);
        initPage();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onFragmentVisible() {
        // After the first list arrives pendingLoad is true, so showing the tab again does not
        // fetch again.
        if (!pendingLoad){
            requestData();
        }
    }

    @Override
    protected void showLoadingStatus() {
        super.showLoadingStatus();
        // Each time the loading status is shown, the current page is requested again.
        requestData();
    }

    /**
     * Observers and the adapter are set up before requestData, because results go to onListLoaded
     * and from there into the adapter built in initList.
     */
    private void initPage() {
        observeViewModel();
        initList();
        //是否可见
        if (getUserVisibleHint() && !pendingLoad) {
            requestData();
        }
    }

    private void observeViewModel() {
        // Bound to the view lifecycle, so the observers go away with the view and are attached
        // again for a new view.
        viewModel.liveSquare.observe(getViewLifecycleOwner(), this::onListLoaded);
        viewModel.getResultLiveData().observe(getViewLifecycleOwner(), this::onLoadResult);
        viewModel.followState.observe(getViewLifecycleOwner(), this::onFollowResult);
    }
    //加载成功
    private void onListLoaded(List<RspLiveSquareEntity> liveSquareEntities) {
        // The ListRefreshEvent carries listType; SquareFragment hides its loading layout only for
        // type 1.
        pendingLoad = true;
        EventBus.getDefault().post(new ListRefreshEvent(listType));
        onDataLoaded(liveSquareEntities);
    }
    //显示错误信息
    private void onLoadResult(Resource errorMsg) {
        showError(errorMsg);
    }

    private void onFollowResult(Resource networkResult) {
        dismissLoading();
        // networkResult.data is cast to boolean as the success flag. if_attention is read before
        // toggleFollow runs, so it still holds the state that was sent in the request.
        RspLiveSquareEntity entity = (RspLiveSquareEntity) adapter.getItem(clickedPosition);
        if ((boolean) networkResult.data){
            if (entity.if_attention == 1){
                ToastUtil.showCenteredToast("取消关注直播");
            }else {
                ToastUtil.showCenteredToast("已经关注直播");
            }
            // For a type 2 list, LiveStatusEvent is posted, which a type 1 list of the same
            // subject handles in refreshSquareList.
            if (listType == 1){
                EventBus.getDefault().post(new RefreshViewEvent(subject.subject,entity.id));
            }else if (listType == 2){
                EventBus.getDefault().post(new LiveStatusEvent(subject.subject,entity.id));
            }

            ((LiveSquareAdapter) adapter).toggleFollow(clickedPosition,getFollowButton(clickedPosition));
        }else {
            // On failure the server message is shown, and the row stays unchanged.
            ToastUtil.showToast(networkResult.message);
        }
    }
    //获取关注按钮
    private TextView getFollowButton(int position) {
        // findViewByPosition returns only rows that are laid out, so a row scrolled off screen
        // gives null.
        View view = layoutManager.findViewByPosition(position);
        if (view != null){
            return view.findViewById(R.id.tv_live_follow);
        }else {
            return null;
        }
    }

    private void initList() {

        initViews();

        layoutManager = new GridLayoutManager(getContext(),2);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Starts with no data; onListLoaded passes loaded pages to it through onDataLoaded.
        adapter = new LiveSquareAdapter(R.layout.live_square_fragment_item,null);
        initLoadMore();
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter,view,position));
        adapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter,view,position));
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            RspLiveSquareEntity rspLiveSquareEntity = ((LiveSquareAdapter)adapter).getItem(position);
        /**
         *  提前十分钟就能进入直播
         */
        if (rspLiveSquareEntity.live_status == 2){
            long l = System.currentTimeMillis() / 1000L;
            // start_time and now are both in seconds. If start_time is 500 s ahead, 500 < 600
            // opens the room; if it is 1000 s ahead, the toast is shown. A start time already past
            // gives a negative difference, so the room also opens.
            if (rspLiveSquareEntity.start_time - l < 10 * 60){
                //未开播直播房间
                LiveActivity.start(getContext(),new LiveSkipEntity(rspLiveSquareEntity.id,rspLiveSquareEntity.title));
            }else {
                ToastUtil.showCenteredToast("直播暂未开始");
            }
        }else if(rspLiveSquareEntity.live_status == 3){
            //直播结束房间
            LiveOverActivity.start(getContext(),new LiveSkipEntity(rspLiveSquareEntity.id,rspLiveSquareEntity.title));
        }else if(rspLiveSquareEntity.live_status == 1){

            // Only live_status 1 passes template to LiveSkipEntity. Status values other than 1, 2
            // and 3 do nothing on tap.
            LiveActivity.start(getContext(),new LiveSkipEntity(rspLiveSquareEntity.id,rspLiveSquareEntity.title,rspLiveSquareEntity.template));
        }
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
      switch (view.getId()) {
        case R.id.ll_live_follow_click:
          RspLiveSquareEntity rspLiveSquareEntity = ((LiveSquareAdapter) adapter).getItem(position);
          ReqUpdateLiveFollowState reqUpdateLiveFollowState = new ReqUpdateLiveFollowState();
          reqUpdateLiveFollowState.live_id = rspLiveSquareEntity.id;
          // The current if_attention is sent as is, so the server gets the state from before the
          // toggle.
          reqUpdateLiveFollowState.status = rspLiveSquareEntity.if_attention;
          startRefreshDelayed();
          viewModel.updateFollowState(reqUpdateLiveFollowState);
          // Stored so onFollowResult can find this row when the follow result arrives.
          clickedPosition = position;
          break;
      }
    }

    @Override
    protected void requestData() {
        // Guards calls that arrive before onCreate has created the view model.
        if (viewModel == null){
            return;
        }
        ReqLiveSquare reqLiveSquare = new ReqLiveSquare();
        reqLiveSquare.page_no = page;
        reqLiveSquare.page_size = pageSize;
        reqLiveSquare.subject = subject.subject;
        if (listType == 1){
            viewModel.loadLiveSquare(reqLiveSquare);
        }else if (listType == 2){
            viewModel.loadLiveAttention(reqLiveSquare);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshFollowList(FollowListEvent event) {

        // Only a followed list (type 2) of the same subject reacts. A session already listed is
        // toggled in place; otherwise the list refreshes so the session can appear.
        if (listType == 2 && event.subject == subject.subject) {
            LiveSquareAdapter adapterExchange = (LiveSquareAdapter) this.adapter;
            int position = adapterExchange.findPositionById(event.liveId);
            if (position != -1) {
                adapterExchange.toggleFollow(position,getFollowButton(position));
            }else {
                startRefreshDelayed();
            }
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshSquareList(LiveStatusEvent event) {

        // Only a general list (type 1) of the same subject reacts; ids not present in this list
        // are ignored.
        if (listType == 1 && event.subject == subject.subject) {
            LiveSquareAdapter adapterExchange = (LiveSquareAdapter) this.adapter;
            int position = adapterExchange.findPositionById(event.liveId);
            if (position != -1) {
                adapterExchange.toggleFollow(position,getFollowButton(position));
            }
        }
    }
}
