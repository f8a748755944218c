/*
 * The full-screen viewer screen for one live session. onCreate reads the LiveSkipEntity, forces
 * landscape for template 2, may show a one-time guide, and sets up the controller bar and
 * EventBus. It turns off the eye-shield filter and then starts the auth task. From there the
 * base-class callbacks form a chain: successful auth loads the live info, and onLiveInfoLoaded
 * stores the template and maps the question images. onResourcesReady then starts the engine and
 * binds the info, while failures show an empty or error view. Leaving always passes through a
 * confirmation dialog. onDestroy restores the eye shield and posts a LiveBase event.
 */
package com.pelbelor.qiaokao.aphone.home.activity;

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
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.common.eyeshield.EyeShieldManager;
import com.pelbelor.qiaokao.aphone.common.util.ImageLoader;
import com.pelbelor.qiaokao.aphone.common.util.PrefsUtil;
import com.pelbelor.qiaokao.aphone.common.util.ShareResultListener;
import com.pelbelor.qiaokao.aphone.home.dialog.TeacherInfoDialog;
import com.pelbelor.qiaokao.aphone.home.entity.LiveSkipEntity;
import com.pelbelor.qiaokao.aphone.home.entity.TeacherInfo;
import com.pelbelor.qiaokao.aphone.home.event.FollowEvent;
import com.pelbelor.qiaokao.aphone.live.base.LiveBase;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zhl.common.base.BaseActivity;
import zhl.common.share.ShareHelper;
import zhl.common.share.SocializeShareEntity;

/**
 * 直播界面
 */

public class LiveActivity extends BasePointLiveActivity {

    private View guideView;
    private ViewStub guideStub;
    private boolean eyeShieldActive;

    /**
     * A context that is not a BaseActivity, such as the application context, needs
     * FLAG_ACTIVITY_NEW_TASK to start an activity. The entity travels under "KEY_FIRST", the key
     * readIntentExtras reads.
     */
    public static void start(Context context, LiveSkipEntity liveSkipEntity) {
        Intent intent = new Intent(context, LiveActivity.class);
        if (context instanceof BaseActivity) {
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("KEY_FIRST", liveSkipEntity);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen is full-screen and stays on for the whole session.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // This must run before the orientation check, which reads the liveSkipEntity it fills.
        readIntentExtras(savedInstanceState);
        // Template 2 locks the screen to landscape and records sensor-landscape in the inherited
        // screenOrientation field.
        if (null!=liveSkipEntity&&liveSkipEntity.template == 2) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        }
        setContentView(R.layout.home_live_activity);
        guideStub = findViewById(R.id.view_stub);
        liveController = findViewById(R.id.ll_live_controller);
        // liveRecordView is assigned here, before startAuthTask, because the later steps draw
        // pages and strokes into it.
        liveRecordView = findViewById(R.id.touch_image_view);
        // The preference defaults to true, so the guide appears until the user taps it away.
        if (shouldShowGuide()) {
            showGuide();
        }
        initView();
        initData();
        enableComment(false);
        EventBus.getDefault().register(this);
        // Remembers whether the eye shield was on and turns it off for the session; onDestroy
        // turns it back on.
        eyeShieldActive = EyeShieldManager.getInstance().isEyeShieldOpen();
        if (eyeShieldActive) {
            EyeShieldManager.getInstance().setEyeShieldEnabled(false);
        }
        initLiveController();
        // Auth is the first link of the loading chain; everything else follows from its result.
        startAuthTask();

    }

    @Override
    protected void retry() {
        super.retry();
        // A retry restarts the whole chain from the auth check.
        startAuthTask();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (eyeShieldActive) {
            EyeShieldManager.getInstance().setEyeShieldEnabled(eyeShieldActive);
        }
        // The LiveBase event is posted while this screen is still registered, just before
        // unregistering.
        EventBus.getDefault().post(new LiveBase());
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * A non-null saved bundle is used instead of the intent. If that bundle lacks "KEY_FIRST",
     * liveSkipEntity becomes null, which the template check in onCreate guards against.
     */
    private void readIntentExtras(Bundle bundle) {
        if (bundle == null) {
            bundle = getIntent().getExtras();
        }
        if (bundle != null) {
            liveSkipEntity = (LiveSkipEntity) bundle.getParcelable("KEY_FIRST");
        }
    }

    private void showGuide() {
        // A ViewStub can be inflated only once; showGuide is called at most once, from onCreate.
        guideStub.inflate();
        guideView = findViewById(R.id.ll_live_guide);
        guideView.setOnClickListener(this::onGuideClicked);
    }

    @SensorsDataInstrumented
    private void onGuideClicked(View view) {
        // Storing false keeps the guide from showing again; the controller bar appears only after
        // the guide is dismissed.
        PrefsUtil.putBoolean(getApplicationContext(), prefKey, false);
        guideView.setVisibility(View.GONE);
        liveController.show();

        // Reports the click to the analytics SDK after handling it.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }




    @Subscribe(threadMode = ThreadMode.MAIN)
    public void followEvent(FollowEvent followEvent) {
        // Only follow events for this room's teacher count: status 1 means followed, 0 means
        // unfollowed, and any other value is ignored.
        if (followEvent.uid == liveInfo.teacher_uid) {
            if (followEvent.status == 1) {
                onFollowed();
            } else if (followEvent.status == 0) {
                onUnfollowed();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void commentInputEvent(TextEvent textEvent) {
        // Empty comment text is not sent.
        if (!TextUtils.isEmpty(textEvent.text)) {
            sendComment(textEvent.text);
        }
    }

    private boolean shouldShowGuide() {
        return PrefsUtil.getBoolean(getApplicationContext(), prefKey, true);
    }

    private void initLiveController() {
        liveController.init();
        liveController.setImageLoader(new LiveImageLoader() {
            @Override
            public void displayImage(Context context, String url, ImageView imageView) {
                // Avatars are loaded into the circular views that createImageView returns.
                ImageLoader.loadHeaderImage((Activity) LiveActivity.this, imageView, url);
            }

            @Override
            public ImageView createImageView(Context context) {
                return new CircleImageView(context);
            }

            @Override
            public View createView(Context context) {
                return createImageView(context);
            }
        });

        liveController.setOnItemClickListener(new LiveController.OnItemClickListener() {
            @Override
            public void onTeacherClick() {
                showTeacherInfo();
            }

            @Override
            public void onPraiseClick() {
                praiseTeacher();
            }

            @Override
            public void onCommentClick() {
                // sensitiveTime is in seconds, and comments are blocked for 10 seconds after it.
                // With sensitiveTime 1000, a tap at 1008 (8 s later) shows the tip, while a tap at
                // 1011 (11 s later) opens the dialog.
                if (System.currentTimeMillis() / 1000L - sensitiveTime <= 10) {
                    showToast(getResources().getString(R.string.sensertive_tips));
                    return;
                }
                CommentTem commentTem = new CommentTem();
                commentTem.type = CommentTem.TYPE_LIVE;
                commentTem.maxTextLength = 50;
                commentTem.hint = "说点什么...";
                showCommentDialog(commentTem, 1);
            }

            @Override
            public void onCloseClick() {
                confirmLeave();
            }

            @Override
            public void onShareClick() {
                shareLive();
            }

            @Override
            public void onMoreClick() {
                showMoreMenu();
            }
        });
    }

    private void showCommentDialog(CommentTem commentTem, int fromType) {
        CommentInputDialog commentInputDialog = new CommentInputDialog();
        Bundle bundle = new Bundle();
        commentInputDialog.setArguments(bundle);
        bundle.putParcelable("KEY_FIRST", commentTem);
        bundle.putInt("KEY_SECOND", fromType);
        // A timestamp is added to the fragment tag so each dialog shown gets its own tag.
        commentInputDialog.show(getSupportFragmentManager(), "CommentInputDialog" + System.currentTimeMillis());
    }

    private void showTeacherInfo() {
        // Copies the teacher fields from liveInfo for the dialog; if_attention becomes the follow
        // status.
        TeacherInfo teacherInfo = new TeacherInfo();
        teacherInfo.praise_count =liveInfo.praise_count;
        teacherInfo.status =liveInfo.if_attention;
        teacherInfo.teacher_avatar_url =liveInfo.teacher_avatar_url;
        teacherInfo.teacher_name =liveInfo.teacher_name;
        teacherInfo.teacher_sign =liveInfo.teacher_sign;
        teacherInfo.video_count =liveInfo.video_count;
        teacherInfo.attention_count =liveInfo.attention_count;
        teacherInfo.teacher_uid =liveInfo.teacher_uid;
        TeacherInfoDialog teacherInfoDialog = TeacherInfoDialog.newInstance(teacherInfo);
        teacherInfoDialog.showDialog(getSupportFragmentManager());
    }


    @Override
    protected void onLiveInitFailed() {
        // Failed auth ends loading with an empty view and an error text.
        hideLoading();
        showEmptyView();
        loadingLayout.setEmptyText("加载配置信息出错");

    }

    @Override
    protected void onLiveInitSucceeded() {
        // Successful auth loads the live info; the result comes back through onLiveInfoLoaded.
        loadLiveInfo();
    }

    @Override
    protected void onResourcesReady() {
        // The engine is started only after every page image is ready, and initLiveEngine also
        // joins the room.
        initLiveEngine();
        bindLiveInfo(liveInfo);
        hideLoading();
        onLiveStarted();
    }

    @Override
    protected void onResourcesFailed() {
        showToast("资源加载出错");
        showLoadError();
    }

    @Override
    public void onBackPressed() {

            // Back always goes through the confirmation dialog instead of closing directly.
            confirmLeave();

    }


    private void confirmLeave() {
        ComDialog dialog = new ComDialog();
        dialog.content = "确认离开直播间?";
        dialog.title = "提示";
        dialog.left = "取消";
        dialog.right = "确认";
        CommonCenterDialog commonCenterDialog = CommonCenterDialog.newInstance(dialog);
        commonCenterDialog.setItemClickListener((view1, dialogFragment) -> {
            if (view1.getId() == R.id.tv_left) {
                dialogFragment.dismiss();

            } else if (view1.getId() == R.id.tv_right) {
                dialogFragment.dismiss();
                // On confirm the room is exited first. If the engine exists and has joined, only
                // the engine is stopped here and the activity is not finished. Otherwise the
                // activity finishes at once.
                exitRoom();
                boolean needFinish = true;

                if (liveEngine!=null&&joinedRoom) {
                    needFinish = false;
                    stopLiveEngine();
                }
                if (needFinish) {
                    finish();
                }

            }
        });
        commonCenterDialog.showDialog(getSupportFragmentManager());
    }


    @Override
    protected void onLiveError(String msg) {
        onLoadError(Resource.error(msg, null));
    }






    @Override
    protected void onLiveInfoLoaded() {
              // The template must be stored before handleQuestionMapping, because BitmapSliceTask
              // reads its crop rectangle and print size.
              templateConfig =liveInfo.template_config_info;
            handleQuestionMapping(liveInfo);


    }


    @Override
    protected String getUserAvatarUrl() {
        return App.getUserInfo().avatar_url;
    }

    @Override
    protected String getUserName() {
        return App.getUserInfo().name;

    }

    @Override
    protected void onShareEntitiesLoaded(List<SocializeShareEntity> shareEntities) {
        // A null or empty list shows a toast instead of sharing.
        if (shareEntities != null && shareEntities.size() > 0) {
            SocializeShareEntity shareEntity = shareEntities.get(0);
            shareEntity.title =liveInfo.teacher_name + "正在视频直播\"" + liveSkipEntity.title + "\"";
            // The separator depends on whether the URL already has a query: a URL without "?" gets
            // "?type=2&...", and one that has "?" gets "&type=2&...".
            if (shareEntity.share_url.contains("?")) {
                shareEntity.share_url = shareEntity.share_url.concat("&");
            } else {
                shareEntity.share_url = shareEntity.share_url.concat("?");
            }

            // The title, avatar URL and teacher name are URL-encoded; the numeric values go in as
            // they are, with type fixed at 2 and business_id at 100007.
            shareEntity.share_url = shareEntity.share_url.concat(String.format(Locale.CHINA,
                    "type=%s&live_id=%s&live_title=%s&header_url=%s&content=%s&fans=%s&visitors=%s&business_id=%s&subject_id=%s",
                    2, liveSkipEntity.live_id, Uri.encode(liveSkipEntity.title), Uri.encode(liveInfo.teacher_avatar_url),
                    Uri.encode(liveInfo.teacher_name), liveInfo.attention_count, liveInfo.student_avatar_info.viewer_count,
                    100007, liveSkipEntity.subject_id));

            // Shares the same first entity whose title and URL were just rewritten.
            ShareHelper.share(shareEntities.get(0), this, new ShareResultListener() {
                @Override
                public void onResult(com.umeng.socialize.bean.SHARE_MEDIA media) {
                }

                @Override
                public void onStart(com.umeng.socialize.bean.SHARE_MEDIA media) {
                }
            });
        } else {

            showToast("分享内容获取失败，请稍候再试!");
        }




    }
    @Override
    protected boolean isLiveRoom() {
        return true;
    }
}
