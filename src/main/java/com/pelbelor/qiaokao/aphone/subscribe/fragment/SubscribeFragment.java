/*
 * Shows a feed of teacher dynamics, topped by a header row holding an add-subscription button and
 * one avatar per subscribed account. The first page comes from one combined request (onRefresh)
 * whose answer reaches showFeed, which rebuilds the header and fills the list. Later pages come
 * from requestData through the videos LiveData. Tapping a row's child view stores that row in
 * currentPlay and selectedPosition. The comment, like, share and unsubscribe handlers, and the
 * EventBus handlers registered while the view exists, all read that pair to update the tapped row
 * in place. Adapter data positions are one less than RecyclerView positions because of the header.
 */
package com.pelbelor.qiaokao.aphone.subscribe.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.event.CollectionEvent2;
import com.pelbelor.qiaokao.aphone.assistant.event.CommentEvent;
import com.pelbelor.qiaokao.aphone.assistant.event.PraiseEvent;
import com.pelbelor.qiaokao.aphone.assistant.event.StatsEvent;
import com.pelbelor.qiaokao.aphone.assistant.event.CommentSubmitState;
import com.pelbelor.qiaokao.aphone.assistant.activity.VideoPlayActivity;
import com.pelbelor.qiaokao.aphone.assistant.viewmodel.VideoViewModel;
import com.pelbelor.qiaokao.aphone.assistant.dialog.CommentDialog;
import com.pelbelor.qiaokao.aphone.assistant.dialog.CommentInputDialog;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.CommentTem;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqLike;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqShare;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqSubmitComment;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqVideoPlay;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.RspVideoPlay;
import com.pelbelor.qiaokao.aphone.common.base.BaseRefreshFragment;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.common.util.ImageLoader;
import com.pelbelor.qiaokao.aphone.common.util.NumberFormatter;
import com.pelbelor.qiaokao.aphone.common.util.ShareResultListener;
import com.pelbelor.qiaokao.aphone.common.util.ToastUtil;
import com.pelbelor.qiaokao.aphone.common.util.UrlUtil;
import com.pelbelor.qiaokao.aphone.subscribe.activity.MySubscribeActivity;
import com.pelbelor.qiaokao.aphone.subscribe.activity.OrganizationActivity;
import com.pelbelor.qiaokao.aphone.subscribe.adapter.DynamicAdapter;
import com.pelbelor.qiaokao.aphone.subscribe.adapter.SubscribeAdapter;
import com.pelbelor.qiaokao.aphone.subscribe.dialog.UnsubscribeDialog;
import com.pelbelor.qiaokao.aphone.subscribe.model.OrgInfoVideosEvent;
import com.pelbelor.qiaokao.aphone.subscribe.model.SubscribeEvent;
import com.pelbelor.qiaokao.aphone.subscribe.viewmodel.SubscribeViewModel;
import com.pelbelor.qiaokao.aphone.subscribe.viewmodel.DynamicViewModel;
import com.pelbelor.qiaokao.aphone.subscribe.entity.DynamicAndSubscribe;
import com.pelbelor.qiaokao.aphone.subscribe.entity.SubscribeEntity;
import com.pelbelor.qiaokao.aphone.subscribe.entity.req.ReqOrgInfo;
import com.pelbelor.qiaokao.aphone.subscribe.entity.req.ReqSubscribeState;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zhl.common.share.ShareHelper;
import zhl.common.share.SocializeShareEntity;

/**
 * 老师动态，我的关注视频列表
 */
public class SubscribeFragment extends BaseRefreshFragment {
    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;

    private SubscribeViewModel subscribeViewModel;
    private DynamicViewModel dynamicViewModel;
    /**
     * Handles comment submission, loading the share list and reporting a share.
     */
    private VideoViewModel commentViewModel;

    /**
     * Child 0 is the add-subscription button. Children 1..n follow subscribeEntityList in the same
     * order, and removeSubscribe depends on that offset.
     */
    private LinearLayout headerContainer;
    /**
     * Row last touched through a child click. The comment dialogs, the EventBus comment handlers,
     * unsubscribe and share all read it. It is null until the first child click.
     */
    private RspVideoPlay currentPlay;
    private LinearLayoutManager layoutManager;
    /**
     * Set to true only in showFeed, so onFragmentVisible does not request the first page again
     * once it has arrived.
     */
    private boolean dataLoaded;
    /**
     * The comment sent by submitConnentEvent. onCommentSubmitted reads its content to build the
     * local entry after a successful submit.
     */
    private ReqSubmitComment pendingComment;
    /**
     * Data index of the touched row, not counting the header. getSelectedItemView adds 1 to turn
     * it into a RecyclerView position.
     */
    private int selectedPosition;

    public SubscribeFragment() {

    }

    public static SubscribeFragment newInstance() {
        return new SubscribeFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Used by the first-page request, the load-more request and the paging state passed to
        // VideoPlayActivity.
        pageSize = 10;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.subscribe_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Registered here and unregistered in onDestroyView, so the @Subscribe handlers below run
        // only while the view exists.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initialize();
        // If the fragment is already visible when its activity is created, it loads at once.
        // Otherwise onFragmentVisible starts the load later.
        if (getUserVisibleHint()) {
            onRefresh();
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * The view models must exist before observeViewModels. setupRecyclerView calls addHeader,
     * which creates headerContainer before showFeed can rebuild it.
     */
    private void initialize() {
        subscribeViewModel = ViewModelProviders.of(this).get(SubscribeViewModel.class);
        dynamicViewModel = ViewModelProviders.of(this).get(DynamicViewModel.class);
        commentViewModel = ViewModelProviders.of(this).get(VideoViewModel.class);

        initLoadingLayout();
        showLoadingLayout();

        initViews();
        setupRecyclerView();
        observeViewModels();
    }

    /**
     * Sends id 0 with the current page and pageSize in a single request for both dynamics and
     * subscribed accounts. The answer arrives through the dynamicAndSubscribe observer.
     */
    private void onRefresh() {
        ReqOrgInfo reqVideoList = new ReqOrgInfo();
        reqVideoList.id = 0;
        reqVideoList.page_no = page;
        reqVideoList.page_size = pageSize;

        dynamicViewModel.loadDynamicAndSubscribe(reqVideoList);
    }

    @Override
    protected void onFragmentVisible() {
        // Loads only when nothing has been shown yet and the base class reports the fragment as
        // resumed.
        if (!dataLoaded && resumed) onRefresh();
    }

    private void observeViewModels() {
        // 取消关注
        subscribeViewModel.getResultLiveData().observe(getViewLifecycleOwner(), this::onSubscribeStatusChanged);

        // Answers to load-more requests (loadVideos) arrive here and go to the base onDataLoaded.
        dynamicViewModel.videos.observe(getViewLifecycleOwner(), this::onDynamicListChanged);
        // 老师动态，我的关注列表
        dynamicViewModel.getResultLiveData().observe(getViewLifecycleOwner(), this::onDynamicStatusChanged);
        commentViewModel.getResultLiveData().observe(getViewLifecycleOwner(), this::onCommentStatusChanged);
        commentViewModel.commentResult.observe(getViewLifecycleOwner(), this::onCommentSubmitted);
        commentViewModel.shareEntities.observe(getViewLifecycleOwner(), this::onShareDataLoaded);

        // The combined first-page result, which showFeed uses to rebuild both the header and the
        // list.
        dynamicViewModel.dynamicAndSubscribe.observe(getViewLifecycleOwner(), this::showFeed);
    }

    /**
     * Whatever Resource is posted here, the error text and the error layout are both shown.
     */
    private void onSubscribeStatusChanged(Resource resource) {
        showError(resource);
        showErrorLayout();
    }


    private void onDynamicListChanged(List videos) {
        hideLoadingLayout();
        onDataLoaded(videos);
    }

    private void onDynamicStatusChanged(Resource resource) {
        showError(resource);
        showErrorLayout();
    }


    private void onCommentStatusChanged(Resource resource) {
        showError(resource);
    }

    /**
     * On SUCCESS, a local comment is built from pendingComment's text and the current user's name
     * and prepended to the row, with no refetch. Any other status shows the server message as a
     * toast.
     */
    private void onCommentSubmitted(Resource resource) {
        dismissLoading();
        if (resource.status == Resource.Status.SUCCESS) {
            RspVideoPlay.CommentsBean commentsBean = new RspVideoPlay.CommentsBean();
            commentsBean.setContent(pendingComment.content);
            commentsBean.setUser_name(App.getUserInfo().name);
            addComment(commentsBean);
        } else {
            ToastUtil.showCenteredToast(resource.message);
        }
    }

    private void onShareDataLoaded(List entities) {
        // The share LiveData is raw-typed, so the list is cast to share entities here.
        shareDynamic((List<SocializeShareEntity>) entities);
    }

    /**
     * The header is rebuilt first, then the dynamics go to the base list loader. dataLoaded is set
     * last to stop later visibility callbacks from refetching.
     */
    private void showFeed(DynamicAndSubscribe data) {
        refreshHeaderAccounts(data.subscribeEntityList);
        onDataLoaded(data.dynamicEntityList);
        hideLoadingLayout();
        dataLoaded = true;
    }


    /**
     * Retrying from the loading state shows the spinner and reissues the combined first-page
     * request.
     */
    @Override
    protected void showLoadingStatus() {
        showLoadingLayout();
        onRefresh();
    }


    private void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter starts with no data. setHeaderAndEmpty(true) keeps the header shown
        // alongside the empty view.
        adapter = new SubscribeAdapter(R.layout.subscribe_fragment_item, null);
        adapter.setHeaderAndEmpty(true);
        ((SubscribeAdapter) adapter).setPraiseListener(new SubscribeAdapter.OnPraiseListener() {
            @Override
            public void onPraise(RspVideoPlay task, int position) {
                selectedPosition = position;
                onLikeClick(task);
            }

            @Override
            public void onUnpraise(RspVideoPlay task, int position) {
                selectedPosition = position;
                onLikeClick(task);
            }
        });
        adapter.setOnItemChildClickListener((BaseQuickAdapter quickAdapter, View childView, int position) -> onItemChildClick(quickAdapter, childView, position));
        addHeader();
        initLoadMore();


        recyclerView.setAdapter(adapter);
    }

    private void onItemChildClick(BaseQuickAdapter quickAdapter, View childView, int position) {
        // currentPlay and selectedPosition are stored before dispatching, so dialogs and async
        // results that arrive later refer to this row.
        RspVideoPlay videoPlay = (RspVideoPlay) ((SubscribeAdapter) adapter).getItem(position);
        currentPlay = videoPlay;
        selectedPosition = position;
        switch (childView.getId()) {
            case R.id.subscribe_item_img_header:
            case R.id.subscribe_item_tv_name:
                // Both the avatar and the name open the account page for the row's
                // subscription_account_id.
                ReqOrgInfo orgInfo = new ReqOrgInfo(videoPlay.subscription_account_id);
                OrganizationActivity.start(getContext(), orgInfo);
                break;

            case R.id.subscribe_item_tv_comment:
            case R.id.subscribe_item_tv_comment_all:
                showCommentDialog(videoPlay);
                break;

            case R.id.subscribe_item_tv_comment_add:
                showCommentInput(videoPlay);
                break;
            case R.id.subscribe_item_tv_share:
                onShareClick();
                break;
            case R.id.subscribe_item_video:
                // Hands the player the whole loaded list plus paging state (page, pageSize, tapped
                // position, whether load-more is enabled), so it can keep paging. Pages it loads
                // come back through subscribeListEvent.
                final ReqVideoPlay req = new ReqVideoPlay();
                req.type = 2;
                req.currentPageNum = page;
                req.pageSize = pageSize;
                req.position = position;
                req.hasMoreData = adapter.isLoadMoreEnable();

                VideoPlayActivity.startWithList(getContext(), (ArrayList) adapter.getData(), req);
                break;
            case R.id.subscribe_item_view_more:
                showMoreSubscribeDialog();
                break;
        }
    }

    private void showMoreSubscribeDialog() {
        // The dialog's item click runs onUnsubscribe with the row stored in currentPlay.
        UnsubscribeDialog cancelDialog = UnsubscribeDialog.newInstance("");
        cancelDialog.setItemClickListener((v, dialogFragment) -> onUnsubscribe(cancelDialog, v, dialogFragment));
        cancelDialog.show(getChildFragmentManager());
    }

    /**
     * 取消订阅
     */
    private void onUnsubscribe(UnsubscribeDialog cancelDialog, View v, androidx.fragment.app.DialogFragment fragment) {
        // The dialog is closed and the state update (status 0) is sent. The feed items and the
        // header avatar are then removed locally without waiting for the server's answer.
        cancelDialog.dismiss();

        ReqSubscribeState req = new ReqSubscribeState();
        req.id = currentPlay.subscription_account_id;
        req.status = 0;
        subscribeViewModel.updateSubscribeState(req);

        ((SubscribeAdapter) adapter).removeBySubscriptionId(currentPlay.subscription_account_id);
        removeSubscribe(currentPlay.subscription_account_id);

        // When no dynamics remain, the empty view is shown. The header stays because of
        // setHeaderAndEmpty(true).
        if (adapter.getData().size() == 0) {
            adapter.setEmptyView(emptyView);
        }
    }

    /**
     * Finds the first cached account whose id matches and removes both its header view and its
     * list entry, keeping the two aligned. Example: with accounts [A, B, C], removing B finds i =
     * 1 and removes header child 2. The add button stays at child 0, and the list becomes [A, C].
     */
    private void removeSubscribe(int id) {
        if (dynamicViewModel.dynamicAndSubscribe != null) {
            List<SubscribeEntity> subscribeEntities = dynamicViewModel.dynamicAndSubscribe.getValue().subscribeEntityList;
            if (subscribeEntities != null && subscribeEntities.size() > 0) {
                int position = -1;
                for (int i = 0; i < subscribeEntities.size(); i++) {
                    if (subscribeEntities.get(i).getId() == id) {
                        // 头部第一个是“添加关注”，所以下标加一
                        headerContainer.removeViewAt(i + 1);
                        position = i;
                        break;
                    }
                }
                // Removal happens after the loop so the list is not changed while it is being
                // indexed. Nothing changes when no id matches.
                if (position != -1)
                    subscribeEntities.remove(position);
            }
        }
    }

    /**
     * The header view is inflated once. Only its container is kept, so refreshHeaderAccounts can
     * refill it on every first-page load.
     */
    private void addHeader() {
        View headView = LayoutInflater.from(getContext())
                .inflate(R.layout.subscribe_fragment_header, null);

        headerContainer = headView.findViewById(R.id.view_container);
        adapter.addHeaderView(headView);
    }

    /**
     * Clears the container and adds the add-subscription button first, then one avatar and name
     * per account in list order. This produces the i + 1 layout that removeSubscribe assumes.
     */
    private void refreshHeaderAccounts(List<SubscribeEntity> subscribeEntityList) {
        headerContainer.removeAllViews();

        View subscribeButton = LayoutInflater.from(getContext())
                .inflate(R.layout.subscribe_fragment_header_add, null);
        subscribeButton.setOnClickListener(v -> onAddSubscribeClick(v));
        headerContainer.addView(subscribeButton);

        for (SubscribeEntity account : subscribeEntityList) {
            View itemView = LayoutInflater.from(getContext())
                    .inflate(R.layout.subscribe_fragment_header_other, null);
            CircleImageView header = itemView.findViewById(R.id.subscribe_img_header);
            TextView name = itemView.findViewById(R.id.subscribe_tv_name);
            ImageLoader.loadHeaderImage(this, header, account.getImage_url());
            name.setText(account.getName());
            itemView.setOnClickListener(v -> onAccountClick(account, v));
            headerContainer.addView(itemView);
        }

    }

    /**
     * Opens the subscription management screen, then reports the click to the Sensors analytics
     * helper.
     */
    @SensorsDataInstrumented
    private void onAddSubscribeClick(View v) {
        //添加关注跳转到我的订阅
        MySubscribeActivity.start(getContext());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Opens the tapped account's page by its id, then reports the click to analytics.
     */
    @SensorsDataInstrumented
    private void onAccountClick(SubscribeEntity account, View v) {
        OrganizationActivity.start(getContext(), new ReqOrgInfo(account.getId()));
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 显示评论列表
     */
    private void showCommentDialog(RspVideoPlay videoPlay) {
        CommentDialog commentDialog = new CommentDialog();

        Bundle bundle = new Bundle();
        CommentTem commentTem = new CommentTem();
        commentTem.count = videoPlay.comment_count;
        commentTem.task_id = videoPlay.task_id;
        commentTem.task_video_id = videoPlay.task_video_id;
        commentTem.type = CommentTem.TYPE_DYNAMIC;
        commentTem.dynamics_id = currentPlay.dynamic_id;
        commentTem.subscription_account_id = currentPlay.subscription_account_id;
        bundle.putParcelable("KEY_FIRST", commentTem);
        bundle.putBoolean("KEY_SECOND", true);
        commentDialog.setArguments(bundle);
        commentDialog.show(getChildFragmentManager(), "commentDialog");
    }

    /**
     * 显示评论输入框
     */
    private void showCommentInput(RspVideoPlay videoPlay) {
        CommentTem commentTem = buildCommentTem(videoPlay);
        // The reply target is set to the row's teacher uid, which buildCommentTem stored in uid.
        // The dialog opens with type 1.
        commentTem.to_uid = commentTem.uid;
        showCommentInputDialog(commentTem, 1);
    }

    /**
     * Copies the comment count, task ids and teacher uid from the row and marks the data as coming
     * from video play.
     */
    private CommentTem buildCommentTem(RspVideoPlay videoPlay) {
        CommentTem bundler = new CommentTem();
        bundler.count = videoPlay.getComment_count();
        bundler.task_id = videoPlay.getTask_id();
        bundler.task_video_id = videoPlay.getTask_video_id();
        bundler.uid = videoPlay.getTeacher_uid();
        bundler.fromVideoPlay = true;
        return bundler;
    }

    private void showCommentInputDialog(CommentTem bundler, int type) {
        CommentInputDialog inputDialog = new CommentInputDialog();
        Bundle args = new Bundle();
        // The bundle is filled after setArguments, but it is the same Bundle object, so the dialog
        // still sees both keys. The timestamp in the tag makes each shown instance's tag unique.
        inputDialog.setArguments(args);
        args.putParcelable("KEY_FIRST", bundler);
        args.putInt("KEY_SECOND", type);
        inputDialog.show(getChildFragmentManager(), "CommentInputDialog" + System.currentTimeMillis());
    }

    @Override
    protected void requestData() {
        // A refresh reloads both accounts and dynamics. Any other mode fetches only the next page
        // of dynamics with the same id 0 request.
        if (requestMode == MODE_REFRESH) {
            // 查询订阅
            onRefresh();
        } else {
            // 查询视频列表
            ReqOrgInfo reqVideoList = new ReqOrgInfo();
            reqVideoList.id = 0;
            reqVideoList.page_no = page;
            reqVideoList.page_size = pageSize;

            dynamicViewModel.loadVideos(reqVideoList);
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void submitConnentEvent(CommentSubmitState commentEvent) {
        // Acts only on a submitted comment for the video in currentPlay, and only while this
        // fragment's user-visible hint is set. Comments for other videos or screens are ignored.
        if (commentEvent.submitted && currentPlay != null &&
                commentEvent.comment.task_video_id == currentPlay.getTask_video_id()
                && getUserVisibleHint()) {
            showLoading("");

            // pendingComment is the same object sent below, so the op_path, dynamic id and account
            // id set here go out with the request. The result comes back in onCommentSubmitted.
            pendingComment = commentEvent.comment;
            pendingComment.op_path = "dynamic.teacherdynamic.submitdynamiccomment";
            pendingComment.dynamics_id = currentPlay.dynamic_id;
            pendingComment.subscription_account_id = currentPlay.subscription_account_id;

            commentViewModel.submitComment(commentEvent.comment);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dynamicCommentEvent(CommentEvent commentEvent) {
        // A comment for the current row's video posted elsewhere is added locally the same way.
        // Unlike the submit handler, visibility is not checked here.
        if (currentPlay != null && currentPlay.task_video_id == commentEvent.comment.task_video_id) {
            RspVideoPlay.CommentsBean commentsBean = new RspVideoPlay.CommentsBean();
            commentsBean.setContent(commentEvent.comment.content);
            commentsBean.setUser_name(App.getUserInfo().name);
            addComment(commentsBean);
        }
    }

    /**
     * Like changes made on other screens are passed to the adapter to update matching items.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void starEvent(PraiseEvent starEvent) {
        ((SubscribeAdapter) adapter).onPraiseChanged(starEvent);
    }

    /**
     * Favorite changes are forwarded to the adapter in the same way.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void collectionEvent(CollectionEvent2 collectionEvent) {
        ((SubscribeAdapter) adapter).onFavoriteChanged(collectionEvent);
    }


    /**
     * Pages loaded inside the video player are appended here. page is set from the event's
     * subscriptionId minus one before calling onMoreData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeListEvent(OrgInfoVideosEvent subscribeEvent) {
        page = subscribeEvent.subscriptionId - 1;
        onMoreData(subscribeEvent.videos);
    }

    /**
     * Any subscription change reported elsewhere triggers the base class reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeEvent(SubscribeEvent subscribeEvent) {
        reload();
    }

    /**
     * Puts the new comment first in currentPlay's comments, raises the comment count of the item
     * at selectedPosition by one, and redraws the preview.
     */
    private void addComment(RspVideoPlay.CommentsBean commentsBean) {
        List<RspVideoPlay.CommentsBean> comments = currentPlay.getComments();
        if (comments == null) {
            comments = new ArrayList<>();
        }
        comments.add(0, commentsBean);
        ((RspVideoPlay) ((SubscribeAdapter) adapter).getItem(selectedPosition)).comment_count++;
        showComments(comments);
    }

    /**
     * Only updates the row if it is laid out. findViewByPosition gives null for rows off screen,
     * and those take the adapter's data when rebound. With one comment only the first preview line
     * is filled. With two or more, the two newest fill both lines.
     */
    private void showComments(List<RspVideoPlay.CommentsBean> list) {
        View videoView = getSelectedItemView();
        if (videoView != null) {
            View view = videoView.findViewById(R.id.subscribe_item_view_comment);
            if (view.getVisibility() != View.VISIBLE) {
                view.setVisibility(View.VISIBLE);
            }
            TextView firstView = null;
            TextView secondView = null;
            if (list.size() >= 2) {
                firstView = videoView.findViewById(R.id.subscribe_item_tv_comment_first);
                if (firstView.getVisibility() != View.VISIBLE) {
                    firstView.setVisibility(View.VISIBLE);
                }
                secondView = videoView.findViewById(R.id.subscribe_item_tv_comment_second);
                if (secondView.getVisibility() != View.VISIBLE) {
                    secondView.setVisibility(View.VISIBLE);
                }
            } else if (list.size() >= 1) {
                firstView = videoView.findViewById(R.id.subscribe_item_tv_comment_first);
                if (firstView.getVisibility() != View.VISIBLE) {
                    firstView.setVisibility(View.VISIBLE);
                }
            }
            // The first preview line's text size is reused for both comment spans.
            int size = (int) firstView.getTextSize();
            if (firstView != null) {
                firstView.setText(DynamicAdapter.buildCommentSpan(list.get(0), size));
            }
            if (secondView != null) {
                secondView.setText(DynamicAdapter.buildCommentSpan(list.get(1), size));
            }
        }
    }

    // 列表有一个头部，所以位置加一
    private View getSelectedItemView() {
        return layoutManager.findViewByPosition(selectedPosition + 1);
    }


    /**
     * An is_praise of 1 means the row is liked now, so a tap sends an unlike. Any other value
     * sends a like.
     */
    private void onLikeClick(RspVideoPlay videoPlay) {
        if (videoPlay.is_praise == 1) {
            submitLike(ReqLike.STATUS_UNLIKE, videoPlay);
        } else {
            submitLike(ReqLike.STATUS_LIKE, videoPlay);
        }
    }

    /**
     * Updates the row before the request is sent. The status 1 branch clears is_praise and lowers
     * praise_count, never below 0: 0 stays 0, 5 becomes 4. The other branch sets is_praise and
     * raises the count: 5 becomes 6. The visible count changes at once.
     */
    private void submitLike(int status, RspVideoPlay videoPlay) {
        ReqLike req = new ReqLike();
        req.op_path = "dynamic.dynamicpraise.submitdynamicpraise";
        req.task_id = videoPlay.task_id;
        req.task_video_id = videoPlay.task_video_id;
        req.teacher_uid = videoPlay.teacher_uid;
        req.status = status;
        if (status == 1) {
            videoPlay.is_praise = 0;
            if (videoPlay.praise_count > 0) {
                --videoPlay.praise_count;
            } else {
                videoPlay.praise_count = 0;
            }
            updatePraiseCount(videoPlay.praise_count);
        } else {
            videoPlay.is_praise = 1;
            updatePraiseCount(++videoPlay.praise_count);
        }
        req.dynamics_id = videoPlay.dynamic_id;
        req.subscription_account_id = videoPlay.subscription_account_id;
        // The dynamic and account ids are attached last, and the request goes through
        // dynamicViewModel.
        dynamicViewModel.likeVideo(req);
    }

    /**
     * Writes the formatted count into the selected row only when that row is on screen and has
     * both the star block and its text view.
     */
    private void updatePraiseCount(int praiseCount) {
        View videoView = getSelectedItemView();
        if (videoView != null) {
            View view = videoView.findViewById(R.id.subscribe_item_view_star);
            if (view != null) {
                if (view.getVisibility() != View.VISIBLE) {
                    view.setVisibility(View.VISIBLE);
                }
                TextView tvAllStar = videoView.findViewById(R.id.subscribe_item_tv_all_star);
                if (tvAllStar != null) {
                    tvAllStar.setText(NumberFormatter.formatCount(praiseCount) + "");
                }
            }
        }
    }

    /**
     * Shows a loading state and requests share targets. The list arrives in onShareDataLoaded,
     * which dismisses the loading state.
     */
    private void onShareClick() {
        showLoading("");
        commentViewModel.loadShareList(29);
    }


    /**
     * Every entity's URL gets the business id and then currentPlay's task, video, dynamic and
     * source values appended as query parameters. Only the first entity is shared. An empty or
     * null list shows a toast instead.
     */
    private void shareDynamic(List<SocializeShareEntity> entities) {
        dismissLoading();
        if (entities != null && entities.size() > 0) {
            for (SocializeShareEntity entity : entities) {
                entity.share_url = UrlUtil.appendBusinessId(entity.share_url);
                entity.share_url = entity.share_url +
                        "&task_id=" + currentPlay.task_id +
                        "&task_video_id=" + currentPlay.task_video_id +
                        "&dynamic_id=" + currentPlay.dynamic_id
                        + "&source=" + currentPlay.source;
            }
            ShareHelper.share(entities.get(0), getActivity(), new ShareResultListener() {
                @Override
                public void onStart(com.umeng.socialize.bean.SHARE_MEDIA platform) {
                }

                @Override
                public void onResult(com.umeng.socialize.bean.SHARE_MEDIA platform) {
                    // The share report is sent only once the share library reports a result.
                    submitShareRequest();
                }
            });
        } else {
            showToast("");
        }
    }

    /**
     * Reports the share for currentPlay's dynamic through the comment view model.
     */
    private void submitShareRequest() {
        ReqShare req = new ReqShare();
        req.op_path = "dynamic.dynamicshare.submitdynamicshare";
        req.dynamic_id = currentPlay.dynamic_id;
        commentViewModel.reportShare(req);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dynamicEvent(StatsEvent event) {
        // 滚动到对应的动态
        if (event.second == 0) {
            scrollToDynamic(event.first);
        }
    }

    /**
     * Linear search for the first item with that dynamic id, scrolling to its index plus one for
     * the header. Example: a match at data index 3 scrolls to position 4. Nothing happens when no
     * item matches.
     */
    private void scrollToDynamic(int id) {
        List adapterList = adapter.getData();
        int size = adapterList.size();
        for (int i = 0; i < size; i++) {
            if (((RspVideoPlay) adapterList.get(i)).dynamic_id == id) {
                recyclerView.scrollToPosition(i + 1);
                break;
            }
        }
    }


}
