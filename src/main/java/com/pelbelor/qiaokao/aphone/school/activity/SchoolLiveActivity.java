/*
 * Plays a live lesson full screen, joining at the point the broadcast has reached. onCreate reads
 * the lesson from the intent extra and finishes at once if it is absent. Otherwise it records
 * entry to the lesson through the view model and sets up the player. onStop releases the player
 * and sets releasedOnStop, and onResume restarts playback when that flag is set or the player is
 * paused. startLivePlayback decides between playing and releasing from the lesson's start and end
 * times.
 */
package com.pelbelor.qiaokao.aphone.school.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.common.util.ToastUtil;
import com.pelbelor.qiaokao.aphone.school.entity.MyLessonEntity;
import com.pelbelor.qiaokao.aphone.school.videoplayer.SchoolLivePlayer;
import com.pelbelor.qiaokao.aphone.school.viewmodel.LessonEntryViewModel;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;

import zhl.common.base.BaseActivity;

/**
 * 直播
 */
public class SchoolLiveActivity extends BaseActivity {
    /**
     * Extra key under which start passes the Parcelable lesson; onCreate reads it back with the
     * same key.
     */
    public static final String EXTRA_LESSON_ENTITY = "MY_LESSON_ENTITY";
    private Unbinder unbinder;
    MyLessonEntity lessonEntity;
    LessonEntryViewModel viewModel;
    @BindView(R.id.gsy_video_player)
    SchoolLivePlayer videoPlayer;
    /**
     * Set when onStop has released the player, so onResume knows playback must be started again
     * from scratch rather than simply resumed.
     */
    private boolean releasedOnStop;

    public static void start(Context context, MyLessonEntity lessonEntity) {
        Intent intent = new Intent(context, SchoolLiveActivity.class);
        intent.putExtra(EXTRA_LESSON_ENTITY, lessonEntity);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, so the window is configured first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_school_live);
        unbinder = ButterKnife.bind(this);
        lessonEntity = getIntent().getParcelableExtra(EXTRA_LESSON_ENTITY);
        // Without a lesson the activity finishes, and no view model, observer or player setup
        // happens.
        if (lessonEntity == null) {
            finish();
        } else {
            viewModel = ViewModelProviders.of(this).get(LessonEntryViewModel.class);
            // Each value posted to the result LiveData is shown as a toast through
            // showSubmitError.
            viewModel.getResultLiveData().observe(this, resource -> showSubmitError(resource));
            viewModel.enterLesson(lessonEntity.course_catalog_id, lessonEntity.class_id);
            // setUp only sets the source and title; startLivePlayback then applies the seek offset
            // and starts playback.
            videoPlayer.setUp(lessonEntity.video_url, false, lessonEntity.name);
            startLivePlayback();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (videoPlayer != null && videoPlayer.getCurrentPlayer() != null) {
            // A player paused (state 5) or released in onStop restarts playback. The live offset is
            // recomputed, so resuming jumps to the current position instead of where it paused.
            if (releasedOnStop || videoPlayer.getCurrentPlayer().getCurrentState() == 5) {
                releasedOnStop = false;
                startLivePlayback();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoPlayer != null && videoPlayer.getCurrentPlayer() != null) {
            videoPlayer.getCurrentPlayer().onVideoPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (videoPlayer != null && videoPlayer.getCurrentPlayer() != null) {
            videoPlayer.getCurrentPlayer().release();
            releasedOnStop = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
        if (videoPlayer != null && videoPlayer.getCurrentPlayer() != null) {
            videoPlayer.getCurrentPlayer().release();
        }
    }

    private boolean isCourseEnded() {
        return new Date().getTime() > lessonEntity.end_time;
    }

    private void startLivePlayback() {
        // end_time and start_time are in seconds and are scaled by 1000 to compare with the
        // current time in milliseconds. Once the lesson has ended, the player is released instead
        // of started.
        if (new Date().getTime() > lessonEntity.end_time * 1000L) {
            if (videoPlayer != null && videoPlayer.getCurrentPlayer() != null) {
                videoPlayer.getCurrentPlayer().release();
            }
        } else {
            // seek to the live position, measured from the lesson start
            long seekTime = new Date().getTime() - lessonEntity.start_time * 1000L;
            // Joining 5 minutes after the lesson start gives seekTime = 300000 ms, so playback
            // opens 5 minutes in.
            videoPlayer.getCurrentPlayer().setSeekOnStart(seekTime);
            videoPlayer.getCurrentPlayer().startPlayLogic();
        }
    }

    /**
     * Prefixes a fixed failure message to the resource's message.
     */
    public void showSubmitError(Resource<String> resource) {
        ToastUtil.showToast("学习记录提交失败！" + resource.message);
    }
}
