package com.pelbelor.courseware;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import com.pelbelor.courseware.entity.ConditionBlock;
import com.pelbelor.courseware.entity.Presentation;
import com.pelbelor.courseware.entity.ResourceEntity;
import com.pelbelor.courseware.entity.SlideHoldOutSideEntity;
import com.pelbelor.courseware.entity.SmartUploadAudio;
import com.pelbelor.courseware.entity.WaitBlockEntity;
import com.pelbelor.courseware.util.MoveStepCollisionSingleton;
import com.pelbelor.courseware.util.PPTAudioPlayer;
import com.pelbelor.courseware.util.PPTConstants;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 单页PPT
 */
public class CoursewareSlideView extends BaseTurnPageLayout implements View.OnFocusChangeListener {

    /**
     * 存放{单页PPT}中所有待触发的元素：具有行为触发、被触发两种作用
     */
    private final List<WaitBlockEntity> waitBlockEntities = new ArrayList<>();

    /**
     * 单页PPT整体容器：存放所有<动画元素>
     */
    public final List<View> slideViews = new ArrayList<>();

    /**
     * 所有Animator动画对象集合
     */
    private final List<Animator> allAnimator = new ArrayList<>();

    /**
     * 所有Animation动画对象集合
     */
    private final List<Animation> allAnimation = new ArrayList<>();

    /**
     * 每一个音频类型积木的播放器集合
     */
    private final List<PPTAudioPlayer> audioPlayers = new ArrayList<>();

    /**
     * 当前PPT容器的宽度
     */
    public int slideMeasuredWidth = 0;

    public SlideHoldOutSideEntity holdOutSideEntity;

    /**
     * 当前页索引
     */
    public int currentIndex;

    private IActivityHandleListener activityHandleListener;

    private Context mContext;

    /**
     * 外部vp
     */
    public PPTViewPager parentVP;

    /**
     * 是否从后台返回
     */
    public boolean isResumeFromBackground;

    /**
     * PPT参数实体类
     */
    public Presentation infoEntity;

    /**
     * 智能积木音频集合
     */
    private List<SmartUploadAudio> smartAudio;

    /**
     * 控制用户快速点击，防止一次生成多个页面
     */
    public boolean isExecuteToWhichPage;
    public boolean isExecuteNextPage;
    public boolean isExecutePrePage;

    /**
     * 当前页的环境是否发生变化
     */
    private boolean envChangeFlag;

    /**
     * 存放在这一页中的所有自定义变量对象
     */
    private List<Presentation.Variable> variables;

    /**
     * 为true时，下一步点击交给积木处理；否则直接翻到下一页
     */
    public boolean isHaveNextSeriesAnim;

    /**
     * 统一管理所有的工作线程
     */
    private List<BasePPTThread> threadList = Collections.synchronizedList(new ArrayList<BasePPTThread>());

    /**
     * 取消{条件积木}在等待队列中的引用
     *
     * @param blocks 条件积木对象
     */
    public void removeConditionBlockFromWaitList(WaitBlockEntity blocks) {
        // Matching entries are only disabled, never removed, so they stay in the list but stop
        // reacting. Every exception is swallowed and leaves the list as it was at that point.
        try {
            if (waitBlockEntities != null && !waitBlockEntities.isEmpty()) {
                synchronized (waitBlockEntities) {
                    for (WaitBlockEntity block : waitBlockEntities) {
                        if (!(block.blockCheck instanceof ConditionBlock)) {
                            continue;
                        }
                        ConditionBlock blockEntity = (ConditionBlock) block.blockCheck;

                        // A null argument matches nothing, so no entry is changed.
                        if (blocks == null) {
                            continue;
                        }

                        if (blocks.blockCheck instanceof ConditionBlock) {
                            ConditionBlock localBlocks = (ConditionBlock) blocks.blockCheck;

                            // When both sides carry a TargetId, an entry matches only if both the
                            // condition Id and the TargetId are equal. Otherwise the condition Id
                            // alone decides, so every entry with that Id is disabled.
                            if (!TextUtils.isEmpty(blocks.TargetId) && !TextUtils.isEmpty(block.TargetId)) {
                                if (localBlocks.Id.equals(blockEntity.Id) && blocks.TargetId.equals(block.TargetId)) {
                                    block.isEnable = false;
                                }
                            } else {
                                if (localBlocks.Id.equals(blockEntity.Id)) {
                                    block.isEnable = false;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Removes every waiting entry whose dependId equals the argument. Entries with an empty
     * dependId are kept, and a null argument removes nothing.
     */
    public void removeConditionBlockFromWaitListByDependId(String dependId) {
        try {
            if (waitBlockEntities != null && !waitBlockEntities.isEmpty()) {
                synchronized (waitBlockEntities) {
                    // Removal goes through the iterator, so the list is not changed under the loop
                    // and no ConcurrentModificationException is thrown.
                    Iterator<WaitBlockEntity> iterator = waitBlockEntities.iterator();
                    while (iterator.hasNext()) {
                        WaitBlockEntity block = iterator.next();
                        if (block == null || TextUtils.isEmpty(block.dependId)
                                || !block.dependId.equals(dependId)) {
                            continue;
                        }

                        iterator.remove();
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Same rule as the dependId variant, keyed on evaluationBlockId: all matches are removed, and
     * a null or unmatched id removes nothing.
     */
    public void removeEvaluationBlockFromWaitListById(String evaluationBlockId) {
        try {
            if (waitBlockEntities != null && !waitBlockEntities.isEmpty()) {
                synchronized (waitBlockEntities) {
                    Iterator<WaitBlockEntity> iterator = waitBlockEntities.iterator();
                    while (iterator.hasNext()) {
                        WaitBlockEntity block = iterator.next();
                        if (block == null || TextUtils.isEmpty(block.evaluationBlockId)
                                || !block.evaluationBlockId.equals(evaluationBlockId)) {
                            continue;
                        }

                        iterator.remove();
                    }
                }
            }
        } catch (Exception e) {
        }
    }




    /**
     * 收集每一个节点动画组件
     *
     * @param animator 待检查动画组件
     */
    public void collectAllAnim(Animator animator) {
        // Null is accepted here; releaseAllAnim skips null entries. Entries are cancelled there
        // but never removed from the list.
        allAnimator.add(animator);
    }


    /**
     * 收集每一个Animation对象
     *
     * @param animation 动画对象
     */
    public void collectAllAnimation(Animation animation) {
        allAnimation.add(animation);
    }

    /**
     * 释放所有的属性动画/补间动画：Animator和Animation
     */
    public void releaseAllAnim() {
        try {
            //====释放Animator---->属性动画====
            if (allAnimator != null && !allAnimator.isEmpty()) {
                synchronized (allAnimator) {
                    for (int i = 0; i < allAnimator.size(); i++) {
                        Animator animator = allAnimator.get(i);
                        if (animator == null) {
                            continue;
                        }

                        // cancel() runs first so the listeners still receive their cancel and end
                        // callbacks. Removing them first would silence those callbacks.
                        animator.cancel();
                        animator.removeAllListeners();
                        if (animator instanceof ValueAnimator) {
                            ((ValueAnimator) animator).removeAllUpdateListeners();
                        }
                    }
                }
            }

            //====释放Animation---->补间动画===
            if (allAnimation != null && !allAnimation.isEmpty()) {
                synchronized (allAnimation) {
                    for (int i = 0; i < allAnimation.size(); i++) {
                        if (allAnimation.get(i) == null) {
                            continue;
                        }
                        allAnimation.get(i).cancel();
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * class = audio 的积木，通过传入audioId获取其url
     *
     * @param audioId 音频积木id
     * @return 音频url
     */
    public String getAudioBlockUrl(String audioId) {
        // Two-step lookup: audioId gives a SmartUploadAudio Path, and that Path is matched against
        // a ResourceEntity name to get its url. If either step finds nothing, the result is null,
        // even when a Path was found.
        String urlPath = null;
        try {
            if (!TextUtils.isEmpty(audioId) && smartAudio != null && !smartAudio.isEmpty()) {
                for (int i = 0; i < smartAudio.size(); i++) {
                    if (!TextUtils.isEmpty(smartAudio.get(i).Id)
                            && smartAudio.get(i).Id.equals(audioId)) {
                        urlPath = smartAudio.get(i).Path;
                        break;
                    }
                }
            }

            if (!TextUtils.isEmpty(urlPath) && resourceEntities != null && !resourceEntities.isEmpty()) {
                for (int j = 0; j < resourceEntities.size(); j++) {
                    ResourceEntity entity = resourceEntities.get(j);
                    if (!TextUtils.isEmpty(entity.name) && entity.name.equals(urlPath)) {
                        urlPath = entity.url;
                        return urlPath;
                    }
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 收集{音频积木}对应的本页内唯一播放器
     *
     * @param ppAudioEntity 音频播放器
     */
    public void collectBlockAudioPlayer(PPTAudioPlayer ppAudioEntity) {
        // Null players are ignored. Duplicates are not checked, so call isExistAudioPlayer first
        // if one player per audioId is wanted.
        if (ppAudioEntity == null) {
            return;
        }
        synchronized (audioPlayers) {
            audioPlayers.add(ppAudioEntity);
        }
    }


    /**
     * 是否存在某一个音频播放器
     *
     * @param audioId 音频积木id
     * @return 该积木的播放器是否存在
     */
    public boolean isExistAudioPlayer(String audioId) {
        try {
            if (!TextUtils.isEmpty(audioId) && audioPlayers != null && audioPlayers.size() > 0) {
                synchronized (audioPlayers) {
                    for (int i = 0; i < audioPlayers.size(); i++) {
                        PPTAudioPlayer audioPlayer = audioPlayers.get(i);
                        if (audioPlayer != null && !TextUtils.isEmpty(audioPlayer.audioId)
                                && audioPlayer.audioId.equals(audioId)) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }

        return false;
    }


    /**
     * 从集合中删除音频播放器
     *
     * @param audioId 音频积木id
     */
    public void removeAudioPlayer(String audioId) {
        try {
            if (!TextUtils.isEmpty(audioId) && audioPlayers != null && audioPlayers.size() > 0) {
                synchronized (audioPlayers) {
                    Iterator<PPTAudioPlayer> iter = audioPlayers.iterator();
                    while (iter.hasNext()) {
                        PPTAudioPlayer audioPlayer = iter.next();
                        if (audioPlayer == null || TextUtils.isEmpty(audioPlayer.audioId)
                                || !audioPlayer.audioId.equals(audioId)) {
                            continue;
                        }

                        // Every player with this audioId is taken out of the list but is neither
                        // stopped nor released here.
                        iter.remove();
                    }
                }
            }
        } catch (Exception e) {
            Log.e("zhl", "removeAudioPlayer()异常：" + e.getMessage());
        }
    }

    /**
     * 使指定音频停止
     */
    public void stopAudioPlayer(String audioId) {
        try {
            if (!TextUtils.isEmpty(audioId) && audioPlayers != null && audioPlayers.size() > 0) {
                synchronized (audioPlayers) {
                    for (int i = 0; i < audioPlayers.size(); i++) {
                        PPTAudioPlayer audioPlayer = audioPlayers.get(i);
                        if (audioPlayer == null || TextUtils.isEmpty(audioPlayer.audioId)) {
                            continue;
                        }
                        if (audioPlayer.audioId.equals(audioId)) {
                            audioPlayer.stop();
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("zhl", "stopAudioPlayer()异常:" + e.getMessage());
        }
    }


    /**
     * 停止页内所有播放过的音频：网络音频暂停，其余停止
     */
    public void stopAllAudioPlayer() {
        try {
            if (audioPlayers != null && !audioPlayers.isEmpty()) {
                synchronized (audioPlayers) {
                    for (int i = 0; i < audioPlayers.size(); i++) {
                        PPTAudioPlayer audioPlayer = audioPlayers.get(i);
                        String id = audioPlayer.audioId;
                        // Ids beginning with "http" are paused so they can resume; all other
                        // players are stopped.
                        if (!TextUtils.isEmpty(id) && id.startsWith("http")) {
                            audioPlayer.pause();
                        } else {
                            audioPlayer.stop();
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }


    /**
     * 停止播放器并销毁
     */
    public void stopAndReleaseAllAudioPlayer() {
        try {
            if (audioPlayers != null && !audioPlayers.isEmpty()) {
                synchronized (audioPlayers) {
                    for (int i = 0; i < audioPlayers.size(); i++) {
                        PPTAudioPlayer audioPlayer = audioPlayers.get(i);
                        if (audioPlayer == null) {
                            continue;
                        }

                        // Each player is stopped and then released. The list itself is not cleared
                        // here.
                        audioPlayer.stop();
                        audioPlayer.release();
                    }
                }
            }
        } catch (Exception e) {
            Log.e("zhl", "stopAndReleaseAllAudioPlayer()异常：" + e.getMessage());
        }
    }

    /**
     * 不使用滚动动画，跳转到指定页面
     */
    public void toWhichPage(String targePageId) {
        try {
            // The guard flag is raised before the target is even resolved, and it is never cleared
            // in this class. While it stays true, every later call returns at once.
            if (!isExecuteToWhichPage) {
                isExecuteToWhichPage = true;

            } else {
                return;
            }

            // Starts at the current page, so an empty or unknown id, or slides whose id is 0 or
            // below, lead to no jump. Ids are compared as decimal text, so "12" matches slide id
            // 12.
            int targetIndex = currentIndex;
            if (infoEntity != null && infoEntity.slides != null && !infoEntity.slides.isEmpty()) {
                for (int i = 0; i < infoEntity.slides.size(); i++) {
                    Presentation.Slide slide = infoEntity.slides.get(i);
                    if (slide.id > 0 && !TextUtils.isEmpty(targePageId) && targePageId.equals(String.valueOf(slide.id))) {
                        targetIndex = i;
                        break;
                    }
                }
            }

            if (targetIndex == currentIndex) {
                return;
            }

            if (parentVP == null || infoEntity == null || infoEntity.slides == null
                    || targetIndex > infoEntity.slides.size() - 1) {
                return;
            }

            //对背景图截图
            shotImageToBg(true);

            //清空相关集合资源
            releaseAllThings(true);

            // Shapes are refilled only when the target is next to the current page. Farther jumps
            // skip addShapes.
            if (targetIndex == currentIndex + 1 || targetIndex == currentIndex - 1) {
                //两页相邻时，调用addShapes
                addShapes(false);
            }

            // The page-end event runs before the pager switches, while currentIndex still points
            // at this page.
            enterPageEndEvent();

            //跳转至指定页
            parentVP.setCurrentItem(targetIndex, false);
            parentVP.getCurrentItem();

        } catch (Exception e) {
        }
    }

    /**
     * 跳转至下一页
     */
    public void nextPage() {
        try {
            if (!isExecuteNextPage) {
                isExecuteNextPage = true;

            } else {
                return;
            }

            // Nothing happens on the last page, or when the pager or slide list is missing.
            if (null == parentVP || infoEntity == null || infoEntity.slides == null
                    || currentIndex >= infoEntity.slides.size() - 1) {
                return;
            }

            // With false, the cache bitmap is used directly and the drawing cache stays enabled.
            if (slide != null && slide.isNextHaveSlideDelayEnterBlock) {
                //下一页PPT存在延迟进入效果，就对本页截图做为背景图
                shotImageToBg(false);
            }

            //释放所有的：动画/音频/视频/线程
            releaseAllThings(true);

            //获取当前slide并填充元素
            addShapes(false);

            enterPageEndEvent();

            parentVP.setCurrentItem(currentIndex + 1, false);
            parentVP.getCurrentItem();

        } catch (Exception e) {
        }
    }

    /**
     * 存在后续动画时向积木发送下一页点击事件，否则直接翻到下一页
     */
    public void sendNextStepEvent() {
        // When blocks still wait for clicks, one synthetic event is sent for each
        // NEXT_PAGE_CLICK_TYPE, using a fixed marker as both TargetId and value. The page does not
        // turn in that case.
        if (isHaveNextSeriesAnim) {
            String[] pageClickTypes = PPTConstants.NEXT_PAGE_CLICK_TYPE;

            for (String type : pageClickTypes) {
                WaitBlockEntity blockEntity = new WaitBlockEntity();
                blockEntity.TargetId = "CONDITIONBLOCKTYPENEXTPAGECLICK_MATCH_INFO";
                blockEntity.Type = type;
                blockEntity.value = "CONDITIONBLOCKTYPENEXTPAGECLICK_MATCH_INFO";
                matchBlocksEvent(blockEntity);
            }
        } else {
            nextPage();
        }
    }

    public void doPrePage() {
        prePage();
    }

    /**
     * 跳转至上一页
     */
    public void prePage() {
        try {
            if (!isExecutePrePage) {
                isExecutePrePage = true;
            } else {
                return;
            }

            // Nothing happens on the first page, or when the pager or slide list is missing.
            if (null == parentVP || infoEntity == null || infoEntity.slides == null
                    || currentIndex <= 0) {
                return;
            }

            if (slide != null && slide.isPreHaveSlideDelayEnterBlock) {
                //上一页PPT存在延迟进入效果，就对本页截图做为背景图
                shotImageToBg(false);
            }

            //释放所有的：动画/音频/视频/线程
            releaseAllThings(true);

            //获取当前slide并填充元素
            addShapes(false);

            enterPageEndEvent();

            parentVP.setCurrentItem(currentIndex - 1, false);
            parentVP.getCurrentItem();

        } catch (Exception e) {
        }
    }

    /**
     * 退出PPT
     */
    public void quitPPT() {
        // Needs holdOutSideEntity and its homeControl to be set. Nothing here guards against null.
        holdOutSideEntity.homeControl.onBackPressed();
    }

    /**
     * 结束PPT
     */
    public void finishPPT() {
        if (null != activityHandleListener) {
            activityHandleListener.showFinishDialog();
        }
    }

    /**
     * 得到星星
     */
    public void getStar() {
        holdOutSideEntity.homeControl.goldHelper.getStar(currentIndex);
    }

    /**
     * 对当前页面截图并设置为背景图
     *
     * @param isNecessary true时复制截图并关闭绘制缓存
     */
    private void shotImageToBg(boolean isNecessary) {
        try {
            // The TYPE_AI_ASSISTANT type never takes a background screenshot.
            if (holdOutSideEntity.homeControl.ppt_type.equalsIgnoreCase("TYPE_AI_ASSISTANT")) {
                return;
            }
            // The cache bitmap belongs to the view, and turning the cache off destroys it. That is
            // why a copy is made before setDrawingCacheEnabled(false).
            setDrawingCacheEnabled(true);
            Bitmap bitmapIn = getDrawingCache();
            Bitmap bitmap;
            if (isNecessary) {
                bitmap = Bitmap.createBitmap(bitmapIn);
                setDrawingCacheEnabled(false);
            } else {
                bitmap = bitmapIn;
            }

            // Guards against a cache bitmap that has already been recycled.
            if (!bitmap.isRecycled()) {
                holdOutSideEntity.ivBg.setImageBitmap(bitmap);
            }
        } catch (Exception e) {
            // On any failure the drawing cache is destroyed, so no half-built cache is kept.
            destroyDrawingCache();
            e.printStackTrace();
        }
    }



    public synchronized ImageView getIvBg() {
        return holdOutSideEntity.ivBg;
    }


    /**
     * 切到后台
     */
    public void toBackground() {
        //释放所有的：动画/音频/视频/线程
        releaseAllThings(true);

        //Activity未结束时重新填充元素
        if (mContext instanceof  Activity && !((Activity)mContext).isFinishing()){
            addShapes(false);
        }

        isResumeFromBackground = true;
    }


    /**
     * 本页的辅助、等待线程：收集起来，统一管理
     *
     * @param baseThread 线程实例
     */
    public synchronized void collectThread(BasePPTThread baseThread) {
        // The list is recreated if it was set to null, always as a synchronized list.
        if (threadList == null) {
            threadList = Collections.synchronizedList(new ArrayList<BasePPTThread>());
        }

        threadList.add(baseThread);
    }

    /**
     * 释放所有的：动画/音频/视频/线程，并取消当前测评
     *
     * @param isAnim 是否释放视频
     */
    public synchronized void releaseAllThings(boolean isAnim) {
        // The flag is set first, so threads woken further down already see isEvnChange() return
        // true.
        envChangeFlag = true;

        //清空自由移动积木的碰撞信息
        MoveStepCollisionSingleton.getInstance().collisionEntities.clear();

        //停止音频并进行释放
        stopAndReleaseAllAudioPlayer();

        //释放动画
        releaseAllAnim();

        // isAnim controls only the video release. Audio, animations, threads and evaluation are
        // released either way.
        if (isAnim) {
            //释放视频播放View
            releaseAllVideo();
        }

        //通知所有休眠当中的线程，要继续执行了
        notifyAllThread();

        //取消当前的测评
        cancelEvaluation();
    }


    /**
     * 统一唤醒所有——休眠中的线程
     */
    private void notifyAllThread() {
        try {
            if (threadList != null && !threadList.isEmpty()) {
                for (int i = 0; i < threadList.size(); i++) {
                    threadList.get(i).resumeThread();
                }
            }
        } catch (Exception e) {
            Log.e("zhl", "统一释放线程异常：" + e.getMessage());
        }
    }

    /**
     * 释放所有的视频View
     */
    public void releaseAllVideo() {
        try {
            if (slideViews != null && !slideViews.isEmpty()) {
                synchronized (slideViews) {
                    for (int i = 0; i < slideViews.size(); i++) {
                        View view = slideViews.get(i);
                        if (view instanceof PPTVideoView) {
                            PPTVideoView tempVideoView = (PPTVideoView) view;
                            tempVideoView.releaseVideo();
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 暂停所有视频View
     */
    public synchronized void pauseAllVideo() {
        try {
            if (slideViews != null && !slideViews.isEmpty()) {
                synchronized (slideViews) {
                    for (int i = 0; i < slideViews.size(); i++) {
                        View view = slideViews.get(i);
                        if (view instanceof PPTVideoView) {
                            PPTVideoView tempVideoView = (PPTVideoView) view;
                            tempVideoView.pauseVideo();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 播放Target对应的VideoView
     */
    public synchronized void playTargetVideo(String targetID, String targetName) {
        try {
            View view = getTargetView(targetID, targetName);

            if (view instanceof PPTVideoView) {
                PPTVideoView tempVideoView = (PPTVideoView) view;
                tempVideoView.playVideo();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 播放Target对应的VideoView,可以定时间段播放
     */
    public synchronized void playTargetVideoSection(String targetID, String targetName, long startSeekTo, long param) {
        try {

            View view = getTargetView(targetID, targetName);

            if (view instanceof PPTVideoView) {
                PPTVideoView tempVideoView = (PPTVideoView) view;
                tempVideoView.playVideoSection(startSeekTo, param);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public synchronized void pauseTargetVideo(String targetID, String targetName) {
        try {
            View view = getTargetView(targetID, targetName);

            if (view instanceof PPTVideoView) {
                PPTVideoView tempVideoView = (PPTVideoView) view;
                tempVideoView.pauseVideo();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isEvnChange() {
        return envChangeFlag;
    }

    //===============================尺寸相关=================================
    public int getScaleTargetX(int value) {
        // Maps a slide-space x to view pixels with truncation, e.g. value 100, slide width 1024
        // and measured width 2048 give 200. Before layout, when the measured width is 0, the
        // result is 0.
        if (getMeasuredWidth() >= 0 && infoEntity != null && infoEntity.width >= 0) {
            int temp = (int) (value * getMeasuredWidth() * 1.0f / infoEntity.width);
            return temp;
        }

        return value;
    }

    public int getScaleTargetY(int value) {
        // Same mapping on the vertical axis, e.g. value 50, slide height 768 and measured height
        // 384 give 25.
        if (getMeasuredHeight() >= 0 && infoEntity != null && infoEntity.height >= 0) {
            int temp = (int) (value * getMeasuredHeight() * 1.0f / infoEntity.height);
            return temp;
        }

        return value;
    }

    /**
     * slide字体比例适配
     */
    public int getFontSize(int originalSize) {
        // Scales by width only. For example, size 24 with slide width 1280 in a 960-wide view
        // gives 18. When either width is 0, the original size is returned.
        int currentWidth;
        currentWidth = getMeasuredWidth();
        if (infoEntity != null
                && infoEntity.width > 0
                && currentWidth > 0) {
            int temp = (int) (originalSize * currentWidth * 1.0f / infoEntity.width);
            return temp;
        }
        return originalSize;
    }

    /**
     * slide容器宽度与原始宽度的比例，无法计算时返回1.0f
     */
    public float getScaleRatio() {
        // The first non-zero measured width is cached. Later size changes are not seen unless
        // slideMeasuredWidth is reset to 0.
        if (slideMeasuredWidth == 0) {
            slideMeasuredWidth = getMeasuredWidth();
        }

        float scale;
        int currentWidth;
        currentWidth = slideMeasuredWidth;
        // For example, a width of 1920 for a 1280-wide slide gives 1.5.
        if (infoEntity != null
                && infoEntity.width > 0
                && currentWidth > 0) {
            scale = (float) (currentWidth * 1.0f / infoEntity.width);
            return scale;
        } else {
            return 1.0f;
        }
    }


    /**
     * 获取当前Target对应的View
     */
    protected synchronized View getTargetView(String targetID, String targetName) {
        // The TargetId pass covers all views before the TargetName pass begins, and the first
        // match wins. Every non-null tag is cast to WaitBlockEntity, so a tag of any other type
        // throws.
        View targetView = null;
        if (slideViews != null && !slideViews.isEmpty()) {
            if (!TextUtils.isEmpty(targetID)) {
                for (int i = 0; i < slideViews.size(); i++) {
                    targetView = slideViews.get(i);
                    if (targetView != null) {
                        WaitBlockEntity waitBlockEntity = (WaitBlockEntity) targetView.getTag();

                        if (waitBlockEntity != null
                                && !TextUtils.isEmpty(waitBlockEntity.TargetId) && !TextUtils.isEmpty(targetID)
                                && waitBlockEntity.TargetId.equals(targetID)) {
                            return targetView;
                        }
                    }
                }
            }

            if (!TextUtils.isEmpty(targetName)) {
                for (int i = 0; i < slideViews.size(); i++) {
                    targetView = slideViews.get(i);
                    if (targetView != null) {
                        WaitBlockEntity waitBlockEntity = (WaitBlockEntity) targetView.getTag();
                        if (waitBlockEntity != null
                                && !TextUtils.isEmpty(waitBlockEntity.TargetName) && !TextUtils.isEmpty(targetName)
                                && waitBlockEntity.TargetName.equals(targetName)) {
                            return targetView;
                        }
                    }
                }
            }
        }

        return null;
    }


    /**
     * The variable is looked up on this slide first and globally second. operation 0 adds and 1
     * subtracts; any other value leaves the number unchanged but still counts as success and fires
     * the change event.
     */
    public synchronized void variableChangeValue(String variableId, int operation, String addOrReduceValue) {
        if (!TextUtils.isEmpty(variableId) && !TextUtils.isEmpty(addOrReduceValue)) {
            boolean isSucess = false;

            //先判断局部
            if (variables != null && !variables.isEmpty()) {
                for (int i = 0; i < variables.size(); i++) {
                    Presentation.Variable variable = variables.get(i);

                    if (variable != null && !TextUtils.isEmpty(variable.id) && variable.id.equals(variableId)) {
                        //拿当前值，加上或减去 addOrReduceValue，存回当前值
                        BigDecimal value1 = new BigDecimal(variable.currentValue);
                        BigDecimal value2 = new BigDecimal(addOrReduceValue);
                        if (operation == 0) {
                            variable.currentValue = value1.add(value2).toString();
                        } else if (operation == 1) {
                            variable.currentValue = value1.subtract(value2).toString();
                        }

                        isSucess = true;
                        break;
                    }
                }
            }

            //再判断全局
            if (!isSucess) {
                // Reached only when no slide variable matched, and it needs activityHandleListener
                // to be set.
                isSucess = activityHandleListener.variableChangeValue(variableId, operation, addOrReduceValue);
            }

            if (isSucess) {
                onVariableValueChange(variableId);
            }
        }
    }


    /**
     * The value is stored as given, with no numeric check. An empty id or value leaves everything
     * unchanged.
     */
    public synchronized void setVariableValue(String variableId, String value) {
        if (!TextUtils.isEmpty(variableId) && !TextUtils.isEmpty(value)) {
            boolean isSucess = false;

            //先判断局部
            if (variables != null && !variables.isEmpty()) {
                for (int i = 0; i < variables.size(); i++) {
                    Presentation.Variable variable = variables.get(i);

                    if (variable != null && !TextUtils.isEmpty(variable.id) && variable.id.equals(variableId)) {
                        variable.currentValue = value;
                        isSucess = true;
                        break;
                    }
                }
            }

            //再判断全局
            if (!isSucess) {
                isSucess = activityHandleListener.setVariableValue(variableId, value);
            }

            if (isSucess) {
                onVariableValueChange(variableId);
            }
        }
    }


    /**
     * 通知积木，变量值发生了改变，如果积木与本变量有关系，应该开启自己的工作
     *
     * @param variableId 变量ID
     */
    private void onVariableValueChange(String variableId) {
        // One event is sent for each VARIABLE_CHANGE_TYPE, carrying the new value. A variable that
        // is not found, or whose value is empty, sends nothing.
        Presentation.Variable variable = findVariableInSlideOrGlobal(variableId);
        if (variable != null && !TextUtils.isEmpty(variable.currentValue)) {
            String[] variableChangeTypes = PPTConstants.VARIABLE_CHANGE_TYPE;

            for (String type : variableChangeTypes) {
                WaitBlockEntity blockEntity = new WaitBlockEntity();
                blockEntity.TargetId = variableId;
                blockEntity.Type = type;
                blockEntity.value = variable.currentValue;
                matchBlocksEvent(blockEntity);
            }
        }
    }


    /**
     * 视频播放完成后
     */
    public void onVideoEndCheck(Object object) {
        // Only a WaitBlockEntity with a TargetId sends anything. One event is sent for each
        // VIDEO_END_TYPE, with the TargetId also used as the value.
        if (object instanceof WaitBlockEntity) {
            WaitBlockEntity entity = (WaitBlockEntity) object;
            if (!TextUtils.isEmpty(entity.TargetId)) {
                String[] variableChangeTypes = PPTConstants.VIDEO_END_TYPE;
                for (String type : variableChangeTypes) {
                    WaitBlockEntity blockEntity = new WaitBlockEntity();
                    blockEntity.TargetId = entity.TargetId;
                    blockEntity.Type = type;
                    blockEntity.value = entity.TargetId;
                    matchBlocksEvent(blockEntity);
                }
            }
        }
    }


    /**
     * 视频播放进度监听
     */
    public void onVideoProgressCheck(Object object, long startProcess, long endProcess) {
        // One event is sent for each VIDEO_PROCESS_TYPE. It carries the progress range in
        // startProcess and endProcess, and its value is left unset.
        if (object instanceof WaitBlockEntity) {
            WaitBlockEntity entity = (WaitBlockEntity) object;
            if (!TextUtils.isEmpty(entity.TargetId)) {
                String[] variableChangeTypes = PPTConstants.VIDEO_PROCESS_TYPE;
                for (String type : variableChangeTypes) {
                    WaitBlockEntity blockEntity = new WaitBlockEntity();
                    blockEntity.TargetId = entity.TargetId;
                    blockEntity.Type = type;
                    blockEntity.startProcess = startProcess;
                    blockEntity.endProcess = endProcess;
                    matchBlocksEvent(blockEntity);
                }
            }
        }
    }

}
