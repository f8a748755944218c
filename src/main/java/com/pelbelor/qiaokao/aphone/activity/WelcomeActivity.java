/*
 * Runs the launch screen: a muted intro video from a raw resource loops behind the register and
 * login buttons, and a permission request starts as soon as the screen is created. Granted
 * permissions lead to a check of the stored privacy flag, a new social login helper, a direct jump
 * to MainActivity for a logged-in user, and the start of location. A denial opens a dialog that
 * leads to app settings or closes the screen. Tapping register or login records the button and
 * loads home data through HomeViewModel. When the data arrives, a menu of the empty type shows a
 * notice first, then the matching screen opens.
 */
package com.pelbelor.qiaokao.aphone.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocationClientOption;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.dialog.CommonCenterDialog;
import com.pelbelor.qiaokao.aphone.assistant.entity.ComDialog;
import com.pelbelor.qiaokao.aphone.common.base.QKBaseActivity;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.common.entity.UserEntity;
import com.pelbelor.qiaokao.aphone.common.eyeshield.EyeShieldManager;
import com.pelbelor.qiaokao.aphone.common.ui.FullVideoView;
import com.pelbelor.qiaokao.aphone.common.util.LocationUtil;
import com.pelbelor.qiaokao.aphone.common.util.ToastUtil;
import com.pelbelor.qiaokao.aphone.home.dialog.ServicePrivacyDialog;
import com.pelbelor.qiaokao.aphone.home.entity.MenuEntity;
import com.pelbelor.qiaokao.aphone.home.entity.RspHomeEntity;
import com.pelbelor.qiaokao.aphone.home.viewmodel.HomeViewModel;
import com.pelbelor.qiaokao.aphone.person.activity.LoginActivity;
import com.pelbelor.qiaokao.aphone.person.activity.RegisterActivity;
import com.pelbelor.qiaokao.aphone.person.event.LoginSuccessEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zhl.common.request.Request;
import zhl.common.request.RequestError;
import zhl.common.request.RequestListener;
import zhl.common.share.SocialLogin;
import zhl.common.share.SocialUserInfo;
import zhl.common.utils.PrefsUtil;

public class WelcomeActivity extends QKBaseActivity implements RequestListener, SocialLogin.LoginListener {

    @BindView(R.id.video_view)
    FullVideoView videoView;
    @BindView(R.id.img_volume)
    ImageView imgVolume;
    @BindView(R.id.img_volume_mute)
    ImageView imgVolumeMute;
    private HomeViewModel homeViewModel;
    @BindView(R.id.img_video_holder)
    ImageView imgVideoHolder;
    private MediaPlayer mediaPlayer;
    /**
     * Playback position in milliseconds, saved in onPause; onResume seeks to it only when it is
     * above zero.
     */
    private int videoPosition = 0;
    /**
     * Whether the video was running when the screen paused; decides whether onResume starts
     * playback again after seeking.
     */
    private boolean wasPlaying = false;
    private SocialUserInfo shareInfo;
    private UserEntity userEntity;
    private SocialLogin shareHelper;

    public static void start(Context context) {
        Intent starter = new Intent(context, WelcomeActivity.class);

        context.startActivity(starter);
    }


    /**
     * Order matters: ButterKnife.bind must run before setupVideo uses videoView, and the view
     * model must exist before observeViewModel subscribes to it. The permission request comes last
     * so its callbacks find everything ready.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullScreen();
        setContentView(R.layout.activity_welcome);
        ButterKnife.bind(this);
        initViews();
        setupVideo();
        EventBus.getDefault().register(this);
        setSwipeBackEnable(false);
        EyeShieldManager.getInstance().refresh();
        homeViewModel = ViewModelProviders.of(this).get(HomeViewModel.class);
        observeViewModel();
        requestPermissions();
    }

    /**
     * 观察网络请求数据
     */
    private void observeViewModel() {
        // Both observers are tied to this activity's lifecycle, so updates stop reaching it once
        // it is destroyed.
        homeViewModel.home.observe(this, this::onHomeLoaded);
        homeViewModel.getResultLiveData().observe(this, this::onResourceLoaded);
    }


    private void onHomeLoaded(RspHomeEntity rspHomeEntity) {
        hideLoading();
        handleMenus(rspHomeEntity);
    }

    /**
     * Every value from the view model's result LiveData goes to the inherited onLoadError.
     */
    private void onResourceLoaded(Resource resource) {
        onLoadError(resource);
    }

    /**
     * Id of the last tapped register or login button. It stays 0 until one is tapped, and
     * navigateToAuth opens nothing while it matches neither.
     */
    private int clickedButtonId;

    /**
     * 处理资料数据
     */
    private void handleMenus(RspHomeEntity rspHomeEntity) {
        // A null response or a null or empty menu list skips the scan and goes straight to the
        // chosen screen. Example: login was tapped and the menus hold one entry of TYPE_EMPTY, so
        // the notice shows, and LoginActivity opens only after its button is pressed.
        if (rspHomeEntity != null && rspHomeEntity.menus != null && rspHomeEntity.menus.size() > 0) {
            boolean existsEmptyType = false;
            for (MenuEntity menu : rspHomeEntity.menus) {
                if (menu.type == MenuEntity.TYPE_EMPTY) {
                    existsEmptyType = true;
                    break;
                }
            }
            if (existsEmptyType) {
                showMinorVersionDialog();
            } else {
                navigateToAuth();
            }
        } else {
            navigateToAuth();
        }
    }


    private void showMinorVersionDialog() {
        ComDialog dialog = new ComDialog();
        dialog.title = "提示";
        // Only the first four characters of the app name are put into the notice text.
        dialog.content = "此为中学版APP，适合初高中学生使用。如需小学版，请前往应用市场下载" + getApplication().getResources().getString(R.string.app_name).substring(0, 4) + "APP！";
        dialog.right = "知道了";
        CommonCenterDialog minorDialog = CommonCenterDialog.newInstance(dialog);
        // Not cancelable, so the confirm button is the only way past the notice and on to
        // navigateToAuth.
        minorDialog.setCancelable(false);
        minorDialog.setItemClickListener(this::onMinorDialogConfirm);
        minorDialog.showDialog(getSupportFragmentManager());
    }

    private void onMinorDialogConfirm(View view, DialogFragment dialog) {
        dialog.dismiss();
        navigateToAuth();
    }

    /**
     * 跳转到登录注册页面
     */
    private void navigateToAuth() {
        // Only the register and login ids lead anywhere; any other value leaves the user on this
        // screen.
        if (clickedButtonId == R.id.person_btn_register) {
            RegisterActivity.start(this);
        } else if (clickedButtonId == R.id.person_btn_login) {
            LoginActivity.start(this);
        }
    }


    /**
     * 加载资料数据
     */
    private void refreshData() {
        // The loading indicator shown here is hidden again in onHomeLoaded.
        showLoading();
        homeViewModel.loadHomeData();
    }

    private RxPermissions permissions;

    /**
     * 请求系统权限
     */
    private void requestPermissions() {
        // One RxPermissions instance is kept and reused by the repeat requests from onResume and
        // the privacy dialog.
        if (permissions == null) {
            permissions = new RxPermissions(WelcomeActivity.this);
        }
        // requestEach emits one result per permission; only the first granted and the first
        // denied entry are passed on, so handlePermissionResult runs at most once for each.
        permissions
                .requestEach(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                .distinct(permission -> permission.granted)
                .subscribe(this::handlePermissionResult);
    }

    /**
     * Kept so showPermissionDeniedDialog can tell whether its dialog is still on screen.
     */
    private CommonCenterDialog permissionDialog;

    /**
     * Runs once for the granted and once for the denied permissions of a request: privacy check,
     * a new SocialLogin, the logged-in jump and a location start, or the denied dialog.
     */
    private void handlePermissionResult(Permission appPermission) throws Exception {
        if (appPermission.granted) {
            //允许权限
            boolean isAcceptPrivacy = PrefsUtil.getBoolean(getApplicationContext(), "SERVICE_PRIVACY_KEY", false);
            if (!isAcceptPrivacy) {
                showPrivacyDialog();
            }
            // A helper is built on every granted result and replaces any earlier one; onDestroy
            // releases whichever one is current.
            shareHelper = new SocialLogin(this,this,"80","79");
            // A logged-in user skips the welcome screen, and location still starts below while the
            // activity finishes.
            if (App.isLogin()) {
                goToMain();
            }
            LocationUtil.setOption(AMapLocationClientOption.AMapLocationMode.Battery_Saving, true);
            LocationUtil.startLocation();
        } else {
            showPermissionDeniedDialog();
        }
    }

    private void goToMain() {
        MainActivity.start(WelcomeActivity.this);
        // finish removes the welcome screen, so pressing back in MainActivity does not return
        // here.
        finish();
    }

    /**
     * 当前用户点击退出
     */
    private boolean exitRequested;

    /**
     * 显示权限不通过对话框
     */
    private void showPermissionDeniedDialog() {
        // A later request (e.g. after agreeing to the privacy dialog) can be denied again; while a
        // dialog is already showing, no second one is stacked.
        if (permissionDialog != null && permissionDialog.getDialog() != null && permissionDialog.getDialog().isShowing()) {
            return;
        }

        ComDialog dialog = new ComDialog();
        dialog.title = "提示";
        // Fills the app name and the storage and phone permission labels into the settings prompt
        // string.
        dialog.content = getString(R.string.request_permission_setting, getString(R.string.app_name),
                "存储空间，电话");
        dialog.left = "取消";
        dialog.right = "设置";

        permissionDialog = CommonCenterDialog.newInstance(dialog);
        permissionDialog.setItemClickListener(this::onPermissionDialogClick);
        permissionDialog.setCancelable(false);
        // The current time is used as the fragment tag, so each dialog shown gets its own tag.
        permissionDialog.show(getSupportFragmentManager(), String.valueOf(System.currentTimeMillis()));
    }

    private void onPermissionDialogClick(View view, DialogFragment dialog) {
        if (view.getId() == R.id.tv_left) {
            // Cancel ends the welcome screen without the permissions having been granted.
            exitRequested = true;
            dialog.dismiss();
            this.finish();
        } else if (view.getId() == R.id.tv_right) {
            dialog.dismiss();
            // Opens this app's details page in system settings. Coming back passes through onStop
            // and onResume, which runs the permission request again.
            Uri uri = Uri.parse("package:" + this.getPackageName());
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
            startActivity(intent);
        }
    }


    protected void initViews() {

    }

    @Override
    public void onSuccess(Request request, String jsonObj) {

    }

    @Override
    public void onFailure(Request request, RequestError error) {

    }

    @Override
    public void onLoginComplete(com.umeng.socialize.bean.SHARE_MEDIA platform, SocialUserInfo userInfo) {
        // Without an openId the login result is rejected and nothing is stored.
        if (TextUtils.isEmpty(userInfo.openId)) {
            showToast("缺少openId");
            return;
        }

        // Clears the saved login name, then keeps the social user info.
        PrefsUtil.putString(context, "KEY_COMMON_LOGINNAME", "");
        this.shareInfo = userInfo;
    }

    @Override
    public void onLoginError() {
        ToastUtil.showToast("登录请求错误");
    }

    @Override
    public void onLoginCancel() {
        ToastUtil.showToast("登录取消");
    }

    @Override
    protected void onDestroy() {
        // Unregisters before teardown so that no LoginSuccessEvent reaches a destroyed activity.
        EventBus.getDefault().unregister(this);
        stopVideo();
        super.onDestroy();
        // shareHelper is null when permissions were never granted, because only
        // handlePermissionResult creates it.
        if (shareHelper != null) {
            shareHelper.release();
        }
    }

    @OnClick({R.id.person_btn_register, R.id.person_btn_login, R.id.img_volume, R.id.img_volume_mute})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_volume:
                muteVolume();
                break;
            case R.id.img_volume_mute:
                // Unmute swaps the icons back and sets full volume on the held player. With no
                // player, only the icons change, and the next prepare mutes it again.
                imgVolume.setVisibility(View.VISIBLE);
                imgVolumeMute.setVisibility(View.GONE);
                if (mediaPlayer != null) {
                    mediaPlayer.setVolume(1.0f, 1.0f);
                }
                break;
            case R.id.person_btn_register:
                clickedButtonId = R.id.person_btn_register;
                // Each tap reloads home data; the chosen screen opens once that data arrives in
                // onHomeLoaded.
                retry();
                break;
            case R.id.person_btn_login:
                clickedButtonId = R.id.person_btn_login;
                retry();
                break;
            default:
                break;
        }
    }

    /**
     * 静音
     */
    private void muteVolume() {
        // onPause calls this after stopVideo, which drops the released player. The catch lets the
        // icons still switch to muted.
        try {
            if (mediaPlayer != null) {
                mediaPlayer.setVolume(0, 0);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        imgVolume.setVisibility(View.GONE);
        imgVolumeMute.setVisibility(View.VISIBLE);
    }

    /**
     * 重新刷新页面
     */
    private void retry() {
        refreshData();
    }

    /**
     * Delivered on the main thread; a posted login success closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginSuccessEvent(LoginSuccessEvent event) {
        finish();
    }

    /**
     * 设置视频播放
     */
    private void setupVideo() {
        // Plays the bundled intro clip through an android.resource URI built from the package name
        // and the raw resource id.
        videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.status_card_intro));
        videoView.start();

        videoView.setOnCompletionListener(this::onVideoCompletion);

        videoView.setOnPreparedListener(this::onVideoPrepared);
    }

    private void onVideoCompletion(MediaPlayer mp) {
        // Restarting on completion makes the clip loop.
        videoView.start();
    }

    /**
     * 视频准备之后
     */
    private void onVideoPrepared(MediaPlayer mp) {
        // Keeps the prepared player so the volume buttons can reach it. It starts muted on every
        // prepare, which matches the muted icons set in onPause.
        mediaPlayer = mp;
        mediaPlayer.setVolume(0, 0);
        mediaPlayer.setOnInfoListener(this::onVideoInfo);
    }

    /**
     * 视频开始回调
     */
    private boolean onVideoInfo(MediaPlayer mp, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START: {
                // The placeholder image covers the view until the first frame renders. Returning
                // true marks this event as handled, and every other info code returns false.
                imgVideoHolder.setVisibility(View.GONE);
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onPause() {
        // Position and play state are read before stopVideo, because stopping playback would lose
        // them.
        wasPlaying = videoView.isPlaying();
        videoPosition = videoView.getCurrentPosition();
        // The placeholder goes back up so it covers the view until rendering starts again.
        imgVideoHolder.setVisibility(View.VISIBLE);
        stopVideo();
        muteVolume();

        super.onPause();
    }

    @Override
    protected void onResume() {

        super.onResume();

        if (videoPosition > 0) {
            videoView.seekTo(videoPosition);
            if (wasPlaying) {
                videoView.start();
                videoView.requestFocus();

                // The saved position is cleared only after a restart. If the video was not
                // playing, the position is kept and sought again on a later resume.
                videoPosition = 0;
            }
        }
        // The flag is set by onStop, so the request repeats only after the screen was fully
        // hidden, for example on return from app settings. The first resume after onCreate skips
        // it.
        if (needRecheckPermission) {
            requestPermissions();
        }
        needRecheckPermission = false;
    }

    private boolean needRecheckPermission;

    @Override
    protected void onStop() {
        super.onStop();

        needRecheckPermission = true;
    }

    /**
     * 停止播放
     */
    private void stopVideo() {
        try {
            videoView.stopPlayback();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // stopPlayback released the player; the next prepare hands over a new one.
        mediaPlayer = null;
    }

    /**
     * Kept so that showPrivacyDialog does not stack a second copy while one is showing.
     */
    ServicePrivacyDialog privacyDialog;

    private void showPrivacyDialog() {
        if (privacyDialog != null && privacyDialog.getDialog() != null && privacyDialog.getDialog().isShowing()) {
            return;
        }
        privacyDialog = ServicePrivacyDialog.newInstance();
        privacyDialog.setCallback(this::onPrivacyDialogClick);
        privacyDialog.setCancelable(false);
        privacyDialog.showDialog(getSupportFragmentManager());
    }

    private void onPrivacyDialogClick(View v, DialogFragment dialog) {
        // Agree runs the permission request again, which reaches the granted branch and rebuilds
        // the login helper; disagree closes the screen.
        if (v.getId() == R.id.btn_agree) {
            dialog.dismiss();
            requestPermissions();
        } else if (v.getId() == R.id.btn_disagree) {
            dialog.dismiss();
            finish();
        }
    }

}
