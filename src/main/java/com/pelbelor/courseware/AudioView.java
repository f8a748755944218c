/*
 * A slide audio widget: a rounded card whose single icon drives a PPTAudioPlayer through its media
 * states. Taps on the icon branch on the player's current state to start, pause, resume or restart
 * playback. The player's state callbacks swap the icon between a looping frame animation and a
 * still image. The enclosing CoursewareSlideView is looked up on the first play and told when
 * playback starts or ends, and it may supply a local copy of the audio file.
 */
package com.pelbelor.courseware;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.courseware.entity.Presentation;
import com.pelbelor.courseware.util.PPTAudioPlayer;
import com.pelbelor.courseware.util.PPTConstants;

public class AudioView extends RelativeLayout {
    public PPTAudioPlayer audioPlayer;
    private ImageView ivPlayPause;
    public String audioUrl;
    public Presentation.Slide.Shape.ExtensionStyleBean extensionStyle;
    /**
     * Stays null until the first tap in the idle state; if the parent is not a CoursewareSlideView
     * the cast throws, the exception is swallowed, and removePlayer and collectPlayer then do
     * nothing.
     */
    public CoursewareSlideView parentView;

    public AudioView(Context context) {
        super(context);
        initView(context);
    }

    public AudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);

    }

    public AudioView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);

    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public AudioView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);

    }


    /**
     * Every constructor calls this, so each instance inflates its layout and creates its own
     * player.
     */
    private void initView(Context context) {
        View rootView = View.inflate(context, R.layout.audio_view_layout, this);
        setBackground(getResources().getDrawable(R.drawable.ppt_corner_bg));
        // The check is strictly greater than Lollipop, so API 21 itself gets the second background
        // and no elevation.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            setElevation(4);
        } else {
            setBackground(getResources().getDrawable(R.drawable.ppt_corner_bg_two));
        }
        ivPlayPause = rootView.findViewById(R.id.iv_play_pause);
        audioPlayer = new PPTAudioPlayer(getContext().getApplicationContext());
        // Only finish unregisters the player from the parent; pause and stop just reset the icon,
        // and start registers it.
        audioPlayer.setChangeInterface(new PPTAudioPlayer.MediaStateChangeInterface() {
            @Override
            public void start() {
                collectPlayer();
            }

            @Override
            public void pause() {
                setPause();
            }

            @Override
            public void finish() {
                removePlayer();
                setPause();
            }

            @Override
            public void stop() {
                setPause();
            }
        });
        ivPlayPause.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Each tap advances by the current state: idle starts, started pauses, paused
                // resumes, finished restarts from the beginning.
                switch (audioPlayer.mMediaState) {
                    case MEDIA_IDE:
                        try {
                            parentView = (CoursewareSlideView) getParent();
                            audioPlayer.setSlideView(parentView);
                        } catch (Exception e) {

                        }
                        setPlay();
                        // Falls back to streaming audioUrl when there is no parent or the parent
                        // returns an empty local path.
                        String audioLocalPath = "";
                        if (parentView != null) {
                            audioLocalPath = parentView.getLocalMediaPath(audioUrl, PPTConstants.MEDIA_TYPE_AUDIO_2);
                        }
                        if (TextUtils.isEmpty(audioLocalPath)) {
                            audioLocalPath = audioUrl;
                        }
                        audioPlayer.start(audioLocalPath, getContext().getApplicationContext(), 1f);
                        break;
                    case MEDIA_STARTED:
                        // The player is unregistered and the icon reset before pause is called, so
                        // the pause callback's setPause runs a second time on a still image.
                        removePlayer();
                        setPause();
                        audioPlayer.pause();
                        break;
                    case MEDIA_PAUSED:
                        collectPlayer();
                        setPlay();
                        audioPlayer.resume();
                        break;
                    case MEDIA_FINISHED:
                        collectPlayer();
                        setPlay();
                        audioPlayer.restart();
                        break;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void removePlayer() {
        if (parentView != null) {
            parentView.removeAudioPlayer(audioPlayer.audioId);
        }
    }

    private void collectPlayer() {
        if (parentView != null) {
            parentView.collectBlockAudioPlayer(audioPlayer);
        }
    }

    /**
     * The url doubles as the player's audio id, which removePlayer later passes to the parent to
     * find this player.
     */
    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
        if (audioPlayer != null) {
            audioPlayer.setAudioId(audioUrl);
        }
    }

    public void setPause() {
        try {
            // When the icon already shows the still image, the cast throws and the catch leaves
            // the icon unchanged.
            AnimationDrawable animationDrawable = (AnimationDrawable) ivPlayPause.getDrawable();
            if (animationDrawable != null && animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
            ivPlayPause.setImageResource(R.drawable.ppt_audio_3);
        } catch (Exception e) {
        }
    }

    public void setPlay() {
        try {
            ivPlayPause.setImageResource(R.drawable.frame_anim_list);
            AnimationDrawable audioAnimation = (AnimationDrawable) ivPlayPause.getDrawable();
            // Not one-shot, so the frames loop until setPause stops them.
            audioAnimation.setOneShot(false);
            audioAnimation.start();
        } catch (Exception e) {
        }
    }

    /**
     * Simulates a tap, so auto-play goes through the same state switch and click tracking as a
     * user tap, and only runs when the style's AutoPlay flag is set.
     */
    public void autoPlay() {
        if (extensionStyle != null && extensionStyle.AutoPlay) {
            if (ivPlayPause != null) {
                ivPlayPause.performClick();
            }
        }
    }

    public void setExtensionStyle(Presentation.Slide.Shape.ExtensionStyleBean extensionStyle) {
        this.extensionStyle = extensionStyle;
    }

    public void setShapeStyle(Presentation.Slide.Shape.ShapeStyleBean shapeStyleBean) {
        if (shapeStyleBean == null) {
            return;
        }
        // Each property sits in its own try block, so a failure in one still lets the others
        // apply.
        try {
            setAlpha((float) shapeStyleBean.Opacity);
        } catch (Exception e) {

        }
        try {
            setScaleX((float) shapeStyleBean.ScaleRatio);
            setScaleY((float) shapeStyleBean.ScaleRatio);
        } catch (Exception e) {

        }
        try {
            setRotation((float) shapeStyleBean.Rotation);
        } catch (Exception e) {

        }

    }

    @Override
    protected void onDetachedFromWindow() {
        // The player is stopped before release so playback ends before its resources are freed.
        if (audioPlayer != null) {
            audioPlayer.stop();
            audioPlayer.release();
        }
        super.onDetachedFromWindow();
    }
}
