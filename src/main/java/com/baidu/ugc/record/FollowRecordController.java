/*
 * Plays a follow-along reference video next to the camera recording. It picks a renderer by follow
 * type, drives a PlayerDataSource that feeds that renderer, and turns the recorder's state codes
 * into play, pause and seek calls. The callback supplies the recorded duration, which is the
 * position the player is seeked to so both stay aligned. lastPosition, playState, startPending and
 * speed are shared by the state handler, the player callbacks and the lifecycle methods. The
 * constructor builds everything, resume must run before a state-1 change can restart playback, and
 * a surface may arrive before or after the data source exists.
 */
package com.baidu.ugc.record;

import android.graphics.SurfaceTexture;
import android.view.View;

import androidx.annotation.NonNull;

import com.baidu.ugc.editvideo.player.IPlayer;
import com.baidu.ugc.editvideo.record.renderer.IMediaRenderer;
import com.baidu.ugc.editvideo.record.source.IDataSourceView;
import com.baidu.ugc.editvideo.record.source.IMediaDataSource;
import com.baidu.ugc.editvideo.record.source.PlayerDataSource;
import com.baidu.ugc.editvideo.record.source.multimedia.exoplayer.QMExoWrapperMediaPlayer;
import com.baidu.ugc.editvideo.record.transition.VideoFollowData;
import com.baidu.ugc.utils.MediaInfoUtil;
import com.baidu.ugc.utils.StringUtils;

import javax.microedition.khronos.opengles.GL10;

/**
 * 跟拍功能控制类
 */
public class FollowRecordController implements IDataSourceView.IPlayerDataSourceView, FollowVideoRenderer.OnSurfaceCreateListener {
    /**
     * Player position saved whenever playback is paused here; states 4 and 6 compare against it to
     * decide whether to seek again.
     */
    private long lastPosition;
    private IMediaDataSource.IPlayerDataSource playerDataSource;
    private FollowVideoRenderer renderer;
    private long recordDuration;
    private FollowRecordCallBack callBack;
    /**
     * Latest recorder state code; restartPlayback and pauseForRecord branch on whether it is 1.
     */
    private int playState;
    private int previewSmallWindowX;
    private int previewSmallWindowY;
    private int previewSmallWindowHeight;
    private int previewSmallWindowWidth;
    /**
     * Stays true until the first resume, so state 1 cannot restart the player before then.
     */
    private boolean startPending = true;
    /**
     * Kept so states 4 and 6 can reapply it after restartPlayback forced 1.0.
     */
    private float speed = 1.0f;
    /**
     * Holds a surface delivered before the data source existed; setupRenderer hands it over.
     */
    private SurfaceTexture surfaceTexture;

    /**
     * 构造方法
     */
    public FollowRecordController(@NonNull FollowRecordCallBack callBack, VideoFollowData data) {
        this.callBack = callBack;
        setupRenderer(data);
    }

    /**
     * onResume时调用
     */
    public void resume() {
        // Cleared first so later state-1 changes may restart playback. pauseForRecord then rewinds
        // or holds the player before the player and the renderer resume.
        startPending = false;
        pauseForRecord();
        if (playerDataSource != null) {
            playerDataSource.onResume();
        }
        if (renderer != null) {
            renderer.onResume();
        }
    }

    /**
     * onDestroy时调用
     */
    public void release() {
        if (playerDataSource != null) {
            playerDataSource.onDestroy();
        }
    }

    /**
     * 设置播放速率
     *
     * @param speed
     */
    public void setSpeed(float speed) {
        this.speed = speed;
        if (playerDataSource != null) {
            playerDataSource.setSpeed(this.speed);
        }
    }

    /**
     * 状态变更回调
     *
     * @param state
     */
    public void onStateChange(int state) {
        this.playState = state;
        // Refreshed on every change so the seeks below use the current recorded length.
        recordDuration = callBack.getRecordDuration();
        switch (state) {
            case 1:
                // Ignored until resume has run once.
                if (startPending) {
                    return;
                }
                restartPlayback();
                break;
            case 2:
            case 3:
                if (playerDataSource != null) {
                    playerDataSource.pause();
                    lastPosition = playerDataSource.getCurrentPosition();
                }
                break;
            case 4:
            case 6:
                if (playerDataSource != null) {
                    playerDataSource.setSpeed(speed);
                    // Seeks back to the recorded length unless the player is within 200 of both
                    // lastPosition and recordDuration. For example, position 5100, last 5050 and
                    // duration 5000 keeps playing from 5100, while duration 6000 forces a seek to
                    // 6000.
                    if (!(Math.abs(playerDataSource.getCurrentPosition() - lastPosition) <= 200 && Math.abs(playerDataSource.getCurrentPosition() - recordDuration) <= 200)) {
                        playerDataSource.seekToForce(recordDuration);
                    }
                }
                break;
            case 7:
                if (playerDataSource != null) {
                    playerDataSource.start();
                }
                break;
            case 10:
                if (playerDataSource != null) {
                    playerDataSource.pause();
                    lastPosition = playerDataSource.getCurrentPosition();
                }
                break;
            case 11:
                if (playerDataSource != null) {
                    // Aligns to the recorded length before pausing so lastPosition matches it.
                    playerDataSource.seekToForce(recordDuration);
                    playerDataSource.pause();
                    lastPosition = playerDataSource.getCurrentPosition();
                }
                break;
            case 12:
                // Only the same-style renderer restarts from the beginning on state 12.
                if (playerDataSource != null && isSameStyleRenderer()) {
                    playerDataSource.seekToForce(0);
                    playerDataSource.start();
                    lastPosition = 0;
                }
                break;
        }
    }

    private void restartPlayback() {
        // A disabled renderer blocks restarts; setRendererEnabled(true) or an info-3 callback runs
        // this again.
        if (renderer != null && !renderer.isEnable()) {
            return;
        }

        if (playState == 1
                && playerDataSource != null && playerDataSource.isInPlaybackState()) {
            // If the speed is not 1.0, this call only resets it. Seeking to 0 and starting happen
            // on a later call, such as the next onPrepared, onCompletion or state-1 change.
            if (!playerDataSource.isSameSpeed(1.0f)) {
                playerDataSource.setSpeed(1.0f);
            } else {
                playerDataSource.seekTo(0);
                playerDataSource.start();
            }
        }
    }

    /**
     * 配置render和播放源
     */
    private IMediaRenderer setupRenderer(VideoFollowData data) {
        // Without data or a video path nothing is built, and both the renderer and the player stay
        // null.
        if (data == null || StringUtils.isNull(data.getFollowRecordVideoPath())) {
            return null;
        }
        this.previewSmallWindowX = data.mPreviewSmallWindowX;
        this.previewSmallWindowY = data.mPreviewSmallWindowY;
        this.previewSmallWindowWidth = data.mPreviewSmallWindowWidth;
        this.previewSmallWindowHeight = data.mPreviewSmallWindowHeight;
        //渲染
        if (VideoFollowData.isBigSmallFollowType(data.getFollowType())) {//大小拍
            // All three renderers take the rotation read from the video file and report surface
            // events back to this controller.
            renderer = new FollowVideoRenderer(MediaInfoUtil.getVideoRotation(data.getFollowRecordVideoPath()), this);
        } else if (VideoFollowData.isSameStyleFollowType(data.getFollowType())) {//同款混拍
            renderer = new SameStyleRenderer(MediaInfoUtil.getVideoRotation(data.getFollowRecordVideoPath()), this);
        } else {//默认跟拍
            renderer = new DefaultFollowRenderer(MediaInfoUtil.getVideoRotation(data.getFollowRecordVideoPath()), this);
        }
        // Starts disabled; the player's info callback with code 3 enables it.
        setRendererEnabled(false);
        //数据源
        if (playerDataSource == null) {
            playerDataSource = new PlayerDataSource(new QMExoWrapperMediaPlayer());
            if (surfaceTexture != null) {//兼容先生成renderer，后创建dataSource的情况
                playerDataSource.onSurfaceTextureCreate(surfaceTexture);
            }
        }
        // Both the renderer and this controller listen to the same player.
        playerDataSource.addIPlayerDataSourceView(renderer);
        playerDataSource.addIPlayerDataSourceView(this);
        playerDataSource.setVideoPath(data.getFollowRecordVideoPath());
        //渲染器配置
        renderer.setPreviewSmallWindow(
                previewSmallWindowX, previewSmallWindowY, previewSmallWindowWidth, previewSmallWindowHeight);//渲染器在预览页的绘制大小和原点坐标
        // Starts at the recorded length to continue a partly recorded clip, or at 100 when nothing
        // is recorded yet. lastPosition takes whatever position the player reports after the seek.
        if (callBack.getRecordDuration() > 0) {
            playerDataSource.seekToForce(callBack.getRecordDuration());
            lastPosition = playerDataSource.getCurrentPosition();
        } else {
            playerDataSource.seekToForce(100);
            lastPosition = playerDataSource.getCurrentPosition();
        }
        // The record window is set only when both its width and height are non-zero.
        if (data.mRecordSmallWindowWidth != 0 && data.mRecordSmallWindowHeight != 0) {
            renderer.setRecordSmallWindow(
                    data.mRecordSmallWindowX, data.mRecordSmallWindowY,
                    data.mRecordSmallWindowWidth, data.mRecordSmallWindowHeight);//跟拍视频在录制页面的绘制坐标、大小
        }
        renderer.setOrientation(data.getOritation());
        renderer.setNeedSmallWindowWhiteEdge(data.isNeedSmallWindowWhiteEdge());
        renderer.setPreviewScaleType(data.getPreviewScaleType());
        return renderer;
    }



    /**
     * 设置渲染器是否可用
     *
     * @param enable
     */
    public void setRendererEnabled(boolean enable) {
        // Requires a renderer. Disabling also pauses the player and saves its position; enabling
        // tries restartPlayback.
        renderer.setEnable(enable);
        if (!enable) {
            if (playerDataSource != null) {
                playerDataSource.pause();
                lastPosition = playerDataSource.getCurrentPosition();
            }
        } else {
            restartPlayback();
        }
    }

    public void start() {
        if (playerDataSource != null) {
            playerDataSource.start();
        }
    }

    public void pause() {
        if (playerDataSource != null) {
            playerDataSource.pause();
        }
    }

    public boolean isPlaying() {
        if (playerDataSource != null) {
            return playerDataSource.isPlaying();
        }
        return false;
    }

    public void setVolume(float volume) {
        if (playerDataSource != null) {
            playerDataSource.setVolume(volume, volume);
        }
    }

    public void seekTo(long pos) {
        if (playerDataSource != null) {
            playerDataSource.seekTo(pos);
        }
    }

    public void setLooping(boolean isLooping) {
        if (playerDataSource != null) {
            playerDataSource.setLooping(isLooping);
        }
    }

    /**
     * Returns 0 when no player was built.
     */
    public long getCurrentPosition() {
        if (playerDataSource != null) {
            return playerDataSource.getCurrentPosition();
        }
        return 0;
    }

    /* 播放器侦听回调 */
    @Override
    public void onPlayStateListener(IPlayer player, int playState) {

    }

    @Override
    public void onPrepared(IPlayer player) {
        restartPlayback();
    }

    @Override
    public void onCompletion(IPlayer player) {
        // The callback hears of completion before the restart attempt, which only acts in state 1.
        if (callBack != null) {
            callBack.onFollowPlayerComplete();
        }
        restartPlayback();
    }

    @Override
    public void onInfo(IPlayer player, int what, int extra) {
        // Info code 3 enables the renderer, which in turn may restart playback.
        if (what == 3) {
            setRendererEnabled(true);
        }
        if (callBack != null) {
            callBack.onFollowPlayerInfo(player, what, extra);
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {

    }

    @Override
    public void onError(IPlayer player, int framework_err, int impl_err, Exception e) {

    }

    /* 渲染器侦听回调 */
    @Override
    public void onSurfaceCreate(SurfaceTexture surfaceTexture) {
        // Before the data source exists, the surface is stored for setupRenderer to pass on.
        if (playerDataSource != null) {
            playerDataSource.onSurfaceTextureCreate(surfaceTexture);
        } else {
            this.surfaceTexture = surfaceTexture;
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {

        int widthPaddingSize = 0;//GLSurfaceView与录制预览View大小差值的padding
        int heightPaddingSize = 0;

        // Each padding is the absolute size difference between the GL surface and the preview
        // view, skipped when either size is 0. Half of it is the render offset: width 1080 against
        // a 1000 preview gives padding 80 and offset 40.
        if (width != 0 && callBack.getRecordPreview() != null && callBack.getRecordPreview().getWidth() != 0) {
            widthPaddingSize = Math.abs(width - callBack.getRecordPreview().getWidth());
        }

        if (height != 0 && callBack.getRecordPreview() != null && callBack.getRecordPreview().getHeight() != 0) {
            heightPaddingSize = Math.abs(height - callBack.getRecordPreview().getHeight());
        }

        if (renderer != null) {
            renderer.setPaddingOffset(widthPaddingSize / 2, heightPaddingSize / 2);//渲染时padding的坐标偏移
        }
    }

    /**
     * 根据当前状态暂停并记录播放位置
     */
    private void pauseForRecord() {
        // Outside state 1 the player is held where it is and its position saved, though the
        // same-style renderer keeps playing. In state 1 it is rewound to 0 and paused.
        if (playState != 1) {
            if (playerDataSource != null) {
                if (!isSameStyleRenderer()) {
                    playerDataSource.pause();
                }
                lastPosition = playerDataSource.getCurrentPosition();
            }
        } else {
            if (playerDataSource != null) {
                playerDataSource.seekTo(0);
                playerDataSource.pause();
                lastPosition = 0;
            }
        }
    }

    /**
     * Supplies the recorded length and the preview view, and receives the reference player's
     * completion and info events.
     */
    public interface FollowRecordCallBack {
        long getRecordDuration();

        View getRecordPreview();

        void onFollowPlayerComplete();

        void onFollowPlayerInfo(IPlayer player, int what, int extra);
    }

    public FollowVideoRenderer getRenderer() {
        return renderer;
    }

    /**
     * True for SameStyleRenderer, whose playback rules differ in state 12 and in pauseForRecord.
     */
    private boolean isSameStyleRenderer() {
        return renderer instanceof SameStyleRenderer;
    }

    /**
     * 设置渲染器的录制标志位
     *
     * @param flag 标志位
     */
    public void setRendererFlag(boolean flag) {
        if (renderer != null) {
            renderer.setRecordFlag(flag);
        }
    }

    /**
     * 判断渲染器是否可用
     */
    public boolean isRendererReady() {
        if (renderer != null) {
            return renderer.isReady();
        }
        return false;
    }
}
