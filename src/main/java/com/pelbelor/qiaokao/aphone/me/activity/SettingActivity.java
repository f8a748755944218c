/*
 * Builds the settings screen: ButterKnife binds three views and routes eight clickable items to
 * onViewClicked, which opens other screens or shows confirm dialogs for logout, cache clearing and
 * praise. Cache size is measured and cache folders are deleted on background AsyncTasks, and their
 * results come back on the UI thread to update tvCacheSize. The clear task also empties videos
 * through cacheViewModel, so that view model must be set in onCreate before any clear can start.
 * The praise dialog's reward button sends a request whose answer arrives in onSuccess or onFailure
 * through the RequestCallback this activity implements, and the eye-shield switch mirrors and
 * writes EyeShieldManager state.
 */
package com.pelbelor.qiaokao.aphone.me.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.event.ResetEvent;
import com.pelbelor.qiaokao.aphone.assistant.viewmodel.AssistantDataViewModel;
import com.pelbelor.qiaokao.aphone.assistant.viewmodel.VideoViewModel;
import com.pelbelor.qiaokao.aphone.assistant.dialog.CommonCenterDialog;
import com.pelbelor.qiaokao.aphone.assistant.entity.ComDialog;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqSkin;
import com.pelbelor.qiaokao.aphone.common.activity.ComPracticeActivity;
import com.pelbelor.qiaokao.aphone.common.base.QKBaseActivity;
import com.pelbelor.qiaokao.aphone.common.config.AppConfig;
import com.pelbelor.qiaokao.aphone.common.entity.CommonConfigEntity;
import com.pelbelor.qiaokao.aphone.common.eventbus.LoginOutEvent;
import com.pelbelor.qiaokao.aphone.common.eyeshield.EyeShieldManager;
import com.pelbelor.qiaokao.aphone.common.ui.webview.WebEntity;
import com.pelbelor.qiaokao.aphone.common.util.lifecycle.AppLifecycle;
import com.pelbelor.qiaokao.aphone.common.util.ToastUtil;
import com.pelbelor.qiaokao.aphone.common.util.MediaCacheUtil;
import com.pelbelor.qiaokao.aphone.common.util.FileUtils;
import com.pelbelor.qiaokao.aphone.me.dialog.PraiseDialog;
import com.pelbelor.qiaokao.aphone.person.activity.LoginActivity;
import com.pelbelor.qiaokao.aphone.person.activity.SetPushMsgActivity;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

import zhl.common.request.RequestFactory;
import zhl.common.request.RequestCallback;
import zhl.common.request.Request;
import zhl.common.request.Response;
import zhl.common.utils.ServerHost;
import zhl.common.utils.DensityUtil;

public class SettingActivity extends QKBaseActivity implements RequestCallback {

    public static void start(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    @BindView(R.id.tv_cache_size)
    TextView tvCacheSize;

    @BindView(R.id.switch_operate)
    Switch switchOperate;

    @BindView(R.id.btn_inner_net_change)
    Button btnInnerNetChange;

    AssistantDataViewModel cacheViewModel;
    private VideoViewModel skinViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_setting_activity);
        setTitleText("设置");
        // Binding must follow setContentView so the views exist, and it must come before
        // measureCacheSize and initEyeShieldSwitch, which write to tvCacheSize and switchOperate.
        ButterKnife.bind(this);
        measureCacheSize();
        // ClearCacheTask calls clearVideos on this view model from its background thread, so it
        // has to be assigned before the user can confirm a cache clear.
        cacheViewModel = ViewModelProviders.of(this).get(AssistantDataViewModel.class);
        initEyeShieldSwitch();
        // The inner-net button is only made visible here; when isInnerNet is false it keeps the
        // visibility set in the layout.
        if (ServerHost.isInnerNet) {
            btnInnerNetChange.setVisibility(View.VISIBLE);
        }

        skinViewModel = ViewModelProviders.of(this).get(VideoViewModel.class);

        AppLifecycle.onActivityCreated();
    }

    private void initViews() {
        for (int i = 0; i < 10000; i++) {
            skinViewModel.loadSkins(new ReqSkin());
        }
    }

    private void showLogoutDialog() {
        ComDialog commonDialogModel = new ComDialog();
        commonDialogModel.title = "提示";
        commonDialogModel.content = "退出登录?";
        commonDialogModel.left = "取消";
        commonDialogModel.right = "确定";
        CommonCenterDialog dialog = CommonCenterDialog.newInstance(commonDialogModel);
        dialog.setItemClickListener((view, dialogFragment) -> onLogoutDialogAction(view, dialogFragment));
        dialog.show(getSupportFragmentManager());
    }

    /**
     * The left button only closes the dialog. The right one logs out in this order: dismiss,
     * App.loginOut, open LoginActivity, post LoginOutEvent for other subscribers, then finish this
     * screen. Any other view id does nothing and leaves the dialog open.
     */
    private void onLogoutDialogAction(View view, DialogFragment dialogFragment) {
        if (view.getId() == R.id.tv_left) {
            dialogFragment.dismiss();
        } else if (view.getId() == R.id.tv_right) {
            dialogFragment.dismiss();
            App.loginOut();
            LoginActivity.start(this);
            EventBus.getDefault().post(new LoginOutEvent());
            finish();
        }
    }

    private void onLogoutClicked() {
        showLogoutDialog();
    }

    private void showClearCacheDialog() {
        ComDialog commonDialogModel = new ComDialog();
        commonDialogModel.title = "清除缓存";
        commonDialogModel.content = "你确认要清除缓存数据吗？清除后将会导致部分内容无法离线查看！";
        commonDialogModel.left = "取消";
        commonDialogModel.right = "确定";
        CommonCenterDialog commonCenterDialog = CommonCenterDialog.newInstance(commonDialogModel);
        commonCenterDialog.setItemClickListener((view, dialogFragment) -> onClearCacheDialogAction(view, dialogFragment));
        commonCenterDialog.show(getSupportFragmentManager());
    }

    /**
     * The loading dialog shown on confirm is closed in ClearCacheTask.onPostExecute, so the two
     * calls must stay paired. If a clear is already running, clearCache starts nothing new, but
     * the dialog is still shown.
     */
    private void onClearCacheDialogAction(View view, DialogFragment dialogFragment) {
        if (view.getId() == R.id.tv_left) {
            dialogFragment.dismiss();
        } else if (view.getId() == R.id.tv_right) {
            dialogFragment.dismiss();
            showLoadingDialog("缓存清除中");
            clearCache();
        }
    }

    @OnClick({R.id.view_account, R.id.view_push, R.id.view_cache, R.id.view_about, R.id.view_praise, R.id.btn_login_out,
            R.id.tv_exchange_account, R.id.btn_inner_net_change})
    public void onViewClicked(View view) {
        // Each id handled here must also appear in @OnClick and be wired in
        // SettingActivity_ViewBinding. An id not matched falls to default and is ignored.
        switch (view.getId()) {
            case R.id.view_account:
                AccountSettingActivity.start(this);
                break;
            case R.id.view_push:
                SetPushMsgActivity.start(this);
                break;
            case R.id.view_cache:
                showClearCacheDialog();
                break;
            case R.id.view_about:
                // The app version name is appended with a "V" prefix before getCachePath resolves
                // the page. For example, version 2.1.0 yields
                // views/pages/aboutUs.html?version=V2.1.0.
                String aboutUrl = AppConfig.getCachePath("views/pages/aboutUs.html?version=V" + DensityUtil.getVersionName(getApplicationContext()));
                ComPracticeActivity.start(this, new WebEntity(aboutUrl));
                break;
            case R.id.view_praise:
                showPraiseDialog();
                break;
            case R.id.btn_login_out:
                onLogoutClicked();
                break;
            case R.id.tv_exchange_account:
                ExchangeAccountActivity.start(this);
                break;
            case R.id.btn_inner_net_change:
                InnerNetChangeActivity.start(this);
                break;
            default:
                break;
        }
    }

    private void measureCacheSize() {
        // A new task is created only when none is running, because an AsyncTask instance can be
        // executed only once. While one is running, further calls are dropped.
        if (cacheSizeTask == null || cacheSizeTask.getStatus() != AsyncTask.Status.RUNNING) {
            cacheSizeTask = new CacheSizeTask();
            cacheSizeTask.execute();
        }

    }

    /**
     * Sums the sizes of five cache folders off the UI thread; the folder list must match the one
     * ClearCacheTask deletes, or the size shown will not reflect what a clear removes.
     */
    private class CacheSizeTask extends AsyncTask<String, Void, Float> {
        @Override
        protected Float doInBackground(String... voids) {
            float size = 0;
            size += FileUtils.getFolderSize(new File(DensityUtil.getStoragePath() + "/zhljjqkstu/image/"));
            size += FileUtils.getFolderSize(new File(DensityUtil.getStoragePath() + "/zhljjqkstu/tsd/image/"));
            size += FileUtils.getFolderSize(new File(DensityUtil.getStoragePath() + "/zhljjqkstu/tsd/db/"));
            size += FileUtils.getFolderSize(new File(DensityUtil.getStoragePath() + "/zhljjqkstu/tsd/audio/"));
            size += FileUtils.getFolderSize(new File(DensityUtil.getStoragePath() + "/zhljjqkstu/videos/Android/pptvideo/"));
            // Dividing by 1024 twice turns a byte total into megabytes. For example, 3,145,728
            // becomes 3.0.
            size = size / 1024 / 1024;
            return size;
        }

        @Override
        protected void onPostExecute(Float result) {
            // Rounds to two decimals and adds "M", so 3.0 is shown as 3.00M.
            tvCacheSize.setText(String.format("%.2f", result) + "M");
        }
    }

    private CacheSizeTask cacheSizeTask;

    private void clearCache() {
        // Uses the same guard as measureCacheSize: a fresh task each time, and a new request is
        // ignored while a clear is still running.
        if (clearCacheTask == null || clearCacheTask.getStatus() != AsyncTask.Status.RUNNING) {
            clearCacheTask = new ClearCacheTask();
            clearCacheTask.execute();
        }

    }

    private ClearCacheTask clearCacheTask;

    private class ClearCacheTask extends AsyncTask<String, Void, Boolean> {
        @Override
        protected Boolean doInBackground(String... voids) {
            // Videos are cleared through the view model before the five folders are deleted; these
            // are the same folders CacheSizeTask measures.
            cacheViewModel.clearVideos();
            FileUtils.deleteFileOrDirectory(DensityUtil.getStoragePath() + "/zhljjqkstu/image/");
            FileUtils.deleteFileOrDirectory(DensityUtil.getStoragePath() + "/zhljjqkstu/tsd/image/");
            FileUtils.deleteFileOrDirectory(DensityUtil.getStoragePath() + "/zhljjqkstu/tsd/db/");
            FileUtils.deleteFileOrDirectory(DensityUtil.getStoragePath() + "/zhljjqkstu/tsd/audio/");
            FileUtils.deleteFileOrDirectory(DensityUtil.getStoragePath() + "/zhljjqkstu/videos/Android/pptvideo/");
            // The result is always true, and onPostExecute does not read it.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            ToastUtil.showCustomToast("缓存清除成功");
            // The label is set straight to 0M instead of being measured again. ResetEvent is then
            // posted so subscribers can react to the emptied cache.
            tvCacheSize.setText("0M");
            MediaCacheUtil.resetCacheSize();
            EventBus.getDefault().post(new ResetEvent());
            dismissLoadingDialog();
        }
    }

    /**
     * Shows the praise dialog. Its buttons are handled in onPraiseDialogAction.
     */
    private void showPraiseDialog() {
        PraiseDialog commentDialogFragment = PraiseDialog.newInstance("全优金牌");
        commentDialogFragment.setItemClickListener((view, dialogFragment) -> onPraiseDialogAction(view, dialogFragment));
        commentDialogFragment.show(getSupportFragmentManager());
    }

    private void onPraiseDialogAction(View view, DialogFragment dialogFragment) {
        switch (view.getId()) {
            // The request type 108 is the value onSuccess checks to recognise this reply.
            case R.id.dialog_to_reward:
                //请求接口
                Request req = RequestFactory.create(108, "en_app_get_reward_url");
                executeRequest(req, this);
                break;
            case R.id.dialog_to_score:
                openAppMarket();
                break;
        }
        // Runs after every branch, so the dialog closes on any click, including ids not matched
        // above.
        dialogFragment.dismiss();
    }

    private void openAppMarket() {
        try {
            // Builds a market: URI for this app's own package. If no installed app can handle it,
            // startActivity throws, and the catch shows a toast instead.
            String str = "market://details?id=" + getPackageName();
            Intent localIntent = new Intent(
                    Intent.ACTION_VIEW);
            localIntent.setData(Uri.parse(str));
            startActivity(localIntent);
        } catch (Exception e) {
            showToast("您的手机不支持打开应用商店！");
        }

    }

    private void initEyeShieldSwitch() {
        // The saved state is applied before the listener is attached, so this initial setChecked
        // does not write the same value back to EyeShieldManager.
        switchOperate.setChecked(EyeShieldManager.getInstance().isEyeShieldOpen());
        switchOperate.setOnCheckedChangeListener((buttonView, isChecked) -> {
            EyeShieldManager.getInstance().setEyeShieldEnabled(isChecked);
        });
    }

    @Override
    public void onSuccess(Request req, Response response) {
        // A reply that is not successful shows the server message. A successful reply is acted on
        // only when the request type is 108; other types fall through to hideLoadingView.
        if (response.isSuccess()) {
            if (req.getType() == 108) {
                CommonConfigEntity entity = (CommonConfigEntity) response.getData();
                // The page opens when there is no entity or when entity.key_name is non-empty.
                // With no entity, the built-in base address is used; otherwise entity.value is
                // used. Phone, a fixed businessid and the app version are appended as query
                // parameters. An entity with an empty key_name shows the response message instead.
                if (entity == null || !TextUtils.isEmpty(entity.key_name)) {
                    String url = (entity != null ? entity.value
                            : "https://reward.example:4001/callcenter/reward")
                            + "?phone=" + App.getUserInfo().phone + "&businessid=100007&version="
                            + DensityUtil.getAppVersion(this);
                    ComPracticeActivity.start(this, new WebEntity(url));
                } else {
                    showToast(response.getMessage());
                }
            }
        } else {
            showToast(response.getMessage());
        }
        // The loading view is hidden on every success path, whether or not the reply was handled
        // above.
        hideLoadingView();
    }

    @Override
    public void onFailure(Request req, String error) {
        // The loading view is hidden before the error toast, matching the end of onSuccess.
        hideLoadingView();
        showToast(error);
    }
}
