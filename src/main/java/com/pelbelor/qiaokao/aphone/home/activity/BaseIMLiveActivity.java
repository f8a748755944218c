package com.pelbelor.qiaokao.aphone.home.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProviders;

import com.pelbelor.live.ui.LiveController;
import com.pelbelor.qiaokao.aphone.common.base.QKBaseActivity;
import com.pelbelor.qiaokao.aphone.home.entity.LiveSkipEntity;
import com.pelbelor.qiaokao.aphone.home.entity.req.ReqLive;
import com.pelbelor.qiaokao.aphone.home.entity.req.ReqLiveStar;
import com.pelbelor.qiaokao.aphone.home.entity.rsp.RspLiveEntity;
import com.pelbelor.qiaokao.aphone.home.viewmodel.LiveViewModel;

import java.util.List;

import zhl.common.share.SocializeShareEntity;

/**
 * A voice live room with its chat: loads the room (teacher, tokens, pages), shows it on the
 * controls, and handles praise, share, the teacher's follow state and comments. The chat goes
 * through the teacher's message group, joined while the live runs; the app has no message service
 * of its own, so a comment is shown in the room's list when it is sent.
 */
public abstract class BaseIMLiveActivity extends QKBaseActivity {

    /** The share type of a live room (the share link says type=2). */
    private static final int SHARE_TYPE_LIVE = 2;

    protected LiveSkipEntity liveSkipEntity;
    protected RspLiveEntity liveInfo;
    protected LiveController liveController;
    /** Preference holding whether the live room's guide still shows. */
    protected String prefKey = "KEY_LIVE_GUIDE";
    protected boolean joinedRoom;
    protected boolean imGroupJoined;
    protected int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    /** When (s) the last comment was sent; the next may follow 10 s later. */
    protected long sensitiveTime;
    private LiveViewModel liveViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        showTitleBar = false;
        super.onCreate(savedInstanceState);
    }

    protected void initView() {
        initLoadingLayout();
    }

    protected void initData() {
        liveViewModel = ViewModelProviders.of(this).get(LiveViewModel.class);
        liveViewModel.live.observe(this, this::onLiveLoaded);
        liveViewModel.liveResponse.observe(this, response -> onLiveError(response.getMessage()));
        liveViewModel.getResultLiveData().observe(this, resource -> onLiveError(resource.message));
        liveViewModel.shareList.observe(this, this::onShareEntitiesLoaded);
        liveViewModel.starred.observe(this, this::onPraised);
    }

    protected void loadLiveInfo() {
        showLoadingLayout();
        ReqLive reqLive = new ReqLive();
        reqLive.live_id = liveSkipEntity.live_id;
        liveViewModel.loadLive(reqLive);
    }

    private void onLiveLoaded(RspLiveEntity live) {
        liveInfo = live;
        onLiveInfoLoaded();
    }

    /** Shows the room's teacher and counts on the controls. */
    protected void bindLiveInfo(RspLiveEntity info) {
        liveController.setTeacher(info.teacher_name, info.teacher_avatar_url);
        liveController.setFollowed(info.if_attention == 1);
        liveController.setPraiseCount(info.praise_count);
        if (info.student_avatar_info != null) {
            liveController.setFansCount(info.student_avatar_info.viewer_count);
        }
    }

    /** The live runs: the teacher's message group is joined and comments open. */
    protected void onLiveStarted() {
        imGroupJoined = true;
        enableComment(true);
        liveController.show();
    }

    protected void enableComment(boolean enabled) {
        liveController.enableComment(enabled);
    }

    protected void sendComment(String text) {
        sensitiveTime = System.currentTimeMillis() / 1000L;
        liveController.addMessage(getUserName(), text);
    }

    protected void praiseTeacher() {
        ReqLiveStar reqLiveStar = new ReqLiveStar();
        reqLiveStar.live_id = liveSkipEntity.live_id;
        reqLiveStar.status = 1;
        liveViewModel.starLive(reqLiveStar);
    }

    private void onPraised(Boolean praised) {
        if (praised && liveInfo != null) {
            liveInfo.praise_count++;
            liveController.setPraiseCount(liveInfo.praise_count);
        }
    }

    protected void shareLive() {
        liveViewModel.loadShareList(SHARE_TYPE_LIVE);
    }

    protected void showMoreMenu() {
        liveController.showMoreMenu(null);
    }

    protected void onFollowed() {
        liveInfo.if_attention = 1;
        liveInfo.attention_count++;
        liveController.setFollowed(true);
    }

    protected void onUnfollowed() {
        liveInfo.if_attention = 0;
        liveInfo.attention_count = Math.max(0, liveInfo.attention_count - 1);
        liveController.setFollowed(false);
    }

    /** Leaves the room's chat. */
    protected void exitRoom() {
        if (imGroupJoined && liveInfo != null) {
            leaveTeacherGroup(liveInfo.teacher_uid);
        }
    }

    protected void leaveTeacherGroup(int teacherUid) {
        imGroupJoined = false;
        enableComment(false);
    }

    protected void showEmptyView() {
        showEmptyLayout();
    }

    protected void showLoadError() {
        hideLoading();
        showErrorLayout();
    }

    @Override
    protected void onRetry() {
        retry();
    }

    protected void retry() {
        showLoadingLayout();
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        hideLoadingLayout();
    }

    @Override
    protected void onDestroy() {
        releaseLive();
        super.onDestroy();
    }

    protected abstract String getUserAvatarUrl();

    protected abstract String getUserName();

    protected abstract boolean isLiveRoom();

    protected abstract void onLiveError(String msg);

    protected abstract void onLiveInfoLoaded();

    protected abstract void onShareEntitiesLoaded(List<SocializeShareEntity> shareEntities);

    protected abstract void releaseLive();
}
