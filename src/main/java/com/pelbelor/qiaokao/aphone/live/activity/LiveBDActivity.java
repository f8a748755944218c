/*
 * Runs a full-screen live-class player. onCreate reads the launch LiveSkipEntity, switches to
 * landscape for template 2, inflates the layout, shows a one-time guide if needed, then sets up
 * the controller and player and registers with EventBus. The overridden callbacks (onDataLoaded,
 * onPlayError, onPlayStateChanged and the video shown/hidden hooks) react to player and data
 * changes by toggling the video view and the LiveController overlay. Controller buttons open the
 * fans, follow, share, comment and exit flows. Eye protection is turned off while the screen is
 * open and turned back on in onDestroy.
 */
package com.pelbelor.qiaokao.aphone.live.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.live.ui.LiveController;
import com.pelbelor.live.ui.loader.LiveImageLoader;
import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.dialog.CommentInputDialog;
import com.pelbelor.qiaokao.aphone.assistant.dialog.CommonCenterDialog;
import com.pelbelor.qiaokao.aphone.assistant.entity.ComDialog;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.CommentTem;
import com.pelbelor.qiaokao.aphone.assistant.event.TextEvent;
import com.pelbelor.qiaokao.aphone.common.eyeshield.EyeShieldManager;
import com.pelbelor.qiaokao.aphone.common.util.ImageLoader;
import com.pelbelor.qiaokao.aphone.common.util.PrefsUtil;
import com.pelbelor.qiaokao.aphone.common.util.ShareResultListener;
import com.pelbelor.qiaokao.aphone.home.entity.LiveSkipEntity;
import com.pelbelor.qiaokao.aphone.live.dialog.FansListDialog;
import com.pelbelor.qiaokao.aphone.live.base.LiveBase;
import com.pelbelor.qiaokao.aphone.live.base.LiveEvent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zhl.common.base.BaseActivity;
import zhl.common.share.ShareHelper;
import zhl.common.share.SocializeShareEntity;

public class LiveBDActivity extends BaseVideoLiveActivity {
    /**
     * Bundle key under which onSaveInstanceState stores skipEntity; the launch intent carries the
     * same entity under "KEY_FIRST" instead.
     */
    public static final String LIVE_SKIP_KEY = "KEY_LIVE_SKIP";
    /**
     * Holds the guide layout until showGuide inflates it; a ViewStub can be inflated only once.
     */
    private ViewStub viewStub;
    /**
     * Root view of the inflated guide; it stays null when this user has already dismissed the
     * guide.
     */
    private View guideView;
    /**
     * Records whether eye protection was on at start, so onDestroy turns it back on only in that
     * case.
     */
    private boolean eyeShieldEnabled;

    public static void start(Context context, LiveSkipEntity liveSkipEntity) {
        Intent intent = new Intent(context, LiveBDActivity.class);
        // Starting an activity from a context outside an activity task needs
        // FLAG_ACTIVITY_NEW_TASK, so any context that is not a BaseActivity gets it.
        if (!(context instanceof BaseActivity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("KEY_FIRST", liveSkipEntity);
        context.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full screen, with the display kept awake for as long as the live stream is watched.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // loadSkipEntity reads "KEY_FIRST" from the saved state or, on a fresh start, from the
        // intent; restoreSkipEntity then overwrites it with the LIVE_SKIP_KEY value when the
        // activity is recreated, so this order lets the saved copy win.
        loadSkipEntity(savedInstanceState);
        restoreSkipEntity(savedInstanceState);
        // Template 2 forces landscape and sets orientationMode to sensor landscape; a null entity
        // keeps the default orientation.
        if (skipEntity != null && skipEntity.template == 2) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            orientationMode = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        }
        setContentView(R.layout.home_live_bd_activity);
        // These views must be bound before the guide, player and controller setup below, because
        // all of that setup uses them.
        viewStub = findViewById(R.id.view_stub);
        liveController = findViewById(R.id.ll_live_controller);
        videoView = findViewById(R.id.bd_cloud_video_view);
        if (isGuideShown()) {
            showGuide();
        }
        initPlayer();
        setupPlayerListeners();
        // Registered last and unregistered in onDestroy; both subscribers run on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(LIVE_SKIP_KEY, skipEntity);
    }

    private void restoreSkipEntity(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            skipEntity = savedInstanceState.getParcelable(LIVE_SKIP_KEY);
        }
    }

    @Override
    protected void onPause() {
        // Paired with onRestart: playback resumes only after the activity was stopped. A pause
        // that never reaches onStop therefore leaves the video paused.
        if (videoView != null) {
            videoView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onRestart() {
        if (videoView != null) {
            videoView.start();
        }
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().post(new LiveBase());
        EventBus.getDefault().unregister(this);
        if (videoView.isPlaying()) {
            videoView.stopPlayback();
        }
        // Turns eye protection back on only if setupPlayerListeners switched it off at start.
        if (eyeShieldEnabled) EyeShieldManager.getInstance().setEyeShieldEnabled(true);//为了开启护眼功能
        super.onDestroy();
    }

    @Override
    protected void onPlayError(String errorInfo) {
        showToast(errorInfo);
        liveController.onPlayError();
        hideLoading();
    }

    @Override
    protected void onDataLoaded() {
        // Playback starts first; liveDetail then fills the info and the UI before the loading view
        // is hidden.
        startPlayback();
        bindLiveInfo(liveDetail);
        initLiveUi();
        initPlayerState();
        hideLoading();
    }

    private void setupPlayerListeners() {
        setupLiveController();
        // Eye protection is turned off during playback, and the previous state is kept for
        // onDestroy.
        eyeShieldEnabled = EyeShieldManager.getInstance().isEyeShieldOpen();
        if (eyeShieldEnabled) EyeShieldManager.getInstance().setEyeShieldEnabled(false);//为了关闭护眼功能
        startPlayer();
    }

    private void loadSkipEntity(Bundle savedInstanceState) {
        // With no saved state the intent extras are used; if both are null, skipEntity stays
        // unset.
        if (savedInstanceState == null) savedInstanceState = getIntent().getExtras();
        if (savedInstanceState != null) {
            skipEntity = savedInstanceState.getParcelable("KEY_FIRST");
        }
    }

    @Override
    protected void onPlayFailed() {
        hideLoading();
        showToast("直播地址无效，请等会儿再来");
    }

    @Override
    protected void onVideoPrepared() {
        showVideoView();
        hideLoading();
    }

    private void showGuide() {
        // Called from onCreate only when isGuideShown is true; the click listener lets the user
        // dismiss the guide.
        viewStub.inflate();
        guideView = findViewById(R.id.ll_live_guide);
        guideView.setOnClickListener(this::onGuideClicked);
    }

    @SensorsDataInstrumented
    private void onGuideClicked(View view) {
        // Storing false under this user's key makes isGuideShown return false on later visits, so
        // the guide appears once per user; the controls are shown as the guide goes away.
        PrefsUtil.setPersonProtocol(getApplicationContext(), userId, false);
        guideView.setVisibility(View.GONE);
        liveController.showControls();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LiveEvent liveEvent) {
        // Only events for this room's teacher count. State 1 starts the live view, state 0 stops
        // it, and other states are ignored.
        if (liveEvent.teacherUid == liveDetail.teacher_uid) {
            if (liveEvent.state == 1) {
                onLiveStarted();
            } else if (liveEvent.state == 0) {
                onLiveStopped();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void liveCommentInputEvent(TextEvent textEvent) {
        // Text from a TextEvent is sent as a comment unless it is null or empty.
        if (!TextUtils.isEmpty(textEvent.text)) {
            sendComment(textEvent.text);
        }
    }

    private boolean isGuideShown() {
        // Defaults to true, so a user with no stored value sees the guide. The key is
        // KEY_PERSON_PROTOCOL with userId appended.
        return PrefsUtil.getBoolean(getApplicationContext(), PrefsUtil.KEY_PERSON_PROTOCOL + userId, true);
    }

    private void setupLiveController() {
        liveController.init();
        // Avatars in the controller are loaded by ImageLoader into CircleImageView instances,
        // which gives round images.
        liveController.setImageLoader(new LiveImageLoader() {
            @Override
            public View createView(Context context) {
                return createImageView(context);
            }

            @Override
            public void displayImage(Context context, String uri, ImageView view) {
                ImageLoader.loadHeaderImage((Activity) LiveBDActivity.this, view, uri);
            }

            @Override
            public ImageView createImageView(Context context) {
                return new CircleImageView(context);
            }

        });
        liveController.setOnItemClickListener(new LiveController.OnItemClickListener() {
            @Override
            public void onFansListClick() {
                // The fans dialog is keyed by the live id and subject id of the current
                // skipEntity.
                FansListDialog.newInstance(skipEntity.live_id, skipEntity.subject_id)
                        .showSafely(getSupportFragmentManager());
            }

            @Override
            public void onFollowClick() {
                followTeacher(liveDetail.teacher_uid);
            }

            @Override
            public void onShareItemClick() {
                onShareClick();
            }

            @Override
            public void onCloseClick() {
                showExitDialog();
            }

            @Override
            public void onCommentClick() {
                // Comments are limited to one per 10 seconds. If the current time in seconds minus
                // lastSendTime is at most 10 (for example 1005 - 998 = 7), a tip is shown and no
                // dialog opens.
                if (((System.currentTimeMillis() / 1000) - lastSendTime) <= 10) {
                    showToast(getResources().getString(R.string.sensertive_tips));
                    return;
                }
                // The input dialog is set up for live comments, with a 50-character limit and a
                // hint.
                CommentTem commentTem = new CommentTem();
                commentTem.type = CommentTem.TYPE_LIVE;
                commentTem.maxTextLength = 50;
                commentTem.hint = "说点什么...";
                showCommentDialog(commentTem, 1);
            }

            @Override
            public void onFeedbackItemClick() {
                onFeedbackClick();
            }

            @Override
            public void onRefreshItemClick() {
                onRefreshClick();
            }
        });
    }

    /**
     * 弹出注释dialog
     */
    private void showCommentDialog(CommentTem editTem, int modifyPosition) {
        CommentInputDialog dialog = new CommentInputDialog();
        Bundle bundle = new Bundle();
        // The Bundle is attached before it is filled; it is the same object, so the entries added
        // next still reach the dialog.
        dialog.setArguments(bundle);
        bundle.putParcelable("KEY_FIRST", editTem);
        bundle.putInt("KEY_SECOND", modifyPosition);
        // A timestamp suffix gives each dialog its own fragment tag.
        dialog.show(getSupportFragmentManager(),
                "CommentInputDialog" + System.currentTimeMillis());
    }

    @Override
    protected void onVideoDisabled() {
        super.onVideoDisabled();
        // INVISIBLE keeps the video view's space in the layout while the controller shows its
        // unavailable state.
        videoView.setVisibility(View.INVISIBLE);
        liveController.onVideoUnavailable();
    }

    @Override
    protected void onVideoEnabled() {
        super.onVideoEnabled();
        playVideo();
    }

    @Override
    protected void onVideoHidden() {
        super.onVideoHidden();
        videoView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onVideoShown() {
        super.onVideoShown();
        videoView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPlayStateChanged(int currentState) {
        super.onPlayStateChanged(currentState);
        // State 1 resumes video; every other state marks video as unavailable in the controller.
        if (currentState == 1) {
            playVideo();
        } else {
            liveController.onVideoUnavailable();
        }
    }


    @Override
    public void onBackPressed() {
        // Back never leaves directly; the user must confirm in the exit dialog.
        showExitDialog();
    }

    private void showExitDialog() {
        ComDialog dialog = new ComDialog();
        dialog.content = "确认离开直播间?";
        dialog.title = "提示";
        dialog.left = "取消";
        dialog.right = "确认";
        CommonCenterDialog commonCenterDialog = CommonCenterDialog.newInstance(dialog);
        commonCenterDialog.setItemClickListener(this::onExitDialogClick);
        commonCenterDialog.show(getSupportFragmentManager());
    }

    private void onExitDialogClick(View view, DialogFragment dialogFragment) {
        // Left cancels by dismissing the dialog; right reports leaving, stops playback if it is
        // running, and finishes.
        if (view.getId() == R.id.tv_left) {
            dialogFragment.dismiss();
        } else if (view.getId() == R.id.tv_right) {
            reportLeave();
            if (videoView.isPlaying()) {
                videoView.stopPlayback();
            }
            finish();
        }
    }

    @Override
    protected String getAvatarUrl() {
        return App.getUserInfo().avatar_url;
    }

    @Override
    protected String getUserName() {
        return App.getUserInfo().name;
    }

    @Override
    protected void prepareShareContent(List<SocializeShareEntity> shareEntities) {
        SocializeShareEntity shareEntity = shareEntities.get(0);
        shareEntity.title = liveDetail.teacher_name + "正在视频直播\"" + skipEntity.title + "\"";
        // Picks the separator so the parameters append cleanly: "page" becomes "page?type=2&..."
        // and "page?a=1" becomes "page?a=1&type=2&...".
        if (shareEntity.share_url.contains("?")) {
            shareEntity.share_url = shareEntity.share_url.concat("&");
        } else {
            shareEntity.share_url = shareEntity.share_url.concat("?");
        }
        // Title, teacher avatar URL and teacher name are URI-encoded because they may contain
        // spaces or reserved characters; type 2 and business_id 100007 are fixed values.
        shareEntity.share_url = shareEntity.share_url.concat(String.format(Locale.CHINA, "type=%s&live_id=%s&live_title=%s&header_url=%s&content=%s&fans=%s&visitors=%s&business_id=%s&subject_id=%s", 2, skipEntity.live_id, Uri.encode(skipEntity.title), Uri.encode(liveDetail.teacher_avatar_url), Uri.encode(liveDetail.teacher_name), liveDetail.attention_count, liveDetail.student_avatar_info.viewer_count, 100007, skipEntity.subject_id));
        if (shareEntities != null && shareEntities.size() > 0) {
            // The share result callbacks do nothing.
            ShareHelper.share(shareEntities.get(0), this, new ShareResultListener() {
                @Override
                public void onStart(com.umeng.socialize.bean.SHARE_MEDIA result) {
                }

                @Override
                public void onResult(com.umeng.socialize.bean.SHARE_MEDIA result) {
                }
            });
        } else {
            showToast("分享内容获取失败，请稍候再试!");
        }
    }

    @Override
    protected boolean isShareEnabled() {
        // Sharing is always enabled on this screen.
        return true;
    }
}
