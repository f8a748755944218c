/*
 * Drives a hold-to-record button for spoken scoring. A touch listener times the press, a caller
 * then starts an engine evaluation, the engine reports back through the RecordCallback methods,
 * and a handler countdown stops recording when time runs out. The engine is a local SingEngine
 * built once on a background thread or, when the stored preference is 2, a cloud IOralEvalSDK made
 * per evaluation. Timing fields and the aborted, autoStopped and quickReleased flags are shared by
 * touch events, handler messages and engine callbacks, and each callback does its work on the UI
 * thread. After release(), callbacks return early.
 */
package com.pelbelor.qiaokao.aphone.common.util.oraleval;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.unisound.oraleval.IOralEvalSDK;
import com.xs.SingEngine;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.dialog.DubReadyGoDialog;
import com.pelbelor.qiaokao.aphone.common.dialog.RecorderSuccessDialog;
import com.pelbelor.qiaokao.aphone.common.dialog.RecorderTipsDialog;
import com.pelbelor.qiaokao.aphone.common.entity.PCResult;
import com.pelbelor.qiaokao.aphone.common.util.PrefsUtil;

import java.io.IOException;

import zhl.common.base.BaseActivity;
import zhl.common.utils.JsonHp;

/**
 * 按住录音并评测的封装
 */
public class SpeechRecordHelper implements RecordCallback {
    /**
     * Message that fires once a press has lasted SHORT_PRESS_MS; presses released sooner count as
     * taps.
     */
    private static final int MSG_LONG_PRESS = 1;
    private static final int SHORT_PRESS_MS = 300;
    private static final int SECOND_MS = 1000;
    /**
     * Pixels above the button's top edge (event Y below -80) past which a release or drag means
     * cancel.
     */
    private static final int CANCEL_Y_THRESHOLD = 80;
    /**
     * Scores under 70 play the low result sound, 70 and up the high one.
     */
    private static final int GOOD_SCORE = 70;
    /**
     * Multiplier applied to the engine's volume before it is shown, e.g. 50 becomes 65.
     */
    private static final double VOLUME_SCALE = 1.3;

    private View buttonView;
    /**
     * 录音评测回调
     */
    private OralEvalCallback listener;
    private int normalBackground = R.drawable.recorder_orange_normal_small;
    private int pressedBackground = R.drawable.recorder_orange_press_small;
    /**
     * 开始时间
     */
    private long pressStartTime;

    /**
     * 进入录音的时间
     */
    private long recordStartTime;
    /**
     * 倒计时剩余时长
     */
    private long remainingMs;
    /**
     * 倒计时的总时长
     */
    private long totalMs;

    /**
     * 当录音已经开始时，记录录音时间
     */
    private int elapsedMs;

    /**
     * 按下到开始录音的时长
     */
    private long holdDuration;

    /**
     * 1: SingEngine 2: 云知声
     */
    private int engineType = 1;

    /**
     * Created per evaluation by startEvalWithOptions and nulled again on cancel or final result,
     * so non-null means a cloud evaluation is in progress.
     */
    private IOralEvalSDK cloudEngine;
    /**
     * Assigned from a background thread after construction; until then it is null and the start
     * methods fall back to reset().
     */
    private SingEngine localEngine;
    private BaseActivity activity;
    private MediaPlayer player;
    // 录音倒计时
    private RecorderTipsDialog scoreDialog;
    // 结果弹窗
    private RecorderSuccessDialog resultDialog;
    private DubReadyGoDialog waitDialog;

    private boolean recording = false;

    /**
     * 已经自动结束录音
     */
    private boolean autoStopped;

    /**
     * Set when the finger lifts after the long press but before the engine reported speech start,
     * so the late onSpeechStart is swallowed instead of starting the countdown.
     */
    private boolean quickReleased;

    /**
     * 外部取消了录音
     */
    private boolean aborted;
    /**
     * Optional view shown while the button is held; only the third constructor sets it.
     */
    private ImageView indicatorView;


    public SpeechRecordHelper(BaseActivity activity, View buttonView) {
        this(activity, buttonView, false);
    }

    public SpeechRecordHelper(BaseActivity activity, View buttonView, boolean horizontal) {
        this.activity = activity;
        this.buttonView = buttonView;
        // Read once here; it decides every later branch between the local and cloud paths.
        engineType = PrefsUtil.getInt(activity, "KEY_AUDIO_RECORD_TYPE", 1);
        scoreDialog = new RecorderTipsDialog(activity);
        waitDialog = new DubReadyGoDialog(activity);
        scoreDialog.setCentered(horizontal);
        waitDialog.setCentered(horizontal);
        setupTouchListener();
        if (1 == engineType) {
            // Built off the UI thread, so an evaluation started before the assignment lands finds
            // localEngine null and only resets.
            new Thread(() -> localEngine = OralEvalHelper.createEngine(activity, SpeechRecordHelper.this)).start();
        }
    }

    public SpeechRecordHelper(BaseActivity activity, View buttonView, ImageView indicatorView) {
        this.activity = activity;
        this.buttonView = buttonView;
        this.indicatorView = indicatorView;
        engineType = PrefsUtil.getInt(activity, "KEY_AUDIO_RECORD_TYPE", 1);
        scoreDialog = new RecorderTipsDialog(activity);
        waitDialog = new DubReadyGoDialog(activity);
        setupTouchListener();
        if (1 == engineType) {
            new Thread(() -> localEngine = OralEvalHelper.createEngine(activity, SpeechRecordHelper.this)).start();
        }
    }


    /**
     * 重置为初始状态
     */
    public void reset() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // Cancelling disables the button; it is re-enabled just below, and for the local engine
        // again when onRecordStopped runs.
        if (cloudEngine != null || localEngine != null) {
            cancelEngine();
        }
        if (player != null)
            if (player.isPlaying()) {
                player.stop();
            }
        buttonView.setEnabled(true);
        // 清除所有的视图
        activity.hideLoadingDialog();
        quickReleased = false;
        autoStopped = false;
        aborted = false;
        recordStartTime = 0;
        elapsedMs = 0;
        holdDuration = 0;
        remainingMs = totalMs = 0;
        // Dialog and background changes are posted to the handler, so they run after the current
        // message or event finishes.
        handler.post(() -> {
            dismissResultDialog();
            dismissWaitDialog();
            dismissScoreDialog();
            resetBackground();
        });
    }


    /**
     * Starts an evaluation whose countdown is estimated from the text. It needs a ready local
     * engine, or on the cloud path no evaluation already running; otherwise it resets. The
     * countdown itself begins only when the engine calls onSpeechStart.
     */
    public void startEvaluation(Object tag, String text, String cen, float availableScore, String subText) {
        if (engineType != 2) {
            if (localEngine != null) {
                waitDialog.show();
                // 设置评测时长
                totalMs = OralEvalTextBuilder.estimateDuration(text) / 1000 * 1000;
                remainingMs = totalMs;
                OralEvalHelper.OralEvalOptions options = new OralEvalHelper.OralEvalOptions();
                options.setTag(tag);
                // The local engine gets availableScore less 0.1; the cloud path below passes it
                // unchanged.
                OralEvalHelper.startRecording(localEngine, text, subText, availableScore - 0.1f, options);
                // Provisional; onSpeechStart overwrites it with the moment recording actually
                // starts.
                recordStartTime = System.currentTimeMillis();
                // 长震动
                Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(100);
            } else {
                reset();
            }
        } else {
            if (cloudEngine == null) {
                waitDialog.show();
                // 设置评测时长
                totalMs = OralEvalTextBuilder.estimateDuration(text) / 1000 * 1000;
                remainingMs = totalMs;
                OralEvalHelper.OralEvalOptions options = new OralEvalHelper.OralEvalOptions();
                options.setTag(tag);
                // Cloud text is normalized with cen first; the returned instance is kept so
                // stopAndEvaluate and cancelEngine can reach it.
                cloudEngine = OralEvalHelper.startEvalWithOptions(OralEvalTextBuilder.normalizeText(text, cen), availableScore,
                        options, this);
                recordStartTime = System.currentTimeMillis();
                // 长震动
                Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(100);
            } else {
                reset();
            }
        }
    }

    /**
     * Like startEvaluation, but voice activity detection is off, the countdown comes from the
     * caller's duration instead of an estimate, and the text is passed as is on both paths.
     */
    public void startEvaluationTimed(Object tag, String text, float availableScore, int duration, String subText) {
        if (engineType != 2) {
            if (localEngine != null) {
                waitDialog.show();
                OralEvalHelper.OralEvalOptions options = new OralEvalHelper.OralEvalOptions();
                options.setTag(tag);
                options.setUseVad(false);
                OralEvalHelper.startRecording(localEngine, text, subText, availableScore - 0.1f, options);
                recordStartTime = System.currentTimeMillis();
                setDuration(duration);
                // 长震动
                Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(100);
            } else {
                reset();
            }
        } else {
            if (cloudEngine == null) {
                waitDialog.show();
                OralEvalHelper.OralEvalOptions options = new OralEvalHelper.OralEvalOptions();
                options.setTag(tag);
                options.setUseVad(false);
                cloudEngine = OralEvalHelper.startEvalWithOptions(text, availableScore, options, this);
                recordStartTime = System.currentTimeMillis();
                setDuration(duration);
                // 长震动
                Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(100);
            } else {
                reset();
            }
        }
    }

    /**
     * Shows the final score: the sound is picked against GOOD_SCORE, e.g. 69 plays the low clip
     * and 70 the high one, then the result dialog is shown, reusing it if it already exists.
     */
    public void finishWithScore(int score) {

        if (score < GOOD_SCORE) {
            playSound(R.raw.recorder_success_low);
        } else {
            playSound(R.raw.recorder_success_high);
        }
        // 如果来不及dismiss
        dismissScoreDialog();
        resetBackground();
        if (resultDialog == null) {
            // The cancelable flag is passed as the dialog's vertical-centering option.
            showResultDialog(cancelable, score);
        } else {
            resultDialog.updateScore(score);
        }
        // An already added dialog is dismissed first so showDialog can add it again with the new
        // score.
        if (resultDialog.isAdded()) {
            resultDialog.dismiss();
        }
        resultDialog.showDialog(activity);
    }

    private void showResultDialog(boolean verticallyCentered, int score) {
        resultDialog = RecorderSuccessDialog.newInstance(verticallyCentered, score);
        resultDialog.setListener(new RecorderSuccessDialog.RecorderSuccessListener() {
            @Override
            public void onShow(DialogInterface dialog) {

            }

            @Override
            public void onDismiss(DialogInterface dialog) {
                // Closing the result dialog tells the listener and re-enables the button unless
                // setButtonLocked(true) holds it off.
                if (listener != null) {
                    listener.onScoreDialogClosed();
                }
                if (!buttonLocked && buttonView != null) {
                    buttonView.setEnabled(true);
                }
            }
        });
    }

    /**
     * A field initializer, so it exists before the constructor calls setupTouchListener; it also
     * carries countdownTask and posted dialog work.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LONG_PRESS:
                    // 如果在稍后的时机被中断，则不做处理
                    if (aborted) {
                        return;
                    }
                    // Reached SHORT_PRESS_MS after ACTION_DOWN unless a tap removed the message
                    // first.
                    if (listener != null) {
                        listener.onRecordComplete();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void setupTouchListener() {
        buttonView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, final MotionEvent event) {
                // With no listener every touch is consumed and ignored.
                if (listener == null) {
                    return true;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //  记录按下的时间
                        pressStartTime = System.currentTimeMillis();
                        // 这些时间初始化一下
                        recordStartTime = 0;
                        holdDuration = 0;
                        remainingMs = totalMs = 0;
                        elapsedMs = 0;
                        // 防止上次录音没有完成在开始新的录音的时候
                        quickReleased = false;
                        autoStopped = false;
                        aborted = false;
                        // Pressed look now; resetBackground restores normalBackground on release,
                        // cancel or timeout.
                        buttonView.setBackground(activity.getResources().getDrawable(pressedBackground));
                        if (indicatorView != null) {
                            indicatorView.setVisibility(View.VISIBLE);
                        }
                        listener.onPressed();
                        // If the finger stays down 300 ms this message reports the long press; a
                        // quicker release removes it.
                        handler.sendEmptyMessageDelayed(MSG_LONG_PRESS, SHORT_PRESS_MS);
                        break;
                    case MotionEvent.ACTION_UP:
                        if (indicatorView != null) {
                            indicatorView.setVisibility(View.GONE);
                        }
                        // 如果要停止了
                        if (aborted) {
                            aborted = false;
                            return true;
                        }
                        // 已经到时间自动停止了
                        if (autoStopped) {
                            autoStopped = false;
                            return true;
                        }
                        // The branches below test, in order: tap, release before recording began,
                        // release within a second of recording, and release before time ran out.
                        // E.g. press at 0, speech start at 600 (holdDuration 600), totalMs 4000: a
                        // release at 1400 is under 1600, so it is too short; a release at 3000 is
                        // under 4600, so it is scored.
                        long currentTime = System.currentTimeMillis();
                        // 如果按下的时间小于300ms说明为点击事件
                        if (currentTime - pressStartTime < SHORT_PRESS_MS) {
                            playSound(R.raw.recorder_begin);
                            // Tap: dropping the pending message means the listener never gets
                            // onRecordComplete.
                            handler.removeMessages(MSG_LONG_PRESS);
                        } else if (holdDuration == 0) {
                            // 录音还没开始就松开了，标记为抛弃状态
                            quickReleased = true;
                            dismissWaitDialog();
                            // The engine is cancelled now; if onSpeechStart still arrives,
                            // quickReleased turns it into a no-op.
                            cancelEngine();
                        } else if (currentTime - pressStartTime < (holdDuration + SECOND_MS)) {
                            // 录音不足一秒就松开了
                            handler.removeCallbacks(countdownTask);
                            // 停止录音就意味着取消录音
                            cancelEngine();
                            // A finger dragged more than 80 px above the button cancels silently;
                            // otherwise the too-short tip flashes for 500 ms.
                            if (event.getY() < -CANCEL_Y_THRESHOLD) {
                                dismissScoreDialog();
                            } else {
                                showCancelTip();
                            }
                        } else if (currentTime - pressStartTime < totalMs + holdDuration) {
                            handler.removeCallbacks(countdownTask);
                            float eventY = event.getY();
                            if (eventY < -CANCEL_Y_THRESHOLD) {
                                cancelEngine();
                            } else {
                                stopAndEvaluate();
                            }
                            dismissScoreDialog();
                        }
                        resetBackground();
                        break;
                    case MotionEvent.ACTION_MOVE:

                        // 移动展示状态
                        if (scoreDialog.isShowing()) {
                            float eventY = event.getY();
                            if (eventY < -CANCEL_Y_THRESHOLD) {
                                scoreDialog.showReleaseToCancel();
                            } else {
                                scoreDialog.showRecordingState();
                            }
                        }
                        break;
                    // The system took the gesture away, so everything is reset.
                    case MotionEvent.ACTION_CANCEL:
                        // 已经舍弃了
                        if (indicatorView != null) {
                            indicatorView.setVisibility(View.GONE);
                        }
                        // reset() calls cancelEngine when an engine is still held.
                        reset();
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Shows the too-short state for 500 ms, then hides the dialog.
     */
    private void showCancelTip() {
        scoreDialog.showTooShortState();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissScoreDialog();
            }
        }, 500);
    }

    /**
     * Passed to RecorderSuccessDialog.newInstance as its centering flag when the result dialog is
     * first built.
     */
    private boolean cancelable;

    /**
     * 外部调用不想要录音的时候，需要调用此接口
     */
    public void cancel() {
        // Set after reset, which clears it, so a queued MSG_LONG_PRESS and the coming ACTION_UP are both ignored.
        reset();
        aborted = true;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    /**
     * When true, closing the result dialog leaves the button disabled.
     */
    private boolean buttonLocked;
    /**
     * 按钮禁用
     */
    public void setButtonLocked(boolean buttonLocked) {
        this.buttonLocked = buttonLocked;
    }

    public void setNormalBackground(int background) {
        this.normalBackground = background;

    }

    public void setPressedBackground(int background) {
        pressedBackground = background;
    }

    /**
     * Countdown tick run on the handler: it shows remainingMs in seconds, then subtracts a second
     * and reposts itself, clamping at zero; the tick that finds zero stops and scores. E.g.
     * totalMs 2500 shows 2.5, 1.5, 0.5, 0.0 and stops on the fourth tick.
     */
    Runnable countdownTask = new Runnable() {

        @Override
        public void run() {
            double s = remainingMs / 1000.0;
            scoreDialog.setTipText(String.format("%.1f", s) + "s");
            if (remainingMs > 0) {
                remainingMs = remainingMs - SECOND_MS;
                if (remainingMs < 0) {
                    remainingMs = 0;
                }
                handler.postDelayed(countdownTask, SECOND_MS);
            } else {
                stopAndEvaluate();
                dismissScoreDialog();
                resetBackground();
            }
        }
    };

    public void setListener(OralEvalCallback listener) {
        this.listener = listener;
    }

    private void dismissScoreDialog() {
        if (scoreDialog.isShowing()) {
            scoreDialog.dismiss();
        }
    }

    private void dismissWaitDialog() {
        if (waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
    }

    private void dismissResultDialog() {
        // A null fragment manager means the dialog is not attached, so there is nothing to
        // dismiss.
        if (resultDialog != null && resultDialog.getFragmentManager() != null) {
            resultDialog.dismiss();
        }
    }

    private void resetBackground() {
        buttonView.setBackground(activity.getResources().getDrawable(normalBackground));
    }

    /**
     * Tears everything down. Afterwards the handler, dialogs, activity and listener are null, so
     * engine callbacks return at their activity check.
     */
    public void release() {
        if (handler != null) {
            // 清掉所有的消息和任务
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
            player = null;
        }
        if (resultDialog != null) {
            resultDialog.clearImages();
            resultDialog = null;
        }
        if (waitDialog != null) {
            waitDialog.stopAnimations();
            waitDialog = null;
        }
        scoreDialog = null;
        releaseEngine();

        activity = null;
        listener = null;
        buttonView = null;
    }

    /**
     * Plays a raw resource through one shared MediaPlayer, which is reset before each new source
     * so a playing clip is replaced.
     */
    private void playSound(int resId) {
        if (player == null) {
            player = new MediaPlayer();
        } else {
            player.reset();
        }
        AssetFileDescriptor fd = activity.getResources().openRawResourceFd(resId);
        try {
            player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            // The descriptor can be closed once setDataSource has taken it, before prepare.
            fd.close();
            player.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
        player.start();
    }

    /**
     * The engine finished on its own: autoStopped makes the coming ACTION_UP a no-op, and the
     * countdown and dialogs are stopped.
     */
    private void onTimeout() {
        autoStopped = true;
        handler.removeCallbacks(countdownTask);
        dismissWaitDialog();
        dismissScoreDialog();
        resetBackground();
    }

    /**
     * 结束录音&&评测
     */
    private void stopAndEvaluate() {
        // Stop, not cancel, so the engine goes on to score the audio; the loading dialog stays
        // until onResult or onSuccess hides it, and the button stays disabled until
        // onRecordStopped or onSuccess re-enables it.
        if (engineType != 2) {
            if (localEngine != null) {
                activity.showLoadingDialog("正在评测");
                // 录音结束进行评测要关闭按钮，防止重复点击按钮
                buttonView.setEnabled(false);
                localEngine.stop();
            }
        } else {
            if (cloudEngine != null) {
                activity.showLoadingDialog("正在评测");
                // 录音结束进行评测要关闭按钮，防止重复点击按钮
                buttonView.setEnabled(false);
                cloudEngine.stop();
            }
        }
    }

    private void stopEngine() {
        if (engineType != 2) {
            if (localEngine != null) {
                localEngine.stop();
            }
        } else {
            if (cloudEngine != null) {
                cloudEngine.stop();
            }
        }
    }

    /**
     * Discards the recording. The local engine path then calls onRecordStopped directly, which
     * re-enables the button; the cloud instance is dropped so the next startEvaluation builds a
     * new one.
     */
    private void cancelEngine() {
        if (engineType != 2) {
            if (localEngine != null) {
                // 录音结束要关闭按钮，防止重复点击按钮
                buttonView.setEnabled(false);
                localEngine.cancel();
                onRecordStopped();
            }
        } else {
            if (cloudEngine != null) {
                // 录音结束要关闭按钮，防止重复点击按钮
                buttonView.setEnabled(false);
                cloudEngine.cancel();
                cloudEngine = null;
            }
        }

    }

    /**
     * The local engine is freed with deleteSafe; the cloud reference is only dropped.
     */
    private void releaseEngine() {
        if (engineType != 2) {
            if (localEngine != null) {
                localEngine.deleteSafe();
            }
            localEngine = null;
        } else {
            cloudEngine = null;
        }
    }

    /**
     * Truncates to tenths of a second, e.g. 2550 ms becomes 2500 ms, and refills the countdown
     * budget from it.
     */
    public void setDuration(long duration) {
        totalMs = duration / 100 * 100;
        remainingMs = totalMs;
    }

    /**
     * Engine began capturing. Unless the finger already lifted (quickReleased), this sets
     * holdDuration from press to now, swaps the wait dialog for the score dialog and starts
     * countdownTask. E.g. press at 0 and speech start at 600 give holdDuration 600, which
     * ACTION_UP uses for its thresholds.
     */
    @Override
    public void onSpeechStart(final int ret) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 如果点击过快释放了
                if (quickReleased) {
                    quickReleased = false;
                } else {
                    recordStartTime = System.currentTimeMillis();
                    holdDuration = System.currentTimeMillis() - pressStartTime;
                    dismissWaitDialog();
                    scoreDialog.show();
                    handler.post(countdownTask);
                    if (listener != null) {
                        listener.onRecordStarted();
                    }
                }
            }
        });
    }

    @Override
    public void onVolumeChanged(final int volume) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Scaled by 1.3 and truncated, e.g. 33 gives 42.
                scoreDialog.setVolumeLevel((int) (VOLUME_SCALE * volume));
            }
        });

    }

    @Override
    public void onRecordStopped() {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 录音结束后恢复按钮可点击
                if (buttonView != null) {
                    buttonView.setEnabled(true);
                }
                if (listener != null) {
                    // Measured from recordStartTime, which is the speech-start moment once
                    // onSpeechStart has run.
                    elapsedMs = (int) (System.currentTimeMillis() - recordStartTime);
                    listener.onRecordStopped(elapsedMs);
                }
            }
        });
    }

    @Override
    public void onRecordProgress() {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    // Reports the time since recordStartTime on each progress tick, without
                    // storing it.
                    int elapsed = (int) (System.currentTimeMillis() - recordStartTime);
                    listener.onRecordProgress(elapsed);
                }
            }
        });
    }

    @Override
    public void onResult(final String result, final String text, final boolean finish, final Object o) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A final result ends the session like a timeout and frees the cloud slot for a
                // new evaluation.
                if (finish) {
                    onTimeout();
                    cloudEngine = null;
                }
                if (listener != null) {
                    // Parsing into PCResult and serializing back hands the listener JSON that
                    // holds only the fields PCResult maps.
                    PCResult pcResult = JsonHp.getGson().fromJson(result, PCResult.class);
                    String formatJson = JsonHp.getGson().toJson(pcResult);
                    listener.onEvalResult(formatJson, text, o);
                }

                activity.hideLoadingDialog();
            }
        });
    }

    @Override
    public void onError(final OralEvalResult2 error, final Object o) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The listener gets the engine's error code, then everything resets, which cancels
                // any engine still held.
                if (listener != null) {
                    // 真正的code
                    listener.onRecordFailed(error.code);
                }
                reset();
            }
        });
    }

    @Override
    public void onSuccess(final Object result) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Passes the raw result on, re-enables the button and hides the loading dialog
                // that stopAndEvaluate showed.
                if (listener != null) {
                    listener.onResult(result);
                }
                if (buttonView != null) {
                    buttonView.setEnabled(true);
                }
                activity.hideLoadingDialog();
            }
        });
    }

}
