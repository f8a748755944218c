/*
 * Shows a bottom sheet that lists the comments on a task video or a teacher dynamic, pages them
 * through CommentViewModel, and opens CommentInputDialog to write new ones. The arguments must
 * carry KEY_FIRST, a CommentTem naming the target, and KEY_SECOND. Requests go out through the
 * view model, and results come back through the LiveData observers attached in onActivityCreated.
 * buildCommentItems flattens each server page into top-level rows (customType 1), inline replies
 * (2) and more-rows (3); more-rows load further replies in place or collapse them. Submissions
 * arrive as EventBus CommentSubmitState events, and a successful submit reloads from page zero.
 */
package com.pelbelor.qiaokao.aphone.assistant.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.adapter.CommentAdapter;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.CommentTem;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqComment;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqSubmitComment;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.CommentEntity;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.RspComment;
import com.pelbelor.qiaokao.aphone.assistant.event.CommentEvent;
import com.pelbelor.qiaokao.aphone.assistant.event.CommentSubmitState;
import com.pelbelor.qiaokao.aphone.assistant.event.RangeEvent;
import com.pelbelor.qiaokao.aphone.assistant.viewmodel.CommentViewModel;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.common.ui.LoadMoreView;
import com.pelbelor.qiaokao.aphone.common.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommentDialog extends BottomSheetDialogFragment {

    @BindView(R.id.video_img_close)
    ImageView videoImgClose;
    @BindView(R.id.video_tv_comment_count)
    TextView videoTvCommentCount;
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    Unbinder unbinder;
    /**
     * Read from KEY_SECOND in onCreateDialog and passed on to FullScreenBottomSheetDialog.
     */
    private boolean second;

    private BottomSheetBehavior<FrameLayout> behavior;
    /**
     * Shared by comment pages and reply pages; a page holding exactly this many top-level comments
     * or replies is taken to mean more may follow.
     */
    private int pageSize = 10;
    /**
     * Index of the next top-level page to request; while it is 0 the next result replaces the list
     * instead of being appended.
     */
    private int pageNumber = 0;

    /**
     * The position of the last clicked type-3 row. appendReplies sets it to the current position
     * of pendingMoreRow and inserts the reply page in front of that row.
     */
    private int clickedPosition = -1;
    /**
     * The type-3 row whose reply page is being requested, or null when none is.
     */
    private CommentEntity pendingMoreRow;
    private CommentAdapter adapter;
    private CommentViewModel viewModel;
    private View emptyView;
    private CommentTem tem;
    private ReqSubmitComment submitComment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so submit events are received for the whole
        // fragment lifetime, not only while the view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // getArguments() must be non-null here, so whoever creates the dialog has to supply a
        // Bundle.
        second = getArguments().getBoolean("KEY_SECOND");

        Dialog dialog = getContext() == null ? super.onCreateDialog(savedInstanceState) :
                new FullScreenBottomSheetDialog(getContext(), R.style.TransparentBottomSheetStyle, second);
        // ADJUST_NOTHING stops the window from being resized or panned when the keyboard opens.
        dialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
        );
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.assistant_exam_video_play_comment, container, false);
        unbinder = ButterKnife.bind(this, view);

        initRecyclerView();
        // Inflated with the RecyclerView's parent for layout params but not attached (false); it
        // appears only when passed to adapter.setEmptyView.
        emptyView = getLayoutInflater().inflate(R.layout.assistant_video_comment_empty_layout, (ViewGroup) recycleView.getParent(), false);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewModel = ViewModelProviders.of(this).get(CommentViewModel.class);
        observeViewModel();

        // A positive count requests page 0; otherwise no request is made and the empty view is
        // shown. A null tem leaves the list blank and requests nothing.
        tem = getArguments().getParcelable("KEY_FIRST");
        if (tem != null) {
            if (tem.count > 0) {
                setCommentCountText(tem.count);
                requestComments();
            } else {
                adapter.setEmptyView(emptyView);
            }
        }
    }

    private void setCommentCountText(int count) {
        videoTvCommentCount.setText(count + "条评论");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on each start, so the keyboard is requested hidden every time the dialog becomes
        // visible.
        getDialog().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // The Material container design_bottom_sheet gets a fixed height before its behavior is
        // fetched and expanded, so the sheet opens directly at two thirds of the screen.
        FrameLayout bottomSheet = (FrameLayout) ((BottomSheetDialog) getDialog()).getDelegate().findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            ((CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams()).height = computeSheetHeight();
            behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }

    }

    /**
     * Returns two thirds of the display height, falling back to 1920 when no context or window
     * manager is available: 1920 * 2 / 3 = 1280, and integer division drops any remainder.
     */
    private int computeSheetHeight() {
        int height = 1920;
        if (getContext() != null) {
            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            Point realSize = new Point();
            if (wm != null) {
                wm.getDefaultDisplay().getSize(realSize);
                height = realSize.y;
            }
        }
        return height * 2 / 3;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView.
        unbinder.unbind();
    }

    @OnClick({R.id.video_tv_comment_count, R.id.video_img_close, R.id.view_emotion, R.id.view_input})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.video_tv_comment_count:
                break;
            case R.id.video_img_close:
                // behavior is assigned only when onStart found the sheet container, hence the null
                // check.
                if (getBottomSheetBehavior() != null) {
                    getBottomSheetBehavior().setState(BottomSheetBehavior.STATE_HIDDEN);
                }
                break;
            case R.id.view_emotion:
                openEmotionInput();
                break;
            case R.id.view_input:
                openCommentInput();
                break;
        }
    }

    private void openEmotionInput() {
        // The emotion entry passes operateSource 2 and the text entry passes 1; CommentInputDialog
        // receives it as KEY_SECOND.
        showInputDialog(tem,2);
    }

    /**
     * Builds the reply target for a tapped row. comment_id is the row's own id, and
     * parent_comment_id keeps the thread's top-level id set in buildCommentItems or appendReplies.
     * to_uid is filled only for reply rows (customType 2), so replying to a top-level comment
     * leaves it at its default.
     */
    private void openReplyInput(CommentEntity position) {
        CommentTem comment = new CommentTem();
        comment.comment_id = position.comment_id;
        comment.task_id = tem.task_id;
        comment.task_video_id = tem.task_video_id;
        if (position.customType == 2) {
            comment.to_uid = position.uid;
        }
        comment.to_user_name = position.user_name;
        comment.parent_comment_id = position.parent_comment_id;
        showInputDialog(comment, 1);
    }

    private void openCommentInput() {
        showInputDialog(tem,1);
    }

    private void showInputDialog(CommentTem tem, int operateSource) {

        CommentInputDialog comment = new CommentInputDialog();
        Bundle bundle = new Bundle();
        // The Bundle is attached before it is filled; this works because the fragment holds that
        // same Bundle object. The time-based tag gives each shown dialog a distinct tag.
        comment.setArguments(bundle);
        bundle.putParcelable("KEY_FIRST", tem);
        bundle.putInt("KEY_SECOND", operateSource);
        comment.show(getChildFragmentManager(), "CommentInputDialog" + System.currentTimeMillis());
    }

    private BottomSheetBehavior<FrameLayout> getBottomSheetBehavior() {
        return behavior;
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycleView.setLayoutManager(layoutManager);

        // Starts empty; each load-more callback runs requestComments, which asks for the page held
        // in pageNumber.
        adapter = new CommentAdapter(null);
        adapter.setEnableLoadMore(true);
        adapter.setLoadMoreView(new LoadMoreView());
        adapter.setOnLoadMoreListener(this::requestComments, recycleView);
        adapter.setOnItemClickListener(this::onItemClick);

        recycleView.setAdapter(adapter);
    }

    /**
     * Only more-rows (customType 3) are handled in place; a tap on any other row opens a reply
     * input for that row.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        CommentEntity commentEntity = this.adapter.getItem(position);
        if (commentEntity.customType == 3) {
            // While one reply page is loading, taps on other loadable more-rows are ignored, so at
            // most one pendingMoreRow exists at a time.
            if (commentEntity.moreType == 6 && pendingMoreRow != null) {
                return;
            }
            clickedPosition = position;
            if (commentEntity.moreType == 6) {
                pendingMoreRow = commentEntity;
                // Switched to 5 and redrawn; appendReplies later sets 4 or 6, or showError
                // restores 6.
                commentEntity.moreType = 5;
                this.adapter.notifyItemChanged(position);
                requestReplies(commentEntity.pageNumber, commentEntity);
            } else if (commentEntity.moreType == 4) {
                // Collapses the thread: the newReplyCount rows directly above the more-row are the
                // replies it inserted. For example, position 9 with newReplyCount 4 removes rows 5
                // to 8. The rows are collected first and then removed by object, so no index
                // shifts while they are being read.
                List<CommentEntity> toBeRemoved = new ArrayList<>();
                int startPos = position - commentEntity.newReplyCount;
                for (int i = startPos; i < position; i++) {
                    CommentEntity entity = this.adapter.getData().get(i);
                    toBeRemoved.add(entity);
                }
                for (CommentEntity entity : toBeRemoved) {
                    this.adapter.getData().remove(entity);
                }
                // Page 0 and moreType 6 let the next tap fetch the first reply page again.
                commentEntity.pageNumber = 0;
                commentEntity.newReplyCount = 0;
                commentEntity.moreType = 6;

                this.adapter.notifyDataSetChanged();
            }
        } else {
            // 点击单条评论 要回复评论
            openReplyInput(commentEntity);
        }
    }

    private void onCommentsLoaded(List<RspComment> rspComments) {
        buildCommentItems(rspComments);
    }

    private void observeViewModel() {
        // Four streams feed the dialog: top-level comment pages, submit results, errors, and reply
        // pages.
        viewModel.rspComments.observe(this, this::onCommentsLoaded);

        viewModel.submitResult.observe(this, this::onSubmitResult);

        viewModel.getResultLiveData().observe(this, this::showError);

        viewModel.commentEntities.observe(this, this::onRepliesLoaded);
    }

    private void onSubmitResult(Resource<Boolean> resource) {
        handleSubmitResult(resource);
    }

    private void showError(Resource<String> resource) {
        // A failed reply page frees its more-row, so it and the other more-rows can be tapped
        // again.
        if (pendingMoreRow != null) {
            pendingMoreRow.moreType = 6;
            pendingMoreRow = null;
            adapter.notifyDataSetChanged();
        }
        showToast(resource);
    }

    private void onRepliesLoaded(List<CommentEntity> list) {
        appendReplies(list);
    }

    private void appendReplies(List<CommentEntity> list) {
        // The more-row is looked up again by identity because the list may have changed since the
        // tap, for example when a submit reloaded it. If the row is gone (-1), the page is
        // dropped. pendingMoreRow is cleared in either case, which unblocks the other more-rows.
        clickedPosition = adapter.getData().indexOf(pendingMoreRow);
        pendingMoreRow = null;
        if (clickedPosition < 0) {
            return;
        }
        CommentEntity commentEntity = adapter.getItem(clickedPosition);
        // Loaded replies become reply rows of the same thread, so tapping one replies under the
        // same top-level comment.
        for (CommentEntity commentEntityRe : list) {
            commentEntityRe.customType = 2;
            commentEntityRe.parent_comment_id = commentEntity.parent_comment_id;
        }
        CommentEntity commentEntityMore = adapter.getItem(clickedPosition);
        commentEntityMore.pageNumber++;
        // newReplyCount accumulates across pages, so a later collapse removes every reply row the
        // more-row inserted.
        commentEntityMore.newReplyCount += list.size();
        // A short page ends reply paging. With pageSize 10, a page of 3 sets moreType 4 (the next
        // tap collapses), while a full page of 10 keeps 6 (the next tap loads again). An exact
        // multiple of 10 needs one more, empty, page to reach 4.
        if (list.size() != pageSize) {
            commentEntityMore.moreType = 4;
        } else {
            commentEntityMore.moreType = 6;
        }
        // Inserting at the more-row's index puts the replies directly above it, which is what the
        // collapse in onItemClick counts on.
        adapter.addData(clickedPosition, list);
        adapter.notifyDataSetChanged();
    }

    /**
     * 解析数据， 转化成Item 根据customType区分
     *
     * @param comments
     */
    private void buildCommentItems(List<RspComment> comments) {

        // Each server entry yields its top-level row, then its inline reply if present, then a
        // more-row only when reply_count > 0 and an inline reply exists.
        List<CommentEntity> entities = new ArrayList<>();
        // 记录一级评论有几条
        int count = 0;
        for (RspComment comment : comments) {
            CommentEntity commentInfo = comment.comment_info;
            // Entries without comment_info are skipped and not counted.
            if (null == commentInfo) {
                continue;
            }
            // A top-level comment is its own thread root, so its parent_comment_id equals its
            // comment_id.
            commentInfo.parent_comment_id = commentInfo.comment_id;

            if (null != commentInfo) {
                commentInfo.customType = 1;
                entities.add(commentInfo);
                count++;
            }
            CommentEntity replyInfo = comment.reply_info;
            if (null != replyInfo) {
                replyInfo.customType = 2;
                replyInfo.parent_comment_id = commentInfo.comment_id;
                entities.add(replyInfo);
            }

            if (comment.reply_count > 0 && null != replyInfo) {

                CommentEntity replyEnter = new CommentEntity();
                replyEnter.customType = 3;
                replyEnter.moreType = 6;
                replyEnter.parent_comment_id = commentInfo.comment_id;
                // The more-row carries the inline reply's id; requestReplies sends it as
                // reply_default_id along with the thread root id.
                replyEnter.comment_id = replyInfo.comment_id;

                entities.add(replyEnter);
            }
        }

        // count holds only top-level rows, which is the number setComments compares against
        // pageSize.
        setComments(entities, count);
    }

    /**
     * 加载评论回调
     *
     * @param list
     * @param count
     */
    private void setComments(List<CommentEntity> list, int count) {
        // Page 0 replaces the list, refreshes the total from the first row's comment_count and
        // posts that total in a RangeEvent with the video id; later pages are appended.
        if (pageNumber == 0) {
            if (null != list && list.size() > 0) {
                setCommentCountText(list.get(0).comment_count);
                EventBus.getDefault().post(new RangeEvent(tem.task_video_id, list.get(0).comment_count));
            }
            adapter.setNewData(list);
        } else {
            adapter.addData(list);
        }

        // Any top-level count other than pageSize ends loading. For example, a first page of 5
        // calls loadMoreEnd(false), a second page of 9 calls loadMoreEnd(), and any page of 10
        // calls loadMoreComplete.
        if (count != pageSize) {
            if (pageNumber == 0 && count < 8) {
                adapter.loadMoreEnd(false);
            } else {
                adapter.loadMoreEnd();
            }
        } else {
            adapter.loadMoreComplete();
        }

        // Advanced after every page, the last one included, so the next request asks for the
        // following page.
        pageNumber++;
    }

    private void showToast(Resource<String> resource) {
        ToastUtil.showToast(resource.message);
    }

    /**
     * 发表评论回调
     *
     * @param resource
     */
    private void handleSubmitResult(Resource resource) {
        if (resource.status == Resource.Status.SUCCESS) {
            Toast.makeText(getContext(), "提交成功", Toast.LENGTH_SHORT).show();
            // Resetting to 0 makes the following requestComments reload the first page, which
            // replaces the whole list and collapses expanded replies. The local count shown here
            // is then overwritten by the server's comment_count.
            pageNumber = 0;
            tem.count++;
            setCommentCountText(tem.count);
            // The type check runs first because submitComment is assigned only for the dynamic
            // type in submitConnentEvent. parent_comment_id 0 marks a top-level comment, so
            // replies post no CommentEvent.
            if (tem.type == CommentTem.TYPE_DYNAMIC && submitComment.parent_comment_id == 0) {
                EventBus.getDefault().post(new CommentEvent(submitComment));
            }
            requestComments();
        } else {
            Toast.makeText(getContext(), resource.message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 加载评论
     */
    private void requestComments() {
        ReqComment comment = new ReqComment();
        // Dynamics use their own list path and need dynamics_id; other targets are identified by
        // their task and video ids.
        if (tem.type == CommentTem.TYPE_DYNAMIC) {
            comment.op_path = "dynamic.teacherdynamic.getteacherdynamiccommentlist";
            comment.dynamics_id = tem.dynamics_id;
        } else {
            comment.op_path = "taskvideo.taskvideocomment.gettaskvideocommentlist";
        }
        comment.page_no = pageNumber;
        comment.page_size = pageSize;
        comment.comment_id = tem.comment_id;
        comment.task_id = tem.task_id;
        comment.task_video_id = tem.task_video_id;
        viewModel.loadComments(comment);
    }

    /**
     * 发表评论
     *
     * @param state
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void submitConnentEvent(CommentSubmitState state) {
        // Runs on the main thread for every CommentSubmitState posted while this dialog is
        // registered; other target types are submitted unchanged.
        if (tem.type == CommentTem.TYPE_DYNAMIC) {
            state.comment.op_path = "dynamic.teacherdynamic.submitdynamiccomment";
            state.comment.dynamics_id = tem.dynamics_id;
            state.comment.subscription_account_id = tem.subscription_account_id;
            submitComment = state.comment;
        }
        viewModel.submitComment(state.comment);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * 加载 comment 的 对应 reply列表
     */
    private void requestReplies(int pageNumber, CommentEntity entity) {
        ReqComment comment = new ReqComment();
        if (tem.type == CommentTem.TYPE_DYNAMIC) {
            comment.op_path = "dynamic.teacherdynamic.getteacherdynamiccommentreplylist";
            comment.dynamics_id = tem.dynamics_id;
        } else {
            comment.op_path = "taskvideo.taskvideocomment.gettaskvideocommentreplylist";
        }
        // page_no comes from the more-row's own pageNumber, which starts at 0 and is advanced by
        // appendReplies; comment_id is the thread root.
        comment.page_no = entity.pageNumber;
        comment.page_size = pageSize;
        comment.comment_id = entity.parent_comment_id;
        comment.reply_default_id = entity.comment_id;
        viewModel.loadCommentEntities(comment);
    }
}
