/*
 * A vertically scrolling view that shows one book page image and lays clickable rectangles over
 * it, each scaled from page units to pixels by the ratio of view width to page width. setBookPage
 * loads the image and passes the page's regions to addRegions, which keeps mRegions sorted and
 * merges regions that share a sort value, then gives each region a TextView in mPageContainer,
 * recorded in mRegionViewMap. Taps pass a membership lock check and then go to ClickViewManager,
 * or else open a membership dialog. Sequential reading moves a highlight view from mCurRegion to
 * mPendingNext with an animation whose listener commits the move, while a Handler posts delayed
 * steps. mCurRegion, mPendingNext and mAnimating are shared by the selection, animation,
 * scheduling and playback methods.
 */
package com.pelbelor.qiaokao.aphone.learn.ui;

import android.animation.Animator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.config.AppConfig;
import com.pelbelor.qiaokao.aphone.common.dialog.MessageDialog;
import com.pelbelor.qiaokao.aphone.common.entity.SkipMemberCenterEntity;
import com.pelbelor.qiaokao.aphone.common.util.ImageUtils;
import com.pelbelor.qiaokao.aphone.common.util.MemberUtil;
import com.pelbelor.qiaokao.aphone.common.util.WebRouter;
import com.pelbelor.qiaokao.aphone.common.util.audio.AudioCallbacks;
import com.pelbelor.qiaokao.aphone.learn.entity.BookPageDataEntity;
import com.pelbelor.qiaokao.aphone.learn.entity.BookPageEntity;
import com.pelbelor.qiaokao.aphone.learn.helper.ViewAnimator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import zhl.common.utils.DensityUtil;
import zhl.common.utils.Logger;

public class BookImageClickView extends ScrollView {

    public BookImageClickView(Context context) {
        super(context);
        init(context);
    }

    public BookImageClickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BookImageClickView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor ends here, so the child views, animator and shared click listener exist
     * before any other method runs.
     */
    private void init(Context context) {
        mContext = context;
        setVerticalScrollBarEnabled(false);
        LayoutInflater.from(context).inflate(R.layout.book_image_click_view, this, true);
        mImageView = (SimpleDraweeView) findViewById(R.id.iv_image);
        mTranslateLayout = (LinearLayout) findViewById(R.id.ll_translate);
        mPageContainer = (FrameLayout) findViewById(R.id.fl_page_container);
        mRegionView = findViewById(R.id.rl_region);

        mAnimator = new ViewAnimator();
        regionClickListener = new OnRegionClickListener();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        Logger.d("onSizeChanged", "onSizeChanged");
        // Only a width change triggers relayout, because the scale depends on width alone.
        // Example: a width of 1080 and a page width of 540 give mRatio 2.0, so a region with left
        // 100 lands at 200 px. Before any page is set, only the size is stored.
        if (mViewWidth != w) {
            mViewWidth = w;
            mViewHeight = h;
            if (mBookPageEntity != null) {
                mRatio = mViewWidth * 1.0f / mBookPageEntity.width;
                updateRegionLayouts();
            }
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setBookPage(BookPageEntity entity) {
        // Before the first layout pass the size is still zero, so the screen size is used to get a
        // usable ratio. onSizeChanged later recomputes it from the real width.
        if (mViewWidth == 0 || mViewHeight == 0) {
            mViewWidth = DensityUtil.getScreenWidth(mContext);
            mViewHeight = DensityUtil.getScreenHeight(mContext);
        }
        Log.e("setBookPage", "setBookPage");
        this.mBookPageEntity = entity;
        mRatio = mViewWidth * 1.0f / entity.width;

        //图片宽高比例
        float mImageRatio = entity.width * 1.0f / entity.height;
        //最终显示的图片的宽高与图片的宽高比例一样，只是放大或者缩小
        mImageView.setAspectRatio(mImageRatio);
        // The image is read from local storage, from a path that AppConfig builds from the page's
        // image name.
        String url = "file://" + AppConfig.getVideoDataPathByName(entity.image);
        ImageUtils.loadImage(mImageView, url, mViewWidth, mViewHeight, false);

        // The page's regions are appended to any regions already held.
        addRegions(entity.click_data);
    }

    public BookPageEntity getmBookPageEntity() {
        return mBookPageEntity;
    }

    public void setMediaPlayerController(AudioCallbacks controller) {
        mAudioController = controller;
    }

    public void setExamLession(int examLession) {
        this.examLession = examLession;
    }
    /**
     * 添加点读区域
     */
    public void addRegions(List<BookPageDataEntity> datas) {
        // This appends to the current regions and re-sorts them, which also re-merges same-sort
        // groups, then creates a view for every newly added region.
        mRegions.addAll(datas);
        sortRegions();
        for (BookPageDataEntity entity : datas) {
            addRegionView(entity);
        }
        //保证光标View一直置于区域之上
        bringToFront(mRegionView);

    }

    /**
     * Each view is removed first, while the map still links regions to views. mCurRegion is not
     * changed here.
     */
    public void clearRegions() {
        for (BookPageDataEntity entity : mRegions) {
            removeRegionView(entity);
        }
        mRegions.clear();
    }

    public void removeRegion(BookPageDataEntity entity){
        mRegions.remove(entity);
        // The remaining regions are sorted again. Fields that an earlier merge copied into them
        // stay as they are.
        sortRegions();
        removeRegionView(entity);
    }

    private void addRegionView(BookPageDataEntity entity) {
        TextView textView = new TextView(mContext);

        // 获取点击控件的位置和宽高
        int width = Math.round(scale(entity.right - entity.left));
        int height = Math.round(scale(entity.bottom - entity.top));
        int top = Math.round(scale(entity.top));
        int left = Math.round(scale(entity.left));
        textView.setGravity(Gravity.CENTER);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.leftMargin = left;
        layoutParams.topMargin = top;
        textView.setLayoutParams(layoutParams);
        mRegionViewMap.put(entity, textView);
        mPageContainer.addView(textView);
        textView.setBackgroundResource(R.drawable.read_common_region_selecter);
        // One listener instance serves every region, and it finds the tapped region through
        // findRegionByView.
        textView.setOnClickListener(regionClickListener);

    }

    private void removeRegionView(BookPageDataEntity entity) {
        View view = mRegionViewMap.remove(entity);
        mPageContainer.removeView(view);
    }

    /**
     * Child order sets drawing order, so moving the view to the last index draws it above every
     * region. Nothing changes if it is already last.
     */
    private void bringToFront(View view) {
        int idx = mPageContainer.indexOfChild(view);
        if (idx != mPageContainer.getChildCount() - 1) {
            mPageContainer.removeView(view);
            mPageContainer.addView(view);
        }
    }

    /**
     * 给所有范围排序
     */
    public void sortRegions() {
        //排序
        Collections.sort(mRegions, new Comparator<BookPageDataEntity>() {
            @Override
            public int compare(BookPageDataEntity lhs, BookPageDataEntity rhs) {
                // Regions are ordered by sort, and ties are broken by id.
                if ((lhs.sort - rhs.sort) != 0) {
                    return lhs.sort - rhs.sort;
                }
                return lhs.id - rhs.id;
            }
        });

        HashMap<Integer,List<BookPageDataEntity>> map = new HashMap<Integer, List<BookPageDataEntity>>();

        //把sort 一样的放到list中
        for(int i=0;i<mRegions.size();i++){
            BookPageDataEntity bookPageDataEntity = mRegions.get(i);
            if (map.get(bookPageDataEntity.sort) == null) {
                List<BookPageDataEntity> list = new ArrayList<>();
                map.put(bookPageDataEntity.sort, list);
            }
            // Regions are grouped by sort value. The list is already sorted, so each group keeps
            // id order.
            map.get(bookPageDataEntity.sort).add(bookPageDataEntity);
        }

        //sort一样的处理合并数据问题
        for(Integer integer : map.keySet()){
            List<BookPageDataEntity> entityList = map.get(integer);
            // In each group of two or more, the first non-zero lesson_id and audio_id and the
            // first non-empty texts, in id order, are copied to every member. Example: ids 7
            // (lesson 0, audio 12) and 9 (lesson 4, audio 0) with the same sort both end up with
            // lesson 4 and audio 12. A text that no member has becomes null for all of them.
            // Groups are independent, so the map's iteration order does not matter.
            if(entityList.size()>1){
                int lessonId = 0;
                long audioId = 0L;
                String english_text =null;
                String chinese_text = null;
                for(int i = 0;i<entityList.size();i++){
                    if(lessonId ==0 && entityList.get(i).lesson_id !=0){
                        lessonId = entityList.get(i).lesson_id;
                    }
                    if(audioId == 0 && entityList.get(i).audio_id !=0){
                        audioId = entityList.get(i).audio_id;
                    }
                    if(english_text==null && !TextUtils.isEmpty(entityList.get(i).english_text)){
                        english_text = entityList.get(i).english_text;
                    }
                    if(chinese_text == null && !TextUtils.isEmpty(entityList.get(i).chinese_text)){
                        chinese_text = entityList.get(i).chinese_text;
                    }
                }
                for(int i =0;i<entityList.size();i++){
                    entityList.get(i).lesson_id = lessonId;
                    entityList.get(i).audio_id = audioId;
                    entityList.get(i).chinese_text = chinese_text;
                    entityList.get(i).english_text = english_text;
                }
            }
        }
    }

    /**
     * This reuses each region view's LayoutParams, so every region in mRegions must already have a
     * view in mRegionViewMap.
     */
    protected void updateRegionLayouts() {
        for (BookPageDataEntity entity : mRegions) {
            int width = Math.round(scale(entity.right - entity.left));
            int height = Math.round(scale(entity.bottom - entity.top));
            int top = Math.round(scale(entity.top));
            int left = Math.round(scale(entity.left));
            TextView textView = mRegionViewMap.get(entity);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) textView.getLayoutParams();
            layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
            layoutParams.leftMargin = left;
            layoutParams.topMargin = top;
            layoutParams.height = height;
            layoutParams.width = width;
            textView.setLayoutParams(layoutParams);
        }
        // With no listener attached, this short run cannot trigger the commit logic, so it is
        // skipped while a real highlight move is running.
        if (!mAnimating) {
            mAnimator.animateLayout(mRegionView, 0, 0, 1, 1, 1, 1, 1, 1, null, 10);
        }
    }

    public float getRatio() {
        return mRatio;
    }

    /**
     * Page units are multiplied by pixels per page unit.
     */
    private float scale(float py) {
        return py * mRatio;
    }


    private class OnRegionClickListener implements OnClickListener {

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // checkLock finds the region behind the tapped view. The tap is tracked whichever
            // branch runs.
            if(checkLock(v)){
                ClickViewManager.getInstance().notifyRegionClicked(BookImageClickView.this, v);
            } else {
                showMemberDialog();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    /**
     * Select region for click to read.
     */
    public void selectRegion(BookPageDataEntity region) {
        // Selecting one region also selects every region with the same sort, so a merged group
        // lights up as one. The list includes the region itself.
        if(mRegionViewMap.get(region) == null) {
            return;
        }
        mRegionViewMap.get(region).setSelected(true);
        List<BookPageDataEntity> regionSort = getRegionsOfSameSort(region);
        if(regionSort!=null && regionSort.size()>0){
            for(int i= 0;i < regionSort.size();i++){
                View view = mRegionViewMap.get(regionSort.get(i));
                if(view !=null){
                    view.setSelected(true);
                }
            }
        }

    }

    /**
     * Deselect current region.
     */
    public void deselectCurrent() {
        if (mCurRegion == null) {
            return;
        }
        // mCurRegion may no longer have a view in the map once it has been removed.
        View curView = mRegionViewMap.get(mCurRegion);
        if (curView != null) {
            curView.setSelected(false);
        }
        // Same-sort regions are cleared too, to match selectRegion. mCurRegion is set to null
        // afterwards, so a second call does nothing.
        List<BookPageDataEntity> regionSort = getRegionsOfSameSort(mCurRegion);
        if(regionSort!=null && regionSort.size()>0){
            for(int i= 0;i < regionSort.size();i++){
                View view = mRegionViewMap.get(regionSort.get(i));
                if(view !=null){
                    view.setSelected(false);
                }
            }
        }
        mCurRegion = null;
    }

    public void showTranslate(BookPageDataEntity region) {
        if (region == null) {
            return;
        }

        TextView chinaTv = (TextView) mTranslateLayout.findViewById(R.id.tv_translate);

        // A blank or whitespace-only translation hides only the text view. The translation
        // layout's own visibility is not changed in this branch.
        if(TextUtils.isEmpty(region.chinese_text) || TextUtils.isEmpty(region.chinese_text.trim())){
            chinaTv.setVisibility(View.GONE);
        } else {
            chinaTv.setVisibility(View.VISIBLE);
            chinaTv.setText(region.chinese_text.trim());


            // The panel sits 130 dp from each side and 30 dp from the top, and its width is the
            // view width minus 260 dp. Example: at 3 px per dp and a width of 1080 px, it gets
            // 1080 - 780 = 300 px.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mTranslateLayout.getLayoutParams();
            layoutParams.leftMargin = DensityUtil.dip2px(getContext(),130);
            layoutParams.topMargin = DensityUtil.dip2px(getContext(),30);
            layoutParams.rightMargin = DensityUtil.dip2px(getContext(),130);
            layoutParams.width = getWidth()-DensityUtil.dip2px(getContext(),130+130);
            mTranslateLayout.setLayoutParams(layoutParams);
            mTranslateLayout.setVisibility(View.VISIBLE);
            ((ViewGroup)mTranslateLayout.getParent()).removeView(mTranslateLayout);
            ((ViewGroup)getRootView()).addView(mTranslateLayout);
        }

    }

    public void hideTranslate() {
        mTranslateLayout.setVisibility(View.GONE);
    }

    public void moveHighlightTo(BookPageDataEntity entity) {
        mPendingNext = entity;
        mRegionView.setSelected(true);
        mRegionView.setVisibility(View.VISIBLE);
        //计算动画需要的参数
        float x1, y1, w1, h1, x2, y2, w2, h2;
        // The start rectangle is read now, because onAnimationStart calls deselectCurrent, which
        // clears mCurRegion. With no current region, the highlight grows from a zero-size box at
        // the origin.
        if (mCurRegion == null) {
            x1 = scale(0);
            y1 = scale(0);
            w1 = scale(0);
            h1 = scale(0);
        } else {
            x1 = scale(mCurRegion.left);
            y1 = scale(mCurRegion.top);
            w1 = scale(mCurRegion.right - mCurRegion.left);
            h1 = scale(mCurRegion.bottom - mCurRegion.top);
        }
        x2 = scale(mPendingNext.left);
        y2 = scale(mPendingNext.top);
        w2 = scale(mPendingNext.right - mPendingNext.left);
        h2 = scale(mPendingNext.bottom - mPendingNext.top);

        mAnimator.animateLayout(mRegionView, x1, y1, w1, h1, x2, y2, w2, h2, mAnimationListener, ANIM_DIRATION);

        //移动区域超过屏底或者上部，才滚动令区域显示一半
        if ((y2 + h2) > getScrollY() + getHeight() || y2 < getScrollY()) {
            mAnimator.animateScroll(this, getScrollY(), y2 - getHeight() / 2, ANIM_DIRATION);
        }
        // This flag is what lets the listener's onAnimationEnd() commit mPendingNext as the current region.
        mAnimating = true;
    }

    /**
     * The shared listener for highlight moves. It starts by clearing the old selection and
     * finishes by committing the pending region.
     */
    private com.nineoldandroids.animation.Animator.AnimatorListener mAnimationListener = new com.nineoldandroids.animation.Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
            //动画开始时便隐藏刚才选中的和translate
            deselectCurrent();
            hideTranslate();
        }

        @Override
        public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
            Logger.d("animation", "finish");
            // After onAnimationCancel() has cleared mAnimating, onAnimationEnd() makes no further change.
            if (mAnimating) {
                // The pending target becomes the current region only here. Until then, mCurRegion
                // stays null after onAnimationStart has run.
                mCurRegion = mPendingNext;
                mPendingNext = null;
                mAnimating = false;

                mRegionView.setVisibility(View.GONE);
                // The highlight is hidden and ClickViewManager is asked to refresh this view.
                ClickViewManager.getInstance().refreshView(BookImageClickView.this);
            }
        }

        @Override
        public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {
            Logger.d("animation", "cancel");
            mRegionView.setVisibility(View.GONE);
            // With both regions cleared, indexOf(null) returns -1, so the next search starts again
            // from the first region.
            mCurRegion = mPendingNext = null;
            mAnimating = false;
        }

        @Override
        public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {
        }
    };

    private void scrollToRegion(BookPageDataEntity entity) {
        // This uses the display height rather than the view height for centring. mCurRegion is set
        // at once, with no animation or listener involved.
        float entityY = scale(entity.top);
        float entityH = scale(entity.bottom - entity.top);
        Logger.d("getScrollY", this.getScrollY() + "   " + this.getScrollX());
        //移动区域超过屏底或者上部，才滚动令区域显示一半
        if (entityY + entityH > getScrollY() + getHeight() || entityY < getScrollY()) {
            mAnimator.animateScroll(this, getScrollY(), entityY - getResources().getDisplayMetrics().heightPixels / 2, ANIM_DIRATION);
        }
        mCurRegion = entity;
    }

    public int playNextRecitation() {
        BookPageDataEntity next = getNextRecitationEntity();
        // -1 tells the caller that no recitable region is left after the current one.
        if (next == null) {
            deselectCurrent();
            hideTranslate();
            mCurRegion = null;
            return -1;
        }
        moveHighlightTo(next);
        // The return value is parsed from the target region view's text. mCurRegion only moves to
        // this region when the animation ends.
        return Integer.valueOf((String) mRegionViewMap.get(next).getText());
    }

    /**
     * 获取第一个区域数据
     */
    public BookPageDataEntity getFristRegion() {
        // Returns null when no regions are loaded.
        if (mRegions == null || mRegions.size() == 0) {
            return null;
        }
        return mRegions.get(0);
    }

    /**
     * 获取下一个区域数据
     */
    public BookPageDataEntity getNextRegion() {
        // Same-sort neighbours are skipped, so a merged group counts as one step. With no current
        // region, indexOf returns -1, so the first region is returned. Example: with sorts [1, 2,
        // 2, 3] and the current region at index 1, index 2 is skipped and index 3 is returned.
        int position = mRegions.indexOf(mCurRegion);
        while (position < mRegions.size() - 1) {
            position++;
            if (mCurRegion == null) {
                return mRegions.get(position);
            }
            if (mRegions.get(position).sort != mCurRegion.sort) {
                return mRegions.get(position);
            }
        }
        return null;
    }

    public void playCurrent() {
        if (mCurRegion != null) {
            playRegion(mCurRegion);
        } else {
            Logger.d("warning", "当前没有选中的区域！");
        }
    }

    public void playRegion(BookPageDataEntity entity) {
        // Without an audio controller nothing plays and nothing is tracked.
        if (entity == null || mAudioController == null) {
            return;
        }

        AudioCallbacks.FinishCallback finishCallback = new AudioCallbacks.FinishCallback() {
            @Override
            public void finishCallback() {
                //处理播放完所涉及到的工作
                ClickViewManager.getInstance().showView(BookImageClickView.this);
            }
        };
        // The audio path comes from audio_id, so regions merged by sort play the same clip. When
        // playback finishes, ClickViewManager is told to show this view.
        mAudioController.play(AppConfig.getAudioPath(entity.audio_id), finishCallback);
        //点读追踪
        trackLesson(entity.id);
    }

    public void stopAudio() {
        if (mAudioController != null) {
            mAudioController.stop();
        }
    }

    /**
     * 尝试追踪当前课的点读
     */
    private void trackLesson(int rid) {
        // Tracking goes to ClickViewManager by region id, not by lesson id.
        ClickViewManager.getInstance().notifyIndexChanged(rid);
    }

    public void reset() {
        // The animation is cancelled first so its listener cannot commit a pending region after
        // the selection and translation are cleared.
        cancelAnimation();
        deselectCurrent();
        hideTranslate();
        stopAudio();
    }

    public void clearCurrentSelection() {
        if (mCurRegion != null) {
            // mCurRegion must have a view in the map here. After clearing it, the first recitable
            // region becomes current, is selected and is scrolled to.
            mRegionViewMap.get(mCurRegion).setSelected(false);
        }
        selectFirstRecitable();
    }

    public void selectFirstRecitable() {
        // The search follows sorted order. If no region is recitable, the selection and mCurRegion
        // stay as they are.
        for (BookPageDataEntity region : mRegions) {
            if (isRecitable(region)) {
                selectRegion(region);
                scrollToRegion(region);
                mCurRegion = region;
                return;
            }
        }
    }

    public boolean hasLessonRegion() {
        for (BookPageDataEntity region : mRegions) {
            // This uses the same rule as isRecitable: it returns true as soon as any region
            // qualifies, and false for an empty list.
            if (region.lesson_id == examLession && examLession != 0 || (region.lesson_id != 0 && examLession == 0)) {
                return true;
            }
        }
        return false;
    }

    public boolean isAnimating() {
        return mAnimating;
    }

    public void cancelAnimation() {
        // It does nothing unless a highlight move is in progress.
        if (mAnimating) {
            mAnimator.cancelAnimations();
            // This runs only while animating, and it stops the audio controller if one is set.
            stopAudio();
            mCurRegion = null;
            mPendingNext = null;
        }
    }

    public void scheduleNext() {
        // While the tag is not "init", the TYPE_NEXT message calls this method again, so the check
        // is repeated every 500 ms until the tag matches. The first region is then shown.
        if(getTag() != null && getTag().equals("init")){
            showRegion(getFristRegion());
        } else {
            mHandler.sendEmptyMessageDelayed(ScheduleType.TYPE_NEXT.getValue(), SCHEDULE_INTERVAL);
        }
    }

    /**
     * 点读某一区域
     */
    public void showRegion(BookPageDataEntity e) {
        //滚动到选中区域，半秒钟后通知当前区域变化
        scrollToRegion(e);
        // scrollToRegion has already set mCurRegion. After 500 ms the handler tells the region
        // style that the current region changed, but only if mCurRegion is still non-null then.
        mHandler.sendEmptyMessageDelayed(ScheduleType.TYPE_HIGHLIGHT.getValue(), HIGHLIGHT_INTERVAL);
    }

    public boolean isAudioPlaying() {
        if (mAudioController != null) {
            return mAudioController.isPlaying();
        }
        return false;
    }

    public List<BookPageDataEntity> getRegions() {
        // The field itself is returned, so changes made by callers affect this view's ordering and
        // merge state.
        return mRegions;
    }

    public BookPageDataEntity getCurrentBoookEntity() {
        return mCurRegion;
    }

    public void setCurrentBookEntity(BookPageDataEntity entity) {
        this.mCurRegion = entity;
    }

    public HashMap<BookPageDataEntity, TextView> getRegionViewMap() {
        return mRegionViewMap;
    }

    /**
     * 根据点击View查找区域数据
     */
    public BookPageDataEntity findRegionByView(View view) {
        // A linear scan over the map that compares views with equals. It returns null for a view
        // that belongs to no region.
        for (BookPageDataEntity entity : mRegionViewMap.keySet()) {
            if (mRegionViewMap.get(entity).equals(view)) {
                return entity;
            }
        }
        return null;
    }

    /**
     * All three delays are in milliseconds and set to 500.
     */
    private static final int SCHEDULE_INTERVAL = 500;
    private static final int HIGHLIGHT_INTERVAL = 500;
    private static final int ANIM_DIRATION = 500;

    /**
     * Its values are used as Handler message codes, 1 for advancing and 0 for the highlight
     * notice.
     */
    private enum ScheduleType {

        //设置类型
        TYPE_NEXT(1), TYPE_HIGHLIGHT(0);

        private int value;

        ScheduleType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

    }

    /**
     * Kept sorted by sort and then id, because addRegions and removeRegion call sortRegions.
     */
    private List<BookPageDataEntity> mRegions = new ArrayList<BookPageDataEntity>();
    /**
     * Maps each region to its overlay view. The selection, layout and click lookup all go through
     * it.
     */
    private HashMap<BookPageDataEntity, TextView> mRegionViewMap = new HashMap<BookPageDataEntity, TextView>();

    //Views.
    private FrameLayout mPageContainer;
    private SimpleDraweeView mImageView;
    private LinearLayout mTranslateLayout;
    private View mRegionView;

    private int mViewWidth;
    private int mViewHeight;

    /**
     * Pixels per page unit: view width divided by page width.
     */
    private float mRatio;
    /**
     * mCurRegion is the committed current region. mPendingNext holds the target of a running
     * highlight move until the listener commits it.
     */
    private BookPageDataEntity mCurRegion;
    private BookPageDataEntity mPendingNext;

    private ViewAnimator mAnimator;
    /**
     * True from moveHighlightTo until the animation ends or is cancelled.
     */
    private boolean mAnimating;

    /**
     * A Handler built with no Looper argument runs on the thread that constructs this view. The
     * two message checks are independent.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == ScheduleType.TYPE_HIGHLIGHT.getValue() && mCurRegion != null) {
                ClickViewManager.getInstance().getRegionStyle().onCurrentEntityChanged(BookImageClickView.this);
            }
            if (msg.what == ScheduleType.TYPE_NEXT.getValue()) {
                scheduleNext();
            }
        }
    };
    private Context mContext;

    private AudioCallbacks mAudioController;
    private BookPageEntity mBookPageEntity;
    private OnRegionClickListener regionClickListener;

    //是否是测验课的课
    private int examLession = 0;


    /**
     * 根据区域获取区域中点按钮的状态
     */
    private boolean checkLock(View v) {
        BookPageDataEntity bookPageDataEntity = findRegionByView(v);
        // Only lock value 1 needs an active VIP membership. Every other value is open. The view
        // must belong to a region, because the lookup result is used directly.
        if (bookPageDataEntity.lock == 1) { //锁定了
            return MemberUtil.hasActiveVipMember();
        }
        return true;
    }

    /**
     * 显示会员对话框
     */
    private void showMemberDialog() {
        // The dialog can be closed only with its buttons. The positive button opens the member
        // center with a fresh SkipMemberCenterEntity.
        final MessageDialog messageDialog = new MessageDialog(getContext());
        messageDialog.setTitle("提示");
        messageDialog.setContent("当前为体验模式，开通会员后可使用完整版哦，快去开通吧！");
        messageDialog.setCancelable(false);
        messageDialog.setCanceledOnTouchOutside(false);
        messageDialog.setPositiveButton("前往开通", new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                messageDialog.dismiss();
                SkipMemberCenterEntity skipMemberCenterEntity = new SkipMemberCenterEntity();
                WebRouter.openMemberCenterWithSource(BookImageClickView.this.getContext(), skipMemberCenterEntity);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        messageDialog.setNegativeButton("取消", new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                messageDialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        messageDialog.show();
    }

    /**
     * 获取sort比当前region大的下一个可点读region
     * 当前region为空时获取第一个可点读region
     */
    public BookPageDataEntity getNextRecitationEntity() {

        // Non-recitable regions are skipped, and a candidate must have a strictly larger sort than
        // the current region, so the rest of a merged group is passed over. Example: with sorts
        // [1, 1, 2] all recitable and the current region at index 0, index 1 fails 1 < 1 and index
        // 2 is returned. With no current region, the first recitable region is returned.
        int position = mRegions.indexOf(mCurRegion);

        while (position < mRegions.size() - 1) {
            position++;
            if (!isRecitable(mRegions.get(position))) {
                continue;
            }
            if (mCurRegion == null) {
                return mRegions.get(position);
            } else if (mCurRegion.sort < mRegions.get(position).sort) {
                return mRegions.get(position);
            }
        }

        return null;
    }

    /**
     * 是否可以点读
     */
    public boolean isRecitable(BookPageDataEntity entity) {
        // && binds tighter than ||. Example: with examLession 5, lesson 5 passes and lesson 3
        // fails. With examLession 0, lesson 3 passes and lesson 0 fails.
        return  entity.lesson_id == examLession &&  examLession !=0 || (entity.lesson_id != 0 && examLession == 0);
    }

    /**
     * 获取相同sort的所有区域
     */
    public List<BookPageDataEntity> getRegionsOfSameSort(BookPageDataEntity entity){
        // Each call returns a new list that includes the entity itself, or an empty list if no
        // region shares its sort.
        List<BookPageDataEntity> entityList = new ArrayList<>();
        if(mRegions !=null){
            for(int i = 0; i<mRegions.size();i++){
                if(mRegions.get(i).sort == entity.sort){
                    entityList.add(mRegions.get(i));
                }
            }
        }
        return entityList;
    }
}
