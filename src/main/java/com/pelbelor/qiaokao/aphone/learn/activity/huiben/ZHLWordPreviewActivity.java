/*
 * Shows a book's words as a horizontal strip with one enlarged item, plays each word's audio,
 * records the learner reading it, and scores the recording through speech evaluation. onCreate
 * binds views, then initViews builds the recorder, rebuilds the word list from the unpacked book
 * files, and merges cached per-word results before creating the adapter. When the adapter binds an
 * item, that item becomes the current one and its audio plays. A finished recording is evaluated
 * and stored on the item at currentIndex, and closing the score dialog moves selection forward.
 * Once every word has a result, one request is sent; a successful reply clears the cache and shows
 * a reward dialog, while leaving through the back button saves progress instead.
 */
package com.pelbelor.qiaokao.aphone.learn.activity.huiben;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.base.QKBaseActivity;
import com.pelbelor.qiaokao.aphone.common.dao.PreviewDao;
import com.pelbelor.qiaokao.aphone.common.dialog.CommonDialogs;
import com.pelbelor.qiaokao.aphone.common.entity.PCResult;
import com.pelbelor.qiaokao.aphone.common.service.MusicService;
import com.pelbelor.qiaokao.aphone.common.ui.RecorderVisulizerView;
import com.pelbelor.qiaokao.aphone.common.util.SensorsTrackHelper;
import com.pelbelor.qiaokao.aphone.common.util.MediaPlayerController;
import com.pelbelor.qiaokao.aphone.common.util.TextFileReader;
import com.pelbelor.qiaokao.aphone.common.util.audio.AudioCallbacks;
import com.pelbelor.qiaokao.aphone.common.util.oraleval.OralEvalCallback;
import com.pelbelor.qiaokao.aphone.common.util.oraleval.SpeechRecordHelper;
import com.pelbelor.qiaokao.aphone.learn.adapter.zhltime.PreviewAdapter;
import com.pelbelor.qiaokao.aphone.learn.data.abctime.BookMenuEvent;
import com.pelbelor.qiaokao.aphone.learn.dialog.ExitConfirmDialog;
import com.pelbelor.qiaokao.aphone.learn.dialog.ResultDialog;
import com.pelbelor.qiaokao.aphone.learn.entity.zhltime.PreviewEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.zhltime.WordPreviewResultEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.zhltime.WordPreviewRsponseEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.zhltime.ZHLLrcEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.zhltime.ZHLTimeBookEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.zhltime.ZHLTimeBookZipFileEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.zhltime.ZHLWordListEntity;
import com.pelbelor.qiaokao.aphone.learn.helper.book.TimeBookDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.Request;
import zhl.common.request.Response;
import zhl.common.utils.JsonHp;
import zhl.common.utils.Logger;

/**
 * 时光绘本 单词预习
 **/

public class ZHLWordPreviewActivity extends QKBaseActivity implements RequestCallback {
    /**
     * Key for the serialized book in the intent extras; start writes it and initViews reads it
     * back.
     */
    public static final String bookEntityKey = "BOOK_ENTITY";

    @BindView(R.id.preview_recycleView)
    RecyclerView previewRecycleView;
    @BindView(R.id.micro_phone_big)
    RecorderVisulizerView microPhoneBig;

    /**
     * Read from the intent in initViews; its words list is then replaced by loadBookData with
     * entries that point at local files.
     */
    private ZHLTimeBookEntity bookEntity;

    /**
     * One entry per word, in the order of bookEntity.words; selectItem keeps exactly one entry
     * marked TYPE_WORD_BIG.
     */
    private List<PreviewEntity> previewEntities = new ArrayList<>();
    private PreviewAdapter previewAdapter;
    /**
     * Index of the enlarged entry; the evaluation callbacks write their results at this index, and
     * startRecording passes it to the recorder as userData.
     */
    private int currentIndex = 0;
    private int voiceIdleIcon = R.drawable.book_voice; // 默认状态图片
    private int voiceActiveIcon = R.drawable.book_voice_ing;
    /**
     * Holder and entity last reported by the adapter's onItemBound; icon updates and recorded span
     * times go to these, so both are null until the first bind.
     */
    private BaseViewHolder currentHolder;
    private PreviewEntity currentEntity;

    /**
     * Shared player instance; it keeps whatever listener was set last, so onDestroy stops it and
     * detaches this screen's listener.
     */
    private MediaPlayerController audioPlayer = MediaPlayerController.getInstance();
    private AudioCallbacks.PlaybackListener playerListener;
    private ZHLTimeBookZipFileEntity bookZipFile;

    private SpeechRecordHelper recorder;
    /**
     * 30 * 1000 = 30000 ms, passed as the timeout to startEvaluationTimed.
     */
    private int recordTimeoutMs = 30 * 1000;

    public static void start(Context context, ZHLTimeBookEntity bookEntity) {
        Intent intent = new Intent(context, ZHLWordPreviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(bookEntityKey, bookEntity);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks the base class to bind the music service, which is what leads to
        // onMusicServiceConnected being called below.
        setBindMusicService(true);
        // Full screen, and the screen stays on while the learner listens and records.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_book_preview);
        // Views must be bound before initViews, because setupRecorder hands microPhoneBig to the
        // recorder.
        ButterKnife.bind(this);
        SensorsTrackHelper.trackWordPreviewEnter();
        initViews();
    }

    @Override
    protected void onMusicServiceConnected(MusicService service) {
        super.onMusicServiceConnected(service);
        // Background audio is paused only if it is already playing, so it does not sound over the
        // word prompts.
        if (service.isAudioPlaying()) {
            service.pause();
        }
    }

    public void initViews() {
        setupRecorder();
        bookEntity = (ZHLTimeBookEntity) getIntent().getSerializableExtra(bookEntityKey);
        // This must run before the loop below, because it replaces bookEntity.words with entries
        // that hold local image and audio paths; if the book files are not found, words is left as
        // it came in the intent.
        loadBookData();
        List<PreviewEntity> cacheList = PreviewDao.getInstance().findPreviews(bookEntity.id, App.getUserId());
        for (int i = 0; i < bookEntity.words.size(); i++) {
            PreviewEntity entity = new PreviewEntity();
            // The key joins the English text, Chinese text, book id, user id and edition id; for
            // example "cat", "猫", book 7, user 3 and edition 1 give "cat猫731". A cached entry with
            // the same key restores the earlier span time, score, result and recording URL, and if
            // several cached entries match, the last one wins.
            entity.id = bookEntity.words.get(i).english_text + bookEntity.words.get(i).chinese_text
                    + bookEntity.id + App.getUserId() + App.getEditionId();
            if (cacheList != null && cacheList.size() > 0) {
                for (PreviewEntity cacheEntity : cacheList) {
                    if (entity.id.equals(cacheEntity.id)) {
                        entity.last_audio_span_time = cacheEntity.last_audio_span_time;
                        entity.progress_score = cacheEntity.progress_score;
                        entity.result_json = cacheEntity.result_json;
                        entity.record_audio_url = cacheEntity.record_audio_url;
                    }
                }
            }
            entity.english_text = bookEntity.words.get(i).english_text;
            entity.chinese_text = bookEntity.words.get(i).chinese_text;
            entity.image_url = bookEntity.words.get(i).image_url;
            entity.audio_url = bookEntity.words.get(i).audio_url;
            entity.book_id = bookEntity.id;
            entity.user_id = App.getUserId();
            // Only the first word starts enlarged; selectItem moves the mark later.
            if (i == 0) {
                entity.customType = PreviewEntity.TYPE_WORD_BIG;
            }
            previewEntities.add(entity);
        }
        previewAdapter = new PreviewAdapter(previewEntities);
        previewRecycleView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        previewRecycleView.setAdapter(previewAdapter);
        previewAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                selectItem(position);
            }
        });
        previewAdapter.setListener(new PreviewAdapter.PreviewListener() {
            @Override
            public void onItemBound(BaseViewHolder viewHolder, PreviewEntity entity) {
                currentHolder = viewHolder;
                currentEntity = entity;
                // The listener is recreated and set on the shared player each time, because other
                // code may have replaced it since.
                setupAudioListener();
                if (!TextUtils.isEmpty(entity.audio_url)) {
                    playAudio(entity.audio_url);
                }
            }

            @Override
            public void onListCleared() {
            }
        });
    }

    /**
     * Sets currentIndex to the last entry marked TYPE_WORD_BIG and leaves it unchanged if none is
     * marked.
     */
    private void findCurrentIndex(List<PreviewEntity> list) {
        for (int i = 0; i < list.size(); i++) {
            if (PreviewEntity.TYPE_WORD_BIG == list.get(i).customType) {
                currentIndex = i;
            }
        }
    }

    /**
     * Clears the mark from every entry, then marks the requested one and rebinds the list. An
     * out-of-range index marks entry 0 instead but leaves currentIndex as it was; for example,
     * with 5 words and index 5, entry 0 is enlarged while currentIndex keeps its old value.
     */
    private void selectItem(int index) {
        for (int i = 0; i < previewEntities.size(); i++) {
            previewEntities.get(i).customType = PreviewEntity.TYPE_WORD;
        }
        if (previewEntities.size() > index) {
            previewEntities.get(index).customType = PreviewEntity.TYPE_WORD_BIG;
            currentIndex = index;
        } else {
            previewEntities.get(0).customType = PreviewEntity.TYPE_WORD_BIG;
        }
        previewAdapter.notifyDataSetChanged();
    }

    /**
     * Maps the player's events to the big voice icon: only onPlayStart shows the active image, and
     * completion, stop or error all restore the idle one.
     */
    private void setupAudioListener() {
        playerListener = new AudioCallbacks.PlaybackListener() {
            @Override
            public void onPlayComplete() {
                showIdleIcon();
            }

            @Override
            public void onPlayStart() {
                showActiveIcon();
            }

            @Override
            public void onPlayStop() {
                showIdleIcon();
            }

            @Override
            public void onPlayError() {
                showIdleIcon();
            }
        };
        audioPlayer.setListener(playerListener);
    }

    private void showIdleIcon() {
        // Uses currentHolder, so this relies on onItemBound having run before any playback event
        // arrives.
        ImageView animationImageView = currentHolder.getView(R.id.iv_voice_big);
        animationImageView.setImageDrawable(getResources().getDrawable(voiceIdleIcon));
    }

    private void showActiveIcon() {
        ImageView animationImageView = currentHolder.getView(R.id.iv_voice_big);
        animationImageView.setImageDrawable(getResources().getDrawable(voiceActiveIcon));
    }

    /**
     * When audio is already playing, the player is stopped and the file is started twice: once
     * right away and again 50 ms later through a Handler on the calling thread's looper. Otherwise
     * the file is started once.
     */
    private void playAudio(final String audioPath) {
        audioPlayer.setListener(playerListener);
        if (audioPlayer.isPlaying()) {
            audioPlayer.stop();
            audioPlayer.playFile(audioPath, null); // 骚操作
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    audioPlayer.playFile(audioPath, null);
                }
            }, 50);
        } else {
            audioPlayer.playFile(audioPath, null);
        }
    }

    private void setupRecorder() {
        // The recorder is tied to the microphone view, so this requires the view binding from
        // onCreate to have run.
        recorder = new SpeechRecordHelper(this, microPhoneBig, true);
        recorder.setNormalBackground(R.drawable.record_audio_normal);
        recorder.setPressedBackground(R.drawable.record_audio_press);

        recorder.setListener(new OralEvalCallback() {

            @Override
            public void onRecordStarted() {
                // The word prompt is stopped so that it does not keep playing while the learner
                // records.
                if (audioPlayer.isPlaying()) {
                    audioPlayer.stop();
                }
            }

            @Override
            public void onScoreDialogClosed() {
                // Selection only moves on after the score dialog closes, which keeps the result at
                // currentIndex until that point.
                advanceAndSubmit();
            }

            @Override
            public void onRecordStopped(int spanTimeMs) {
                // Stored on the bound entity and later summed into spend_time by advanceAndSubmit.
                currentEntity.last_audio_span_time = spanTimeMs;
            }

            @Override
            public void onRecordFailed(int recordErrCode) {
                // -1001 / -1002: missing permissions
                if (recordErrCode == -1001 ||
                        recordErrCode == -1002) {
                    CommonDialogs.createRecordPermissionDialog(ZHLWordPreviewActivity.this, true);
                } else {
                    // For any other error the old recorder is reset and a new one is built with a
                    // fresh listener, which replaces the recorder field.
                    recorder.reset();
                    setupRecorder();
                }
            }

            @Override
            public void onPressed() {
            }

            @Override
            public void onResult(Object userData) {
                // This callback is handled as a failed evaluation.
                ZHLWordPreviewActivity.this.onEvalError(userData);
            }

            @Override
            public void onEvalResult(String evalResultJson, String evalAudioUrl, Object userData) {
                onEvalSuccess(evalResultJson, evalAudioUrl, userData);
            }

            @Override
            public void onRecordComplete() {
                // Starts a timed evaluation of the current word through startRecording.
                startRecording();
            }

            @Override
            public void onRecordProgress(int elapsedMs) {

            }
        });
    }

    /**
     * Moves to the next word, or reselects the last word when already there, then submits only
     * when every word has a result. For example, scores 80, 90, 70 and 100 give total 340 and
     * score 85, and span times 1500, 2000, 1200 and 1800 ms give 6500 ms, so spend_time is 6
     * seconds.
     */
    private void advanceAndSubmit() {
        if (currentIndex < (previewEntities.size() - 1)) {
            selectItem(currentIndex + 1);
        } else if ((currentIndex) == (previewEntities.size() - 1)) {
            selectItem(currentIndex);
        }
        if (isAllEvaluated()) {
            WordPreviewResultEntity requestEntity = new WordPreviewResultEntity();
            requestEntity.book_id = bookEntity.id;
            // Fixed type and subject values sent with every submission.
            requestEntity.picture_book_type = 2;
            requestEntity.subject_id = 2;
            requestEntity.word_result = new ArrayList<>();
            int total_score = 0;
            int spend_time = 0;
            for (int i = 0; i < previewEntities.size(); i++) {
                total_score += previewEntities.get(i).progress_score;
                spend_time += previewEntities.get(i).last_audio_span_time;
                WordPreviewResultEntity.WordResultBean bean = new WordPreviewResultEntity.WordResultBean();
                bean.audio_url = previewEntities.get(i).record_audio_url;
                bean.result_json = previewEntities.get(i).result_json;
                bean.score = previewEntities.get(i).progress_score;

                requestEntity.word_result.add(bean);
            }
            // Integer division: the average and the seconds are both truncated.
            requestEntity.score = total_score / previewEntities.size();
            requestEntity.spend_time = spend_time / 1000;
            showLoading();
            // The request type must match the type that onSuccess checks.
            executeRequest(RequestFactory.create(10012,
                    requestEntity), this);
        }
    }

    /**
     * True only when every entry has a non-empty result_json, and also true for an empty list.
     * onEvalError clears this field, so a failed word blocks submission until it is recorded
     * again.
     */
    private boolean isAllEvaluated() {
        boolean ret = true;
        int num = 0;
        for (int i = 0; i < previewEntities.size(); i++) {
            if (TextUtils.isEmpty(previewEntities.get(i).result_json)) {
                num++;
            }
        }
        if (num > 0) {
            ret = false;
        }
        return ret;
    }

    private void onEvalError(Object userData) {
        Logger.debug("===============evalError=================");
        // The current word's result and recording are cleared and its score set to -1; the
        // recorder then closes with a score of 0.
        previewEntities.get(currentIndex).result_json = "";
        previewEntities.get(currentIndex).record_audio_url = "";
        previewEntities.get(currentIndex).progress_score = -1;
        previewAdapter.notifyDataSetChanged();
        recorder.finishWithScore(0);
    }

    /**
     * If parsing throws, the empty PCResult created just above is used and the null checks give a
     * score of 0. Each line's score times 100 is added to an int total, and the total is then
     * divided by the number of lines; for example, line scores 0.5 and 0.75 give 50 + 75 = 125,
     * and 125 / 2 = 62.
     */
    private void onEvalSuccess(String evalResultJson, String evalAudioUrl, Object userData) {
        PCResult evalResult = new PCResult();
        try {
            evalResult = Response.getGson().fromJson(evalResultJson, PCResult.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        int totalScore = 0;
        if (evalResult != null && evalResult.lines != null && !evalResult.lines.isEmpty()) {
            for (int i = 0; i < evalResult.lines.size(); i++) {
                totalScore += evalResult.lines.get(i).score * 100.0;
            }
            totalScore = totalScore / evalResult.lines.size();
        }

        previewEntities.get(currentIndex).result_json = evalResultJson;
        previewEntities.get(currentIndex).record_audio_url = evalAudioUrl;
        previewEntities.get(currentIndex).progress_score = totalScore;
        previewAdapter.notifyDataSetChanged();
        // Integer division of the stored score by 100; a score of 100 gives 1, and any score below
        // 100 gives 0.
        int star = previewEntities.get(currentIndex).progress_score / 100;
        recorder.finishWithScore(star);

        SensorsTrackHelper.trackBookFollowRead(bookEntity.id + "", bookEntity.book_name, bookEntity.cat_name, previewEntities.get(currentIndex).english_text, star + "", "单词");
    }

    private void startRecording() {
        // Without a bound item there is no text to evaluate, so the recorder is reset instead.
        // Otherwise the reference is the English word, the ratio is oral_ratio / 100 (80 gives
        // 0.8), and currentIndex travels along as userData.
        if (currentEntity != null) {
            recorder.startEvaluationTimed(currentIndex,
                    currentEntity.english_text,
                    bookEntity.oral_ratio / 100.0F,
                    recordTimeoutMs, "en.word.score");
        } else {
            showToast(getResources().getString(R.string.record_fail_check_retry));
            recorder.reset();
        }
    }

    @Override
    public void onSuccess(Request request, zhl.common.request.Response response) {
        hideLoading();
        if (response.isSuccess()) {
            if (request.getType() == 10012) {
                WordPreviewRsponseEntity resultEntity = (WordPreviewRsponseEntity) response.getData();
                if (resultEntity != null) {
                    PreviewDao.getInstance().deleteAll(previewEntities);
                    EventBus.getDefault().post(new BookMenuEvent());
                    ResultDialog resultDialog = ResultDialog.newInstance(resultEntity.gold);
                    resultDialog.show(getSupportFragmentManager());
                    resultDialog.setListener(new ResultDialog.ResultListener2() {
                        @Override
                        public void onBackClick() {
                            SensorsTrackHelper.trackBookDialogClick(bookEntity.id + "", bookEntity.book_name, bookEntity.cat_name, "单词预习", "返回");
                            // The screen closes after either dialog choice; reading also opens the
                            // reader first.
                            finish();
                        }

                        @Override
                        public void onReadBookClick() {
                            if (bookEntity != null) {
                                SensorsTrackHelper.trackBookDialogClick(bookEntity.id + "", bookEntity.book_name, bookEntity.cat_name, "单词预习", "去阅读");
                                ZHLBookReadActivity.startReader(ZHLWordPreviewActivity.this, bookEntity, 2);
                            } else {
                                showToast("请先下载绘本");
                            }
                            finish();
                        }
                    });
                }
            }
        } else {
            showToast(response.getMessage());
        }
    }

    @Override
    public void onFailure(Request request, String errorText) {
        // Clears the loading state shown before the request and shows the error text; nothing is
        // retried.
        hideLoading();
        showToast(errorText);
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.iv_back) {
            ExitConfirmDialog createDialog = ExitConfirmDialog.newInstance("您还没有完成单词预习是否退出？");
            createDialog.setListener(new ExitConfirmDialog.ExitListener() {
                @Override
                public void onChoice(int type) {
                    if (type == 0) {
                        PreviewDao.getInstance().saveOrUpdateAll(previewEntities);
                        finish();
                    }
                }
            });
            createDialog.showDialog(this);
        }
    }


    /**
     * Reads the book's lrc file as JSON and rebuilds the word list from it, replacing image and
     * audio names with local paths. A name with no matching file becomes null, and a null zip
     * entity or a missing file leaves the words unchanged.
     */
    private void loadBookData() {
        bookZipFile = new TimeBookDownloader(bookEntity).buildZipFileEntity();
        if (bookZipFile != null) {
            File lrcFile = new File(bookZipFile.lrc.path);
            if (lrcFile.exists()) {
                String lrcJson = TextFileReader.readFile(bookZipFile.lrc.path);
                ZHLLrcEntity bookLrcEntity = JsonHp.getGson().fromJson(lrcJson, ZHLLrcEntity.class);
                if (bookLrcEntity != null) {
                    bookEntity.words = new ArrayList<>();
                    if ((bookLrcEntity.getWords() != null) && (bookLrcEntity.getWords().size() > 0)) {
                        for (ZHLWordListEntity bean : bookLrcEntity.getWords()) {
                            bean.image_url = findPicPath(bean.image_url);
                            bean.audio_url = findMp3Path(bean.audio_url);
                            bookEntity.words.add(bean);
                        }
                    }
                }
            }
        }
    }

    /**
     * Scans the mp3 entries for the first exact name match and returns its path, or null. It reads
     * bookZipFile without a null check, so it is only called after loadBookData has checked it.
     */
    private String findMp3Path(String audioUrl) {
        String audioPath = null;
        if ((bookZipFile.mp3 != null) && (bookZipFile.mp3.size() > 0)) {
            for (ZHLTimeBookZipFileEntity.FileEntity fileEntity : bookZipFile.mp3) {
                if (fileEntity.name.equals(audioUrl)) {
                    audioPath = fileEntity.path;
                    break;
                }
            }
        }
        return audioPath;
    }

    /**
     * Same lookup as findMp3Path, over the picture entries.
     */
    private String findPicPath(String picUrl) {
        String picPath = null;
        if ((bookZipFile.pic != null) && (bookZipFile.pic.size() > 0)) {
            for (ZHLTimeBookZipFileEntity.FileEntity fileEntity : bookZipFile.pic) {
                if (fileEntity.name.equals(picUrl)) {
                    picPath = fileEntity.path;
                    break;
                }
            }
        }
        return picPath;
    }

    @Override
    protected void onDestroy() {
        // The exit event is sent only when a book was read from the intent.
        if (bookEntity != null) {
            SensorsTrackHelper.trackBookPageExit(bookEntity.id + "", bookEntity.book_name, bookEntity.cat_name);
        }
        // The recorder is released and the shared player is stopped and detached before
        // super.onDestroy.
        if (recorder != null) {
            recorder.release();
        }
        if (audioPlayer.isPlaying()) {
            audioPlayer.stop();
        }
        // The player is shared, so a listener left in place would keep calling back into this
        // screen's holder after it is gone.
        audioPlayer.setListener(null);
        super.onDestroy();
    }
}
