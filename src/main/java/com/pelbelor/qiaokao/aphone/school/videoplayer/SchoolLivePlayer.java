/*
 * Adapts the GSY standard player for live playback using the school_live_player layout. A back
 * button finishes the hosting activity, and both surface move handlers are emptied so drags on the
 * video do nothing. Visibility requests for the top bar are redirected to the library's top
 * container. The back button casts getContext() to BaseActivity, so the player must be created
 * with such an activity as its context.
 */
package com.pelbelor.qiaokao.aphone.school.videoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.View;
import android.widget.ImageView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.pelbelor.qiaokao.aphone.R;

import zhl.common.base.BaseActivity;

public class SchoolLivePlayer extends StandardGSYVideoPlayer {
    /**
     * Looked up in init after the layout is inflated.
     */
    private ImageView backButton;

    public SchoolLivePlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SchoolLivePlayer(Context context) {
        super(context);
    }

    public SchoolLivePlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }
    @Override
    protected void init(Context context) {
        super.init(context);
        // This runs after super.init, which inflates the layout from getLayoutId. The iv_back id
        // must exist there, or the next line fails on null.
        backButton = (ImageView)findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                ((BaseActivity)getContext()).finish();
                // The analytics click event is recorded after finish() has been requested.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


    }

    // Swipe gestures on the surface are disabled.
    @Override
    protected void touchSurfaceMove(float deltaX, float deltaY, float y) {
    }

    /**
     * This is left empty as well, so the library's full-screen move handling never runs.
     */
    @Override
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
    }

    @Override
    protected void changeUiToPlayingClear() {
        super.changeUiToPlayingClear();
    }

    @Override
    protected void setViewShowState(View view, int visibility) {
        if (view != null) {
            // The layout_top id toggles mTopContainer instead of the passed view. Other ids change
            // the passed view itself, and a null view is ignored.
            switch (view.getId()) {
                case R.id.layout_top:
                    mTopContainer.setVisibility(visibility);
                    break;
                default:
                    view.setVisibility(visibility);
            }
        }
    }

    @Override
    public void onSurfaceSizeChanged(Surface surface, int width, int height) {
        super.onSurfaceSizeChanged(surface, width, height);
    }

    @Override
    public int getLayoutId() {
        return R.layout.school_live_player;
    }
    /**
     * Only writes the library's stored position field. No seek is made here.
     */
    public void setPosition(int position) {
        this.mCurrentPosition = position;
    }
}
