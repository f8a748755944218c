/*
 * Drives a press-and-hold speech evaluation button: the touch listener tracks the press,
 * startRecording opens an evaluator session with this object as its callback, and the SDK
 * callbacks drive the progress, tip and score dialogs. A non-null evaluator marks an open session,
 * and every result, cancel and error callback clears it so the next startRecording opens a fresh
 * one. Callbacks are moved onto the UI thread with runOnUiThread, and timing is shared through
 * pressStartTime, startTime, speechDurationMs and remainingMs. release must be the last call,
 * since it nulls the activity, button, dialogs and handler that every other method uses.
 */
package com.pelbelor.qiaokao.aphone.learn.offlinebook;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.unisound.oraleval.IOralEvalSDK;
import com.unisound.oraleval.SDKError;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.dialog.DubReadyGoDialog;
import com.pelbelor.qiaokao.aphone.common.dialog.RecorderSuccessDialog;
import com.pelbelor.qiaokao.aphone.common.entity.PCResult;
import com.pelbelor.qiaokao.aphone.common.oraleval.OralEvalHelper;
import com.pelbelor.qiaokao.aphone.learn.dialog.RecorderDialog;

import java.io.IOException;

import zhl.common.base.BaseActivity;
import zhl.common.utils.JsonHp;

/**
 * Speech evaluation recording button handler.
 * Manages touch interaction, recording timing, playback, and evaluation results.
 */
public class SpeechRecordButton implements OralEvalHelper.OralEvalCallback {

    /**
     * Receives the press, recording, result and dialog events; every call site checks for null, so
     * events are dropped when no listener is set.
     */
    public interface RecordListener {
        void onPressStart();

        /**
         * @param resultLog The PC result as JSON
         */
        void onResultReceived(String resultLog, String audioPath, IOralEvalSDK.EndReason errorType, Object tag);

        void onErrorResult(IOralEvalSDK session, SDKError score, IOralEvalSDK.OfflineSDKError result);

        void onResultFailed(IOralEvalSDK.EndReason errorType, Object tag);

        /**
         * @param elapsedMs The elapsed time in milliseconds
         */
        void onRecordFinished(int elapsedMs);

        void onLongPress();

        /**
         * The evaluation SDK reports that the evaluation started.
         *
         * @param elapsedMs The elapsed time in milliseconds since startRecording
         */
        void onEvaluationStarted(int elapsedMs);

        void onRecordStarted();

        void onDialogDismissed();
    }

    private static final int MSG_LONG_PRESS = 1;
    private static final int PASS_SCORE = 70;
    private static final int MAX_VOLUME = 80;
    private static final double VOLUME_SCALE = 1.3;
    private static final int TAP_THRESHOLD_MS = 300;

    private View button;
    private BaseActivity activity;
    /**
     * Milliseconds left on the countdown shown in the progress dialog, lowered by 100 on each
     * countdownTask run.
     */
    private long remainingMs;
    private RecorderDialog progressDialog;
    private DubReadyGoDialog tipDialog;
    private IOralEvalSDK evaluator;
    private MediaPlayer mediaPlayer;
    /**
     * Allowed recording length, always a multiple of 100 ms after setDuration, so the countdown
     * lands exactly on zero.
     */
    private long recordDurationMs;
    /**
     * Delay from finger down to the first onProgress callback; zero means speech capture has not
     * begun for this press.
     */
    private long speechDurationMs;
    private RecorderSuccessDialog scoreDialog;
    /**
     * Set by abortRecording so the next ACTION_UP is consumed without stopping or cancelling
     * anything.
     */
    private boolean cancelled;
    /**
     * Reference time for the elapsed values passed to onEvaluationStarted and onRecordFinished;
     * onProgress resets it when capture begins.
     */
    private long startTime;
    /**
     * Makes the next onProgress return early, so a session cancelled before speech began does not
     * open the progress dialog.
     */
    private boolean skipNextResult;
    private RecordListener listener;
    private Toast toast;
    private long pressStartTime;
    /**
     * Uses the no-argument Handler, so messages run on the looper of the thread that built this
     * object; it delivers the long-press message and the countdown.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == MSG_LONG_PRESS && listener != null) {
                listener.onLongPress();
            }
        }
    };

    /**
     * Switches back to volume mode and shows the full duration before dismissing, so the next show
     * starts at that value, e.g. 5000 ms shows "5.0s".
     */
    private void dismissProgressDialog() {
        if (progressDialog.isShowing()) {
            progressDialog.showVolumeMode();
            progressDialog.setTipText(String.format("%.1f", 1.0 * recordDurationMs / 1000) + "s");
            progressDialog.dismiss();
        }
    }

    private void dismissTipDialog() {
        if (tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
    }

    /**
     * Returns early when no dialog exists or it is not attached to a fragment manager, so dismiss
     * is only called on a shown dialog.
     */
    private void dismissScoreDialog() {
        if (scoreDialog == null) {
            return;
        }
        if (scoreDialog.getFragmentManager() == null) {
            return;
        }
        scoreDialog.dismiss();
    }

    private void showSelectedBackground() {
        button.setBackground(activity.getResources().getDrawable(R.drawable.bg_abc_record_selected_right));
    }

    /**
     * Only builds the dialog; onScore shows it. Its dismissal re-enables the button and notifies
     * the listener.
     */
    private void showScoreDialog(int score) {
        scoreDialog = RecorderSuccessDialog.newInstance(false, score);
        scoreDialog.setListener(new RecorderSuccessDialog.RecorderSuccessListener() {
            @Override
            public void onShow(DialogInterface dialog) {

            }

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onDialogDismissed();
                }
                button.setEnabled(true);
            }
        });
    }

    /**
     * Acts as a toggle: with no session it starts one and vibrates 100 ms; with a session already
     * open it cancels everything instead.
     */
    public void startRecording(Object tag, String text, float phoneticThreshold, int durationMs) {
        if (evaluator == null) {
            OralEvalHelper.OralEvalOptions option = new OralEvalHelper.OralEvalOptions();
            // Auto-stop is turned off, so the session ends only through finishEvaluation,
            // cancelEvaluation or the countdown reaching zero.
            option.setTag(tag).setAutoStop(false);
            evaluator = OralEvalHelper.evalWithOptions(text,
                    phoneticThreshold, option,
                    this);
            startTime = System.currentTimeMillis();
            setDuration(durationMs);

            Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(100);
        } else {
            cancelRecording();
        }
    }

    /**
     * Integer division truncates to whole 100 ms steps, e.g. 2350 becomes 2300, which the
     * countdown shows as 2.3s down to 0.0s.
     */
    public void setDuration(long duration) {
        this.recordDurationMs = (duration / 100) * 100;
        this.remainingMs = this.recordDurationMs;
    }

    /**
     * Removes every pending message, including the long press and the countdown, cancels any
     * session, stops a playing sound and zeroes all timing state.
     */
    public void cancelRecording() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (evaluator != null) {
            cancelEvaluation();
        }
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }

        button.setEnabled(true);
        activity.hideLoadingDialog();

        skipNextResult = false;
        cancelled = false;
        speechDurationMs = 0L;
        remainingMs = 0L;
        recordDurationMs = 0L;

        // Posted rather than run directly, so the dialogs are dismissed on the handler's looper
        // after the current message completes.
        handler.post(new Runnable() {

            @Override
            public void run() {
                dismissScoreDialog();
                dismissTipDialog();
                dismissProgressDialog();
                showSelectedBackground();
            }
        });

    }

    /**
     * Used when the SDK ends the session itself: the countdown stops, and cancelled makes the
     * still-pending ACTION_UP a no-op.
     */
    private void abortRecording() {
        cancelled = true;
        handler.removeCallbacks(countdownTask);
        dismissTipDialog();
        dismissProgressDialog();
        showSelectedBackground();
    }

    /**
     * Keeps one MediaPlayer; it is reset before each new source. On IOException the trace is
     * printed and start is still called.
     */
    private void playSound(int soundResId) {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        } else {
            mediaPlayer.reset();
        }


        AssetFileDescriptor assetFileDescriptor = activity.getResources().openRawResourceFd(soundResId);
        try {
            mediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
            assetFileDescriptor.close();
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mediaPlayer.start();
    }

    /**
     * Each run shows the remaining time, lowers it by 100 ms, clamped at 0, and reposts itself 100
     * ms later. The run that finds zero stops the evaluator so a result comes back, e.g. 300 ms
     * shows 0.3, 0.2, 0.1, 0.0 and then stops.
     */
    Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            progressDialog.setTipText(String.format("%.1f", 1.0 * remainingMs / 1000) + "s");
            if (remainingMs > 0) {
                remainingMs -= 100;
                if (remainingMs < 0) {
                    remainingMs = 0;
                }
                handler.postDelayed(countdownTask, 100);

            } else {
                finishEvaluation();
                dismissProgressDialog();
                showSelectedBackground();
            }
        }
    };

    /**
     * Scores below 70 play the low sound and 70 or more the high one, then one dialog instance is
     * reused through updateScore.
     */
    public void onScore(int score) {
        if (score < PASS_SCORE) {
            playSound(R.raw.recorder_success_low);
        } else {
            playSound(R.raw.recorder_success_high);
        }

        dismissProgressDialog();
        showSelectedBackground();
        if (scoreDialog == null) {
            showScoreDialog(score);
        } else {
            scoreDialog.updateScore(score);
        }
        // A dialog already added is dismissed first, so show is not called on a fragment that is
        // still attached.
        if (scoreDialog.isAdded()) {
            scoreDialog.dismiss();
        }
        scoreDialog.show(activity);

    }

    /**
     * After this every field used by the touch and callback paths is null; onCancel is the only
     * callback that checks for that.
     */
    public void release() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }


        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if (scoreDialog != null) {
            scoreDialog.clearImages();
            scoreDialog = null;
        }

        if (tipDialog != null) {
            tipDialog.stopAnimations();
            tipDialog = null;
        }

        progressDialog = null;
        if (evaluator != null) {
            evaluator.cancel();
        }
        evaluator = null;
        activity = null;
        listener = null;
        button = null;

    }

    /**
     * Every event is consumed by returning true, including when no listener is set, in which case
     * the press does nothing.
     */
    private void setupTouchListener() {
        button.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (listener == null) {
                    return true;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        pressStartTime = System.currentTimeMillis();
                        // Stops a scrolling parent from taking the gesture while the button is
                        // held.
                        button.getParent().requestDisallowInterceptTouchEvent(true);
                        skipNextResult = false;
                        cancelled = false;
                        speechDurationMs = 0L;

                        button.setBackground(activity.getResources().getDrawable(R.drawable.abc_recording_btn));

                        listener.onPressStart();

                        // If the finger is still down after 300 ms the handler calls onLongPress;
                        // a quicker release removes this message.
                        handler.sendEmptyMessageDelayed(MSG_LONG_PRESS, TAP_THRESHOLD_MS);
                        break;
                    case MotionEvent.ACTION_UP:
                        // The SDK already ended the session, so only the flag is reset.
                        if (cancelled) {
                            cancelled = false;
                            return true;
                        }

                        long duration = System.currentTimeMillis();
                        // A release under 300 ms counts as a tap and plays the start sound.
                        if (duration - pressStartTime < TAP_THRESHOLD_MS) {
                            playSound(R.raw.recorder_begin);
                            handler.removeMessages(MSG_LONG_PRESS);
                        } else if (speechDurationMs == 0) {
                            skipNextResult = true;
                            dismissTipDialog();
                            cancelEvaluation();
                        } else if (duration - pressStartTime < recordDurationMs + speechDurationMs) {
                            handler.removeCallbacks(countdownTask);
                            float y = event.getY();
                            finishEvaluation();
                            dismissProgressDialog();
                        }

                        showSelectedBackground();
                        button.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                    // A cancelled gesture discards the session and resets all state.
                    case MotionEvent.ACTION_CANCEL:
                        button.getParent().requestDisallowInterceptTouchEvent(false);

                        cancelEvaluation();
                        cancelRecording();

                        break;
                    // Only once capture has begun does moving switch the dialog to volume mode.
                    case MotionEvent.ACTION_MOVE:
                        if (speechDurationMs != 0) {
                            float y = event.getY();
                            progressDialog.showVolumeMode();
                        }

                        break;
                    default:
                        break;
                }
                return true;
            }
        });
    }

    public void setListener(RecordListener listener) {
        this.listener = listener;
    }

    /**
     * The progress and tip dialogs are built once here and reused for every press.
     */
    public SpeechRecordButton(BaseActivity activity, View button) {
        this.activity = activity;
        this.button = button;
        progressDialog = new RecorderDialog(activity);
        tipDialog = new DubReadyGoDialog(activity);
        setupTouchListener();
    }


    /**
     * Asks the evaluator to finish and score what it has; the loading dialog stays up until a
     * result or error callback hides it.
     */
    private void finishEvaluation() {
        if (evaluator != null) {
            activity.showLoadingDialog("正在评测");
            button.setClickable(false);
            evaluator.stop();
        }
    }

    private void cancelEvaluation() {
        if (evaluator != null) {
            button.setClickable(false);
            evaluator.cancel();
        }
    }

    // -----------------------------------------------------------------------
    // OralEvalCallback implementation
    // -----------------------------------------------------------------------

    @Override
    public void onProgress(final IOralEvalSDK session, final int currentPosition) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Consumes the one skip set by a release before speech started.
                if (skipNextResult) {
                    skipNextResult = false;
                    return;
                }

                // Marks the start of capture: startTime restarts here and speechDurationMs records
                // the delay since the press.
                startTime = System.currentTimeMillis();
                speechDurationMs = System.currentTimeMillis() - pressStartTime;
                dismissTipDialog();
                progressDialog.show();
                handler.post(countdownTask);

                if (listener != null) {
                    listener.onRecordStarted();
                }
            }
        });
    }

    @Override
    public void onStatus(IOralEvalSDK session, final int volume) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Raw volume is scaled by 1.3 before display, e.g. 50 becomes 65.
                progressDialog.setVolumeLevel((int) (volume * VOLUME_SCALE));
            }
        });
    }

    @Override
    public void onCancel() {
        // Returns when release has already run, so a late cancel does not touch nulled fields.
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    int duration = (int) (System.currentTimeMillis() - startTime);
                    listener.onRecordFinished(duration);
                }
                // Clearing the session lets the next startRecording open a new one instead of
                // toggling to cancel.
                evaluator = null;
                button.setEnabled(true);
            }
        });
    }

    @Override
    public void onStart() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    int duration = (int) (System.currentTimeMillis() - startTime);
                    listener.onEvaluationStarted(duration);
                    // The button is re-enabled only when a listener is set.
                    button.setEnabled(true);
                }
            }
        });
    }

    @Override
    public void onUpload(final String result, final String recordFilePath, final IOralEvalSDK.EndReason uploadErrorCode, final Object tag) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any end reason other than a user action means the SDK stopped the session
                // itself, so the countdown and dialogs are shut down here.
                if (uploadErrorCode != IOralEvalSDK.EndReason.UserAction) {
                    abortRecording();
                }

                if (listener != null) {
                    // The result JSON is parsed into PCResult and serialized again, so the
                    // listener receives only what PCResult maps.
                    PCResult pcResult = JsonHp.getGson().fromJson(result, PCResult.class);
                    String resultJson = JsonHp.getGson().toJson(pcResult);
                    listener.onResultReceived(resultJson, recordFilePath, uploadErrorCode, tag);
                }

                evaluator = null;
                button.setEnabled(true);
                activity.hideLoadingDialog();
            }
        });
    }

    /**
     * Passes SDK evaluation errors to the listener, then clears the session and hides the loading
     * dialog.
     */
    @Override
    public void onScore(final IOralEvalSDK session, final SDKError score, final IOralEvalSDK.OfflineSDKError errorResult, final Object tag) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onErrorResult(session, score, errorResult);
                }
                evaluator = null;
                button.setEnabled(true);

                activity.hideLoadingDialog();
            }
        });
    }

    @Override
    public void onError(final IOralEvalSDK.EndReason errorCode, final Object tag) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (listener != null) {
                    listener.onResultFailed(errorCode, tag);
                }
                evaluator = null;
                button.setEnabled(true);

                activity.hideLoadingDialog();
            }
        });
    }

}
