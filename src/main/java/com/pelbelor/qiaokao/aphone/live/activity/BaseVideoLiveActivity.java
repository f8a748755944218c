/*
 * Drives a live-room screen whose subclasses supply the views and the abstract callbacks. onCreate
 * reads the user id and gets two view models. startPlayer then subscribes to the live, failure,
 * share-list and follow results, and asks for the live by skipEntity.live_id. The loaded live is
 * stored in liveDetail before onDataLoaded runs. Playback runs from startPlayback, which sets the
 * stream address, through the player's prepared callback, which raises the prepared flag and calls
 * onVideoPrepared, to playVideo, which starts the video only once prepared. startPlayback,
 * followTeacher and the follow result all read liveDetail, so the live must have loaded before any
 * of them runs.
 */
package com.pelbelor.qiaokao.aphone.live.activity;

import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.VideoView;

import androidx.lifecycle.ViewModelProviders;

import com.pelbelor.live.ui.LiveController;
import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqTeacherAttention;
import com.pelbelor.qiaokao.aphone.common.base.QKBaseActivity;
import com.pelbelor.qiaokao.aphone.home.entity.LiveSkipEntity;
import com.pelbelor.qiaokao.aphone.home.entity.req.ReqLive;
import com.pelbelor.qiaokao.aphone.home.entity.rsp.RspLiveEntity;
import com.pelbelor.qiaokao.aphone.home.viewmodel.LiveViewModel;
import com.pelbelor.qiaokao.aphone.home.viewmodel.TeacherAttentionViewModel;

import java.util.List;

import zhl.common.share.SocializeShareEntity;

/**
 * A video live room: loads the live (teacher, stream address), plays its stream in videoView and
 * shows the room on the controls: follow, share, comments, refresh and feedback.
 */
public abstract class BaseVideoLiveActivity extends QKBaseActivity {

    /** The share type of a live room (the share link says type=2). */
    private static final int SHARE_TYPE_LIVE = 2;

    /**
     * Must be set before startPlayer, which reads its live_id to build the request.
     */
    protected LiveSkipEntity skipEntity;
    /**
     * Null until the live loads; onLiveLoaded fills it, and the follow toggle flips its
     * if_attention in place.
     */
    protected RspLiveEntity liveDetail;
    protected LiveController liveController;
    protected VideoView videoView;
    /**
     * Read once from App.getUserId() in onCreate.
     */
    protected long userId;
    protected int orientationMode = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    /** When (s) the last comment was sent; the next may follow 10 s later. */
    protected long lastSendTime;
    private LiveViewModel liveViewModel;
    private TeacherAttentionViewModel attentionViewModel;
    /**
     * True from the player's prepared callback until onRefreshClick clears it; while it is false,
     * playVideo leaves the VideoView alone.
     */
    private boolean prepared;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        showTitleBar = false;
        super.onCreate(savedInstanceState);
        userId = App.getUserId();
        // ViewModelProviders.of(this) scopes both view models to this activity, so they outlive a
        // configuration change and are cleared with the activity.
        liveViewModel = ViewModelProviders.of(this).get(LiveViewModel.class);
        attentionViewModel = ViewModelProviders.of(this).get(TeacherAttentionViewModel.class);
    }

    /** The player reports its preparing, failures and end. */
    protected void initPlayer() {
        // onPrepared is the only place that sets prepared to true.
        videoView.setOnPreparedListener(this::onPrepared);
        // Returning true tells MediaPlayer the error is handled, so the completion listener is not
        // also called; the error code `what` is put into the message.
        videoView.setOnErrorListener((MediaPlayer mp, int what, int extra) -> {
            onPlayError("直播播放出错(" + what + ")");
            return true;
        });
        // The stream reaching its end is handled like the live stopping: onLiveStopped, then
        // onVideoDisabled.
        videoView.setOnCompletionListener(mp -> onLiveStopped());
    }

    private void onPrepared(MediaPlayer mp) {
        prepared = true;
        onVideoPrepared();
    }

    /** Loads the live; onDataLoaded follows. */
    protected void startPlayer() {
        showLoading();
        // Every observer is bound to this activity's lifecycle: a result that arrives while the
        // activity is stopped is delivered when it resumes, and none is delivered after it is
        // destroyed.
        liveViewModel.live.observe(this, this::onLiveLoaded);
        // Both failure channels end in onLoadFailed; onLiveLoaded does not hide the loading view
        // itself.
        liveViewModel.liveResponse.observe(this, response -> onLoadFailed(response.getMessage()));
        liveViewModel.getResultLiveData().observe(this, resource -> onLoadFailed(resource.message));
        // The share list is asked for only by onShareClick, and its answer goes to the subclass
        // through prepareShareContent.
        liveViewModel.shareList.observe(this, this::prepareShareContent);
        attentionViewModel.attentionSubmitted.observe(this, this::onFollowResult);
        ReqLive reqLive = new ReqLive();
        reqLive.live_id = skipEntity.live_id;
        liveViewModel.loadLive(reqLive);
    }

    private void onLiveLoaded(RspLiveEntity live) {
        liveDetail = live;
        onDataLoaded();
    }

    private void onLoadFailed(String msg) {
        hideLoading();
        showToast(msg);
    }

    /** Starts the stream of the loaded live; without an address the live can't play. */
    protected void startPlayback() {
        // A null or empty address goes to onPlayFailed, and the VideoView is left untouched.
        if (liveDetail.play_url == null || liveDetail.play_url.isEmpty()) {
            onPlayFailed();
            return;
        }
        // setVideoURI starts preparing the stream; the prepared listener from initPlayer then
        // raises prepared and calls onVideoPrepared.
        videoView.setVideoURI(Uri.parse(liveDetail.play_url));
    }

    protected void playVideo() {
        // A call made before preparing is dropped, not queued; the video starts on a later
        // playVideo call once prepared is true.
        if (prepared) {
            videoView.start();
        }
    }

    protected void showVideoView() {
        // The onVideoShown hook runs before the start attempt.
        onVideoShown();
        playVideo();
    }

    protected void bindLiveInfo(RspLiveEntity info) {
        liveController.setTeacher(info.teacher_name, info.teacher_avatar_url);
        // Only 1 shows the teacher as followed; any other value shows not followed.
        liveController.setFollowed(info.if_attention == 1);
        liveController.setPraiseCount(info.praise_count);
        // Without student_avatar_info, the fan count keeps whatever it showed before.
        if (info.student_avatar_info != null) {
            liveController.setFansCount(info.student_avatar_info.viewer_count);
        }
    }

    protected void initLiveUi() {
        liveController.show();
    }

    protected void initPlayerState() {
        // Reports the started state (1); onPlayStateChanged does nothing here unless a subclass
        // overrides it.
        onPlayStateChanged(1);
    }

    /** The teacher started (1) or stopped the live. */
    protected void onPlayStateChanged(int currentState) {
    }

    protected void onLiveStarted() {
        // Chains onVideoEnabled and then onVideoShown; only subclass overrides give these steps
        // any effect.
        onVideoEnabled();
    }

    protected void onLiveStopped() {
        onVideoDisabled();
    }

    protected void onVideoEnabled() {
        onVideoShown();
    }

    protected void onVideoDisabled() {
    }

    protected void onVideoShown() {
    }

    protected void onVideoHidden() {
    }

    protected void sendComment(String text) {
        // Time in whole seconds, for example 12,345 ms becomes 12. The comment is shown only
        // through liveController under getUserName().
        lastSendTime = System.currentTimeMillis() / 1000L;
        liveController.addMessage(getUserName(), text);
    }

    /** Follows the teacher, or unfollows when followed. */
    protected void followTeacher(int teacherUid) {
        ReqTeacherAttention attention = new ReqTeacherAttention();
        attention.teacher_uid = teacherUid;
        // Asks for the opposite of the current state: a followed teacher (1) sends 0, and any
        // other value sends 1. liveDetail stays unchanged until onFollowResult.
        attention.status = liveDetail.if_attention == 1 ? 0 : 1;
        attentionViewModel.submitAttention(attention);
    }

    private void onFollowResult(Boolean submitted) {
        // Only a true result flips if_attention, the same flip the request asked for: for example,
        // 1 sends status 0, and on success the flag becomes 0 and the button shows unfollowed.
        if (submitted) {
            liveDetail.if_attention = liveDetail.if_attention == 1 ? 0 : 1;
            liveController.setFollowed(liveDetail.if_attention == 1);
        }
    }

    protected void onShareClick() {
        // When isShareEnabled is false the click does nothing and no share list is loaded.
        if (isShareEnabled()) {
            liveViewModel.loadShareList(SHARE_TYPE_LIVE);
        }
    }

    protected void onFeedbackClick() {
        showToast("感谢反馈，我们会尽快处理");
    }

    /** Loads the stream again. */
    protected void onRefreshClick() {
        // Cleared first, so that playVideo ignores start requests until the new stream has
        // prepared again.
        prepared = false;
        videoView.setVisibility(View.VISIBLE);
        startPlayback();
    }

    /** The user leaves the room. */
    protected void reportLeave() {
        // Here leaving only hides the controls; nothing is sent.
        liveController.setVisibility(View.GONE);
    }

    protected abstract String getAvatarUrl();

    protected abstract String getUserName();

    protected abstract boolean isShareEnabled();

    protected abstract void onDataLoaded();

    protected abstract void onPlayError(String errorInfo);

    protected abstract void onPlayFailed();

    protected abstract void onVideoPrepared();

    protected abstract void prepareShareContent(List<SocializeShareEntity> shareEntities);
}
