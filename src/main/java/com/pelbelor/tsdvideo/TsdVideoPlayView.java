/*
 * A FrameLayout that lays a handwriting-track player over a calibrated page image and a skinned
 * background, with timed anchor icons, four corner watermarks and a full-screen mode. loadVideo
 * sizes the layout, gives the player its points and audio, picks the first subject image and
 * applies the skin, which decodes that image on a background task. When the player reports a
 * selected point, the view switches between subject and answer pages, clears fired anchors and
 * reloads the image. The controller's play-time callbacks compare the playback second with each
 * anchor's play_second to show icons and dialogs. setImageLoader, setVideoPlayerController and
 * setAnchor are expected before loadVideo, because loadVideo and the anchor paths use their
 * results.
 */
package com.pelbelor.tsdvideo;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.pelbelor.tsdvideo.activity.ImageShowActivity;
import com.pelbelor.tsdvideo.activity.VideoShowActivity;
import com.pelbelor.tsdvideo.entity.AnchorEntity;
import com.pelbelor.tsdvideo.entity.RspSkin;
import com.pelbelor.tsdvideo.entity.TsdBezierPointEntity;
import com.pelbelor.tsdvideo.entity.TsdImageInfo;
import com.pelbelor.tsdvideo.entity.TsdVideoEntity;
import com.pelbelor.tsdvideo.loader.ImageLoader;
import com.pelbelor.tsdvideo.utils.ActivityUtils;
import com.pelbelor.tsdvideo.utils.BitmapUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import zhl.common.utils.DensityUtil;

/**
 * The view tree is this > rootLayout > videoContainer, which holds the background, the content
 * image, the player and the watermarks. The controller and the anchor icons sit on rootLayout
 * above videoContainer, so they are not clipped or resized with it.
 */
public class TsdVideoPlayView extends FrameLayout {

    /**
     * These values are compared directly with AnchorEntity.content_answer in refreshAnchorViews,
     * so they must stay 0 and 1.
     */
    public static final int SUBJECT_TYPE = 0;
    public static final int ANSWER_TYPE = 1;

    private ImageView backgroundImage;
    private ImageView contentImage;
    private FrameLayout rootLayout;
    private FrameLayout videoContainer;

    private ZHLVideoPlayer player;
    private ZHLVideoPlayerController controller;
    private ImageLoader imageLoader;
    private TsdVideoEntity videoEntity;

    /**
     * A page index of -1 means no page of that kind is selected; checkAnchorTrigger does nothing
     * while the current type's index is -1.
     */
    private int contentType = SUBJECT_TYPE;
    private int subjectPage = -1;
    private int answerPage = -1;
    /**
     * This is read by SkinBitmapTask on its background thread at run time, not when the task is
     * created, so a later change is picked up by a task that has not yet run.
     */
    private String currentImagePath;

    /**
     * Only tasks started through restartSkinTask are stored here; release and restartSkinTask
     * cancel only this one.
     */
    SkinBitmapTask skinTask;

    private RspSkin skin;

    private Context context;

    /**
     * These are pixel offsets that centre the scaled content in the view, set by computeLayout and
     * added to anchor positions in createAnchorView.
     */
    private int offsetX, offsetY;

    /**
     * These map a page number to the anchors on that page, filled by setAnchor from content_answer
     * 0 and 1.
     */
    private SparseArray<List<AnchorEntity>> subjectAnchors;
    private SparseArray<List<AnchorEntity>> answerAnchors;
    /**
     * This is keyed by an anchor's play_second in seconds. An entry marks a timed anchor that has
     * already fired or been passed, so it is not created twice.
     */
    private SparseArray<View> anchorViews;
    private List<AnchorEntity> anchors;

    public static final int PLAY_MODE_NORMAL = 10;
    public static final int PLAY_MODE_FULL = 11;

    private int playMode = PLAY_MODE_NORMAL;

    /**
     * Message 1 rebuilds the anchor icons. onSizeChanged sends it with a 200 ms delay, and release
     * removes any pending one.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    refreshAnchorViews();
                    break;
            }
        }
    };
    private ImageView watermarkTopLeft;
    private ImageView watermarkTopRight;
    private ImageView watermarkBottomLeft;
    private ImageView watermarkBottomRight;

    public TsdVideoPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);

    }

    public TsdVideoPlayView(Context context) {
        this(context, null);

    }

    public TsdVideoPlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The order of addView sets the drawing order: background below content image below player.
     * The watermarks added later by setWatermarkMargins draw above the player.
     */
    private void initLayout(Context context) {
        rootLayout = new FrameLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        this.addView(rootLayout, params);
        videoContainer = new FrameLayout(context);
        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        rootLayout.addView(videoContainer, containerParams);
        this.context = context;
        backgroundImage = new ImageView(context);
        backgroundImage.setScaleType(ImageView.ScaleType.FIT_XY);
        videoContainer.addView(backgroundImage, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        contentImage = new ImageView(context);
        contentImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        videoContainer.addView(contentImage, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));

        player = new ZHLVideoPlayer(context);
        // The player's own full-screen buttons are routed here, so this view moves rootLayout
        // between itself and the activity's content view.
        player.setScreenChange(new ZHLVideoPlayer.ScreenChangeListener() {
            @Override
            public void onEnterFullScreen() {
                enterFullScreen();
            }
            @Override
            public void onExitFullScreen() {
                exitFullScreen();
            }
        });
        videoContainer.addView(player, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        setupPointListener();
        // These are created here so the anchor paths work even before setAnchor.
        subjectAnchors = new SparseArray<List<AnchorEntity>>();
        anchorViews = new SparseArray<>();
        answerAnchors = new SparseArray<List<AnchorEntity>>();
    }

    /**
     * Player gestures are mapped onto page logic. Tap and hold lead to empty handlers; only a
     * point action and a clear change state.
     */
    private void setupPointListener() {
        player.setPointActionListener(new ZHLTrackView.PointActionListener() {

            @Override
            public void onPageTurning(TsdBezierPointEntity point) {
                onPointTap(point);

            }

            @Override
            public void onSwitchAnswerQuestion(TsdBezierPointEntity point) {
                onPointHold(point);
            }

            @Override
            public void onPointAction(TsdBezierPointEntity point) {
                onPointSelected(point);
            }

            @Override
            public void onClear() {

                // A clear relies on loadVideo having set videoEntity. With no subject pages there
                // is nothing to reset to.
                if (videoEntity.subjectList == null || videoEntity.subjectList.size() <= 0) {
                    return;
                }

                contentType = SUBJECT_TYPE;
                // Both indices go back to -1 so that the next point on any page counts as a page
                // change in onPointSelected.
                subjectPage = -1;
                answerPage = -1;
                currentImagePath = videoEntity.subjectList.get(0);
                restartSkinTask();

            }
        });
    }

    public void setContainerBackgroundColor(int color) {
        rootLayout.setBackgroundColor(color);
    }

    /**
     * The skin is stored before any layout work because setBackgroundSkin, reached from applySkin
     * and the full-screen paths, reads it.
     */
    public void loadVideo(TsdVideoEntity entity, RspSkin skin) {
        this.skin = skin;
        videoEntity = entity;

        // Template 2 either opens audio full screen at once or fits the container to the current
        // orientation.
        if (videoEntity.template == 2) {
            if(videoEntity.audioFullScreen){
                enterAudioFullScreen();
            }else {
                int orientation = getResources().getConfiguration().orientation;
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    setContainerBackgroundColor(Color.WHITE);
                    ViewGroup.LayoutParams params = videoContainer.getLayoutParams();
                    // In landscape the container simply takes the view's current size.
                    params.width = getWidth();
                    params.height = getHeight();
                    videoContainer.setLayoutParams(params);
                } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    setContainerBackgroundColor(Color.BLACK);
                    // The portrait size is remembered so exitFullScreen can restore the fitted
                    // container later.
                    portraitWidth = getWidth();
                    portraitHeight = getHeight();
                    resizeContainer(portraitWidth, portraitHeight);
                }
                // The controller's full-screen bottom margin is the gap below vertically centred
                // content. For example, a screen 2000 px tall with content 800 px tall gives
                // 2000/2 - 800/2 = 600. This line needs a controller to be set already.
                this.contentHeight = computeContentHeight(getWidth(), getHeight());
                controller.setFullScreenMarginBottom(getScreenHeight() / 2 - contentHeight / 2);
            }
            // Margins are given in dp and converted inside setWatermarkMargins.
            setWatermarkMargins(10, 10, 10, 10);
        } else {
            rootLayout.setBackgroundColor(Color.WHITE);
            setWatermarkMargins(25, 50, 25, 80);
        }

        player.setTrackSize(entity.print_content_width, entity.print_content_height);
        // Before the first layout getWidth and getHeight are 0, so the scale can be 0 here.
        // onSizeChanged recomputes it with real sizes.
        computeLayout(getWidth(), getHeight());
        player.setData(entity.points, entity.audioPath);

        // Only the image path is set; subjectPage stays -1, so timed anchors do not trigger until
        // a point selects a page.
        if (videoEntity.subjectList != null && videoEntity.subjectList.size() > 0) {
            currentImagePath = videoEntity.subjectList.get(0);
        }

        applySkin();
        setWatermarkImages(new TsdImageInfo(2, entity.waterMarkPath));
    }

    /**
     * The calibration offsets and print size of the current entity are passed to BitmapUtils. This
     * runs on the SkinBitmapTask background thread.
     */
    private Bitmap loadCalibratedBitmap(String path) {
        return BitmapUtils.loadCalibratedBitmap(path, videoEntity.calibrate_coor_x, videoEntity.calibrate_coor_y, videoEntity.print_content_width, videoEntity.print_content_height);
    }

    /**
     * Note colours are replaced only when all three strings are non-empty. Color.parseColor throws
     * IllegalArgumentException for a string it cannot parse.
     */
    private void applySkin() {
        if (!(TextUtils.isEmpty(skin.notes1_color_rgb) || TextUtils.isEmpty(skin.notes2_color_rgb) || TextUtils.isEmpty(skin.notes3_color_rgb))) {
            player.setColorReplacements(Color.parseColor(skin.notes1_color_rgb),
                    Color.parseColor(skin.notes2_color_rgb),
                    Color.parseColor(skin.notes3_color_rgb));
        }

        setBackgroundSkin(skin);

        // This task is not stored in skinTask.
        new SkinBitmapTask().execute(skin);
    }

    /**
     * Playback is paused while the colours and images change, then re-seeked to the position it
     * already had.
     */
    public void updateSkin(RspSkin skin){
        this.skin = skin;
        this.player.pause();
        applySkin();
        this.player.jumpTo(this.player.getCurrentPosition());
    }

    public ZHLVideoPlayer getZhlVideoPlayer() {
        return player;
    }

    /**
     * A previous controller is removed from rootLayout first, so only one is attached at a time.
     * Its play-time callbacks drive anchor triggering and seek handling.
     */
    public void setVideoPlayerController(ZHLVideoPlayerController controller) {
        if (this.controller != null) {
            rootLayout.removeView(this.controller);
        }
        this.controller = controller;
        this.controller.setPlayTimeListener(new ZHLVideoPlayerController.PlayTimeListener() {
            @Override
            public void onPlayTime(long millis) {
                checkAnchorTrigger(millis);
            }

            @Override
            public void onPlayTimeSeek(long millis, boolean backward) {
                refreshAnchors(millis, backward);
            }
        });
        LayoutParams lps = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        rootLayout.addView(controller, lps);
        player.setController(controller);
    }

    /**
     * This handles a seek. Going backward removes icons of anchors later than the target second.
     * Going forward adds plain icons, with no auto dialog, for anchors already passed.
     */
    private void refreshAnchors(long millis, boolean backward) {

        // pendingPlaySecond holds the play_second of the icon created last, so this returns only
        // when that was a zero-second anchor.
        if (this.pendingPlaySecond == 0) {
            return;
        }

        // Milliseconds become whole seconds, for example 30500 becomes 30.
        int seconds = (int) millis / 1000;

        if (backward) {
            if (anchorViews == null || anchorViews.size() == 0) {
                return;
            }

            List<View> toRemove = new ArrayList<View>();

            // Removal is collected first and applied afterwards so the SparseArray is not changed
            // while it is being indexed.
            for (int i = 0; i < anchorViews.size(); i++) {
                View view = anchorViews.valueAt(i);
                // Untagged icons belong to zero-second anchors (createAnchorView tags only
                // play_second > 0), so they survive any seek.
                if (view.getTag() == null) {
                    continue;
                }
                int playSecond = (int) view.getTag();
                // For example, a seek back to 30 s removes an icon tagged 45 and keeps one tagged
                // 20.
                if (playSecond > seconds) {
                    toRemove.add(view);
                }
            }

            for (View view : toRemove) {
                int playSecond = (int) view.getTag();
                anchorViews.remove(playSecond);
                rootLayout.removeView(view);
                // After removals, -1 lets later seeks through the early-return check above.
                pendingPlaySecond = -1;
            }
        } else {

            List<AnchorEntity> anchorEntities = null;

            if (contentType == SUBJECT_TYPE && subjectAnchors != null) {
                anchorEntities = subjectAnchors.get(subjectPage);
            } else if (contentType == ANSWER_TYPE && answerAnchors != null) {
                anchorEntities = answerAnchors.get(answerPage);
            } else {
                return;
            }

            if (anchorEntities == null) {
                return;
            }

            for (AnchorEntity entity : anchorEntities) {
                if (entity.play_second == 0) {
                    continue;
                }
                // The comparison is strict, so an anchor at exactly the target second is left for
                // checkAnchorTrigger. For example, a seek to 60 s with anchors at 20 and 45 and no
                // views yet adds two plain icons.
                if (seconds > entity.play_second && null == anchorViews.get(entity.play_second)) {
                    View view = createPlainAnchorView(entity);
                    anchorViews.put(entity.play_second, view);
                }
            }
        }
    }

    /**
     * This is called on each play-time tick. An anchor fires when the current second equals its
     * play_second and no view is recorded for that second yet, so it fires once until a page
     * change or a backward seek clears the record.
     */
    private void checkAnchorTrigger(long millis) {

        List<AnchorEntity> anchorEntities = null;

        if (contentType == SUBJECT_TYPE && subjectAnchors != null && subjectPage != -1) {
            anchorEntities = subjectAnchors.get(subjectPage);
        } else if ((contentType == ANSWER_TYPE) && (answerAnchors != null) && (answerPage != -1)) {
            anchorEntities = answerAnchors.get(answerPage);
        } else {
            return;
        }

        if (anchorEntities == null) {
            return;
        }
        for (AnchorEntity entity : anchorEntities) {
            if (entity.play_second == 0) {
                continue;
            }
            // Integer division drops the fraction, so 12999 ms is second 12.
            int second = (int) (millis / 1000);

            if (second == entity.play_second && anchorViews.get(second) == null) {
                // view_type 2 stops playback, shows a plain icon and runs the action at once.
                // view_type 1 stops and shows an icon whose dialog opens by itself. Other values
                // are ignored.
                if (entity.view_type == 2) {
                    controller.onPlayerStopped();
                    View view = createPlainAnchorView(entity);
                    anchorViews.put(second, view);
                    handleAnchorAction(entity);
                    // The break lets at most one anchor fire per tick.
                    break;
                } else if (entity.view_type == 1) {
                    controller.onPlayerStopped();
                    View view = createAnchorView(entity, true);
                    anchorViews.put(second, view);
                    break;
                }
            }
        }
    }

    /**
     * Pending refreshes and a running decode are stopped before the bitmap is recycled and the
     * player stopped. The views are then detached and a GC is requested.
     */
    public void release() {
        if (handler != null) {
            handler.removeMessages(1);
        }
        if (skinTask != null && skinTask.getStatus() == AsyncTask.Status.RUNNING) {
            skinTask.cancel(true);
        }
        recycleImage(contentImage);
        player.stop();
        removeAllViews();
        Runtime.getRuntime().gc();
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    /**
     * AsyncTask.cancel prevents onPostExecute from running, so an older page's bitmap cannot
     * replace the newer one. A task still PENDING is not cancelled here.
     */
    private void restartSkinTask() {
        if (skinTask != null && skinTask.getStatus() == AsyncTask.Status.RUNNING) {
            skinTask.cancel(true);
        }
        skinTask = new SkinBitmapTask();
        skinTask.execute(skin);
    }

    /**
     * Decoding runs off the main thread; the result is set on the ImageView in onPostExecute,
     * which runs on the main thread.
     */
    private class SkinBitmapTask extends AsyncTask<RspSkin, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(RspSkin... params) {
            return decodeSkinImage(params);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            showImage(bitmap);
        }

        protected Bitmap decodeSkinImage(RspSkin... params) {

            // With no path it returns null, which clears the content image.
            if (TextUtils.isEmpty(currentImagePath)) {
                return null;
            }

            // An id of -1 skips BitmapUtils.applySkin and shows the calibrated bitmap as is.
            if (params[0].id != -1) {
                return BitmapUtils.applySkin(loadCalibratedBitmap(currentImagePath), params[0]);
            } else {
                return loadCalibratedBitmap(currentImagePath);
            }
        }

        protected void showImage(Bitmap result) {
            contentImage.setImageBitmap(result);
        }

    }

    /**
     * Only a BitmapDrawable's bitmap is recycled, and only if not already recycled; other
     * drawables are left untouched.
     */
    private void recycleImage(ImageView image) {
        if (image == null) {
            return;
        }
        Drawable drawable = image.getDrawable();
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            if (image != null) {
                this.removeView(image);
            }
        }
    }

    /**
     * A colour skin parses back_img_color. Otherwise the image loader fills backgroundImage, using
     * the landscape image fields for template 2. Without a loader nothing changes.
     */
    private void setBackgroundSkin(RspSkin rspSkin) {
        if (rspSkin == null || backgroundImage == null) {
            return;
        }
        if (rspSkin.type == RspSkin.SKIN_TYPE_COLOR) {
            backgroundImage.setImageDrawable(new ColorDrawable(
                    Color.parseColor(rspSkin.back_img_color)));
        } else {
            if (imageLoader == null) {
                return;
            }

            if (videoEntity.template == 2) {
                imageLoader.loadImage(getContext(), new TsdImageInfo(rspSkin.back3_img_url, rspSkin.back_img_local_path_landspace), backgroundImage);
            } else {
                imageLoader.loadImage(getContext(), new TsdImageInfo(rspSkin.back_img_url, rspSkin.back_img_local_path), backgroundImage);
            }
        }
    }

    /**
     * Anchors are regrouped by page from scratch; entities whose content_answer is neither 0 nor 1
     * stay in the full list but in neither map.
     */
    public void setAnchor(ArrayList<AnchorEntity> anchors) {
        this.anchors = anchors;

        if (subjectAnchors == null) {
            subjectAnchors = new SparseArray<List<AnchorEntity>>();
        }

        if (answerAnchors == null) {
            answerAnchors = new SparseArray<List<AnchorEntity>>();
        }

        subjectAnchors.clear();
        answerAnchors.clear();

        for (AnchorEntity entity : anchors) {

            // play_second is converted from milliseconds to seconds on the caller's objects
            // themselves, for example 45000 becomes 45.
            entity.play_second = entity.play_second / 1000;

            if (entity.content_answer == 0) {
                if (subjectAnchors.get(entity.page) == null) {
                    List<AnchorEntity> list = new ArrayList<AnchorEntity>();
                    list.add(entity);
                    subjectAnchors.put(entity.page, list);
                } else {
                    subjectAnchors.get(entity.page).add(entity);
                }
            } else if (entity.content_answer == 1) {
                if (answerAnchors.get(entity.page) == null) {
                    List<AnchorEntity> list = new ArrayList<AnchorEntity>();
                    list.add(entity);
                    answerAnchors.put(entity.page, list);
                } else {
                    answerAnchors.get(entity.page).add(entity);
                }
            }
        }
        // Icons are rebuilt at once for whichever page is current.
        refreshAnchorViews();
    }

    /**
     * This holds every icon made by createAnchorView so they can all be removed together from
     * rootLayout.
     */
    private List<View> addedAnchorViews;
    /**
     * This holds the play_second of the most recently created anchor icon, -1 when none applies;
     * refreshAnchors reads it.
     */
    private int pendingPlaySecond = -1;

    /**
     * Removes every icon made by createAnchorView and re-creates the zero-time anchors of the
     * current page, plus the timed anchors that have already fired, as plain icons.
     */
    private void refreshAnchorViews() {
        // It is created lazily because createAnchorView adds to it; a refresh must run before any
        // icon is made.
        if (addedAnchorViews == null) {
            addedAnchorViews = new LinkedList<View>();
        }

        if (anchors == null) {
            return;
        }

        int count = addedAnchorViews.size();
        for (int i = 0; i < count; i++) {
            rootLayout.removeView(addedAnchorViews.get(i));
        }

        addedAnchorViews.clear();

        for (AnchorEntity entity : anchors) {

            // contentType 0 or 1 is matched against content_answer, so only anchors of the shown
            // kind on the shown page are rebuilt.
            if (contentType != entity.content_answer) {
                continue;
            }

            if (contentType == 0 && subjectPage == entity.page) {
                showZeroTimeAnchor(entity);
            } else if (contentType == 1 && answerPage == entity.page) {
                showZeroTimeAnchor(entity);
            }
        }
    }

    /**
     * scale is the pixel size of one content unit, set by computeLayout or computeContentHeight
     * and used to place anchor icons.
     */
    private float scale;
    private float fitScale;

    /**
     * The image list is chosen from the content type and indexed by the current page; an index
     * past the end clears the image instead of throwing.
     */
    private void loadCurrentImage() {
        if (contentType == SUBJECT_TYPE && videoEntity.subjectList != null) {
            if (videoEntity.subjectList.size() > subjectPage) {
                currentImagePath = videoEntity.subjectList.get(subjectPage);
                restartSkinTask();
            } else {
                currentImagePath = null;
                contentImage.setImageBitmap(null);
            }
        } else if (contentType == ANSWER_TYPE) {
            if (videoEntity.answerList.size() > answerPage) {
                currentImagePath = videoEntity.answerList.get(answerPage);
                restartSkinTask();
            } else {
                currentImagePath = null;
                contentImage.setImageBitmap(null);
            }
        }
    }

    /**
     * Zero-second anchors are always redrawn. A timed anchor is redrawn only if it has fired (it
     * has an anchorViews entry) and that view is not among the icons just kept; the new icon then
     * replaces the map entry.
     */
    private void showZeroTimeAnchor(AnchorEntity entity) {
        if (entity.play_second == 0) {
            createPlainAnchorView(entity);
        } else if (anchorViews.get(entity.play_second) != null
                && !addedAnchorViews.contains(anchorViews.get(entity.play_second))) {
            anchorViews.put(entity.play_second, createPlainAnchorView(entity));
        }
    }

    /**
     * Each icon is recorded in addedAnchorViews and placed 50 dp square, centred on the anchor's
     * scaled position. For example, position_x 100, scale 0.5, offsetX 40 and a 150 px icon give
     * leftMargin 50 + 40 - 75 = 15.
     */
    private View createAnchorView(final AnchorEntity entity, final boolean autoShow) {
        final ImageView anchorIcon = new ImageView(getContext());
        addedAnchorViews.add(anchorIcon);
        anchorIcon.setImageResource(R.drawable.tsd_qk_anchor);
        // The cast requires tsd_qk_anchor to be an animation-list drawable.
        AnimationDrawable animationDrawable = (AnimationDrawable) anchorIcon.getDrawable();
        animationDrawable.start();
        int size = dpToPx(getContext(), 50);
        FrameLayout.LayoutParams lps = new FrameLayout.LayoutParams(size, size);
        lps.leftMargin = (int) (entity.position_x * scale + offsetX - size / 2);
        lps.topMargin = (int) (entity.position_y * scale + offsetY - size / 2);
        anchorIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showAnchorDialog(anchorIcon, entity, autoShow);
            }
        });
        rootLayout.addView(anchorIcon, lps);
        // Only timed anchors get a tag, which refreshAnchors uses to decide removal on backward
        // seeks.
        if (entity.play_second > 0) {
            anchorIcon.setTag(entity.play_second);
        }
        pendingPlaySecond = entity.play_second;
        // With autoShow the dialog is posted 200 ms later instead of being shown at once, after
        // the icon has been added to rootLayout.
        if(autoShow){
            rootLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showAnchorDialog(anchorIcon, entity, autoShow);
                }
            },200);
        }
        return anchorIcon;
    }

    private View createPlainAnchorView(AnchorEntity entity) {
        return createAnchorView(entity,false);
    }

    /**
     * One PopupWindow is created lazily and reused. Its text view is kept as the content view's
     * tag, and the button listeners are set again on each show so they act on the current entity.
     */
    private void showAnchorDialog(View root, final AnchorEntity entity, final boolean playNow) {
        if (anchorPopup == null) {
            View view = View.inflate(getContext(), R.layout.tsd_pop_anchor_play_video, null);
            TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
            view.findViewById(R.id.bt_cancel);
            view.setTag(tvContent);
            anchorPopup = new PopupWindow(view, DensityUtil.dp2px(getContext(), 240), DensityUtil.dp2px(getContext(), 100), true);
            anchorPopup.setBackgroundDrawable(new ColorDrawable(0));//弹窗外点消失
            anchorPopup.setContentView(view);
            anchorPopup.setOutsideTouchable(true);
        }
        // A dialog already showing is dismissed before it is shown again next to the new icon.
        if (anchorPopup.isShowing()) {
            anchorPopup.dismiss();
        }
        View view = anchorPopup.getContentView();
        TextView tvContent = (TextView) anchorPopup.getContentView().getTag();
        // The prompt asks whether to watch the anchor's video, naming the anchor.
        tvContent.setText(String.format(Locale.CHINA, "您是否要观看“%s”视频?", entity.name));
        View cancelView = view.findViewById(R.id.bt_cancel);
        cancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                anchorPopup.dismiss();
                // playNow is true only for auto-shown dialogs, which follow a stop in
                // checkAnchorTrigger, so cancelling resumes playback only then.
                if(playNow){
                    player.resume();
                }
            }
        });
        view.findViewById(R.id.bt_ok).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleAnchorAction(entity);
                anchorPopup.dismiss();
            }
        });
        // The popup is placed below the anchor icon.
        anchorPopup.showAsDropDown(root);
    }

    public void setAnchorPopupWindowListener(AnchorConfirmListener listener) {
        this.anchorListener = listener;
    }

    /**
     * type 2 opens an image screen and type 3 a video screen; any other type goes to the listener,
     * if one is set.
     */
    private void handleAnchorAction(AnchorEntity entity) {
        if (entity.type == 2) {
            openImage(entity.image_url);
        } else if (entity.type == 3) {
            openVideo(entity.video_url);
        } else {
            if (anchorListener != null) {
                anchorListener.onConfirmClick(entity);
            }
        }
    }

    private void openImage(String imageUrl) {
        ImageShowActivity.start(context, imageUrl);
    }

    private void openVideo(String videoUrl) {
        VideoShowActivity.start(context, videoUrl);
    }

    /**
     * A page switch happens only when the page number differs. anchorViews is cleared before
     * refreshAnchorViews so that fired timed anchors of the old page are not redrawn, then the new
     * page image is loaded.
     */
    private void onPointSelected(TsdBezierPointEntity point) {
        if (point.showAnswerOrQuestion) {
            if (answerPage != point.pNO) {
                contentType = ANSWER_TYPE;
                answerPage = point.pNO;
                subjectPage = -1;
                if(anchorViews!=null){
                    anchorViews.clear();
                }
                refreshAnchorViews();
                loadCurrentImage();
            }
        } else {
            if (subjectPage != point.pNO) {
                contentType = SUBJECT_TYPE;
                subjectPage = point.pNO;
                answerPage = -1;
                if(anchorViews!=null){
                    anchorViews.clear();
                }
                refreshAnchorViews();
                loadCurrentImage();
            }
        }
    }



    /**
     * Scale and offsets follow the new size at once. The icon rebuild waits 200 ms, and uses the
     * new values.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        computeLayout(w, h);
        handler.sendEmptyMessageDelayed(1, 200);

    }

    public void onLifecycleChanged(LifecycleOwner source) {

    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为px(像素)
     */
    private int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Each call creates four new watermark views, one per corner, each with its margins converted
     * to pixels; the top-left one keeps the default FrameLayout gravity.
     */
    private void setWatermarkMargins(int left, int top, int right, int bottom) {
        left = dpToPx(getContext(), left);
        top = dpToPx(getContext(), top);
        right = dpToPx(getContext(), right);
        bottom = dpToPx(getContext(), bottom);

        watermarkTopLeft = getWatermarkImageView();
        // The cast holds because getWatermarkImageView sets FrameLayout params on each view.
        LayoutParams lps = (LayoutParams) watermarkTopLeft.getLayoutParams();
        lps.leftMargin = left;
        lps.topMargin = top;
        watermarkTopLeft.setLayoutParams(lps);
        videoContainer.addView(watermarkTopLeft);

        watermarkTopRight = getWatermarkImageView();
        lps = (LayoutParams) watermarkTopRight.getLayoutParams();
        lps.rightMargin = right;
        lps.topMargin = top;
        lps.gravity = Gravity.RIGHT;
        watermarkTopRight.setLayoutParams(lps);
        videoContainer.addView(watermarkTopRight);

        watermarkBottomLeft = getWatermarkImageView();
        lps = (LayoutParams) watermarkBottomLeft.getLayoutParams();
        lps.leftMargin = left;
        lps.bottomMargin = bottom;
        lps.gravity = Gravity.BOTTOM;
        watermarkBottomLeft.setLayoutParams(lps);
        videoContainer.addView(watermarkBottomLeft);

        watermarkBottomRight = getWatermarkImageView();
        lps = (LayoutParams) watermarkBottomRight.getLayoutParams();
        lps.rightMargin = right;
        lps.bottomMargin = bottom;
        lps.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        watermarkBottomRight.setLayoutParams(lps);
        videoContainer.addView(watermarkBottomRight);
    }

    /**
     * The same image goes into all four corners; without an image loader they stay empty.
     */
    private void setWatermarkImages(TsdImageInfo imageInfo) {
        loadImageInto(imageInfo, watermarkTopLeft);
        loadImageInto(imageInfo, watermarkTopRight);
        loadImageInto(imageInfo, watermarkBottomLeft);
        loadImageInto(imageInfo, watermarkBottomRight);
    }

    private void loadImageInto(TsdImageInfo imageInfo, ImageView view) {
        if (imageLoader != null) {
            imageLoader.loadImage(getContext(), imageInfo, view);

        }
    }

    private ImageView getWatermarkImageView() {
        ImageView view = new ImageView(getContext());
        // Each watermark is 53 by 78 dp.
        LayoutParams lps = new LayoutParams(dpToPx(getContext(), 53), dpToPx(getContext(), 78));
        view.setLayoutParams(lps);
        return view;
    }


    /**
     * Content is twice the print size and is scaled to fit inside w by h, then centred. For
     * example, print 400x300 gives 800x600; in a 1080x1920 view the scale is min(1.35, 3.2) =
     * 1.35, giving 1080x810, offsetX 0 and offsetY (1920 - 810) / 2 = 555.
     */
    private void computeLayout(int w, int h) {
        if (videoEntity == null) {
            return;
        }
        final float contentWidth = videoEntity.print_content_width * 2.0F;
        final float contentHeight = videoEntity.print_content_height * 2.0F;
        fitScale = Math.min(w / contentWidth, h / contentHeight);
        scale = fitScale;
        offsetX = (w - (int) (contentWidth * scale)) / 2;
        offsetY = (h - (int) (contentHeight * scale)) / 2;

    }

    /**
     * Uses the same fit as computeLayout and also overwrites fitScale and scale, but leaves the
     * offsets unchanged.
     */
    private int computeContentHeight(int w, int h) {
        if (videoEntity == null) {
            return 0;
        }
        final float contentWidth = videoEntity.print_content_width * 2.0F;
        final float contentHeight = videoEntity.print_content_height * 2.0F;
        fitScale = Math.min(w / contentWidth, h / contentHeight);
        scale = fitScale;
        return (int) (contentHeight * scale);
    }

    /**
     * Shrinks the container to the fitted content size; the Gravity.CENTER set in initLayout
     * centres it in rootLayout. For example, 1080x1920 with 800x600 content gives 1080x810.
     */
    private void resizeContainer( int w, int h) {
        if (videoEntity == null) {
            return;
        }
        final float contentWidth = videoEntity.print_content_width * 2.0F;
        final float contentHeight = videoEntity.print_content_height * 2.0F;
        float fitScale = Math.min(w / contentWidth, h / contentHeight);
        ViewGroup.LayoutParams params = videoContainer.getLayoutParams();
        params.width = (int)(contentWidth * fitScale);
        params.height = (int)(contentHeight * fitScale);
        videoContainer.setLayoutParams(params);
    }

    /**
     * Uses heightPixels as the width and widthPixels as the height, which gives a landscape box
     * when the metrics still describe portrait.
     */
    private void resizeToScreen(){
        ViewGroup.LayoutParams params = videoContainer.getLayoutParams();
        params.width = getScreenHeight();
        params.height = getScreenWidth();
        videoContainer.setLayoutParams(params);
    }
    private int getScreenHeight() {

        return getContext().getResources().getDisplayMetrics().heightPixels;
    }

    private int getScreenWidth() {

        return getContext().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Set only in loadVideo's portrait branch and used by exitFullScreen to restore the container.
     */
    private int portraitWidth;
    private int portraitHeight;
    private int contentHeight;

    /**
     * Moves rootLayout out of this view into the activity's content view, filling it, after
     * requesting landscape. Playback is paused, then re-seeked to the same position once resized,
     * and the background is reloaded for the new layout.
     */
    private void enterFullScreen() {
        if(playMode == PLAY_MODE_FULL)return;

        player.pause();

        ActivityUtils.getActivity(context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        ViewGroup vp = (ViewGroup) ActivityUtils.getActivity(context).findViewById(android.R.id.content);
        removeView(rootLayout);
        LayoutParams lps = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        vp.addView(rootLayout,lps);
        resizeToScreen();

        player.jumpTo(player.getCurrentPosition());
        playMode = PLAY_MODE_FULL;

        if (controller != null) {
            controller.onPlayState(playMode);

        }

        setBackgroundSkin(skin);
        Log.d("width","enterFullScreen");
    }

    public int getCurrentPlayMode() {
        return playMode;
    }

    /**
     * Like enterFullScreen, but without pausing, seeking or reloading the background; loadVideo
     * calls it before the player has data.
     */
    private void enterAudioFullScreen() {
        if(playMode == PLAY_MODE_FULL)return;
        ActivityUtils.getActivity(context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        ViewGroup vp = (ViewGroup) ActivityUtils.getActivity(context).findViewById(android.R.id.content);
        removeView(rootLayout);
        LayoutParams lps = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        vp.addView(rootLayout,lps);
        resizeToScreen();
        playMode = PLAY_MODE_FULL;

        if (controller != null) {
            controller.onPlayState(playMode);

        }

    }
    /**
     * Reverses full screen: rootLayout goes back into this view at index 0, the container is
     * refitted to the saved portrait size and the playback position is kept.
     */
    private void exitFullScreen() {
        if(playMode == PLAY_MODE_FULL){
            player.pause();
            ActivityUtils.getActivity(context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            ViewGroup vp = (ViewGroup) ActivityUtils.getActivity(context).findViewById(android.R.id.content);
            vp.removeView(rootLayout);
            LayoutParams lps = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
            addView(rootLayout,0,lps);
            resizeContainer(portraitWidth, portraitHeight);

            player.jumpTo(player.getCurrentPosition());
            playMode = PLAY_MODE_NORMAL;

            if (controller != null) {
                controller.onPlayState(playMode);

            }

            setBackgroundSkin(skin);
        }
    }



    private void onPointHold(TsdBezierPointEntity point) {

    }

    private void onPointTap(TsdBezierPointEntity point) {

    }

    /**
     * Receives anchors whose type is neither 2 nor 3, after confirmation or on an immediate
     * view_type 2 trigger.
     */
    private AnchorConfirmListener anchorListener;

    /**
     * Created on first use in showAnchorDialog and kept for later dialogs.
     */
    private PopupWindow anchorPopup;

    public interface AnchorConfirmListener {
        void onConfirmClick(AnchorEntity entity);
    }


}
