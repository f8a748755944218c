/*
 * Plays one video from a URL passed in the launching intent, using a NiceVideoPlayer driven by a
 * ZHLCusVideoPlayController. start stores the URL under EXTRA_VIDEO_URL, and onCreate inflates the
 * layout before initPlayer reads the URL back. onStop releases the player through the manager, so
 * playback ends once the screen is no longer visible.
 */
package com.pelbelor.tsdvideo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.xiao.zhlvideoplayer.NiceVideoPlayer;
import com.xiao.zhlvideoplayer.NiceVideoPlayerManager;
import com.pelbelor.tsdvideo.R;
import com.pelbelor.tsdvideo.ZHLCusVideoPlayController;

public class VideoShowActivity extends AppCompatActivity {

    public static final String EXTRA_VIDEO_URL = "video_url";

    public static void start(Context context, String videoUrl) {
        Intent intent = new Intent(context, VideoShowActivity.class);
        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(EXTRA_VIDEO_URL, videoUrl);
        context.startActivity(intent);
    }

    private NiceVideoPlayer videoPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tsd_activity_video_show);
        videoPlayer = findViewById(R.id.niceVideoPlayer);
        initPlayer();
    }

    private void initPlayer() {
        // Playback starts from the beginning rather than from any saved position for this URL.
        videoPlayer.continueFromLastPosition(false);
        String url = getIntent().getExtras().getString(EXTRA_VIDEO_URL);
        videoPlayer.setUp(url, null);
        //设置控制器
        ZHLCusVideoPlayController controller = new ZHLCusVideoPlayController(this);
        // The controller is attached to the player before its own initView and resume run.
        videoPlayer.setController(controller);
        controller.initView();
        controller.resume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }
}
