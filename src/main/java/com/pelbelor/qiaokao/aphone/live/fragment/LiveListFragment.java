/*
 * Shows one page of live sessions in a RecyclerView, either all lives (type 1, with a banner and
 * search header) or the user's followed lives (type 2). Data requests go through LiveViewModel,
 * and the results come back through LiveData that this fragment observes. Follow and unfollow taps
 * go through TeacherAttentionViewModel. The two tab instances keep each other in step over
 * EventBus: a change made in one list posts an event that the other list handles. Paging fields,
 * the adapter and recyclerView come from BaseRefreshFragment, and requestData is the hook it calls
 * to load a page.
 */
package com.pelbelor.qiaokao.aphone.live.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.youth.banner.Banner;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqTeacherAttention;
import com.pelbelor.qiaokao.aphone.common.activity.ComPracticeActivity;
import com.pelbelor.qiaokao.aphone.common.base.BaseRefreshFragment;
import com.pelbelor.qiaokao.aphone.common.base.QKBaseActivity;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.common.ui.webview.WebEntity;
import com.pelbelor.qiaokao.aphone.common.util.AdvertHelper;
import com.pelbelor.qiaokao.aphone.common.util.ToastUtil;
import com.pelbelor.qiaokao.aphone.common.util.UrlUtil;
import com.pelbelor.qiaokao.aphone.common.util.WebUrls;
import com.pelbelor.qiaokao.aphone.home.entity.req.ReqLive;
import com.pelbelor.qiaokao.aphone.home.viewmodel.TeacherAttentionViewModel;
import com.pelbelor.qiaokao.aphone.live.adpter.LiveListAdapter;
import com.pelbelor.qiaokao.aphone.live.entity.LiveInfoEntity;
import com.pelbelor.qiaokao.aphone.live.entity.LiveListItemEntity;
import com.pelbelor.qiaokao.aphone.live.entity.req.ReqLiveList;
import com.pelbelor.qiaokao.aphone.live.base.AllLiveChangedEvent;
import com.pelbelor.qiaokao.aphone.live.base.LiveBase;
import com.pelbelor.qiaokao.aphone.live.base.MyFollowChangedEvent;
import com.pelbelor.qiaokao.aphone.live.util.LiveNavigator;
import com.pelbelor.qiaokao.aphone.live.view.ClearEditText;
import com.pelbelor.qiaokao.aphone.live.viewmodel.LiveViewModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveListFragment extends BaseRefreshFragment {
    /**
     * Read from the arguments in onCreate and used to build the request, pick the header and pick
     * which EventBus events to react to.
     */
    private int fragmentType;//1---所有直播；2---我的直播
    private LinearLayoutManager layoutManager;
    private LiveViewModel liveViewModel;
    private TeacherAttentionViewModel attentionViewModel;
    /**
     * Records the row whose follow button was tapped, so the attention result can find the item
     * again.
     */
    private int clickedPosition;

    /**
     * Stays null for type 2, because only type 1 builds the header that holds the search field.
     */
    private ClearEditText searchEdit;

    public static LiveListFragment newInstance(int type) {
        LiveListFragment frag = new LiveListFragment();
        Bundle args = new Bundle();
        args.putInt("KEY_FIRST",type);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // The argument is expected to be there, since newInstance always sets it.
        fragmentType = getArguments().getInt("KEY_FIRST");
        // Overrides the base class page size, so each request asks for 20 items.
        pageSize = 20;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.plat_common_refresh_layout, container, false);
    }

    @Override
    protected void showLoadingStatus() {
        super.showLoadingStatus();
        // Showing the loading state also starts a request for the current page.
        this.requestData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the register in onCreate, so the bus drops this instance when it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initComponents();
        // Views and view models must exist before the first refresh, because requestData returns
        // early while liveViewModel is null.
        startRefreshDelayed();
    }

    private void initComponents() {
        initViewModels();
        setupRecyclerView();
    }

    private View createHeaderView() {
        View headerView = View.inflate(getContext(), R.layout.all_live_header, null);
        Banner banner = (Banner) headerView.findViewById(R.id.banner);
        // Fills the header banner with the adverts for the live banner id.
        new AdvertHelper(this).bindBannerById(this, banner, AdvertHelper.LIVE_BANNER_ID);
        searchEdit = headerView.findViewById(R.id.et_search);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit, clearing the field included, schedules a fresh load using the new
                // search text.
                if (s != null) {
                    startRefreshDelayed();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        return headerView;
    }

    private void setupRecyclerView() {
        initViews();
        layoutManager = new LinearLayoutManager(getContext());

        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter starts with no data, and rows arrive later through onDataLoaded.
        adapter = new LiveListAdapter(R.layout.live_list_item_layout, null);
        // Load-more is set up before the adapter is attached to the RecyclerView.
        this.initLoadMore();
        recyclerView.setAdapter(adapter);

        adapter.setOnItemChildClickListener((adapter, view, position) -> LiveListFragment.this.onChildClick(adapter, view, position));
        adapter.setOnItemClickListener((adapter, view, position) -> LiveListFragment.this.onItemClick(adapter, view, position));
        if(fragmentType == 1) {
            View headerView = this.createHeaderView();
            adapter.addHeaderView(headerView);
            // Keeps the search header visible even when the list is empty, so the user can still
            // change the search.
            adapter.setHeaderAndEmpty(true);
        }
        ((QKBaseActivity)getActivity()).setupRecyclerScroll(recyclerView);
    }

    private void onChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The position indexes the adapter's data list and is cast to the list item type.
        LiveListItemEntity item = (LiveListItemEntity) adapter.getData().get(position);
        switch (view.getId()) {
            case R.id.tv_teacher_name:
            case R.id.iv_teacher_head:
                // Tapping the teacher's name or avatar opens the teacher page in a web activity,
                // with the live id, teacher uid and subject id added to the URL, followed by the
                // business id.
                if(item != null) {
                    LiveInfoEntity liveInfoEntity = new LiveInfoEntity();
                    liveInfoEntity.id = item.id;
                    liveInfoEntity.teacher_uid = item.teacher_uid;
                    liveInfoEntity.subject_id = item.subject_id;
                    String liveUrl = LiveNavigator.appendLiveParams(WebUrls.TEACHER_INFO_URL,liveInfoEntity);
                    WebEntity webEntity = new WebEntity(UrlUtil.appendBusinessId(liveUrl));
                    ComPracticeActivity.start(getContext(), webEntity);
                }
                break;
            case R.id.tv_live_follow://关注
                ReqTeacherAttention reqTeacherAttention = new ReqTeacherAttention();
                reqTeacherAttention.teacher_uid = item.teacher_uid;
                // The current follow state is sent as status, and the server uses it to decide
                // whether to follow or unfollow.
                reqTeacherAttention.status = item.if_attention;
                followTeacher(reqTeacherAttention);
                clickedPosition = position;
                break;
        }
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A row tap first loads the live's details, and the live is opened only when the result
        // reaches onLiveInfoChanged.
        LiveListItemEntity item = (LiveListItemEntity) adapter.getData().get(position);
        ReqLive reqLive = new ReqLive();
        reqLive.live_id = item.id;
        showDefaultLoading();
        liveViewModel.loadLiveInfo(reqLive);
    }

    /**
     * 提交关注教师
     */
    private void followTeacher(ReqTeacherAttention reqTeacherAttention) {
        showDefaultLoading();
        attentionViewModel.submitAttention(reqTeacherAttention);
    }

    private void initViewModels() {

        this.liveViewModel = ViewModelProviders.of(this).get(LiveViewModel.class);
        this.attentionViewModel = ViewModelProviders.of(this).get(TeacherAttentionViewModel.class);
        // Observers are tied to the view lifecycle, so they stop when the view is destroyed and
        // are added again on the next onActivityCreated.
        liveViewModel.getResultLiveData().observe(getViewLifecycleOwner(), (t) -> this.onLoadStateChanged(t));
        liveViewModel.liveListData.observe(getViewLifecycleOwner(), (t) -> this.onLiveListChanged(t));
        liveViewModel.liveInfoData.observe(getViewLifecycleOwner(), (t) -> this.onLiveInfoChanged(t));
        attentionViewModel.attentionSubmitted.observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                // The Boolean that is passed is not read; the outcome is taken from the item's
                // state before the change.
                handleAttention((Boolean)o);
            }
            public void handleAttention(@Nullable Boolean o) {
                dismissLoading();
                LiveListItemEntity item = (LiveListItemEntity) adapter.getItem(clickedPosition);
                // if_attention 0 means the teacher was not followed, so this result is a new
                // follow. Example: a type 1 list sets status 1 for that teacher and posts
                // MyFollowChangedEvent so the my-lives page reloads, while a type 2 list posts
                // AllLiveChangedEvent(1, uid) so the all-lives page updates its rows in place.
                if(item.if_attention == 0) {
                    ToastUtil.showCenteredToast("关注成功");
                    ((LiveListAdapter)adapter).updateFollowStatus(1,item.teacher_uid);
                    if(fragmentType == 1) {
                        EventBus.getDefault().post(new MyFollowChangedEvent());
                    } else if(fragmentType == 2) {
                        EventBus.getDefault().post(new AllLiveChangedEvent(1,item.teacher_uid));
                    }
                } else {
                    ToastUtil.showCenteredToast("取消关注");
                    ((LiveListAdapter)adapter).updateFollowStatus(0,item.teacher_uid);
                    if(fragmentType == 1) {
                        EventBus.getDefault().post(new MyFollowChangedEvent());
                    } else if(fragmentType == 2) {
                        EventBus.getDefault().post(new AllLiveChangedEvent(0,item.teacher_uid));
                    }
                }
            }
        });

        // Failures of the attention request close the loading dialog and show the message.
        attentionViewModel.getResultLiveData().observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                handleAttentionError((Resource<String>) o);
            }
            public void handleAttentionError(@Nullable Resource<String> o) {
                dismissLoading();
                ToastUtil.showCenteredToast(o.message);
            }
        });
    }


    private void onLoadStateChanged(Resource r) {
        this.showError(r);
    }

    private void onLiveListChanged(List l) {
        this.onDataLoaded(l);
    }

    private void onLiveInfoChanged(Resource<LiveInfoEntity> r) {
        this.dismissLoading();
        // The live opens only on success; otherwise the message is shown and the list stays as it
        // is.
        if(r.status == Resource.Status.SUCCESS) {
            LiveNavigator.openLive(r.data, getContext());
        } else {
            ToastUtil.showCenteredToast(r.message);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshMyFollow(MyFollowChangedEvent event) {
        // Only the my-lives page reloads when a follow changes, because its contents depend on
        // which teachers are followed.
        if(fragmentType == 2) {
            super.startRefreshDelayed();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshAllLive(AllLiveChangedEvent event) {
        // Only the all-lives page handles this event, and it changes the follow flag on that
        // teacher's rows without a reload.
        if(fragmentType == 1) {
            ((LiveListAdapter)adapter).updateFollowStatus(event.followStatus,event.teacherUid);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshWhenReturn(LiveBase event) {
        // Any LiveBase event reloads this list, whatever its type.
        startRefreshDelayed();
    }

    @Override
    protected void requestData() {
        // Guards calls that arrive before initViewModels has run.
        if(this.liveViewModel == null)
            return;
        ReqLiveList reqLiveList = new ReqLiveList();
        reqLiveList.page_no = page;
        reqLiveList.page_size = pageSize;
        reqLiveList.type = fragmentType;
        //根据关键字搜索
        try {
            if(this.searchEdit !=null && !TextUtils.isEmpty(this.searchEdit.getText())) {
                // Text that is not a whole number, or one too large for an int, makes
                // Integer.valueOf throw; the exception is swallowed and live_no stays unset, so
                // the list loads without a filter.
                reqLiveList.live_no = Integer.valueOf(this.searchEdit.getText().toString());
            }
        } catch (Exception e) {
        }
        this.liveViewModel.loadLiveList(reqLiveList);
    }
}
