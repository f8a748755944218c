/*
 * Downloads the app package described by an ApkVersionInfoEntity with Volley and shows its
 * progress, with pause/continue and cancel controls. newInstance keeps one shared dialog in a
 * static field until a finish, cancel, failed start or destroy clears it, so repeated requests
 * reuse the same dialog. bindView looks up the views and calls init, which deletes any old temp
 * file and starts a tagged DownloadRequest that writes to a temp path. On success the file is
 * renamed without the suffix, the dialog closes, ApkDownFinishEvent is posted and the update flow
 * starts. The active flag, cleared by dismiss and onDestroy, stops progress and error callbacks
 * from touching views once the dialog is gone.
 */
package com.pelbelor.qiaokao.aphone.me.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.android.volley.ProgressListener;
import com.android.volley.toolbox.DownloadRequest;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.entity.ApkVersionInfoEntity;
import com.pelbelor.qiaokao.aphone.common.eventbus.ApkDownFinishEvent;
import com.pelbelor.qiaokao.aphone.common.service.ApkUpdateService;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

import zhl.common.base.BaseActivity;
import zhl.common.base.dialog.BaseDialog;
import zhl.common.base.dialog.DialogViewHolder;
import zhl.common.utils.DensityUtil;

public class ApkDownloadDialog extends BaseDialog implements View.OnClickListener {

    @BindView(R.id.btn_cancel) Button btn_cancel;
    @BindView(R.id.btn_pause) Button btn_pause;
    @BindView(R.id.pb) ProgressBar pb;
    @BindView(R.id.tv_tip) TextView tv_tip;
    @BindView(R.id.tv_title_value) TextView tv_title_value;
    /**
     * Time of the last accepted showDialog call; calls within 1000 ms of it are dropped.
     */
    long lastShowTime = 0;
    /**
     * Taken from the first progress report and kept across pause and restart, since it is only set
     * while still 0.
     */
    private long totalBytes = 0;
    /**
     * Downloaded and total megabytes with two decimals, e.g. 5242880 of 20971520 bytes gives
     * 已下载(5.00/20.00MB).
     */
    private String progressFormat = "已下载(%.2f/%.2fMB)";
    /**
     * Last formatted progress text, put back on the tip after a pause-button tap.
     */
    private String progressText = "";
    /**
     * Shared dialog returned by newInstance until cleared.
     */
    private static ApkDownloadDialog instance;
    /**
     * False once dismissed or destroyed; the callbacks check it before touching any view.
     */
    private boolean active = true;
    private static final String TAG = "ApkDownloadDialog";
    private ApkVersionInfoEntity apkVersionInfo;
    private boolean forcedUpgrade = false;

    private RequestQueue requestQueue;
    /**
     * Put on every download request so cancelAll can stop it on pause or cancel.
     */
    private String requestTag = "apk_download";
    private DownloadRequest downloadRequest;
    private ProgressListener progressListener;
    /**
     * Appended to the target path while downloading; the finished file is renamed without it.
     */
    private static final String TEMP_SUFFIX = "_zhldl3344_temp";

    public static ApkDownloadDialog newInstance(ApkVersionInfoEntity apkVersionInfo, boolean forcedUpgrade) {
        // Only the first call builds a dialog. Later calls return the existing one with its
        // original arguments and ignore the new ones until the static field is cleared.
        if (instance == null) {
            instance = new ApkDownloadDialog();

            Bundle b = new Bundle();
            b.putSerializable("argument_0", apkVersionInfo);
            b.putBoolean("argument_1", forcedUpgrade);

            instance.setArguments(b);

            // A forced upgrade can't be closed by an outside touch or the back key.
            if (forcedUpgrade) {
                instance.setOutCancel(false);
                instance.setCancelable(false);
            }
            return instance;
        }
        return instance;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_apk_download;
    }

    @Override
    public void bindView(DialogViewHolder holder, BaseDialog dialog) {
        // The views are looked up here because init below uses them, so this order must stay.
        tv_tip = (TextView) holder.getView(R.id.tv_tip);
        tv_title_value = (TextView) holder.getView(R.id.tv_title_value);
        pb = (ProgressBar) holder.getView(R.id.pb);
        btn_pause = (Button) holder.getView(R.id.btn_pause);
        btn_cancel = (Button) holder.getView(R.id.btn_cancel);
        setOutCancel(false);
        init();
        setListeners();
    }

    /**
     * 删除临时文件
     */
    public static void deleteTempFile() {
        // Same path startDownload writes to, so a partial file left by an earlier run is removed.
        File tempFile = new File(DensityUtil.getStoragePath() + "/zhljjqkstu/apk/zhljjqkstu.apk" + TEMP_SUFFIX);
        if (tempFile.exists()) {
            tempFile.delete();
        }
    }

    public void showDialog(FragmentActivity activity) {
        final long t = System.currentTimeMillis();
        if (t - lastShowTime < 1000) {
            return;
        }
        lastShowTime = t;
        // Reset so the callbacks update views again if this instance is shown again after a
        // dismiss.
        active = true;
        if (activity != null) {
            this.show(activity.getSupportFragmentManager(), TAG);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        // onCreate runs before bindView, so init sees these values.
        apkVersionInfo = (ApkVersionInfoEntity) arguments.getSerializable("argument_0");
        forcedUpgrade = arguments.getBoolean("argument_1");

    }

    public void init() {
        // A new queue is made on each init; onDestroy stops it.
        requestQueue = Volley.newRequestQueue(App.getOauthApplicationContext());

        if (forcedUpgrade) {
            btn_cancel.setVisibility(View.GONE);
        } else {
            btn_cancel.setVisibility(View.VISIBLE);
        }

        // With no URL the download never starts. The static field is cleared so the next
        // newInstance builds a fresh dialog, but this dialog is not dismissed here.
        if (apkVersionInfo == null || DensityUtil.isEmpty((Object) apkVersionInfo.app_url)) {
            showToast("启动下载失败，下载列表为空");
            clearInstance();
        } else {
            tv_title_value.setText("APP正在下载，请您耐心等待");
            deleteTempFile();
            startDownload();
        }
    }

    // 点击事件监听器
    public void setListeners() {
        btn_pause.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
    }

    private void startDownload() {

        String fileSavePath = DensityUtil.getStoragePath() + "/zhljjqkstu/apk/zhljjqkstu.apk" + TEMP_SUFFIX;

        // 0 = GET
        downloadRequest = new DownloadRequest(0, apkVersionInfo.app_url, fileSavePath, true, new Response.Listener<File>() {
            @Override
            public void onResponse(File file) {
                handleDownloadedFile(file);
            }

            public void handleDownloadedFile(File file) {
                // Strips the suffix to get the final path, e.g. .../zhljjqkstu.apk_zhldl3344_temp
                // becomes .../zhljjqkstu.apk. Any file already there is deleted first so the
                // rename can take its place.
                File trueFile = new File(file.getAbsolutePath().replace(TEMP_SUFFIX, ""));
                if (trueFile.isFile() && trueFile.exists()) {
                    trueFile.delete();
                }
                file.renameTo(trueFile);
                onDownloadFinished();
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // After an error the pause button shows the retry label, and onClick treats that
                // label as a restart.
                if (active) {
                    btn_pause.setText(getActivity().getResources().getString(R.string.loading_retry));
                    tv_tip.setText("下载失败，请重试");
                }
            }
        });

        progressListener = new ProgressListener() {
            @Override
            public void onProgress(boolean finished, long totalNum, long processNum) {
                if (!active) {
                    return;
                }
                if (totalBytes == 0) {
                    totalBytes = totalNum;
                }
                // 5242880 bytes of 20971520 gives 25.0. The bar and text change only when this
                // exceeds the bar's current value, so they never move backward, e.g. after a
                // restart from zero.
                float percent = processNum * 100f / totalBytes;
                if (percent > pb.getProgress()) {
                    pb.setProgress((int) percent);
                    progressText = String.format(progressFormat, processNum / (1024f * 1024), totalBytes / (1024f * 1024));
                    tv_tip.setText(progressText);
                    // Setting the pause label here marks the download as running for onClick.
                    btn_pause.setText(getActivity().getResources().getString(R.string.loading_pass));
                }
            }
        };
        downloadRequest.setProgressListener(progressListener);
        downloadRequest.setTag(requestTag);
        requestQueue.add(downloadRequest);
    }

    private void onDownloadFinished() {
        // Views are touched only while active; clearing the static field and the follow-up steps
        // run either way.
        if (active) {
            pb.setProgress(100);
            dismiss();
        }
        instance = null;
        // Posting the event and starting the update flow need a live activity, which is cast to
        // BaseActivity.
        if (getActivity() != null) {
            EventBus.getDefault().post(new ApkDownFinishEvent());
            ApkUpdateService.startUpdateFlow((BaseActivity) getActivity());
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The pause button's label holds the download state. The pause label means running, the
        // continue label means paused, and any other label, such as retry after an error, restarts
        // the download.
        switch (v.getId()) {
            case R.id.btn_pause:
                String btnText = "" + ((Button) v).getText();
                if (btnText.equals(getActivity().getResources().getString(R.string.loading_pass))) {//暂停下载
                    // Cancelling by tag drops the running request; continuing builds a new request
                    // through startDownload.
                    requestQueue.cancelAll(requestTag);
                    btn_pause.setText(getActivity().getResources().getString(R.string.loading_continue));
                } else if (btnText.equals(getActivity().getResources().getString(R.string.loading_continue))) {//继续下载
                    btn_pause.setText(getActivity().getResources().getString(R.string.loading_pass));
                    startDownload();
                } else {//其他状态
                    //重新下载
                    startDownload();
                    btn_pause.setText(getActivity().getResources().getString(R.string.loading_pass));
                }
                tv_tip.setText(progressText);
                break;
            case R.id.btn_cancel:
                // dismiss runs both here and inside cancelDownload; each call sets active to
                // false, so no later callback updates views.
                dismiss();
                cancelDownload();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void cancelDownload() {
        requestQueue.cancelAll(requestTag);
        clearInstance();
        dismiss();
    }

    @Override
    public void onDestroy() {
        // Clearing the static field lets the next newInstance create a fresh dialog once this one
        // is destroyed; stopping the queue ends its network work.
        instance = null;
        active = false;
        progressListener = null;
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    private void clearInstance() {
        instance = null;
    }

    @Override
    public void dismiss() {
        // dismissAllowingStateLoss lets a network callback close the dialog even after the
        // activity's state has been saved, where a plain dismiss would throw.
        active = false;
        progressListener = null;
        super.dismissAllowingStateLoss();
    }
}
