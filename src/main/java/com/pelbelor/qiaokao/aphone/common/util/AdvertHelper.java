/*
 * Fetches adverts through AdvertListViewModel and routes each result list to one handler: the
 * page-1 list is cached and downloaded, the page-2 list becomes a dialog, and the page-3 list
 * fills whichever Banner was bound last. openAdvertWithOption opens an advert by parsing its
 * jumpOp JSON and dispatching on op_type. Depending on the type, it starts an activity, posts an
 * EventBus event or sends a request that JumpRequestCallback completes. Build an instance before
 * calling any load or bind method, because the constructors register the observers that react to
 * those loads. The bound banner and its finish callback are instance state shared by the bind
 * methods and setupBanner, while the loading dialog is static and shared by all callers.
 */
package com.pelbelor.qiaokao.aphone.common.util;

import com.pelbelor.qiaokao.aphone.common.util.tracking.BookType;
import com.pelbelor.qiaokao.aphone.common.util.tracking.ServiceType;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProviders;

import com.bumptech.glide.request.RequestOptions;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;
import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.activity.MainActivity;
import com.pelbelor.qiaokao.aphone.assistant.activity.CoachingBookDetailActivity;
import com.pelbelor.qiaokao.aphone.assistant.activity.DigitalTeachingActivity;
import com.pelbelor.qiaokao.aphone.common.activity.ComPracticeActivity;
import com.pelbelor.qiaokao.aphone.common.advert.AdvertManager;
import com.pelbelor.qiaokao.aphone.common.base2.AdvertListViewModel;
import com.pelbelor.qiaokao.aphone.common.dialog.AdvertDialog;
import com.pelbelor.qiaokao.aphone.common.download.DownloadManager;
import com.pelbelor.qiaokao.aphone.common.entity.AdvertEntity;
import com.pelbelor.qiaokao.aphone.common.entity.JumpOpEntity;
import com.pelbelor.qiaokao.aphone.common.entity.ResourceFileEn;
import com.pelbelor.qiaokao.aphone.common.eventbus.ExerciseEvent;
import com.pelbelor.qiaokao.aphone.common.glide.GlideImageLoader;
import com.pelbelor.qiaokao.aphone.common.jump.AdvertFragment;
import com.pelbelor.qiaokao.aphone.common.ui.webview.WebEntity;
import com.pelbelor.qiaokao.aphone.home.activity.SquareActivity;
import com.pelbelor.qiaokao.aphone.learn.activity.chinese.ChineseDictionaryActivity;
import com.pelbelor.qiaokao.aphone.learn.activity.english.EnglishDictionaryActivity;
import com.pelbelor.qiaokao.aphone.learn.activity.english.ReadBookActivity;
import com.pelbelor.qiaokao.aphone.learn.activity.huiben.ZHLBookListActivity;
import com.pelbelor.qiaokao.aphone.learn.entity.req.ReqDayWord;
import com.pelbelor.qiaokao.aphone.live.entity.LiveInfoEntity;
import com.pelbelor.qiaokao.aphone.live.util.LiveNavigator;
import com.pelbelor.qiaokao.aphone.me.activity.ChangePhoneActivity;
import com.pelbelor.qiaokao.aphone.me.activity.DownloadActivity;
import com.pelbelor.qiaokao.aphone.me.activity.ModifyPwdActivity;
import com.pelbelor.qiaokao.aphone.me.activity.MyNotebookActivity;
import com.pelbelor.qiaokao.aphone.me.entity.SpokenConfigEntity;
import com.pelbelor.qiaokao.aphone.me.eventbus.MemberCardJumpEvent;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import zhl.common.base.BaseActivity;
import zhl.common.base.LoadingDialog;
import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.RequestSender;
import zhl.common.request.Response;
import zhl.common.utils.DensityUtil;
import zhl.common.utils.JsonHp;

/**
 * 广告工具类
 */
public class AdvertHelper {
    /**
     * Page ids for the two full-page adverts; loadHomeAdvert and loadSecondaryAdvert pass them to
     * the ViewModel, and recordAdvertShown hides only adverts whose pageId equals pageIdMain.
     */
    public static int pageIdMain = 1;
    public static int pageIdSecondary =2;

    /**
     * Backend position ids that bindBannerSlot selects for its keys 1 to 5; keys 21 and 22 map to
     * bannerSlotSix and bannerSlotSeven below.
     */
    public static int bannerSlotOne = 3;
    public static int bannerSlotTwo = 4;
    public static int bannerSlotThree = 5;
    public static int bannerSlotFour = 6;
    public static int bannerSlotFive = 7;

    public static int bannerSlotSix =8;
    public static int bannerSlotSeven =9;

    public static int constantTen =10;
    public static int constantEleven =11;
    public static int constantTwelve =12;
    public static int constantThirteen =13;
    public static int constantFourteen =14;

    /**
     * Advert position ids of the banners on the live square, all-lessons, practice and me screens.
     */
    public static int LIVE_BANNER_ID = 15;
    public static int ALL_LESSON_BANNER_ID = 16;
    public static int LOCATION_PRACTICE = 17;
    public static int POSITION_ME = 18;


    /**
     * Obtained from ViewModelProviders for the fragment or activity given to the constructor, so
     * helpers built on the same owner share one ViewModel and its LiveData.
     */
    private AdvertListViewModel advertViewModel;
    /**
     * Static so that JumpRequestCallback, which holds no reference to a helper, can dismiss it
     * through hideLoading; at most one loading dialog is held across all helpers.
     */
    private static LoadingDialog loadingDialog;
    /**
     * Can be null when built from a fragment that is not attached to an activity; showAdvertDialog
     * and setupBanner check for that before using it.
     */
    private FragmentActivity hostActivity;
    /**
     * Holds the most recently bound banner; each bind call replaces it, so a later setupBanner
     * fills only the last banner bound.
     */
    private Banner<AdvertEntity, BannerImageAdapter<AdvertEntity>> banner;
    /**
     * Run after a banner result is handled: at once when there is nothing to show, or after
     * adjustBannerHeight has resized a shown banner.
     */
    private Runnable onFinishedCallback;

    public AdvertHelper(FragmentActivity activity) {
        hostActivity = activity;
        observeActivity(activity);
    }

    /**
     * Uses the fragment rather than its activity as the ViewModel scope and lifecycle owner, so
     * the observers follow the fragment's lifecycle.
     */
    public AdvertHelper(Fragment fragment) {
        hostActivity = fragment.getActivity();
        observeFragment(fragment);
    }

    /**
     * Each LiveData list drives one handler: page 2 opens the dialog, page 3 fills the banner, and
     * page 1 starts the download pipeline.
     */
    private void observeFragment(Fragment fragment) {
        advertViewModel = ViewModelProviders.of(fragment).get(AdvertListViewModel.class);
        advertViewModel.getPage2Adverts().observe(fragment, this::showAdvertDialog);
        advertViewModel.getPage3Adverts().observe(fragment, this::setupBanner);
        advertViewModel.getPage1Adverts().observe(fragment, this::downloadAdverts);
    }

    /**
     * Same wiring as observeFragment, scoped to the activity's lifecycle.
     */
    private void observeActivity(FragmentActivity activity) {
        advertViewModel = ViewModelProviders.of(activity).get(AdvertListViewModel.class);
        advertViewModel.getPage2Adverts().observe(activity, this::showAdvertDialog);
        advertViewModel.getPage3Adverts().observe(activity, this::setupBanner);
        advertViewModel.getPage1Adverts().observe(activity, this::downloadAdverts);
    }

    // ==================== 广告数据获取与下载 ====================

    private void downloadAdverts(ArrayList<AdvertEntity> advertList) {
        // An empty or null result has nothing to cache or download.
        if (advertList == null || advertList.isEmpty()) {
            return;
        }

        AdvertManager advertManager = AdvertManager.getInstance();
        List<ResourceFileEn> resourceList = new ArrayList<>();
        // Each advert is recorded in AdvertManager before any download starts, and a resource
        // entry of type 1000 carrying the advert's url is queued for it.
        for (AdvertEntity advertEntity : advertList) {
            advertManager.insert(advertEntity);
            ResourceFileEn fileEntity = new ResourceFileEn();
            fileEntity.type = 1000;
            fileEntity.url = advertEntity.url;
            resourceList.add(fileEntity);
        }

        // Failure, pause, progress and start are ignored; only success continues. Saving then runs
        // on a new thread because it decodes video frames and writes files.
        ResourceDownloader resourceDownloader = new ResourceDownloader(1, hostActivity, resourceList,
                new ResourceDownloader.DownloadCallback() {
                    @Override
                    public void onDownloadFailed() { }
                    @Override
                    public void onDownloadPaused() { }
                    @Override
                    public void onProgress(int progress) { }
                    @Override
                    public void onDownloadStart() { }
                    @Override
                    public void onSuccess() {
                        new Thread(() -> saveAdvertFiles(resourceList, advertManager)).start();
                    }
                });
        resourceDownloader.startDownload();
    }

    /**
     * Runs off the main thread after the whole batch has downloaded. For each url, it rebuilds the
     * local path from the type and url given to the downloader, builds a fresh AdvertEntity with
     * url and filePath, and passes it to AdvertManager.download.
     */
    private void saveAdvertFiles(List<ResourceFileEn> resourceFileEnList, AdvertManager advertManager) {
        for (ResourceFileEn fileEntity : resourceFileEnList) {
            String filePath = DownloadManager.buildPath(fileEntity.type, 0L, fileEntity.url);
            AdvertEntity advertEntity = new AdvertEntity();
            advertEntity.url = fileEntity.url;
            advertEntity.filePath = filePath;

            // Only the endings "mp4" and "MP4" match, so "clip.Mp4" gets no cover. A video's cover
            // is written as "<path>_cover" and coverPath is set only if writing succeeded, yet the
            // entity is passed to download either way.
            if (fileEntity.url.endsWith("mp4") || fileEntity.url.endsWith("MP4")) {
                String coverPath = filePath + "_cover";
                Bitmap bitmap = extractVideoFrame(filePath);
                if (saveBitmapAsJpeg(bitmap, coverPath)) {
                    advertEntity.coverPath = coverPath;
                }
            }
            advertManager.download(advertEntity);
        }
    }

    // ==================== 广告加载方法 ====================

    public void loadHomeAdvert() {
        // The id of the advert already cached for this page, or 0 when none is cached, goes with
        // the page id; results arrive through the page observers, not as a return value.
        AdvertEntity cachedAdvert = AdvertManager.getInstance().getAdvert(pageIdMain);
        int lastAdvertId = cachedAdvert == null ? 0 : cachedAdvert.id;
        advertViewModel.loadAdvertsForPage(lastAdvertId, pageIdMain);
    }

    /**
     * Same as loadHomeAdvert, for pageIdSecondary.
     */
    public void loadSecondaryAdvert() {
        AdvertEntity cachedAdvert = AdvertManager.getInstance().getAdvert(pageIdSecondary);
        int lastAdvertId = cachedAdvert == null ? 0 : cachedAdvert.id;
        advertViewModel.loadAdvertsForPage(lastAdvertId, pageIdSecondary);
    }

    /**
     * 绑定 Banner 并设置完成回调
     */
    public void bindBanner(LifecycleOwner owner, Banner<AdvertEntity, BannerImageAdapter<AdvertEntity>> banner, int slot, Runnable callback) {
        // The callback is stored before binding because setupBanner may run it as soon as the
        // ViewModel posts a result.
        this.onFinishedCallback = callback;
        bindBannerSlot(owner, banner, slot);
    }

    /**
     * 根据 posKey 加载 Banner 广告（核心分发方法）
     */
    public void bindBannerSlot(LifecycleOwner owner, Banner<AdvertEntity, BannerImageAdapter<AdvertEntity>> banner, int positionKey) {
        // Registering the owner lets the Banner library start and stop its auto-loop with the
        // owner's lifecycle.
        this.banner = banner;
        if (this.banner != null) {
            this.banner.addBannerLifecycleObserver(owner);
        }
        // Keys 1 to 5 load position ids 3 to 7, and keys 21 and 22 load ids 8 and 9. Any other key
        // requests nothing, so this call leads to no setupBanner run and the stored callback keeps
        // waiting.
        switch (positionKey){
            case 1:
                advertViewModel.loadAdverts(AdvertHelper.bannerSlotOne);
                break;
            case 2:
                advertViewModel.loadAdverts(AdvertHelper.bannerSlotTwo);
                break;
            case 3:
                advertViewModel.loadAdverts(AdvertHelper.bannerSlotThree);
                break;
            case 4:
                advertViewModel.loadAdverts(AdvertHelper.bannerSlotFour);
                break;
            case 5:
                advertViewModel.loadAdverts(AdvertHelper.bannerSlotFive);
                break;
            case 21:
                advertViewModel.loadAdverts(AdvertHelper.bannerSlotSix);
                break;
            case 22:
                advertViewModel.loadAdverts(AdvertHelper.bannerSlotSeven);
                break;
        }
    }

    /**
     * 绑定 Banner 并设置完成回调
     */
    public void bindBannerWithCallback(
            LifecycleOwner owner,
            Banner<AdvertEntity, BannerImageAdapter<AdvertEntity>> banner,
            int posId, Runnable callback) {
        // As in bindBanner, the callback is stored before the load is requested.
        this.onFinishedCallback = callback;
        bindBannerById(owner, banner, posId);
    }

    /**
     * 根据后端 posId 直接加载 Banner 广告
     */
    public void bindBannerById(LifecycleOwner owner,
            Banner<AdvertEntity, BannerImageAdapter<AdvertEntity>> banner,
            int posId) {
        // Unlike bindBannerSlot, posId goes to the ViewModel unchanged, for example LIVE_BANNER_ID
        // 15.
        this.banner = banner;
        if (this.banner != null) {
            this.banner.addBannerLifecycleObserver(owner);
        }
        advertViewModel.loadAdverts(posId);
    }

    private void showAdvertDialog(ArrayList<AdvertEntity> advertList) {
        // Without an activity there is no FragmentManager to host the dialog.
        if (hostActivity == null || advertList == null || advertList.isEmpty()) {
            return;
        }
        AdvertDialog advertDialog = AdvertDialog.showAdvertDialog(hostActivity.getSupportFragmentManager(), advertList);
        advertDialog.display();
    }


    // ---------------- Banner 实现 ----------------
    private void setupBanner(ArrayList<AdvertEntity> advertList) {
        // Every early exit still hides the banner, if one is bound, and runs the finish callback,
        // so a waiting caller is always released.
        if (banner == null || advertList == null || advertList.isEmpty() || hostActivity == null) {
            if (banner != null) {
                banner.setVisibility(View.GONE);
            }
            if (onFinishedCallback != null) {
                onFinishedCallback.run();
            }
            return;
        }

        //设置广告数据
        banner.setAdapter(new BannerImageAdapter<AdvertEntity>(advertList) {
            // Computed once per adapter from the screen width, not the banner's own width. At 1080
            // px the height is (int)(1080 / 69 * 24) = 375, so Glide resizes and center-crops each
            // image to 1080 x 375.
            int width = hostActivity.getResources().getDisplayMetrics().widthPixels;
            // 高指定宽度,按照69:24的比例缩放
            int height = (int)(width / 69f * 24f);
            RequestOptions options = new RequestOptions().override(width, height).centerCrop();

            @Override
            public void onBindView(
                    BannerImageHolder holder,
                    AdvertEntity advertEntity,
                    int position, int size) {
                GlideImageLoader.with(holder.imageView).load(advertEntity.url)
                        .placeholder(R.mipmap.banner_placeholder)
                        .error(R.mipmap.banner_placeholder)
                        .apply(options)
                        .into(holder.imageView);
            }
        }, true)
        //设置点击事件
        .setOnBannerListener(new OnBannerListener<AdvertEntity>() {
            // Time of the last accepted click; it starts when the listener is created, so a tap
            // within the first second after setup is also ignored.
            long lastClickTime = System.currentTimeMillis();
            @Override
            public void OnBannerClick(AdvertEntity advertEntity, int position) {
                handleClick(advertEntity, position);
            }

            public void handleClick(AdvertEntity advertEntity, int position) {
                long now = System.currentTimeMillis();
                //点击广告
               if (!TextUtils.isEmpty(advertEntity.jumpOp) && (now - lastClickTime > 1000)) {
                    AdvertHelper.openAdvert(advertEntity, hostActivity);
                    //记录上次点击时间
                    lastClickTime = System.currentTimeMillis();
                }
            }
        })
        //设置自动播放属性
        .isAutoLoop(true)
        .setScrollTime(500)
        .setLoopTime(3000);

        // 如果有1个以上的View添加指示器,否则不添加
        if (advertList.size() > 1) {
            banner.setIndicator(new CircleIndicator(banner.getContext()));
            banner.setIndicatorNormalColor(Color.parseColor("#66FFFFFF"));
            banner.setIndicatorSelectedColor(Color.parseColor("#FFFFFF"));
            // Normal and selected dots are both 7 dp wide, so the selected dot differs only by
            // colour: opaque white versus white at 0x66 alpha, about 40%.
            banner.setIndicatorNormalWidth(DensityUtil.dp2px(banner.getContext(), 7f));
            banner.setIndicatorSelectedWidth(DensityUtil.dp2px(banner.getContext(), 7f));
        }
        // 设置为可见
        banner.setVisibility(View.VISIBLE);
        // Posting defers the resize until after layout, when getMeasuredWidth returns the banner's
        // real width.
        banner.post(() -> adjustBannerHeight());
    }

    /**
     * 调整 Banner 高度
     */
    private void adjustBannerHeight() {
        // Sets the height from the banner's measured width in the same 69:24 ratio; for example,
        // 1000 px wide gives (int)(1000 / 69 * 24) = 347 px. With no layout params or a width of
        // 0, nothing changes and the finish callback does not run.
        ViewGroup.LayoutParams params = banner.getLayoutParams();
        int width = banner.getMeasuredWidth();
        if (params != null && width > 0) {
            params.height = (int) ((width / 69f) * 24f);
            banner.requestLayout();
            banner.invalidate();
            if (onFinishedCallback != null) {
                onFinishedCallback.run();
            }
        }
    }

    /**
     * Shows all adverts cached in AdvertManager in an AdvertFragment added to containerId,
     * returning false when the cache is empty. The system bars are hidden in both cases. The
     * current-time tag gives each added fragment a distinct tag, and commitAllowingStateLoss lets
     * the transaction go through after the activity has saved its state.
     */
    public boolean showAdvertFragment(int containerId, androidx.fragment.app.FragmentManager fragmentManager) {
        ArrayList<AdvertEntity> advertEntities = AdvertManager.getInstance().getAllAdverts();
        hideSystemBars();
        if (advertEntities != null && !advertEntities.isEmpty()) {
            fragmentManager.beginTransaction().setCustomAnimations(R.anim.enter_anim, R.anim.exit_anim).add(
                    containerId,
                    AdvertFragment.newInstance(advertEntities),
                    String.valueOf(System.currentTimeMillis())
            ).commitAllowingStateLoss();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Activity 对应隐藏系统栏
     */
    protected void hideSystemBars() {
        // Any exception, including a null hostActivity, is swallowed here, so hiding the bars
        // cannot break the caller.
        try{
            hostActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }catch (Exception e){

        }
    }

    /**
     * 截取视频第一帧
     */
    public static Bitmap extractVideoFrame(String videoPath) {
        // Returns null when the data source cannot be set; the retriever is released whether or
        // not a frame was read.
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        Bitmap bitmap = null;
        try {
            mmr.setDataSource(videoPath);
            bitmap = mmr.getFrameAtTime();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            try {
                mmr.release();
            } catch (IllegalArgumentException | java.io.IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * 保存图片到本地路径
     */
    public boolean saveBitmapAsJpeg(Bitmap bitmap, String path) {
        // Returns false for a null bitmap, which is how saveAdvertFiles skips a failed frame
        // extraction, and on any write error. On success the stream is closed inside the try; on
        // failure it is closed in the catch.
        if (bitmap == null) {
            return false;
        }
        File file = new File(path);
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException ignored) {
                }
            }
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Only page-main adverts are hidden in AdvertManager after being shown; adverts from other
     * pages are left untouched.
     */
    public static void recordAdvertShown(AdvertEntity advertEntity) {
        if (advertEntity.pageId == AdvertHelper.pageIdMain) {
            AdvertManager.getInstance().hide(advertEntity);
        }
    }

    /**
     * Delegates with finishCurrent false, so the calling activity stays open after a request-based
     * jump.
     */
    public static void openAdvert(AdvertEntity advertEntity, FragmentActivity context) {
        openAdvertWithOption(advertEntity, context, false);
    }

    public static void openAdvertWithOption(AdvertEntity advertEntity, FragmentActivity context, boolean finishCurrent) {
        try {
            // A missing advert, jumpOp or context ends the call silently. The outer catch also
            // swallows JSON and launch errors, so a malformed jumpOp does nothing.
            if (advertEntity == null || TextUtils.isEmpty(advertEntity.jumpOp) || context == null) {
                return;
            }
            JumpOpEntity jumpOp = JsonHp.getGson().fromJson(advertEntity.jumpOp, JumpOpEntity.class);
            if (jumpOp == null) {
                return;
            }
            // redirect_url is passed through UrlUtil.appendBusinessId before any case reads it.
            if (!TextUtils.isEmpty(jumpOp.redirect_url)) {
                jumpOp.redirect_url = UrlUtil.appendBusinessId(jumpOp.redirect_url);
            }
            // op_type picks the destination; unmatched types reach default and open nothing.
            switch (jumpOp.op_type) {
                case 10001:
                case 10003:
                case 10004:
                case 10006:
                    MainActivity.startWithAdvert(context, advertEntity);
                    break;
                case 10002:
                    DigitalTeachingActivity.start(context, jumpOp.book_id, 100, BookType.BOOK_ADVERT.bookId);
                    break;
                case 33:
                    // Opens redirect_url with an ACTION_VIEW intent; FLAG_ACTIVITY_NEW_TASK is
                    // added only when the context is not a BaseActivity.
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.parse(jumpOp.redirect_url));
                    if (!(context instanceof BaseActivity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent);
                    break;
                // book_id is narrowed to int for the word request, as in case 10012.
                case 10013:
                    //查询字词
                    ChineseDictionaryActivity.start(context, new ReqDayWord((int) jumpOp.book_id));
                    break;
                case 10007:
                    //我的笔记
                    MyNotebookActivity.start(context);
                    break;
                case 10005:
                    CoachingBookDetailActivity.start(context,jumpOp.book_id);
                    break;
                case 10012:
                    //查询单词
                    EnglishDictionaryActivity.start(context, new ReqDayWord((int) jumpOp.book_id));
                    break;
                case 10008:
                    //我的下载
                    DownloadActivity.start(context);
                    break;
                case 27:
                    //修改手机号
                    ChangePhoneActivity.start(context);
                    break;
                case 28:
                    //修改密码
                    ModifyPwdActivity.start(context);
                    break;
                // Acts only when the context is a BaseActivity; for any other context this case
                // does nothing.
                case 10010:
                    //我看绘本
                    if (context instanceof BaseActivity) {
                         new LifecycleHelper((BaseActivity)context);
                         ReadBookActivity.startWithIds(context, 0,0, (int) jumpOp.book_id);
                    }
                    break;
                case 10011:
                    //绘本首页
                    ZHLBookListActivity.startWithBookType(context, 2);
                    break;
                case 79:
                    org.greenrobot.eventbus.EventBus.getDefault().post(new MemberCardJumpEvent());
                    break;
                // source_id 1 or 2 becomes the event type; any other source_id posts nothing.
                case 116:
                    ExerciseEvent event = new ExerciseEvent();
                    if (jumpOp.source_id == 1) {
                        event.type = 1;
                        org.greenrobot.eventbus.EventBus.getDefault().post(event);
                    } else if (jumpOp.source_id == 2) {
                        event.type = 2;
                        org.greenrobot.eventbus.EventBus.getDefault().post(event);
                    }
                    break;
                // Shows the static loading dialog, then sends request type 671 with source_id.
                // JumpRequestCallback hides the dialog, opens the live room on success and
                // finishes the current activity if finishCurrent is set.
                case 111:
                    try {
                        showLoading(context);
                        RequestSender.send(RequestFactory.createRequest(671,jumpOp.source_id), new JumpRequestCallback(context, finishCurrent));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 8:
                    SquareActivity.start(context);
                    // 无 break：接着打开网页
                case 14:
                    // Unlike case 10000, the WebEntity here is built with the extra true flag.
                    ComPracticeActivity.start(context, new WebEntity(jumpOp.redirect_url, true));
                    break;
                // source_id 0 opens redirect_url inside ComPracticeActivity and 1 hands it to an
                // external browser; other values do nothing.
                case 10000:
                    if (jumpOp.source_id == 0) {
                        //应用内跳转
                        ComPracticeActivity.start(context, new WebEntity(jumpOp.redirect_url));
                    } else if (jumpOp.source_id == 1) {
                        //外部跳转到浏览器
                        Intent browserIntent = new Intent();
                        browserIntent.setAction("android.intent.action.VIEW");
                        browserIntent.setData(Uri.parse(jumpOp.redirect_url));
                        if (!(context instanceof BaseActivity)) {
                            browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        context.startActivity(browserIntent);
                    }
                    break;
                // Fetches a config value with request type 30; the callback turns it into the
                // contact page URL.
                case 10009:
                    //联系客服
                    SensorsTrackHelper.trackClickService(ServiceType.SERVICE_ME);
                    RequestSender.send(RequestFactory.createRequest(30, "en_app_customer_url"), new JumpRequestCallback(context, finishCurrent));
                    break;
            default:
                //无跳转链接,只显示图片
                break;
            }
        } catch (Exception e) {
        }
    }

    /**
     * 显示加载对话框
     */
    public static void showLoading(FragmentActivity context) {
        // Any previous dialog is dismissed first, so only one is held at a time.
        if(loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog=null;
        }
        loadingDialog = new LoadingDialog.Builder(context,
                R.layout.loading_request_default)
                .setCancelable(false)
                .create();
    }

    /**
     * 隐藏加载对话框
     */
    public static void hideLoading() {
        // Can be called when no dialog exists; the field is cleared either way.
        if(loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    /**
     * 请求回调
     */
    private static class JumpRequestCallback implements RequestCallback {
        /**
         * Set to null after the first response, so each instance serves exactly one request.
         */
        private Context context;
        private boolean finishOnSuccess;

        private JumpRequestCallback(Context context, boolean finishOnSuccess) {
            this.context = context;
            this.finishOnSuccess = finishOnSuccess;
        }

        @Override
        public void onSuccess(Request request, Response response) {
            hideLoading();
            // Jump targets open, and finishOnSuccess applies, only when the response reports
            // success; an unsuccessful response just hides the dialog.
            if (response.isSuccess()) {
                switch (request.getRequestType()) {
                    case 671:
                        LiveInfoEntity liveInfoEntity = (LiveInfoEntity) response.getData();
                        LiveNavigator.openLive(liveInfoEntity, context);
                        break;
                    case 30:
                        SpokenConfigEntity spokenConfigEntity = (SpokenConfigEntity) response.getData();
                        if (spokenConfigEntity!=null && !TextUtils.isEmpty(spokenConfigEntity.key_name)) {
                            // Built only when key_name is non-empty: the config value plus phone,
                            // a fixed businessid and the app version name as query parameters.
                            String contactUs = spokenConfigEntity.value + "?phone=" + App.getUserInfo().phone + "&businessid=100007&version=" + DensityUtil.getVersionName(context);
                            ComPracticeActivity.start(context, new WebEntity(contactUs));
                        }
                        break;
                    default:
                        break;
                }
                if (finishOnSuccess && context instanceof FragmentActivity) {
                    ((FragmentActivity) context).finish();
                }
            }
            this.context = null;
        }

        @Override
        public void onFailure(Request request, String errorMsg) {
            hideLoading();
            // errorMsg is shown as a short toast, and finishOnSuccess is ignored on failure.
            Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
            this.context = null;
        }
    }
}
