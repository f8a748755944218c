/*
 * Plays a downloaded lesson video from local files. The VideoEntity, and optionally a
 * BookVideoEntity, passed to start are read in onCreate. The player view then gets a controller
 * and an image loader, and a PointsLoadTask reads Bezier point entities from a per-user database
 * on a background thread. When the task finishes, it builds a TsdVideoEntity from cached image and
 * audio paths plus those points, loads it into the player and starts or resumes playback. A
 * non-null bookVideo switches on book mode, which hides the skin and back buttons and shows an
 * exercise button when guids exist. onPause pauses playback; onDestroy cancels the task and
 * releases the view.
 */
package com.pelbelor.qiaokao.aphone.assistant.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.dao.BezierPointDao;
import com.pelbelor.qiaokao.aphone.assistant.entity.VideoEntity;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.SubjectAndAnswerImage;
import com.pelbelor.qiaokao.aphone.common.base.QKBaseActivity;
import com.pelbelor.qiaokao.aphone.common.glide.GlideImageLoader;
import com.pelbelor.qiaokao.aphone.common.util.MediaCacheUtil;
import com.pelbelor.qiaokao.aphone.common.util.SkinCache;
import com.pelbelor.qiaokao.aphone.common.util.WebRouter;
import com.pelbelor.qiaokao.aphone.learn.entity.BookVideoEntity;
import com.pelbelor.tsdvideo.TsdVideoPlayView;
import com.pelbelor.tsdvideo.ZHLDYVideoPlayerController;
import com.pelbelor.tsdvideo.loader.TsdImageLoader;
import com.pelbelor.tsdvideo.entity.TsdBezierPointEntity;
import com.pelbelor.tsdvideo.entity.TsdImageInfo;
import com.pelbelor.tsdvideo.entity.TsdVideoEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import zhl.common.utils.DensityUtil;

public class OfflineVideoPlayActivity extends QKBaseActivity {

    private ZHLDYVideoPlayerController playerController;
    /**
     * Held so that onDestroy can cancel the background load.
     */
    private PointsLoadTask loadTask;

    @BindView(R.id.tsd_play_view)
    TsdVideoPlayView tsdPlayView;
    /**
     * Key for the optional BookVideoEntity in both the intent and the bundle; the VideoEntity uses
     * KEY_FIRST.
     */
    private static String bookVideoKey = "KEY_BOOK_VIDEO_ENTITY";

    @BindView(R.id.assistant_btn_skin)
    ImageButton assistantBtnSkin;

    @BindView(R.id.ib_do_exercise)
    ImageButton ibDoExercise;


    private VideoEntity videoEntity;
    private BookVideoEntity bookVideo;



    /**
     * Unlike the list screens, this adds no FLAG_ACTIVITY_NEW_TASK, so the caller should pass an
     * activity context.
     */
    public static void start(Context context, VideoEntity videoEntity, BookVideoEntity bookVideo) {
        Intent i = new Intent(context, OfflineVideoPlayActivity.class);
        i.putExtra("KEY_FIRST", videoEntity);
        i.putExtra(bookVideoKey, bookVideo);
        context.startActivity(i);
    }

    public static void start(Context context, VideoEntity videoEntity) {
        Intent i = new Intent(context, OfflineVideoPlayActivity.class);
        i.putExtra("KEY_FIRST", videoEntity);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen is requested before setContentView, so the layout is inflated into a window
        // without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.assistant_offline_video_play_activity);
        // Binding must happen before setUpPlayer, which uses tsdPlayView and both
        // buttons.
        ButterKnife.bind(this);
        loadArguments(savedInstanceState);
        setUpPlayer();
    }

    private void loadArguments(Bundle savedInstanceState) {

        // Saved state, when present, is read instead of the intent extras. Either entity can come
        // back null, and a null bookVideo means book mode is off.
        Bundle args = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
        if (args != null) {
            videoEntity = args.getParcelable("KEY_FIRST");
            bookVideo = args.getParcelable(bookVideoKey);
        }
    }

    private void initPlayerController() {
        playerController = new ZHLDYVideoPlayerController(getApplicationContext());
        // Outside book mode the back view finishes the activity. In book mode no listener is set,
        // and setUpPlayer hides the back view.
        if (bookVideo == null) {
            playerController.getBackView().setOnClickListener(this::onBackClicked);
        }
        tsdPlayView.setVideoPlayerController(playerController);
        playerController.setDoubleClicked(false);
    }

    @SensorsDataInstrumented
    private void onBackClicked(View v) {
        finish();
        // Reports the click to the Sensors Data SDK after finish has been requested.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Runs only after loadVideo. Player state 4 calls resume(), state 0 calls start(), and any
     * other state is left alone.
     */
    private void resumePlayback() {

        if (tsdPlayView.getZhlVideoPlayer().getState() == 4) {
            tsdPlayView.getZhlVideoPlayer().resume();
        } else if (tsdPlayView.getZhlVideoPlayer().getState() == 0) {
            tsdPlayView.getZhlVideoPlayer().start();
        }

    }

    private void pausePlayback() {

        // The check is on the play view, but the pause goes through the controller created in
        // initPlayerController.
        if (tsdPlayView != null) {
            playerController.pauseVideo();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Pauses each time the activity leaves the foreground.
        pausePlayback();
    }

    private void releasePlayView() {

        if (tsdPlayView != null) {

            tsdPlayView.release();
        }
    }

    private void setUpPlayer() {

        // The controller has to exist before the book-mode block below, which hides its back view.
        initPlayerController();

        // How an image is chosen: a non-empty local path whose file exists is loaded from disk; a
        // local path whose file is missing falls back to img_url; with no local path, img_url is
        // used, and only img_type 2 keeps Glide's default animation. Every branch skips the memory
        // cache.
        tsdPlayView.setImageLoader(new TsdImageLoader() {
            @Override
            public void loadImage(Context context, TsdImageInfo imageInfo, ImageView imageView) {
                if (!TextUtils.isEmpty(imageInfo.img_local_path)) {
                    File file = new File(imageInfo.img_local_path);
                    if (file.exists()) {
                        GlideImageLoader.with(OfflineVideoPlayActivity.this).load(file).skipMemoryCache(true).dontAnimate().into(imageView);
                    } else {
                        GlideImageLoader.with(OfflineVideoPlayActivity.this).load(imageInfo.img_url).skipMemoryCache(true).dontAnimate().into(imageView);
                    }
                } else {

                    if (imageInfo.img_type == 2) {
                        GlideImageLoader.with(OfflineVideoPlayActivity.this).load(imageInfo.img_url).skipMemoryCache(true).into(imageView);
                    } else {
                        GlideImageLoader.with(OfflineVideoPlayActivity.this).load(imageInfo.img_url).skipMemoryCache(true).dontAnimate().into(imageView);
                    }

                }

            }
        });
        // With no video entity, the player has its controller and loader but nothing is loaded,
        // and both buttons keep the visibility the layout gives them.
        if (videoEntity == null) return;


        loadTask = new PointsLoadTask();
        // task_video_id is the single task parameter, and it selects the database file in
        // loadPoints.
        loadTask.execute(videoEntity.task_video_id);

        if (bookVideo != null) {
            assistantBtnSkin.setVisibility(View.GONE);
            playerController.getBackView().setVisibility(View.GONE);
            // The exercise button is shown only when guid_list has at least one entry; a null list
            // and an empty list both hide it.
            if (bookVideo.guid_list == null || bookVideo.guid_list.isEmpty()) {
                ibDoExercise.setVisibility(View.GONE);
            } else {
                ibDoExercise.setVisibility(View.VISIBLE);
            }

        }

    }

    @OnClick({R.id.assistant_btn_skin, R.id.ib_do_exercise})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.assistant_btn_skin:

                break;
            case R.id.ib_do_exercise:
                // Passes the stored bookVideo to WebRouter.openVideoLesson. setUpPlayer makes this
                // button visible only in book mode with a non-empty guid_list.
                WebRouter.openVideoLesson(this, bookVideo);
                break;
        }
    }


    /**
     * Loads points off the main thread and applies them on it: doInBackground runs loadPoints on a
     * worker thread, and onPostExecute runs applyVideoData on the UI thread. Because onDestroy
     * cancels the task, AsyncTask skips onPostExecute after destruction, so a released player view
     * is never loaded.
     */
    private class PointsLoadTask extends AsyncTask<Integer, Object, List<TsdBezierPointEntity>> {

        @Override
        protected List<TsdBezierPointEntity> doInBackground(Integer... params) {

            return loadPoints(params);
        }

        @Override
        protected void onPostExecute(List<TsdBezierPointEntity> result) {
            applyVideoData(result);
        }

        protected List<TsdBezierPointEntity> loadPoints(Integer... integers) {
            try {
                // The path is the storage root, then /zhljjqkstu/tsd/db/, the user id, a slash and
                // the video id; for user 7 and video 42 it ends in /db/7/42. Any exception is
                // printed and becomes null, so the video is then loaded with null points.
                String dbPath = DensityUtil.getStorageRoot() + "/zhljjqkstu/tsd/db/" + App.getUserInfo().user_id + "/" + integers[0];
                return BezierPointDao.getInstance(App.getContext(), dbPath).findAll();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        protected void applyVideoData(List<TsdBezierPointEntity> pointEntityList) {
            List<String> subjectPathList = new ArrayList<>();
            List<String> answerPathList = new ArrayList<>();
            // An empty ques_map gives one combined subject image and one combined answer image.
            // Otherwise ques_map is a JSON list: type 1 entries become subject paths and type 2
            // entries become answer paths, in order, and other types are dropped. For types [1, 2,
            // 2] that is one subject path and two answer paths.
            if (TextUtils.isEmpty(videoEntity.ques_map)) {
                subjectPathList.add(MediaCacheUtil.getImagePath(videoEntity.content_combine_image_url));
                answerPathList.add(MediaCacheUtil.getImagePath(videoEntity.answer_combine_image_url));
            } else {
                List<SubjectAndAnswerImage> imageList = new Gson().fromJson(
                        videoEntity.ques_map,
                        new TypeToken<List<SubjectAndAnswerImage>>() {
                        }.getType());
                for (SubjectAndAnswerImage image : imageList) {
                    if (image.type == 1) {
                        if (subjectPathList == null) {
                            subjectPathList = new ArrayList<>();
                        }
                        subjectPathList.add(MediaCacheUtil.getImagePath(image.combine_image_url));
                    } else if (image.type == 2) {
                        if (answerPathList == null) {
                            answerPathList = new ArrayList<>();
                        }
                        answerPathList.add(MediaCacheUtil.getImagePath(image.combine_image_url));
                    }
                }
            }
            // Audio is looked up in the media cache by task_video_id, the same id that named the
            // points database.
            String videoPath = MediaCacheUtil.getAudioPath(videoEntity.task_video_id);
            TsdVideoEntity entity = new TsdVideoEntity();
            entity.subjectList = subjectPathList;
            entity.audioPath = videoPath;
            entity.answerList = answerPathList;
            entity.waterMarkPath = videoEntity.water_mark_url;
            entity.points = pointEntityList;
            // Template 0 selects fixed defaults, template 1 plus the calibration and print size
            // set below. Any other value copies all five fields from the entity unchanged.
            if (videoEntity.template == 0) {
                entity.template = 1;
                entity.calibrate_coor_x = 40;
                entity.calibrate_coor_y = 76;
                entity.print_content_height = 1191;
                entity.print_content_width = 670;
            } else {
                entity.template = videoEntity.template;
                entity.calibrate_coor_x = videoEntity.calibrate_coor_x;
                entity.calibrate_coor_y = videoEntity.calibrate_coor_y;
                entity.print_content_height = videoEntity.print_content_height;
                entity.print_content_width = videoEntity.print_content_width;
            }

            // Checked after the defaulting step, so a template 0 entity, which becomes template 1,
            // never gets audio full screen. Book mode turns it off as well.
            if (entity.template == 2 && bookVideo == null) {
                entity.audioFullScreen = true;
            }

            tsdPlayView.loadVideo(entity, SkinCache.getSkinById(videoEntity.skin_id));

            // Playback starts only here, once the background points load has finished and the
            // video data is loaded.
            resumePlayback();
        }

    }

    @Override
    protected void onDestroy() {
        // Cancelling before releasing the view and before super.onDestroy keeps applyVideoData
        // from running against a released player.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        releasePlayView();
        super.onDestroy();
    }
}
