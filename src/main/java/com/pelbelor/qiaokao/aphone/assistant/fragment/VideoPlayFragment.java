/*
 * Plays one video item and runs its side panel of teacher, like, collect, comment, share or
 * invite, and save controls. A source 3 item streams its URL through the NiceVideoPlayer. Any
 * other item replays stroke points, audio and question and answer images from local files through
 * the TSD view, downloading missing files one at a time first. Playback starts only in
 * resumePlayback, and only when the pendingLoad flag is set after the data is ready, the page is
 * user-visible and the fragment is in the foreground. Like and collect change locally and reach
 * the server in onStop. Progress callbacks drive the study record, the classwork popup and the
 * trial or membership gate.
 */
package com.pelbelor.qiaokao.aphone.assistant.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.ProgressListener;
import com.android.volley.toolbox.DownloadRequest;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.xiao.zhlvideoplayer.NiceVideoPlayer;
import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.activity.VideoPlayActivity;
import com.pelbelor.qiaokao.aphone.assistant.dao.BezierPointDao;
import com.pelbelor.qiaokao.aphone.assistant.dialog.CommentDialog;
import com.pelbelor.qiaokao.aphone.assistant.dialog.CommentInputDialog;
import com.pelbelor.qiaokao.aphone.assistant.dialog.CommonCenterDialog;
import com.pelbelor.qiaokao.aphone.assistant.dialog.OtherTeacherVideoDialog;
import com.pelbelor.qiaokao.aphone.assistant.entity.ComDialog;
import com.pelbelor.qiaokao.aphone.assistant.entity.DataEntity;
import com.pelbelor.qiaokao.aphone.assistant.entity.DownLoadEntity;
import com.pelbelor.qiaokao.aphone.assistant.entity.VideoEntity;
import com.pelbelor.qiaokao.aphone.assistant.entity.VideoPreInfo;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.CommentTem;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqCollect;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqLike;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqShare;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqSubmitVideoRecord;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqTeacherAttention;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqVideoDownload;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqVideoPlay;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.RspKnowledgeVideoDown;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.RspOtherTeacherVideo;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.RspVideoDown;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.RspVideoPlay;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.SubjectAndAnswerImage;
import com.pelbelor.qiaokao.aphone.assistant.event.CodeEvent;
import com.pelbelor.qiaokao.aphone.assistant.event.CollectionEvent2;
import com.pelbelor.qiaokao.aphone.assistant.event.CommentSubmitState;
import com.pelbelor.qiaokao.aphone.assistant.event.PointEvent;
import com.pelbelor.qiaokao.aphone.assistant.event.PraiseEvent;
import com.pelbelor.qiaokao.aphone.assistant.event.RangeEvent;
import com.pelbelor.qiaokao.aphone.assistant.event.ResetEvent;
import com.pelbelor.qiaokao.aphone.assistant.event.SingleStarEvent;
import com.pelbelor.qiaokao.aphone.assistant.event.SkinEvent;
import com.pelbelor.qiaokao.aphone.assistant.viewmodel.AssistantDataViewModel;
import com.pelbelor.qiaokao.aphone.assistant.viewmodel.StateViewModel;
import com.pelbelor.qiaokao.aphone.assistant.viewmodel.VideoViewModel;
import com.pelbelor.qiaokao.aphone.assistant.view.musicview.MusicLayout;
import com.pelbelor.qiaokao.aphone.common.activity.ComPracticeActivity;
import com.pelbelor.qiaokao.aphone.common.base.BaseRefreshFragment;
import com.pelbelor.qiaokao.aphone.common.config.AppConfig;
import com.pelbelor.qiaokao.aphone.common.dialog.VipDialog;
import com.pelbelor.qiaokao.aphone.common.dialog.VipDialog2;
import com.pelbelor.qiaokao.aphone.common.entity.DialogVipEntity;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.common.entity.UserEntity;
import com.pelbelor.qiaokao.aphone.common.entity.UserMemberEntity;
import com.pelbelor.qiaokao.aphone.common.glide.GlideImageLoader;
import com.pelbelor.qiaokao.aphone.common.ui.webview.WebEntity;
import com.pelbelor.qiaokao.aphone.common.util.ImageLoader;
import com.pelbelor.qiaokao.aphone.common.util.MediaCacheUtil;
import com.pelbelor.qiaokao.aphone.common.util.NumberFormatter;
import com.pelbelor.qiaokao.aphone.common.util.SensorsTrackHelper;
import com.pelbelor.qiaokao.aphone.common.util.ShareResultListener;
import com.pelbelor.qiaokao.aphone.common.util.SkinCache;
import com.pelbelor.qiaokao.aphone.common.util.ToastUtil;
import com.pelbelor.qiaokao.aphone.common.util.UrlUtil;
import com.pelbelor.qiaokao.aphone.common.util.VideoEntityConverter;
import com.pelbelor.qiaokao.aphone.common.util.VolleyManager;
import com.pelbelor.qiaokao.aphone.common.util.tracking.CenterType;
import com.pelbelor.qiaokao.aphone.me.entity.RspProductList;
import com.pelbelor.qiaokao.aphone.me.eventbus.UpdateUserCenterEvent;
import com.pelbelor.tsdvideo.TsdVideoPlayView;
import com.pelbelor.tsdvideo.ZHLDYVideoPlayerController;
import com.pelbelor.tsdvideo.ZHLNicePlayController;
import com.pelbelor.tsdvideo.loader.TsdImageLoader;
import com.pelbelor.tsdvideo.entity.AnchorEntity;
import com.pelbelor.tsdvideo.entity.RspSkin;
import com.pelbelor.tsdvideo.entity.TsdBezierPointEntity;
import com.pelbelor.tsdvideo.entity.TsdImageInfo;
import com.pelbelor.tsdvideo.entity.TsdVideoEntity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zhl.common.share.ShareHelper;
import zhl.common.share.SocializeShareEntity;
import zhl.common.utils.DensityUtil;

public class VideoPlayFragment extends BaseRefreshFragment {

    /**
     * The two tags are used both as button text and as the view tag of tvOtherDownload; while
     * either tag is set, onDownloadClicked ignores taps, and markNotDownloaded clears the tag to
     * allow them again.
     */
    private final static String DOWNLOADED_TAG = "已下载";
    private final static String DOWNLOADING_TAG = "下载中";
    private final static int TYPE_ONE = 1;
    private final static int TYPE_TWO = 2;
    /**
     * Values stored in shareSource before a share link is requested; SHARE_SOURCE_TWO means
     * invite, which adds the user id to the URL and skips the share record.
     */
    private static final int SHARE_SOURCE_ONE = 1;
    private static final int SHARE_SOURCE_TWO = 2;
    @BindView(R.id.view_content)
    RelativeLayout viewContent;
    @BindView(R.id.niceVideoPlayer)
    NiceVideoPlayer niceVideoPlayer;
    @BindView(R.id.video_img_teacher)
    CircleImageView videoImgTeacher;
    @BindView(R.id.video_img_attention)
    ImageView videoImgAttention;
    @BindView(R.id.video_img_like)
    LikeButton videoImgLike;
    @BindView(R.id.video_tv_like)
    TextView videoTvLike;
    @BindView(R.id.video_img_collect)
    LikeButton videoImgCollect;
    @BindView(R.id.video_tv_collect)
    TextView videoTvCollect;
    @BindView(R.id.video_img_comment)
    ImageView videoImgComment;
    @BindView(R.id.video_tv_comment)
    TextView videoTvComment;
    @BindView(R.id.video_view_teacher)
    FrameLayout viewTeacher;
    @BindView(R.id.video_img_other_teacher_video)
    ImageView videoImgOtherTeacherVideo;
    @BindView(R.id.video_play_tv_current)
    TextView videoTvCurrent;
    @BindView(R.id.video_play_tv_duration)
    TextView videoTvDuration;
    @BindView(R.id.view_time)
    LinearLayout viewTime;
    @BindView(R.id.video_music_layout)
    MusicLayout musicLayout;
    @BindView(R.id.tv_other_download)
    TextView tvOtherDownload;
    @BindView(R.id.video_tv_share)
    TextView videoTvShare;
    @BindView(R.id.view_function_right)
    LinearLayout viewFunctionRight;
    @BindView(R.id.tsd_play_view)
    TsdVideoPlayView tsdPlayView;
    @BindView(R.id.video_tv_invitation)
    TextView videoTvInvitation;

    /**
     * Controller for the TSD path, created in initDyPlayer; pausePlayer and setIntercept use it
     * for every source other than 3, so it must exist before those run.
     */
    ZHLDYVideoPlayerController dyPlayer;
    /**
     * Controller for the source 3 path, created in initNicePlayer; resumePlayback, pausePlayer and
     * setIntercept use it when play.source is 3.
     */
    ZHLNicePlayController nicePlayer;

    private VideoViewModel playViewModel;
    private AssistantDataViewModel downloadViewModel;
    private StateViewModel sharedViewModel;

    private RspSkin skin;
    /**
     * Mutable play record from the arguments; the like, collect, comment, share, invite and
     * attention fields are edited in place and read back when requests are built.
     */
    private RspVideoPlay play;
    // 预判断需要禁用的内容
    private VideoPreInfo preInfo;
    /**
     * Millisecond position after which the classwork popup may appear, taken from
     * classwork.push_time in seconds (45 becomes 45000); it stays 0 without classwork, but
     * checkClassworkPopup returns early in that case.
     */
    private int classworkTimeMs;
    /**
     * Trial length in milliseconds, 20000 by default; initDyPlayer replaces it from
     * free_watch_time, and initNicePlayer reads whatever value the field holds when it runs.
     */
    private int freeWatchMs = 20 * 1000;
    /**
     * A progress position at or beyond 15000 ms triggers submitStudyRecord, which sends once per
     * fragment.
     */
    private int studyRecordThresholdMs = 15 * 1000;

    /**
     * 是否提交过videoRecord
     */
    private boolean recordSubmitted;
    /**
     * popupDismissed is set only by the popup's close icon and stops every later showing;
     * popShowing blocks a second showing while the popup is open and is cleared by its dismiss
     * listener.
     */
    private boolean popupDismissed;
    private boolean popShowing;
    /**
     * Both rights flags are recomputed in each onResume and feed the intercept, the invite
     * counter, the trial gate and the download permission; before the first onResume they are
     * false.
     */
    private boolean purchasedProduct;
    private boolean memberFree;
    /**
     * Set to true by onResultReceived and onStateReceived, which ignore their argument.
     */
    private boolean resultReceived;
    private boolean stateReceived;

    /**
     * Like state last sent to the server, or the server's value from bindPlayInfo; submitLike
     * sends only when play.is_praise differs from it.
     */
    private int praiseState;

    /**
     * Collect state last sent to the server; submitCollect compares it with play.is_favorite in
     * the same way.
     */
    private int favoriteState;

    /**
     * Classwork popup, created once on first showing and reused; its text views are looked up
     * again on each showing.
     */
    private PopupWindow popupWindow;
    private TextView popCountView;
    private TextView popGoView;

    /**
     * Local file paths for question images (type 1) and answer images (type 2), filled by
     * checkImagesExist or queueDownloads and handed to the TSD player in onPointsLoaded.
     */
    private List<String> subjectImages;
    private List<String> answerImages;

    /**
     * Message 1 calls resumePlayback; onResume posts it with a 200 ms delay for source 3 items,
     * and onDestroyView removes any pending one.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                resumePlayback();
            }
        }
    };
    private VideoPlayFragment.BezierLoadTask bezierTask;
    /**
     * Set once onPointsLoaded has loaded the video into the TSD view; resumePlayback drives the
     * TSD player only after that.
     */
    private boolean tsdReady;
    /**
     * True between onResume and onPause; resumePlayback and onSkinEvent do nothing while it is
     * false.
     */
    private boolean inForeground;

    /**
     * Latest download info response; startDownloadFor reads it to build the data and video
     * entities for a non-book download.
     */
    private RspVideoDown videoDown;

    /**
     * Lets only one permission, trial or micro-lesson dialog open at a time; each dialog's dismiss
     * or button handler clears it.
     */
    private boolean dialogShowing;

    /**
     * Host activity callback, set in onAttach and cleared in onDetach; notifySkin calls it.
     */
    private PlayFragmentListener listener;
    DownloadRequest downloader;
    /**
     * 每次一个一个的下载
     */
    private ArrayList<DownLoadEntity> downloadQueue = new ArrayList<>();
    /**
     * The file download in progress, started by startNextDownload; onDestroyView cancels it.
     */
    private DownloadRequest downloadRequest;
    /**
     * Reused player for the download-finished sound; playRawSound resets it or creates a new one.
     */
    private MediaPlayer mediaPlayer;
    /**
     * 分享来源：1 分享，2 邀请
     */
    private int shareSource;
    private VideoPlayFragment.SaveVideoTask saveTask;
    Unbinder unbinder;

    /**
     * Argument keys must match the ones onActivityCreated reads: KEY_FIRST for the play record and
     * KEY_SIXTH for the pre-info.
     */
    public static VideoPlayFragment newInstance(RspVideoPlay play, VideoPreInfo preInfo) {
        VideoPlayFragment playFragment = new VideoPlayFragment();
        Bundle arg = new Bundle();
        arg.putParcelable("KEY_FIRST", play);
        arg.putParcelable("KEY_SIXTH", preInfo);
        playFragment.setArguments(arg);
        return playFragment;
    }

    /**
     * Registers on the event bus early; onCreateView registers again only when not registered, so
     * a view rebuilt after onDestroyView's unregister subscribes again.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing inForeground blocks resumePlayback and skin updates until onResume.
        inForeground = false;
        pausePlayer();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.assistant_exam_video_play_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    /**
     * The play record must be in the arguments and non-null, since its skin_id is read at once;
     * observers and listeners are bound before the player is built because the player's callbacks
     * and the local record lookup report through them.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //添加页面加载layout;
        initLoadingLayout();
        showLoadingLayout();

        // The video and download view models are scoped to this fragment; the state view model is
        // scoped to the activity, so all pages of the host share it.
        playViewModel = ViewModelProviders.of(this).get(VideoViewModel.class);
        downloadViewModel = ViewModelProviders.of(this).get(AssistantDataViewModel.class);
        sharedViewModel = ViewModelProviders.of(getActivity()).get(StateViewModel.class);

        play = getArguments().getParcelable("KEY_FIRST");
        preInfo = getArguments().getParcelable("KEY_SIXTH");
        skin = SkinCache.getSkinById(play.skin_id);

        observeViewModels();
        bindListeners();

        // Source 3 plays a video URL in NiceVideoPlayer; every other source uses the TSD view, and
        // the unused player view is hidden.
        if (play.source == 3) {
            if (niceVideoPlayer.getVisibility() != View.VISIBLE) {
                niceVideoPlayer.setVisibility(View.VISIBLE);
            }
            if (tsdPlayView.getVisibility() != View.GONE) {
                tsdPlayView.setVisibility(View.GONE);
            }
            initNicePlayer();
        } else {
            if (tsdPlayView.getVisibility() != View.VISIBLE) {
                tsdPlayView.setVisibility(View.VISIBLE);
            }
            if (niceVideoPlayer.getVisibility() != View.GONE) {
                niceVideoPlayer.setVisibility(View.GONE);
            }
            prepareTsdPlayer();
        }
        // Disable type 7 hides the side panel and skips bindPlayInfo entirely, so counts, comment
        // and collect views are never filled.
        if (preInfo != null && preInfo.disableType == 7) {
            hideSidePanel();
        } else {
            bindPlayInfo(play);
        }
    }

    /**
     * Hides the right-hand function column and the save button, checking visibility first to skip
     * redundant setVisibility calls.
     */
    private void hideSidePanel() {
        if (viewFunctionRight.getVisibility() != View.GONE) {
            viewFunctionRight.setVisibility(View.GONE);
        }
        if (tvOtherDownload.getVisibility() != View.GONE) {
            tvOtherDownload.setVisibility(View.GONE);
        }
    }

    /**
     * downloadVideo asks the view model for a local video record, whose answer arrives later in
     * onVideoSaved; checkLocalCache either builds the TSD player at once or queues the missing
     * files.
     */
    private void prepareTsdPlayer() {
        // dyPlayer must exist before checkLocalCache, because setIntercept and pausePlayer use it
        // for non-source-3 videos.
        initDyPlayer();
        notifySkin();
        downloadVideo(play.task_video_id);
        checkLocalCache();
    }

    /**
     * preInfo must be non-null here, because its fields are read without a check. Each control's
     * visibility and text are set from the play record, and applyDisableState runs after the
     * visibility choices so that it can override them.
     */
    private void bindPlayInfo(RspVideoPlay play) {
        if (play == null) {
            return;
        }
        // A teacher_uid of 0 means no teacher; the whole teacher frame, avatar and follow button
        // included, is hidden.
        if (play.teacher_uid == 0) {
            viewTeacher.setVisibility(View.GONE);
        } else {
            if (viewTeacher.getVisibility() != View.VISIBLE) {
                viewTeacher.setVisibility(View.VISIBLE);
            }
            //加载老师头像
            ImageLoader.loadHeaderImage(this, videoImgTeacher, play.teacher_avatar_url);
            // When the viewer already follows the teacher, the follow button is hidden; otherwise
            // it shows the follow image.
            if (play.is_attention == 1) {
                videoImgAttention.setVisibility(View.GONE);
            } else {
                videoImgAttention.setImageResource(R.drawable.assistant_video_attention);
            }
        }
        videoTvLike.setText(NumberFormatter.formatCount(play.praise_count));
        // Seeding praiseState from the server value makes submitLike send nothing until the user
        // changes the like.
        praiseState = play.is_praise;
        if (play.is_praise == 1) {
            videoImgLike.setLiked(true);
        } else {
            videoImgLike.setLiked(false);
        }

        favoriteState = play.is_favorite;
        // Collect is shown for types 1 to 4 or for disable type 6; for example, type 5 with
        // disable type 2 hides it. The liked state below is set even when the button is hidden.
        if ((play.type > 0 && play.type <= 4) || preInfo.disableType == 6) {
            videoImgCollect.setVisibility(View.VISIBLE);
            videoTvCollect.setVisibility(View.VISIBLE);
            videoTvCollect.setText(NumberFormatter.formatCount(play.favorite_count));
        } else {
            videoTvCollect.setVisibility(View.GONE);
            videoImgCollect.setVisibility(View.GONE);
        }
        if (play.is_favorite == 1) {
            videoImgCollect.setLiked(true);
        } else {
            videoImgCollect.setLiked(false);
        }
        if (play.showComment == 1) {
            if (videoImgComment.getVisibility() != View.VISIBLE) {
                videoImgComment.setVisibility(View.VISIBLE);
            }
            if (videoTvComment.getVisibility() != View.VISIBLE) {
                videoTvComment.setVisibility(View.VISIBLE);
            }
            videoTvComment.setText(NumberFormatter.formatCount(play.comment_count));
        } else {
            videoImgComment.setVisibility(View.GONE);
            videoTvComment.setVisibility(View.GONE);
        }

        // The share count is written only when positive, so a count of 0 leaves the layout's own
        // text.
        if (play.share_count > 0) {
            videoTvShare.setText(NumberFormatter.formatCount(play.share_count));
        }

        // Dynamic videos show share and hide invite; for other videos, free ones (payment 0) show
        // share, and paid ones hide share and let refreshInvitation decide the invite counter.
        if (preInfo.videoType == VideoPreInfo.TYPE_DYNAMIC) {
            videoTvShare.setVisibility(View.VISIBLE);
            videoTvInvitation.setVisibility(View.GONE);
        } else {
            if (play.payment == 0) {
                videoTvShare.setVisibility(View.VISIBLE);
                videoTvInvitation.setVisibility(View.GONE);
            } else {
                refreshInvitation();
                videoTvShare.setVisibility(View.GONE);
            }
        }
        // The right function column is hidden in every case here.
        if (viewFunctionRight.getVisibility() != View.GONE) {
            viewFunctionRight.setVisibility(View.GONE);
        }

        // Save is shown only when preInfo allows it and the type is at most 4.
        if (preInfo.showDownload) {
            if (play.type <= 4) {
                tvOtherDownload.setVisibility(View.VISIBLE);
            } else {
                tvOtherDownload.setVisibility(View.GONE);
            }
        } else {
            tvOtherDownload.setVisibility(View.GONE);
        }

        // Status 1 (teacher submission) and status 2 (other teacher's video) both show the
        // other-teacher icon; disable types 4, 5 and 6 hide it again in applyDisableState.
        if (play.video_status == 1) {
            //老师投稿(有其他老师视频)
            videoImgOtherTeacherVideo.setVisibility(View.VISIBLE);
        } else if (play.video_status == 2) {
            //其他老师视频
            videoImgOtherTeacherVideo.setVisibility(View.VISIBLE);
        } else {
            videoImgOtherTeacherVideo.setVisibility(View.GONE);
        }
        // The audio disc appears only for types 1 to 4, but its cover image is loaded either way.
        if (play.type > 0 && play.type <= 4) {
            musicLayout.setVisibility(View.VISIBLE);
        } else {
            musicLayout.setVisibility(View.GONE);
        }
        ImageLoader.loadVideoAudioImage(musicLayout.getCenterImageView(), play.cover_img_url);

        //判断禁用状态
        applyDisableState();
        // push_time is in seconds; 30 gives a 30000 ms popup threshold.
        if (play.classwork != null) {
            classworkTimeMs = play.classwork.push_time * 1000;
        }
    }

    /**
     * Disable type 1 locks the teacher avatar, 2 the audio disc, 3 both, 4 hides the other-teacher
     * icon, and 5 and 6 do all three; any other value changes nothing.
     */
    private void applyDisableState() {
        switch (preInfo.disableType) {
            case 1:
                videoImgTeacher.setEnabled(false);

                break;
            case 2:
                musicLayout.setEnabled(false);
                break;
            case 3:
                videoImgTeacher.setEnabled(false);
                musicLayout.setEnabled(false);
                break;
            case 4:
                videoImgOtherTeacherVideo.setVisibility(View.GONE);
                break;
            case 5:
            case 6:// 禁用老师和音频，隐藏其他老师视频
                videoImgTeacher.setEnabled(false);
                musicLayout.setEnabled(false);
                videoImgOtherTeacherVideo.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * 会员刷新邀请码<br>
     * 只能刷新play当中对应内容
     */
    private void refreshInvitation() {
        // The counter shows only when invites remain and the video is paid, and the viewer holds
        // the matching right: study type 1 needs purchasedProduct, study type 2 needs memberFree,
        // and any other study type hides it. For example, study type 2 with 3 invites and
        // memberFree false hides the counter.
        if (play.invite_count > 0 && play.payment == 1) {
            if (play.study_type == 1) { // 体验用户
                if (purchasedProduct) { // 已购买，显示邀请
                    videoTvInvitation.setVisibility(View.VISIBLE);
                    videoTvInvitation.setText(NumberFormatter.formatCount(play.invite_count));
                } else {
                    videoTvInvitation.setVisibility(View.GONE);
                }
            } else if (play.study_type == 2) { // vip 用户
                if (memberFree) { // 已是会员
                    videoTvInvitation.setVisibility(View.VISIBLE);
                    videoTvInvitation.setText(NumberFormatter.formatCount(play.invite_count));
                } else { // 非会员，不显示邀请码
                    videoTvInvitation.setVisibility(View.GONE);
                }
            } else {
                videoTvInvitation.setVisibility(View.GONE);
            }
        } else {
            videoTvInvitation.setVisibility(View.GONE);
        }
    }

    /**
     * Pushes this page's skin to the host; playback restarts only if the player data is already
     * prepared.
     */
    @Override
    protected void onFragmentVisible() {
        notifySkin();
        if (pendingLoad) {
            resumePlayback();
        }

    }

    /**
     * Leaving the page only pauses the source 3 view but stops the TSD player.
     */
    @Override
    protected void onFragmentInvisible() {
        releasePlayer();
    }

    /**
     * Like and collect are flushed here, once per change, because each submit records the sent
     * state afterwards.
     */
    @Override
    public void onStop() {
        super.onStop();
        submitLike();
        submitCollect();
    }

    /**
     * All observers follow the fragment lifecycle. A download runs through a chain: downloadInfo
     * calls onVideoDownloaded, which asks for the local data record; selectedData then calls
     * startDownloadFor, which starts SaveVideoTask.
     */
    private void observeViewModels() {
        playViewModel.getResultLiveData().observe(this, this::showError);
        playViewModel.attentionResult.observe(this, aBoolean -> onAttentionResult(aBoolean));
        playViewModel.shareEntities.observe(this, entities -> shareContent(entities));
        // 邀请结果
        playViewModel.shareResult.observe(this, aBoolean -> onInviteResult(aBoolean));
        playViewModel.recordResult.observe(this, hasLocal -> notifyUserCenter(hasLocal));
        playViewModel.commentResult.observe(this, resource -> onCommentResult(resource));
        // 本地数据记录
        downloadViewModel.selectedData.observe(this, dataEntity -> startDownloadFor(dataEntity));
        // 视频下载信息
        playViewModel.downloadInfo.observe(this, rspVideoDown -> onVideoDownloaded(rspVideoDown));
        // 本地视频记录
        downloadViewModel.selectedVideo.observe(this, videoEntity -> onVideoSaved(videoEntity));
        // 教辅的资源下载信息
        playViewModel.knowledgeDownloadInfo.observe(this, rspKnowledgeVideoDown -> onKnowledgeDownloaded(rspKnowledgeVideoDown));
    }

    /**
     * The response argument is ignored; startDownloadFor later reads the stored value from
     * knowledgeDownloadInfo. The book id is narrowed to int for the data lookup.
     */
    private void onKnowledgeDownloaded(RspKnowledgeVideoDown down) {
        downloadResource((int) preInfo.bookId);
    }

    /**
     * 查询本地视频记录
     */
    private void downloadVideo(int videoId) {
        // Disable type 6 (a book resource) looks up the local record by resource id rather than by
        // video id; the result arrives in selectedVideo and goes to onVideoSaved.
        if (preInfo.disableType == 6) {
            downloadViewModel.loadVideoById(preInfo.resourceId);
        } else {
            downloadViewModel.loadVideo(videoId);
        }
    }

    /**
     * 本地已有视频记录时标记已下载
     */
    private void onVideoSaved(VideoEntity videoEntity) {
        // A null entity means there is no local record, so the save button keeps its current
        // state.
        if (videoEntity != null) {
            play.is_downlaod = true;
            markDownloaded();
        }
    }

    /**
     * 标记下载
     */
    private void markDownloaded() {
        // Besides the icon and text, the tag is set so that onDownloadClicked ignores further
        // taps.
        Drawable drawable = getContext().getResources().getDrawable(R.drawable.assistant_video_download);
        tvOtherDownload.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        tvOtherDownload.setCompoundDrawablePadding(DensityUtil.dpToPx(getContext(), 8));
        tvOtherDownload.setText(DOWNLOADED_TAG);
        tvOtherDownload.setTag(DOWNLOADED_TAG);
    }

    /**
     * 标记下载中
     */
    private void markDownloading() {
        // Setting the downloading tag blocks repeat taps while the request and file copy run.
        Drawable drawable = getContext().getResources().getDrawable(R.drawable.assistant_video_downloading);
        tvOtherDownload.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        tvOtherDownload.setCompoundDrawablePadding(DensityUtil.dpToPx(getContext(), 8));
        tvOtherDownload.setText(DOWNLOADING_TAG);
        tvOtherDownload.setTag(DOWNLOADING_TAG);

    }

    /**
     * 标记没有下载
     */
    private void markNotDownloaded() {
        // Clearing the tag re-enables the save button after a failed save.
        Drawable drawable = getContext().getResources().getDrawable(R.drawable.assistant_video_arrow_download);
        tvOtherDownload.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        tvOtherDownload.setCompoundDrawablePadding(DensityUtil.dpToPx(getContext(), 8));
        tvOtherDownload.setText("保存");
        tvOtherDownload.setTag(null);
    }


    /**
     * On success the local count goes up by one and is shown as a plain number, unlike the
     * formatted counts in bindPlayInfo; on failure the resource's message is shown.
     */
    private void onCommentResult(Resource resource) {
        if (resource.status == Resource.Status.SUCCESS) {
            ToastUtil.showToast("评论提交成功");
            play.comment_count++;
            videoTvComment.setText(String.valueOf(play.comment_count));
        } else {
            ToastUtil.showToast(resource.message);
        }
    }

    /**
     * A true result from the record submission tells the user-center page to refresh.
     */
    private void notifyUserCenter(boolean hasLocal) {
        if (hasLocal) {
            EventBus.getDefault().post(new UpdateUserCenterEvent());
        }
    }

    /**
     * A successful invite uses one invite; refreshInvitation then hides the counter once it
     * reaches 0.
     */
    private void onInviteResult(boolean success) {
        if (success) {
            play.invite_count--;
            refreshInvitation();
        }
    }

    /**
     * Each share entity gets the business id and then the task parameters, joined with '&', so the
     * base URL must already carry a query. For example, task 12 and video 34 append task_id=12 and
     * task_video_id=34; invites also add the user id. Only the first entity is shared, and its
     * result callback records the share.
     */
    private void shareContent(List<SocializeShareEntity> entities) {
        dismissLoading();
        if (entities != null && entities.size() > 0) {
            for (SocializeShareEntity entity : entities) {
                entity.share_url = UrlUtil.appendBusinessId(entity.share_url);
                if (preInfo.videoType == VideoPreInfo.TYPE_DYNAMIC) {
                    // 动态分享
                    entity.share_url = entity.share_url + "&task_id=" + play.task_id + "&task_video_id=" + play.task_video_id
                            + "&dynamic_id=" + play.dynamic_id + "&source=" + play.source;
                } else {
                    // 普通视频分享
                    entity.share_url = entity.share_url + "&task_id=" + play.task_id + "&task_video_id=" + play.task_video_id;
                    if (shareSource == SHARE_SOURCE_TWO) { // 邀请码分享
                        entity.share_url = entity.share_url + "&uid=" + App.getUserInfo().user_id;
                    }
                }
            }
            ShareHelper.share(entities.get(0), getContext(), new ShareResultListener() {
                @Override
                public void onStart(com.umeng.socialize.bean.SHARE_MEDIA platform) {

                }

                @Override
                public void onResult(com.umeng.socialize.bean.SHARE_MEDIA platform) {
                    submitShareRecord();
                }
            });
        } else {
            showToast("分享内容获取失败，请稍候再试！");
        }
    }

    /**
     * Invites never record a share. Dynamic items use the dynamic share path, and others use the
     * task video path with uid 0. The local count rises right after the request, without waiting
     * for its result.
     */
    private void submitShareRecord() {
        //当是邀请的时候不提交
        if (shareSource == SHARE_SOURCE_TWO) {
            return;
        }
        ReqShare reqShare = new ReqShare();
        if (play.dynamic_id > 0) {
            reqShare.op_path = "dynamic.dynamicshare.submitdynamicshare";
            reqShare.dynamic_id = play.dynamic_id;
        } else {
            reqShare.task_id = play.task_id;
            reqShare.task_video_id = play.task_video_id;
            reqShare.op_path = "taskvideo.taskvideoshare.submittaskvideoshare";
            reqShare.uid = 0;
        }
        playViewModel.reportShare(reqShare);
        play.share_count++;
        videoTvShare.setText(NumberFormatter.formatCount(play.share_count));
    }

    /**
     * Re-enables the follow button that toggleAttention disabled; the toast appears only on
     * success when the new state is following.
     */
    private void onAttentionResult(boolean attentionSuccess) {
        videoImgAttention.setEnabled(true);
        if (attentionSuccess) {
            if (play.is_attention == 1) {
                ToastUtil.showToast("已关注该老师");
            }
        }
    }

    private void onResultReceived(boolean received) {
        resultReceived = true;
    }

    private void onStateReceived(boolean received) {
        stateReceived = true;
    }


    @Override
    protected void showError(Resource<String> resource) {
        super.showError(resource);
    }

    /**
     * 检测本地文件(普通视频才需要检查)
     */
    private void checkLocalCache() {
        if (play == null) {
            return;
        }
        prepareLocalFiles();

    }

    /**
     * The delayed resume message is removed first, so it cannot touch views after they are
     * unbound; the in-flight download is cancelled; then players are released before unbind
     * because releasePlayers still uses bound views.
     */
    @Override
    public void onDestroyView() {
        handler.removeMessages(1);
        EventBus.getDefault().unregister(this);
        if (downloadRequest != null) {
            downloadRequest.cancel();
        }
        releasePlayers();
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only the visible, foreground page applies a new skin at once; other pages keep their skin
     * until notifySkin runs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSkinEvent(SkinEvent event) {
        if (getUserVisibleHint() && inForeground) {
            skin = event.skin;
            tsdPlayView.updateSkin(skin);
        }
    }

    /**
     * RangeEvent carries the video id in start and the new comment count in end; only the page
     * showing that video updates.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentCountEvent(RangeEvent event) {
        if (event.start == play.task_video_id) {
            play.comment_count = event.end;
            videoTvComment.setText(String.valueOf(play.comment_count));
        }
    }


    /**
     * PointEvent carries the teacher uid in offsetX and the new follow state in offsetY; following
     * hides the button and not following shows it again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateTeacherEvent(PointEvent event) {
        if (play.teacher_uid == event.offsetX) {
            play.is_attention = event.offsetY;
            if (play.is_attention == 1) {
                videoImgAttention.setImageResource(R.drawable.assistant_video_has_attentioned);
                videoImgAttention.setVisibility(View.GONE);
            } else {
                videoImgAttention.setImageResource(R.drawable.assistant_video_attention);
                videoImgAttention.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * CodeEvent carries a task video id; only the page showing that video, and only while visible,
     * pauses.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateTeacherEvent(CodeEvent event) {
        if (event.code == play.task_video_id) {
            if (getUserVisibleHint()) {
                pausePlayer();
            }
        }
    }

    /**
     * Rights are recomputed before updateIntercept and refreshInvitation read them. Source 3 items
     * get a second resume attempt 200 ms later through the handler, in addition to the immediate
     * call below.
     */
    @Override
    public void onResume() {
        super.onResume();
        inForeground = true;
        purchasedProduct = isPopupSuppressed();
        memberFree = isMemberFree();
        updateIntercept();
        refreshInvitation();
        if (play.source == 3) {
            handler.sendEmptyMessageDelayed(1, 200);
        }
        resumePlayback();
    }

    /**
     * All three are required: the point database, the audio file and every mapped image. Otherwise
     * the image lists are cleared, because checkImagesExist may have partly filled them, and
     * queueDownloads rebuilds them with every path.
     */
    private void prepareLocalFiles() {
        File dataFile = new File(MediaCacheUtil.getGlobalDbPath(play.task_video_id));
        File audioFile = new File(MediaCacheUtil.getGlobalAudioPath(play.task_video_id));

        if (dataFile.exists() && audioFile.exists() && checkImagesExist()) {
            initTsdPlayer();
        } else {
            if (subjectImages != null) {
                subjectImages.clear();
            }
            if (answerImages != null) {
                answerImages.clear();
            }
            queueDownloads(play);
        }

    }

    /**
     * Collects local paths while checking and stops at the first missing file; mappings of any
     * type other than 1 or 2 are skipped. A null mapping returns false and forces a download,
     * while an empty one returns true.
     */
    private boolean checkImagesExist() {
        boolean exists = true;
        if (play.question_mapping == null) {
            return false;
        }
        for (SubjectAndAnswerImage image : play.question_mapping) {
            if (image.type == 1) {
                if (subjectImages == null) {
                    subjectImages = new ArrayList<>();
                }
                String imagePath = MediaCacheUtil.getGlobalImagePath(image.combine_image_url);
                if (new File(imagePath).exists()) {
                    subjectImages.add(imagePath);
                } else {
                    exists = false;
                    break;
                }
            } else if (image.type == 2) {
                if (answerImages == null) {
                    answerImages = new ArrayList<>();
                }
                String imagePath = MediaCacheUtil.getGlobalImagePath(image.combine_image_url);
                if (new File(imagePath).exists()) {
                    answerImages.add(imagePath);
                } else {
                    exists = false;
                    break;
                }
            }
        }
        return exists;
    }

    /**
     * Dispatches by view id. Share and invite set shareSource before requesting the link, because
     * shareContent and submitShareRecord read it when the response arrives.
     */
    @OnClick({2131298359, 2131298588, 2131298597, 2131298590, 2131298589, 2131298582, 2131298586, 2131298600})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.video_img_comment://评论
                openComment();
                break;
            case R.id.video_tv_invitation://邀请
                pausePlayer();
                shareSource = SHARE_SOURCE_TWO;
                requestShareLink();
                break;
            case R.id.video_img_teacher://老师页面
                openWebPage("views/pages/teacherHomePage.html?teacher_uid=" + play.teacher_uid);
                break;
            case R.id.video_img_attention://关注

                toggleAttention();
                break;
            case R.id.video_img_like://点赞
                toggleLike();
                break;
            case R.id.video_img_collect://收藏
                toggleCollect();
                break;
            case R.id.video_tv_share://分享
                shareSource = SHARE_SOURCE_ONE;
                pausePlayer();
                requestShareLink();
                break;
            case R.id.tv_other_download:// 下载按钮
                onDownloadClicked();
                break;
            case R.id.video_img_other_teacher_video://其他老师视频
                showOtherTeacherVideo();
                break;
        }
    }

    /**
     * Share type 27 is requested for task videos and 29 for dynamic items; the response goes to
     * shareContent, which closes the loading dialog.
     */
    private void requestShareLink() {
        int shareType = 27;
        if (play.dynamic_id > 0) {
            shareType = 29;
        }
        showLoading("加载中...");
        playViewModel.loadShareList(shareType);
    }

    /**
     * Opens a cached web page with a title bar inside the practice activity.
     */
    private void openWebPage(String url) {
        WebEntity webEntity = new WebEntity();
        webEntity.url = AppConfig.getCachePath(url);
        webEntity.showTitle = true;
        ComPracticeActivity.start(getActivity(), webEntity);
    }

    /**
     * Status 1 passes KEY_SECOND 1 and the teacher uid, status 2 passes KEY_SECOND 2, and any
     * other status passes no KEY_SECOND; the question guid and video id go in the request either
     * way.
     */
    private void showOtherTeacherVideo() {
        //部分其他老师视频列表需要 ques_guid
        ReqVideoPlay reqVideoPlay = new ReqVideoPlay();
        reqVideoPlay.ques_guid = play.ques_guid;
        OtherTeacherVideoDialog otherTeacherVideoDialog = new OtherTeacherVideoDialog();
        otherTeacherVideoDialog.setListener((video, dialog) -> {
            playOtherTeacherVideo(video, dialog);
        });
        Bundle bundle = new Bundle();
        bundle.putParcelable("KEY_FIRST", reqVideoPlay);
        reqVideoPlay.task_video_id = play.task_video_id;
        if (play.video_status == 1) {
            //老师投稿(有其他老师视频)
            bundle.putInt("KEY_SECOND", 1);
            reqVideoPlay.teacher_uid = play.teacher_uid;
        } else if (play.video_status == 2) {
            //其他老师视频
            bundle.putInt("KEY_SECOND", 2);
        }
        otherTeacherVideoDialog.setArguments(bundle);
        otherTeacherVideoDialog.show(getFragmentManager(), "OtherTeacherVideo" + System.currentTimeMillis());
    }

    /**
     * 播放其他老师视频
     */
    private void playOtherTeacherVideo(RspOtherTeacherVideo play, DialogFragment dialog) {
        dialog.dismiss();
        ReqVideoPlay reqVideoPlay = new ReqVideoPlay();
        reqVideoPlay.task_id = play.task_id;
        reqVideoPlay.task_video_id = play.task_video_id;
        VideoPlayActivity.startAtIndex(getContext(), reqVideoPlay, 4);
    }

    /**
     * 打开评论
     */
    private void openComment() {
        pausePlayer();
        CommentDialog commentDialog = new CommentDialog();
        Bundle bundle = new Bundle();
        CommentTem comment = new CommentTem();
        comment.count = play.comment_count;
        comment.task_id = play.task_id;
        comment.task_video_id = play.task_video_id;
        comment.uid = play.teacher_uid;
        if (play.dynamic_id > 0) {
            comment.type = CommentTem.TYPE_DYNAMIC;
            comment.dynamics_id = play.dynamic_id;
            comment.subscription_account_id = play.subscription_account_id;
        }
        bundle.putParcelable("KEY_FIRST", comment);
        commentDialog.setArguments(bundle);
        commentDialog.show(getChildFragmentManager(), "commentDialog");
    }

    /**
     * Updates the follow state optimistically and disables the button until onAttentionResult. The
     * status sent is the previous state: 1 when the viewer was following, 0 when not. Both
     * branches hide the button.
     */
    private void toggleAttention() {
        videoImgAttention.setEnabled(false);
        ReqTeacherAttention reqTeacherAttention = new ReqTeacherAttention();
        reqTeacherAttention.teacher_uid = play.teacher_uid;
        reqTeacherAttention.op_path = "taskvideo.teacherattention.submitteacherattention";
        if (play.is_attention == 1) {
            play.is_attention = 0;
            reqTeacherAttention.status = 1;
            videoImgAttention.setVisibility(View.GONE);
        } else {
            play.is_attention = 1;
            reqTeacherAttention.status = 0;
            videoImgAttention.setVisibility(View.GONE);
        }
        playViewModel.attendTeacher(reqTeacherAttention);
    }

    /**
     * Chooses the action from the record's own like state rather than from the button, so it
     * always flips the stored state.
     */
    private void toggleLike() {
        if (play.is_praise == 1) {
            updateLikeState(ReqLike.STATUS_UNLIKE);
        } else {
            updateLikeState(ReqLike.STATUS_LIKE);
        }
    }

    /**
     * updateLikeState treats 1 as unlike. Unliking lowers the count but keeps it at or above 0, so
     * a count of 0 stays 0; liking adds one. Single-practice videos post SingleStarEvent, dynamic
     * items post PraiseEvent, and plain videos post nothing; the server is updated later in
     * submitLike.
     */
    private void updateLikeState(int likeState) {
        if (likeState == 1) { // 取消点赞
            play.is_praise = 0;
            if (play.praise_count > 0) {
                play.praise_count--;
            } else {
                play.praise_count = 0;
            }
            videoTvLike.setText(NumberFormatter.formatCount(play.praise_count));
        } else { // 点赞
            play.is_praise = 1;
            play.praise_count++;
            videoTvLike.setText(NumberFormatter.formatCount(play.praise_count));
        }
        // 单练视频与动态视频分别通知
        if (preInfo != null && preInfo.videoType == VideoPreInfo.TYPE_SINGLE) {
            EventBus.getDefault().post(new SingleStarEvent(play.is_praise, play.dynamic_id, play.praise_count, play.task_video_id));
        } else if (play.dynamic_id > 0) {
            EventBus.getDefault().post(new PraiseEvent(play.is_praise, play.dynamic_id, play.praise_count));
        }
    }

    /**
     * Sends nothing when the state matches what was last sent, so liking and unliking before
     * onStop sends no request. The status is the previous state: praiseState 0 with is_praise 1
     * sends 0, and the reverse sends 1. Dynamic items also post PraiseEvent again with the final
     * count.
     */
    private void submitLike() {
        if (play == null) {
            return;
        }
        if (praiseState == play.is_praise) {
            return;
        }
        int likeState = 0;
        if (praiseState == 1) {
            likeState = 1;
        } else {
            likeState = 0;
        }
        ReqLike reqLike = new ReqLike();
        if (play.dynamic_id > 0) { // 点赞动态类型
            reqLike.op_path = "dynamic.dynamicpraise.submitdynamicpraise";
            reqLike.dynamics_id = play.dynamic_id;
            reqLike.subscription_account_id = play.subscription_account_id;
        } else { // 普通的视频点赞
            reqLike.op_path = "taskvideo.taskvideopraise.submittaskvideopraise";
        }
        reqLike.task_id = play.task_id;
        reqLike.task_video_id = play.task_video_id;
        reqLike.teacher_uid = play.teacher_uid;
        reqLike.status = likeState;

        if (play.dynamic_id > 0) {
            EventBus.getDefault().post(new PraiseEvent(play.is_praise, play.dynamic_id, play.praise_count));
        }
        playViewModel.likeVideo(reqLike);
        praiseState = play.is_praise;
    }

    /**
     * Works like the like toggle: the count is kept at or above 0, the text is a plain number, and
     * only dynamic items post CollectionEvent2.
     */
    private void toggleCollect() {
        if (play.is_favorite == 1) {
            play.is_favorite = 0;
            if (play.favorite_count > 0) {
                play.favorite_count--;
            } else {
                play.favorite_count = 0;
            }
            videoTvCollect.setText(String.valueOf(play.favorite_count));
        } else {
            play.is_favorite = 1;
            play.favorite_count++;
            videoTvCollect.setText(String.valueOf(play.favorite_count));
        }
        if (play.dynamic_id > 0) {
            EventBus.getDefault().post(new CollectionEvent2(play.is_favorite, play.dynamic_id, play.favorite_count));
        }
    }

    /**
     * Sends only when the collect state changed since the last send, with the previous state as
     * status (1 when it was collected), and records the new state so the next onStop sends
     * nothing.
     */
    private void submitCollect() {
        if (play == null) {
            return;
        }
        if (favoriteState == play.is_favorite) {
            return;
        }
        ReqCollect reqCollect = new ReqCollect();
        reqCollect.op_path = "taskvideo.taskvideofavorite.submittaskvideofavorite";
        reqCollect.task_id = play.task_id;
        reqCollect.task_video_id = play.task_video_id;
        reqCollect.learning_res_id = play.learning_res_id;
        reqCollect.ques_guid = play.ques_guid;
        reqCollect.res_type = play.type;
        if (favoriteState == 1) {
            reqCollect.status = 1;
        } else {
            reqCollect.status = 0;
        }
        playViewModel.collectVideo(reqCollect);
        favoriteState = play.is_favorite;
    }

    /**
     * Requires all three conditions. Source 3 resumes its controller; the TSD player resumes from
     * state 4, starts from state 0 and is left alone in any other state, and before tsdReady
     * nothing happens.
     */
    private synchronized void resumePlayback() {
        if (pendingLoad && getUserVisibleHint() && inForeground) {
            hideLoadingLayout();
            if (nicePlayer != null && play.source == 3) {
                nicePlayer.resume();
            } else if (tsdReady) {
                if (tsdPlayView.getZhlVideoPlayer().getState() == 4) {
                    tsdPlayView.getZhlVideoPlayer().resume();
                } else if (tsdPlayView.getZhlVideoPlayer().getState() == 0) {
                    tsdPlayView.getZhlVideoPlayer().start();
                }
            }
        }
    }

    /**
     * Pauses whichever player this source uses. The tsd path goes through dyPlayer, which exists
     * only once prepareTsdPlayer has run.
     */
    public void pausePlayer() {
        if (play == null) {
            return;
        }
        if (play.source == 3) {
            nicePlayer.pause();
        } else {
            if (tsdPlayView != null) {
                dyPlayer.onPlayerStopped();
            }
        }
    }

    private void releasePlayer() {
        if (play == null) {
            return;
        }
        if (play.source == 3) {
            niceVideoPlayer.pause();
        } else {
            if (tsdPlayView != null) {
                tsdPlayView.getZhlVideoPlayer().stop();
            }
        }
    }


    /**
     * 更新拦截状态
     */
    private void updateIntercept() {
        if (play.payment == 1) {
            if (play.study_type == 1) {
                setIntercept(!purchasedProduct);
            } else {
                boolean intercept = play != null && play.payment == 1 && !memberFree;
                setIntercept(intercept);
            }
        } else { // 免费
            setIntercept(false);
        }
    }

    /**
     * Needs the controller for the current source to exist already: nicePlayer for source 3,
     * otherwise dyPlayer.
     */
    private void setIntercept(boolean intercept) {
        if (play.source == 3) {
            nicePlayer.setIntercept(intercept);
        } else {
            dyPlayer.setIntercept(intercept);
        }
    }

    /**
     * free_watch_time is in seconds: 30 gives 30000 ms, and 0 or less falls back to 20000.
     * Template 2 sets a white background in landscape and shows the full-screen button otherwise.
     * The controller must be attached before the state, double-tap and progress listeners are set.
     */
    private void initDyPlayer() {
        //是否有试看时间限制
        freeWatchMs = play.free_watch_time > 0 ? play.free_watch_time * 1000 : 20 * 1000;
        dyPlayer = new ZHLDYVideoPlayerController(getContext());
        if (play.template == 2) {
            int currrnetOrientation = getResources().getConfiguration().orientation;
            // 横屏设置背景色
            if (currrnetOrientation == 2) {
                tsdPlayView.setContainerBackgroundColor(Color.WHITE);
            } else {
                dyPlayer.showFullScreenButton();
            }
        }
        if (preInfo.videoType == VideoPreInfo.TYPE_HOME) {
            dyPlayer.resetBottomMargin();
        }
        dyPlayer.setMaxFreeTime(freeWatchMs);
        tsdPlayView.setVideoPlayerController(dyPlayer);
        dyPlayer.setPlayStateListener(state -> onDyPlayState(state));
        dyPlayer.setDoubleClickListener(() -> onDyDoubleClick());
        dyPlayer.setProgressListener(position -> onDyProgress(position));

    }

    /**
     * The TSD controller reports states 2 and 3 as playing, 4 as paused and 6 as finished;
     * finishing also submits the study record, which is sent once.
     */
    private void onDyPlayState(int state) {
        switch (state) {
            case 2://开始播放
            case 3:
                playMusic();
                break;
            case 4://暂停
                pauseMusic();
                break;
            case 6://播放完成
                pauseMusic();
                submitStudyRecord();
                break;
        }
    }

    /**
     * A double tap only ever likes: it does nothing when already liked, and it sets the button by
     * hand because updateLikeState leaves the button alone.
     */
    private void onDyDoubleClick() {
        if (play.is_praise == 0) {
            updateLikeState(ReqLike.STATUS_LIKE);
            videoImgLike.setLiked(true);
        }
    }

    /**
     * Runs on each progress tick. It submits the record, checks the classwork popup, then gates
     * paid playback. For example, with freeWatchMs 20000, position 21000, payment 1, study type 1
     * and no purchase, the trial-end dialog opens; dialogShowing keeps later ticks from stacking
     * dialogs.
     */
    private void onDyProgress(int position) {
        if (position >= studyRecordThresholdMs) {// 播放超过阈值，提交学习日志
            submitStudyRecord();
        }
        checkClassworkPopup(position);

        //是否有支付权限
        if (play.payment == 0) {
            return;
        }
        //是否达到试看时间
        if (position < freeWatchMs) {
            return;
        }
        // 当前试看中，判断权限，显示购买或者会员中心
        if (play.study_type == 1) {
            if (!purchasedProduct) {
                showTrialEnd();
            }
        } else if (play.payment == 1 && !memberFree) {
            showVipMicroDialog();
        }
    }

    /**
     * 弹出的限制
     */
    private void checkClassworkPopup(int position) {
        // The popup shows only once the position reaches the threshold, only when classwork exists
        // with if_has_classwork 1, and never again after the close icon was used or while it is
        // open.
        if (popupDismissed) {
            return;
        }
        if (popShowing) {
            return;
        }
        if (play.classwork == null) {
            return;
        }
        if (play.classwork.if_has_classwork != 1) {
            return;
        }
        if (position < classworkTimeMs) {
            return;
        }
        showClassworkPopup();
    }

    /**
     * popShowing is set first so progress ticks during setup do not reopen it. Click and dismiss
     * listeners are set again on each showing. The window is 250 x 148 dp, placed 16 dp from the
     * left and 208 dp above the bottom of the screen.
     */
    private void showClassworkPopup() {
        popShowing = true;
        if (popupWindow == null) {
            View popView = LayoutInflater.from(getContext()).inflate(R.layout.pop_practice, null);
            popupWindow = new PopupWindow(popView,
                    DensityUtil.dpToPx(getContext(), 250), DensityUtil.dpToPx(getContext(), 148), true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popupWindow.setOutsideTouchable(true);// 设置非PopupWindow区域可触摸
        }
        View popView = popupWindow.getContentView();
        popView.findViewById(R.id.img_pop_practice_close).setOnClickListener(v -> onPopCloseClicked(v));
        popCountView = popView.findViewById(R.id.tv_pop_practice_count);
        popGoView = popView.findViewById(R.id.tv_pop_practice_go);
        // Practice count text is formatted, and the button reads "再练一次" when the viewer has
        // practised before, "GO" otherwise.
        popCountView.setText(NumberFormatter.formatCount(play.classwork.classwork_study_count) + "人已练习");
        if (play.classwork.practiced == 1) {
            popGoView.setText("再练一次");
        } else {
            popGoView.setText("GO");
        }
        popGoView.setOnClickListener(v -> onPopGoClicked(v));
        popupWindow.setOnDismissListener(() -> onPopDismissed());
        popupWindow.showAtLocation(viewContent, Gravity.LEFT | Gravity.TOP, DensityUtil.dpToPx(getContext(), 16),
                DensityUtil.getScreenHeight(getContext()) - DensityUtil.dpToPx(getContext(), 208));
    }

    @SensorsDataInstrumented
    private void onPopCloseClicked(View v) {
        popupDismissed = true;
        popupWindow.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onPopGoClicked(View v) {
        openAnswerPage();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onPopDismissed() {
        popShowing = false;
    }

    /**
     * 打开作答页面
     */
    private void openAnswerPage() {
        // Opens the answer page full screen without title or share, and closes it when it
        // finishes.
        WebEntity webEntity = new WebEntity();
        String url = "views/pages/answerTheQuestion.html?entry=0";
        webEntity.url = AppConfig.getCachePath(url);
        webEntity.showShare = false;
        webEntity.showTitle = false;
        webEntity.closeOnFinish = true;
        ComPracticeActivity.start(getContext(), webEntity);
    }

    /**
     * 是否不弹窗<br>
     * <b>购买后，标记</b>
     */
    private boolean isPopupSuppressed() {
        //动态
        if (preInfo.videoType == VideoPreInfo.TYPE_DYNAMIC) {
            if (play.if_subscribe_popup == 0) {
                return true;
            }
        }
        //主页
        if (preInfo.videoType == VideoPreInfo.TYPE_HOME) {
            if (play.if_home_popup == 0) {
                return true;
            }
        }

        //如果没有购买产品列表就全部弹出
        List<RspProductList> lists = App.getUserInfo().rspProductList;
        if (lists == null || lists.size() == 0) {
            return false;
        }
        for (RspProductList rspProductList : lists) {
            if (rspProductList.learning_res_id == play.learning_res_id) {

                return true;
            }
        }


        return false;
    }

    /**
     * 是否拥有对应会员权益
     */
    private boolean isMemberFree() {
        if (preInfo.videoType == VideoPreInfo.TYPE_DYNAMIC) {
            if (play.if_subscribe_popup == 0) {
                return true;
            }
        }
        if (preInfo.videoType == VideoPreInfo.TYPE_HOME) {
            if (play.if_home_popup == 0) {
                return true;
            }
        }
        List<UserMemberEntity.MemberInfo> memberInfos = null;
        UserEntity userEntity = App.getUserInfo();
        if (userEntity.rspCenterEntity != null) {
            memberInfos = userEntity.rspCenterEntity.member_info_list;
        }
        //备用
        if (memberInfos == null && userEntity.memberInfo != null) {
            memberInfos = App.getUserInfo().memberInfo.member_info_list;
        }

        if (memberInfos == null) {
            return false;
        }
        for (UserMemberEntity.MemberInfo info : memberInfos) {
            if ((info.member_type == play.subject || info.member_type == 20)
                    && info.status == 0) {
                return true;
            }
        }
        return false;
    }


    /**
     * pendingLoad is set here, but resumePlayback still waits for tsdReady, which onPointsLoaded
     * sets after the points are read in the background. The image loader prefers an existing local
     * file, falls back to the URL, and loads type 2 images without dontAnimate.
     */
    private void initTsdPlayer() {
        // 标记可播放
        pendingLoad = true;
        tsdPlayView.setImageLoader(new TsdImageLoader() {
            @Override
            public void loadImage(Context context, TsdImageInfo entity, ImageView imageView) {
                if (!TextUtils.isEmpty(entity.img_local_path)) {
                    File file = new File(entity.img_local_path);
                    if (file.exists()) {
                        GlideImageLoader.with(VideoPlayFragment.this).load(file).dontAnimate().into(imageView);
                    } else {
                        GlideImageLoader.with(VideoPlayFragment.this).load(entity.img_url).dontAnimate().into(imageView);
                    }
                } else {
                    if (entity.img_type == 2) {
                        GlideImageLoader.with(VideoPlayFragment.this).load(entity.img_url).into(imageView);
                    } else {
                        GlideImageLoader.with(VideoPlayFragment.this).load(entity.img_url).dontAnimate().into(imageView);
                    }
                }
            }
        });
        bezierTask = new BezierLoadTask();
        bezierTask.execute(new Integer[]{play.task_video_id});
    }

    /**
     * Clearing pendingLoad first makes any later resumePlayback do nothing. Then the file
     * download, save and point tasks are cancelled, along with all view-model requests, before the
     * player is released.
     */
    private void releasePlayers() {
        // 重置可播放标记
        pendingLoad = false;
        if (downloader != null) {
            downloader.cancel();
        }
        if (saveTask != null) {
            saveTask.cancel(true);
        }
        if (bezierTask != null) {
            bezierTask.cancel(true);
        }
        playViewModel.cancelAllRequests();
        if (play.source == 3) {
            niceVideoPlayer.release();
        } else {
            //视频释放
            if (tsdPlayView != null) {
                tsdPlayView.release();
            }
        }
    }

    /**
     * Both liked and unLiked call the same toggle, which flips the record's state instead of
     * reading the button's reported state.
     */
    private void bindListeners() {
        videoImgLike.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                toggleLike();
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                toggleLike();
            }
        });
        videoImgCollect.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                toggleCollect();
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                toggleCollect();
            }
        });
        tsdPlayView.setAnchorPopupWindowListener(entity -> onAnchorClicked(entity));
    }

    /**
     * An anchor in the TSD view opens its own task video in a new play activity at index 5.
     */
    private void onAnchorClicked(AnchorEntity entity) {
        ReqVideoPlay video = new ReqVideoPlay();
        video.task_id = entity.task_id;
        video.task_video_id = entity.task_video_id;
        VideoPlayActivity.startAtIndex(getContext(), video, 5);
    }

    /**
     * 停止音频
     */
    private void pauseMusic() {
        // The audio disc animates only when it is visible, that is, for types 1 to 4.
        if (musicLayout != null && musicLayout.getVisibility() == View.VISIBLE) {
            musicLayout.setPlaying(false);
        }
    }

    /**
     * 开始音频
     */
    private void playMusic() {
        if (musicLayout != null && musicLayout.getVisibility() == View.VISIBLE) {
            musicLayout.setPlaying(true);
        }
    }

    /**
     * 保存学习日志
     */
    private void submitStudyRecord() {
        // 只提交一次
        if (recordSubmitted) {
            return;
        }
        // The flag is set before the request, so a failed submission is not retried. Only dynamic
        // items override op_path; the dynamic id is sent in every case.
        recordSubmitted = true;
        ReqSubmitVideoRecord reqSubmitVideoRecord = new ReqSubmitVideoRecord();
        reqSubmitVideoRecord.ques_guid = play.ques_guid;
        reqSubmitVideoRecord.res_id = play.learning_res_id;
        reqSubmitVideoRecord.task_id = play.task_id;
        reqSubmitVideoRecord.task_video_id = play.task_video_id;
        if (play.dynamic_id > 0) {
            reqSubmitVideoRecord.op_path = "dynamic.dynamicvideo.submitsdynamicstudyrecords";
        }
        reqSubmitVideoRecord.dynamic_id = play.dynamic_id;
        playViewModel.submitVideoRecord(reqSubmitVideoRecord);

    }

    /**
     * Reply and input differ only in KEY_SECOND, 1 or 2; both address the comment to the teacher
     * uid.
     */
    private void showReplyDialog() {
        CommentTem commentTem = buildCommentTem();
        commentTem.to_uid = commentTem.uid;
        showCommentDialog(commentTem, 1);
    }

    private void showCommentInput() {
        CommentTem commentTem = buildCommentTem();
        commentTem.to_uid = commentTem.uid;
        showCommentDialog(commentTem, 2);
    }

    /**
     * Builds the comment target from the current record and marks it as coming from video play.
     */
    private CommentTem buildCommentTem() {
        CommentTem commentTem = new CommentTem();
        commentTem.count = play.comment_count;
        commentTem.task_id = play.task_id;
        commentTem.task_video_id = play.task_video_id;
        commentTem.uid = play.teacher_uid;
        commentTem.fromVideoPlay = true;
        return commentTem;
    }

    private void showCommentDialog(CommentTem commentTem, int second) {
        CommentInputDialog inputDialog = new CommentInputDialog();
        Bundle bundle = new Bundle();
        inputDialog.setArguments(bundle);
        bundle.putParcelable("KEY_FIRST", commentTem);
        bundle.putInt("KEY_SECOND", second);
        inputDialog.show(getChildFragmentManager(), "CommentInputDialog" + System.currentTimeMillis());
    }

    /**
     * 提交当前视频的评论
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void submitConnentEvent(CommentSubmitState event) {
        // Every page receives this event; the video id check lets only the page showing that video
        // submit the comment.
        if (!event.submitted) {
            return;
        }
        if (event.comment.task_video_id == play.task_video_id) {
            playViewModel.submitComment(event.comment);
        }
    }

    // 保存按钮点击
    private void onDownloadClicked() {
        // Taps are ignored when the item is already saved or when the button carries a downloading
        // or downloaded tag. Study type 1 needs a purchase; any other study type needs membership,
        // or the matching dialog opens.
        if (play.is_downlaod) { // 已下载标记
            return;
        }
        if (tvOtherDownload.getTag() != null) {
            return;
        }
        if (play.study_type == 1) { // 体验课
            if (purchasedProduct) {
                startDownload();
            } else { // 未购买
                showNoPermission();
            }
        } else { // vip课
            if (!memberFree) {
                showVipDownloadDialog();
            } else {
                startDownload();
            }
        }
    }

    /**
     * Disable type 6 downloads the book resource; source 3 gets the video file first if needed;
     * other sources request download info directly.
     */
    private void startDownload() {
        if (preInfo.disableType == 6) {
            downloadBook();
        } else {
            if (play.source == 3) {
                downloadSourceVideo();
            } else {
                downloadVideoFile();
            }
        }
    }

    // 第3方视频下载
    private void downloadSourceVideo() {
        // With the video file already cached, download info is requested at once; otherwise the
        // file is queued, and the download callback requests the info when the queue empties.
        String videoPath = MediaCacheUtil.getVideoPath(play.video_url);
        if (new File(videoPath).exists()) {
            downloadVideoFile();
        } else {
            queueVideoDownload(play);
        }
    }

    /**
     * Book resources look up local data by book id, and other items by learning_res_id; the answer
     * arrives in selectedData.
     */
    private void downloadByResId() {
        if (preInfo.disableType == 6) {
            downloadResource((int) preInfo.bookId);
        } else {
            downloadResource(play.learning_res_id);
        }
    }

    private void downloadResource(int bookId) {
        downloadViewModel.loadData(bookId);
    }

    /**
     * 显示需要购买权限
     */
    private void showNoPermission() {
        // Pauses even when the dialog is then skipped. The dialog cannot be cancelled by back or
        // an outside tap, and its dismiss listener clears dialogShowing.
        pausePlayer();
        if (!getUserVisibleHint()) {
            return;
        }
        if (dialogShowing) {
            return;
        }
        ComDialog comDialog = new ComDialog();
        comDialog.title = "权限提醒";
        comDialog.content = "下载需要专属权限,继续下载请先购买该书籍！";
        comDialog.left = "暂不购买";
        comDialog.right = "立即购买";
        CommonCenterDialog centerDialog = CommonCenterDialog.newInstance(comDialog);
        centerDialog.setItemClickListener((view, dialogFragment) -> {
            onPermissionDialogClick(view, dialogFragment);
        });
        centerDialog.setOnDismissListener(dialog -> onPermissionDismiss(dialog));
        centerDialog.setCancelable(false);
        centerDialog.show(getChildFragmentManager(), String.valueOf(System.currentTimeMillis()));
        dialogShowing = true;
    }

    /**
     * The right button opens the book purchase page for this learning_res_id; both buttons dismiss
     * the dialog.
     */
    private void onPermissionDialogClick(View view, DialogFragment dialogFragment) {
        if (view.getId() == R.id.tv_left) {
            //取消
            dialogFragment.dismiss();
        } else if (view.getId() == R.id.tv_right) {
            //确定,购买
            dialogFragment.dismiss();
            String url = AppConfig.getCachePath("views/pages/payBook.html?learning_res_id=" + play.learning_res_id);
            WebEntity webEntity = new WebEntity(url);
            ComPracticeActivity.start(getActivity(), webEntity);
        }
    }

    private void onPermissionDismiss(DialogInterface dialog) {
        dialogShowing = false;
    }

    /**
     * 提示试看结束,显示按钮
     */
    private void showTrialEnd() {
        // Unlike showNoPermission, this pauses only after the visibility and open-dialog checks
        // pass.
        if (!getUserVisibleHint()) {
            return;
        }
        if (dialogShowing) {
            return;
        }
        pausePlayer();
        ComDialog comDialog = new ComDialog();
        comDialog.title = "权限提醒";
        comDialog.content = "试看结束！该书籍中的视频需要单独购买才能继续观看!";
        comDialog.left = "暂不购买";
        comDialog.right = "立即购买";
        CommonCenterDialog centerDialog = CommonCenterDialog.newInstance(comDialog);
        centerDialog.setItemClickListener((view, dialogFragment) -> {
            onTrialDialogClick(view, dialogFragment);
        });
        centerDialog.setOnDismissListener(dialog -> {
            onTrialDismiss(dialog);
        });

        centerDialog.show(getChildFragmentManager(), String.valueOf(System.currentTimeMillis()));
        centerDialog.setCancelable(false);
        dialogShowing = true;
    }

    private void onTrialDialogClick(View view, DialogFragment dialogFragment) {
        if (view.getId() == R.id.tv_left) {//取消
            dialogFragment.dismiss();
        } else if (view.getId() == R.id.tv_right) {//确定,购买
            dialogFragment.dismiss();
            String url = AppConfig.getCachePath("views/pages/payBook.html?learning_res_id=" + play.learning_res_id);
            WebEntity webEntity = new WebEntity(url);
            ComPracticeActivity.start(getActivity(), webEntity);
        }
    }

    private void onTrialDismiss(DialogInterface dialog) {
        dialogShowing = false;
    }

    /**
     * Marks the button as downloading and requests type 1 download info; the response goes to
     * onVideoDownloaded.
     */
    private void downloadVideoFile() {
        markDownloading();
        ReqVideoDownload download = new ReqVideoDownload();
        download.learning_res_id = play.learning_res_id;
        download.task_id = play.task_id;
        download.task_video_id = play.task_video_id;
        download.type = 1;
        playViewModel.downloadVideo(download);
    }

    /**
     * 当前是教辅的下载
     */
    private void downloadBook() {
        //书籍下载
        markDownloading();
        // Requests download info for the single resource in this book; the response goes to
        // onKnowledgeDownloaded.
        playViewModel.downloadKnowledgeVideos(preInfo.bookId, Collections.singletonList(preInfo.resourceId));
        markDownloading();
    }

    /**
     * 保存视频下载信息，再查询本地数据记录
     */
    private void onVideoDownloaded(RspVideoDown result) {
        // The response is stored before the local lookup starts, because startDownloadFor reads
        // videoDown when the lookup answers.
        videoDown = result;
        downloadByResId();
    }

    /**
     * 下载信息转化为数据库实体
     */
    private DataEntity buildDataEntity(RspVideoDown down) {
        // Maps the response's id to learning_res_id for the local data record.
        DataEntity entity = new DataEntity();
        entity.type = down.type;
        entity.cover_img_url = down.cover_img_url;
        entity.learning_res_id = down.id;
        entity.grade = down.grade;
        entity.term = down.term;
        entity.subject_name = down.subject_name;
        entity.name = down.name;
        return entity;
    }

    public VideoEntity toVideoEntity(RspVideoDown down) {
        // Only the first video in the list is used; an empty or null list returns null, and
        // startDownloadFor stops there.
        if (down.video_list == null || down.video_list.isEmpty()) {
            return null;
        }
        VideoEntity entity = VideoEntityConverter.toVideoEntityFromVideoDown(down.video_list.get(0));
        entity.data_id = play.learning_res_id;
        entity.state = 2;
        return entity;
    }

    /**
     * 下载教辅视频<br>
     * 下载普通视频
     */
    private void startDownloadFor(DataEntity entry) {
        // The view model's removeData stores a new entry, and its saveData deletes entries.
        VideoEntity entity = null;
        // A null entry means there is no local data record yet, so one is built from the stored
        // download info before the video entity is saved. Book resources stop early when the
        // knowledge response or its list is missing or empty.
        if (6 == preInfo.disableType) {
            RspKnowledgeVideoDown down = playViewModel.knowledgeDownloadInfo.getValue();
            if (down == null || down.video_list == null || down.video_list.size() == 0) {
                return;
            }
            if (entry == null) {
                downloadViewModel.removeData(buildKnowledgeDataEntity(down));
            }
            entity = toKnowledgeVideoEntity(down);
        } else {
            if (entry == null) {
                downloadViewModel.removeData(buildDataEntity(videoDown));
            }
            entity = toVideoEntity(videoDown);
        }

        if (entity == null) {
            return;
        }
        executeSave(entity);
    }

    private void executeSave(VideoEntity entity) {
        // A save that is still running makes this call do nothing, so at most one file copy runs
        // at a time.
        if (saveTask != null && saveTask.getStatus() == AsyncTask.Status.RUNNING) {
            return;
        }
        saveTask = new VideoPlayFragment.SaveVideoTask();
        saveTask.execute(new VideoEntity[]{entity});
    }

    private VideoEntity toKnowledgeVideoEntity(RspKnowledgeVideoDown down) {
        // Assumes a non-empty list; startDownloadFor checks it first.
        VideoEntity entity = VideoEntityConverter.toVideoEntityFromKnowledge(down.video_list.get(0), preInfo.bookId);
        return entity;

    }

    private DataEntity buildKnowledgeDataEntity(RspKnowledgeVideoDown knowledgeDown) {
        DataEntity entity = new DataEntity();
        entity.type = knowledgeDown.type;
        entity.cover_img_url = knowledgeDown.cover_img_url;
        // The id is narrowed to int for learning_res_id but kept whole in book_id; res_type 1
        // marks the record as a book resource.
        entity.learning_res_id = (int) knowledgeDown.id;//教辅id
        entity.grade = knowledgeDown.grade;
        entity.term = knowledgeDown.term;
        entity.subject_name = knowledgeDown.subject_name;
        entity.name = knowledgeDown.name;
        entity.res_type = 1;//类型区分
        entity.book_id = knowledgeDown.id;//教辅id
        return entity;
    }

    /**
     * 保存视频文件
     */
    class SaveVideoTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            // Copies the video files off the main thread; the raw AsyncTask needs casts on both
            // ends.
            return checkLocalFile((VideoEntity[]) params);
        }

        @Override
        protected void onPostExecute(Object videoEntity) {
            onSaved((VideoEntity) videoEntity);
        }

        protected VideoEntity checkLocalFile(VideoEntity... params) {

            VideoEntity entity = params[0];
            // Returns the entity when caching succeeds and null when it fails; onSaved branches on
            // that.
            if (MediaCacheUtil.cacheVideoFiles(params[0])) {
                return entity;
            } else {
                return null;
            }
        }

        protected void onSaved(VideoEntity entity) {
            // On success the entity is saved, the item is flagged as downloaded, the sound plays,
            // the button and cache size are updated, other pages are told to refresh, and the
            // record is updated to state 2 with progress 100. On failure the button goes back to
            // save.
            if (entity != null) {
                //下载完成保存到数据库
                downloadViewModel.saveVideos(new VideoEntity[]{entity});
                play.is_downlaod = true;
                // 播放下载成功提示
                playRawSound(R.raw.download_finish);
                markDownloaded();
                MediaCacheUtil.addCacheSize(entity.video_size);//向缓存文件大小中添加之前保存下来的大小（文件）
                EventBus.getDefault().post(new ResetEvent());//下载成功的时候,通知页面更新数据

                entity.state = 2;
                entity.progress = 100;
                downloadViewModel.updateVideos(new VideoEntity[]{entity});
            } else {
                markNotDownloaded();
            }
        }
    }

    private void playRawSound(int resId) {
        // Reuses the player after reset, or creates one. When preparing fails, the player is
        // released and nulled so the next call builds a new one; the file descriptor is closed in
        // every case.
        MediaPlayer player = mediaPlayer;
        if (player == null) {
            mediaPlayer = new MediaPlayer();
        } else {
            player.reset();
        }

        AssetFileDescriptor file = getResources().openRawResourceFd(resId);
        try {
            mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
            mediaPlayer.release();
            mediaPlayer = null;
        } finally {
            try {
                file.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The host activity must implement this; onAttach throws otherwise.
     */
    public interface PlayFragmentListener {
        void onPositionChanged(int index);

        /**
         * 换肤
         */
        void onSkinChanged(RspSkin skin);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any host that does not implement PlayFragmentListener fails with a RuntimeException at
        // attach time.
        if (context instanceof PlayFragmentListener) {
            listener = (PlayFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    private void notifySkin() {
        // Only the visible page pushes its skin, and only when one exists; type 0 items from
        // source 3 never push one.
        if (getUserVisibleHint()) {
            //是否需要更新皮肤
            if (skin != null) {
                if (play.type == 0 && play.source == 3) {
                    return;
                }
                listener.onSkinChanged(skin);
            }
        }
    }

    /**
     * 下载会员弹窗
     */
    private void showVipDownloadDialog() {
        // Pauses playback and shows the download membership dialog; only the go button records a
        // member-center click.
        pausePlayer();
        DialogVipEntity vipEntity = new DialogVipEntity();
        vipEntity.setImgId(R.drawable.ic_dialog_vip_download)
                .setTitle("会员特权—离线学习")
                .setDesc("支持内容下载缓存！\n没有网络也能随时随地学习！\n开通会员，开启离线学习之旅！");
        vipEntity.setSourceId(CenterType.CENTER_DOWNLOAD.centerId);
        VipDialog vipDialog = VipDialog.showVipDialog(getChildFragmentManager(),
                vipEntity);
        vipDialog.setItemClickListener((view, dialogFragment) -> {
                    onVipDownloadClick(view, dialogFragment);
                }
        );
    }

    private static void onVipDownloadClick(View v, DialogFragment dialogFragment) {
        if (v.getId() == R.id.tv_go) {
            SensorsTrackHelper.trackClickMemberCenter(CenterType.CENTER_DOWNLOAD);
        }
    }

    /**
     * 显示vip微课弹窗
     */
    private void showVipMicroDialog() {
        // dialogShowing is set before showing. Landscape uses the second dialog layout and
        // portrait the first; both share the same source id and clear the flag on go, close or
        // dismiss.
        if (!getUserVisibleHint()) {
            return;
        }
        if (dialogShowing) {
            return;
        }
        dialogShowing = true;
        pausePlayer();
        DialogVipEntity vipEntity = new DialogVipEntity();
        vipEntity.setImgId(R.drawable.ic_dialog_vip_weke)
                .setTitle("会员特权—微课学习")
                .setDesc("练百题，不如懂一题，\n名师帮你点拨思路，指导破题方法。\n思考如何思考，学习如何学习！\n开通会员，开启微课之旅！");
        int currrnetOrientation = getResources().getConfiguration().orientation;
        // 横屏
        if (currrnetOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            vipEntity.setSourceId(CenterType.CENTER_TSD_VIDEO.centerId);
            VipDialog2 vipDialog = VipDialog2.showVipDialog(getChildFragmentManager(),
                    vipEntity);
            vipDialog.setItemClickListener((view, dialogFragment) -> {
                onMicroDialogClick(view, dialogFragment);
            });
            vipDialog.setDismissListener(dialog -> {
                onMicroDismiss(dialog);
            });
        } else if (currrnetOrientation == Configuration.ORIENTATION_PORTRAIT) {
            vipEntity.setSourceId(CenterType.CENTER_TSD_VIDEO.centerId);
            VipDialog vipDialog = VipDialog.showVipDialog(getChildFragmentManager(),
                    vipEntity);
            vipDialog.setItemClickListener((view, dialogFragment) -> {
                onPortraitDialogClick(view, dialogFragment);
            });
            vipDialog.setDismissListener(dialog -> {
                onPortraitDismiss(dialog);
            });
        }
    }

    /**
     * 横屏
     */
    private void onMicroDialogClick(View v, DialogFragment dialogFragment) {
        if (v.getId() == R.id.tv_go) {
            dialogShowing = false;
            SensorsTrackHelper.trackClickMemberCenter(CenterType.CENTER_TSD_VIDEO);
        } else if (v.getId() == R.id.img_close) {
            //取消
            dialogShowing = false;
        }
    }

    private void onMicroDismiss(DialogInterface dialog) {
        dialogShowing = false;
    }

    /**
     * 竖屏
     */
    private void onPortraitDialogClick(View v, DialogFragment dialogFragment) {
        if (v.getId() == R.id.tv_go) {
            dialogShowing = false;
            SensorsTrackHelper.trackClickMemberCenter(CenterType.CENTER_TSD_VIDEO);
        } else if (v.getId() == R.id.img_close) {
            //取消
            dialogShowing = false;
        }
    }

    private void onPortraitDismiss(DialogInterface dialog) {
        dialogShowing = false;
    }

    @Override
    protected void logLifecycle(String method) {
        // Adds the instance hash and, once known, the task video id to each lifecycle log line.
        method += ",hashCode:" + hashCode();
        if (play != null) {
            method += ",video_id:" + play.task_video_id;
        }
        Log.e("video_lifecycle", method);
    }

    /**
     * The file is written to savePath plus ".temp", which onFileDownloaded strips after success;
     * one callback serves as response, error and progress listener.
     */
    private DownloadRequest createDownloadRequest(DownLoadEntity entity) {
        VideoPlayFragment.DownloadCallback callback = downloadCallback;
        DownloadRequest request = new DownloadRequest(entity.url, entity.savePath + ".temp", callback, callback);
        request.setProgressListener((ProgressListener) callback);
        return request;
    }

    @Override
    protected void showLoadingStatus() {
        showLoadingLayout();
        checkLocalCache();
    }

    private VideoPlayFragment.DownloadCallback downloadCallback = new DownloadCallback();

    /**
     * Load video files one by one
     */
    private class DownloadCallback implements Response.Listener,
            Response.ErrorListener, ProgressListener {

        /**
         * Called with the finished temp file on success.
         */
        @Override
        public void onResponse(Object response) {
            onFileDownloaded((File) response);
        }

        public void onFileDownloaded(File response) {
            File file = response;
            String filePath = file.getPath();
            // Drops the last 5 characters, the ".temp" suffix, so "12.db.temp" becomes "12.db".
            file.renameTo(new File(filePath.substring(0, filePath.length() - 5)));//下载成功之后文件重命名,去掉.temp

            // Entries leave the queue when they start, so an empty queue means this file was the
            // last one: source 3 then requests download info, and other sources build the TSD
            // player.
            if (downloadQueue.size() == 0) {
                if (play.source == 3) {
                    downloadVideoFile();
                } else {
                    initTsdPlayer();
                }
            } else {
                startNextDownload();
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            ToastUtil.showToast("资源加载出错");
            showErrorLayout();
        }

        @Override
        public void onProgress(boolean mayComplete, long progress, long total) {
        }
    }

    /**
     * Starts the head entry, records it for cancellation, and removes it at once, so only one
     * request runs at a time.
     */
    private void startNextDownload() {
        if (downloadQueue != null && downloadQueue.size() > 0) {
            DownloadRequest request = createDownloadRequest(downloadQueue.get(0));
            downloadRequest = request;
            VolleyManager.getInstance().addToRequestQueue(request);
            downloadQueue.remove(0);
        }
    }

    /**
     * Images are queued in mapping order, then the point database, then the audio; for example, 2
     * question and 1 answer image make 5 downloads. Images with an empty URL are skipped, and the
     * local paths enter the image lists before their files exist.
     */
    private void queueDownloads(RspVideoPlay play) {
        if (play.question_mapping != null) {
            for (SubjectAndAnswerImage entity : play.question_mapping) {
                if (entity.type == 1) {// 题
                    if (subjectImages == null) {
                        subjectImages = new ArrayList<>();
                    }
                    if (!TextUtils.isEmpty(entity.combine_image_url)) {
                        String savePath = MediaCacheUtil.getGlobalImagePath(entity.combine_image_url);//图片的url
                        subjectImages.add(savePath);
                        downloadQueue.add(new DownLoadEntity(entity.combine_image_url, savePath));//保存图片
                    }

                } else if (entity.type == 2) {// 答案
                    if (answerImages == null) {
                        answerImages = new ArrayList<>();
                    }
                    if (!TextUtils.isEmpty(entity.combine_image_url)) {
                        String savePath = MediaCacheUtil.getGlobalImagePath(entity.combine_image_url);
                        answerImages.add(savePath);
                        downloadQueue.add(new DownLoadEntity(entity.combine_image_url, savePath));//保存图片
                    }
                }
            }
        }
        downloadQueue.add(new DownLoadEntity(play.trace_url, MediaCacheUtil.getGlobalDbPath(play.task_video_id)));//保存db
        downloadQueue.add(new DownLoadEntity(play.audio_url, MediaCacheUtil.getGlobalAudioPath(play.task_video_id)));//保存音频

        startNextDownload();
    }

    /**
     * 普通视频保存
     */
    private void queueVideoDownload(RspVideoPlay play) {
        // Queues the single video file to its cache path; the callback requests download info once
        // it finishes.
        String videoPath = MediaCacheUtil.getVideoPath(play.video_url);
        downloadQueue.add(new DownLoadEntity(play.video_url, videoPath));

        startNextDownload();
    }

    private class BezierLoadTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            return loadBezierPoints((Integer[]) params);
        }

        @Override
        protected void onPostExecute(Object points) {
            onPointsLoaded((List<TsdBezierPointEntity>) points);
        }

        protected List<TsdBezierPointEntity> loadBezierPoints(Integer... params) {
            // Opens the point database stored under the task video id and returns its points in
            // order; any exception gives null.
            try {
                String dbPath = DensityUtil.getSdcardPath() + "/zhljjqkstu/tsd/db/" + params[0];
                return BezierPointDao.getInstance(App.getContext(), dbPath).findAllOrdered();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPointsLoaded(List<TsdBezierPointEntity> points) {
            // Assembles the TSD video from the image lists, audio path, points, watermark,
            // calibration, print size and template, then sets tsdReady so the resumePlayback call
            // below can start it.
            String audioPath = MediaCacheUtil.getGlobalAudioPath(play.task_video_id);
            TsdVideoEntity entity = new TsdVideoEntity();
            entity.subjectList = subjectImages;
            entity.answerList = answerImages;
            entity.audioPath = audioPath;
            entity.points = points;
            entity.waterMarkPath = play.water_mark_image_url;
            entity.calibrate_coor_x = play.calibrate_coor_x;
            entity.calibrate_coor_y = play.calibrate_coor_y;

            entity.print_content_width=play.print_content_width;
            entity.print_content_height=play.print_content_height;

            entity.template = play.template;
            tsdPlayView.loadVideo(entity, skin);
            tsdReady = true;
            tsdPlayView.setAnchor(play.video_anchor_list);
            //初始化当前播放
            hideLoadingLayout();
            resumePlayback();
        }
    }

    /**
     * The URL streams directly, so pendingLoad is set here and the loading layout is hidden at
     * once. The trial limit uses the current freeWatchMs, and playback does not continue from a
     * previously saved position.
     */
    private void initNicePlayer() {
        nicePlayer = new ZHLNicePlayController(getContext());
        nicePlayer.initView();
        if (preInfo.videoType == VideoPreInfo.TYPE_HOME) {
            nicePlayer.resetBottomMargin();
        }
        nicePlayer.setMaxFreeTime(freeWatchMs);
        nicePlayer.setPlayStateListener(state -> onNicePlayState(state));
        nicePlayer.setDoubleClickListener(() -> onNiceDoubleClick());
        nicePlayer.setProgressListener(position -> onNiceProgress(position));
        niceVideoPlayer.continueFromLastPosition(false);
        niceVideoPlayer.setController(nicePlayer);
        niceVideoPlayer.setUp(play.video_url, null);
        pendingLoad = true;
        hideLoadingLayout();
    }

    /**
     * The source 3 controller reports state 3 as playing, 4 as paused and 7 as finished; finishing
     * submits the study record once.
     */
    private void onNicePlayState(int state) {
        switch (state) {
            case 3://开始播放
                playMusic();
                break;
            case 4://暂停
                pauseMusic();
                break;
            case 7://播放完成
                pauseMusic();
                submitStudyRecord();
                break;
        }
    }

    /**
     * Same rule as the TSD double tap: it likes and never unlikes.
     */
    private void onNiceDoubleClick() {
        if (play.is_praise == 0) {
            updateLikeState(ReqLike.STATUS_LIKE);
            videoImgLike.setLiked(true);
        }
    }

    /**
     * Same gate as onDyProgress without the classwork popup: record at 15000 ms, then, for paid
     * videos past the trial, the trial-end dialog for study type 1 or the membership dialog
     * otherwise.
     */
    private void onNiceProgress(int position) {
        if (position >= studyRecordThresholdMs) {// 播放超过阈值，提交学习日志
            submitStudyRecord();
        }
        //是否有支付权限
        if (play.payment == 0) {
            return;
        }
        //是否达到试看时间
        if (position < freeWatchMs) {
            return;
        }
        // 当前试看中，判断权限，显示购买或者会员中心
        if (play.study_type == 1) {
            if (!purchasedProduct) {
                showTrialEnd();
            }
        } else if (play.payment == 1 && !memberFree) {
            showVipMicroDialog();
        }
    }
}
