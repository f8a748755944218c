/*
 * Draws each video frame either plainly or through a timed magic effect, and records how long the
 * user holds an effect so it replays on later frames. onStartMagicEffect and onStopMagicEffect
 * bracket a live effect. Start stamps its startTime and endTime to the playback position less 100
 * and appends it to effectList. While the effect is live, onDrawFrame keeps pushing its endTime
 * forward. After the stop, onDrawFrame looks up the recorded effect covering the position and
 * draws through EffectDrawer, or falls back to a plain draw on the rect chosen by textureMode.
 * onPause and onDestroy free the effect classes' shared resources.
 */
package com.baidu.ugc.editvideo.record.renderer;

import com.baidu.minivideo.effect.core.IVlogEdit;
import com.baidu.ugc.editvideo.editvideo.data.EffectData;
import com.baidu.ugc.editvideo.faceunity.gles.FullFrameRect;
import com.baidu.ugc.editvideo.listener.OnEffectErrorListener;
import com.baidu.ugc.editvideo.listener.OnMagicEffectListener;
import com.baidu.ugc.editvideo.magicmusic.EffectType;
import com.baidu.ugc.editvideo.magicmusic.EffectUtil;
import com.baidu.ugc.editvideo.magicmusic.effect.BaseEffect;
import com.baidu.ugc.editvideo.magicmusic.opengl.EffectDrawer;
import com.baidu.ugc.editvideo.magicmusic.opengl.effects.BlurEffect;
import com.baidu.ugc.editvideo.magicmusic.opengl.effects.ColorEffect;
import com.baidu.ugc.editvideo.magicmusic.opengl.effects.FadeEffect;
import com.baidu.ugc.editvideo.magicmusic.opengl.effects.FilterEffect;
import com.baidu.ugc.editvideo.magicmusic.opengl.effects.FlashEffect;
import com.baidu.ugc.editvideo.magicmusic.opengl.effects.GlitchEffect;
import com.baidu.ugc.editvideo.magicmusic.opengl.effects.MirrorEffect;
import com.baidu.ugc.editvideo.magicmusic.opengl.effects.ParticleEffect;
import com.baidu.ugc.editvideo.magicmusic.opengl.effects.ShakeEffect;
import com.baidu.ugc.editvideo.magicmusic.opengl.effects.WaveEffect;
import com.baidu.ugc.editvideo.record.entity.GLViewPortLocation;
import com.baidu.ugc.editvideo.record.source.IMediaDataSource;
import com.baidu.ugc.utils.BdLog;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class EffectRenderer implements OnMagicEffectListener, IMediaRenderer {
    private List<BaseEffect> effectList;
    private long effectStartMillis;
    private OnMagicEffectListener listener;
    private OnEffectErrorListener errorListener;

    private FullFrameRect primaryRect;
    private FullFrameRect secondaryRect;

    /**
     * volatile so a value written by the start and stop callbacks is seen by onDrawFrame when they
     * run on different threads. A non-null value means an effect is being recorded live.
     */
    private volatile BaseEffect currentEffect;
    /**
     * Effect used on the latest frame, or the one just started. It is passed to errorListener when
     * drawing throws.
     */
    private BaseEffect lastEffect;

    private float scaleX;
    private float scaleY;
    private float translateX;
    private float translateY;

    private IMediaDataSource.IPlayerDataSource dataSource;
    /**
     * 0 draws plain frames through primaryRect, and any other value draws them through
     * secondaryRect.
     */
    private int textureMode;


    @Override
    public void onDrawFrame(IVlogEdit edit, int textureId, float[] transformMatrix) {
        if (null == dataSource) {
            return;
        }

        try {
            int curTime = (int) dataSource.getCurrentPosition();
            if (null == currentEffect) {   //当前特效为空
                // Recorded effect whose span covers curTime, or null when none does.
                lastEffect = EffectUtil.getEffectInList(curTime, effectList);
                if (lastEffect == null) {   //特效列表中没有合适的，直接渲染
                    if (this.textureMode == 0) {
                        primaryRect.setScaleAndTranslate(scaleX, scaleY, translateX, translateY);
                        primaryRect.drawFrame(textureId, transformMatrix);
                    } else {
                        secondaryRect.setScaleAndTranslate(scaleX, scaleY, translateX, translateY);
                        secondaryRect.drawFrame(textureId, transformMatrix);
                    }
                } else {    //特效列表中合适的，渲染并指定特效
                    float percent = 0;
                    // percent is the progress through the current cycle of the effect. For
                    // example, startTime 1000, duration 400 and curTime 1500 give 500 % 400 = 100,
                    // so 0.25. A zero duration leaves percent at 0 instead of dividing by zero.
                    if (lastEffect.duration != 0)
                        percent = ((curTime - lastEffect.startTime) % lastEffect.duration) / (1.0f * lastEffect.duration);

                    EffectDrawer.setScaleAndTranslate(scaleX, scaleY, translateX, translateY);
                    EffectDrawer.drawEffect(textureId, EffectDrawer.sourceTexture, EffectDrawer.targetTexture, transformMatrix, lastEffect, percent);
                }
            } else {    //当前特效不为空
                float percent = 0;
                if (currentEffect.duration != 0)
                    percent = ((curTime - currentEffect.startTime) % currentEffect.duration) / (1.0f * currentEffect.duration);

                //记录特效时间
                if (curTime >= currentEffect.endTime) {
                    // While the effect is held, its endTime follows the playhead, so the recorded
                    // span grows each frame.
                    currentEffect.endTime = curTime;
                } else if (curTime < currentEffect.startTime) {
                    // The position has moved back before the effect's start. A copy that starts
                    // and ends here is recorded as a new span, and the earlier span is left as it
                    // was.
                    currentEffect = (BaseEffect) currentEffect.clone();
                    currentEffect.startTime = curTime;
                    currentEffect.endTime = curTime;

                    effectList.add(currentEffect);
                }

                EffectDrawer.setScaleAndTranslate(scaleX, scaleY, translateX, translateY);
                EffectDrawer.drawEffect(textureId, EffectDrawer.sourceTexture, EffectDrawer.targetTexture, transformMatrix, currentEffect, percent);
            }
        } catch (Exception e) {
            // Any failure while drawing is logged and reported together with lastEffect. The
            // exception does not propagate out of this method.
            BdLog.e(e);

            if (errorListener != null) {
                errorListener.onEffectError(e, lastEffect);
            }
        }
    }


    @Override
    public void onSurfaceCreate(FullFrameRect primaryRect, FullFrameRect secondaryRect) {
        this.secondaryRect = secondaryRect;
        this.primaryRect = primaryRect;
    }

    @Override
    public void setTextureMode(int mode) {
        this.textureMode = mode;
    }

    @Override
    public void setEnable(boolean enable) {

    }

    @Override
    public void setPreviewSize(int width, int height) {

    }

    @Override
    public void onSurfaceChanged(GL10 gl10, int width, int height) {

    }

    @Override
    public void onPause() {
        // Releases the shared static resources of every effect type. onDestroy does the same.
        releaseEffects();
    }

    @Override
    public void onResume() {
        
    }

    @Override
    public void onDestroy() {
        releaseEffects();
    }

    @Override
    public void setScaleAndTranslate(float scaleX, float scaleY, float translateX, float translateY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.translateX = translateX;
        this.translateY = translateY;
    }

    @Override
    public void onGLLocation(GLViewPortLocation glViewPortLocation) {

    }

    /**
     * 监听开始触摸
     *
     * @param effect    特效
     * @param effectData    特效数据
     */
    @Override
    public void onStartMagicEffect(BaseEffect effect, EffectData effectData) {
        if (null == effect || null == dataSource) {
            return;
        }

        // Looping is switched off whenever an effect starts, before the end-of-video check.
        dataSource.setLooping(false);

        if (dataSource.isEnd()) {   //视频播放完毕
            return;
        }

        // The effect is stamped 100 before the current position and clamped at 0. Position 1250
        // gives 1150, while position 60 gives -40 and then 0.
        effectStartMillis = dataSource.getCurrentPosition() - 100;
        if (effectStartMillis < 0) {
            effectStartMillis = 0;
        }

        currentEffect = effect;
        lastEffect = effect;

        //设置当前特效时间，相同
        currentEffect.startTime = (int) effectStartMillis;
        // Start and end are equal, so the span begins empty and onDrawFrame extends it.
        currentEffect.endTime = currentEffect.startTime;

        //添加到特效集合中
        effectList.add(currentEffect);

        if (null != listener) {
            listener.onStartMagicEffect(effect, effectData);
        }
    }

    @Override
    public void onStopMagicEffect(EffectType effectType, EffectData data) {
        if (currentEffect == null || null == dataSource) {
            return;
        }

        // The final endTime is at least the position at release, even if no frame advanced it that
        // far.
        if (currentEffect.endTime < dataSource.getCurrentPosition()) {
            currentEffect.endTime = (int) dataSource.getCurrentPosition();
        }

        effectStartMillis = 0;
        // Clearing it makes onDrawFrame go back to looking up recorded spans by time.
        currentEffect = null;

        if (null != listener) {
            listener.onStopMagicEffect(effectType, data);
        }
    }

    @Override
    public void onClickEffect(EffectType effectType, EffectData data) {
        if (null == dataSource) {
            return;
        }

        if (null != listener) {
            listener.onClickEffect(effectType, data);
        }
    }


    /**
     * 释放所有特效
     */
    private void releaseEffects() {
        ParticleEffect.release();
        FilterEffect.release();
        FlashEffect.release();
        WaveEffect.release();
        GlitchEffect.release();
        BlurEffect.release();
        ShakeEffect.release();
        MirrorEffect.release();
        FadeEffect.release();
        ColorEffect.release();
    }
}
