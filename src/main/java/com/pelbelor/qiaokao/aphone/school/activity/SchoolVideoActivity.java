/*
 * Plays a recorded lesson full screen with the course's catalog entries available to pick from.
 * onCreate registers the view model observer and reads the video entity from the intent. It marks
 * the entry matching catalog_id as selected and, for course_type 1, drops entries that have not
 * started yet. It then gives the remaining list to the player and starts playback. The initial
 * entry and each entry chosen in the player are reported through enterLesson with the same
 * class_id, and request errors appear as toasts.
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

import com.shuyu.gsyvideoplayer.GSYBaseActivityDetail;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.common.util.ToastUtil;
import com.pelbelor.qiaokao.aphone.school.entity.CourseCatelogEntity;
import com.pelbelor.qiaokao.aphone.school.entity.SchoolVideoEntity;
import com.pelbelor.qiaokao.aphone.school.videoplayer.SchoolVideoPlayer;
import com.pelbelor.qiaokao.aphone.school.viewmodel.LessonEntryViewModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 点播
 */
public class SchoolVideoActivity extends GSYBaseActivityDetail {
    public static final String EXTRA_LESSON_ENTITY = "MY_LESSON_ENTITY";
    private Unbinder unbinder;
    SchoolVideoEntity videoEntity;
    LessonEntryViewModel viewModel;
    @BindView(R.id.gsy_video_player)
    SchoolVideoPlayer videoPlayer;

    @Override
    public GSYBaseVideoPlayer getGSYVideoPlayer() {
        return getVideoPlayer();
    }

    public static void start(Context context, SchoolVideoEntity videoEntity) {
        Intent intent = new Intent(context, SchoolVideoActivity.class);
        intent.putExtra(EXTRA_LESSON_ENTITY, videoEntity);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_school_video);
        unbinder = ButterKnife.bind(this);
        // Runs before the entity is read, so the observer exists before the first enterLesson
        // call.
        initViewModel();
        videoEntity = getIntent().getParcelableExtra(EXTRA_LESSON_ENTITY);
        if (videoEntity == null) {
            finish();
        } else {
            // Collects the entries to drop so they can be removed after the loop instead of while
            // iterating course_catalog_list.
            List<CourseCatelogEntity> videoEntities = new ArrayList<>();
            videoEntities.clear();
            if (videoEntity.course_catalog_list != null) {
            for (CourseCatelogEntity courseCatelogEntity : videoEntity.course_catalog_list) {
                // isSelected is rewritten on every entry and is true only where id equals
                // catalog_id.
                if (courseCatelogEntity.id == videoEntity.catalog_id) {
                    courseCatelogEntity.isSelected = true;
                } else {
                    courseCatelogEntity.isSelected = false;
                }
                //时间没到的不播放
                if (videoEntity.course_type == 1 && courseCatelogEntity.start_time * 1000L > new Date().getTime()) {
                    videoEntities.add(courseCatelogEntity);
                }
            }
            videoEntity.course_catalog_list.removeAll(videoEntities);
            //配置所有课程列表
                videoPlayer.setCourseList(videoEntity.course_catalog_list);
            }
            videoPlayer.setUp(videoEntity.video_url, false, videoEntity.video_title);
            //开始播放
            videoPlayer.getStartButton().performClick();
            videoPlayer.setOnSchoolVideoEventListener(new SchoolVideoPlayer.SchoolVideoEventListener() {
                @Override
                public void onCourseSelected(int position, CourseCatelogEntity courseCatelogEntity) {
                    // Reports the newly chosen catalog entry together with the lesson's class_id.
                    viewModel.enterLesson(courseCatelogEntity.id, videoEntity.class_id);
                }

                @Override
                public void onBack() {
                    finish();
                }
            });
            // Reports the initial catalog entry once the player is set up.
            viewModel.enterLesson(videoEntity.catalog_id, videoEntity.class_id);
        }
    }


    private void initViewModel() {
        viewModel = ViewModelProviders.of(this).get(LessonEntryViewModel.class);
        viewModel.getEnterLiveData().observe(this, resource -> showRequestError(resource));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }

    public StandardGSYVideoPlayer getVideoPlayer() {
        return videoPlayer;
    }

    @Override
    public void clickForFullScreen() {

    }

    @Override
    public com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder getGSYVideoOptionBuilder() {
        return null;
    }

    @Override
    public boolean getDetailOrientationRotateAuto() {
        return false;
    }

    /**
     * Shows a toast only for ERROR status; any other status is ignored.
     */
    public void showRequestError(Resource<Object> resource) {
        if (resource.status == Resource.Status.ERROR) {
            ToastUtil.showToast(resource.message);
        }
    }
}
