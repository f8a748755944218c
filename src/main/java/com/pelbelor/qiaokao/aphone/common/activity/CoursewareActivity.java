/*
 * Hosts a PPTHomeControl courseware player and acts as its IActivityHandleListener, answering the
 * controller's callbacks for media paths, variables, speech scoring, coin rewards and resource
 * downloads. initViews builds the controller from the intent extras. downloadResources downloads
 * only the files missing on disk, checks free space when videos are involved, and starts playback
 * on success, failure or pause. Speech scoring runs through PermissionHelper, SpeechEvaluator and
 * the inner EvaluationHandler, which turns the JSON result into a per-word coloured sentence and
 * an average score. Lifecycle calls are forwarded to the controller, and onDestroy undoes the
 * eye-shield change made in onCreate and pauses the evaluator and downloads.
 */
package com.pelbelor.qiaokao.aphone.common.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.pelbelor.courseware.IActivityHandleListener;
import com.pelbelor.courseware.IEvaluationResultListener;
import com.pelbelor.courseware.IRewardResultListener;
import com.pelbelor.courseware.PPTHomeControl;
import com.pelbelor.courseware.entity.CourseExtraInfoEntity;
import com.pelbelor.courseware.entity.EvaluationEntity;
import com.pelbelor.courseware.entity.LocalVideoEntity;
import com.pelbelor.courseware.entity.PPTFeedbackEntity;
import com.pelbelor.courseware.entity.PPTSensorsEntity;
import com.pelbelor.courseware.entity.Presentation;
import com.pelbelor.courseware.entity.ResourceEntity;
import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.download.DownloadManager;
import com.pelbelor.qiaokao.aphone.common.base.QKBaseActivity;
import com.pelbelor.qiaokao.aphone.common.config.AppConfig;
import com.pelbelor.qiaokao.aphone.common.dialog.WebViewDialog;
import com.pelbelor.qiaokao.aphone.common.entity.ResourceFileEn;
import com.pelbelor.qiaokao.aphone.common.entity.XsResultEntity;
import com.pelbelor.qiaokao.aphone.common.eyeshield.EyeShieldManager;
import com.pelbelor.qiaokao.aphone.common.service.MusicService;
import com.pelbelor.qiaokao.aphone.common.util.OralEvalTextUtil;
import com.pelbelor.qiaokao.aphone.common.util.ResourceDownloader;
import com.pelbelor.qiaokao.aphone.common.util.ScoreAdjust;
import com.pelbelor.qiaokao.aphone.common.util.FileUtils;
import com.pelbelor.qiaokao.aphone.common.util.evaluation.CoreType;
import com.pelbelor.qiaokao.aphone.common.util.evaluation.EvalCallback;
import com.pelbelor.qiaokao.aphone.common.util.evaluation.PermissionHelper;
import com.pelbelor.qiaokao.aphone.common.util.evaluation.SentenceEvalRequest;
import com.pelbelor.qiaokao.aphone.common.util.evaluation.SpeechEvaluator;
import com.pelbelor.qiaokao.aphone.common.util.evaluation.WebEvalBridge;
import com.pelbelor.qiaokao.aphone.learn.helper.PathUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.Response;

public class CoursewareActivity extends QKBaseActivity implements IActivityHandleListener {

    /**
     * Intent extra keys; initViews reads the data path, the source path and the serialized
     * CourseExtraInfoEntity under the first, second and fourth of these.
     */
    public static final String DATA_PATH_KEY = "PPT_DATA_PATH_KEY";
    public static final String SOURCE_PATH_KEY = "PPT_SOURCE_PATH_KEY";
    public static final String IS_AUTO_JUMP = "PPT_IS_AUTO_JUMP";
    public static final String EXTRA_INFO_KEY = "PPT_EXTRA_INFO_KEY";

    /**
     * Created in initViews, which runs from onCreate, and used by nearly every callback and
     * lifecycle method below, so it has to exist before onResume, onStop or onDestroy run.
     */
    private PPTHomeControl pptControl;
    /**
     * Kept from the latest startEvaluation so onRequestPermissionsResult can forward the system's
     * answer to it.
     */
    private PermissionHelper permissionHelper;
    /**
     * Main download started by startDownload; each new downloadResources call pauses the previous
     * one before this field is replaced.
     */
    private ResourceDownloader downloadTask;
    /**
     * Prefetch task from preDownloadResources, held apart from downloadTask so a prefetch neither
     * pauses nor replaces the main download.
     */
    private ResourceDownloader preDownloadTask;

    private RelativeLayout rootLayout;
    private boolean pptFlag;
    /**
     * Whether the eye shield was on when this screen was created; onCreate turns it off, and
     * onDestroy turns it back on only when this is true.
     */
    private boolean eyeShieldWasOn = false;
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is set only when this is not the portrait subclass.
        if (!(this instanceof CoursewarePortraitActivity)) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Keep-screen-on applies to both this class and the portrait subclass.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_p_p_t_main);
        initViews();

        eyeShieldWasOn = EyeShieldManager.getInstance().isEyeShieldOpen();
        if (eyeShieldWasOn) {
            EyeShieldManager.getInstance().setEyeShieldEnabled(false);
        }
    }

    @Override
    protected void onMusicServiceConnected(MusicService musicService) {
        super.onMusicServiceConnected(musicService);
        // Any music from MusicService is paused as soon as the service is bound while this screen
        // is open.
        musicService.pause();
    }

    public void initViews() {
        rootLayout = findViewById(R.id.rl_root);
        // This activity is passed both as context and as the listener, so the
        // IActivityHandleListener callbacks below are answered here.
        pptControl = new PPTHomeControl(getWindow().getDecorView(), this, this);
        if (getIntent() != null) {
            String dataPath = getIntent().getStringExtra(DATA_PATH_KEY);
            String sourcePath = getIntent().getStringExtra(SOURCE_PATH_KEY);
            CourseExtraInfoEntity extraInfo = (CourseExtraInfoEntity) getIntent().getSerializableExtra(EXTRA_INFO_KEY);
            if (extraInfo != null) {
                // userId in the extra info is overwritten with App.getUserId() as a string before
                // the controller receives it.
                extraInfo.userId = String.valueOf(App.getUserId());
            }
            pptControl.setData(dataPath, sourcePath, extraInfo);
            // Points the controller's local video cache at the configured PPT video directory.
            pptControl.resetLocalVideoCache(AppConfig.getPptVideoDirPath());
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void showPPTLoading() {
        pptControl.showDownloadLoading();
    }

    @Override
    public int getVPCurrentPosition() {
        return pptControl.getCurrentItem();
    }

    @Override
    public void hidePPTLoading() {
        pptControl.hideDownloadLoading();
    }

    @Override
    public void doPrePage() {
    }

    @Override
    public void doNextPage() {
    }

    @Override
    public void onClickFunctionButton(CourseExtraInfoEntity extraInfoEntity) {

    }

    @Override
    public void onClickDirectoryButton(CourseExtraInfoEntity extraInfoEntity) {

    }

    /**
     * Returns the cached file path when that file exists, and otherwise the URL itself so the
     * resource loads online. For example, an audio URL that was already downloaded gives its local
     * path, while a missing one gives the URL back. An empty URL, or an empty built path, gives an
     * empty string.
     */
    @Override
    public String getLocalMediaPath(String url, int type) {
        if (!TextUtils.isEmpty(url)) {
            String local = DownloadManager.buildPath(type, 0, url);
            if (!TextUtils.isEmpty(local)) {
                // 若有对应的本地文件，local为本地文件路径
                if (FileUtils.exists(local)) {
                    return local;
                } else {//没有的话，需要加载在线资源
                    return url;
                }
            } else {
                return "";
            }
        }
        return "";
    }

    @Override
    public void submitFeedbackData(PPTFeedbackEntity feedbackEntity) {

    }

    @Override
    public void getCurrentCoursewareEvaluateInfo(PPTFeedbackEntity feedbackEntity) {

    }

    @Override
    public void submitAllLightStar(List<Integer> lightStars) {

    }

    @Override
    public void getLastStarPages() {

    }

    @Override
    public List<Presentation.Variable> getGlobalVariables() {
        // Variable reads and writes are passed straight to the controller; this activity keeps no
        // copy of them.
        return pptControl.getGlobalVariables();
    }

    @Override
    public boolean setVariableValue(String varName, String value) {
        return pptControl.setVariableValue(varName, value);
    }

    @Override
    public boolean variableChangeValue(String varName, int operation, String value) {
        return pptControl.variableChangeValue(varName, operation, value);
    }

    @Override
    public void startEvaluation(EvaluationEntity evaluationEntity, IEvaluationResultListener listener) {
        // A null entity returns without asking for permission or calling the listener.
        if (evaluationEntity == null) return;
        String lang = evaluationEntity.evaluationLang;
        // Only the exact label "中文" selects Chinese sentence scoring; an empty or any other value
        // falls back to English scoring.
        CoreType scoreType = (!TextUtils.isEmpty(lang) && lang.equals("中文")) ? CoreType.SCORE_CN_SENT : CoreType.SCORE_EN_PRED;
        float rateScale = 1F;
        if (!TextUtils.isEmpty(evaluationEntity.evaluationDifficult)) {
            try {
                // Only the first three characters of the difficulty are parsed. A string shorter
                // than three characters, or one that is not numeric, throws, and the catch resets
                // the scale to 1.
                rateScale = Float.parseFloat(evaluationEntity.evaluationDifficult.substring(0, 3));
                // Linear mapping: 0.6 gives 0.8, 1.0 gives about 1.015, and 1.9 gives 1.5, since
                // the slope 0.5384615… equals 7/13.
                rateScale = (float) ((rateScale - 0.6) * 0.5384615384615385 + 0.8);
            } catch (Exception e) {
                rateScale = 1F;
            }
        }
        // Copied into an effectively final local so the lambda can capture it.
        float finalRateScale = rateScale;
        // Scoring is handed to PermissionHelper as the action for the microphone permission, so it
        // starts only through that helper. The returned helper is stored so permission results can
        // reach it.
        permissionHelper = PermissionHelper.requestPermission(this,
                "android.permission.RECORD_AUDIO", "麦克风",
                "语音测评", () -> startScoring(scoreType, evaluationEntity,
                        finalRateScale, listener));
    }

    /**
     * Builds a sentence request for the entity's text with the computed rate scale, then starts
     * SpeechEvaluator with a fresh EvaluationHandler that carries this attempt's entity and
     * listener.
     */
    private void startScoring(CoreType type, EvaluationEntity evaluationEntity, float rateScale, IEvaluationResultListener listener) {
        SentenceEvalRequest request = new SentenceEvalRequest(type, evaluationEntity.evaluationContent);
        request.setRateScale(rateScale);
        SpeechEvaluator.evaluate(new EvaluationHandler(type, evaluationEntity, listener), request);
    }

    /**
     * Per-attempt callback: it vibrates in onBegin and onEnd, and reports either a coloured
     * sentence with an average score or null text with 0 on an audio error or a parse failure.
     */
    private class EvaluationHandler extends EvalCallback {
        private EvaluationEntity evaluationEntity;
        private IEvaluationResultListener listener;
        private CoreType scoreType;

        public EvaluationHandler(CoreType scoreType, EvaluationEntity evaluationEntity, IEvaluationResultListener listener) {
            this.evaluationEntity = evaluationEntity;
            this.listener = listener;
            this.scoreType = scoreType;
        }

        @Override
        public void onEnd(String text) {
            super.onEnd(text);
            Vibrator vibrator = (Vibrator) CoursewareActivity.this.getSystemService(Context.VIBRATOR_SERVICE);
            // A 100 ms vibration in onEnd, matching the one in onBegin.
            vibrator.vibrate(100);
        }

        @Override
        public void onAudioError(int error) {
            super.onAudioError(error);
            if (listener != null) {
                // Audio errors report no text and a score of 0, called directly rather than
                // through runOnUiThread.
                listener.onEvaluationResult(null, 0);
            }
        }

        @Override
        public void onBegin() {
            super.onBegin();
            Vibrator vibrator = (Vibrator) CoursewareActivity.this.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(100);
        }

        @Override
        public void onResult(JSONObject json) {
            super.onResult(json);
            try {
                int normalColor = OralEvalTextUtil.TextColor.BLACK.colorValue;
                try {
                    // Falls back to black when the entity's normal colour is null or is not a
                    // string Color.parseColor accepts.
                    normalColor = Color.parseColor(evaluationEntity.normalColor);
                } catch (Throwable e) {
                    // ignore
                }
                // Converts the raw JSON into per-word entries for the chosen core type before
                // colouring.
                XsResultEntity result = WebEvalBridge.parseResult(json, scoreType);
                Spanned evalResult = buildScoredText(evaluationEntity.evaluationContent, result, normalColor);
                // The average is the truncated integer mean of the word scores: 80, 95 and 70 sum
                // to 245 and give 81. With no words it stays 0.
                int avg = 0;
                if (result.wordInfosArr != null && !result.wordInfosArr.isEmpty()) {
                    double total = 0;
                    for (XsResultEntity.WordInfo wordInfo : result.wordInfosArr) {
                        total += wordInfo.score;
                    }
                    avg = (int) (total / result.wordInfosArr.size());
                }

                if (listener != null) {
                    int finalAvg = avg;
                    // Posted with runOnUiThread, so the listener runs on the main thread whichever
                    // thread delivered onResult.
                    runOnUiThread(() -> notifyResult(evalResult, finalAvg));
                }
            } catch (Exception e) {
                // Any failure while parsing or colouring, including a null parsed result, is
                // reported as null text with score 0.
                e.printStackTrace();
                if (listener != null) {
                    runOnUiThread(() -> notifyResult(null, 0));
                }
            }
        }

        private void notifyResult(Spanned evalResult, int avg) {
            listener.onEvaluationResult(evalResult, avg);
        }
    }

    @Override
    public void stopEvaluation(String id) {
        try {
            // Stops recording only for a non-empty id; any exception from the evaluator is
            // swallowed.
            if (!TextUtils.isEmpty(id)) {
                SpeechEvaluator.stop();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void cancelEvaluation() {
        // Cancels unconditionally, unlike stopEvaluation.
        SpeechEvaluator.cancel();
    }

    @Override
    public void rewardGold(String count, IRewardResultListener rewardResultListener) {
        // count must be a decimal integer. Integer.parseInt throws NumberFormatException here,
        // before any request is sent, for text such as "5.0" or "abc".
        Request request = RequestFactory.create(10042, Integer.parseInt(count));
        execute(request, new RequestCallback() {
            @Override
            public void onSuccess(Request request, Response response) {
                if (rewardResultListener != null) {
                    // The listener gets the parsed count with true on success and false on
                    // failure; the response body is not read.
                    rewardResultListener.onRewardResult(true, Integer.parseInt(count));
                }
            }

            @Override
            public void onFailure(Request request, String errMsg) {
                if (rewardResultListener != null) {
                    rewardResultListener.onRewardResult(false, Integer.parseInt(count));
                }
            }
        });
    }

    @Override
    public void sensorsEvent(PPTSensorsEntity pptSensorsEntity) {

    }

    @Override
    public void getLastChoseQuestionAnswer() {

    }

    @Override
    public void whenPPTEnterLastPage() {
        initToolbar();
    }

    @Override
    public void downloadResources(List<ResourceEntity> pics, List<ResourceEntity> recordAudios, List<ResourceEntity> audios,
                                  List<ResourceEntity> pptVideos, int downloadTag) {
        // Any earlier main download is paused first; only the task started below is kept in
        // downloadTask.
        if (downloadTask != null) {
            downloadTask.pauseDownload();
        }
        List<ResourceFileEn> fileResourceList = new ArrayList<>();
        // Entity sizes are multiplied by 1024 into this byte total, so an entity of size 2.5 adds
        // 2560.
        long totalSize = 0; //字节单位
        // Each list adds only entries that have a URL whose built path is non-empty and not yet on
        // disk. The code passed to buildPath (2 for pictures, 6 for record audio, 1 for audio, 8
        // for videos) is copied into ResourceFileEn.type.
        if (pics != null && !pics.isEmpty()) {
            for (ResourceEntity picEntity : pics) {
                if (picEntity == null || TextUtils.isEmpty(picEntity.url)) {
                    continue;
                }
                String local = DownloadManager.buildPath(2, 0, picEntity.url);
                if (!TextUtils.isEmpty(local)) {
                    if (!FileUtils.exists(local)) {
                        totalSize += (long) (picEntity.size * 1024);
                        ResourceFileEn resourceFile = new ResourceFileEn();
                        resourceFile.id = 0;
                        resourceFile.type = 2;
                        resourceFile.url = picEntity.url;
                        fileResourceList.add(resourceFile);
                    }
                }
            }
        }
        if (recordAudios != null && !recordAudios.isEmpty()) {
            for (ResourceEntity recordAudioEntity : recordAudios) {
                if (recordAudioEntity == null || TextUtils.isEmpty(recordAudioEntity.url)) {
                    continue;
                }
                String local = DownloadManager.buildPath(6, 0, recordAudioEntity.url);
                if (!TextUtils.isEmpty(local)) {
                    if (!FileUtils.exists(local)) {
                        totalSize += (long) (recordAudioEntity.size * 1024);
                        ResourceFileEn resourceFile = new ResourceFileEn();
                        resourceFile.id = 0;
                        resourceFile.type = 6;
                        resourceFile.url = recordAudioEntity.url;
                        fileResourceList.add(resourceFile);
                    }
                }
            }
        }
        // 音频文件
        if (audios != null && !audios.isEmpty()) {
            for (ResourceEntity audioEntity : audios) {
                if (audioEntity == null || TextUtils.isEmpty(audioEntity.url)) {
                    continue;
                }
                String local = DownloadManager.buildPath(1, 0, audioEntity.url);
                if (!TextUtils.isEmpty(local)) {
                    if (!FileUtils.exists(local)) {
                        totalSize += (long) (audioEntity.size * 1024);
                        ResourceFileEn resourceFile = new ResourceFileEn();
                        resourceFile.id = 0;
                        resourceFile.type = 1;
                        resourceFile.url = audioEntity.url;
                        fileResourceList.add(resourceFile);
                    }
                }
            }
        }

        // PPT视频资源
        Set<LocalVideoEntity> localVideoList = null;
        Set<LocalVideoEntity> noNeedDownloadVideos = null;
        long PPTVideoFolderSize = 0L;
        // Videos are split into two sets. Missing ones are also counted in PPTVideoFolderSize and
        // queued for download; cached ones go to noNeedDownloadVideos. Both sets carry the current
        // time as their timestamp.
        if (pptVideos != null && !pptVideos.isEmpty()) {
            for (ResourceEntity pptVideoEntity : pptVideos) {
                if (pptVideoEntity == null || TextUtils.isEmpty(pptVideoEntity.url)) {
                    continue;
                }
                // PPT视频缓存在本地
                String videoPath = DownloadManager.buildPath(8, 0, pptVideoEntity.url);
                if (!TextUtils.isEmpty(videoPath) && !FileUtils.exists(videoPath)) {
                    totalSize += (long) (pptVideoEntity.size * 1024);
                    PPTVideoFolderSize += (long) (pptVideoEntity.size * 1024);
                    if (localVideoList == null) {
                        localVideoList = new HashSet<>();
                    }
                    LocalVideoEntity localVideoEntity = new LocalVideoEntity();
                    // name is the part of the path after the last slash.
                    localVideoEntity.name = videoPath.substring(videoPath.lastIndexOf("/") + 1);
                    localVideoEntity.path = videoPath;
                    localVideoEntity.timestamp = System.currentTimeMillis();
                    localVideoList.add(localVideoEntity);

                    ResourceFileEn resourceFile = new ResourceFileEn();
                    resourceFile.id = 0;
                    resourceFile.type = 8;
                    resourceFile.url = pptVideoEntity.url;
                    fileResourceList.add(resourceFile);
                } else {
                    if (noNeedDownloadVideos == null) {
                        noNeedDownloadVideos = new HashSet<>();
                    }
                    LocalVideoEntity localVideoEntity = new LocalVideoEntity();
                    localVideoEntity.name = videoPath.substring(videoPath.lastIndexOf("/") + 1);
                    localVideoEntity.path = videoPath;
                    localVideoEntity.timestamp = System.currentTimeMillis();
                    noNeedDownloadVideos.add(localVideoEntity);
                }
            }
        }
        // 更新本地已有缓存的视频文件信息
        pptControl.addOrUpdateLocalVideoInfo(noNeedDownloadVideos);

        // Nothing is missing, so loading is hidden and playback starts at once.
        if (fileResourceList.isEmpty()) {
            hidePPTLoading();
            pptControl.startPlayPPT();
        } else {
            // Space is checked only when at least one video has to be downloaded; pictures and
            // audio alone download without a check, even though totalSize counts every type.
            if (PPTVideoFolderSize > 0L) {
                long canUseSize = pptControl.getUsableSpace();
                // There is enough space only when usable space is strictly greater than totalSize.
                if (canUseSize > totalSize) {
                    startDownload(downloadTag, fileResourceList, localVideoList, totalSize);
                } else {
                    //如果需要下载的视频已经比缓存文件夹还要大，说明整体空间不足，直接弹框
                    if (FileUtils.getFolderSize(new File(PathUtils.getRootPath() + "/zhljjqkstu/videos/Android/pptvideo/")) <= totalSize) {
                        hidePPTLoading();
                        pptControl.showSpaceNotEnoughDialog();
                    } else {
                        //空间不足，但是可以额外删除视频来填充
                        pptControl.deleteLocalUntilEnough(totalSize);
                        startDownload(downloadTag, fileResourceList, localVideoList, totalSize);
                    }
                }
            } else {
                if (!fileResourceList.isEmpty()) {
                    startDownload(downloadTag, fileResourceList, localVideoList, totalSize);
                }
            }
        }
    }

    /**
     * Replaces downloadTask with a downloader whose callbacks drive the controller's loading view.
     * Playback starts on success, failure and pause alike, so an unfinished download still lets
     * playback begin.
     */
    private void startDownload(int downloadTag, List<ResourceFileEn> fileResourceList, Set<LocalVideoEntity> localVideoList, long totalSize) {
        downloadTask = new ResourceDownloader(downloadTag, this, fileResourceList, new ResourceDownloader.DownloadCallback() {
            @Override
            public void onSuccess() {
                pptControl.startPlayPPT();
                // Newly downloaded videos are recorded in the local video info only on success.
                pptControl.addOrUpdateLocalVideoInfo(localVideoList);
            }

            @Override
            public void onProgress(int p) {
                pptControl.updateDownloadLoading(p);
            }

            @Override
            public void onDownloadStart() {
                showPPTLoading();
            }

            @Override
            public void onDownloadFailed() {
                pptControl.startPlayPPT();
            }

            @Override
            public void onDownloadPaused() {
                pptControl.startPlayPPT();
            }
        });
        // Started through startDownloadDelayed with the byte total, whereas the prefetch calls
        // startDownload.
        downloadTask.startDownloadDelayed(totalSize);
    }

    @Override
    public void preDownloadResources(List<ResourceEntity> pics, List<ResourceEntity> recordAudios, List<ResourceEntity> audios,
                                     List<ResourceEntity> pptVideos, int downloadTag) {
        // Same missing-file collection as downloadResources, but without sizes or space checks,
        // and only the previous prefetch is paused.
        if (preDownloadTask != null) {
            preDownloadTask.pauseDownload();
        }
        List<ResourceFileEn> fileResourceList = new ArrayList<>();
        if (pics != null && !pics.isEmpty()) {
            for (ResourceEntity picEntity : pics) {
                if (picEntity == null || TextUtils.isEmpty(picEntity.url)) {
                    continue;
                }
                String local = DownloadManager.buildPath(2, 0, picEntity.url);
                if (!TextUtils.isEmpty(local)) {
                    if (!FileUtils.exists(local)) {
                        ResourceFileEn resourceFile = new ResourceFileEn();
                        resourceFile.id = 0;
                        resourceFile.type = 2;
                        resourceFile.url = picEntity.url;
                        fileResourceList.add(resourceFile);
                    }
                }
            }
        }
        if (recordAudios != null && !recordAudios.isEmpty()) {
            for (ResourceEntity recordAudioEntity : recordAudios) {
                if (recordAudioEntity == null || TextUtils.isEmpty(recordAudioEntity.url)) {
                    continue;
                }
                String local = DownloadManager.buildPath(6, 0, recordAudioEntity.url);
                if (!TextUtils.isEmpty(local)) {
                    if (!FileUtils.exists(local)) {
                        ResourceFileEn resourceFile = new ResourceFileEn();
                        resourceFile.id = 0;
                        resourceFile.type = 6;
                        resourceFile.url = recordAudioEntity.url;
                        fileResourceList.add(resourceFile);
                    }
                }
            }
        }
        // 音频文件
        if (audios != null && !audios.isEmpty()) {
            for (ResourceEntity audioEntity : audios) {
                if (audioEntity == null || TextUtils.isEmpty(audioEntity.url)) {
                    continue;
                }
                String local = DownloadManager.buildPath(1, 0, audioEntity.url);
                if (!TextUtils.isEmpty(local)) {
                    if (!FileUtils.exists(local)) {
                        ResourceFileEn resourceFile = new ResourceFileEn();
                        resourceFile.id = 0;
                        resourceFile.type = 1;
                        resourceFile.url = audioEntity.url;
                        fileResourceList.add(resourceFile);
                    }
                }
            }
        }

        // PPT视频资源
        if (pptVideos != null && !pptVideos.isEmpty()) {
            for (ResourceEntity pptVideoEntity : pptVideos) {
                if (pptVideoEntity == null || TextUtils.isEmpty(pptVideoEntity.url)) {
                    continue;
                }
                // PPT视频缓存在本地
                String videoPath = DownloadManager.buildPath(8, 0, pptVideoEntity.url);
                if (!TextUtils.isEmpty(videoPath)) {
                    if (!FileUtils.exists(videoPath)) {
                        ResourceFileEn resourceFile = new ResourceFileEn();
                        resourceFile.id = 0;
                        resourceFile.type = 8;
                        resourceFile.url = pptVideoEntity.url;
                        fileResourceList.add(resourceFile);
                    }
                }
            }
        }

        // The callbacks are empty, so a prefetch shows no loading and does not start playback; a
        // task is created only when something is missing.
        if (!fileResourceList.isEmpty()) {
            preDownloadTask = new ResourceDownloader(downloadTag, this, fileResourceList, new ResourceDownloader.DownloadCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onProgress(int p) {
                }

                @Override
                public void onDownloadStart() {
                }

                @Override
                public void onDownloadFailed() {
                }

                @Override
                public void onDownloadPaused() {
                }
            });
            preDownloadTask.startDownload();
        }
    }

    @Override
    public void finishPPT() {
        finish();
    }

    @Override
    public void showFinishDialog() {

    }

    @Override
    public void showEvaluateDialog(PPTFeedbackEntity feedbackEntity) {

    }

    @Override
    public void showAIAnalysisDialog(Presentation.Slide.Shape shape) {
        // Opens the shape's hyperlink content in a WebViewDialog. A shape without Hyperlinks
        // throws NullPointerException here, which is caught and printed.
        if (shape != null) {
            try {
                WebViewDialog webViewDialog = WebViewDialog.newInstance(shape.Hyperlinks.Content, null);
                webViewDialog.showDialog(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Teardown is wrapped in try so super.onDestroy still runs if a step throws.
        try {
            if (eyeShieldWasOn) {
                EyeShieldManager.getInstance().setEyeShieldEnabled(true);
            }

            // Releases the evaluator and pauses both downloads before calling leaveEndEvent on the
            // controller.
            releaseSpeechEvaluator();
            if (preDownloadTask != null) {
                preDownloadTask.pauseDownload();
            }
            if (downloadTask != null) {
                downloadTask.pauseDownload();
            }
            pptControl.leaveEndEvent();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onDestroy();
    }

    private void releaseSpeechEvaluator() {
        SpeechEvaluator.release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwarded to the controller after the framework call.
        pptControl.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        pptControl.onStop();
    }

    @Override
    public void onBackPressed() {
        // The controller handles back whenever it exists; the default back behaviour is used only
        // if it was never created.
        if (pptControl != null) {
            pptControl.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded to the helper from the latest startEvaluation; nothing is forwarded before any
        // evaluation has run.
        if (permissionHelper != null) {
            permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Colours each scored word inside the original text by its rating. With no word data, the
     * whole sentence is returned in red through HTML.
     */
    private Spanned buildScoredText(String text, XsResultEntity entity, int normalColor) {
        SpannableString spannableString = new SpannableString(text);
        if (entity == null || entity.wordInfosArr == null || entity.wordInfosArr.isEmpty()) {
            return Html.fromHtml("<font color='#E60013'>" + text + "</font>");
        }
        // 通过分析wordInfos的结果能确定每个单词在原句中的位置
        int fromIndex = 0;
        for (XsResultEntity.WordInfo wordInfo : entity.wordInfosArr) {
            // Searching from the end of the previous match maps repeated words to successive
            // occurrences. A word that is not found is skipped and leaves fromIndex unchanged. In
            // "to be or not to be", the second "to" is found after the first "be".
            int start = text.indexOf(wordInfo.word, fromIndex);
            if (start < 0) continue;
            int end = start + wordInfo.word.length();
            fromIndex = end;
            // Scores are divided by 10 before rating, so 85 is rated as 8.5. Rating 2 colours the
            // word green, 0 colours it red, and any other value uses the normal colour.
            if (ScoreAdjust.ratingFor(wordInfo.score / 10f, ScoreAdjust.ScoreModule.PracticeWord) == 2) {
                spannableString.setSpan(new ForegroundColorSpan(OralEvalTextUtil.TextColor.GREEN.colorValue), start, end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (ScoreAdjust.ratingFor(wordInfo.score / 10f, ScoreAdjust.ScoreModule.PracticeWord) == 0) {
                spannableString.setSpan(new ForegroundColorSpan(OralEvalTextUtil.TextColor.RED.colorValue), start, end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                spannableString.setSpan(new ForegroundColorSpan(normalColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // Unmatched parts of the text carry no colour span.
        return spannableString;
    }

    private void initToolbar() {
    }
}
