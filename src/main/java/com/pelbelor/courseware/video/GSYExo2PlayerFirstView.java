/*
 * A video player view built on StandardGSYVideoPlayer that plays from a list of sources through
 * the shared GSYExoVideoFirstManager instance. setUp stores the list and the chosen index and
 * hands that entry to the base class setUp. startPrepare later passes every entry to the manager's
 * prepare, together with the headers, looping, speed, cache flag and cache path. Swipes on the
 * surface do not change position, volume or brightness, double taps do nothing, and hideAllWidget
 * keeps the controls shown. The list, index and cache flag are copied over whenever the base class
 * clones parameters between player views.
 */
package com.pelbelor.courseware.video;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.WindowManager;

import com.shuyu.gsyvideoplayer.d.b_2;
import com.shuyu.gsyvideoplayer.f.c_2;
import com.shuyu.gsyvideoplayer.f.l;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;
import com.pelbelor.courseware.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用途:  ExoPlayer 播放器 首次上下滑快进标准样式不响应左右 滑动
 */

public class GSYExo2PlayerFirstView extends StandardGSYVideoPlayer {

    /**
     * startPrepare reads a() from every entry, and setUp picks the entry at mPlayPosition.
     */
    protected List<b_2> mUriList = new ArrayList<>();

    /**
     * Forwarded to the manager's prepare; set through setExoCache and copied by cloneParams.
     */
    protected boolean mExoCache = false;

    public GSYExo2PlayerFirstView(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public GSYExo2PlayerFirstView(Context context) {
        super(context);
    }


    public GSYExo2PlayerFirstView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        super.init(context);

        // Replaces the listener built by super.init; startPrepare registers this one when it
        // requests audio focus.
        onAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
                switch (focusChange) {
                    case AudioManager.AUDIOFOCUS_GAIN:
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS:
                        //永久丢失焦点，如被其他播放器抢占
                        post(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        //短暂丢失焦点，如来电
                        post(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });

                        break;
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                        //此处是瞬时丢失焦点，可以降低音量，不需要停止播放
                        break;
                }
            }
        };
    }

    /**
     * These overloads fill in no cache file, an empty header map and changeState true.
     */
    public boolean setUp(List<b_2> url, int playPosition) {
        return setUp(url, playPosition, null, new HashMap<String, String>());
    }

    public boolean setUp(List<b_2> url, int playPosition, File cacheFile) {
        return setUp(url, playPosition, cacheFile, new HashMap<String, String>());
    }

    public boolean setUp(List<b_2> url, int playPosition, File cacheFile, Map<String, String> mapHeadData) {
        return setUp(url, playPosition, cacheFile, mapHeadData, true);
    }

    protected boolean setUp(List<b_2> url, int playPosition, File cacheFile, Map<String, String> mapHeadData, boolean changeState) {
        mUriList = url;
        mPlayPosition = playPosition;
        mMapHeadData = mapHeadData;
        // playPosition must be a valid index into url; an index outside the list throws after the
        // three fields above have already been assigned.
        b_2 source = url.get(playPosition);
        // The chosen entry's a() and b() go to the base setUp, with false as its second argument.
        boolean result = setUp(source.a(), false, cacheFile, source.b(), changeState);
        TextUtils.isEmpty(source.b());
        return result;
    }


    @Override
    protected void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        super.cloneParams(from, to);
        // Both casts assume that the two views are of this class.
        GSYExo2PlayerFirstView sf = (GSYExo2PlayerFirstView) from;
        GSYExo2PlayerFirstView st = (GSYExo2PlayerFirstView) to;
        st.mPlayPosition = sf.mPlayPosition;
        st.mUriList = sf.mUriList;
        st.mExoCache = sf.mExoCache;
    }

    @Override
    protected void startPrepare() {
        // The manager is shared, so whichever view held it before is told its playback completed
        // before this view takes over as listener.
        if (getGSYVideoManager().listener() != null) {
            getGSYVideoManager().listener().onCompletion();
        }
        if (mVideoAllCallBack != null) {
            c_2.a("onStartPrepared");
            mVideoAllCallBack.a(mOriginUrl, mTitle, this);
        }
        getGSYVideoManager().setListener(this);
        getGSYVideoManager().setPlayTag(mPlayTag);
        getGSYVideoManager().setPlayPosition(mPlayPosition);
        // Requests transient audio focus and keeps the screen on; the cast requires a view hosted
        // by an Activity.
        mAudioManager.requestAudioFocus(onAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        ((Activity) getActivityContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mBackUpPlayingBufferState = -1;
        // a() is gathered from every entry, so the manager gets the whole list rather than only
        // the entry at mPlayPosition; a null header map becomes an empty one.
        List<String> urls = new ArrayList<>();
        for (b_2 source : mUriList) {
            urls.add(source.a());
        }
        if (urls.size() == 0) {
            c_2.c("********************** urls isEmpty . Do you know why ? **********************");
        }
        ((GSYExoVideoFirstManager) getGSYVideoManager()).prepare(urls, (mMapHeadData == null) ? new HashMap<String, String>() : mMapHeadData, mLooping, mSpeed, mExoCache, mCachePath);
        // 进入准备中状态
        setStateAndUi(1);
    }


    @Override
    protected void showWifiDialog() {
        // When l.b(mContext) is false, playback starts at once; otherwise the dialog asks first,
        // and only the positive button starts playback.
        if (!l.b(mContext)) {
            startPlayLogic();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivityContext());
        builder.setMessage(getResources().getString(R.string.tips_not_wifi));
        builder.setPositiveButton(getResources().getString(R.string.tips_not_wifi_confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        startPlayLogic();
                    }
                });
        builder.setNegativeButton(getResources().getString(R.string.tips_not_wifi_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }


    public void setExoCache(boolean cache) {
        this.mExoCache = cache;
    }


    @Override
    public GSYVideoViewBridge getGSYVideoManager() {
        // initContext runs on every call with the application context, so the shared manager has a
        // context whenever this view asks for it.
        GSYExoVideoFirstManager.instance().initContext(getContext().getApplicationContext());
        return GSYExoVideoFirstManager.instance();
    }


    /**
     * Fullscreen and small-window lookups and the release of all videos go to the manager's static
     * members.
     */
    @Override
    protected boolean backFromFull(Context context) {
        return GSYExoVideoFirstManager.backFromWindowFull(context);
    }

    @Override
    protected void releaseVideos() {
        GSYExoVideoFirstManager.releaseAllVideos();
    }

    @Override
    protected int getFullId() {
        return GSYExoVideoFirstManager.FULLSCREEN_ID;
    }

    @Override
    protected int getSmallId() {
        return GSYExoVideoFirstManager.SMALL_ID;
    }

    @Override
    public int getLayoutId() {
        return com.pelbelor.courseware.R.layout.seekbar_control_video;
    }


    /**
     * 滑动界面改变进度，声音等
     *
     * @param deltaX 改变X轴
     * @param deltaY 改变Y轴
     */
    @Override
    protected void touchSurfaceMoveFullLogic(float deltaX, float deltaY) {
        // The base logic runs first, then all three gesture flags are cleared, so the move neither
        // seeks nor changes volume or brightness.
        super.touchSurfaceMoveFullLogic(deltaX, deltaY);
        mChangePosition = false;
        mChangeVolume = false;
        mBrightness = false;
    }

    // 不隐藏任何控件
    @Override
    protected void hideAllWidget() {
    }

    // 双击不做处理
    @Override
    protected void touchDoubleUp() {
    }
}
