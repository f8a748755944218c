/*
 * Shows an organisation's dynamics as a vertical, paged list, with like, comment, share and video
 * playback on each row. Pages are requested through SubscribeVideoViewModel, and like, comment and
 * share calls go through VideoViewModel. Those results, plus EventBus events, update both the
 * adapter data and the on-screen row. A row tap records clickedPosition and currentPlay. Later
 * callbacks (comment results, share results, like counts) depend on those two fields, so they act
 * on the row most recently tapped.
 */
package com.pelbelor.qiaokao.aphone.subscribe.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.activity.VideoPlayActivity;
import com.pelbelor.qiaokao.aphone.assistant.dialog.CommentDialog;
import com.pelbelor.qiaokao.aphone.assistant.dialog.CommentInputDialog;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.CommentTem;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqLike;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqShare;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqSubmitComment;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqVideoPlay;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.RspVideoPlay;
import com.pelbelor.qiaokao.aphone.assistant.event.CollectionEvent2;
import com.pelbelor.qiaokao.aphone.assistant.event.CommentEvent;
import com.pelbelor.qiaokao.aphone.assistant.event.CommentSubmitState;
import com.pelbelor.qiaokao.aphone.assistant.event.PraiseEvent;
import com.pelbelor.qiaokao.aphone.assistant.event.StatsEvent;
import com.pelbelor.qiaokao.aphone.assistant.viewmodel.VideoViewModel;
import com.pelbelor.qiaokao.aphone.common.base.BaseRefreshFragment;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.common.util.NumberFormatter;
import com.pelbelor.qiaokao.aphone.common.util.ShareResultListener;
import com.pelbelor.qiaokao.aphone.common.util.ToastUtil;
import com.pelbelor.qiaokao.aphone.common.util.UrlUtil;
import com.pelbelor.qiaokao.aphone.subscribe.adapter.DynamicAdapter;
import com.pelbelor.qiaokao.aphone.subscribe.entity.req.ReqOrgInfo;
import com.pelbelor.qiaokao.aphone.subscribe.model.DynamicPageEvent;
import com.pelbelor.qiaokao.aphone.subscribe.viewmodel.SubscribeVideoViewModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zhl.common.share.ShareHelper;
import zhl.common.share.SocializeShareEntity;

public class SubscribeDynamicFragment extends BaseRefreshFragment {

    /**
     * Passes the org request under "KEY_FIRST". onActivityCreated reads it back into orgInfo,
     * which requestData then pages with.
     */
    public static SubscribeDynamicFragment newInstance(ReqOrgInfo orgHomeBase) {
        SubscribeDynamicFragment fragment = new SubscribeDynamicFragment();
        Bundle args = new Bundle();
        args.putParcelable("KEY_FIRST", orgHomeBase);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Loads the dynamic pages and sends like requests.
     */
    private SubscribeVideoViewModel dynamicViewModel;

    /**
     * Handles comment submission, loading the share list and reporting shares. Its result stream
     * only shows errors.
     */
    private VideoViewModel actionViewModel;
    private ReqOrgInfo orgInfo;
    /**
     * The row that a pending share or comment belongs to. Each child click resets it to null.
     * Comment events are ignored while it is null.
     */
    private RspVideoPlay currentPlay;
    private LinearLayoutManager layoutManager;

    /**
     * Adapter index of the last liked or commented row. getCurrentItemView and addComment use it
     * to find the row view and data item to update.
     */
    private int clickedPosition;
    /**
     * The same object as the submitted CommentSubmitState.comment. Its content is shown locally
     * once the server reports success.
     */
    private ReqSubmitComment pendingComment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the bus subscribers below stay live
        // for the whole fragment lifetime.
        EventBus.getDefault().register(this);
        pageSize = 10;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.subscribe_org_dynamic_fragment, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both view models are scoped to this fragment, so their LiveData belongs to this screen
        // alone.
        dynamicViewModel = ViewModelProviders.of(this).get(SubscribeVideoViewModel.class);
        actionViewModel = ViewModelProviders.of(this).get(VideoViewModel.class);
        orgInfo = (ReqOrgInfo) getArguments().getParcelable("KEY_FIRST");
        initComponents();
        initLoadingLayout();
        hideLoadingLayout();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void requestData() {
        orgInfo.page_no = page;
        orgInfo.page_size = pageSize;
        dynamicViewModel.loadVideos(orgInfo);
    }

    private void initComponents() {
        setupRecyclerView();
        observeViewModels();
        // Observers are attached before the delayed refresh starts, so the first page's result is
        // not missed.
        startRefreshDelayed();
    }

    private void observeViewModels() {
        dynamicViewModel.videos.observe(this, subscribeDynamics -> onListLoaded(subscribeDynamics));

        dynamicViewModel.getResultLiveData().observe(this, v -> onDynamicLoaded(v));

        actionViewModel.getResultLiveData().observe(this, v -> onOrgLoaded(v));

        actionViewModel.commentResult.observe(this, v -> onCommentResult(v));

        actionViewModel.shareEntities.observe(this, list -> onShareEntitiesLoaded(list));
    }

    /**
     * Sets pendingLoad after handing the page to the base class, which marks that at least one
     * list has arrived.
     */
    private void onListLoaded(List<RspVideoPlay> data) {
        onDataLoaded(data);
        pendingLoad = true;
    }

    /**
     * Every emission on the list view model's result stream is treated as a failure: it shows the
     * message and switches to the error layout.
     */
    private void onDynamicLoaded(Resource resource) {
        showError(resource);
        showErrorLayout();
    }

    private void onOrgLoaded(Resource v) {
        showError(v);
    }

    /**
     * On success, prepends the pending comment's text under the current user's name to the tapped
     * row. On failure it only toasts the server message.
     */
    private void onCommentResult(Resource resource) {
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

    private void onShareEntitiesLoaded(List<SocializeShareEntity> entities) {
        shareContent(entities);
    }

    private void setupRecyclerView() {
        initViews();
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Starts with no data. Pages are added through the base class's onDataLoaded and
        // onMoreData.
        adapter = new DynamicAdapter(R.layout.subscribe_dynamic_fragment_item, null);
        ((DynamicAdapter) adapter).setPraiseListener(new DynamicAdapter.PraiseListener() {
            @Override
            public void onLike(RspVideoPlay data, int position) {
                clickedPosition = position;
                onLikeClicked(data);
            }

            @Override
            public void onUnlike(RspVideoPlay data, int position) {
                clickedPosition = position;
                onLikeClicked(data);
            }
        });
        initLoadMore();
        recyclerView.setAdapter(adapter);

        adapter.setOnItemChildClickListener((quickAdapter, view, position) -> onItemChildClick(quickAdapter, view, position));

    }

    /**
     * The item is read before currentPlay is cleared. Only the share and comment branches set
     * currentPlay again, so a video tap leaves it null.
     */
    private void onItemChildClick(BaseQuickAdapter quickAdapter, View view, int position) {
        RspVideoPlay video = (RspVideoPlay) this.adapter.getItem(position);
        currentPlay = null;
        switch (view.getId()) {
            case R.id.subscribe_item_video:
                ReqVideoPlay reqVideoPlay = new ReqVideoPlay();
                reqVideoPlay.subscription_id = video.subscription_account_id;
                // Type 2 and the current page, size, position and load-more state let the player
                // continue paging from where this list stands.
                reqVideoPlay.type = 2;
                reqVideoPlay.currentPageNum = page;
                reqVideoPlay.pageSize = pageSize;
                reqVideoPlay.position = position;
                reqVideoPlay.hasMoreData = adapter.isLoadMoreEnable();
                VideoPlayActivity.startWithList(getContext(), (ArrayList<RspVideoPlay>) adapter.getData(), reqVideoPlay);
                break;
            case R.id.subscribe_item_tv_share:
                currentPlay = video;
                requestShare();
                break;
            case R.id.subscribe_item_tv_comment:
            case R.id.subscribe_item_tv_comment_all:
                currentPlay = video;
                clickedPosition = position;
                showCommentDialog(currentPlay);
                break;
            case R.id.subscribe_item_tv_comment_add:
                clickedPosition = position;
                currentPlay = video;
                showCommentInput(currentPlay);
                break;
        }
    }

    private void showCommentDialog(RspVideoPlay video) {
        CommentDialog commentDialog = new CommentDialog();
        Bundle bundle = new Bundle();
        CommentTem commentTem = new CommentTem();
        commentTem.count = video.getComment_count();
        commentTem.task_id = video.getTask_id();
        commentTem.task_video_id = video.getTask_video_id();
        commentTem.type = CommentTem.TYPE_DYNAMIC;
        // The dynamic and account ids come from currentPlay, which the caller has just set to the
        // same video.
        commentTem.dynamics_id = currentPlay.dynamic_id;
        commentTem.subscription_account_id = currentPlay.subscription_account_id;
        bundle.putParcelable("KEY_FIRST", commentTem);
        bundle.putBoolean("KEY_SECOND", true);
        commentDialog.setArguments(bundle);
        commentDialog.show(getChildFragmentManager(), "commentDialog");
    }

    private void showCommentInput(RspVideoPlay video) {
        CommentTem tem = buildCommentTem(video);
        // Addresses the comment to the video's teacher, since buildCommentTem filled uid from
        // getTeacher_uid.
        tem.to_uid = tem.uid;

        showCommentInputDialog(tem, 1);
    }

    private CommentTem buildCommentTem(RspVideoPlay video) {
        CommentTem tem = new CommentTem();
        tem.count = video.getComment_count();
        tem.task_id = video.getTask_id();
        tem.task_video_id = video.getTask_video_id();
        tem.uid = video.getTeacher_uid();
        tem.fromVideoPlay = true;
        return tem;
    }

    private void showCommentInputDialog(CommentTem tem, int initPopType) {
        CommentInputDialog inputDialog = new CommentInputDialog();
        Bundle args = new Bundle();
        // The bundle is attached before it is filled. This works because the dialog keeps the same
        // Bundle reference.
        inputDialog.setArguments(args);
        args.putParcelable("KEY_FIRST", tem);
        args.putInt("KEY_SECOND", initPopType);
        // The timestamp gives each input dialog a distinct fragment tag.
        inputDialog.show(getChildFragmentManager(), "CommentInputDialog" + System.currentTimeMillis());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void submitConnentEvent(CommentSubmitState state) {
        if (state.submitted && currentPlay != null && state.comment.task_video_id == currentPlay.getTask_video_id()) {
            if (getUserVisibleHint()) {
                showLoading("数据提交中");
                pendingComment = state.comment;
                pendingComment.op_path = "dynamic.teacherdynamic.submitdynamiccomment";
                pendingComment.dynamics_id = currentPlay.dynamic_id;
                pendingComment.subscription_account_id = currentPlay.subscription_account_id;
                actionViewModel.submitComment(state.comment);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dynamicCommentEvent(CommentEvent event) {
        if (currentPlay != null && currentPlay.task_video_id == event.comment.task_video_id) {
            RspVideoPlay.CommentsBean commentsBean = new RspVideoPlay.CommentsBean();
            commentsBean.setContent(event.comment.content);
            commentsBean.setUser_name(App.getUserInfo().name);
            addComment(commentsBean);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void starEvent(PraiseEvent event) {
        ((DynamicAdapter) adapter).onPraiseEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void collectionEvent(CollectionEvent2 event) {
        ((DynamicAdapter) adapter).onFavoriteEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeListEvent(DynamicPageEvent event) {
        // Puts the base paging one below the page number carried by the event before appending the
        // event's data. For example, pageNo 4 sets page to 3.
        page = event.pageNo - 1;
        onMoreData(event.data);
    }

    /**
     * Prepends the new comment to currentPlay's list, redraws the first two comment lines of the
     * row at clickedPosition, and raises that item's comment_count by one.
     */
    private void addComment(RspVideoPlay.CommentsBean commentsBean) {
        List<RspVideoPlay.CommentsBean> list = currentPlay.getComments();
        if (list == null) {
            list = new ArrayList<>();
        }
        list.add(0, commentsBean);
        showComments(list);
        RspVideoPlay video = (RspVideoPlay) adapter.getItem(clickedPosition);
        video.comment_count++;
    }

    private View getCurrentItemView() {
        return layoutManager.findViewByPosition(clickedPosition);
    }

    /**
     * Only the row currently laid out is changed. findViewByPosition returns null for rows that
     * are off screen, and then nothing is drawn.
     */
    private void showComments(List<RspVideoPlay.CommentsBean> list) {
        View itemView = getCurrentItemView();
        if (itemView != null) {
            View viewComment = itemView.findViewById(R.id.subscribe_item_view_comment);
            if (viewComment.getVisibility() != View.VISIBLE) {
                viewComment.setVisibility(View.VISIBLE);
            }

            TextView firstView = null;
            TextView secondView = null;
            // Two or more comments fill both preview lines. Exactly one comment fills only the
            // first line. Both spans use the first line's text size.
            if (list.size() >= 2) {
                firstView = itemView.findViewById(R.id.subscribe_item_tv_comment_first);
                if (firstView.getVisibility() != View.VISIBLE) {
                    firstView.setVisibility(View.VISIBLE);
                }

                secondView = itemView.findViewById(R.id.subscribe_item_tv_comment_second);
                if (secondView.getVisibility() != View.VISIBLE) {
                    secondView.setVisibility(View.VISIBLE);
                }
            } else if (list.size() >= 1) {
                firstView = itemView.findViewById(R.id.subscribe_item_tv_comment_first);
                if (firstView.getVisibility() != View.VISIBLE) {
                    firstView.setVisibility(View.VISIBLE);
                }
            }

            int textSize = (int) firstView.getTextSize();
            if (firstView != null) {
                RspVideoPlay.CommentsBean comment = list.get(0);
                firstView.setText(DynamicAdapter.buildCommentSpan(comment, textSize));
            }

            if (secondView != null) {
                RspVideoPlay.CommentsBean comment = list.get(1);
                secondView.setText(DynamicAdapter.buildCommentSpan(comment, textSize));
            }
        }
    }

    private void onLikeClicked(RspVideoPlay video) {
        // is_praise 1 means already liked, so the tap sends an unlike. Any other value sends a
        // like.
        if (video.getIs_praise() == 1) {
            submitLike(ReqLike.STATUS_UNLIKE, video);
        } else {
            submitLike(ReqLike.STATUS_LIKE, video);
        }
    }

    private void submitLike(int status, RspVideoPlay video) {
        ReqLike tem = new ReqLike();
        tem.op_path = "dynamic.dynamicpraise.submitdynamicpraise";
        tem.task_id = video.getTask_id();
        tem.task_video_id = video.getTask_video_id();
        tem.teacher_uid = video.getTeacher_uid();
        tem.status = status;

        // Status 1 takes the branch that clears is_praise and lowers praise_count, but never below
        // zero. Otherwise is_praise becomes 1 and the count rises, for example 5 becomes 6. The
        // count is shown before the request is sent.
        if (status == 1) {
            video.setIs_praise(0);
            if (video.getPraise_count() > 0) {
                --video.praise_count;
            } else {
                video.praise_count = 0;
            }
            showPraiseCount(video.praise_count);
        } else {
            video.is_praise = 1;
            showPraiseCount(++video.praise_count);
        }
        tem.dynamics_id = video.dynamic_id;
        tem.subscription_account_id = video.subscription_account_id;
        dynamicViewModel.likeVideo(tem);
    }

    /**
     * Shows the star block and the formatted count on the tapped row, if that row is on screen.
     */
    private void showPraiseCount(int count) {
        View itemView = getCurrentItemView();
        if (itemView != null) {
            View viewStar = itemView.findViewById(R.id.subscribe_item_view_star);
            if (viewStar != null) {
                if (viewStar.getVisibility() != View.VISIBLE) {
                    viewStar.setVisibility(View.VISIBLE);
                }

                TextView textView = itemView.findViewById(R.id.subscribe_item_tv_all_star);
                if (textView != null) {
                    textView.setText(NumberFormatter.formatCount(count) + " 人赞过");
                }
            }
        }
    }

    private void requestShare() {
        // The loading indicator opened here is closed in shareContent when the share list arrives.
        showLoading("请求中...");
        actionViewModel.loadShareList(29);
    }

    /**
     * Every entity's URL gets the business id, then task, video, dynamic and source ids from
     * currentPlay. Only the first entity is passed to ShareHelper. A null or empty list shows a
     * failure toast instead.
     */
    private void shareContent(List<SocializeShareEntity> shares) {
        dismissLoading();
        if (shares != null && shares.size() > 0) {
            for (SocializeShareEntity socializeShareEntity : shares) {
                socializeShareEntity.share_url = UrlUtil.appendBusinessId(socializeShareEntity.share_url);
                socializeShareEntity.share_url += "&task_id=" + currentPlay.task_id +
                        "&task_video_id=" + currentPlay.task_video_id +
                        "&dynamic_id=" + currentPlay.dynamic_id +
                        "&source=" + currentPlay.source;
            }
            ShareHelper.share(shares.get(0), getContext(), new ShareResultListener() {
                @Override
                public void onStart(SHARE_MEDIA result) {

                }

                @Override
                public void onResult(SHARE_MEDIA result) {
                    // A share result reports the share for currentPlay's dynamic.
                    submitShareRecord();
                }
            });
        } else {
            showToast("分享失败！");
        }
    }

    private void submitShareRecord() {
        ReqShare reqShare = new ReqShare();
        reqShare.op_path = "dynamic.dynamicshare.submitdynamicshare";
        reqShare.dynamic_id = currentPlay.dynamic_id;
        actionViewModel.reportShare(reqShare);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dynamicEvent(StatsEvent event) {
        // Scrolls only when the event's second value is positive.
        if(event.second > 0){
            scrollToDynamic(event.first);
        }
    }

    /**
     * Scans the loaded items in order and scrolls to the first one whose dynamic_id matches. With
     * no match, the list does not move.
     */
    private void scrollToDynamic(int dynamic_id) {
        List<RspVideoPlay> list = adapter.getData();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            RspVideoPlay it = list.get(i);
            if (it.dynamic_id == dynamic_id) {
                recyclerView.scrollToPosition(i);
                break;
            }
        }
    }
}
