/*
 * Drives one press-and-hold record button. A press asks for microphone permission and arms a 300
 * ms hold timer that reports onHoldTimeout, and startRecording opens an oral-evaluation SDK
 * session. The SDK's progress callback then swaps the get-ready dialog for the recording dialog
 * and starts a one-second countdown. Release time and position decide whether the press is a tap,
 * a too-short take, a slide-up cancel, or a take sent for scoring. Outcomes return through
 * VoiceRecordListener on the UI thread, and showScore shows the score dialog. Flags shared between
 * touch handling and SDK callbacks keep the two in step.
 */
package com.pelbelor.qiaokao.aphone.common.util;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.dialog.CommonCenterDialog;
import com.pelbelor.qiaokao.aphone.assistant.entity.ComDialog;
import com.pelbelor.qiaokao.aphone.common.dialog.DubReadyGoDialog;
import com.pelbelor.qiaokao.aphone.common.dialog.RecorderSuccessDialog;
import com.pelbelor.qiaokao.aphone.common.dialog.RecorderTipsDialog;
import com.pelbelor.qiaokao.aphone.common.entity.PCResult;
import com.pelbelor.qiaokao.aphone.common.oraleval.OralEvalHelper;
import com.unisound.oraleval.IOralEvalSDK;
import com.unisound.oraleval.SDKError;

import java.io.IOException;

import zhl.common.base.BaseActivity;
import zhl.common.utils.JsonHp;

/**
 * 录音控制器类
 * 用于管理语音录制相关操作，包括录音开始/结束、语音评测以及对话框展示等功能
 */
public class VoiceRecordController implements OralEvalHelper.OralEvalCallback {
    // 音量显示放大系数
    private static final double VOLUME_SCALE = 1.3;
    // 上滑取消录音的 y 坐标阈值
    private static final int CANCEL_Y = 80;
    // 低于该分数播放低分音效
    private static final int SCORE_LOW = 70;
    // 点击最大时间
    private static final int TAP_MAX_MS = 300;
    // 倒计时间隔（毫秒）
    private static final int TICK_MS = 1000;
    // 按住超时消息
    private static final int MSG_TICK = 1;

    private BaseActivity activity;
    /**
     * Non-null only while an SDK session runs: startRecording sets it and the end callbacks
     * onCancel, onUpload, onScore and onError clear it.
     */
    private IOralEvalSDK recognizer;
    private VoiceRecordListener listener;
    private MediaPlayer player;

    private RecorderTipsDialog recordDialog;
    /**
     * Created by showScore on first use and then reused, with only its score updated.
     */
    private RecorderSuccessDialog resultDialog;
    /**
     * Shown from startRecording until the SDK reports progress, then replaced by recordDialog.
     */
    private DubReadyGoDialog cancelDialog;

    /**
     * Read only when the result dialog is first created, so later changes do not reach an existing
     * dialog.
     */
    private boolean resultDialogFlag;

    private View anchorView;
    private RxPermissions permissionRequester;
    // 权限提示对话框
    private CommonCenterDialog settingsDialog;

    /**
     * Set by cancelRecording when the SDK ended on its own, so the finger's coming release is
     * consumed before any timing checks.
     */
    private boolean ignoreRelease;
    /**
     * Set when the finger lifts before recording began; the next onProgress clears it and skips
     * showing the recording dialog.
     */
    private boolean suppressStart;

    private int normalRes = R.drawable.recorder_orange_normal_small;
    private int pressedRes = R.drawable.recorder_orange_press_small;


    /**
     * When true, dismissing the result dialog leaves the anchor disabled.
     */
    private boolean keepDisabled;

    private boolean aborted;

    // 开始实际录音的时间
    private long startTime;
    // 录音有效时间
    private int elapsedMs;

    // 用户按下录音按钮的时间戳。
    private long pressTime;

    /**
     * Bound to the looper of the thread that builds the controller; it carries both the MSG_TICK
     * hold timer and countdownTask.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 按下后超过点击时长仍未松开
            if (msg.what == MSG_TICK) {
                if (aborted || listener == null) {
                    return;
                }
                listener.onHoldTimeout();

            }
        }
    };

    // 从按下到实际开始录音的时长
    private long holdDuration;
    // 剩余录音时间
    private long remainingMs;
    // 最大录音时长（毫秒）
    private long maxDuration;

    public VoiceRecordController(BaseActivity activity, View anchorView) {
        this(activity, anchorView, false);
    }

    /**
     * isTracing only centres both dialogs. The touch listener is installed at once, but touches do
     * nothing until setListener is called.
     */
    public VoiceRecordController(BaseActivity activity, View anchorView, boolean isTracing) {
        // 初始化activity和anchorView
        this.activity = activity;
        this.anchorView = anchorView;
        this.recordDialog = new RecorderTipsDialog(activity);
        this.cancelDialog = new DubReadyGoDialog(activity);
        this.recordDialog.setCentered(isTracing);
        this.cancelDialog.setCentered(isTracing);

        // 设置触摸监听器
        setupTouchListener();
    }

    /**
     * Builds the dialog without showing it. Its dismiss callback re-enables the anchor unless
     * keepDisabled; after a successful evaluation this is how the anchor comes back, since
     * onUpload leaves it disabled.
     */
    private void showResultDialog(boolean dialogFlag, int score) {
        resultDialog = RecorderSuccessDialog.newInstance(dialogFlag, score);
        // 设置录音成功对话框监听器
        resultDialog.setListener(new RecorderSuccessDialog.RecorderSuccessListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onDialogDismissed();
                }
                if (!keepDisabled) {
                    anchorView.setEnabled(true);
                }
            }

            @Override
            public void onShow(DialogInterface dialog) {
            }
        });
    }

    /**
     * 显示录音结果对话框，根据评测结果更新对话框显示内容
     * 
     * @param score 评测得分
     */
    public void showScore(int score) {
        // Scores below 70 get the low sound, e.g. 69 plays low and 70 plays high.
        if (score < SCORE_LOW) {
            playSound(R.raw.recorder_success_low);
        } else {
            playSound(R.raw.recorder_success_high);
        }
        dismissRecordDialog();
        restoreBackground();
        if (resultDialog == null) {
            showResultDialog(resultDialogFlag, score);
        } else {
            resultDialog.updateScore(score);
        }
        resultDialog.showDialog(activity);
    }

    /**
     * 设置创建结果对话框时使用的标志
     * @param resultDialogFlag 传给结果对话框的标志
     */
    public void setResultDialogFlag(boolean resultDialogFlag) {
        this.resultDialogFlag = resultDialogFlag;
    }

    /**
     * 设置是否保持按钮禁用状态
     * @param keepDisabled true表示保持禁用，false表示按需启用
     */
    public void setKeepDisabled(boolean keepDisabled) {
        this.keepDisabled = keepDisabled;
    }

    private void playSound(int soundId) {
        if (player == null) {
            // One player serves every sound; reset returns it to idle so a new data source can be
            // set.
            player = new MediaPlayer();
        } else {
            player.reset();
        }

        AssetFileDescriptor assetFile = activity.getResources().openRawResourceFd(soundId);

        try {
            player.setDataSource(assetFile.getFileDescriptor(), assetFile.getStartOffset(), assetFile.getLength());
            // The player needs the descriptor only during setDataSource, so it is closed right
            // after. prepare is synchronous, so start can follow directly.
            assetFile.close();
            player.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
        player.start();
    }

    /**
     * 方法用于释放VoiceRecordController类中所有相关资源，包括对话框和媒体播放器
     */
    public void release() {
        // 清除所有Handler中的消息和回调
        if (handler != null) {
            // This also drops any pending countdownTask and MSG_TICK, so no timer fires into the
            // cleared fields.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        // 停止并释放媒体播放器资源
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
            player = null;
        }

        // 释放结果对话框资源，并清除引用
        if (resultDialog != null) {
            resultDialog.clearImages();
            resultDialog = null;
        }

        // 释放准备开始对话框资源，并清除引用
        if (cancelDialog != null) {
            cancelDialog.stopAnimations();
            cancelDialog = null;
        }

        // 取消正在进行的录音或评测，并清除其他相关对象的引用
        recordDialog = null;
        if (recognizer != null) {
            recognizer.cancel();
        }
        recognizer = null;
        // After this, handler, activity, anchorView and the dialogs are null, so the controller
        // must not be used again.
        activity = null;
        listener = null;
        anchorView = null;
    }

    /**
     * 重置所有状态变量和UI组件到初始状态
     */
    public void resetState() {
        // Stops the hold timer and the countdown before the session is cancelled.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (recognizer != null) {
            // Cancels the SDK session; onCancel later clears recognizer and reports onFinished.
            stopRecording();
        }
        if (player != null && player.isPlaying()) {
            player.stop();
        }
        anchorView.setEnabled(true);
        activity.hideLoadingDialog();
        // Flags and timings return to their start values; pressTime is left as is and is set again
        // on the next press.
        suppressStart = false;
        ignoreRelease = false;
        aborted = false;
        startTime = 0;
        elapsedMs = 0;
        holdDuration = 0;
        remainingMs = 0;
        maxDuration = 0;
        // Posted so the dialogs are closed after the current event or callback returns, not inside
        // it.
        handler.post(new Runnable() {
            @Override
            public void run() {
                dismissResultDialog();
                dismissCancelDialog();
                dismissRecordDialog();
                restoreBackground();
            }
        });
    }

    public void startRecording(Object tag, String evalText, String textType, float raitIo) {
        if (recognizer == null) {
            // A new session shows the get-ready dialog until the SDK reports progress.
            cancelDialog.show();
            final long timeout = OralEvalTextUtil.getEvalTimeout(evalText);
            // Rounds the timeout down to whole ticks, e.g. 15500 ms becomes 15000, so
            // countdownTask lands exactly on 0.
            maxDuration = timeout / TICK_MS * TICK_MS;
            remainingMs = maxDuration;

            OralEvalHelper.OralEvalOptions options = new OralEvalHelper.OralEvalOptions();
            options.setTag(tag);
            recognizer = OralEvalHelper.evalWithOptions(OralEvalTextUtil.cleanText(evalText, textType), raitIo, options, this);
            // startTime is set again in onProgress, so an elapsed time taken before that includes
            // the SDK's start-up.
            startTime = System.currentTimeMillis();
            ((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(100L);
        } else {
            // Calling this while a session runs ends that session instead of starting a second
            // one.
            resetState();
        }
    }

    private void requestPermissionAndStart() {
        if (permissionRequester == null) {
            permissionRequester = new RxPermissions(activity);
        }
        // The touch itself starts nothing; only a granted permission runs beginRecording.
        permissionRequester.request(Manifest.permission.RECORD_AUDIO)
                .subscribe(aBoolean -> onPermissionResult(aBoolean));
    }

    /**
     * 权限请求结果
     */
    private void onPermissionResult(Boolean aBoolean) throws Exception {
        if (aBoolean) {
            beginRecording();
        } else {
            // A denial shows the settings prompt instead of starting.
            showPermissionDialog();
        }
    }

    /**
     * 弹框提示
     */
    protected void showPermissionDialog() {
        if (settingsDialog != null && settingsDialog.getDialog() != null && settingsDialog.getDialog().isShowing()) {
            // 防重复弹出
            return;
        }
        ComDialog comDialog = new ComDialog();
        comDialog.title = "提示";
        comDialog.content = activity.getString(R.string.request_permission_setting, activity.getString(R.string.app_name),
                "麦克风");
        comDialog.left = "取消";
        comDialog.right = "设置";
        settingsDialog = CommonCenterDialog.newInstance(comDialog);
        settingsDialog.setItemClickListener((v, commonDialog) -> onSettingsDialogClick(v, commonDialog));
        // Not cancelable, so it closes only through its two buttons.
        settingsDialog.setCancelable(false);
        // A timestamp gives each shown instance its own fragment tag.
        settingsDialog.show(activity.getSupportFragmentManager(), String.valueOf(System.currentTimeMillis()));
    }

    // 跳转系统设置页面
    private void onSettingsDialogClick(View v, DialogFragment d) {
        if (v.getId() == R.id.tv_left) {
            d.dismiss();
        } else if (v.getId() == R.id.tv_right) {
            d.dismiss();
            Uri uri = Uri.parse("package:" + activity.getPackageName());
            // Opens this app's details page in system settings, where the microphone can be
            // granted.
            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", uri);
            activity.startActivity(intent);
        }
    }


    private void beginRecording() {
        // pressTime anchors all release timing in the touch listener; a zero holdDuration marks
        // that recording has not started yet.
        pressTime = System.currentTimeMillis();
        startTime = 0;
        holdDuration = 0;
        remainingMs = 0;
        maxDuration = 0;
        elapsedMs = 0;
        suppressStart = false;
        ignoreRelease = false;
        aborted = false;
        anchorView.setBackground(activity.getResources().getDrawable(pressedRes));
        listener.onBegin();
        // 按住超过点击时长后通知监听器
        handler.sendEmptyMessageDelayed(MSG_TICK, TAP_MAX_MS);
    }

    /**
     * 设置触摸监听器，用于处理触摸事件和录音操作
     */
    private void setupTouchListener() {
        anchorView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches are consumed but ignored until a listener is set, since each phase
                // reports to it.
                if (listener == null) {
                    return true;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 请求录音权限，授权后开始录音
                        requestPermissionAndStart();
                        break;
                    case MotionEvent.ACTION_UP:
                        // 如果录音被中止，则重置中止状态
                        if (aborted) {
                            aborted = false;
                            return true;
                        }
                        // 如果录音被忽略，则重置忽略状态
                        if (ignoreRelease) {
                            ignoreRelease = false;
                            return true;
                        }
                        final long current = System.currentTimeMillis();
                        // A release within 300 ms is a tap. The hold timer is removed so
                        // onHoldTimeout never fires, and only the begin sound plays.
                        if (current - pressTime < TAP_MAX_MS) {
                            playSound(R.raw.recorder_begin);
                            handler.removeMessages(MSG_TICK);
                        } else if (holdDuration == 0) {
                            // 录音尚未真正开始，忽略随后的开始回调并停止录音
                            suppressStart = true;
                            dismissCancelDialog();
                            // Cancelling ends the session through onCancel, which clears
                            // recognizer and re-enables the anchor.
                            stopRecording();
                        } else if (current - pressTime < (holdDuration + TICK_MS)) {
                            // 录音仅进行了短暂的时间，而不是完整的时间
                            handler.removeCallbacks(countdownTask);
                            // The take lasted less than one tick, e.g. with holdDuration 400, a
                            // release 1200 ms after the press is below 1400.
                            stopRecording();
                            // Negative y is above the view's top. A release more than 80 px above
                            // it discards silently; otherwise the too-short hint is shown.
                            if (event.getY() >= -CANCEL_Y) {
                                finishWithDelay();
                            } else {
                                dismissRecordDialog();
                            }
                        } else if (current - pressTime < (holdDuration + maxDuration)) {
                            // Releases between one tick and holdDuration + maxDuration land here,
                            // e.g. with 400 and 5000, a release at 3000 ms is scored unless above
                            // the cancel line. Later releases fall through, since countdownTask
                            // has already stopped and scored the take.
                            handler.removeCallbacks(countdownTask);

                            float y = event.getY();
                            if (y >= -CANCEL_Y) {
                                // stop, unlike cancel, ends recording and sends it for scoring;
                                // the outcome arrives in onUpload or onError.
                                stopAndEvaluate();
                            } else if (y < -CANCEL_Y) {
                                stopRecording();
                            }
                            dismissRecordDialog();
                        }
                        // Each release not consumed above restores the normal background, the tap
                        // included.
                        restoreBackground();

                        break;
                    case MotionEvent.ACTION_MOVE:
                        // 如果录音对话框正在显示，则根据当前触摸位置更新显示状态
                        if (recordDialog.isShowing()) {
                            // Uses the same 80 px line as release, so the dialog shows whether
                            // letting go now would cancel.
                            if (event.getY() >= -CANCEL_Y) {
                                recordDialog.showRecordingState();
                            } else {
                                recordDialog.showReleaseToCancel();
                            }
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        // 处理取消事件，停止录音并重置状态
                        stopRecording();
                        resetState();
                        break;
                }
                return true;
            }
        });
    }

    /**
     * 显示录音过短提示，500毫秒后关闭录音对话框
     */
    private void finishWithDelay() {
        recordDialog.showTooShortState();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissRecordDialog();
            }
        }, 500);
    }

    private void cancelRecording() {
        // Only onUpload calls this, for an end the user did not cause, so the finger's later
        // release is swallowed.
        ignoreRelease = true;
        handler.removeCallbacks(countdownTask);
        dismissCancelDialog();
        dismissRecordDialog();
        restoreBackground();
    }

    public void abortRecording() {
        aborted = true;
        // Ends any running session and clears state through resetState.
        resetState();
    }

    public void setNormalBackground(int normalResId) {
        // Takes effect the next time restoreBackground runs.
        normalRes = normalResId;
    }

    public void setPressedBackground(int pressedResId) {
        // Used from the next press on.
        pressedRes = pressedResId;
    }

    Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            // Runs once right away from onProgress, then every 1000 ms, subtracting a tick each
            // time. With 3000 ms it counts down to 2000, 1000 and 0, and scores on the fourth run,
            // about 3 s after recording began.
            if (remainingMs > 0) {
                remainingMs -= TICK_MS;
                if (remainingMs < 0) {
                    remainingMs = 0;
                }
                handler.postDelayed(this, TICK_MS);
            } else {
                // Time is up, so the take is scored as if the finger had been released.
                stopAndEvaluate();
                dismissRecordDialog();
                restoreBackground();
            }
        }
    };

    public void setListener(VoiceRecordListener listener) {
        // Read on every touch and callback; with null, touches are ignored and results are not
        // reported.
        this.listener = listener;
    }

    private void dismissRecordDialog() {
        if (recordDialog.isShowing()) {
            recordDialog.dismiss();
        }
    }

    private void dismissCancelDialog() {
        if (cancelDialog.isShowing()) {
            cancelDialog.dismiss();
        }
    }

    private void dismissResultDialog() {
        // getFragmentManager is non-null only while the fragment is attached, so a dialog never
        // shown or already closed is skipped.
        if (resultDialog != null && resultDialog.getFragmentManager() != null) {
            resultDialog.dismiss();
        }
    }

    private void restoreBackground() {
        anchorView.setBackground(activity.getResources().getDrawable(normalRes));
    }

    private void stopAndEvaluate() {
        if (recognizer != null) {
            // The loading dialog and disabled anchor last until onUpload or onError hides or
            // resets them.
            activity.showLoadingDialog("正在评测");
            anchorView.setEnabled(false);
            recognizer.stop();
        }
    }

    private void stopRecording() {
        if (recognizer != null) {
            // The anchor stays disabled until onCancel re-enables it.
            anchorView.setEnabled(false);
            recognizer.cancel();
        }
    }

    @Override
    public void onProgress(IOralEvalSDK session, final int interval) {
        // Each SDK callback does its work through runOnUiThread, so views and the shared flags are
        // only touched on the UI thread.
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Skips a start the user already abandoned by releasing early; the flag is used up
                // once.
                if (suppressStart) {
                    suppressStart = false;
                    return;
                }
                startTime = System.currentTimeMillis();
                // From here on, release timing in the touch listener is measured against
                // holdDuration.
                holdDuration = System.currentTimeMillis() - pressTime;
                dismissCancelDialog();
                recordDialog.show();
                // Starts the countdown, whose first run is immediate.
                handler.post(countdownTask);
                if (listener != null) {
                    listener.onRecordingStarted();
                }
            }
        });

    }

    @Override
    public void onStatus(IOralEvalSDK session, final int amplify) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The level is scaled by 1.3 and truncated, e.g. 10 becomes 13.
                recordDialog.setVolumeLevel((int) (amplify * VOLUME_SCALE));
            }
        });
    }

    @Override
    public void onCancel() {
        // The cancel that release() makes reports here after activity was cleared.
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    // Measured from startTime, which is the SDK start, or startRecording if
                    // recording never began.
                    elapsedMs = (int) (System.currentTimeMillis() - startTime);
                    listener.onFinished(elapsedMs);
                }
                recognizer = null;
                // Undoes the disable done by stopRecording.
                anchorView.setEnabled(true);
            }
        });
    }

    @Override
    public void onStart() {
        // Captures the elapsed time that onUpload and onError later pass on.
        elapsedMs = (int) (System.currentTimeMillis() - startTime);
    }

    @Override
    public void onUpload(final String result, final String url, final IOralEvalSDK.EndReason error, final Object tag) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An end reason other than the user's own action means the SDK stopped by itself,
                // so the UI is cleaned up and the pending release ignored.
                if (error != IOralEvalSDK.EndReason.UserAction) {
                    cancelRecording();
                }
                if (listener != null) {
                    // The raw result is parsed into PCResult and serialised again, so the listener
                    // gets only the fields PCResult maps. The anchor stays disabled until the
                    // result dialog is dismissed or resetState runs.
                    PCResult pcResult = JsonHp.getGson().fromJson(result, PCResult.class);
                    listener.onSuccess(JsonHp.getGson().toJson(pcResult), url, error, tag, elapsedMs);
                }
                recognizer = null;
                activity.hideLoadingDialog();

            }
        });
    }

    @Override
    public void onScore(final IOralEvalSDK session, final SDKError score, final IOralEvalSDK.OfflineSDKError result, final Object tag) {

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    // Forwards the SDK error with a null end reason and 0 ms; resetState then
                    // restores the anchor and clears all state.
                    listener.onError(session, score, result, null, tag, 0);
                }
                recognizer = null;
                resetState();
            }
        });
    }

    @Override
    public void onError(final IOralEvalSDK.EndReason error, final Object tag) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    // Reports the end reason with the last elapsedMs; unlike onScore, it neither
                    // resets state nor closes dialogs.
                    listener.onError(null, null, null, error, tag, elapsedMs);
                }
                recognizer = null;
                anchorView.setEnabled(true);
                activity.hideLoadingDialog();
            }
        });
    }

    public interface VoiceRecordListener {
        // 开始录音
        void onBegin();
        // 录音结束
        void onFinished(int duration);
        // 按下后超过点击时长仍未松开
        void onHoldTimeout();
        // 开始实际录音
        void onRecordingStarted();

        /**
         * result is the re-serialised PCResult JSON, and requestId receives the url from onUpload.
         */
        void onSuccess(String result, String requestId, IOralEvalSDK.EndReason error, Object tag,
                int elapsedMs);

        /**
         * Called in two shapes: SDK error fields with a null end reason and 0 ms, or only an end
         * reason with elapsedMs.
         */
        void onError(IOralEvalSDK session, SDKError score, IOralEvalSDK.OfflineSDKError result,
                IOralEvalSDK.EndReason error, Object tag, int elapsedMs);
        // 结果对话框消失
        void onDialogDismissed();
    }
}
