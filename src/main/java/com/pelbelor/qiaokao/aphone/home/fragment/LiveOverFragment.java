/*
 * Shows the summary screen after a live session ends: the teacher's name, avatar and follow state,
 * the session length, and a two-column grid of recommended sessions. initPage attaches observers,
 * shows the loading layout and requests the summary for the live id given to newInstance. One
 * RspLiveOver answer fills both the header and the grid. The follow button submits the current
 * follow state through TeacherAttentionViewModel, and a successful answer flips the local state
 * and icon and shows a toast. Tapping a recommendation opens the live or the ended screen
 * depending on its status.
 */
package com.pelbelor.qiaokao.aphone.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqTeacherAttention;
import com.pelbelor.qiaokao.aphone.common.base.BaseRefreshFragment;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.common.util.ImageLoader;
import com.pelbelor.qiaokao.aphone.common.util.ToastUtil;
import com.pelbelor.qiaokao.aphone.home.activity.LiveActivity;
import com.pelbelor.qiaokao.aphone.home.activity.LiveOverActivity;
import com.pelbelor.qiaokao.aphone.home.adapter.LiveSquareAdapter;
import com.pelbelor.qiaokao.aphone.home.entity.LiveSkipEntity;
import com.pelbelor.qiaokao.aphone.home.entity.req.ReqLiveCount;
import com.pelbelor.qiaokao.aphone.home.entity.rsp.RspLiveCount;
import com.pelbelor.qiaokao.aphone.home.entity.rsp.RspLiveOver;
import com.pelbelor.qiaokao.aphone.home.entity.rsp.RspLiveSquareEntity;
import com.pelbelor.qiaokao.aphone.home.viewmodel.LiveOverViewModel;
import com.pelbelor.qiaokao.aphone.home.viewmodel.TeacherAttentionViewModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class LiveOverFragment extends BaseRefreshFragment {


    @BindView(R.id.img_close)
    ImageView imgClose;
    @BindView(R.id.tv_live_time)
    TextView tvLiveTime;
    @BindView(R.id.tv_teacher_name)
    TextView tvTeacherName;
    @BindView(R.id.img_teacher_header)
    CircleImageView imgTeacherHeader;
    @BindView(R.id.img_teacher_follow)
    ImageView imgTeacherFollow;
    @BindView(R.id.rv_content)
    RecyclerView recyclerView;
    Unbinder unbinder;
    private LiveOverViewModel overViewModel;
    private TeacherAttentionViewModel attentionViewModel;
    private RspLiveCount liveCount;

    /**
     * The entity is stored under "KEY_FIRST", which requestLiveCount reads for the live id, so the
     * fragment has to be created here.
     */
    public static LiveOverFragment newInstance(LiveSkipEntity entity) {
        LiveOverFragment fragment = new LiveOverFragment();
        Bundle args = new Bundle();
        args.putParcelable("KEY_FIRST", entity);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both view models are fragment-scoped and created in onCreate, before observeViewModels attaches
        // their observers.
        overViewModel =
            ViewModelProviders.of(this).get(LiveOverViewModel.class);
        attentionViewModel =
            ViewModelProviders.of(this).get(TeacherAttentionViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.live_end_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.img_close, R.id.img_teacher_follow})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_close:
                // Close finishes the whole host activity, not just this fragment.
                getActivity().finish();
                break;
            case R.id.img_teacher_follow:
                ReqTeacherAttention attention = new ReqTeacherAttention();
                // The request carries the follow state as it is now; onAttentionChanged flips it
                // only after the submission reports success.
                attention.status = liveCount.if_attention;
                attention.teacher_uid = liveCount.teacher_uid;
                attentionViewModel.submitAttention(attention);
                break;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initPage();
    }

    private void initPage() {
        // Inflated with the list's parent for its layout params but not attached to it.
        emptyView =
            getLayoutInflater().inflate(R.layout.live_over_recommend_empty, (ViewGroup) recyclerView
                .getParent(), false);
        observeViewModels();
        initLoadingLayout();
        showLoadingLayout();
        initRecommendList();
        requestLiveCount();
    }

    private void bindLiveInfo(RspLiveCount rspLiveCount) {
        this.liveCount = rspLiveCount;
        tvTeacherName.setText(rspLiveCount.teacher_name);
        // An if_attention of 1 shows the followed icon; any other value shows the follow icon.
        if (rspLiveCount.if_attention == 1) {
            imgTeacherFollow.setImageResource(R.drawable.ic_live_teacher_followed);
        } else {
            imgTeacherFollow.setImageResource(R.drawable.ic_live_teacher_follow);
        }
        ImageLoader.loadHeaderImage(this, imgTeacherHeader, rspLiveCount.teacher_avatar_url);
        // The label reads "直播时长" (live duration) followed by the formatted time, for example "直播时长
        // 1:02:05".
        tvLiveTime.setText("直播时长 " + formatLiveTime(rspLiveCount.live_time));

    }

    // Formats a duration in seconds as [h:]mm:ss
    private String formatLiveTime(int time) {
        StringBuilder builder = new StringBuilder();
        // For 3725 seconds: s = 5, h = 1, m = (3725 - 3600) / 60 = 2, giving "1:02:05"; for 125
        // seconds h is 0, m = 2 and the result is "02:05". Hours are not zero-padded.
        int s = time % 60;
        int h = time / 3600;
        int m;
        if (h > 0) {
            builder.append(h).append(":");
            m = (time - h * 3600) / 60;
        } else {
            m = time / 60;
        }
        if (m >= 10) {
            builder.append(m).append(":");
        } else {
            builder.append("0").append(m).append(":");
        }
        if (s >= 10) {
            builder.append(s);
        } else {
            builder.append("0").append(s);
        }
        return builder.toString();
    }

    private void showRecommend(List<RspLiveSquareEntity> list) {
        onDataLoaded(list);
    }

    /**
     * Attaches the three observers. It is called only from initPage, so each observer is added
     * once per view.
     */
    private void observeViewModels() {
        // Values already held by the retained view models were handled by an earlier view.
        Object staleResult = overViewModel.getResultLiveData().getValue();
        Object staleAttention = attentionViewModel.attentionSubmitted.getValue();
        // One flag per observer: index 0 for the result LiveData and 1 for attention; an array
        // lets the lambdas change them. Only the first delivery is compared, by reference, so the
        // same object posted again later is still handled.
        boolean[] firstDelivery = {true, true};
        // liveOver has no such check, so a summary the view model already holds is bound again to
        // the new view.
        overViewModel.liveOver.observe(getViewLifecycleOwner(), overed -> onLiveOverLoaded(overed));
        overViewModel.getResultLiveData().observe(getViewLifecycleOwner(), resource -> {
            boolean stale = firstDelivery[0] && resource == staleResult;
            firstDelivery[0] = false;
            if (!stale) {
                onRequestFailed(resource);
            }
        });
        attentionViewModel.attentionSubmitted.observe(getViewLifecycleOwner(), isSuccess -> {
            boolean stale = firstDelivery[1] && isSuccess == staleAttention;
            firstDelivery[1] = false;
            if (!stale) {
                onAttentionChanged(isSuccess);
            }
        });
    }

    private void onLiveOverLoaded(RspLiveOver overed) {
        // The loading layout is hidden before binding, here on success and in onRequestFailed on
        // failure.
        hideLoadingLayout();
        bindLiveInfo(overed.rspLiveCount);
        showRecommend(overed.rspRecommend);
    }

    private void onRequestFailed(Resource resource) {
        hideLoadingLayout();
        // A failed request replaces the content with the error layout; showLoadingStatus sends the
        // request again.
        showErrorLayout();

    }

    private void onAttentionChanged(Boolean isSuccess) {
        // A false answer changes nothing. On success the local if_attention flips between 1 and 0
        // with the matching icon and toast: "取消关注成功" (unfollowed) when it was 1, "关注成功" (followed)
        // otherwise.
        if (isSuccess) {
            if (liveCount.if_attention == 1) {
                liveCount.if_attention = 0;
                ToastUtil.showCenteredToast("取消关注成功");
                imgTeacherFollow.setImageResource(R.drawable.ic_live_teacher_follow);
            } else {
                liveCount.if_attention = 1;
                ToastUtil.showCenteredToast("关注成功");
                imgTeacherFollow.setImageResource(R.drawable.ic_live_teacher_followed);
            }
        }
    }

    @Override
    protected void showLoadingStatus() {
        super.showLoadingStatus();
        // Each time the base class shows the loading status, the summary is requested again.
        requestLiveCount();
    }


    private void initRecommendList() {
        // Touch focus is refused and nested scrolling is turned off, so the grid neither takes
        // focus nor starts nested scrolls of its own.
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setNestedScrollingEnabled(false);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        // The adapter starts with no data; items arrive later through showRecommend.
        adapter = new LiveSquareAdapter(R.layout.live_square_fragment_item, null);
        initLoadMore();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(((quickAdapter, view, position) -> onRecommendClicked
            (quickAdapter, view, position)));
    }

    private void onRecommendClicked(BaseQuickAdapter quickAdapter, View view, int position) {
        LiveSquareAdapter liveSquareAdapter = (LiveSquareAdapter) quickAdapter;
        RspLiveSquareEntity entity = liveSquareAdapter.getItem(position);
        // Status 2 checks the start time, status 3 opens the ended screen, and status 1 opens the
        // live screen with the item's template; other values do nothing.
        if (entity.live_status == 2) {
            long current = System.currentTimeMillis() / 1000;
            // Entering is allowed from ten minutes before the start time
            if (entity.start_time - current < 10 * 60) {
                LiveActivity.start(getContext(), new LiveSkipEntity(entity.id, entity.title));
            } else {
                ToastUtil.showCenteredToast("直播暂未开始");
            }
        } else if (entity.live_status == 3) {
            LiveOverActivity.start(getContext(), new LiveSkipEntity(entity.id, entity.title));
        } else if (entity.live_status == 1) {
            LiveActivity.start(getContext(), new LiveSkipEntity(entity.id, entity.title,
                entity.template));
        }
    }

    private void requestLiveCount() {
        ReqLiveCount reqLiveCount = new ReqLiveCount();
        // The live id comes from the arguments set by newInstance; each call sends a new request
        // with it.
        reqLiveCount.live_id =
            ((LiveSkipEntity) getArguments().getParcelable("KEY_FIRST")).live_id;
        overViewModel.loadLiveOver(reqLiveCount);
    }


}
