/*
 * Runs the courseware player screen: binds the controls found in a root view, parses a
 * presentation JSON file and a resource-list JSON file on a worker thread, then fills a ViewPager
 * with one CoursewareSlideView per slide. The pager adapter's setPrimaryItem records the current
 * slide. That triggers downloads for it and pre-downloads for its two neighbours, all through the
 * IActivityHandleListener, which also receives analytics events, dialog requests and finish
 * requests. State shared with the slide views includes the global variables, the resource list,
 * the page indicator and a per-user saved page index. setData must follow construction before any
 * navigation works, because slides, infoEntity and the adapter exist only after it completes.
 */
package com.pelbelor.courseware;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.d.a.h;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.pelbelor.courseware.ai.AIAssistantHelper;
import com.pelbelor.courseware.dialog.PPTConfirmQuitDialog;
import com.pelbelor.courseware.dialog.PPTContinueDialog;
import com.pelbelor.courseware.entity.CourseExtraInfoEntity;
import com.pelbelor.courseware.entity.LocalVideoEntity;
import com.pelbelor.courseware.entity.PPTFeedbackEntity;
import com.pelbelor.courseware.entity.PPTQuestionAnswerResponseEntity;
import com.pelbelor.courseware.entity.PPTSensorsEntity;
import com.pelbelor.courseware.entity.PageProgressEntity;
import com.pelbelor.courseware.entity.Presentation;
import com.pelbelor.courseware.entity.ResourceEntity;
import com.pelbelor.courseware.entity.SlideHoldOutSideEntity;
import com.pelbelor.courseware.entity.SmartUploadAudio;
import com.pelbelor.courseware.feedback.PPTFeedbackDialog;
import com.pelbelor.courseware.gold.GoldHelper;
import com.pelbelor.courseware.preview.PreviewAdapter;
import com.pelbelor.courseware.util.IClickItemListener;
import com.pelbelor.courseware.util.MoveStepCollisionSingleton;
import com.pelbelor.courseware.util.PPTConstants;
import com.pelbelor.courseware.util.PPTJson;
import com.pelbelor.courseware.util.PPTUtils;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;

public class PPTHomeControl implements View.OnClickListener {
    /**
     * When leave_type equals this value, ignoring case, exitDialog finishes at once instead of
     * asking for confirmation.
     */
    public static final String LEAVE_TYPE_FINISH_DIALOG = "LEAVE_TYPE_FINISH_DIALOG";

    public PPTViewPager viewPager;

    public Context context;

    /**
     * 是否是自动跳转到上一次离开课件界面那一页.
     */
    private boolean isAutoJump;

    /**
     * 离开时的类型, 若为 LEAVE_TYPE_FINISH_DIALOG, 则直接退出.
     */
    private String leave_type;

    /**
     * Taken from infoEntity.slides in showPageData and null until then; the pager count, preview
     * strip, page text and download helpers all index into it.
     */
    public List<Presentation.Slide> slides;
    /**
     * Written by the setData worker thread. It keeps its previous value when the data path is
     * empty or missing, so a failed first load leaves it null and showPageData builds no pages.
     */
    public Presentation infoEntity;
    public CourseExtraInfoEntity extraInfoEntity;
    /**
     * Assigned only in setPrimaryItem; page arrows, feedback capture, startPlayPPT, onResume and
     * onStop all act on this view.
     */
    public CoursewareSlideView mCurrentSlideView;
    /**
     * 资源文件列表.
     */
    private List<ResourceEntity> resourceEntities;
    public IActivityHandleListener listener;
    private MyPagerAdapter mPagerAdapter;
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Recreated on every setData call and used only for the two file parses there.
     */
    private Gson gson;
    private String datapath;
    private String resourcepath;
    /**
     * A nonzero value turns on the locally saved page index (getLearnRecordCacheKey) and turns
     * isAutoJump off.
     */
    public long courseware_id;
    /**
     * 课件所属学科.
     */
    public int from_subject_id;
    /**
     * 功能模块名称.
     */
    private String function_name;

    /**
     * 当前PPT是否包含星星.
     */
    private boolean currentPPTIsHaveStar;

    /**
     * 当前PPT是否包含视频, 初始值设置为false.
     */
    private boolean currentPPTIsContainVideo = false;
    /**
     * 菜单类型, 为7时显示目录按钮.
     */
    private int menu3_type = -1;

    /**
     * 底部预览条
     */
    private PreviewAdapter previewAdapter;
    /**
     * Created together with previewAdapter in handBottomPreviewData; the preview arrow clicks and
     * bottomPreviewShowCurrentPage use both, so they depend on that method having run.
     */
    private LinearLayoutManager linearLayoutManager;

    private List<ResourceEntity> firstVideoUrls = new ArrayList<>();
    private List<ResourceEntity> lastVideoUrls = new ArrayList<>();

    /**
     * Supplies the index passed with each download or pre-download request to the listener.
     */
    private Random random = new Random();

    /**
     * 防止重复点击的上次点击时间戳.
     */
    private long lastClickedEvaluateTime;
    /**
     * The evaluate, directory, feedback, page-number and preview-item handlers each keep their own
     * timestamp, so a fast tap on one control does not block a different control.
     */
    private long lastClickedDirectoryTime;
    private long lastClickedFunctionTime;
    private long lastClickedFeedbackTime;
    private long lastClickedPageTime;
    private long lastClickedPreviewItemTime;

    /**
     * Keyed by the view ids of the previous and next arrows, holding the time in milliseconds of
     * the last accepted tap; doPrePage and doNextPage create entries on first use.
     */
    private Map<Integer, Long> touchTimeMaps = new HashMap<>();

    /**
     * 第一次执行setPrimaryItem标记
     */
    private boolean isFirstSetPrimary = true;

    /**
     * 是否是自动跳转到上一次离开到页面.
     */
    private boolean isAutoJumpCachePage;

    /**
     * 是否需要弹框显示自动跳转.
     */
    private boolean isNeedShowJumpCachePageDialog;

    /**
     * 是否是课件首次加载页面
     */
    private boolean isDownloadFirstLoadingPage = true;

    /**
     * 全局变量.
     */
    private List<Presentation.Variable> variables;
    /**
     * One instance handed to every slide view in instantiateItem; the constructor fills it with
     * the background image, the evaluate space and a reference back to this control.
     */
    private SlideHoldOutSideEntity holdOutSideEntity = new SlideHoldOutSideEntity();
    /**
     * 当前课件类型
     */
    public String ppt_type = "TYPE_SMART_COURSEWARE";
    /**
     * 课件音频列表.
     */
    private List<SmartUploadAudio> smartAudio;
    /**
     * 主线程Handler.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private static final int STAR_DP_VALUE = 30;
    private static final int STAR_DP_VALUE_HEIGHT = 28;
    /**
     * Zero-based index of the page last accepted in setPrimaryItem; neighbour downloads,
     * exit-without-confirm and the saved page index all read it.
     */
    public int mCurrentIndex;
    public AIAssistantHelper assistantHelper;
    public GoldHelper goldHelper;
    /**
     * 是否曾经评价过.
     */
    private boolean isEverEvaluate = true;
    public PPTQuestionAnswerResponseEntity answerResponseEntity;
    /**
     * Read by getLightStarPages, which returns null while this list is null or empty.
     */
    private List<PageProgressEntity> pageProgressEntities;
    private int pageProgressTotalWidth;

    private Space bottomPreviewControl;
    private Space bottomPreviewControlTwo;
    private Space bt_evaluate;
    private RelativeLayout rlRoot;
    private ImageView ivBack;
    private ImageView ivBg;
    private ImageView ivPrePage;
    private ImageView ivNextPage;
    private TextView tvCurrentPage;
    private LinearLayout llPage;
    private LinearLayout llRightTop;
    private ImageView ivFeedback;
    private ImageView ivDirectory;
    private ImageView ivPreviewForward;
    private ImageView ivPreviewBackward;
    private RecyclerView rvPreview;
    private LinearLayout llBottomPreview;
    private FrameLayout flLoading;
    private ProgressBar progressBar;

    /**
     * Looks up every control by id in rootView and routes all their clicks to onClick. It also
     * fills holdOutSideEntity and creates the AI and gold helpers, which receive this control and
     * the same root view.
     */
    public PPTHomeControl(View rootView, Context context, IActivityHandleListener listener) {
        this.context = context;
        h.a(context.getApplicationContext()).g();
        this.listener = listener;
        bottomPreviewControl = rootView.findViewById(R.id.bottom_preview_control);
        bottomPreviewControlTwo = rootView.findViewById(R.id.bottom_preview_control_two);
        bt_evaluate = rootView.findViewById(R.id.bt_evaluate);
        viewPager = rootView.findViewById(R.id.view_pager);
        rlRoot = rootView.findViewById(R.id.rl_root);
        ivBack = rootView.findViewById(R.id.iv_back);
        ivBg = rootView.findViewById(R.id.iv_bg);
        ivPrePage = rootView.findViewById(R.id.iv_pre_page);
        ivNextPage = rootView.findViewById(R.id.iv_next_page);
        tvCurrentPage = rootView.findViewById(R.id.tv_current_page);
        llPage = rootView.findViewById(R.id.ll_page);
        llRightTop = rootView.findViewById(R.id.ll_right_top);
        ivFeedback = rootView.findViewById(R.id.iv_feedback);
        ivDirectory = rootView.findViewById(R.id.iv_directory);
        ivPreviewForward = rootView.findViewById(R.id.iv_preview_forward);
        ivPreviewBackward = rootView.findViewById(R.id.iv_preview_backward);
        rvPreview = rootView.findViewById(R.id.rv_preview);
        llBottomPreview = rootView.findViewById(R.id.ll_bottom_preview);
        flLoading = rootView.findViewById(R.id.fl_loading);
        progressBar = rootView.findViewById(R.id.progress_loading);
        bottomPreviewControl.setOnClickListener(this);
        bottomPreviewControlTwo.setOnClickListener(this);
        bt_evaluate.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        ivPrePage.setOnClickListener(this);
        ivNextPage.setOnClickListener(this);
        ivFeedback.setOnClickListener(this);
        ivDirectory.setOnClickListener(this);
        ivPreviewForward.setOnClickListener(this);
        ivPreviewBackward.setOnClickListener(this);
        tvCurrentPage.setOnClickListener(this);

        // Filled before any slide exists so that each slide view created later receives the
        // background image and evaluate control through this shared entity.
        holdOutSideEntity.ivBg = ivBg;
        holdOutSideEntity.bt_evaluate = bt_evaluate;
        holdOutSideEntity.homeControl = this;

        // AI课页面布局.
        assistantHelper = new AIAssistantHelper(this, rootView);
        //小金币.
        goldHelper = new GoldHelper(this, rootView);
    }

    /**
     * 设置数据.
     */
    public void setData(String datapath, String resourcepath, CourseExtraInfoEntity extraInfoEntity) {
        // Order matters here: read the extras, reset per-courseware flags, re-register the call
        // listener, show loading at 30, then parse files off the main thread. Parsed results reach
        // the views only through runnables posted to mHandler.
        gson = new Gson();
        this.datapath = datapath;
        this.resourcepath = resourcepath;
        this.extraInfoEntity = extraInfoEntity;

        // With null extras, menu3_type, function_name, courseware_id and the subject id keep
        // whatever values an earlier call left.
        if (this.extraInfoEntity != null) {
            isAutoJump = this.extraInfoEntity.isJumpToTargetPage;
            function_name = this.extraInfoEntity.function_name;
            menu3_type = this.extraInfoEntity.menu3_type;
            from_subject_id = this.extraInfoEntity.from_subject_id;
            courseware_id = this.extraInfoEntity.courseware_id;
            // A courseware id takes precedence over the jump flag. For example, isJumpToTargetPage
            // true with courseware_id 42 ends with isAutoJump false, so the cached page is used
            // instead of infoEntity.lastPageIndex.
            if (courseware_id != 0) {
                isAutoJump = false;
            }
            // The feedback icon, the AI feedback icon and the gold counter are made visible only
            // when fromWhere equals this exact literal; otherwise their visibility is left
            // unchanged.
            if (!TextUtils.isEmpty(this.extraInfoEntity.fromWhere) && this.extraInfoEntity.fromWhere.equals("FROM_XXXX")) {
                ivFeedback.setVisibility(View.VISIBLE);
                assistantHelper.iv_ai_feedback.setVisibility(View.VISIBLE);
                //小金币.
                goldHelper.tv_gold.setVisibility(View.VISIBLE);
            }
        }
        // Must run before the new load starts, so that flags, video lists and the collision
        // singleton from a previous courseware do not carry over.
        resetSomethings();

        // 電話狀態的監聽
        stopTelephony();
        // stopTelephony has just unregistered the old listener instance, so after this replacement
        // and telephony() only one listener receives call-state changes.
        myPhoneStateListener = new MyPhoneStateListener();
        telephony();

        // The listener's loading view and this control's progress bar both show here; the bar
        // moves from 30 to 80 once the presentation file is parsed.
        listener.showPPTLoading();
        updateDownloadLoading(30);

        // File reads and Gson parsing run on this thread. infoEntity and resourceEntities are
        // written here and read on the main thread only inside the runnables posted afterwards.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // An empty or missing data path skips parsing without error, and the flow
                    // still reaches showPageData.
                    if (!TextUtils.isEmpty(datapath) && PPTUtils.isExits(datapath)) {
                        Reader reader = new FileReader(datapath);
                        try {
                            // The reader is closed in finally, so a parse exception does not leak
                            // the file handle before the outer catch runs.
                            infoEntity = gson.fromJson(reader, Presentation.class);
                        } finally {
                            reader.close();
                        }
                    }

                    // Progress is posted rather than set directly because this code runs off the
                    // main thread.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            updateDownloadLoading(80);
                        }
                    });

                    if (!TextUtils.isEmpty(resourcepath) && PPTUtils.isExits(resourcepath)) {
                        Reader reader = new FileReader(resourcepath);
                        try {
                            resourceEntities = gson.fromJson(reader, new TypeToken<List<ResourceEntity>>() {
                            }.getType());
                        } finally {
                            reader.close();
                        }

                        // Runs on the worker thread right after the resource list is parsed, so
                        // currentPPTIsContainVideo is ready before showPageData and the first
                        // download decision.
                        judgeIsContainVideo();
                    }

                    // Success path: hide loading, then build the pages from whatever was parsed.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.hidePPTLoading();

                            showPageData();
                        }
                    });
                } catch (Exception e) {
                    // Any read or parse failure still posts the same hide-and-show step, so the
                    // loading view never stays up. showPageData then works with the fields as they
                    // stand, possibly with a null infoEntity.
                    e.printStackTrace();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.hidePPTLoading();

                            showPageData();
                        }
                    });
                }
            }
        }).start();
    }

    private void resetSomethings() {
        // The collision list lives in a process-wide singleton, so entries from a previously
        // opened courseware would otherwise persist into this one.
        MoveStepCollisionSingleton.getInstance().collisionEntities.clear();

        llBottomPreview.setVisibility(View.GONE);
        ivPrePage.setAlpha(1f);
        setIvNextPageAlpha(1f);
        // Marks the next accepted page as the first of this load, so setPrimaryItem takes the
        // full-download path with the mobile-network check once.
        isDownloadFirstLoadingPage = true;

        currentPPTIsContainVideo = false;
        currentPPTIsHaveStar = false;

        isAutoJumpCachePage = false;
        isNeedShowJumpCachePageDialog = false;
        // Re-armed so the auto-jump skip in setPrimaryItem applies to the first primary-item
        // change of this load as well.
        isFirstSetPrimary = true;

        firstVideoUrls.clear();
        lastVideoUrls.clear();

        assistantHelper.aiAudioShapes = null;
    }

    /**
     * 显示页面数据.
     */
    private void showPageData() {
        try {
            // The old adapter is detached first, so pages of a previous courseware are removed
            // before the new layout and adapter are installed.
            viewPager.setAdapter(null);
            // The directory button appears only for menu type 7; every other value hides it,
            // including the default -1.
            if (menu3_type == 7) {
                ivDirectory.setVisibility(View.VISIBLE);
            } else {
                ivDirectory.setVisibility(View.GONE);
            }
            if (infoEntity != null) {
                //AI课件
                if (!TextUtils.isEmpty(infoEntity.coursewareType) && infoEntity.coursewareType.equalsIgnoreCase("Digital")) {
                    // A coursewareType of "Digital" in any letter case switches to AI mode.
                    // ppt_type then selects the branch used by showCurrentPage, switchTypeMenu,
                    // showOrHidePageControl and the exit dialog text.
                    ppt_type = "TYPE_AI_ASSISTANT";
                }
                //切换课件菜单.
                switchTypeMenu();

                // Copied into the presentation because each slide view receives infoEntity rather
                // than this control's fields.
                infoEntity.courseware_id = courseware_id;
                smartAudio = infoEntity.smartAudio;

                variables = infoEntity.variables;
                // Every variable's current value returns to its default on each load, so values
                // changed during an earlier session are discarded.
                initVariables();
                if (infoEntity.slides != null) {
                    slides = infoEntity.slides;

                    // The cache holds a zero-based page index; 0 means no saved position, and
                    // lookup happens only when a courseware id is known.
                    int cachePageIndex = 0;
                    if (courseware_id != 0) {
                        cachePageIndex = PPTUtils.getObject(getLearnRecordCacheKey(courseware_id), 0);
                    }

                    // Only an index strictly inside the deck counts. With 10 slides, a cached 3
                    // jumps to page 4 and later shows the continue dialog, while cached values 0
                    // or 10 start at page 1 without the dialog.
                    if (cachePageIndex > 0 && cachePageIndex < slides.size()) {
                        isAutoJumpCachePage = true;
                        isNeedShowJumpCachePageDialog = true;
                    }

                    // Copied into an effectively final local so the posted runnable can capture
                    // it.
                    int finalCachePageIndex = cachePageIndex;
                    // Posting to the root defers this block until after the current main-thread
                    // work, usually after layout, so measured sizes are available; zero sizes fall
                    // back to the screen size.
                    rlRoot.post(new Runnable() {
                        @Override
                        public void run() {
                            int rootWidth = rlRoot.getMeasuredWidth();
                            int rootHeight = rlRoot.getMeasuredHeight();

                            if (rootWidth <= 0 || rootHeight <= 0) {
                                rootWidth = PPTUtils.getScreenWidth(context);
                                rootHeight = PPTUtils.getScreenHeight(context);
                            }

                            int navigationBarHeight = 0;
                            // In portrait decks (ratio below 1), a root that starts at the very
                            // top of the screen loses the status bar height from its usable
                            // height.
                            if (isVertical()) {
                                int[] location = new int[2];
                                rlRoot.getLocationOnScreen(location);
                                if (location[1] == 0) {
                                    navigationBarHeight = PPTUtils.getStatusBarHeight(context);
                                    rootHeight = rootHeight - navigationBarHeight;
                                }
                            }

                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
                            // Fits the deck's width-to-height ratio inside the root. For a
                            // 2000×1000 root and ratio 1.6, 2.0 ≥ 1.6, so the height stays 1000
                            // and the width comes from getWidthByHeight(1000, 1.6). For a
                            // 1000×1000 root, 1.0 < 1.6, so the width stays 1000 and the height
                            // comes from getHeightByWidth.
                            if (rootWidth * 1f / rootHeight >= infoEntity.ratio) {
                                layoutParams.width = PPTUtils.getWidthByHeight(rootHeight, infoEntity.ratio);
                                layoutParams.height = rootHeight;

                                // 竖屏且扣除了状态栏高度时, 改为仅水平居中.
                                if (navigationBarHeight > 0) {
                                    // Both centring rules are removed before horizontal centring
                                    // is re-added, so the pager is not centred vertically in a
                                    // root whose height still includes the status bar.
                                    layoutParams.removeRule(RelativeLayout.CENTER_IN_PARENT);
                                    layoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                                }

                            } else {
                                layoutParams.width = rootWidth;
                                layoutParams.height = PPTUtils.getHeightByWidth(rootWidth, infoEntity.ratio);
                            }
                            viewPager.setLayoutParams(layoutParams);
                            // The background image shares the same layout params, so it always has
                            // exactly the pager's size and rules.
                            ivBg.setLayoutParams(layoutParams);

                            isVertical();

                            // A new adapter per load makes the pager create fresh slide views for
                            // the new slides.
                            mPagerAdapter = new MyPagerAdapter();
                            viewPager.setAdapter(mPagerAdapter);
                            // The previous listener is removed first; otherwise each reload would
                            // add another and page changes would be handled several times.
                            if (pageChangeListener != null) {
                                viewPager.removeOnPageChangeListener(pageChangeListener);
                            }
                            viewPager.addOnPageChangeListener(pageChangeListener = new ViewPager.OnPageChangeListener() {
                                @Override
                                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                }

                                @Override
                                public void onPageSelected(int position) {
                                    try {
                                        // In AI mode, every attached page gets its scale and
                                        // translation reset on each selection, so a zoom or pan
                                        // left on one slide does not carry to the next.
                                        if (ppt_type.equalsIgnoreCase("TYPE_AI_ASSISTANT")) {
                                            int childCount = viewPager.getChildCount();
                                            for (int i = 0; i < childCount; i++) {
                                                View slideIteView = viewPager.getChildAt(i);
                                                slideIteView.setScaleX(1.0f);
                                                slideIteView.setScaleY(1.0f);
                                                slideIteView.setTranslationX(0f);
                                                slideIteView.setTranslationY(0f);
                                            }
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // showCurrentPage expects a one-based page number, hence
                                    // position + 1.
                                    showCurrentPage(position + 1);
                                }

                                @Override
                                public void onPageScrollStateChanged(int state) {

                                }
                            });

                            rlRoot.setBackgroundColor(context.getResources().getColor(R.color.ppt_black));

                            // Start page priority: the presentation's lastPageIndex when
                            // isAutoJump is set, then the cached index, otherwise page 1. Jumps
                            // use setCurrentItem without smooth scrolling, so intermediate pages
                            // are not animated through.
                            if (isAutoJump && infoEntity.lastPageIndex > 0) {
                                viewPager.setCurrentItem(infoEntity.lastPageIndex, false);
                                showCurrentPage(infoEntity.lastPageIndex + 1);
                            } else if (isAutoJumpCachePage) {
                                viewPager.setCurrentItem(finalCachePageIndex, false);
                                showCurrentPage(finalCachePageIndex + 1);
                            } else {
                                showCurrentPage(1);
                            }

                            // Built after the start page is set, so the highlighted preview item
                            // matches the page actually shown.
                            handBottomPreviewData();
                            listener.getLastStarPages();
                        }
                    });
                }
            }
        } catch (Exception e) {
            // Any exception while setting up the pages is reported to the listener as reaching the
            // last page.
            if (listener != null) {
                listener.whenPPTEnterLastPage();
            }
        }

        if (listener != null) {
            // These events fire even when no presentation was loaded. The exit event here carries
            // isStart, which pairs with the isEnd event sent by leaveEndEvent.
            PPTSensorsEntity enterEntity = new PPTSensorsEntity();
            enterEntity.eventName = "AICoursewarePage";
            enterEntity.courseware_id = courseware_id;
            listener.sensorsEvent(enterEntity);

            PPTSensorsEntity leaveEntity = new PPTSensorsEntity();
            leaveEntity.eventName = "AICoursewarePageClickExit";
            leaveEntity.isStart = true;
            listener.sensorsEvent(leaveEntity);

            //获取当前课件评价信息.
            PPTFeedbackEntity feedbackEntity = new PPTFeedbackEntity();
            // Without extras, the feedback query goes out with no courseware or subject id set.
            if (extraInfoEntity != null) {
                feedbackEntity.courseware_id = extraInfoEntity.courseware_id;
                feedbackEntity.subject_id = extraInfoEntity.from_subject_id;
            }
            listener.getCurrentCoursewareEvaluateInfo(feedbackEntity);
            //智能答疑获取上次选择问答.
            listener.getLastChoseQuestionAnswer();
        }

        //先标记是否有存在SlideDelayEnter动画的页面.
        setSlideDelayEnterFlag();
    }

    /**
     * 标记每页的位置, 以及其前后页是否存在页面打开时的SlideDelayEnter动画.
     */
    private void setSlideDelayEnterFlag() {
        // Example: for slides A, B, C where only B opens with a delayed-enter animation, A gets
        // the next flag, C gets the previous flag, and B gets neither.
        if (slides != null && !slides.isEmpty()) {
            for (int i = 0; i < slides.size(); i++) {
                //标记Slide的位置.
                slides.get(i).slideOrder = i;

                if (i > 0) {
                    Presentation.Slide preX = slides.get(i - 1);
                    if (preX != null && isHaveSlideDelayEnterBlock(preX)) {
                        slides.get(i).isPreHaveSlideDelayEnterBlock = true;
                    }
                }

                if (i < slides.size() - 1) {
                    Presentation.Slide afterX = slides.get(i + 1);
                    if (afterX != null && isHaveSlideDelayEnterBlock(afterX)) {
                        slides.get(i).isNextHaveSlideDelayEnterBlock = true;
                    }
                }
            }
        }
    }

    /**
     * 检测是否存在pageopen+AnimationBlockSlideDelayEnter.
     */
    private boolean isHaveSlideDelayEnterBlock(Presentation.Slide slide) {
        // A slide qualifies when any flattened block group starts with a page-open event block,
        // has at least one more block, and its serialized JSON contains the delayed-enter
        // animation name. An exception, such as a null block type, makes the result false.
        try {
            List<Presentation.Slide.BlocksGroup> allBlockGroups = new ArrayList<>();
            getAllBlockGroups(allBlockGroups, slide.BlockGroups);
            if (!allBlockGroups.isEmpty()) {
                for (Presentation.Slide.BlocksGroup blocksGroup : allBlockGroups) {
                    List<Presentation.Slide.BlocksGroup.BlockBean> blockList = blocksGroup.BlockList;
                    // A list holding only the event block is skipped, so a page-open event with
                    // nothing after it does not count.
                    if (blockList != null && blockList.size() > 1) {
                        Presentation.Slide.BlocksGroup.BlockBean blockBean = blockList.get(0);
                        //检测是否存在pageopen.
                        if (blockBean.Type.equalsIgnoreCase("EventBlockTypePageOpen")) {
                            // Serializing the whole list and searching the text finds the
                            // animation name at any nesting depth without walking child blocks one
                            // by one.
                            String blockListStr = PPTJson.getGsonConverter().toJson(blockList);
                            if (!TextUtils.isEmpty(blockListStr)) {
                                //存在AnimationBlockSlideDelayEnter
                                if (blockListStr.contains("AnimationBlockSlideDelayEnter")) {
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 遍历MEDIA文件, 判断是否存在Video后缀mp4, 存在就标记为PPT包含视频.
     */
    private void judgeIsContainVideo() {
        // Runs on the setData worker thread. The name only has to contain "mp4" anywhere, so
        // "intro.mp4" sets the flag, and the first match ends the scan.
        if (resourceEntities != null && !resourceEntities.isEmpty()) {
            for (ResourceEntity entity : resourceEntities) {
                if (entity != null) {
                    if (entity.name.contains("mp4")) {
                        currentPPTIsContainVideo = true;
                        break;
                    }
                }
            }
        }
    }

    /**
     * 将所有变量的当前值重置为默认值.
     */
    private void initVariables() {
        // Each load copies defultValue into currentValue for every variable, so slide logic always
        // starts from the declared defaults.
        if (variables != null && !variables.isEmpty()) {
            for (int i = 0; i < variables.size(); i++) {
                Presentation.Variable variable = variables.get(i);
                variable.currentValue = variable.defultValue;
            }
        }
    }

    /**
     * existsCount is the one-based page number. In smart mode, the previous arrow dims to 0.3 on
     * page 1 and the text reads like "3/10". In AI mode, the slide at existsCount - 1 goes to the
     * assistant helper. Any other ppt_type does nothing, and exceptions are printed and ignored.
     */
    private void showCurrentPage(int existsCount) {
        try {
            switch (ppt_type) {
                // 流程树课件
                case "TYPE_SMART_COURSEWARE":
                    ivPrePage.setAlpha(1F);
                    setIvNextPageAlpha(1F);
                    if (existsCount == 1) {
                        ivPrePage.setAlpha(0.3F);
                    }

                    // Numbers beyond the deck are ignored, so the text and arrows keep their last
                    // state when existsCount exceeds the slide count.
                    if (slides != null && !slides.isEmpty() && existsCount <= slides.size()) {
                        if (slides.size() == existsCount) {
                            if (listener != null) {
                                listener.whenPPTEnterLastPage();
                            }

                            // On the last page, the next arrow stays fully opaque while the
                            // current slide view reports a pending series animation, since a
                            // further next-step still has work to do.
                            if (mCurrentSlideView == null || (!mCurrentSlideView.isHaveNextSeriesAnim)) {
                                setIvNextPageAlpha(0.3F);
                            }
                        }
                        tvCurrentPage.setText(existsCount + "/" + slides.size());
                    }
                    break;

                // AI课件
                case "TYPE_AI_ASSISTANT": {
                    assistantHelper.showCurrentPage(slides.get(existsCount - 1), existsCount);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Zero-based, unlike the one-based numbers passed to showCurrentPage.
     */
    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    /**
     * 返回全局变量.
     */
    public List<Presentation.Variable> getGlobalVariables() {
        return variables;
    }

    /**
     * 赋值变量名为variableId的值.
     *
     * @param variableId    变量id
     * @param variableValue 新的值
     * @return 当返回true，表示修改变量成功.
     */
    public boolean setVariableValue(String variableId, String variableValue) {
        // Sets only the first variable whose id matches exactly. It returns false when the list is
        // null or empty or nothing matches; a null variableId matches nothing.
        if (variables != null && !variables.isEmpty()) {
            for (int i = 0; i < variables.size(); i++) {
                Presentation.Variable variable = variables.get(i);
                if (variable != null && !TextUtils.isEmpty(variable.id)) {
                    if (variable.id.equals(variableId)) {
                        variable.currentValue = variableValue;
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 修改变量名为variableId的值, 在原来的值基础上做+或-.
     *
     * @param variableId   变量id
     * @param IncreaseType 修改变量运算类型，0表示+，1表示-.
     * @param addedValue   在原来的基础上加上或减去addedValue
     * @return 当返回true，表示找到该变量.
     */
    public boolean variableChangeValue(String variableId, int IncreaseType, String addedValue) {
        if (variables != null && !variables.isEmpty()) {
            for (int i = 0; i < variables.size(); i++) {
                Presentation.Variable variable = variables.get(i);
                if (variable != null && !TextUtils.isEmpty(variable.id)) {
                    if (variable.id.equals(variableId)) {
                        // BigDecimal keeps decimal strings exact: "1.1" plus "2.2" becomes "3.3"
                        // instead of a binary floating-point result. Either string being
                        // non-numeric throws NumberFormatException to the caller, because nothing
                        // here catches it.
                        BigDecimal preValue = new BigDecimal(variable.currentValue);
                        BigDecimal addValue = new BigDecimal(addedValue);

                        // A type other than add or subtract leaves the value unchanged, but the
                        // method still returns true because the variable was found.
                        if (IncreaseType == PPTConstants.VARIABLE_ADD_0) {
                            variable.currentValue = preValue.add(addValue).toString();
                        } else if (IncreaseType == PPTConstants.VARIABLE_MINUS_1) {
                            variable.currentValue = preValue.subtract(addValue).toString();
                        }
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        // Each branch tests a different id with no else, so at most one runs per click. The
        // auto-track call at the end records the click; the preview arrow early returns make that
        // call themselves.
        int id = view.getId();

        if (id == R.id.iv_back) {
            exitDialog();
        }

        if (id == R.id.bt_evaluate) {
            long current = System.currentTimeMillis();
            // Example: accepted taps at 1000 ms and then 1800 ms; the second is ignored because
            // 800 is not above 1000, while a tap at 2100 ms is accepted.
            if (current - lastClickedEvaluateTime > 1000) {
                lastClickedEvaluateTime = current;
                hideBottomPreview();
                doStarEvaluate();
            }
        }

        if (id == R.id.iv_feedback) {
            doFeedback();
        }

        if (id == R.id.iv_directory) {
            long current = System.currentTimeMillis();
            if (current - lastClickedDirectoryTime > 1000) {
                lastClickedDirectoryTime = current;
                if (listener != null) {
                    hideBottomPreview();

                    if (extraInfoEntity != null) {
                        // The current orientation is written into the extras so the directory
                        // screen receives it with the rest of the courseware info.
                        extraInfoEntity.isVertical = isVertical();
                    }

                    listener.onClickDirectoryButton(extraInfoEntity);

                    PPTSensorsEntity clickEntity = new PPTSensorsEntity();
                    clickEntity.eventName = "AICoursewarePageClickCatalog";
                    listener.sensorsEvent(clickEntity);
                }
            }
        }

        if (id == R.id.iv_preview_forward) {
            // The forward arrow moves the strip one item toward the start. When every slide is
            // fully visible (last - first + 1 equals the slide count) there is nothing to scroll,
            // and it returns after tracking.
            int firstCompletelyVisibleItemPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
            int lastCompletelyVisibleItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
            if (lastCompletelyVisibleItemPosition - firstCompletelyVisibleItemPosition + 1 == slides.size()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }

            if (firstCompletelyVisibleItemPosition > 0) {
                linearLayoutManager.scrollToPosition(--firstCompletelyVisibleItemPosition);
            }
        }

        // The backward arrow moves one item toward the end. With 10 slides and items 2 to 5 fully
        // visible, it scrolls to 6; once the last slide is visible it does nothing.
        if (id == R.id.iv_preview_backward) {
            int firstCompletelyVisibleItemPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
            int lastCompletelyVisibleItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
            if (lastCompletelyVisibleItemPosition - firstCompletelyVisibleItemPosition + 1 == slides.size()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }

            if (lastCompletelyVisibleItemPosition < slides.size() - 1) {
                linearLayoutManager.scrollToPosition(++lastCompletelyVisibleItemPosition);
            }
        }

        // Tapping the page number toggles the preview strip, behind the same one-second guard used
        // by the other controls.
        if (id == R.id.tv_current_page) {
            long current = System.currentTimeMillis();
            if (current - lastClickedPageTime > 1000) {
                lastClickedPageTime = current;
                whenClickBottomPreview();
                PPTSensorsEntity clickEntity = new PPTSensorsEntity();
                clickEntity.eventName = "AICoursewarePageClickPageNumber";
                listener.sensorsEvent(clickEntity);
            }
        }

        // This space refreshes the strip only while it is visible; the second space simply hides
        // it.
        if (id == R.id.bottom_preview_control) {
            whenChangePageRefreshBottomPreviewData();
        }

        if (id == R.id.bottom_preview_control_two) {
            hideBottomPreview();
        }

        if (id == R.id.iv_pre_page) {
            doPrePage();
        }

        if (id == R.id.iv_next_page) {
            doNextPage();
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 反馈 click事件的业务搬移到此处.
     */
    public void doFeedback() {
        // Shares the one-second guard with the feedback icon, and closes the preview strip before
        // the feedback screen opens.
        long current = System.currentTimeMillis();
        if (current - lastClickedFeedbackTime > 1000) {
            lastClickedFeedbackTime = current;
            hideBottomPreview();
            startFeedback();
        }
    }

    public void exitDialog() {
        // Three outcomes: a finish-dialog leave type exits at once, being on the last page exits
        // at once, and anything else asks first with a text chosen by ppt_type.
        if (!TextUtils.isEmpty(leave_type) && leave_type.equalsIgnoreCase(LEAVE_TYPE_FINISH_DIALOG)) {
            if (listener != null) {
                listener.finishPPT();
            }

        } else {
            // With 10 slides, index 9 counts as the last page and exits without confirmation.
            if (slides != null && mCurrentIndex == slides.size() - 1) {
                if (listener != null) {
                    listener.finishPPT();
                }
            } else {
                // The context must be a FragmentActivity here because of the cast; finishPPT runs
                // only if the user confirms quitting.
                PPTConfirmQuitDialog.instance(PPTUtils.getExitDescByType(ppt_type)).show(((FragmentActivity) context).getSupportFragmentManager())
                        .setOnQuitClick(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.finishPPT();
                                }
                            }
                        });
            }
        }
    }
    /**
     * 上一页 click事件的业务搬移到此处.
     */
    public void doPrePage() {
        //场景：多个沙漏倒计时重叠，有个沙里面有问答，加了前后页，点击后，会出选择答案的问答弹框；多个点击，会弹出多个.
        if (touchTimeMaps == null) {
            touchTimeMaps = new HashMap<>();
        }

        // The first tap after construction is accepted because no entry exists yet. Later taps are
        // accepted only when more than 1000 ms have passed since the last accepted one, and a
        // rejected tap does not move the timestamp.
        if (touchTimeMaps.containsKey(R.id.iv_pre_page)) {
            Long lastTouchPageTime = touchTimeMaps.get(R.id.iv_pre_page);
            if (lastTouchPageTime == null) {
                lastTouchPageTime = 0L;
            }
            if (System.currentTimeMillis() - lastTouchPageTime > 1000) {
                touchTimeMaps.put(R.id.iv_pre_page, System.currentTimeMillis());
                if (mCurrentSlideView != null) {
                    // Going back is delegated to the current slide view; with no current view, the
                    // tap is only time-stamped.
                    mCurrentSlideView.doPrePage();
                }
            }
        } else {
            touchTimeMaps.put(R.id.iv_pre_page, System.currentTimeMillis());
            if (mCurrentSlideView != null) {
                mCurrentSlideView.doPrePage();
            }
        }
    }

    /**
     * 下一页 click事件的业务搬移到此处.
     */
    public void doNextPage() {
        //场景：多个沙漏倒计时重叠，有个沙里面有问答，加了前后页，点击后，会出选择答案的问答弹框；多个点击，会弹出多个.
        if (touchTimeMaps == null) {
            touchTimeMaps = new HashMap<>();
        }

        // Same guard as doPrePage, keyed separately, so alternating previous and next taps do not
        // throttle each other.
        if (touchTimeMaps.containsKey(R.id.iv_next_page)) {
            Long lastTouchTime = touchTimeMaps.get(R.id.iv_next_page);
            if (lastTouchTime == null) {
                lastTouchTime = 0L;
            }
            if (System.currentTimeMillis() - lastTouchTime > 1000) {
                touchTimeMaps.put(R.id.iv_next_page, System.currentTimeMillis());
                if (mCurrentSlideView != null) {
                    // Sends a next-step event to the current slide view rather than changing the
                    // pager page directly, so the slide decides whether to run a pending step or
                    // move on.
                    mCurrentSlideView.sendNextStepEvent();
                }
            }
        } else {
            touchTimeMaps.put(R.id.iv_next_page, System.currentTimeMillis());
            if (mCurrentSlideView != null) {
                mCurrentSlideView.sendNextStepEvent();
            }
        }
    }

    /**
     * 提交星评价,AI课件.
     */
    private void doStarEvaluate() {
        // Star ratings are offered only for the same fromWhere literal that enables the feedback
        // icons; every other source shows the not-supported toast.
        if (extraInfoEntity != null && !TextUtils.isEmpty(extraInfoEntity.fromWhere)
                && extraInfoEntity.fromWhere.equals("FROM_XXXX")) {
            // The flag starts true, so the dialog opens only after setEverEvaluate(false) has been
            // called.
            if (isEverEvaluate) {
                Toast.makeText(context, "您已提交星级评价", Toast.LENGTH_SHORT).show();
            } else {
                PPTFeedbackEntity feedbackEntity = new PPTFeedbackEntity();
                if (extraInfoEntity != null) {
                    feedbackEntity.subject_id = extraInfoEntity.from_subject_id;
                    feedbackEntity.courseware_id = extraInfoEntity.courseware_id;
                    feedbackEntity.isVertical = isVertical();
                    if (listener != null) {
                        listener.showEvaluateDialog(feedbackEntity);
                        PPTSensorsEntity browseEntity = new PPTSensorsEntity();
                        browseEntity.eventName = "AICourseStarRatingPage";
                        browseEntity.courseware_id = extraInfoEntity.courseware_id;
                        browseEntity.content_module = extraInfoEntity.function_name;
                        browseEntity.subject_id = extraInfoEntity.from_subject_id;
                        listener.sensorsEvent(browseEntity);
                    }
                }
            }
        } else {
            Toast.makeText(context, "当前课件暂不支持评价", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 开启吐槽界面.
     */
    private void startFeedback() {
        // Requires a FragmentActivity context and a current slide view. The current slide is
        // rendered through its drawing cache, encoded to Base64 and passed to the feedback dialog
        // with the orientation.
        if (context instanceof FragmentActivity) {
            mCurrentSlideView.setDrawingCacheEnabled(true);
            Bitmap previewBitmap = mCurrentSlideView.getDrawingCache();
            String bmpBase64 = "";
            if (previewBitmap != null) {
                bmpBase64 = PPTUtils.bitmapToBase64(previewBitmap);
            }
            // The cache is released right after encoding, so the bitmap is not kept alive while
            // the dialog is open.
            mCurrentSlideView.destroyDrawingCache();
            PPTFeedbackDialog.newInstance(bmpBase64, isVertical(), new PPTFeedbackDialog.ISubmitFeedbackListener() {
                @Override
                public void onSubmit(PPTFeedbackEntity feedbackEntity) {
                    if (listener != null) {
                        if (extraInfoEntity != null) {
                            // On submit, the courseware, module, subject, catalog and module ids
                            // from the extras are added to the user's entry before it is
                            // forwarded; without extras, only the user's fields are sent.
                            feedbackEntity.courseware_id = extraInfoEntity.courseware_id;
                            feedbackEntity.module = extraInfoEntity.function_name;
                            feedbackEntity.subject_id = extraInfoEntity.from_subject_id;
                            feedbackEntity.catalog_id = extraInfoEntity.catalog_id;
                            feedbackEntity.module_id = extraInfoEntity.module_id;

                            PPTSensorsEntity clickEntity = new PPTSensorsEntity();
                            clickEntity.eventName = "AICourseUserFeedbackPageClickSubmit";
                            listener.sensorsEvent(clickEntity);
                        }
                        listener.submitFeedbackData(feedbackEntity);
                    }
                }
            }).show(((FragmentActivity) context).getSupportFragmentManager(), "PPTFeedbackDialog");

            if (extraInfoEntity != null) {
                PPTSensorsEntity browseEntity = new PPTSensorsEntity();
                browseEntity.eventName = "AICourseUserFeedbackPage";
                browseEntity.courseware_id = extraInfoEntity.courseware_id;
                browseEntity.content_module = extraInfoEntity.function_name;
                browseEntity.subject_id = extraInfoEntity.from_subject_id;

                if (listener != null) {
                    listener.sensorsEvent(browseEntity);
                }
            }
        }
    }

    /**
     * 处理底部预览条.
     */
    private void handBottomPreviewData() {
        // Marks exactly the current pager item as playing, so the adapter highlights it when it
        // binds.
        int currentItem = getCurrentItem();
        for (int i = 0; i < slides.size(); i++) {
            Presentation.Slide slideEntity = slides.get(i);
            if (i == currentItem) {
                slideEntity.isCurrentPlayingPage = true;
            } else {
                slideEntity.isCurrentPlayingPage = false;
            }
        }

        // The adapter and layout manager are created once; later calls only pass the slide list
        // again, which keeps the same RecyclerView setup across reloads.
        if (previewAdapter == null || linearLayoutManager == null) {
            previewAdapter = new PreviewAdapter(slides, infoEntity.ratio, new IClickItemListener<Presentation.Slide>() {
                @Override
                public void onClickItem(Presentation.Slide slideEntity, int position) {
                    long current = System.currentTimeMillis();
                    if (current - lastClickedPreviewItemTime > 1000) {
                        lastClickedPreviewItemTime = current;
                        // Moves the highlight to the tapped item and returns the previously
                        // highlighted index. With item 2 highlighted, tapping 5 redraws rows 5 and
                        // 2 and asks the slide view to go to slide 5's id; tapping the highlighted
                        // item does nothing.
                        int preCheckePosition = getLastCheckPositionAndResetCurrentFlag(position);
                        if (preCheckePosition != position) {
                            previewAdapter.notifyItemChanged(position);
                            previewAdapter.notifyItemChanged(preCheckePosition);

                            //跳转到指定页
                            toWhichPage(slideEntity.id);
                        }
                    }
                }

                @Override
                public void onLongClickItem(Presentation.Slide slideEntity, int position) {

                }
            });
            previewAdapter.homeControl = this;
            linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rvPreview.setLayoutManager(linearLayoutManager);
            rvPreview.setAdapter(previewAdapter);
        } else {
            previewAdapter.setSlides(slides);
        }

        linearLayoutManager.scrollToPosition(currentItem);
    }

    /**
     * 跳转到指定页面.
     *
     * @param slideId 目标页面的id
     */
    public void toWhichPage(long slideId) {
        // Navigation is handled by the current slide view, which receives the id as a string; with
        // no current view, nothing happens.
        if (mCurrentSlideView != null) {
            mCurrentSlideView.toWhichPage(String.valueOf(slideId));
        }
    }

    /**
     * 点击页码显示或隐藏预览条.
     */
    private void whenClickBottomPreview() {
        // Hiding the strip brings the page indicator back; showing it goes through
        // bottomPreviewShowCurrentPage, which also hides the indicator.
        if (slides != null && !slides.isEmpty() && rvPreview != null) {
            if (llBottomPreview.getVisibility() == View.VISIBLE) {
                llBottomPreview.setVisibility(View.GONE);
                llPage.setVisibility(View.VISIBLE);
            } else {
                bottomPreviewShowCurrentPage();
            }
        }
    }

    /**
     * 底部滑动条展示当前页.
     */
    private void bottomPreviewShowCurrentPage() {
        // Needs more than one slide, so a one-slide deck never shows the strip. It relies on
        // previewAdapter and linearLayoutManager already existing from handBottomPreviewData.
        if (slides != null && slides.size() > 1) {
            llBottomPreview.setVisibility(View.VISIBLE);
            llPage.setVisibility(View.GONE);
            int currentPosition = getCurrentItem();
            int preCheckePosition = getLastCheckPositionAndResetCurrentFlag(currentPosition);
            if (preCheckePosition != currentPosition) {
                previewAdapter.notifyItemChanged(currentPosition);
                previewAdapter.notifyItemChanged(preCheckePosition);
            }

            linearLayoutManager.scrollToPosition(currentPosition);
        }
    }

    /**
     * 预览条显示时刷新底部预览条数据.
     */
    private void whenChangePageRefreshBottomPreviewData() {
        if (llBottomPreview.getVisibility() == View.VISIBLE) {
            bottomPreviewShowCurrentPage();
        }
    }

    /**
     * 隐藏底部预览条.
     */
    private void hideBottomPreview() {
        llBottomPreview.setVisibility(View.GONE);
    }

    /**
     * Returns the last index flagged as playing before the call, or -1 if none, and leaves only
     * viewPagerIndex flagged. Flags [no, yes, no] with index 2 return 1 and become [no, no, yes].
     */
    private int getLastCheckPositionAndResetCurrentFlag(int viewPagerIndex) {
        int preCheckeIndex = -1;
        for (int i = 0; i < slides.size(); i++) {
            Presentation.Slide slideEntity = slides.get(i);
            if (slideEntity.isCurrentPlayingPage) {
                preCheckeIndex = i;
            }
            if (i == viewPagerIndex) {
                slideEntity.isCurrentPlayingPage = true;
            } else {
                slideEntity.isCurrentPlayingPage = false;
            }
        }

        return preCheckeIndex;
    }

    /**
     * 下载当前页及左右两页的资源后开始播放.
     */
    public void startPlayPPTAfterDownloadAudios(boolean isDownload) {
        // isDownload is true only for the first accepted page of a load: video content on a mobile
        // network asks first, otherwise the full current page is downloaded. Later pages fetch
        // only the current page's videos. Both paths then pre-download the neighbours, and
        // exceptions are swallowed.
        try {
            if (slides != null && !slides.isEmpty()) {
                if (mCurrentIndex < slides.size()) {
                    if (isDownload) {
                        // 若课件包含视频并且处于移动网络, 需弹出提示框
                        if (currentPPTIsContainVideo && PPTUtils.isMobileNetwork(context)) {
                            showNetworkNotice();
                        } else {
                            // 首次加载当前页
                            firstLoadPage();
                        }
                    } else {
                        downloadCurrentSlideVideos(slides.get(mCurrentIndex));
                        startDownloadLeftAndRightPage();
                    }
                }
            }

        } catch (Exception e) {

        }
    }

    /**
     * Downloads everything on the current page and then pre-downloads its neighbours, using
     * mCurrentIndex as set by setPrimaryItem.
     */
    private void firstLoadPage() {
        downloadCurrentSlide(slides.get(mCurrentIndex));
        startDownloadLeftAndRightPage();
    }

    /**
     * "Stop" finishes the courseware, "continue" loads the page. If the dialog cannot be built or
     * shown, loading goes ahead without asking.
     */
    private void showNetworkNotice() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage("课程会消耗大量流量，检查到当前无wifi，是否继续");
            builder.setPositiveButton("停止学习", new DialogInterface.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.finishPPT();
                    }
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            });
            builder.setNegativeButton("继续学习", new DialogInterface.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    firstLoadPage();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();

        } catch (Exception e) {
            firstLoadPage();
        }
    }

    /**
     * 预下载当前页左右两页的资源.
     */
    private void startDownloadLeftAndRightPage() {
        // Edge pages pass null for the missing side. At index 0 of 5 only slide 1 is sent; at
        // index 4 only slide 3.
        Presentation.Slide preSlide = null;
        Presentation.Slide nextSlide = null;
        if (mCurrentIndex > 0) {
            preSlide = slides.get(mCurrentIndex - 1);
        }

        if (mCurrentIndex < slides.size() - 1) {
            nextSlide = slides.get(mCurrentIndex + 1);
        }

        downloadSlideLeftAndRightMedias(preSlide, nextSlide);
    }

    /**
     * 预下载指定页面中的音频、Lottie和图片资源.
     */
    private void downloadSlideAllAudios(Presentation.Slide slide, int delaySec) {
        // Collects one slide's block audio plus audio, Lottie and picture shapes and sends them as
        // a pre-download. The video list is always passed empty here.
        List<ResourceEntity> audioEntities = new ArrayList<>();
        List<ResourceEntity> svgEntities = new ArrayList<>();
        List<ResourceEntity> pictureEntities = new ArrayList<>();
        List<ResourceEntity> videoEntities = new ArrayList<>();

        // start : 所有BlockGroup.
        List<Presentation.Slide.BlocksGroup> allBlocksGroups = new ArrayList<>();
        getAllBlockGroups(allBlocksGroups, slide.BlockGroups);
        if (!allBlocksGroups.isEmpty()) {
            for (Presentation.Slide.BlocksGroup blocksGroup : allBlocksGroups) {
                getAudioInBlock(audioEntities, blocksGroup.BlockList);
            }
        }
        // end ---------------------->
        List<Presentation.Slide.Shape> shapes = slide.shapes;
        if (shapes != null && !shapes.isEmpty()) {
            for (Presentation.Slide.Shape shape : shapes) {
                if (shape != null && !TextUtils.isEmpty(shape.shapeType)
                        && shape.shapeType.equalsIgnoreCase("msoAudio")) {
                    ResourceEntity entity = getResource(shape.media);
                    if (entity != null) {
                        // Shape resources are de-duplicated with List.contains, which relies on
                        // ResourceEntity.equals; audio found in blocks is added by getAudioInBlock
                        // without that check.
                        if (!audioEntities.contains(entity)) {
                            audioEntities.add(entity);
                        }
                    }
                }

                if (shape != null && !TextUtils.isEmpty(shape.shapeType)
                        && shape.shapeType.equalsIgnoreCase("msoLottie")) {
                    ResourceEntity entity = getResource(shape.media);
                    if (entity != null) {
                        if (!svgEntities.contains(entity)) {
                            svgEntities.add(entity);
                        }
                    }
                }

                if (shape != null && !TextUtils.isEmpty(shape.shapeType)
                        && shape.shapeType.equalsIgnoreCase("msoPicture")) {
                    // A picture shape contributes only when it has state entries; then both its
                    // own media and each state's media are queued, and a picture without states is
                    // not collected here.
                    List<Presentation.Slide.Shape.ShapeState> shapeStateList = shape.shapeStateList;
                    if (shapeStateList != null && !shapeStateList.isEmpty()) {
                        ResourceEntity entity = getResource(shape.media);
                        if (entity != null) {
                            if (!pictureEntities.contains(entity)) {
                                pictureEntities.add(entity);
                            }
                        }

                        for (int i = 0; i < shapeStateList.size(); i++) {
                            Presentation.Slide.Shape.ShapeState shapeState = shapeStateList.get(i);
                            ResourceEntity shapeStateImageEntity = getResource(shapeState.media);
                            if (shapeStateImageEntity != null) {
                                if (!pictureEntities.contains(shapeStateImageEntity)) {
                                    pictureEntities.add(shapeStateImageEntity);
                                }
                            }
                        }
                    }
                }
            }
        }

        if (listener != null) {
            int index = Math.abs(random.nextInt());
            listener.preDownloadResources(audioEntities, svgEntities, pictureEntities, videoEntities, index);
        }
    }

    /**
     * 预下载左右两页PPT资源(非本页), 逻辑同 downloadCurrentSlide, 先提取, 再分发.
     */
    private void downloadSlideLeftAndRightMedias(Presentation.Slide preSlide, Presentation.Slide nextSlide) {
        // Merges both neighbour slides into a single pre-download request, using the same
        // extraction rules as downloadCurrentSlide, including videos one level inside groups.
        List<ResourceEntity> audioEntities = new ArrayList<>();
        List<ResourceEntity> svgEntities = new ArrayList<>();
        List<ResourceEntity> pictureEntities = new ArrayList<>();
        List<ResourceEntity> videoEntities = new ArrayList<>();

        // This local list shadows the slides field for the rest of the method.
        List<Presentation.Slide> slides = new ArrayList<>();
        if (preSlide != null) {
            slides.add(preSlide);
        }
        if (nextSlide != null) {
            slides.add(nextSlide);
        }

        // start : 收集所有 allBlocksGroups 和 allShapes 所有元素.
        List<Presentation.Slide.BlocksGroup> allBlocksGroups = new ArrayList<>();
        List<Presentation.Slide.Shape> allShapes = new ArrayList<>();
        if (!slides.isEmpty()) {
            for (Presentation.Slide slide : slides) {
                if (slide.shapes != null && !slide.shapes.isEmpty()) {
                    allShapes.addAll(slide.shapes);
                }
                // Template groups are expanded here, so blocks inside templates are also searched
                // for audio.
                getAllBlockGroups(allBlocksGroups, slide.BlockGroups);
            }
        }
        // end -------------------------------->

        // start : BlockGroup中只检索AUDIO.
        if (!allBlocksGroups.isEmpty()) {
            for (Presentation.Slide.BlocksGroup blocksGroup : allBlocksGroups) {
                getAudioInBlock(audioEntities, blocksGroup.BlockList);
            }
        }
        // end ---------------------->

        if (!allShapes.isEmpty()) {
            for (Presentation.Slide.Shape shape : allShapes) {
                if (shape != null && !TextUtils.isEmpty(shape.shapeType)
                        && shape.shapeType.equalsIgnoreCase("msoAudio")) {
                    ResourceEntity entity = getResource(shape.media);
                    if (entity != null) {
                        if (!audioEntities.contains(entity)) {
                            audioEntities.add(entity);
                        }
                    }
                }

                if (shape != null && !TextUtils.isEmpty(shape.shapeType)
                        && shape.shapeType.equalsIgnoreCase("msoVideo")) {
                    ResourceEntity entity = getResource(shape.media);
                    if (entity != null) {
                        if (!videoEntities.contains(entity)) {
                            videoEntities.add(entity);
                        }
                    }
                }

                if (shape != null && !TextUtils.isEmpty(shape.shapeType)
                        && shape.shapeType.equalsIgnoreCase("msoGroup")) {
                    // Only direct children of a group are checked for videos; groups nested inside
                    // groups are not searched.
                    List<Presentation.Slide.Shape> resultShapes = shape.shapeList;
                    if (resultShapes != null && !resultShapes.isEmpty()) {
                        for (int i = 0; i < resultShapes.size(); i++) {
                            Presentation.Slide.Shape resultShape = resultShapes.get(i);
                            if (resultShape != null && !TextUtils.isEmpty(resultShape.shapeType)
                                    && resultShape.shapeType.equalsIgnoreCase("msoVideo")) {
                                ResourceEntity entity = getResource(resultShape.media);
                                if (entity != null) {
                                    if (!videoEntities.contains(entity)) {
                                        videoEntities.add(entity);
                                    }
                                }
                            }
                        }
                    }
                }

                if (shape != null && !TextUtils.isEmpty(shape.shapeType)
                        && shape.shapeType.equalsIgnoreCase("msoLottie")) {
                    ResourceEntity entity = getResource(shape.media);
                    if (entity != null) {
                        if (!svgEntities.contains(entity)) {
                            svgEntities.add(entity);
                        }
                    }
                }

                if (shape != null && !TextUtils.isEmpty(shape.shapeType)
                        && shape.shapeType.equalsIgnoreCase("msoPicture")) {
                    List<Presentation.Slide.Shape.ShapeState> shapeStateList = shape.shapeStateList;
                    if (shapeStateList != null && !shapeStateList.isEmpty()) {
                        ResourceEntity entity = getResource(shape.media);
                        if (entity != null) {
                            if (!pictureEntities.contains(entity)) {
                                pictureEntities.add(entity);
                            }
                        }

                        for (int i = 0; i < shapeStateList.size(); i++) {
                            Presentation.Slide.Shape.ShapeState shapeState = shapeStateList.get(i);
                            ResourceEntity shapeStateImageEntity = getResource(shapeState.media);
                            if (shapeStateImageEntity != null) {
                                if (!pictureEntities.contains(shapeStateImageEntity)) {
                                    pictureEntities.add(shapeStateImageEntity);
                                }
                            }
                        }
                    }
                }
            }
        }

        if (listener != null) {
            int index = Math.abs(random.nextInt());
            listener.preDownloadResources(audioEntities, svgEntities, pictureEntities, videoEntities, index);
        }
    }

    /**
     * Walks a block list recursively, appending resolved audio resources. Play blocks use their
     * first AudioChoose component, time-range blocks use a fixed nested path, say blocks use their
     * first resource, and container and if-else blocks are searched through their children.
     */
    private void getAudioInBlock(List<ResourceEntity> audioEntities, List<Presentation.Slide.BlocksGroup.BlockBean> blockList) {
        if (blockList != null && !blockList.isEmpty()) {
            for (Presentation.Slide.BlocksGroup.BlockBean blockBean : blockList) {
                if (blockBean != null && !TextUtils.isEmpty(blockBean.Type)) {
                    if (blockBean.Type.equalsIgnoreCase("AudioBlockPlay")) {
                        List<Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean> components = blockBean.Components;
                        if (components != null && !components.isEmpty()) {
                            for (int i = 0; i < components.size(); i++) {
                                Presentation.Slide.BlocksGroup.BlockBean.ComponentsBean componentsBean = components.get(i);
                                if (componentsBean != null && !TextUtils.isEmpty(componentsBean.Type)
                                        && componentsBean.Type.equalsIgnoreCase("AudioChoose")) {
                                    // The audio id is resolved through smartAudio to a path and
                                    // then to a resource; the loop stops at the first AudioChoose
                                    // component even when it cannot be resolved.
                                    ResourceEntity entity = getAudioBlockUrl(componentsBean.AudioId);
                                    if (entity != null) {
                                        audioEntities.add(entity);
                                    }
                                    break;
                                }
                            }
                        }

                    } else if (blockBean.Type.equalsIgnoreCase("AudioBlockPlayFromTimeToTime")) {
                        try {
                            // Reads the id at BlockList[0].Components[1]; any missing level
                            // throws, and the block is then skipped silently.
                            String audioid = blockBean.BlockList.get(0).Components.get(1).AudioId;
                            ResourceEntity entity = getAudioBlockUrl(audioid);
                            if (entity != null) {
                                audioEntities.add(entity);
                            }
                        } catch (Exception e) {
                            //ignore
                        }

                    } else if (blockBean.Type.equalsIgnoreCase("AudioBlockSay")) {
                        if (blockBean.Resources != null && !blockBean.Resources.isEmpty()) {
                            String resourceUrl = blockBean.Resources.get(0);
                            ResourceEntity entity = null;
                            // The "http" prefix also matches https. Such URLs become a new entity
                            // holding only the url, while other values are looked up by resource
                            // name.
                            if (resourceUrl.startsWith("http")) {
                                entity = new ResourceEntity();
                                entity.url = resourceUrl;
                            } else {
                                entity = getResource(resourceUrl);
                            }
                            if (entity != null) {
                                audioEntities.add(entity);
                            }
                        }

                    } else if (PPTUtils.isHasChildrenBlock(blockBean.Type)) {
                        getAudioInBlock(audioEntities, blockBean.ChidrenBlocks);

                    } else if (blockBean.Type.equalsIgnoreCase("MutilControlBlockTypeIfElse")) {
                        // Each branch of an if-else block is searched, so audio reachable through
                        // any branch is downloaded whichever branch later runs.
                        List<Presentation.Slide.BlocksGroup.BlockBean> subControlItemBlocks = blockBean.Controls;
                        if (subControlItemBlocks != null && !subControlItemBlocks.isEmpty()) {
                            for (int i = 0; i < subControlItemBlocks.size(); i++) {
                                Presentation.Slide.BlocksGroup.BlockBean subControlItemBlockBean = subControlItemBlocks.get(i);
                                List<Presentation.Slide.BlocksGroup.BlockBean> subChildernBlockBeans = subControlItemBlockBean.ChidrenBlocks;
                                getAudioInBlock(audioEntities, subChildernBlockBeans);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 检索是否存在点亮星星的动作块.
     */
    private void getStarInBlock(PageProgressEntity pageProgressEntity, List<Presentation.Slide.BlocksGroup.BlockBean> blockList) {
        // Marks the page entity as having a star by giving it a new ImageView once a light-up-star
        // block is found, searching children and if-else branches the same way as getAudioInBlock.
        if (blockList != null && !blockList.isEmpty()) {
            for (Presentation.Slide.BlocksGroup.BlockBean blockBean : blockList) {
                if (blockBean != null && !TextUtils.isEmpty(blockBean.Type)) {
                    if (blockBean.Type.equalsIgnoreCase("ActionBlockTypeLightUpStar")) {
                        pageProgressEntity.ivStar = new ImageView(context);
                        return;
                    }

                    if (PPTUtils.isHasChildrenBlock(blockBean.Type)) {
                        getStarInBlock(pageProgressEntity, blockBean.ChidrenBlocks);
                    } else if (blockBean.Type.equalsIgnoreCase("MutilControlBlockTypeIfElse")) {
                        List<Presentation.Slide.BlocksGroup.BlockBean> subControlItemBlocks = blockBean.Controls;
                        if (subControlItemBlocks != null && !subControlItemBlocks.isEmpty()) {
                            for (int i = 0; i < subControlItemBlocks.size(); i++) {
                                Presentation.Slide.BlocksGroup.BlockBean subControlItemBlockBean = subControlItemBlocks.get(i);
                                List<Presentation.Slide.BlocksGroup.BlockBean> subChildernBlockBeans = subControlItemBlockBean.ChidrenBlocks;
                                getStarInBlock(pageProgressEntity, subChildernBlockBeans);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Flattens block groups. A group whose first block is a template is replaced by the template's
     * own groups, recursively, so nested templates are expanded as well. Null or empty groups and
     * groups whose first block has an empty type are dropped, and the template match is
     * case-sensitive.
     */
    public void getAllBlockGroups(List<Presentation.Slide.BlocksGroup> allBlocksGroups, List<Presentation.Slide.BlocksGroup> blocksGroups) {
        if (blocksGroups != null && !blocksGroups.isEmpty()) {
            for (int i = 0; i < blocksGroups.size(); i++) {
                Presentation.Slide.BlocksGroup blocksGroup = blocksGroups.get(i);
                if (blocksGroup != null && blocksGroup.BlockList != null && !blocksGroup.BlockList.isEmpty()) {
                    Presentation.Slide.BlocksGroup.BlockBean blockBean = blocksGroup.BlockList.get(0);
                    if (!TextUtils.isEmpty(blockBean.Type)) {
                        if (blockBean.Type.equals("TemplateBlockTemplate")) {
                            Presentation.Slide.BlocksGroup.BlockBean.BlockTemplateEntity blockTemplateEntity = blockBean.BlockTemplate;
                            if (blockTemplateEntity != null) {
                                getAllBlockGroups(allBlocksGroups, blockTemplateEntity.BlockGroups);
                            }
                        } else {
                            allBlocksGroups.add(blocksGroup);
                        }
                    }
                }
            }
        }
    }

    /**
     * 下载当前页中的视频资源.
     */
    private void downloadCurrentSlideVideos(Presentation.Slide slide) {
        // Only videos are collected, including those one level inside groups; the other three
        // lists go to downloadResources as null.
        List<ResourceEntity> videoEntities = new ArrayList<>();

        List<Presentation.Slide.Shape> shapes = slide.shapes;
        if (shapes != null && !shapes.isEmpty()) {
            for (Presentation.Slide.Shape shape : shapes) {
                if (shape != null && !TextUtils.isEmpty(shape.shapeType)
                        && shape.shapeType.equalsIgnoreCase("msoVideo")) {
                    ResourceEntity entity = getResource(shape.media);
                    if (entity != null) {
                        if (!videoEntities.contains(entity)) {
                            videoEntities.add(entity);
                        }
                    }
                }

                if (shape != null && !TextUtils.isEmpty(shape.shapeType)
                        && shape.shapeType.equalsIgnoreCase("msoGroup")) {
                    List<Presentation.Slide.Shape> resultShapes = shape.shapeList;
                    if (resultShapes != null && !resultShapes.isEmpty()) {
                        for (int i = 0; i < resultShapes.size(); i++) {
                            Presentation.Slide.Shape resultShape = resultShapes.get(i);
                            if (resultShape != null && !TextUtils.isEmpty(resultShape.shapeType)
                                    && resultShape.shapeType.equalsIgnoreCase("msoVideo")) {
                                ResourceEntity entity = getResource(resultShape.media);
                                if (entity != null) {
                                    if (!videoEntities.contains(entity)) {
                                        videoEntities.add(entity);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        if (listener != null) {
            int index = Math.abs(random.nextInt());
            listener.downloadResources(null, null, null, videoEntities, index);
        }
    }

    /**
     * 下载当前页中包括视频在内的媒体资源文件.
     */
    private void downloadCurrentSlide(Presentation.Slide slide) {
        // Full download of one slide: block audio plus audio, video, grouped video, Lottie and
        // picture shapes, sent through downloadResources rather than the pre-download call.
        List<ResourceEntity> audioEntities = new ArrayList<>();
        List<ResourceEntity> svgEntities = new ArrayList<>();
        List<ResourceEntity> pictureEntities = new ArrayList<>();
        List<ResourceEntity> videoEntities = new ArrayList<>();

        // start : 所有BlockGroup.
        List<Presentation.Slide.BlocksGroup> allBlocksGroups = new ArrayList<>();
        getAllBlockGroups(allBlocksGroups, slide.BlockGroups);
        if (!allBlocksGroups.isEmpty()) {
            for (Presentation.Slide.BlocksGroup blocksGroup : allBlocksGroups) {
                getAudioInBlock(audioEntities, blocksGroup.BlockList);
            }
        }

        // end ---------------------->
        List<Presentation.Slide.Shape> shapes = slide.shapes;
        if (shapes != null && !shapes.isEmpty()) {
            for (Presentation.Slide.Shape shape : shapes) {
                if (shape != null && !TextUtils.isEmpty(shape.shapeType)
                        && shape.shapeType.equalsIgnoreCase("msoAudio")) {
                    ResourceEntity entity = getResource(shape.media);
                    if (entity != null) {
                        if (!audioEntities.contains(entity)) {
                            audioEntities.add(entity);
                        }
                    }
                }

                if (shape != null && !TextUtils.isEmpty(shape.shapeType)
                        && shape.shapeType.equalsIgnoreCase("msoVideo")) {
                    ResourceEntity entity = getResource(shape.media);
                    if (entity != null) {
                        if (!videoEntities.contains(entity)) {
                            videoEntities.add(entity);
                        }
                    }
                }

                if (shape != null && !TextUtils.isEmpty(shape.shapeType)
                        && shape.shapeType.equalsIgnoreCase("msoGroup")) {
                    List<Presentation.Slide.Shape> resultShapes = shape.shapeList;
                    if (resultShapes != null && !resultShapes.isEmpty()) {
                        for (int i = 0; i < resultShapes.size(); i++) {
                            Presentation.Slide.Shape resultShape = resultShapes.get(i);
                            if (resultShape != null && !TextUtils.isEmpty(resultShape.shapeType)
                                    && resultShape.shapeType.equalsIgnoreCase("msoVideo")) {
                                ResourceEntity entity = getResource(resultShape.media);
                                if (entity != null) {
                                    if (!videoEntities.contains(entity)) {
                                        videoEntities.add(entity);
                                    }
                                }
                            }
                        }
                    }
                }

                if (shape != null && !TextUtils.isEmpty(shape.shapeType)
                        && shape.shapeType.equalsIgnoreCase("msoLottie")) {
                    ResourceEntity entity = getResource(shape.media);
                    if (entity != null) {
                        if (!svgEntities.contains(entity)) {
                            svgEntities.add(entity);
                        }
                    }
                }

                if (shape != null && !TextUtils.isEmpty(shape.shapeType)
                        && shape.shapeType.equalsIgnoreCase("msoPicture")) {
                    List<Presentation.Slide.Shape.ShapeState> shapeStateList = shape.shapeStateList;
                    if (shapeStateList != null && !shapeStateList.isEmpty()) {
                        ResourceEntity entity = getResource(shape.media);
                        if (entity != null) {
                            if (!pictureEntities.contains(entity)) {
                                pictureEntities.add(entity);
                            }
                        }

                        for (int i = 0; i < shapeStateList.size(); i++) {
                            Presentation.Slide.Shape.ShapeState shapeState = shapeStateList.get(i);
                            ResourceEntity shapeStateImageEntity = getResource(shapeState.media);
                            if (shapeStateImageEntity != null) {
                                if (!pictureEntities.contains(shapeStateImageEntity)) {
                                    pictureEntities.add(shapeStateImageEntity);
                                }
                            }
                        }
                    }
                }
            }
        }

        if (listener != null) {
            int index = Math.abs(random.nextInt());
            listener.downloadResources(audioEntities, svgEntities, pictureEntities, videoEntities, index);
        }
    }

    /**
     * 检索Slide下所有Shape(含组合内的Shape)中的视频, 收集到videoEntity.
     *
     * @param slide       页面
     * @param videoEntity 包含视频entities
     */
    private void getVideosInSlide(Presentation.Slide slide, List<ResourceEntity> videoEntity) {
        // Adds the slide's videos, direct and one level inside groups, to the caller's list,
        // skipping duplicates; a null slide or list does nothing.
        if (slide != null && videoEntity != null) {
            List<Presentation.Slide.Shape> shapes = slide.shapes;
            if (shapes != null && !shapes.isEmpty()) {
                for (Presentation.Slide.Shape shape : shapes) {
                    if (shape != null && !TextUtils.isEmpty(shape.shapeType)
                            && shape.shapeType.equalsIgnoreCase("msoVideo")) {
                        ResourceEntity entity = getResource(shape.media);
                        if (entity != null) {
                            if (!videoEntity.contains(entity)) {
                                videoEntity.add(entity);
                            }
                        }
                    }

                    if (shape != null && !TextUtils.isEmpty(shape.shapeType)
                            && shape.shapeType.equalsIgnoreCase("msoGroup")) {
                        List<Presentation.Slide.Shape> resultShapes = shape.shapeList;
                        if (resultShapes != null && !resultShapes.isEmpty()) {
                            for (int i = 0; i < resultShapes.size(); i++) {
                                Presentation.Slide.Shape resultShape = resultShapes.get(i);
                                if (resultShape != null && !TextUtils.isEmpty(resultShape.shapeType)
                                        && resultShape.shapeType.equalsIgnoreCase("msoVideo")) {
                                    ResourceEntity entity = getResource(resultShape.media);
                                    if (entity != null) {
                                        if (!videoEntity.contains(entity)) {
                                            videoEntity.add(entity);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 隐藏加载框并开始播放当前页.
     */
    public void startPlayPPT() {
        // Requires mCurrentSlideView to be set, which happens in setPrimaryItem; calling this
        // before then throws.
        if (listener != null) {
            listener.hidePPTLoading();
        }

        mCurrentSlideView.startPlayPPT();
    }

    /**
     * Sets the bar directly, so callers off the main thread post it, as setData does.
     */
    public void updateDownloadLoading(int progress) {
        progressBar.setProgress(progress);
    }

    public void showDownloadLoading() {
        // Acts only while the overlay is hidden, so repeated calls do not restart the animation.
        // Layer 2 of the progress drawable is expected to be a ClipDrawable wrapping an
        // AnimationDrawable, and the wrapped drawable is read only on Android M and later; any
        // cast failure is printed and ignored.
        if (flLoading.getVisibility() == View.GONE) {
            flLoading.setVisibility(View.VISIBLE);

            try {
                progressBar.setProgress(0);

                LayerDrawable layerDrawable = (LayerDrawable) progressBar.getProgressDrawable();
                Drawable drawable = layerDrawable.getDrawable(2);
                ClipDrawable clipDrawable = (ClipDrawable) drawable;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    animationDrawable = (AnimationDrawable) clipDrawable.getDrawable();
                    if (animationDrawable != null) {
                        animationDrawable.start();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Kept so hideDownloadLoading can stop the same animation that showDownloadLoading started.
     */
    private AnimationDrawable animationDrawable;

    public void hideDownloadLoading() {
        try {
            flLoading.setVisibility(View.GONE);
            if (animationDrawable != null) {
                animationDrawable.stop();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * onResume.
     */
    public void onResume() {
        // Acts only when the slide view marked itself as returning from the background. The flag
        // is cleared first, so a second call does nothing; playback then resumes through the
        // videos-only download path.
        if (mCurrentSlideView != null && mCurrentSlideView.isResumeFromBackground) {
            mCurrentSlideView.isResumeFromBackground = false;
            startPlayPPTAfterDownloadAudios(false);
        }
    }

    /**
     * onStop.
     */
    public void onStop() {
        if (mCurrentSlideView != null) {
            mCurrentSlideView.toBackground();
        }
    }

    /**
     * 根据音频id找到对应的资源.
     */
    public ResourceEntity getAudioBlockUrl(String audioId) {
        // Two lookups: the audio id to a path in smartAudio, first match, then the path to the
        // resource whose name equals it. An id whose SmartUploadAudio has Path "a.mp3" returns the
        // resource named "a.mp3". No match or any exception returns null.
        try {
            String path = null;
            if (!TextUtils.isEmpty(audioId) && smartAudio != null && !smartAudio.isEmpty()) {
                for (int i = 0; i < smartAudio.size(); i++) {
                    SmartUploadAudio data = smartAudio.get(i);
                    if (!TextUtils.isEmpty(data.Id) && data.Id.equals(audioId)) {
                        path = data.Path;
                        break;
                    }
                }
            }

            if (!TextUtils.isEmpty(path) && resourceEntities != null && !resourceEntities.isEmpty()) {
                for (int i = 0; i < resourceEntities.size(); i++) {
                    ResourceEntity data = resourceEntities.get(i);
                    if (!TextUtils.isEmpty(data.name) && data.name.equals(path)) {
                        return data;
                    }
                }
            }
        } catch (Exception e) {
            // 防御性代码
        }

        return null;
    }

    /**
     * 根据 key 找内容.
     */
    public String getResourceUrl(String key) {
        // Returns the url of the first resource whose name equals key exactly, or null for an
        // empty key, an empty list or no match.
        try {
            if (resourceEntities != null && !resourceEntities.isEmpty() && !TextUtils.isEmpty(key)) {
                for (int i = 0; i < resourceEntities.size(); i++) {
                    ResourceEntity data = resourceEntities.get(i);
                    if (!TextUtils.isEmpty(data.name) && data.name.equals(key)) {
                        return data.url;
                    }
                }
            }
        } catch (Exception e) {
            // 防御性代码
        }

        return null;
    }

    /**
     * 根据 key 找内容.
     */
    public ResourceEntity getResource(String key) {
        // Same search as getResourceUrl but returns the whole entity; every shape and
        // picture-state media lookup in this class goes through it.
        try {
            if (resourceEntities != null && !resourceEntities.isEmpty() && !TextUtils.isEmpty(key)) {
                for (int i = 0; i < resourceEntities.size(); i++) {
                    ResourceEntity data = resourceEntities.get(i);
                    if (!TextUtils.isEmpty(data.name) && data.name.equals(key)) {
                        return data;
                    }
                }
            }
        } catch (Exception e) {
            // 防御性代码
        }

        return null;
    }

    /**
     * 获取可用空间.
     */
    public long getUsableSpace() {
        return PPTUtils.getUsableSpace();
    }

    /**
     * 增加或修改本地视频缓存信息.
     */
    public void addOrUpdateLocalVideoInfo(Set<LocalVideoEntity> videoEntities) {
        // Entries are merged by name into the stored cache, so a video with an existing name
        // replaces the old entry, and the whole map is written back.
        if (videoEntities != null && !videoEntities.isEmpty()) {
            Map<String, LocalVideoEntity> videoInfoCache = PPTUtils.getLocalVideoCache();
            if (videoInfoCache == null) {
                videoInfoCache = new HashMap<>();
            }
            for (LocalVideoEntity videoEntity : videoEntities) {
                if (videoEntity != null && !TextUtils.isEmpty(videoEntity.name)) {
                    videoInfoCache.put(videoEntity.name, videoEntity);
                }
            }
            PPTUtils.putLocalVideoCache(videoInfoCache);
        }
    }


    /**
     * 按顺序删除视频缓存, 直到可用空间大于minUsableSpace.
     *
     * @param minUsableSpace 需要的最小可用空间
     */
    public void deleteLocalUntilEnough(long minUsableSpace) {
        // Entries are ordered by LocalVideoEntity's own ordering in a TreeSet and files are
        // deleted in that order, checking free space after each. Deletion stops once usable space
        // exceeds minUsableSpace, and the survivors are rebuilt into the cache by name and saved.
        // Entries with an empty path are kept without deletion.
        Map<String, LocalVideoEntity> videoInfoCache = PPTUtils.getLocalVideoCache();
        if (videoInfoCache != null) {
            TreeSet<LocalVideoEntity> treeSet = new TreeSet<>();
            for (Map.Entry<String, LocalVideoEntity> entry : videoInfoCache.entrySet()) {
                treeSet.add(entry.getValue());
            }

            videoInfoCache.clear();

            if (!treeSet.isEmpty()) {
                Iterator<LocalVideoEntity> iterator = treeSet.iterator();
                while (iterator.hasNext()) {
                    LocalVideoEntity videoEntity = iterator.next();
                    if (videoEntity != null && !TextUtils.isEmpty(videoEntity.path)) {
                        PPTUtils.deleteFile(videoEntity.path);
                        iterator.remove();

                        // The check comes after each deletion, so at least one file is removed
                        // when any entry has a path, even if space was already sufficient.
                        if (getUsableSpace() > minUsableSpace) {
                            break;
                        }
                    }
                }
            }

            if (!treeSet.isEmpty()) {
                for (LocalVideoEntity videoEntity : treeSet) {
                    videoInfoCache.put(videoEntity.name, videoEntity);
                }
            }
            PPTUtils.putLocalVideoCache(videoInfoCache);
        }
    }

    /**
     * 重置本地视频缓存.
     */
    public void resetLocalVideoCache(String videoCachePath) {
        // Rebuilds the cache from the folder when the map is missing or its size differs from the
        // number of folder entries: 3 cached entries against 4 files triggers a rebuild. Equal
        // counts leave the map as stored, and an empty or missing folder clears the cache.
        String folderCachePath = videoCachePath;
        if (!videoCachePath.endsWith(File.separator)) {
            folderCachePath = videoCachePath + File.separator;
        }

        File videoFileCache = new File(folderCachePath);
        if (videoFileCache.exists() && videoFileCache.isDirectory()) {
            File[] videoFiles = videoFileCache.listFiles();
            if (videoFiles != null && videoFiles.length > 0) {
                Map<String, LocalVideoEntity> videoInfoCache = PPTUtils.getLocalVideoCache();

                // 缓存数量与文件数量不一致时, 重新遍历一遍设置缓存.
                if (videoInfoCache == null || videoInfoCache.size() != videoFiles.length) {
                    videoInfoCache = new HashMap<>();
                    for (int i = 0; i < videoFiles.length; i++) {
                        File videoFile = videoFiles[i];
                        // Subdirectories count toward the listFiles length but are skipped here,
                        // so each rebuilt entry is a real file with its modification time.
                        if (videoFile.isFile()) {
                            LocalVideoEntity videoEntity = new LocalVideoEntity();
                            videoEntity.name = videoFile.getName();
                            videoEntity.path = videoFile.getAbsolutePath();
                            videoEntity.timestamp = videoFile.lastModified();
                            videoInfoCache.put(videoEntity.name, videoEntity);
                        }
                    }
                    PPTUtils.putLocalVideoCache(videoInfoCache);
                }

            } else {
                // 如果Video文件夹下文件为空,那么置空
                PPTUtils.putLocalVideoCache(null);
            }

        } else {
            // 如果Video文件夹不存在,那么置空
            PPTUtils.putLocalVideoCache(null);
        }
    }

    /**
     * 空间不足提示.
     */
    public void showSpaceNotEnoughDialog() {
        // "Clean up" finishes the courseware and then opens the storage settings, showing a toast
        // if that screen cannot be launched; "continue" starts playback of the current slide.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("您的手机空间不足，视频将在线播放，可能出现卡顿情况，建议您及时清理");
        builder.setPositiveButton("去清理", new DialogInterface.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (listener != null) {
                    listener.finishPPT();
                }
                try {
                    Intent intent = new Intent(android.provider.Settings.ACTION_INTERNAL_STORAGE_SETTINGS);
                    context.startActivity(intent);
                } catch (Exception ex) {
                    Toast.makeText(context, "请手动进入设置页清理", Toast.LENGTH_SHORT).show();
                    ex.printStackTrace();
                }
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        builder.setNegativeButton("继续学习", new DialogInterface.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                startPlayPPT();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * 离开事件.
     */
    public void leaveEndEvent() {
        PPTSensorsEntity leaveEntity = new PPTSensorsEntity();
        leaveEntity.eventName = "AICoursewarePageClickExit";
        leaveEntity.isEnd = true;
        leaveEntity.courseware_id = courseware_id;
        // Page numbers are one-based, and the progress rate is page divided by slide count: page 3
        // of 10 gives "0.3".
        leaveEntity.current_page = viewPager.getCurrentItem() + 1;
        leaveEntity.progress_rate = String.valueOf(leaveEntity.current_page * 1f / (slides.size() * 1f));
        if (listener != null) {
            listener.sensorsEvent(leaveEntity);
        }

        try {
            if (courseware_id != 0) {
                // Only an index from 1 to size-1 is saved. Index 4 of 10 is stored, so the next
                // load of this courseware for the same user opens page 5 with the continue dialog;
                // index 0 deletes the key.
                if (mCurrentIndex > 0 && mCurrentIndex < slides.size()) {
                    PPTUtils.putObject(getLearnRecordCacheKey(courseware_id), mCurrentIndex);
                } else {
                    PPTUtils.delete(getLearnRecordCacheKey(courseware_id));
                }
            }

            //释放soundPool
            if (goldHelper != null && goldHelper.soundPool != null) {
                // Releases the gold sound pool and the assistant's resources and unregisters the
                // call listener; any exception during this cleanup is ignored.
                goldHelper.soundPool.release();
            }

            if (assistantHelper != null) {
                assistantHelper.release();
            }

            stopTelephony();
        } catch (Exception e) {

        }
    }

    public void setEverEvaluate(boolean everEvaluate) {
        // Passing false lets the next star tap open the rating dialog instead of the
        // already-submitted toast.
        isEverEvaluate = everEvaluate;
    }


    /**
     * Ringing pauses the current slide through onStop, and returning to idle resumes it through
     * onResume. Off-hook needs nothing because ringing has already paused it, and an idle report
     * with no earlier pause does nothing because onResume checks isResumeFromBackground.
     */
    class MyPhoneStateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE: // 挂断
                    onResume();
                    break;

                case TelephonyManager.CALL_STATE_OFFHOOK: // 接听
                    break;

                case TelephonyManager.CALL_STATE_RINGING: // 响
                    onStop();
                    break;
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    }

    private MyPhoneStateListener myPhoneStateListener;

    /**
     * Registers for call-state changes; any exception while registering is printed and ignored.
     */
    private void telephony() {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephony != null) {
            if (myPhoneStateListener != null) {
                try {
                    telephony.listen(myPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * LISTEN_NONE unregisters the same listener instance that telephony() registered.
     */
    private void stopTelephony() {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephony != null && myPhoneStateListener != null) {
            try {
                telephony.listen(myPhoneStateListener, PhoneStateListener.LISTEN_NONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isVertical() {
        // The ratio is width over height, as the layout fit in showPageData shows, so 0.5625 is
        // portrait and 1.0 is not; with no presentation loaded, the result is false.
        return infoEntity != null && infoEntity.ratio < 1;
    }

    public void setLeave_type(String leave_type) {
        this.leave_type = leave_type;
    }

    /**
     * Pages are inflated CoursewareSlideView instances, each given its position, the presentation,
     * the resource list, the page total, the listener and the shared holdOutSideEntity.
     */
    private class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            if (slides != null) {
                return slides.size();
            }
            return 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so plain equality
            // identifies it.
            return view.equals(object);
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            CoursewareSlideView slideView = (CoursewareSlideView) View.inflate(context, R.layout.slide_item, null);
            container.addView(slideView);
            int pageTotal = slides != null ? slides.size() : 0;
            slideView.setData(position, infoEntity, resourceEntities, pageTotal, listener, holdOutSideEntity);

            return slideView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * 始终返回POSITION_NONE, 刷新时重建页面.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // ViewPager calls this on every layout pass, so the previous, next and jump flags of
            // the current view are cleared each time, not only when the page changes.
            if (mCurrentSlideView != null) {
                mCurrentSlideView.isExecutePrePage = false;
                mCurrentSlideView.isExecuteNextPage = false;
                mCurrentSlideView.isExecuteToWhichPage = false;
            }

            if (mCurrentSlideView == null || !mCurrentSlideView.equals(object)) {
                if (object instanceof CoursewareSlideView) {
                    // 自动跳转时忽略第一次setPrimaryItem.
                    if (isAutoJump && infoEntity.lastPageIndex > 0 && isFirstSetPrimary) {
                        isFirstSetPrimary = false;

                    } else if (isAutoJumpCachePage && isFirstSetPrimary) {
                        isFirstSetPrimary = false;

                    } else {
                        mCurrentIndex = position;
                        mCurrentSlideView = (CoursewareSlideView) object;
                        viewPager.getChildCount();
                        // 用于区分是否是第一次setPrimaryItem
                        boolean isDownload = false;
                        // Only the first accepted page of a load takes the full-download path.
                        if (isDownloadFirstLoadingPage) {
                            isDownload = true;
                            isDownloadFirstLoadingPage = false;
                        }
                        // The continue dialog appears once per load. Restart returns the pager to
                        // page 0 and shows page 1, while continue starts downloads for the cached
                        // page with the first-load flag captured above.
                        if (isNeedShowJumpCachePageDialog) {
                            isNeedShowJumpCachePageDialog = false;
                            try {
                                boolean finalIsDownload = isDownload;

                                PPTContinueDialog.instance(new PPTContinueDialog.IContinueListener() {
                                    @Override
                                    public void onRestart() {
                                        viewPager.setCurrentItem(0, false);
                                        showCurrentPage(1);
                                    }

                                    @Override
                                    public void onContinue() {
                                        startPlayPPTAfterDownloadAudios(finalIsDownload);
                                    }
                                }).show(((FragmentActivity) context).getSupportFragmentManager());

                            } catch (Exception e) {

                            }

                        } else {
                            // The normal path: every new current page starts its downloads here.
                            startPlayPPTAfterDownloadAudios(isDownload);
                        }
                    }
                }
            }
            super.setPrimaryItem(container, position, object);
        }
    }

    /**
     * 获取学习记录key.
     */
    private String getLearnRecordCacheKey(long courseware_id) {
        // The key combines a fixed prefix, the user id from the extras and the courseware id, so
        // positions are stored per user and per courseware; the extras must not be null here.
        return "ppt_learn_record" + extraInfoEntity.userId + courseware_id;
    }

    /**
     * 获取点亮的星型页码.
     */
    public List<Integer> getLightStarPages() {
        // Collects the page indexes whose status marks the star as lit, and returns null rather
        // than an empty list when none are lit.
        List<Integer> lightPages = null;
        if (pageProgressEntities != null && !pageProgressEntities.isEmpty()) {
            for (int i = 0; i < pageProgressEntities.size(); i++) {
                if (pageProgressEntities.get(i).status == PageProgressEntity.STATUS_GET_YES_1) {
                    if (lightPages == null) {
                        lightPages = new ArrayList<>();
                    }
                    lightPages.add(pageProgressEntities.get(i).pageIndex);
                }
            }
        }
        return lightPages;
    }

    /**
     * 切换课件菜单.
     */
    public void switchTypeMenu() {
        // Smart mode hides the AI menus and audio player and shows the back button, page indicator
        // and top-right bar. AI mode shows its menus, removes the page indicator and makes the
        // back button and top-right bar invisible while they keep their layout space.
        switch (ppt_type) {
            case "TYPE_SMART_COURSEWARE": //流程树课件
                assistantHelper.ll_ai_menu_top.setVisibility(View.GONE);
                assistantHelper.ll_ai_menu_bottom.setVisibility(View.GONE);
                assistantHelper.ll_ai_audio_player.setVisibility(View.GONE);

                ivBack.setVisibility(View.VISIBLE);
                llPage.setVisibility(View.VISIBLE);
                llRightTop.setVisibility(View.VISIBLE);
                break;

            case "TYPE_AI_ASSISTANT": //AI课件
                assistantHelper.ll_ai_menu_top.setVisibility(View.VISIBLE);
                assistantHelper.ll_ai_menu_bottom.setVisibility(View.VISIBLE);

                ivBack.setVisibility(View.INVISIBLE);
                llPage.setVisibility(View.GONE);
                llRightTop.setVisibility(View.INVISIBLE);
                break;
        }
    }

    public void setIvNextPageAlpha(float alpha) {
        // Public so other components can dim or restore the next arrow, as showCurrentPage does on
        // the last page.
        ivNextPage.setAlpha(alpha);
    }

    /**
     * 显示或隐藏页面控件.
     */
    public void showOrHidePageControl() {
        // In smart mode, the back button's visibility serves as the toggle state: if it is
        // visible, the controls are all hidden, otherwise they are all shown. AI mode delegates to
        // the assistant helper.
        switch (ppt_type) {
            case "TYPE_SMART_COURSEWARE": //流程树课件
                if (ivBack.getVisibility() == View.VISIBLE) {
                    llPage.setVisibility(View.GONE);
                    ivBack.setVisibility(View.INVISIBLE);
                    llRightTop.setVisibility(View.INVISIBLE);
                } else {
                    llPage.setVisibility(View.VISIBLE);
                    ivBack.setVisibility(View.VISIBLE);
                    llRightTop.setVisibility(View.VISIBLE);
                }
                break;

            case "TYPE_AI_ASSISTANT": //AI课件
                assistantHelper.showOrHidePageControl();
                break;
        }
    }

    public void onBackPressed() {
        // System back goes through the same onClick path as the back icon, so it gets the same
        // exit dialog and click tracking.
        ivBack.callOnClick();
    }
}
