/*
 * Runs a recitation screen for one Chinese text. It shows the title, author and lines from a
 * CnReciteSkipEntity, captures the text as a bitmap and blurs it on a background AsyncTask. Both
 * images go to a ScratchImageView before a 3-2-1-0 countdown leads into recording. Recording goes
 * through the shared RecordManager, whose state, FFT and result listeners drive the wave views,
 * the exit path and whether the finished MP3 is kept. A one-second Handler timer runs with the
 * recorder, and the flags recording, keepRecord and exitRequested must be set before the recorder
 * call whose callbacks read them.
 */
package com.pelbelor.qiaokao.aphone.learn.activity.chinese;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.pelbelor.qiaokao.aphone.BaseApplication;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.dialog.CommonCenterDialog;
import com.pelbelor.qiaokao.aphone.assistant.entity.ComDialog;
import com.pelbelor.qiaokao.aphone.common.base.QKBaseAudioActivity;
import com.pelbelor.qiaokao.aphone.common.entity.MusicEntity;
import com.pelbelor.qiaokao.aphone.common.eventbus.MusicPlayEvent;
import com.pelbelor.qiaokao.aphone.common.service.MusicService;
import com.pelbelor.qiaokao.aphone.common.ui.ScratchImageView;
import com.pelbelor.qiaokao.aphone.common.ui.music.MusicType;
import com.pelbelor.qiaokao.aphone.common.util.ImageStats;
import com.pelbelor.qiaokao.aphone.common.util.MusicServiceUtils;
import com.pelbelor.qiaokao.aphone.learn.entity.CnReciteSkipEntity;
import com.pelbelor.qiaokao.aphone.learn.ui.WaveView;
import com.zlw.main.recorderlib.RecordManager;
import com.zlw.main.recorderlib.recorder.RecordConfig;
import com.zlw.main.recorderlib.recorder.RecordHelper;
import com.zlw.main.recorderlib.recorder.listener.RecordFftDataListener;
import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;
import com.zlw.main.recorderlib.recorder.listener.RecordStateListener;


import java.io.File;
import java.util.ArrayList;

import zhl.common.base.BaseActivity;
import zhl.common.utils.DensityUtil;

/**
 * 描述　:语文课程的背诵页面
 */
public class CnLessonReciteActivity extends QKBaseAudioActivity {

    @BindView(R.id.btn_fun_finish)
    TextView btnFunFinish;
    @BindView(R.id.img_pause)
    ImageView imgPause;
    @BindView(R.id.img_play)
    ImageView imgPlay;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.view_record)
    LinearLayout viewRecord;
    @BindView(R.id.audioView_left)
    WaveView waveViewLeft;
    @BindView(R.id.audioView_right)
    WaveView waveViewRight;
    @BindView(R.id.btn_retry)
    TextView btnRetry;
    @BindView(R.id.btn_fun_continue)
    TextView btnFunContinue;
    @BindView(R.id.btn_fun_retry)
    TextView btnFunRetry;
    @BindView(R.id.btn_fun_exit)
    TextView btnFunExit;
    @BindView(R.id.view_function)
    LinearLayout viewFunction;
    @BindView(R.id.img_result_play)
    TextView imgResultPlay;
    @BindView(R.id.view_record_result)
    RelativeLayout viewRecordResult;
    @BindView(R.id.tv_cut_down)
    TextView tvCutDown;
    @BindView(R.id.btn_exit)
    TextView btnExit;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_author)
    TextView tvAuthor;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.view_real_content)
    LinearLayout viewRealContent;
    @BindView(R.id.img_content)
    ScratchImageView imgContent;
    @BindView(R.id.scrollViewContent)
    ScrollView scrollViewContent;
    @BindView(R.id.scrollViewImage)
    ScrollView scrollViewImage;
    @BindView(R.id.btn_up)
    ImageView btnUp;
    @BindView(R.id.btn_down)
    ImageView btnDown;

    /**
     * Created once the text is laid out and cancelled in onDestroy.
     */
    private ContentBlurTask blurTask;
    private RecordManager recorder;
    /**
     * Set only by the result listener while keepRecord is true, and img_result_play does nothing
     * while it is null.
     */
    private File recordFile;
    /**
     * 标记是否需要保留录音
     */
    private boolean keepRecord;
    /**
     * 标识是否属于退出的录音终止
     */
    private boolean exitRequested;
    /**
     * 标识是否录音中
     */
    private boolean recording;

    /**
     * 计时器的秒数
     */
    private int elapsedSeconds;
    /**
     * The only message timerHandler acts on. removeMessages with this value breaks the tick chain.
     */
    private static final int TIMER_MESSAGE = 1;
    /**
     * 延时3秒
     */
    private int countdown = 3;
    /**
     * Start value of countdown. The label shows 3, 2, 1 and 0 before recording, so the wait is
     * four 1000 ms animations, one more than this value.
     */
    private static final int COUNTDOWN_SECONDS = 3;
    /**
     * Replaced on every tick, so it refers to the running animation that onDestroy cancels.
     */
    private AnimatorSet countdownAnimator;

    private RxPermissions rxPermissions;

    /**
     * 计时器的Handler
     */
    private Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == TIMER_MESSAGE) {
                // The label shows the count before it is incremented. Starting from 0, the first
                // tick, one second after start, shows 00:00, and the sixth shows 00:05.
                tvTime.setText(formatTime(elapsedSeconds));
                elapsedSeconds++;
                // Each tick schedules the next one. The chain runs until stopTimer() removes
                // the pending message.
                startTimer();
            }
        }
    };

    private CnReciteSkipEntity reciteEntity;
    private Bitmap contentBitmap;
    private CommonCenterDialog permissionDialog;

    /**
     * 停止计时器
     */
    private void stopTimer() {
        // Removes only the pending tick, and the label keeps its last value.
        timerHandler.removeMessages(TIMER_MESSAGE);
    }

    /**
     * 开启计时器
     */
    private void startTimer() {
        timerHandler.sendEmptyMessageDelayed(TIMER_MESSAGE, 1000);
    }

    /**
     * @param context Context
     */
    public static void launch(Context context,CnReciteSkipEntity reciteEntity) {
        Intent intent = new Intent(context, CnLessonReciteActivity.class);
        intent.putExtra("KEY_FIRST",reciteEntity);
        //如果不是activity的Context，需要添加该行标识，方可成功启动该activity
        if (!(context instanceof BaseActivity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setMusicEnabled(true);
        setBindMusicService(true);

        super.onCreate(savedInstanceState);

        // set it to be fullscreen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The layout must be set before ButterKnife.bind, which looks up every @BindView field in
        // it.
        setContentView(R.layout.cn_lesson_recite_activity);

        ButterKnife.bind(this);
        initRecorder();
        setSwipeBackEnable(false);
        // Must come before showContent, which reads reciteEntity. With no entity, nothing is shown
        // and the countdown never starts.
        restoreEntity(savedInstanceState);
        showContent();
    }

    private void showContent() {
        this.showLoadingLayout();
        this.initLoadingLayout();
        if(reciteEntity!=null){
            tvTitle.setText(reciteEntity.title);
            tvAuthor.setText(reciteEntity.author);
            StringBuilder builder=new StringBuilder();
            if(reciteEntity.lines!=null){
                for(String line:reciteEntity.lines){
                    // Each line is prefixed with a tab and followed by two CR LF pairs, which
                    // leaves a blank line between lines.
                    builder.append("\t").append(line).append("\r\n\r\n");
                }
            }
            tvContent.setText(builder.toString());
            // Posting defers the capture to a later pass of the main loop, after the text set
            // above has been laid out, so the child heights used for the bitmap are current.
            scrollViewContent.post(()->onContentLaidOut());
        }
    }

    private void onContentLaidOut() {
        startBlurTask();
    }

    @Override
    protected void onMusicServiceConnected(MusicService musicService) {
        // Pauses whatever the service is playing when it connects, so it does not sound over the
        // recitation.
        musicService.pause();
    }

    private void restoreEntity(Bundle savedInstanceState) {
        // Saved state wins over the launch intent. Both use the key KEY_FIRST, written by launch
        // and by onSaveInstanceState.
        Bundle bundle = savedInstanceState;
        if (bundle == null) {
            bundle = getIntent().getExtras();
        }
        if (bundle != null) {
            reciteEntity = bundle.getParcelable("KEY_FIRST");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("KEY_FIRST", reciteEntity);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        stopTimer();
        if (countdownAnimator != null) {
            // Listeners are removed first because cancel also fires onAnimationEnd. That would
            // decrement countdown and start another tick, or even a permission request, on a dying
            // page.
            countdownAnimator.removeAllListeners();
            countdownAnimator.cancel();
        }
        if(blurTask!=null){
            // A cancelled AsyncTask skips onPostExecute, so applyBlurBackground does not run after
            // destruction.
            blurTask.cancel(true);
        }
        stopRecording();
        // The recorder is a singleton, so listeners holding this page are dropped. A take stopped
        // here is still discarded when its result arrives.
        recorder.setRecordStateListener(null);
        recorder.setRecordFftDataListener(null);
        recorder.setRecordResultListener(file -> file.delete());
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Set before exitRecite so the FINISH callback closes the page when a take is still
        // running.
        exitRequested = true;
        exitRecite();
    }

    private void initRecorder() {
        // Each setter below replaces whatever listener the shared manager held before.
        recorder = RecordManager.getInstance();
        recorder.init(getApplication(), false); // Initialize recording and set whether to output PCM encoded audio data
        recorder.changeFormat(RecordConfig.RecordFormat.MP3);   // Set the format of the recording
        recorder.changeRecordDir(getRecordDirPath()); // Set the storage path of the audio
        //加入callback
        setupRecorderCallbacks();
    }

    private void setupRecorderCallbacks() {
        // Listening to recording status callbacks
        recorder.setRecordStateListener(new RecordStateListener() {
            @Override
            public void onError(String filePath) {
            }

            @Override
            public void onStateChange(RecordHelper.RecordState state) {
                switch (state) {
                    default:
                        break;
                    // FINISH follows recorder.stop(). If exit was requested, this is where a
                    // running take's exit completes, after recording is cleared.
                    case FINISH:
                        recording = false;
                        if (exitRequested) {
                            finish();
                            musicService.cancelNotification();
                        }
                        break;
                }
            }
        });
        // Audio callback file
        recorder.setRecordResultListener(new RecordResultListener() {
            @Override
            public void onResult(File file) {
                // keepRecord is read only when the file arrives, so it must be set before
                // recorder.stop(), as the finish button does. After retry or exit the file is
                // deleted.
                if (keepRecord) {
                    recordFile = file;
                } else {
                    file.delete();
                }
            }
        });
        // Listen for real-time sound callbacks
        recorder.setRecordFftDataListener(new RecordFftDataListener() {
            @Override
            public void onFftData(byte[] data) {
                updateWaveform(data);
            }
        });
    }

    /**
     * Each FFT buffer is drawn on both wave views.
     */
    private void updateWaveform(byte[] data) {
        waveViewLeft.setWaveData(data);
        waveViewRight.setWaveData(data);
    }

    private String getRecordDirPath() {
        // Records go under the SD card path from DensityUtil, and the directory is created when
        // absent.
        String dirPath = DensityUtil.getSdCardPath() + "/zhljjqkstu/record/exam/";
        File file = new File(dirPath);
        if (!file.exists()) {
            file.mkdirs();
        }

        return file.getPath();
    }

    @OnClick({R.id.img_play, R.id.img_pause, R.id.btn_fun_finish,
            R.id.btn_retry, R.id.btn_fun_retry, R.id.btn_fun_continue, R.id.btn_fun_exit, R.id.img_result_play,
            R.id.btn_exit, R.id.btn_up, R.id.btn_down})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_play:
                // Every tap asks for the microphone permission again, and recording starts only in
                // the granted branch.
                requestRecordPermission();
                break;
            case R.id.img_pause:
                // The function panel replaces the record bar. Recorder and timer pause, but
                // elapsedSeconds keeps its value, so continue resumes the count.
                showFunctionPanel();
                pauseRecording();
                break;
            case R.id.btn_down:
                int top=scrollViewImage.getScrollY();
                // 150 dp in pixels. ScrollView.scrollTo clamps the target to the scrollable range,
                // so repeated taps stop at the bottom, or at the top for btn_up.
                int distance=DensityUtil.dip2px(getApplicationContext(),150);
                scrollViewImage.scrollTo(0,top+distance);
                break;
            case R.id.btn_up:
                int y=scrollViewImage.getScrollY();
                int move=DensityUtil.dip2px(getApplicationContext(),150);
                scrollViewImage.scrollTo(0,y-move);
                break;
            case R.id.btn_exit:
            case R.id.btn_fun_exit:
                exitRequested = true;
                exitRecite();
                break;
            case R.id.btn_retry:
            case R.id.btn_fun_retry: //重新录取，停止计时器，重新倒计时
                // keepRecord is still false here, so the result listener deletes this take. The
                // scratch image and its scroll position are reset before a new countdown.
                stopRecording();
                resetToCountdown();
                imgContent.reset();
                scrollViewImage.scrollTo(0,0);
                break;
            case R.id.btn_fun_continue://继续录取，启动计时器
                viewFunction.setVisibility(View.GONE);
                viewRecord.setVisibility(View.VISIBLE);
                resumeRecording();
                break;
            case R.id.btn_fun_finish://完成录取，进入播放页面
                // Set before stop() so the result listener keeps the file. eraseAll is called on
                // the scratch image, and the result panel replaces the record bar.
                keepRecord = true;
                stopRecording();
                imgContent.eraseAll();
                viewFunction.setVisibility(View.GONE);
                viewRecordResult.setVisibility(View.VISIBLE);
                viewRecord.setVisibility(View.GONE);
                break;
            case R.id.img_result_play:
                // recordFile is filled later by the result listener, so a tap just after finishing
                // can find it still null and do nothing.
                if (recordFile != null) {
                    playRecording();
                }
                break;
        }
    }

    private void playRecording() {
        // The take is handed to the music service as a one-item list of type CN_TEXT_RECITATION.
        // Then the result panel is hidden and an add broadcast is sent.
        ArrayList<MusicEntity.MusicData> musicDataList = new ArrayList<>();
        MusicEntity.MusicData musicData = new MusicEntity.MusicData()
                .setUrl(recordFile.getPath())
                .setTitle("背诵录音");
        musicDataList.add(musicData);
        MusicEntity musicEntity = new MusicEntity();
        musicEntity.setMusicType(MusicType.CN_TEXT_RECITATION).setList(musicDataList);
        MusicServiceUtils.startPlaybackService(this, musicEntity);
        viewRecordResult.setVisibility(View.GONE);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(MusicPlayEvent.getAddIntent());
    }

    private void exitRecite() {
        // recording stays true while paused. In that case exit only stops the recorder, and
        // finish() follows in the FINISH callback. Otherwise the page closes at once.
        if (recording) {
            stopRecording();
        } else {
            musicService.cancelNotification();
            finish();
        }
    }

    private void showFunctionPanel() {
        viewFunction.setVisibility(View.VISIBLE);
        viewRecord.setVisibility(View.GONE);
    }


    private void resetToCountdown() {
        // Each view is forced into its countdown state, whatever screen it came from: countdown
        // label and play shown, every panel and pause hidden.
        if (tvCutDown.getVisibility() != View.VISIBLE)
            tvCutDown.setVisibility(View.VISIBLE);
        if (viewFunction.getVisibility() != View.GONE)
            viewFunction.setVisibility(View.GONE);
        if (viewRecord.getVisibility() != View.GONE)
            viewRecord.setVisibility(View.GONE);
        if (viewRecordResult.getVisibility() != View.GONE)
            viewRecordResult.setVisibility(View.GONE);
        if (imgPlay.getVisibility() != View.VISIBLE)
            imgPlay.setVisibility(View.VISIBLE);
        if (imgPause.getVisibility() != View.GONE)
            imgPause.setVisibility(View.GONE);
        // countdown restarts at 3 before each run, so retry shows 3, 2, 1, 0 again.
        countdown = COUNTDOWN_SECONDS;
        tvCutDown.setText(String.valueOf(countdown));
        startCountdownTick();
        playAssetAudio("countdownmp.mp3");
    }

    private void showRecordPanel() {
        tvCutDown.setVisibility(View.GONE);
        viewRecord.setVisibility(View.VISIBLE);
        resetPlayControls();
    }

    public void startCountdownTick() {
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(tvCutDown, "scaleX", 1.0f, 0.0f);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(tvCutDown, "scaleY", 1.0f, 0.0f);
        countdownAnimator = new AnimatorSet();
        countdownAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                countdown--;
                // Starting from 3, the first three ends leave 2, 1 and 0 shown. The fourth end
                // makes countdown -1, so about four seconds pass before the record panel shows and
                // the permission request leads into recording.
                if (countdown < 0) {//倒计时结束，显示record控件，并开始录音
                    showRecordPanel();
                    requestRecordPermission();
                } else {
                    tvCutDown.setText(String.valueOf(countdown));
                    // A fresh AnimatorSet is built for each tick and stored in countdownAnimator,
                    // so onDestroy cancels whichever one is current.
                    startCountdownTick();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }
        });
        // 设置运行动效
        countdownAnimator.playTogether(animator1, animator2);
        // Both scale animations shrink the label from full size to zero over 1000 ms, one step of
        // the countdown.
        countdownAnimator.setDuration(1000);
        countdownAnimator.start();
    }

    private void requestRecordPermission() {
        // Created on first use and reused for later requests.
        if (rxPermissions == null)
            rxPermissions = new RxPermissions(this);
        // Granted starts recording. Denied opens the settings prompt in showPermissionDialog().
        rxPermissions.request(android.Manifest.permission.RECORD_AUDIO)
                .subscribe(granted -> {
                    onRecordPermissionResult(granted);
                });
    }

    private void onRecordPermissionResult(Boolean granted){
        if(granted){
            startRecording();
        }
        else{
            showPermissionDialog();
        }
    }

    private void stopRecording() {
        // The timer stops first. recorder.stop() then leads to the FINISH state and the result
        // callback, which read recording, exitRequested and keepRecord.
        stopTimer();
        recorder.stop();
    }

    private void pauseRecording() {
        stopTimer();
        // Pause keeps the take open and elapsedSeconds unchanged, and resumeRecording restarts
        // both.
        recorder.pause();

    }

    private void resumeRecording() {
        startTimer();
        recorder.resume();
    }

    private void startRecording() {
        // Resets the label to 00:00. With elapsedSeconds set to 0 below, the first tick one second
        // later shows 00:00 again.
        resetPlayControls();
        recorder.start();
        elapsedSeconds = 0;
        startTimer();
        // A new take starts unkept and with no exit pending, so only a later finish tap or exit
        // changes what happens to it.
        keepRecord = false;
        recording = true;
        exitRequested = false;

        //show or hide
        if (imgPause.getVisibility() != View.VISIBLE)
            imgPause.setVisibility(View.VISIBLE);
        if (imgPlay.getVisibility() != View.GONE)
            imgPlay.setVisibility(View.GONE);
    }

    private void resetPlayControls() {
        if (imgPlay.getVisibility() != View.VISIBLE)
            imgPlay.setVisibility(View.VISIBLE);
        if (imgPause.getVisibility() != View.GONE)
            imgPause.setVisibility(View.GONE);
        tvTime.setText("00:00");
    }

    /**
     * 开启权限申请提示
     */
    protected void showPermissionDialog() {
        // Only one settings prompt at a time: no new dialog is built while the previous one is
        // showing.
        if (permissionDialog != null && permissionDialog.getDialog() != null && permissionDialog.getDialog().isShowing())
            return;
        ComDialog comDialog = new ComDialog();
        comDialog.title = "提示";
        comDialog.content = getString(R.string.request_permission_setting, getString(R.string.app_name), "录音");
        comDialog.left = "取消";
        comDialog.right = "设置";
        permissionDialog = CommonCenterDialog.newInstance(comDialog);

        permissionDialog.setItemClickListener((view, fragment) -> this.onPermissionAction(view, fragment));
        // Not cancellable, so only its two buttons close it.
        permissionDialog.setCancelable(false);
        // The timestamp gives each shown dialog its own fragment tag.
        permissionDialog.show(getSupportFragmentManager(), String.valueOf(System.currentTimeMillis()));
    }

    private void onPermissionAction(View view, androidx.fragment.app.DialogFragment fragment) {
        if (view.getId() == R.id.tv_left) {
            fragment.dismiss();
        } else if (view.getId() == R.id.tv_right) {
            fragment.dismiss();
            // The package: URI opens this app's own details page in system settings. A permission
            // granted there is picked up by the next play tap, which requests it again.
            Uri uri = Uri.parse("package:" + getApplication().getPackageName());
            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
            startActivity(intent);
        }
    }

    /**
     * 格式化秒表计时的方法
     */
    private String formatTime(int second) {
        String min = "00";
        // Minutes are not capped at 59. 75 s gives "01:15" and 3725 s gives "62:05", while
        // anything below 60 keeps minutes at "00".
        if (second >= 60) {
            min = padTwoDigits(second / 60);
            second = second % 60;
        }
        return min + ":" + padTwoDigits(second);
    }

    private String padTwoDigits(int number) {
        // Values 0 to 9 gain a leading zero. Values of 10 and above, and negatives, are returned
        // unchanged.
        return ((number >= 0 && number <= 9) ? "0" : "") + number;
    }

    @Override
    protected void onMusicPanelClicked() {
        // Clicking the music panel brings back the result panel that playRecording hid.
        viewRecordResult.setVisibility(View.VISIBLE);
    }

    /**
     * 绘制ScrollView的内容并返回截图
     */
    public Bitmap captureScrollView(ScrollView scrollView) {
        Bitmap bitmap;
        int contentHeight = 0;
        // Sums the heights of the scroll view's children. A ScrollView holds one child, so this is
        // its content height.
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            contentHeight += scrollView.getChildAt(i).getHeight();
        }
        int screenHeight= BaseApplication.getScreenHeight();
        // Short text gives a screen-tall bitmap and hides the scroll buttons. Longer text gives a
        // content-tall one, e.g. 2500 px of content on a 1920 px screen gives a 2500 px bitmap.
        if(contentHeight<=screenHeight){ //省去上下按键
            btnUp.setVisibility(View.GONE);
            btnDown.setVisibility(View.GONE);
        }else{
            screenHeight=contentHeight;
        }

        // RGB_565 stores no alpha and uses two bytes per pixel.
        bitmap = Bitmap.createBitmap(scrollView.getWidth(), screenHeight, Bitmap.Config.RGB_565);
        final Canvas canvas = new Canvas(bitmap);
        scrollView.draw(canvas);
        return bitmap;
    }

    private void startBlurTask(){
        contentBitmap = captureScrollView(scrollViewContent);
        // An AsyncTask can be executed only once, so a new one is made when none exists or the
        // last has finished.
        if(blurTask==null||blurTask.getStatus()==AsyncTask.Status.FINISHED){
            blurTask=new ContentBlurTask();
        }
        blurTask.execute(contentBitmap);
    }

    public void applyBlurBackground(Bitmap blurredBitmap){
        imgContent.setBlurBitmap(blurredBitmap);
        // The second capture is taken after both backgrounds turn opaque white, so the sharp image
        // set below has a white background.
        scrollViewContent.setBackgroundColor(0xFFFFFFFF);
        viewRealContent.setBackgroundColor(0xFFFFFFFF);
        imgContent.setImageBitmap(captureScrollView(scrollViewContent));

        //start count down
        hideLoadingLayout();
        // The first countdown starts only once the blurred image exists.
        resetToCountdown();
    }

    private class ContentBlurTask extends AsyncTask<Bitmap, Void, Bitmap>{

        @Override
        protected Bitmap doInBackground(Bitmap... args){
            // Runs on a worker thread and reads only the bitmap argument, not views.
            return blurBitmaps(args);
        }

        protected Bitmap blurBitmaps(Bitmap... args){
            // Only args[0] is blurred, using the application context rather than the activity.
            Bitmap blurredBitmap=ImageStats.blur(BaseApplication.get().getApplicationContext(),args[0],10,0xAAFFFFFF);
            return blurredBitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result){
            // onPostExecute runs on the main thread, so the result can be applied to views here.
            onBlurred(result);
        }

        protected void onBlurred(Bitmap result){
            applyBlurBackground(result);
        }
    }
}
