/*
 * Extends the GSY standard player with a course directory panel, a playback speed toggle, a back
 * button and a Glide-loaded thumbnail. init looks up the views and wires their clicks.
 * setCourseList must run after init, because it uses the RecyclerView found there. Choosing an
 * unselected course sets up and prepares its video, moves the single selection flag to it, tells
 * the listener and refreshes the list. Back presses and course changes reach the host only through
 * SchoolVideoEventListener, which may be left unset.
 */
package com.pelbelor.qiaokao.aphone.school.videoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.learn.videoplayer.RoundProgressBar;
import com.pelbelor.qiaokao.aphone.school.adapter.SchoolVideoDirAdapter;
import com.pelbelor.qiaokao.aphone.school.entity.CourseCatelogEntity;

import java.util.List;

public class SchoolVideoPlayer extends StandardGSYVideoPlayer {
    private ImageView thumbImage;
    private TextView titleText;
    private ImageView backButton;
    private LinearLayout topLayout;
    private RoundProgressBar downloadProgress;
    private TextView speedText;
    private ImageView closeButton;
    private TextView dirMoreText;
    private RecyclerView recyclerView;
    /**
     * A new adapter is created on each setCourseList call, which replaces the previous list.
     */
    SchoolVideoDirAdapter dirAdapter;
    private LinearLayout dirLayout;
    /**
     * Holds only 0.8, 1.0 or 1.2, the three values toggleSpeed cycles through.
     */
    private float speed = 1.0f;
    /**
     * May be null. Every call site checks it first.
     */
    private SchoolVideoEventListener eventListener;

    public SchoolVideoPlayer(Context context) {
        super(context);
    }

    public SchoolVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SchoolVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }
    @Override
    protected void init(Context context) {
        super.init(context);
        thumbImage = findViewById(R.id.thumbImage);
        backButton = (ImageView)findViewById(R.id.iv_back);
        titleText = (TextView)findViewById(R.id.title);
        topLayout = (LinearLayout)findViewById(R.id.layout_top);
        downloadProgress = findViewById(R.id.rpb_download);
        recyclerView = findViewById(R.id.recycler_view);
        closeButton = (ImageView)findViewById(R.id.iv_close);
        dirLayout = (LinearLayout)findViewById(R.id.ll_dir);
        dirMoreText = (TextView)findViewById(R.id.tv_dir_more);
        // The top bar starts hidden.
        topLayout.setVisibility(LinearLayout.INVISIBLE);
        speedText = (TextView)findViewById(R.id.change_speed);
        speedText.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Restarting the auto-hide timer keeps the controls on screen while the user taps
                // through speeds.
                startDismissControlViewTimer();
                toggleSpeed();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (eventListener != null) {
                    eventListener.onBack();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Closing only hides the directory panel. The tv_dir_more text shows it again.
                dirLayout.setVisibility(INVISIBLE);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        dirMoreText.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                dirLayout.setVisibility(VISIBLE);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * 设置课程列表
     * @param courseList
     */
    public void setCourseList( List<CourseCatelogEntity> courseList) {
        dirAdapter = new SchoolVideoDirAdapter(courseList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(dirAdapter);
        dirAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The cast assumes the adapter holds only CourseCatelogEntity items.
                CourseCatelogEntity entity = (CourseCatelogEntity) adapter.getData().get(position);
                // Tapping the course that is already selected does nothing, so its video is not
                // restarted.
                if (!entity.isSelected) {
                    // Loads the course URL with its name as the title, then starts preparing
                    // playback.
                    setUp(entity.video_url, false, entity.name);
                    startPrepare();
                    // All flags are cleared before the tapped one is set, which leaves exactly one
                    // course selected.
                    for (Object item: adapter.getData()) {
                        ((CourseCatelogEntity)item).isSelected=false;
                    }
                    entity.isSelected=true;
                    if (eventListener != null) {
                        eventListener.onCourseSelected(position, entity);
                    }
                    // A full refresh redraws both the old and the new selected rows.
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 改变倍速
     */
    private void toggleSpeed() {
        // Exact float comparison holds because speed is only ever assigned these literals. The
        // cycle runs 1.0 → 1.2 → 0.8 → 1.0, and the label shows "x1.2", "x0.8" or "x1.0".
        if (speed == 0.8f) {
            speed = 1f;
        } else if (speed == 1f) {
            speed = 1.2f;
        } else if (speed == 1.2f) {
            speed = 0.8f;
        }
        speedText.setText("x" + speed);
        setSpeedPlaying(speed, true);
    }

    public void setVideoTitle(String title) {
        // Guarded because titleText stays null until init has run.
        if (titleText != null) {
            titleText.setText(title);
        }

    }

    @Override
    protected void changeUiToPlayingClear() {
        super.changeUiToPlayingClear();
        // The directory panel is hidden whenever the controls clear during playback.
        dirLayout.setVisibility(INVISIBLE);
    }

    @Override
    protected void setViewShowState(View view, int visibility) {
        if (view != null) {
            // Top and bottom ids go to the library's containers. For ll_dir, the panel is first
            // set invisible and then, through fall-through, given the requested visibility.
            switch (view.getId()) {
                case R.id.layout_top:
                    mTopContainer.setVisibility(visibility);

                    break;
                case R.id.layout_bottom:
                    mBottomContainer.setVisibility(visibility);
                    break;
                case R.id.ll_dir:
                    dirLayout.setVisibility(INVISIBLE);
                    // falls through
                default:
                    view.setVisibility(visibility);
            }
        }
    }

    @Override
    public void onSurfaceSizeChanged(Surface surface, int width, int height) {
        super.onSurfaceSizeChanged(surface, width, height);
    }
    /**
     * Returns the top bar, which init leaves invisible.
     */
    public LinearLayout getmLLTop() {
        return topLayout;
    }

    @Override
    public int getLayoutId() {
        return R.layout.school_video_player;
    }
    /**
     * The placeholder resource shows until the image loads. The application context ties the Glide
     * request to the app rather than to the activity.
     */
    public void loadThumbnail(String url, int resId) {
        RequestOptions options = new RequestOptions()
                .placeholder(resId);
        Glide.with(getContext().getApplicationContext())
                .load(url)
                .apply(options)
                .into(thumbImage);
    }
    public void setProgressEnableClick(boolean isClickable) {
        // When false, the library's progress bar stops reacting to user input.
        mProgressBar.setEnabled(isClickable);
    }
    public void setOnSchoolVideoEventListener(SchoolVideoEventListener eventListener) {
        this.eventListener = eventListener;
    }
    /**
     * Callbacks to the host. onBack fires from the back button, and the player itself takes no
     * action on back.
     */
    public interface SchoolVideoEventListener {
        /**
         * 点击了返回按钮
         */
        void onBack();
        /**
         * Called after the selection flags change and the new video is prepared, but before the
         * list refreshes.
         */
        void onCourseSelected(int position, CourseCatelogEntity course);
    }
}
