/*
 * Records a spoken answer to a lesson sentence, has it scored by an oral-evaluation service and
 * shows the score in a dialog. begin stores the sentence and the listener. If the microphone
 * permission is already granted, the handler starts a sentence-mode evaluation 300 ms later, and
 * its JSON reply is posted back to the UI thread. startRecord instead runs an IOralEvalSDK session
 * with this object as callback: progress starts a countdown that stops the session, and the upload
 * averages line scores into the sentence. Timing fields and flags are shared by the touch handler
 * and the callbacks, and reset and startRecording clear them.
 */
package com.pelbelor.qiaokao.aphone.common.util;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.dialog.CommonCenterDialog;
import com.pelbelor.qiaokao.aphone.assistant.entity.ComDialog;
import com.pelbelor.qiaokao.aphone.common.dialog.RecorderSuccessDialog;
import com.pelbelor.qiaokao.aphone.common.entity.LessonSentenceEntity;
import com.pelbelor.qiaokao.aphone.common.entity.OralEvalResult;
import com.pelbelor.qiaokao.aphone.common.entity.PCResult;
import com.pelbelor.qiaokao.aphone.common.oraleval.OralEvalHelper;
import com.pelbelor.qiaokao.aphone.common.util.evaluation.CoreType;
import com.pelbelor.qiaokao.aphone.common.util.evaluation.SentenceEvalRequest;

import com.pelbelor.qiaokao.aphone.common.util.evaluation.SpeechEvaluator;

import com.unisound.oraleval.IOralEvalSDK;
import com.unisound.oraleval.SDKError;

import java.io.IOException;

import org.json.JSONObject;

import zhl.common.base.BaseActivity;
import zhl.common.request.Response;
import zhl.common.utils.JsonHp;

public class AudioEvaluator implements OralEvalHelper.OralEvalCallback {

    /**
     * Step of countdownTask: remainingMs drops by this much on each run, and the next run is
     * posted this far ahead.
     */
    private static final int TICK_INTERVAL_MS = 1000;
    private static final int MSG_CHECK_STATE = 1;
    /**
     * A press released within this time counts as a tap, so the pending MSG_CHECK_STATE is removed
     * and no evaluation starts. startRecording also waits this long before the handler starts one.
     */
    private static final int TAP_TIMEOUT_MS = 300;
    /**
     * getY is relative to the touched view, so a release with getY below -80 means the finger
     * ended more than 80 px above the view's top edge, which cancels instead of finishing.
     */
    private static final int CANCEL_OFFSET = 80;
    private static final double LOCAL_SCALE_FACTOR = 1.3;
    /**
     * Scores below this play the low sound in showScoreResult, others the high one; for example 69
     * is low and 70 is high.
     */
    private static final int PASS_SCORE = 70;

    private View touchView;
    private int normalIconRes = R.drawable.recorder_orange_normal_small;
    private int pressIconRes = R.drawable.recorder_orange_press_small;

    private CommonCenterDialog permissionDialog;
    private RecorderSuccessDialog evalDialog;
    private MediaPlayer mediaPlayer;

    /**
     * Set by startRecording; the release branches and recordDuration measure from it.
     */
    private long pressStartTime;
    /**
     * Holds the time recording began, set in startRecord and onProgress; onStart measures
     * elapsedMs from it.
     */
    private long recordEndTime;
    /**
     * Milliseconds from the press to the first progress report; zero means none has come yet,
     * which the release handler treats as its own case.
     */
    private long recordDuration;
    /**
     * Starts at maxDuration and is counted down by countdownTask; at zero the evaluation is
     * finished.
     */
    private long remainingMs;
    private long maxDuration;
    private int elapsedMs;
    /**
     * Set when a release comes before any progress, so the next onProgress is skipped and starts
     * no countdown.
     */
    private boolean ignoreNextStart;
    /**
     * Set by cancelRecording; the next ACTION_UP only clears it.
     */
    private boolean isCancelled;
    /**
     * While true the handler ignores MSG_CHECK_STATE and the next ACTION_UP only clears it; reset
     * and startRecording set it back to false.
     */
    private boolean isReleased;
    private boolean evalEnabled;
    private boolean autoStop;

    private RxPermissions permissions;
    private IOralEvalSDK recognizer;
    private BaseActivity activity;

    private LessonSentenceEntity sentence;
    private EvalResultListener resultListener;

    /**
     * The no-argument Handler binds to the looper of the thread that builds this object.
     * MSG_CHECK_STATE reads the stored sentence, so begin must have set it; oral_coefficient is
     * divided by 100, so 85 gives a scale of 0.85.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != MSG_CHECK_STATE || isReleased) {
                return;
            }
            startEvaluation(1, sentence.english_text, sentence.remark_text,
                    sentence.oral_coefficient * 1f / 100, true);
        }
    };

    /**
     * In sentence mode a parsed reply gives onResult then onComplete, and a failure gives only
     * onComplete. The SDK upload path calls onComplete at once and onResult only when the score
     * dialog is dismissed.
     */
    public interface EvalResultListener {
        void onComplete();
        void onResult(OralEvalResult result);
    }

    public interface EvalCallback{
        void onReset();
        void onCancel();
        void onStop();
        void onStart();

        void onScore(int score);

        void onEvalResult(IOralEvalSDK oralEvalSession, SDKError oralEvalScore, IOralEvalSDK.OfflineSDKError oralEvalResult,
                          IOralEvalSDK.EndReason uploadError, Object tag, int cost);

        void onUploadResult(String yunResult, String wavPcmUrl,
                            IOralEvalSDK.EndReason uploadError,
                            Object tag, int cost);
    }

    public AudioEvaluator(BaseActivity activity) {
        this(activity, false);
    }

    public AudioEvaluator(BaseActivity activity, boolean addAutoBackground) {
        super();
        this.activity = activity;
    }

    /**
     * Builds the dialog once; later scores reuse it through updateScore in showScoreResult.
     */
    private void showEvalDialog(boolean autoPreview, int score){
        evalDialog = RecorderSuccessDialog.newInstance(autoPreview, score);
        // Dismissing the dialog reports the stored last result to the listener, except in sentence
        // mode.
        evalDialog.setListener(new RecorderSuccessDialog.RecorderSuccessListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                reportLastResult();
            }

            @Override
            public void onShow(DialogInterface dialog) {

            }
        });
    }

    /**
     * last_score is stored multiplied by 100 (see applyEvalJson), so dividing by 100 gives the
     * shown score back, e.g. 7000 becomes 70.
     */
    private void reportLastResult() {
        EvalResultListener listener = resultListener;
        if (listener != null && !isSentenceMode) {
            OralEvalResult result = new OralEvalResult(sentence.last_score / 100).setLast_url(sentence.last_audio_url);
            listener.onResult(result);
        }
    }

    /**
     * After release the handler is null, so replies that arrive later go to a new main-looper
     * handler instead.
     */
    private void postToUi(Runnable r) {
        Handler h = handler != null ? handler : new Handler(Looper.getMainLooper());
        h.post(r);
    }

    /**
     * Called from applyEvalJson and deliverResult. The dialog is created on first use with
     * autoStop as its preview flag; after that only its score is updated before it is shown again.
     */
    public void showScoreResult(int score){
        if (score < PASS_SCORE) {
            playSound(R.raw.recorder_success_low);
        } else {
            playSound(R.raw.recorder_success_high);
        }
        hideRecordHint();
        refreshUi();
        if(evalDialog == null){
            showEvalDialog(autoStop, score);
        } else {
            evalDialog.updateScore(score);
        }
        evalDialog.showDialog(activity);
    }

    public void setAutoStop(boolean autoStop) {
        this.autoStop = autoStop;
    }

    public void setEvalEnabled(boolean evalEnabled) {
        this.evalEnabled = evalEnabled;
    }

    /**
     * A single player is reused: reset returns it to the idle state so a new data source can be
     * set. prepare runs synchronously, so start follows a prepared player.
     */
    private void playSound(int resId){
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        } else {
            mediaPlayer.reset();
        }
        AssetFileDescriptor file = activity.getResources().openRawResourceFd(
                resId);
        try {
            mediaPlayer.setDataSource(file.getFileDescriptor(),
                    file.getStartOffset(), file.getLength());
            file.close();
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mediaPlayer.start();
    }

    /**
     * Call this last. reset and the touch handler use the handler and the activity, so neither may
     * run after these fields are cleared.
     */
    public void release(){
        if(handler != null){
            // A null token removes every pending message and runnable, including MSG_CHECK_STATE
            // and countdownTask.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if(mediaPlayer != null){
            if(mediaPlayer.isPlaying()){
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (evalDialog != null) {
            evalDialog.clearImages();
            evalDialog = null;
        }
        recognizer = null;
        activity = null;
    }

    /**
     * Cancels any SDK session, stops a playing sound, hides the loading dialog and zeroes all
     * timing state. It then posts the dialog and hint reset to the handler's thread. It needs both
     * the handler and the activity, so it must not run after release.
     */
    public void reset(){
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // The session is cancelled here; recognizer itself is cleared later in onCancel.
        if (recognizer != null) {
            stopRecognizer();
        }
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }

        activity.hideLoadingDialog();
        ignoreNextStart = false;
        isCancelled = false;
        isReleased = false;
        recordEndTime = 0;
        elapsedMs = 0;
        recordDuration = 0;
        remainingMs = 0;
        maxDuration = 0;

        handler.post(new Runnable() {
            @Override
            public void run() {
                dismissEvalDialog();
                showRecordHint();
                hideRecordHint();
                refreshUi();
            }
        });
    }

    /**
     * Acts only when no session is open; otherwise it just calls reset, so a second call ends the
     * first attempt instead of starting another.
     */
    public void startRecord(Object tag, String text, String recommendName,
                            float scaleConfig) {
        if (recognizer == null) {
            // Integer division truncates to whole seconds: 4500 ms becomes 4, then 4000 on the
            // next line.
            maxDuration = OralEvalTextUtil.getEvalTimeout(text) / 1000;
            maxDuration = maxDuration * 1000;
            remainingMs = maxDuration;

            OralEvalHelper.OralEvalOptions options = new OralEvalHelper.OralEvalOptions();
            options.setTag(tag);
            // This object is the callback, so progress, upload, cancel and error events arrive in
            // the override methods below.
            recognizer = OralEvalHelper.evalWithOptions(OralEvalTextUtil.cleanText(text, recommendName), scaleConfig, options, this);
            // Marks the start time that onStart measures elapsedMs from.
            recordEndTime = System.currentTimeMillis();
            Vibrator vibrator = (Vibrator) activity
                    .getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(100);
        } else {
            reset();
        }
    }

    /**
     * Set by startEvaluation. It decides whether a dialog dismissal reports through
     * reportLastResult and whether finishEvaluation also stops SpeechEvaluator.
     */
    private boolean isSentenceMode;

    /**
     * Without sentence mode this hands over to startRecord. In sentence mode it sends a
     * SentenceEvalRequest, and the anonymous callback turns the reply into an OralEvalResult; the
     * handler always chooses this mode.
     */
    public void startEvaluation(Object tag, String text, String recommendName,
                                float scaleConfig, boolean isSentenceMode) {
        this.isSentenceMode = isSentenceMode;
        if (!isSentenceMode) {
            startRecord(tag, text, recommendName, scaleConfig);
            return;
        }
        SentenceEvalRequest request = new SentenceEvalRequest(CoreType.SCORE_EN_SENT, text);
        SpeechEvaluator.evaluate(new com.pelbelor.qiaokao.aphone.common.util.evaluation.EvalCallback() {
            @Override
            public void onResult(JSONObject result) {
                super.onResult(result);
                // With no listener set, the reply is not handled at all.
                if (resultListener != null) {
                    try {
                        OralEvalResult evalResult = new OralEvalResult();
                        JSONObject resultObject = result.getJSONObject("result");
                        // overall is read as an int and becomes both the reported score and the
                        // score shown in the dialog.
                        int score = resultObject.getInt("overall");
                        evalResult.score = score;
                        evalResult.last_url = result.getString("audioUrl");
                        // A missing "result", "overall" or "audioUrl" throws, and that path
                        // reports only onComplete.
                        postToUi(() -> deliverResult(evalResult));
                    } catch (Exception e) {
                        postToUi(() -> deliverFailure());
                    }
                }
            }

            // Runs on the UI thread through postToUi. activity is checked because release may have
            // cleared it before the post ran.
            private void deliverResult(OralEvalResult r) {
                if (resultListener != null) {
                    resultListener.onResult(r);
                    resultListener.onComplete();
                }
                if (activity != null) {
                    activity.hideLoadingDialog();
                    showScoreResult((int) r.score);
                }
            }

            // Every onEnd, whatever errorCode holds, ends in deliverFailure.
            @Override
            public void onEnd(String errorCode) {
                super.onEnd(errorCode);
                postToUi(new Runnable() {
                    @Override
                    public void run() {
                        deliverFailure();
                    }
                });
            }

            private void deliverFailure() {
                if (resultListener != null) {
                    resultListener.onComplete();
                }
                if (activity != null) {
                    activity.hideLoadingDialog();
                }
            }
        }, request);
    }

    /**
     * When the permission is already granted, the evaluation is scheduled at once. Otherwise it is
     * requested, and only a denial is acted on, by offering the settings prompt.
     */
    private void checkPermissionAndStart() {
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            startRecording();
        } else {
            if (permissions == null) {
                permissions = new RxPermissions(activity);
            }
            permissions.request(Manifest.permission.RECORD_AUDIO).subscribe(granted -> onPermissionResult(granted));
        }
    }

    private void onPermissionResult(Boolean granted) throws Exception {
        if (!granted) {
            showPermissionDialog();
        }
    }

    /**
     * Returns early while an earlier prompt is still showing, so prompts do not stack. The prompt
     * cannot be cancelled by back or an outside touch, and the time-based tag gives each show its
     * own fragment tag.
     */
    protected void showPermissionDialog() {
        if (permissionDialog != null && permissionDialog.getDialog() != null && permissionDialog.getDialog().isShowing()) {
            return;
        }

        ComDialog dialogData = new ComDialog();
        dialogData.title = "提示";
        dialogData.content = activity.getString(R.string.request_permission_setting, activity.getString(R.string.app_name), "麦克风");
        dialogData.left = "取消";
        dialogData.right = "设置";
        permissionDialog = CommonCenterDialog.newInstance(dialogData);
        permissionDialog.setItemClickListener((v, dialog1) -> onPermissionDialogClick(v, dialog1));
        permissionDialog.setCancelable(false);
        permissionDialog.show(activity.getSupportFragmentManager(), String.valueOf(System.currentTimeMillis()));
    }

    /**
     * The left button only closes the prompt. The right one also opens this app's system settings
     * page through a package: URI.
     */
    private void onPermissionDialogClick(View v, DialogFragment dialog) {
        if(v.getId() == R.id.tv_left){
            dialog.dismiss();
        }
        else if(v.getId() == R.id.tv_right){
            dialog.dismiss();
            Uri packageURI = Uri.parse("package:" + activity.getPackageName());
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
            activity.startActivity(intent);
        }
    }

    /**
     * Clears the timing state and flags left by any earlier attempt, then schedules
     * MSG_CHECK_STATE after the tap timeout; a quick release removes that message before it fires.
     */
    private void startRecording(){
        pressStartTime = System.currentTimeMillis();
        recordEndTime = 0;
        recordDuration = 0;
        remainingMs = 0;
        maxDuration = 0;
        elapsedMs = 0;
        ignoreNextStart = false;
        isCancelled = false;
        isReleased = false;
        handler.sendEmptyMessageDelayed(MSG_CHECK_STATE, TAP_TIMEOUT_MS);
    }

    /**
     * ACTION_UP is decided by how long the finger was down, measured from pressStartTime. With
     * recordDuration 400 and maxDuration 5000, a release at 200 ms is a tap, 1200 ms cancels the
     * session, 3000 ms finishes it, and after 5400 ms only refreshUi runs.
     */
    private void setupTouchListener(){
        touchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_UP:
                        if (isReleased) {
                            isReleased = false;
                            return true;
                        } else if (isCancelled) {
                            isCancelled = false;
                            return true;
                        } else {
                            long now = System.currentTimeMillis();
                            if (now - pressStartTime < TAP_TIMEOUT_MS) {
                                playSound(R.raw.recorder_begin);
                                handler.removeMessages(MSG_CHECK_STATE);
                            } else if (recordDuration == 0) {
                                ignoreNextStart = true;
                                showRecordHint();
                                stopRecognizer();
                            } else if (now - pressStartTime < 1000 + recordDuration) {
                                handler.removeCallbacks(countdownTask);
                                stopRecognizer();

                                // The session is already cancelled either way; the finger position
                                // only decides whether the hint is hidden now or after 500 ms.
                                if (event.getY() >= -CANCEL_OFFSET){
                                    scheduleFinish();
                                } else {
                                    hideRecordHint();
                                }
                            } else if (now - pressStartTime < maxDuration + recordDuration) {
                                handler.removeCallbacks(countdownTask);
                                float y = event.getY();
                                // If the finger stayed near the view, the session is stopped
                                // through finishEvaluation, which shows the loading dialog; if it
                                // was dragged away, the session is cancelled.
                                if(y >= -CANCEL_OFFSET){
                                    finishEvaluation();
                                } else if (y < -CANCEL_OFFSET){
                                    stopRecognizer();
                                }
                                hideRecordHint();
                            }
                        }
                        refreshUi();
                        break;
                    case MotionEvent.ACTION_MOVE:

                        break;
                    // The gesture was taken away from the view, so the session is cancelled and
                    // all state is reset.
                    case MotionEvent.ACTION_CANCEL:
                        stopRecognizer();
                        reset();
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
    }

    private void scheduleFinish(){
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideRecordHint();
            }
        }, 500);
    }

    /**
     * Stops the countdown and sets isCancelled, so the next ACTION_UP does nothing but clear it.
     */
    private void cancelRecording(){
        isCancelled = true;
        handler.removeCallbacks(countdownTask);
        showRecordHint();
        hideRecordHint();
        refreshUi();
    }

    public void abort(){
        isReleased = true;
        reset();
    }

    public void setNormalIconRes(int normalIconRes) {
        this.normalIconRes = normalIconRes;
    }

    public void setPressIconRes(int pressIconRes) {
        this.pressIconRes = pressIconRes;
    }

    /**
     * getFragmentManager is non-null only while the fragment is attached, so a dialog that is not
     * showing is left alone.
     */
    private void dismissEvalDialog(){
        if (evalDialog != null && evalDialog.getFragmentManager() != null) {
            evalDialog.dismiss();
        }
    }

    private void hideRecordHint(){
    }
    private void showRecordHint(){
    }

    /**
     * Stops rather than cancels the SDK session and shows a loading dialog, which onUpload,
     * onError or reset hides again.
     */
    private void finishEvaluation(){
        if (recognizer != null) {
            activity.showLoadingDialog("正在评测");
            recognizer.stop();
        }
        if (isSentenceMode) {
            SpeechEvaluator.stop();
        }
    }

    private void stopRecognizer(){
        if(recognizer != null){
            recognizer.cancel();
        }
    }

    /**
     * Counts remainingMs down one tick per second on the handler. From 2500 it goes 1500, then
     * 500, then is clamped to 0, and the run after that finishes the evaluation.
     */
    Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            if (remainingMs > 0) {
                remainingMs = remainingMs - TICK_INTERVAL_MS;
                if (remainingMs < 0) {
                    remainingMs = 0;
                }
                handler.postDelayed(countdownTask, TICK_INTERVAL_MS);
                return;
            }
            finishEvaluation();
            hideRecordHint();
            refreshUi();
        }
    };

    private void refreshUi()
    {
    }

    /**
     * Each report records when recording began and how long after the press that was, then starts
     * countdownTask. One report is skipped when an early release set ignoreNextStart.
     */
    @Override
    public void onProgress(IOralEvalSDK recognizer, int vu) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ignoreNextStart) {
                    ignoreNextStart = false;
                    return;
                }
                recordEndTime = System.currentTimeMillis();
                recordDuration = System.currentTimeMillis() - pressStartTime;
                showRecordHint();
                handler.post(countdownTask);
            }
        });
    }

    @Override
    public void onStatus(IOralEvalSDK recognizer, int volume) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Clearing recognizer lets the next startRecord open a fresh session instead of calling reset.
     */
    @Override
    public void onCancel() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                recognizer = null;
            }
        });
    }

    /**
     * Runs on the calling thread, not the UI thread; elapsedMs is the time since recordEndTime.
     */
    @Override
    public void onStart() {
        elapsedMs = (int) (System.currentTimeMillis() - recordEndTime);
    }

    /**
     * An end not caused by the user's own action marks the attempt cancelled. Gson parses the
     * reply into PCResult and writes it out again, so only fields PCResult maps are kept. The
     * listener then gets onComplete, the score is applied and shown, and the session is dropped.
     */
    @Override
    public void onUpload(final String yunResultJson, final String wavUrl, IOralEvalSDK.EndReason uploadError, Object tag) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (uploadError != IOralEvalSDK.EndReason.UserAction) {
                    cancelRecording();
                }

                PCResult pcResult = JsonHp.getGson().fromJson(yunResultJson, PCResult.class);
                String text = JsonHp.getGson().toJson(pcResult);

                if(resultListener != null){
                    resultListener.onComplete();
                }
                applyEvalJson(text, wavUrl);
                recognizer = null;

                activity.hideLoadingDialog();
            }
        });
    }

    /**
     * Stores the reply and URL in the sentence. With line scores of 80 and 60, last_score becomes
     * (8000 + 6000) / 2 = 7000 and 70 is shown, which reaches PASS_SCORE. A null result or an
     * empty or missing lines list leaves the score at 0.
     */
    private void applyEvalJson(String lastYunJson, String lastAudioUrl){
        PCResult pcResult = new PCResult();
        try {
            pcResult = Response.getGson().fromJson(lastYunJson, PCResult.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        sentence.last_yun_json = lastYunJson;
        sentence.last_audio_url = lastAudioUrl;
        sentence.last_audio_path = "";
        sentence.last_score = 0;

        // average of the line scores, scaled by 100
        if (pcResult != null && pcResult.lines != null && !pcResult.lines.isEmpty()) {
            for (int k = 0; k < pcResult.lines.size(); k++) {
                sentence.last_score += pcResult.lines.get(k).score * 100.0;
            }
            sentence.last_score = sentence.last_score
                    / pcResult.lines.size();
        }

        showScoreResult((int) (sentence.last_score / 100));
    }

    /**
     * Handled as a failed save: the toast says saving the recording failed, the session is dropped
     * and everything is reset.
     */
    @Override
    public void onScore(IOralEvalSDK session, SDKError score, IOralEvalSDK.OfflineSDKError result, Object tag) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showCenteredToast("保存录音失败，请重试");
                recognizer = null;
                reset();
            }
        });
    }

    /**
     * Unlike onScore this does not reset; it only drops the session and hides the loading dialog.
     */
    @Override
    public void onError(IOralEvalSDK.EndReason uploadError, Object tag) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showCenteredToast("保存录音失败，请重试");
                recognizer = null;
                activity.hideLoadingDialog();
            }
        });
    }

    /**
     * The sentence must be set here before MSG_CHECK_STATE fires, because the handler,
     * applyEvalJson and reportLastResult read it.
     */
    public void begin(LessonSentenceEntity sentence, EvalResultListener resultListener){
        this.sentence = sentence;
        this.resultListener = resultListener;
        checkPermissionAndStart();
    }

    /**
     * Lets callers end the recording before the countdown does.
     */
    public void stopEvaluation(){
        finishEvaluation();
    }

    public void setOnRecordListener(EvalCallback listener){

    }
}
