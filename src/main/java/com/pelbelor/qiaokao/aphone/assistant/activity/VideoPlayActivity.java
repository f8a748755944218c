/*
 * Plays a vertically swipeable list of videos, paging more in as the user nears the end, and lets
 * the user switch skins and add or remove the item from a collection. Launch arguments arrive as
 * intent extras from the static start methods, or from saved state, and readArguments copies them
 * into fields before any view model is created. Loading is chained: onCreate asks for storage
 * permission, a grant loads the skin list, and only the skin result calls startVideoRequest.
 * Results come back through LiveData observers registered in observeViewModels, which build or
 * extend the pager adapter, while loadMode, loadingMore and hasMoreData carry paging state between
 * requests. Closing or pressing back may post the selected position on EventBus before finishing.
 */
package com.pelbelor.qiaokao.aphone.assistant.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.smarx.notchlib.NotchScreenManager;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.socialize.UMShareAPI;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.event.PositionEvent;
import com.pelbelor.qiaokao.aphone.assistant.event.SkinEvent;
import com.pelbelor.qiaokao.aphone.assistant.event.StatsEvent;
import com.pelbelor.qiaokao.aphone.assistant.adapter.SkinAdapter;
import com.pelbelor.qiaokao.aphone.assistant.adapter.VideoPlayFragmentPagerAdapter;
import com.pelbelor.qiaokao.aphone.assistant.viewmodel.VideoViewModel;
import com.pelbelor.qiaokao.aphone.assistant.entity.VideoPreInfo;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqSkin;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqVideoPlay;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.RspVideoPlay;
import com.pelbelor.qiaokao.aphone.assistant.fragment.VideoPlayFragment;
import com.pelbelor.qiaokao.aphone.common.base.QKBaseActivity;
import com.pelbelor.qiaokao.aphone.common.entity.ReqCancelCollection;
import com.pelbelor.qiaokao.aphone.common.entity.ReqCollection;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.common.entity.RspCollection;
import com.pelbelor.qiaokao.aphone.common.eventbus.CollectionEvent;
import com.pelbelor.qiaokao.aphone.common.eventbus.MyCollectionEvent;
import com.pelbelor.qiaokao.aphone.common.service.MusicService;
import com.pelbelor.qiaokao.aphone.common.util.SkinCache;
import com.pelbelor.qiaokao.aphone.common.util.ToastUtil;
import com.pelbelor.qiaokao.aphone.common.util.WebRouter;
import com.pelbelor.qiaokao.aphone.learn.entity.BookVideoEntity;
import com.pelbelor.qiaokao.aphone.subscribe.model.OrgInfoVideosEvent;
import com.pelbelor.qiaokao.aphone.subscribe.model.DynamicPageEvent;
import com.pelbelor.qiaokao.aphone.subscribe.model.SinglePageEvent;
import com.pelbelor.qiaokao.aphone.subscribe.viewmodel.CommonVideoViewModel;
import com.pelbelor.qiaokao.aphone.subscribe.viewmodel.DynamicViewModel;
import com.pelbelor.qiaokao.aphone.subscribe.entity.req.ReqOrgInfo;
import com.pelbelor.qiaokao.aphone.subscribe.entity.req.ReqSubscribeCommon;
import com.pelbelor.tsdvideo.entity.RspSkin;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import zhl.common.base.BaseActivity;
import zhl.common.utils.DensityUtil;

/**
 * 视频播放页面
 * 可以上下滑动切换视频
 * 可以换肤，添加收藏
 * 根据传递进来的来源，决定是否显示练习按钮
 * 再次加载，如果上次加载的数据列表满页，则继续加载，可滑动加载更多
 */
public class VideoPlayActivity extends QKBaseActivity implements VideoPlayFragment.PlayFragmentListener {

    /**
     * Extra and saved-state key for the BookVideoEntity; the other arguments use the literal keys
     * KEY_FIRST through KEY_FIFTH, which readArguments reads back.
     */
    private static final String STUDY_VIDEO_ENTITY_KEY = "KEY_STUDY_VIDEO_ENTITY";
    /**
     * The two loadMode values; buildBaseRequest sends the current one as the request's action, 0
     * for a forward load and 1 for the batch that sits before the starting video.
     */
    private static final int MODE_INITIAL = 0;
    private static final int MODE_REVERSE = 1;
    /**
     * Source types compared with sourceType: VIEW_MODE_6 shows book-video buttons and needs
     * bookVideo, VIEW_MODE_7 hides them, and any other value lets each video decide whether the
     * skin button shows. A request template of VIEW_MODE_2 also forces landscape in onCreate.
     */
    public static final int VIEW_MODE_1 = 1;
    public static final int VIEW_MODE_2 = 2;
    public static final int VIEW_MODE_3 = 3;
    public static final int VIEW_MODE_4 = 4;
    public static final int VIEW_MODE_5 = 5;
    public static final int VIEW_MODE_6 = 6;
    public static final int VIEW_MODE_7 = 7;
    /**
     * Page size for requests; onCreate assigns it to pageSize after readArguments has run, so a
     * page size restored from the request is replaced. A batch of exactly this many items is what
     * marks more data as available.
     */
    private static final int PAGE_SIZE = 10;

    @BindView(R.id.viewPager)
    VerticalViewPager viewPager;
    @BindView(R.id.assistant_btn_skin)
    ImageButton imgSkin;
    @BindView(R.id.img_collect)
    ImageButton imgCollect;
    /**
     * Skin chooser, built once by prepareSkinPopup and reused on later taps.
     */
    private PopupWindow skinPopupWindow;

    /**
     * Loads the skin list and the question or task video lists; onSkinsReceived and
     * onQuestionListLoaded receive its results.
     */
    private VideoViewModel viewModel;
    /**
     * Created in onCreate for every request type; requestSubscribeVideos fetches SINGLE-type pages
     * through it.
     */
    private CommonVideoViewModel subscribeViewModel;
    /**
     * Created only for DYNAMIC requests with a non-zero subscription_id; requestOrgVideos uses it.
     */
    private com.pelbelor.qiaokao.aphone.subscribe.viewmodel.SubscribeVideoViewModel orgVideoViewModel;
    /**
     * Created only for DYNAMIC requests whose subscription_id is 0; requestOrgInfoVideos uses it.
     */
    private DynamicViewModel orgInfoViewModel;

    /**
     * 题目的guid，如果有的话，请求接口的时候要带上
     */
    private String quesGuid;
    /**
     * 数据来源
     */
    private int sourceType;
    /**
     * 传入的视频列表
     */
    private List<RspVideoPlay> initialList;
    /**
     * 打开播放页的页码
     */
    private int currentIndex;
    private RecyclerView skinList;
    private SkinAdapter skinAdapter;
    /**
     * Skins from the latest skin result; the adapter gets this list when the popup is first built.
     */
    private ArrayList<RspSkin> skins;
    /**
     * Holds the first batch between the two requests of an initial load, then the joined list that
     * goes to showVideos.
     */
    private List<RspVideoPlay> videoList;
    /**
     * Reported as StatsEvent.first on close; onPageSelected fills it from the selected video's
     * dynamic_id and onPositionChanged overwrites it with the value the fragment reports.
     */
    private int dynamicId;
    /**
     * Sends add and cancel collection requests; the results arrive in onCollectResult and
     * onCancelCollectResult.
     */
    private com.pelbelor.qiaokao.aphone.common.base2.CollectionViewModel collectionViewModel;
    /**
     * Created anew in each showVideos call; the paging handlers append or prepend pages to it.
     */
    private VideoPlayFragmentPagerAdapter pagerAdapter;
    /**
     * 数据来源对应的id，用于请求接口
     */
    private ReqVideoPlay playRequest;
    /**
     * 加载模式 初始首次加载, 向下滑动拉取向后加载, 向上滑动拉取向前加载
     */
    private int loadMode = MODE_INITIAL;
    /**
     * Created on the first permission request and reused afterwards.
     */
    private RxPermissions rxPermissions;
    /**
     * True when the last forward batch came back full, which lets loadMoreIfNeeded request another
     * page.
     */
    private boolean hasMoreData = false;
    /**
     * 向后翻页加载
     */
    private boolean loadingMore = false;
    /**
     * True when a backward batch came back full.
     */
    private boolean hasMoreBefore = false;
    /**
     * 向前翻页加载
     */
    private boolean loadingBefore = false;
    /**
     * 当前播放页的位置
     */
    private int currentPosition = -1;
    /**
     * 课本视频的相关数据
     */
    private BookVideoEntity bookVideo;

    /**
     * Opens the player with a source type of 0.
     */
    public static void start(Context context, ReqVideoPlay requestVideo) {
        startAtIndex(context, requestVideo, 0);
    }

    /**
     * The int is stored under KEY_THIRD as the source type, not as a start position.
     */
    public static void startAtIndex(Context context, ReqVideoPlay playRequest, int sourceType) {
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra("KEY_FIFTH", playRequest);
        intent.putExtra("KEY_THIRD", sourceType);
        // A context that isn't a BaseActivity, such as an application context, gets
        // FLAG_ACTIVITY_NEW_TASK, which Android needs in order to start an activity from outside
        // an activity.
        if (!(context instanceof BaseActivity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * KEY_SECOND and KEY_THIRD are not set here, so readArguments reads 0 for both. For DYNAMIC
     * and SINGLE requests this list is shown as given, without a refresh.
     */
    public static void startWithList(Context context, ArrayList<RspVideoPlay> videoList, ReqVideoPlay playRequest) {
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra("KEY_FIRST", videoList);
        intent.putExtra("KEY_FIFTH", playRequest);
        if (!(context instanceof BaseActivity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * For DYNAMIC and SINGLE requests readArguments replaces this position with
     * playRequest.position.
     */
    public static void startWithPosition(Context context, ReqVideoPlay playRequest, int position, int sourceType) {
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra("KEY_FIFTH", playRequest);
        intent.putExtra("KEY_SECOND", position);
        intent.putExtra("KEY_THIRD", sourceType);
        if (!(context instanceof BaseActivity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Builds the request from the book video's task ids and collection, and opens in VIEW_MODE_6.
     * That mode needs the entity under STUDY_VIDEO_ENTITY_KEY, because showVideos reads
     * book_id and resource_id from it.
     */
    public static void startWithBookVideo(Context context, BookVideoEntity exerciseVideoEntity) {
        Intent intent = new Intent(context, VideoPlayActivity.class);
        ReqVideoPlay playRequest = new ReqVideoPlay();
        playRequest.task_id = exerciseVideoEntity.video_info.task_id;
        playRequest.task_video_id = exerciseVideoEntity.video_info.task_video_id;
        playRequest.template = exerciseVideoEntity.video_info.template;
        // The collection travels inside the request so that initViews can show the collect button
        // and its state.
        playRequest.reqCollection = exerciseVideoEntity.collection;
        intent.putExtra("KEY_FIFTH", playRequest);
        intent.putExtra(STUDY_VIDEO_ENTITY_KEY, exerciseVideoEntity);
        intent.putExtra("KEY_THIRD", VIEW_MODE_6);
        if (!(context instanceof BaseActivity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * A non-empty guid makes startVideoRequest and requestNextPage take the guid route whatever the
     * request type.
     */
    public static void startWithGuidAndMode(Context context, String guid, int sourceType){
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra("KEY_FOURTH", guid);
        intent.putExtra("KEY_THIRD", sourceType);
        if (!(context instanceof BaseActivity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens by guid with a source type of 0.
     */
    public static void startWithGuid(Context context, String guid) {
        startWithGuidAndMode(context, guid, 0);
    }

    @Override
    protected void onMusicServiceConnected(MusicService musicService) {
        // Background music is paused as soon as the service connects, so music and video don't
        // play together.
        super.onMusicServiceConnected(musicService);
        musicService.pause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen and keep-screen-on apply to this activity's window for as long as it is
        // shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.assistant_exam_video_play_activity);
        // Lets the layout extend into a display notch.
        NotchScreenManager.getInstance().setDisplayInNotch(this);
        // Must run before the view-model setup below, which branches on playRequest.type and
        // subscription_id.
        readArguments(savedInstanceState);

        ButterKnife.bind(this);

        viewModel = ViewModelProviders.of(this).get(VideoViewModel.class);

        if (playRequest != null) {
            // A template of VIEW_MODE_2 forces landscape.
            if (playRequest.template == VIEW_MODE_2) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }

            if (playRequest.type == ReqVideoPlay.TYPE_SINGLE) {
                subscribeViewModel = ViewModelProviders.of(this).get(CommonVideoViewModel.class);
            } else if (playRequest.type == ReqVideoPlay.TYPE_DYNAMIC) {
                // A subscription_id of 0 picks the org-info view model and any other id the
                // subscription one; requestNextPage branches the same way, so each route's pages
                // reach the observer registered for it.
                if (playRequest.subscription_id == 0) {
                    orgInfoViewModel = ViewModelProviders.of(this).get(DynamicViewModel.class);
                } else {
                    orgVideoViewModel = ViewModelProviders.of(this).get(com.pelbelor.qiaokao.aphone.subscribe.viewmodel.SubscribeVideoViewModel.class);
                }
            }
        }

        // subscribeViewModel is created here whatever the type, so its observer in
        // observeViewModels is always registered.
        subscribeViewModel = ViewModelProviders.of(this).get(CommonVideoViewModel.class);

        setSwipeBackEnable(false);
        // Replaces any page size read from playRequest in readArguments.
        pageSize = PAGE_SIZE;

        // observeViewModels only observes the per-type view models created above, so it must come
        // after them.
        observeViewModels();
        // Runs after readArguments because the collect button's visibility and tint depend on
        // playRequest.reqCollection.
        initViews();
        // 关闭按钮改为回传当前位置后再关闭
        findViewById(R.id.plat_close_btn).setOnClickListener(v -> onCloseButtonClick(v));
        // Loading starts here: a granted permission loads skins, and the skin result starts the
        // video request.
        requestStoragePermission();
    }

    private void onCloseButtonClick(View view) {
        // Same path as the back key, so both report the position before closing.
        sendResultAndFinish();
    }

    private void readArguments(Bundle savedInstanceState) {
        // 如果手机内存不足，再次进入App，数据丢失，会发生崩溃，保存截面的时候，把数据也默认保存下来，视频需要重新播放
        if (savedInstanceState == null) {
            // A fresh launch has no saved state, so the intent extras are read instead; both use
            // the same keys, which is why onSaveInstanceState writes the fields back under these
            // names.
            savedInstanceState = getIntent().getExtras();
        }
        if (savedInstanceState != null) {
            initialList = savedInstanceState.getParcelableArrayList("KEY_FIRST");
            currentIndex = savedInstanceState.getInt("KEY_SECOND");
            sourceType = savedInstanceState.getInt("KEY_THIRD");
            bookVideo = savedInstanceState.getParcelable(STUDY_VIDEO_ENTITY_KEY);
            quesGuid = savedInstanceState.getString("KEY_FOURTH");
            playRequest = savedInstanceState.getParcelable("KEY_FIFTH");
            if (playRequest != null) {
                // For DYNAMIC and SINGLE requests the caller's pager state comes in the request:
                // its position replaces KEY_SECOND, and page number, page size and hasMoreData let
                // paging continue where the caller's list stopped.
                if (playRequest.type == ReqVideoPlay.TYPE_DYNAMIC || playRequest.type == ReqVideoPlay.TYPE_SINGLE) {
                    currentIndex = playRequest.position;
                    pageIndex = playRequest.currentPageNum;
                    pageSize = playRequest.pageSize;
                    hasMoreData = playRequest.hasMoreData;
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Saves currentIndex, the index the pager opened at, not currentPosition, so a restored
        // player starts again from that index.
        savedInstanceState.putInt("KEY_SECOND", currentIndex);
        savedInstanceState.putInt("KEY_THIRD", sourceType);
        // putParcelableArrayList takes an ArrayList, so the list is copied into one; a null list
        // is saved as null.
        savedInstanceState.putParcelableArrayList("KEY_FIRST", initialList == null ? null : new ArrayList<RspVideoPlay>(initialList));
        savedInstanceState.putString("KEY_FOURTH", quesGuid);
        // Loaded pages are not saved; after a restore the permission, skin and video requests run
        // again from these arguments.
        savedInstanceState.putParcelable("KEY_FIFTH", playRequest);
        savedInstanceState.putParcelable(STUDY_VIDEO_ENTITY_KEY, bookVideo);
    }

    private void initViews() {
        // This close listener is replaced in onCreate right after initViews returns, so closing
        // goes through sendResultAndFinish.
        findViewById(R.id.plat_close_btn).setOnClickListener(v -> onFinishClick(v));
        findViewById(R.id.assistant_btn_skin).setOnClickListener(v -> onSkinClicked(v));
        findViewById(R.id.img_collect).setOnClickListener(v -> onCollectClicked(v));

        // The collect button shows only when the request carries a collection; a positive
        // collection_id means the item is already collected.
        if (playRequest != null && playRequest.reqCollection != null) {
            imgCollect.setVisibility(View.VISIBLE);

            if (playRequest.reqCollection.collection_id > 0) {
                setCollectedState(true);
            } else {
                setCollectedState(false);
            }
        } else {
            imgCollect.setVisibility(View.GONE);
        }
    }

    private void onFinishClick(View view) {
        finish();
    }

    private void onSkinClicked(View view) {
        showSkinPopup();
    }

    private void onCollectClicked(View view) {
        toggleCollection();
    }

    private void toggleCollection() {
        // Relies on reqCollection being non-null, which holds because initViews hides the button
        // otherwise; a positive collection_id makes a tap cancel, anything else adds.
        if (playRequest.reqCollection.collection_id > 0) {
            requestCancelCollection();
        } else {
            requestAddCollection();
        }
    }

    private void showVideos(List<RspVideoPlay> videos) {
        // disableType carries sourceType to the fragments; in VIEW_MODE_6 bookVideo must be
        // non-null here to supply the book and resource ids.
        VideoPreInfo videoPreInfo = new VideoPreInfo();
        videoPreInfo.disableType = this.sourceType;
        if (videoPreInfo.disableType == VIEW_MODE_6) {
            videoPreInfo.bookId = bookVideo.book_id;
            videoPreInfo.resourceId = bookVideo.resource_id;
        }

        // DYNAMIC and SINGLE videos are marked with their type and shown without a download
        // option; other types keep VideoPreInfo's defaults.
        if (playRequest != null) {
            if (playRequest.type == ReqVideoPlay.TYPE_DYNAMIC) {
                videoPreInfo.videoType = VideoPreInfo.TYPE_DYNAMIC;
                videoPreInfo.showDownload = false;
            } else if (playRequest.type == ReqVideoPlay.TYPE_SINGLE) {
                videoPreInfo.videoType = VideoPreInfo.TYPE_SINGLE;
                videoPreInfo.showDownload = false;
            }
        }

        // A new adapter on each call replaces the old pages; currentIndex must be a valid index
        // into videos, since the branch below reads that item.
        pagerAdapter = new VideoPlayFragmentPagerAdapter(getSupportFragmentManager(), videos, videoPreInfo);
        viewPager.setAdapter(pagerAdapter);
        // The page-change listener is installed after this call, so the start page never reaches
        // onPageSelected and currentPosition stays -1 until the user swipes.
        viewPager.setCurrentItem(currentIndex);

        // Button state for the start page is set here because onPageSelected does not run for it.
        if (pagerAdapter.getVideoList() != null && pagerAdapter.getVideoList().size() > 0) {
            if (this.sourceType == VIEW_MODE_6) {
                showBookVideoButtons();
            } else if (this.sourceType == VIEW_MODE_7) {
                hideBookVideoButtons();
            } else {
                RspVideoPlay videoPlay = pagerAdapter.getVideoList().get(currentIndex);
                updateSkinVisibility(videoPlay);
            }
        }

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int index) {
                // currentPosition and dynamicId are what sendResultAndFinish reports when the
                // player closes.
                currentPosition = index;
                RspVideoPlay rspVideoPlay = pagerAdapter.getVideoList().get(index);
                dynamicId = rspVideoPlay.dynamic_id;
                if (sourceType == VIEW_MODE_6) {
                    showBookVideoButtons();
                } else if (sourceType == VIEW_MODE_7) {
                    hideBookVideoButtons();
                } else {
                    updateSkinVisibility(rspVideoPlay);
                }
                // Each selection checks whether the next page should be fetched.
                loadMoreIfNeeded(index);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    /**
     * VIEW_MODE_7 hides both the exercise and skin buttons on every page.
     */
    private void hideBookVideoButtons() {
        ibDoExercise.setVisibility(View.GONE);
        imgSkin.setVisibility(View.GONE);
    }

    /**
     * 滑到最后两个视频时加载下一页
     *
     * @param index 当前选中的位置
     */
    private void loadMoreIfNeeded(int index) {
        // position holds the page count. For example, with 14 pages, hasMoreData true and no load
        // pending, selecting index 12 or 13 fetches the page after the video at index 13, while
        // index 11 does nothing.
        int position = pagerAdapter.getCount();

        // 预加载
        if (((index == position - 2) || (index == position - 1))
                && hasMoreData
                && !loadingMore) {
            // 最后一个视频播放数据
            RspVideoPlay videoPlay = pagerAdapter.getVideoList().get(position - 1);
            // loadingMore blocks a second request while this one is pending; setFirstLoadMode also
            // puts loadMode to MODE_INITIAL, so a result that reaches onQuestionListLoaded takes
            // the forward branch of onPrevPageLoaded.
            loadingMore = true;
            setFirstLoadMode();
            requestNextPage(videoPlay);
        }
    }

    private void requestNextPage(RspVideoPlay videoPlay) {
        // The next page is anchored on the last loaded video: the guid route swaps quesGuid for
        // that video's guid, and the task route copies its task ids into playRequest. The DYNAMIC
        // and SINGLE routes page by pageIndex instead, and TYPE_ANSWER_MORE resends playRequest's
        // own ids.
        if (!TextUtils.isEmpty(quesGuid)) {
            quesGuid = videoPlay.ques_guid;
            requestVideo(buildBaseRequest());
        } else {
            if (playRequest != null) {
                if (playRequest.type == ReqVideoPlay.TYPE_ANSWER_MORE) {
                    requestQuestionVideos();
                } else if (playRequest.type == ReqVideoPlay.TYPE_DYNAMIC) {
                    if (playRequest.subscription_id == 0) {
                        requestOrgInfoVideos();
                    } else {
                        requestOrgVideos();
                    }
                } else if (playRequest.type == ReqVideoPlay.TYPE_SINGLE) {
                    requestSubscribeVideos();
                } else {
                    playRequest.task_id = videoPlay.task_id;
                    playRequest.task_video_id = videoPlay.task_video_id;
                    requestTaskVideos();
                }
            }
        }
    }

    private void updateSkinVisibility(RspVideoPlay rspVideoPlay) {
        // The skin button hides for a video of type 0, source 3 or skin_id -1, and shows for any
        // other video; checking the current state first skips redundant setVisibility calls.
        if (rspVideoPlay.type == 0 || rspVideoPlay.source == 3 || rspVideoPlay.skin_id == -1) {
            if (imgSkin.getVisibility() != View.GONE) {
                imgSkin.setVisibility(View.GONE);
            }
        } else {
            if (imgSkin.getVisibility() != View.VISIBLE) {
                imgSkin.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setCollectedState(boolean isCollected) {
        // Makes sure reqCollection exists so the collect result handlers can write into it.
        if (playRequest.reqCollection == null) {
            playRequest.reqCollection = new ReqCollection();
        }

        if (isCollected) {
            // A gold tint marks the item as collected, white as not collected.
            imgCollect.setImageTintList(ColorStateList.valueOf(Color.parseColor("#F8C960")));
        } else {
            imgCollect.setImageTintList(ColorStateList.valueOf(Color.WHITE));
        }
    }

    private void showBookVideoButtons() {
        // The exercise button appears only when the book video has at least one guid; in this mode
        // the skin button always shows.
        if (bookVideo != null && bookVideo.guid_list != null && bookVideo.guid_list.size() != 0) {
            ibDoExercise.setVisibility(View.VISIBLE);
        } else {
            ibDoExercise.setVisibility(View.GONE);
        }
        imgSkin.setVisibility(View.VISIBLE);
    }

    private void showSkinPopup() {
        prepareSkinPopup();
        // Drops below the skin button, offset 10dp right and 5dp down.
        skinPopupWindow.showAsDropDown(imgSkin, DensityUtil.dp2px(getApplicationContext(), 10.0F), DensityUtil.dp2px(getApplicationContext(), 5.0F));
    }

    private void prepareSkinPopup() {
        // Built once; later calls only refresh the adapter, which keeps the skins list it was
        // given when the popup was first built.
        if (skinPopupWindow == null) {
            View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.assistant_exam_video_play_popwindow, null);
            skinList = (RecyclerView) view.findViewById(R.id.recycleView);
            setupSkinAdapter(skins);

            skinPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A transparent background together with outside-touchable and focusable lets a touch
            // outside the popup or the back key dismiss it.
            skinPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
            skinPopupWindow.setOutsideTouchable(true);
            skinPopupWindow.setFocusable(true);
        }
        skinAdapter.notifyDataSetChanged();
    }

    private void setupSkinAdapter(List<RspSkin> skins) {
        // Skins are laid out three per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 3);
        skinList.setLayoutManager(layoutManager);
        skinAdapter = new SkinAdapter(R.layout.assistant_exam_video_play_skin_item, skins);
        skinAdapter.setOnItemClickListener((adapter, view, position) -> onSkinItemClick(adapter, view, position));
        skinList.setAdapter(skinAdapter);
    }

    private void onSkinItemClick(BaseQuickAdapter adapter, View view, int position) {
        skinPopupWindow.dismiss();
        // Marks the tapped skin as selected and broadcasts it on EventBus as a SkinEvent.
        RspSkin skin = skinAdapter.getItem(position);
        skinAdapter.setSelectedSkin(skin);
        skinAdapter.notifyDataSetChanged();
        EventBus.getDefault().post(new SkinEvent(skin));
    }

    private void observeViewModels() {
        // Each observer forwards to a named handler; the per-type observers below run only for
        // view models that onCreate created, and subscribeViewModel is always among them.
        viewModel.skins.observe(this, list -> onSkinsLoaded(list));
        // Result resources from viewModel go to onLoadError.
        viewModel.getResultLiveData().observe(this, resource -> onDataResource(resource));
        viewModel.getPlayList().observe(this, list -> onFirstPageLoaded(list));

        if (subscribeViewModel != null) {
            subscribeViewModel.videos.observe(this, list -> onSubscribeListLoaded(list));
        }
        if (orgVideoViewModel != null) {
            orgVideoViewModel.videos.observe(this, list -> onOrgVideosLoaded(list));
        }
        if (orgInfoViewModel != null) {
            orgInfoViewModel.videos.observe(this, list -> onOrgInfoLoaded(list));
        }

        // Created here and used only after the user taps the collect button.
        collectionViewModel = ViewModelProviders.of(this).get(com.pelbelor.qiaokao.aphone.common.base2.CollectionViewModel.class);
        collectionViewModel.addCollectionResult.observe(this, resource -> onCollectResult(resource));
        collectionViewModel.cancelCollectionResult.observe(this, resource -> onCancelCollectResult(resource));
    }

    private void onSkinsLoaded(List<RspSkin> rspSkins) {
        onSkinsReceived(rspSkins);
    }

    private void onDataResource(Resource resource) {
        onLoadError(resource);
    }

    private void onFirstPageLoaded(List<RspVideoPlay> videoPlays) {
        onQuestionListLoaded(videoPlays);
    }

    private void onSubscribeListLoaded(List<RspVideoPlay> videoPlays) {
        postSubscribeVideosEvent(videoPlays);
    }

    private void onOrgInfoLoaded(List<RspVideoPlay> videoPlays) {
        postOrgInfoVideosEvent(videoPlays);
    }

    private void onOrgVideosLoaded(List<RspVideoPlay> videoPlays) {
        postOrgVideosEvent(videoPlays);
    }

    private void onCollectResult(Resource resource) {
        imgCollect.setEnabled(true);
        // On success the local reqCollection takes the server's collection_id, so the next tap
        // cancels it. A from of 3 posts a MyCollectionEvent with the list position, 4 posts
        // nothing, and any other value posts a CollectionEvent keyed by model_id.
        if (resource.status == Resource.Status.SUCCESS) {
            ToastUtil.showCenteredToast("收藏成功");

            setCollectedState(true);
            ReqCollection reqCollection = playRequest.reqCollection;
            reqCollection.if_collection = 1;
            reqCollection.collection_id = ((RspCollection) resource.data).collection_id;

            if (reqCollection.from == 3) { // 我的收藏,不要发布日常收藏的Event
                EventBus.getDefault().post(new MyCollectionEvent(reqCollection.if_collection, reqCollection.collection_id, reqCollection.position));
            } else if (reqCollection.from != 4) {
                EventBus.getDefault().post(new CollectionEvent(reqCollection.model_id, reqCollection.if_collection, reqCollection.collection_id, 2));
            }
        } else {
            ToastUtil.showCenteredToast(resource.message);
        }
        dismissLoadingDialog();
    }

    private void onCancelCollectResult(Resource resource) {
        // Re-enabled whether or not the request succeeded, which ends the lock set in
        // requestCancelCollection.
        imgCollect.setEnabled(true);
        if (resource.status == Resource.Status.SUCCESS) {
            ToastUtil.showCenteredToast("取消收藏成功");
            setCollectedState(false);

            ReqCollection reqCollection = playRequest.reqCollection;
            reqCollection.if_collection = 0;
            // A collection_id of 0 makes the next tap add the item again.
            reqCollection.collection_id = 0;
            if (reqCollection.from == 3) {//我的收藏,不要发布日常收藏的Event
                EventBus.getDefault().post(new MyCollectionEvent(reqCollection.if_collection, reqCollection.collection_id, reqCollection.position));
            } else if (reqCollection.from != 4) {
                EventBus.getDefault().post(new CollectionEvent(reqCollection.model_id, reqCollection.if_collection, reqCollection.collection_id, 2));
            }
        } else {
            ToastUtil.showCenteredToast(resource.message);
        }
    }

    private void requestAddCollection() {
        // Stays disabled until the matching result handler re-enables it, so repeated taps can't
        // send overlapping requests.
        imgCollect.setEnabled(false);
        collectionViewModel.addCollection(playRequest.reqCollection);
    }

    private void requestCancelCollection() {
        imgCollect.setEnabled(false);
        ReqCancelCollection request = new ReqCancelCollection();
        request.addCollectionId(playRequest.reqCollection.collection_id);
        collectionViewModel.cancelCollection(request);
    }

    private void postOrgVideosEvent(List<RspVideoPlay> videoPlays) {
        // appendVideos updates hasMoreData and pageIndex before the event is built, so the event
        // carries the already advanced page number.
        appendVideos(videoPlays);

        // 发布最新消息
        EventBus.getDefault().post(new DynamicPageEvent(pageIndex, videoPlays));
    }

    /**
     * Same as postOrgVideosEvent, but the page goes out as a SinglePageEvent.
     */
    private void postSubscribeVideosEvent(List<RspVideoPlay> videoPlays) {
        appendVideos(videoPlays);

        // 发布最新消息
        EventBus.getDefault().post(new SinglePageEvent(pageIndex, videoPlays));
    }

    private void postOrgInfoVideosEvent(List<RspVideoPlay> videoPlays) {
        appendVideos(videoPlays);

        // 发布最新消息
        EventBus.getDefault().post(new OrgInfoVideosEvent(pageIndex, videoPlays));
    }

    private void appendVideos(List<RspVideoPlay> videoPlays) {
        // A batch of exactly pageSize means another page may exist, so pageIndex moves on for the
        // next request. For example, with pageSize 10 and pageIndex 1, 10 items give pageIndex 2
        // with more data, while 7 items leave pageIndex at 1 and stop paging.
        if (videoPlays.size() == pageSize) {
            hasMoreData = true;
            pageIndex++;
        } else {
            hasMoreData = false;
        }

        // Cleared whatever came back, so a short or empty page also ends the pending load.
        loadingMore = false;

        pagerAdapter.appendVideos(videoPlays);
    }

    /**
     * Handles every result of viewModel.loadPlayList. A normal first load takes two requests. The
     * first, with loadMode MODE_INITIAL and action 0, is kept in videoList and triggers a second
     * request with loadMode MODE_REVERSE. The second result is reversed and joined in front of the
     * first. Routes where loadsByTaskVideoIdOnly() is true show their single result at once. While
     * loadingMore or loadingBefore is set, results go to onPrevPageLoaded instead.
     */
    private void onQuestionListLoaded(List<RspVideoPlay> videoPlays) {
        // The result replaces the whole list on this route; a task request sent by requestNextPage
        // on this route lands here as well.
        if (loadsByTaskVideoIdOnly()) {
            dismissLoadingDialog();
            videoList = videoPlays;
            showVideos(videoList);
        } else if (loadingMore || loadingBefore) {
            onPrevPageLoaded(videoPlays);
        } else if (loadMode == MODE_REVERSE) {
            dismissLoadingDialog();

            // Example with pageSize 10: the first batch has 10 videos and the reverse batch 4.
            // currentIndex becomes 4, and the four are reversed and placed in front, giving 14
            // pages with the start video at index 4. With an empty first batch, currentIndex is 3,
            // the last reversed item.
            if (videoList != null && videoPlays != null && videoPlays.size() > 0) {
                if (videoPlays.size() == pageSize) {
                    hasMoreBefore = true;
                }

                currentIndex = videoPlays.size();
                if (videoList.size() == 0) {
                    currentIndex -= 1;
                }
                Collections.reverse(videoPlays);
                videoPlays.addAll(videoList);
                videoList = videoPlays;
            }
            // An empty or missing list shows a notice that the video is not yet available, and
            // showVideos still runs.
            if (videoList == null || videoList.size() == 0) {
                ToastUtil.showToast("此题目视频即将上架，请您耐心等待");
            }

            showVideos(videoList);
        } else {
            // Set before startVideoRequest so the request built there carries action 1 and its result
            // takes the MODE_REVERSE branch.
            loadMode = MODE_REVERSE;

            // Only a full first batch marks more pages after it; a short one leaves hasMoreData as
            // it was.
            if (videoPlays.size() == pageSize) {
                hasMoreData = true;
            }

            startVideoRequest();

            // Held until the reverse result arrives. showVideos is not called for this
            // batch alone.
            videoList = videoPlays;
        }
    }

    private void onPrevPageLoaded(List<RspVideoPlay> videoPlays) {
        // MODE_INITIAL marks a forward page requested by loadMoreIfNeeded.
        if (loadMode == MODE_INITIAL) {
            if (videoPlays.size() == pageSize) {
                hasMoreData = true;
            } else {
                hasMoreData = false;
            }

            //去掉第一条重复的
            if (videoPlays.size() > 0) {
                // The first item repeats the anchor video already at the end of the pager, so it
                // is dropped. For example, when 10 come back, 9 are appended, and hasMoreData
                // stays true because the full count is checked before the drop.
                videoPlays.remove(0);
            }
            pagerAdapter.appendVideos(videoPlays);
            loadingMore = false;
        } else if (loadMode == MODE_REVERSE) {
            if (videoPlays.size() == pageSize) {
                hasMoreBefore = true;
            } else {
                hasMoreBefore = false;
            }

            // Reversed before prepending, the same ordering applied to the reverse batch in
            // onQuestionListLoaded.
            Collections.reverse(videoPlays);
            pagerAdapter.prependVideos(videoPlays);
            loadingBefore = false;
        }
    }

    private void onSkinsReceived(List<RspSkin> skins) {
        // The cast requires the delivered list to be an ArrayList.
        this.skins = (ArrayList<RspSkin>) skins;

        for (RspSkin skin : this.skins) {
            // Each skin gets local cache paths for its two background images; the landscape path
            // comes from back3_img_url.
            skin.back_img_local_path_landspace = SkinCache.getLocalImagePath(skin.back3_img_url);
            skin.back_img_local_path = SkinCache.getLocalImagePath(skin.back_img_url);
        }

        // Building the popup here creates skinAdapter, which onSkinChanged needs before it can act
        // on a fragment's report.
        prepareSkinPopup();

        SkinCache.saveSkins(this.skins);

        // Video loading begins only once the skins are in.
        startVideoRequest();
    }

    private void startVideoRequest() {
        // A non-empty guid takes priority over the request type.
        if (!TextUtils.isEmpty(quesGuid)) {
            requestVideo(buildBaseRequest());       // 通过习题guid刷新
        } else {
            if (playRequest != null) {
                if (playRequest.type == ReqVideoPlay.TYPE_ANSWER_MORE) {
                    requestQuestionVideos();        // 通过习题id刷新
                } else if (playRequest.type == ReqVideoPlay.TYPE_DYNAMIC) {
                    // 动态已经准备好数据，不需要刷新
                    dismissLoadingDialog();
                    showVideos(initialList);
                } else if (playRequest.type == ReqVideoPlay.TYPE_SINGLE) {
                    // 点播已经准备好数据，不需要刷新
                    dismissLoadingDialog();
                    showVideos(initialList);
                } else {
                    if (loadsByTaskVideoIdOnly()) {
                        requestTaskVideoById();             //通过任务视频id刷新
                    } else {
                        requestTaskVideos();            // 通过任务id刷新
                    }
                }
            }
        }
    }

    /**
     * 是否只按任务视频id加载：动态和点播除外，且没有题目guid和老师id
     *
     * @return 是否只按任务视频id加载
     */
    private boolean loadsByTaskVideoIdOnly() {
        // With a null playRequest the answer is false. For example, a task request with an empty
        // ques_guid and teacher_uid 0 gives true, while teacher_uid 5 gives false and the
        // two-request load runs.
        if (playRequest != null) {
            if (playRequest.type == ReqVideoPlay.TYPE_DYNAMIC || playRequest.type == ReqVideoPlay.TYPE_SINGLE) {
                return false;
            }
            if (TextUtils.isEmpty(playRequest.ques_guid) && playRequest.teacher_uid == 0) {
                return true;
            }
        }
        return false;
    }

    private void requestSkinList() {
        // The dialog is dismissed on the video-loading path, by onQuestionListLoaded or by
        // startVideoRequest for DYNAMIC and SINGLE.
        showLoadingDialog();
        ReqSkin request = new ReqSkin();
        viewModel.loadSkins(request);
    }

    private ReqVideoPlay buildBaseRequest() {
        ReqVideoPlay request = new ReqVideoPlay();
        // All loadPlayList requests are built here; page_no stays 0, and only the anchor ids, guid
        // and action change between pages.
        request.op_path = "question.questionvideo.gettaskvideohomebyvideoid";
        // action follows loadMode at build time, so loadMode must be set before a request is
        // built.
        request.action = loadMode;
        request.page_no = 0;
        request.page_size = pageSize;
        return request;
    }

    private void requestVideo(ReqVideoPlay request) {
        // Uses the field, which requestNextPage may have moved on to the last loaded video's guid.
        request.ques_guid = this.quesGuid;
        viewModel.loadPlayList(request);
    }

    private void requestTaskVideos() {
        ReqVideoPlay request = buildBaseRequest();
        request.task_id = playRequest.task_id;
        request.task_video_id = playRequest.task_video_id;
        // teacher_uid is sent only on this route.
        request.teacher_uid = playRequest.teacher_uid;
        viewModel.loadPlayList(request);
    }

    private void requestQuestionVideos() {
        ReqVideoPlay request = buildBaseRequest();
        request.task_video_id = playRequest.task_video_id;
        request.ques_guid = playRequest.ques_guid;
        // Only this route sends the request type.
        request.type = playRequest.type;
        viewModel.loadPlayList(request);
    }

    private void requestTaskVideoById() {
        ReqVideoPlay request = buildBaseRequest();
        request.task_id = playRequest.task_id;
        // Same ids as requestTaskVideos but without teacher_uid, which is 0 whenever this route is
        // chosen.
        request.task_video_id = playRequest.task_video_id;
        viewModel.loadPlayList(request);
    }

    @Override
    public void onSkinChanged(RspSkin skin) {
        // Before the popup is built there is no adapter, so the report is ignored; a skin id of -1
        // hides the skin button.
        if (skinAdapter != null) {
            if (skin.id == -1) {
                if (imgSkin.getVisibility() != View.GONE) {
                    imgSkin.setVisibility(View.GONE);
                }
            } else {
                if (imgSkin.getVisibility() != View.VISIBLE) {
                    imgSkin.setVisibility(View.VISIBLE);
                }
                skinAdapter.setSelectedSkin(skin);
            }
        }
    }

    @Override
    public void onPositionChanged(int position) {
        dynamicId = position;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 4 is KeyEvent.KEYCODE_BACK; the events are posted and finish is called before super
        // handles the key.
        if (keyCode == 4) {
            sendResultAndFinish();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void sendResultAndFinish() {
        // currentPosition stays -1 until the user swipes, so closing on the start page posts
        // nothing. DYNAMIC sends dynamicId, subscription_id and position as a StatsEvent, and
        // SINGLE sends only the position.
        if (playRequest != null && currentPosition != -1) {
            if (playRequest.type == ReqVideoPlay.TYPE_DYNAMIC && dynamicId > 0) {
                StatsEvent statsEvent = new StatsEvent();
                statsEvent.first = dynamicId;
                statsEvent.second = playRequest.subscription_id;
                statsEvent.third = currentPosition;
                EventBus.getDefault().post(statsEvent);
            } else if (playRequest.type == ReqVideoPlay.TYPE_SINGLE) {
                EventBus.getDefault().post(new PositionEvent(currentPosition));
            }
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to UMShareAPI so that its share callbacks are delivered.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private void setFirstLoadMode() {
        // Set before each forward page request.
        loadMode = MODE_INITIAL;
        loadingMore = true;
    }

    private void setPrevLoadMode() {
        loadMode = MODE_REVERSE;
        loadingBefore = true;
    }

    private void requestOrgVideos() {
        ReqOrgInfo request = new ReqOrgInfo();
        if (playRequest != null) {
            request.id = playRequest.subscription_id;
        }
        // pageIndex was advanced by appendVideos after the last full page, so this asks for the
        // following one.
        request.page_no = pageIndex;
        request.page_size = pageSize;

        orgVideoViewModel.loadVideos(request);
    }

    private void requestSubscribeVideos() {
        ReqSubscribeCommon request = new ReqSubscribeCommon();
        if (playRequest != null) {
            request.id = playRequest.subscription_id;
        }
        request.page_no = pageIndex;
        request.page_size = pageSize;
        subscribeViewModel.loadCommonVideos(request);
    }

    private void requestOrgInfoVideos() {
        ReqOrgInfo request = new ReqOrgInfo();
        // The org-info list is requested with id 0, matching the subscription_id of 0 that selects
        // this route.
        request.id = 0;
        request.page_no = pageIndex;
        request.page_size = pageSize;
        orgInfoViewModel.loadVideos(request);
    }


    /**
     * Visible only in VIEW_MODE_6 when the book video has exercise guids.
     */
    @BindView(R.id.ib_do_exercise)
    ImageButton ibDoExercise;


    @OnClick(R.id.ib_do_exercise)
    public void onViewClicked() {
        // bookVideo comes from the STUDY_VIDEO_ENTITY_KEY extra or the saved state.
        WebRouter.openVideoLesson(this, bookVideo);
    }

    private void requestStoragePermission() {
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(this);
        }
        // RxPermissions emits a single boolean, true only when both permissions are granted.
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe((Consumer<Boolean>) aBoolean -> onPermissionResult(aBoolean));
    }

    private void onPermissionResult(Boolean aBoolean) throws Exception {
        // Without the grant, neither skins nor videos are requested; a dialog names the storage
        // permission instead.
        if (aBoolean) {
            requestSkinList();
        } else {
            showPermissionDialog("存储");
        }
    }
}
