/*
 * Hosts the app's main screen: a bottom radio-button bar whose tabs, and the pager pages behind
 * them, are built from a menu list the home view model loads from the server, with a cached or
 * built-in menu as fallback. The menu reaches buildTabs through onMenuResult, a grade check and
 * the user observer, and every rebuild stores the menu, resets the pager, selects the first tab
 * and replays any stored advert jump as a tab switch. Alongside the tabs it drives a floating eye
 * button fed by session time, news config and EventBus events, opens deep links, push messages and
 * exercise audio, and keeps analytics in step. EventBus and a local broadcast receiver registered
 * here are released in onDestroy.
 */
package com.pelbelor.qiaokao.aphone.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigationViewPager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.socialize.UMShareAPI;
import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.fragment.CoachingBooksFragment;
import com.pelbelor.qiaokao.aphone.assistant.fragment.VideoPlayFragment;
import com.pelbelor.qiaokao.aphone.assistant.viewmodel.VideoViewModel;
import com.pelbelor.qiaokao.aphone.common.activity.MusicPlayActivity;
import com.pelbelor.qiaokao.aphone.common.adapter.SelectPagerAdapter;
import com.pelbelor.qiaokao.aphone.common.advert.AdvertManager;
import com.pelbelor.qiaokao.aphone.common.api.ReportPresetDataRequest;
import com.pelbelor.qiaokao.aphone.common.base.QKBaseActivity;
import com.pelbelor.qiaokao.aphone.common.base2.EventStateViewModel;
import com.pelbelor.qiaokao.aphone.common.base2.JumpOpHolderViewModel;
import com.pelbelor.qiaokao.aphone.common.broadcastreciever.NoPayReceiver;
import com.pelbelor.qiaokao.aphone.common.broadcastreciever.PushAliasManager;
import com.pelbelor.qiaokao.aphone.common.dialog.NewsDialogFragment;
import com.pelbelor.qiaokao.aphone.common.eyeshield.EyeShieldManager;
import com.pelbelor.qiaokao.aphone.common.entity.AdvertEntity;
import com.pelbelor.qiaokao.aphone.common.entity.AudioInfoEntity;
import com.pelbelor.qiaokao.aphone.common.entity.EventEntity;
import com.pelbelor.qiaokao.aphone.common.entity.HomeNewsConfigEntity;
import com.pelbelor.qiaokao.aphone.common.entity.JumpOpEntity;
import com.pelbelor.qiaokao.aphone.common.entity.MusicEntity;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.common.entity.UserEntity;
import com.pelbelor.qiaokao.aphone.common.eventbus.ApkUpdateEvent;
import com.pelbelor.qiaokao.aphone.common.eventbus.ExerciseEvent;
import com.pelbelor.qiaokao.aphone.common.eventbus.EyesEvent;
import com.pelbelor.qiaokao.aphone.common.eventbus.LoginOutEvent;
import com.pelbelor.qiaokao.aphone.common.service.ApkUpdateService;
import com.pelbelor.qiaokao.aphone.common.service.MusicService;
import com.pelbelor.qiaokao.aphone.common.ui.floatbottom.EyeButton;
import com.pelbelor.qiaokao.aphone.common.ui.music.MusicType;
import com.pelbelor.qiaokao.aphone.common.util.AdvertHelper;
import com.pelbelor.qiaokao.aphone.common.util.CacheUtil;
import com.pelbelor.qiaokao.aphone.common.util.EducationDataUtil;
import com.pelbelor.qiaokao.aphone.common.util.HandWriteEngine;
import com.pelbelor.qiaokao.aphone.common.util.JsonUtils;
import com.pelbelor.qiaokao.aphone.common.util.LogHelper;
import com.pelbelor.qiaokao.aphone.common.entity.message.MessageEntity;
import com.pelbelor.qiaokao.aphone.common.util.MessageJumpHelper;
import com.pelbelor.qiaokao.aphone.common.util.MusicServiceUtils;
import com.pelbelor.qiaokao.aphone.common.util.PrefsUtil;
import com.pelbelor.qiaokao.aphone.common.util.SensorsTrackHelper;
import com.pelbelor.qiaokao.aphone.common.util.ServiceAlarmUtil;
import com.pelbelor.qiaokao.aphone.common.util.SkinCache;
import com.pelbelor.qiaokao.aphone.common.util.StatusBarUtil;
import com.pelbelor.qiaokao.aphone.common.util.TimeUtil;
import com.pelbelor.qiaokao.aphone.common.util.WysReaderHelper;
import com.pelbelor.qiaokao.aphone.common.util.tracking.AssistantEvent;
import com.pelbelor.qiaokao.aphone.home.HomeFragment;
import com.pelbelor.qiaokao.aphone.home.dialog.HomeProtocolDialog;
import com.pelbelor.qiaokao.aphone.home.entity.MenuEntity;
import com.pelbelor.qiaokao.aphone.home.entity.RspHomeEntity;
import com.pelbelor.qiaokao.aphone.home.fragment.NoContentFragment;
import com.pelbelor.qiaokao.aphone.home.viewmodel.HomeViewModel;
import com.pelbelor.qiaokao.aphone.home.viewmodel.UserViewModel;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.QuestionInfo;
import com.pelbelor.qiaokao.aphone.learn.fragment.LearnFragment;
import com.pelbelor.qiaokao.aphone.learn.helper.QuestionRouter;
import com.pelbelor.qiaokao.aphone.learn.viewmodel.QrScanViewModel;
import com.pelbelor.qiaokao.aphone.me.dialog.ApkUpdateDialog;
import com.pelbelor.qiaokao.aphone.me.entity.GradeInfo;
import com.pelbelor.qiaokao.aphone.me.fragment.MeFragment;
import com.pelbelor.qiaokao.aphone.person.activity.LoginActivity;
import com.pelbelor.qiaokao.aphone.person.dialog.GradeSelectDialog;
import com.pelbelor.qiaokao.aphone.practice.fragment.PracticeFragment;
import com.pelbelor.qiaokao.aphone.school.fragment.SchoolFragment;
import com.pelbelor.qiaokao.aphone.score.fragment.ScoreFragmentNative;
import com.pelbelor.qiaokao.aphone.subscribe.fragment.SubscribeFragment;
import com.pelbelor.tsdvideo.entity.RspSkin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

import zhl.common.oauth.OauthApplicationLike;
import zhl.common.oauth.OauthErrorEvent;
import zhl.common.oauth.UserProfileEvent;
import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.Response;
import zhl.common.utils.DensityUtil;
import zhl.common.utils.JsonHp;

/**
 * Implements the video fragment's listener with no-op callbacks, so those events have no effect on
 * this screen.
 */
public class MainActivity extends QKBaseActivity implements VideoPlayFragment.PlayFragmentListener {

    @BindView(R.id.eye_button)
    EyeButton eyeButton;

    @BindView(R.id.img_home_bar)
    ImageView imgHomeBar;

    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;

    /**
     * Maps a tab button id to its page index in the pager; filled in the same order as
     * tabFragments, so the value for an id is where that id's fragment sits.
     */
    private SparseIntArray tabPositions = new SparseIntArray();

    /**
     * Tab button ids in menu order, kept in step with the pager pages; selectFirstTab,
     * selectTabForJump and isLearnTabSelected all read it.
     */
    private ArrayList<Integer> tabIds = new ArrayList<>();

    @BindView(R.id.view_bottom)
    LinearLayout viewBottom;

    @BindView(R.id.view_pager)
    AHBottomNavigationViewPager viewPager;

    /**
     * Fragments handed to the pager adapter; replaced with a new list on every buildTabs.
     */
    private List<Fragment> tabFragments;

    /**
     * Only QR-scan work uses this model: its question result opens a question screen and its load
     * result closes the loading dialog.
     */
    private QrScanViewModel learnViewModel;

    private VideoViewModel assistantViewModel;

    private UserViewModel userViewModel;

    /**
     * Assigned in observeViewModels; onResume, onPause and onTabChanged check for null before
     * using it.
     */
    private EventStateViewModel eyeShieldViewModel;

    private HomeViewModel menuViewModel;

    private JumpOpHolderViewModel jumpOpViewModel;

    /**
     * The home tab's fragment from the last build, or null when the menu has no home entry;
     * onTabChanged asks it to post its current video id when the user leaves the home tab.
     */
    private HomeFragment homeFragment;

    /**
     * Keeps onOauthErrorEvent from logging out and opening the login screen more than once for
     * this activity instance.
     */
    private boolean loggedOutHandled;

    /**
     * Plain launch with no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    /**
     * The advert extra is read only in onNewIntent, when an existing instance receives the intent;
     * a freshly created instance takes its advert from AdvertManager in initAdvert instead.
     */
    public static void startWithAdvert(Context context, AdvertEntity advertEntity) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("advert", advertEntity);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before observeViewModels, so advertHelper exists before the event observer in
        // onEventEntity can use it.
        // Eye protection follows the app's screens from the main screen on.
        EyeShieldManager.getInstance().refresh();
        // Must run before super.onCreate, as must the two setters after it, so the base class sees
        // music enabled and the bottom padding when it sets up.
        initAdvert();
        setMusicEnabled(true);
        setSmallViewPadding(getResources().getDimensionPixelSize(R.dimen.main_margin_bottom));
        super.onCreate(savedInstanceState);
        fitsSystemWindows = false;
        setContentView(R.layout.activity_main);
        initLoadingLayout();
        showLoadingLayout();
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        // Sets the push alias to the current user id only when push is not already enabled.
        if (!PushAliasManager.getInstance().isPushEnabled()) {
            PushAliasManager.getInstance().setAlias(String.valueOf(App.getUserId()));
        }
        assistantViewModel = ViewModelProviders.of(this).get(VideoViewModel.class);
        menuViewModel = ViewModelProviders.of(this).get(HomeViewModel.class);
        // menuViewModel and assistantViewModel must be created before this, because observeViewModels
        // observes their data.
        observeViewModels();
        setTitleBarVisible(false);
        startMusicService();
        initEyeButton();
        // Comes after observeViewModels because a QR jump (op_type 1000) in handleJumpUri uses
        // learnViewModel.
        handleViewIntent(getIntent());
        openPendingMessage();
        // Starts the background cache clear and the menu request together; the tabs appear only
        // when the menu result arrives through the observer.
        clearCacheAndRequestMenu();
        reportPresetData();
        // Registers only when the reader SDK reports a logged-in user; see registerNoPayReceiver.
        registerNoPayReceiver();
        WysReaderHelper.initSdkWithApplication(App.get());
    }

    /**
     * Handles the main page's stored advert once: a tab-switch jump is parked in jumpOpViewModel
     * until the tabs exist, any other jump opens the advert right away.
     */
    private void initAdvert() {
        jumpOpViewModel = ViewModelProviders.of(this).get(JumpOpHolderViewModel.class);
        AdvertEntity advertEntity = AdvertManager.getInstance().getAdvert(AdvertHelper.pageIdMain);
        // Only adverts flagged needJump == 1 with a non-empty jumpOp string are acted on; others
        // skip straight to creating advertHelper.
        if (advertEntity != null && advertEntity.needJump == 1 && !TextUtils.isEmpty(advertEntity.jumpOp)) {
            JumpOpEntity jumpOpEntity = null;
            try {
                // A malformed jumpOp leaves jumpOpEntity null, so nothing opens, yet the advert is
                // still marked as jumped below.
                jumpOpEntity = JsonHp.getGson().fromJson(advertEntity.jumpOp, JumpOpEntity.class);
            } catch (Exception e) {
            }
            if (jumpOpEntity != null) {
                // Jumps that switch to a tab of this page; all others open the advert target
                List<Integer> integers = Arrays.asList(10001, 10003, 10004, 10006);
                if (integers.contains(jumpOpEntity.op_type)) {
                    jumpOpViewModel.jumpOpData.setValue(jumpOpEntity);
                } else {
                    AdvertHelper.openAdvert(advertEntity, this);
                }
            }
            // Marking the jump here, whatever the parse result, keeps the same advert from being
            // acted on again.
            AdvertManager.getInstance().markJump(advertEntity);
        }
        // advertHelper is kept as a field because onEventEntity uses it later for the secondary
        // advert.
        advertHelper = new AdvertHelper(this);
        advertHelper.loadHomeAdvert();
    }

    @Override
    protected void onNewIntent(Intent data) {
        super.onNewIntent(data);
        // Deep-link handling comes first, so a reused activity handles both a VIEW link and an
        // advert extra from the same intent.
        handleViewIntent(data);
        AdvertEntity advertEntity = data.getParcelableExtra("advert");
        if (advertEntity != null) {
            JumpOpEntity jumpOpEntity;
            try {
                jumpOpEntity = JsonHp.getGson().fromJson(advertEntity.jumpOp, JumpOpEntity.class);
            } catch (Exception e) {
                // An unparsable jumpOp is marked as used so it is not tried again, and nothing
                // else happens.
                AdvertManager.getInstance().markJump(advertEntity);
                return;
            }
            // Same tab-switching op types as in initAdvert; only these are acted on when the
            // activity is reused.
            List<Integer> integers = Arrays.asList(10001, 10003, 10004, 10006);
            if (jumpOpEntity != null && integers.contains(jumpOpEntity.op_type)) {
                // jumpOpViewModel is normally set by initAdvert; the lookup only covers the case
                // where it is still null.
                if (jumpOpViewModel == null) {
                    jumpOpViewModel = ViewModelProviders.of(this).get(JumpOpHolderViewModel.class);
                }
                // Setting the value while selectFirstTab's observer is active switches the tab at
                // once; otherwise it waits for the next build. Adverts with other op types are
                // neither opened nor marked here.
                jumpOpViewModel.jumpOpData.setValue(jumpOpEntity);
                AdvertManager.getInstance().markJump(advertEntity);
            }
        }
    }

    private void initEyeButton() {
        // Registers this activity with the eye-protection manager before the button gets its click
        // handler.
        EyeShieldManager.getInstance().onUserLogin(this);
        eyeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Clicks within 500 ms of the last one on this id are dropped, so a double tap
                // opens only one dialog.
                if (!DensityUtil.isFastClick(R.id.eye_button, 500L)) {
                    // Seconds of use in this session; the dialog receives it and it picks the
                    // button state below.
                    int second = TimeUtil.getSessionSeconds();
                    LogHelper.debug("yy----second:" + second / 60);
                    SensorsTrackHelper.trackAssistantEvent(AssistantEvent.ASSISTANCE_BUTTON);
                    NewsDialogFragment.newInstance(second).showSafely(getSupportFragmentManager());
                    // 15 minutes is 900 seconds: at 1000 seconds the button turns tired, at 600 it
                    // stays normal.
                    if (second >= 15 * 60) {
                        eyeButton.setEyeState(EyeButton.EyeState.FLOAT_TIRED, "");
                    } else {
                        eyeButton.setEyeState(EyeButton.EyeState.FLOAT_NORMAL, "");
                    }
                }
                // Sits outside the fast-click check, so the analytics SDK records every tap,
                // including dropped ones.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    private void startMusicService() {
        startService(new Intent(this, MusicService.class));
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Re-applies the home-tab state each time the screen returns, since the checked tab can
        // stay on home across a pause.
        if (radioGroup.getCheckedRadioButtonId() == R.id.tab_home) {
            setLearnTabVisible(false);
        }
        // Reloads the news config on every resume; the newsConfig observer then updates the eye
        // button text.
        menuViewModel.loadNewsConfig();
        if (eyeShieldViewModel != null) {
            // Tells the shared event state whether this screen is in front; onPause clears it
            // again.
            eyeShieldViewModel.setMainActivityResume(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (eyeShieldViewModel != null) {
            eyeShieldViewModel.setMainActivityResume(false);
        }
    }

    /**
     * Not cancelable, so back or an outside tap cannot dismiss it.
     */
    private void showProtocolDialog() {
        HomeProtocolDialog dialog = HomeProtocolDialog.newInstance();
        dialog.setCancelable(false);
        dialog.showDialog(getSupportFragmentManager());
    }


    /**
     * Clears the stored update flag and the last-request marker, then schedules ApkUpdateService
     * to repeat at its own interval; buildTabs calls this after every build, so each rebuild
     * restarts the schedule.
     */
    private void scheduleApkUpdate() {
        PrefsUtil.putBoolean(this, "KEY_IS_APK_UPDATE", false);
        PrefsUtil.putInt(this, "KEY_LAST_REQUEST_APK_UPDATE", 0);
        ServiceAlarmUtil.startRepeatingService(this, ApkUpdateService.UPDATE_INTERVAL_SECONDS, ApkUpdateService.class);
    }

    private void buildTabs() {
        // Reads the list onMenuResult or loadCachedOrDefaultMenu last stored in menus; this method
        // runs both from checkGradeThenBuildTabs and from every user change observed in
        // observeViewModels.
        if (menuViewModel.menus.getValue() == null || menuViewModel.menus.getValue().data == null) {
            return;
        }
        List<MenuEntity> menus = menuViewModel.menus.getValue().data;
        // The menu is written to preferences on every build, which is what readCachedMenu falls
        // back to on a later failed load.
        cacheMenu(menus);
        tabFragments = new ArrayList<>();
        // The listener is removed before clearCheck and removeAllViews so tearing down the old
        // buttons does not call onTabChanged.
        radioGroup.setOnCheckedChangeListener(null);
        radioGroup.clearCheck();
        radioGroup.removeAllViews();
        tabPositions.clear();
        tabIds.clear();
        // Counts pages as they are added, so indexes stay dense even when a menu entry has an
        // unknown type; for LEARN, ASSISTANT, PRACTICE, ME the positions become 0, 1, 2, 3.
        int fragmentIndex = -1;
        for (int i = 0; i < menus.size(); i++) {
            MenuEntity entity = menus.get(i);
            if (entity.type == MenuEntity.TYPE_HOME) {
                radioGroup.addView(createTabButton(R.id.tab_home, entity.name, R.drawable.home_buttom_learn));
                // the filter lists (subjects, difficulties) the server gave with the menu
                RspHomeEntity home = menuViewModel.home.getValue();
                // Without a home response both filter lists are empty rather than null.
                homeFragment = home != null ? HomeFragment.newInstance(home.subjects, home.diffcults)
                        : HomeFragment.newInstance(new ArrayList<>(), new ArrayList<>());
                tabFragments.add(homeFragment);
                tabPositions.append(R.id.tab_home, ++fragmentIndex);
                tabIds.add(R.id.tab_home);
            } else if (entity.type == MenuEntity.TYPE_SCORE) {
                radioGroup.addView(createTabButton(R.id.tab_score, entity.name, R.drawable.home_buttom_assitant));
                tabFragments.add(ScoreFragmentNative.newInstance());
                tabPositions.append(R.id.tab_score, ++fragmentIndex);
                tabIds.add(R.id.tab_score);
            } else if (entity.type == MenuEntity.TYPE_ASSISTANT) {
                radioGroup.addView(createTabButton(R.id.tab_assistant, entity.name,
                        R.drawable.home_buttom_assitant));
                tabFragments.add(CoachingBooksFragment.newInstance());
                tabPositions.append(R.id.tab_assistant, ++fragmentIndex);
                tabIds.add(R.id.tab_assistant);
            } else if (entity.type == MenuEntity.TYPE_SUBSCRIBE) {
                radioGroup.addView(createTabButton(R.id.tab_subscribe, entity.name, R.drawable.home_buttom_me));
                tabFragments.add(SubscribeFragment.newInstance());
                tabPositions.append(R.id.tab_subscribe, ++fragmentIndex);
                tabIds.add(R.id.tab_subscribe);
            } else if (entity.type == MenuEntity.TYPE_ME) {
                radioGroup.addView(createTabButton(R.id.tab_me, entity.name, R.drawable.home_buttom_me));
                tabFragments.add(MeFragment.newInstance());
                tabPositions.append(R.id.tab_me, ++fragmentIndex);
                tabIds.add(R.id.tab_me);
            } else if (entity.type == MenuEntity.TYPE_EMPTY) {
                // An empty menu replaces every tab with a single placeholder page
                tabFragments.clear();
                tabIds.clear();
                tabFragments.add(NoContentFragment.newInstance());
                radioGroup.setVisibility(View.GONE);
                break;
            } else if (entity.type == MenuEntity.TYPE_LEARN) {
                radioGroup.addView(createTabButton(R.id.tab_learn, entity.name, R.drawable.home_buttom_learn));
                tabFragments.add(LearnFragment.newInstance());
                tabPositions.append(R.id.tab_learn, ++fragmentIndex);
                tabIds.add(R.id.tab_learn);
            } else if (entity.type == MenuEntity.TYPE_PRACTICE) {
                radioGroup.addView(createTabButton(R.id.tab_practice, entity.name,
                        R.drawable.home_buttom_practice));
                tabFragments.add(PracticeFragment.newInstance());
                tabPositions.append(R.id.tab_practice, ++fragmentIndex);
                tabIds.add(R.id.tab_practice);
            } else if (entity.type == MenuEntity.TYPE_SCHOOL) {
                radioGroup.addView(createTabButton(R.id.tab_school, entity.name,
                        R.drawable.home_buttom_school));
                tabFragments.add(SchoolFragment.newInstance());
                tabPositions.append(R.id.tab_school, ++fragmentIndex);
                tabIds.add(R.id.tab_school);
            }
        }
        // The adapter must be set before selectFirstTab checks the first button, because that
        // check runs onTabChanged, which moves the pager.
        setupPager();
        selectFirstTab();
        // The loading layout shown in onCreate goes away only once a menu has been built.
        hideLoadingLayout();
        scheduleApkUpdate();
    }

    @SuppressLint("InflateParams")
    private RadioButton createTabButton(int buttonId, String buttonText, int drawableTop) {
        // Inflated with no parent because the button is added to the radio group by the caller,
        // which also gives it its layout params here.
        RadioButton radioButton = (RadioButton) LayoutInflater.from(this).inflate(
                R.layout.main_radiobutton, null, false);
        Drawable drawable = getResources().getDrawable(drawableTop);
        // setCompoundDrawables draws by the drawable's bounds, so without this the icon would have
        // zero size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        radioButton.setCompoundDrawables(null, drawable, null, null);
        radioButton.setText(buttonText);
        radioButton.setId(buttonId);
        // Zero width with weight 1 splits the bar evenly: four tabs take a quarter each.
        radioButton.setLayoutParams(new RadioGroup.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return radioButton;
    }

    private void selectFirstTab() {
        if (tabIds.size() == 0) {
            return;
        }
        if (tabIds.get(0) == R.id.tab_home) {
            setLearnTabVisible(false);
        }
        // The listener goes on before check, so checking the first id below runs onTabChanged and
        // moves the pager to page 0.
        radioGroup.setOnCheckedChangeListener((group, checkedId)
                -> onTabChanged(group, checkedId));
        radioGroup.check(tabIds.get(0));
        if (jumpOpViewModel == null) {
            jumpOpViewModel = ViewModelProviders.of(this).get(JumpOpHolderViewModel.class);
        }
        // A jump stored by initAdvert or onNewIntent is handled here; selectTabForJump needs tabIds
        // filled, so this runs only after the tabs exist.
        jumpOpViewModel.jumpOpData.removeObservers(this);
        jumpOpViewModel.jumpOpData.observe(this, (v) -> {
            selectTabForJump(v);
        });
    }

    @SensorsDataInstrumented
    private void onTabChanged(RadioGroup group, int checkedId) {
        // Leaving or entering home also toggles the learn-tab state.
        if (checkedId == R.id.tab_home) {
            hideLearnTab();
        } else {
            showLearnTab();
            if (homeFragment != null) {
                homeFragment.postCurrentVideoId();
            }
        }

        // Stays -1 for an id with no case, which makes reportMenuClick skip the report.
        int currentPosition = -1;
        switch (checkedId) {
            case R.id.tab_assistant:
                currentPosition = tabPositions.get(R.id.tab_assistant);
                // Switches without page animation; the status bar style then follows the tab, dark
                // icons for learn and me, light for the rest.
                viewPager.setCurrentItem(currentPosition, false);
                StatusBarUtil.setStatusBarLight(this);
                break;
            case R.id.tab_home:
                currentPosition = tabPositions.get(R.id.tab_home);
                viewPager.setCurrentItem(currentPosition, false);
                StatusBarUtil.setStatusBarLight(this);
                break;
            case R.id.tab_learn:
                currentPosition = tabPositions.get(R.id.tab_learn);
                viewPager.setCurrentItem(currentPosition, false);
                StatusBarUtil.setStatusBarDark(this);
                break;
            // buildTabs never creates a tab_live button, so this case is reached only if that id
            // is checked from elsewhere.
            case R.id.tab_live:
                currentPosition = tabPositions.get(R.id.tab_live);
                viewPager.setCurrentItem(currentPosition, false);
                StatusBarUtil.setStatusBarLight(this);
                break;
            case R.id.tab_me:
                currentPosition = tabPositions.get(R.id.tab_me);
                viewPager.setCurrentItem(currentPosition, false);
                StatusBarUtil.setStatusBarDark(this);
                break;
            case R.id.tab_practice:
                currentPosition = tabPositions.get(R.id.tab_practice);
                viewPager.setCurrentItem(currentPosition, false);
                StatusBarUtil.setStatusBarLight(this);
                break;
            case R.id.tab_school:
                currentPosition = tabPositions.get(R.id.tab_school);
                viewPager.setCurrentItem(currentPosition, false);
                StatusBarUtil.setStatusBarLight(this);
                break;
            case R.id.tab_score:
                currentPosition = tabPositions.get(R.id.tab_score);
                viewPager.setCurrentItem(currentPosition, false);
                StatusBarUtil.setStatusBarLight(this);
                break;
            case R.id.tab_subscribe:
                currentPosition = tabPositions.get(R.id.tab_subscribe);
                viewPager.setCurrentItem(currentPosition, false);
                StatusBarUtil.setStatusBarLight(this);
                break;
            default:
                break;
        }
        reportMenuClick(currentPosition);
        if (eyeShieldViewModel != null) {
            // Records whether the learn tab is now the checked one, for the shared event state.
            eyeShieldViewModel.setLearnTabChecked(checkedId == R.id.tab_learn);
        }

        SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
    }

    public boolean isLearnTabSelected() {
        if (viewPager != null) {
            // Works because tabIds and the pager pages are filled in the same order; with no learn
            // tab indexOf gives -1, which no page index equals, so the result is false.
            return (viewPager.getCurrentItem() == tabIds.indexOf(R.id.tab_learn));
        }
        return false;
    }

    /**
     * Turns a parked advert jump into a tab check: 10001 selects learn, 10003 and 10004 assistant,
     * 10006 practice. A target tab missing from this menu, or any other op type (sourceId -1),
     * leaves the selection unchanged.
     */
    private void selectTabForJump(JumpOpEntity jumpOpEntity) {
        if (radioGroup == null || tabIds == null || tabIds.isEmpty()) {
            return;
        }
        int sourceId = -1;
        switch (jumpOpEntity.op_type) {
            case 10001:
                sourceId = R.id.tab_learn;
                break;
            case 10003:
            case 10004:
                sourceId = R.id.tab_assistant;
                break;
            case 10006:
                sourceId = R.id.tab_practice;
                break;
            default:
                break;
        }
        if (tabIds.contains(sourceId)) {
            // Checking goes through the group's listener, so onTabChanged moves the pager and
            // reports the click.
            radioGroup.check(sourceId);
        }
    }

    @Override
    public void onPositionChanged(int position) {

    }

    private void showLearnTab() {
        setLearnTabVisible(true);
    }


    @Override
    public void onSkinChanged(RspSkin skin) {

    }

    private void hideLearnTab() {
        setLearnTabVisible(false);
    }

    private void setupPager() {
        SelectPagerAdapter adapter = new SelectPagerAdapter(getSupportFragmentManager(), tabFragments);
        // A limit equal to the page count keeps every tab's fragment alive when switching tabs.
        viewPager.setOffscreenPageLimit(tabFragments.size());
        viewPager.setAdapter(adapter);
    }

    private void setLearnTabVisible(boolean visible) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to the Umeng share SDK, which needs it to finish share and
        // third-party login flows started from this screen.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Balances the register call in onCreate.
        EventBus.getDefault().unregister(this);
        EyeShieldManager.getInstance().cancelEyeShield();
        // The receiver exists only if registerNoPayReceiver ran while the reader SDK was logged
        // in.
        if (noPayReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(noPayReceiver);
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginOutEvent(LoginOutEvent event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOauthErrorEvent(OauthErrorEvent event) {
        if (loggedOutHandled) {
            return;
        }
        // Logs out, opens login and closes every other activity, including this one, so the user
        // is sent back to sign in once.
        OauthApplicationLike.loginOut(this);
        LoginActivity.start(this);
        finishOtherActivities(LoginActivity.class);
        loggedOutHandled = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void appUpdateEvent(ApkUpdateEvent apkUpdateEvent) {
        // An update with no download URL is ignored.
        if (apkUpdateEvent.apkInfo != null && !TextUtils.isEmpty(apkUpdateEvent.apkInfo.app_url)) {
            ApkUpdateDialog.newInstance(apkUpdateEvent.apkInfo).show(getSupportFragmentManager());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void UserProfileEvent(UserProfileEvent event) {
        // Re-sends the user's profile to analytics whenever the profile event arrives.
        SensorsTrackHelper.setUserProfile();
    }

    private void observeViewModels() {
        // EventStateViewModel.observe returns the view model itself, which is kept for the resume,
        // pause and tab flags; every event it emits goes to onEventEntity.
        eyeShieldViewModel = ViewModelProviders.of(this).get(EventStateViewModel.class).observe(this, tabMessage
                -> onEventEntity(tabMessage));
        learnViewModel = ViewModelProviders.of(this).get(QrScanViewModel.class);
        learnViewModel.questionInfo.observe(this, (info)
                -> startQuestion(info));

        learnViewModel.getResultLiveData().observe(this, (resource)
                -> onLoadingResult(resource));

        // Server replies and the fallback menus set by loadCachedOrDefaultMenu both arrive here.
        menuViewModel.menus.observe(this, (resource)
                -> onMenuResult(resource));

        assistantViewModel.skins.observe(this, (skinList)
                -> onSkinListChanged(skinList));

        menuViewModel.getResultLiveData().observe(this, (resource)
                -> onHomeError(resource));

        menuViewModel.newsConfig.observe(this, (newsConfig)
                -> onNewsConfig(newsConfig));
        userViewModel = ViewModelProviders.of(this).get(UserViewModel.class);
        // Each change to the user, including the one saveGrade posts, rebuilds the tabs from the
        // current menu.
        userViewModel.user.observe(this, new Observer<UserEntity>() {
            @Override
            public void onChanged(UserEntity userEntity) {
                onUserLoaded(userEntity);
            }

            public void onUserLoaded(UserEntity userEntity) {
                MainActivity.this.buildTabs();
            }
        });
        userViewModel.getResultLiveData().observe(this, (resource)
                -> onUserError(resource));
    }

    private void startQuestion(QuestionInfo richInfo) {
        startQuestionWithBook(richInfo, learnViewModel.getBookId());
    }

    private void onLoadingResult(Resource resource) {
        dismissLoadingDialog();
    }

    /**
     * A successful non-empty reply goes to the grade check; an empty list or a failed load falls
     * back to the cached or default menu, which is set back into menus and so returns here as a
     * success.
     */
    @SuppressWarnings("unchecked")
    private void onMenuResult(Resource<List<MenuEntity>> resource) {
        if (resource.status == Resource.Status.SUCCESS) {
            // Kept for reportMenuClick, which looks up entries by the pager position.
            menuList = resource.data;
            if (menuList != null && menuList.size() != 0) {
                checkGradeThenBuildTabs();
            } else {
                loadCachedOrDefaultMenu();
            }
        } else {
            loadCachedOrDefaultMenu();
        }
    }

    private void onSkinListChanged(List<RspSkin> skins) {
        saveSkins(skins);
    }

    /**
     * Besides the toast, shows the error layout whose retry calls onRetry and asks for the menu
     * again.
     */
    private void onHomeError(Resource resource) {
        onLoadError(resource);
        showErrorLayout();
    }

    private void onNewsConfig(HomeNewsConfigEntity newsConfig) {
        updateEyeButtonMessage(newsConfig);
    }

    private AdvertHelper advertHelper;

    /**
     * The event's content is not read; any emission is just a chance to show the dialog advert.
     */
    private void onEventEntity(EventEntity tabMessageEntity) {
        // Show the dialog advert once, then mark it as shown
        if (eyeShieldViewModel.canShowDialogAdvert()) {
            advertHelper.loadSecondaryAdvert();
            eyeShieldViewModel.markDialogAdvertShowed();
        }
    }

    private void onUserError(Resource resource) {
        onLoadError(resource);
        // A failed user load still asks for a grade, so the user can continue.
        showGradeDialog();
    }

    private List<MenuEntity> menuList;

    private void loadCachedOrDefaultMenu() {
        List<MenuEntity> menuEntity = readCachedMenu();
        // A cached menu that is empty or unreadable counts as missing, so the built-in four tabs
        // are used.
        if (menuEntity == null || menuEntity.size() == 0) {
            menuEntity = defaultMenu();
        }
        // Stores the fallback in menus as a success, the same shape as a server reply, so
        // buildTabs can read it from there.
        menuViewModel.menus.setValue(Resource.success(menuEntity));
    }

    /**
     * A known user with a grade below 1 (for example 0, not yet chosen) must pick one first, and
     * saveGrade then leads to the rebuild; a null user builds the tabs directly.
     */
    private void checkGradeThenBuildTabs() {
        UserEntity userEntity = App.getUserInfo();
        if (userEntity != null && userEntity.grade < 1) {
            showGradeDialog();
        } else {
            buildTabs();
        }
    }


    /**
     * 读取缓存中的底层菜单
     */
    @SuppressWarnings("unchecked")
    private List<MenuEntity> readCachedMenu() {
        // Same key cacheMenu writes; an absent value reads as null.
        String dataStr = PrefsUtil.getString(getApplicationContext(), "app_menu_key", null);
        if (!TextUtils.isEmpty(dataStr)) {
            try {
                // Unparsable JSON is treated like a missing cache.
                return JsonUtils.fromJsonList(dataStr, MenuEntity.class);
            } catch (Exception e) {
                return null;

            }
        }
        return null;
    }

    /**
     * 放入缓存
     */
    private void cacheMenu(List<MenuEntity> menus) {
        String result = JsonUtils.toJsonNewGson(menus);
        PrefsUtil.putString(getApplicationContext(), "app_menu_key", result);
    }

    private void startQuestionWithBook(QuestionInfo richInfo, int bookId) {
        dismissLoadingDialog();
        // Releases the music service before the question screen opens.
        MusicServiceUtils.releaseService(musicService);
        // The book id comes from the QR view model and overrides whatever the question info
        // carried.
        richInfo.book_id = bookId;
        QuestionRouter.openQuestion(this, richInfo);
    }

    private void updateEyeButtonMessage(HomeNewsConfigEntity newsConfig) {
        if (newsConfig != null && newsConfig.details != null && newsConfig.details.size() > 0) {
            // Only the first detail type counts: 2 shows a check-in prompt, with the streak count
            // from sign_time when if_sign is 1, and 3 shows the activity name; any other type
            // leaves the button as it is.
            int messageType = newsConfig.details.get(0);
            switch (messageType) {
                case 2:
                    if (newsConfig.if_sign == 1) {
                        eyeButton.setEyeState(EyeButton.EyeState.FLOAT_MESSAGE, "小主人，你已经坚持打卡" + newsConfig.sign_time + "天了，继续加油哟！");
                    } else {
                        eyeButton.setEyeState(EyeButton.EyeState.FLOAT_MESSAGE, "小主人，打卡有智慧币奖励哟！");
                    }
                    break;
                case 3:
                    eyeButton.setEyeState(EyeButton.EyeState.FLOAT_MESSAGE, newsConfig.activity_name);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onLoadError(Resource<String> resource) {
        // Errors from the menu, user and other loads are shown only as a toast of the server
        // message.
        showToast(resource.message);
    }

    @SuppressWarnings("unchecked")
    private void saveSkins(List<RspSkin> skins) {
        SkinCache.saveSkins(skins);
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        // Reloads the home data; the result comes back through the same menus observer as the
        // first load.
        requestMenu();
    }

    /**
     * Deletes the handwriting engine's data directory on a background thread; the returned value
     * is not read by anything shown here.
     */
    private class ClearCacheTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            Context applicationContext = App.get().getApplicationContext();
            CacheUtil.clearDirectory(applicationContext,
                    HandWriteEngine.getHwrDataDir(applicationContext).getPath(),
                    true);
            return null;
        }
    }


    private void clearCacheAndRequestMenu() {
        new ClearCacheTask().execute();
        requestMenu();
    }


    private void requestMenu() {
        // the menu with the home tab's filter lists
        menuViewModel.loadHomeData();
    }

    /**
     * Fallback when neither the server nor the cache provides a menu: learn, assistant books,
     * practice and me, in that order, with learn first selected.
     */
    private ArrayList<MenuEntity> defaultMenu() {
        ArrayList<MenuEntity> menus = new ArrayList<>();
        menus.add(new MenuEntity("学习", MenuEntity.TYPE_LEARN));
        menus.add(new MenuEntity("教辅书", MenuEntity.TYPE_ASSISTANT));
        menus.add(new MenuEntity("练习", MenuEntity.TYPE_PRACTICE));
        menus.add(new MenuEntity("我的", MenuEntity.TYPE_ME));
        return menus;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sends the whole task to the background instead of finishing this screen; if that
        // throws, the default key handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                //直接回退到后台
                moveTaskToBack(true);
                return true;
            } catch (Exception ignored) {
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void reportMenuClick(int currentPosition) {
        if (currentPosition == -1) {
            return;
        }
        // Uses the pager position as an index into menuList, the last menu list that reached
        // onMenuResult as a success.
        MenuEntity entity = menuList.get(currentPosition);
        SensorsTrackHelper.trackClickMenu(entity.type, entity.name);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EyesEvent event) {
        // The type strings name session-time bands: the 0–15 band shows the normal eye, and both
        // the 15–30 and 30 bands show the tired one.
        switch (event.getType()) {
            case "type0_15":
                eyeButton.setEyeState(EyeButton.EyeState.FLOAT_NORMAL, "");
                break;

            case "type30":
                eyeButton.setEyeState(EyeButton.EyeState.FLOAT_TIRED, "");
                break;

            case "type15_30":
                eyeButton.setEyeState(EyeButton.EyeState.FLOAT_TIRED, "");
                break;

            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final ExerciseEvent event) {
        // Type 1 prompts eye exercises and type 2 prompts broadcast exercises; any other type
        // leaves the text unchanged but still installs the tap handler.
        if (event.type == 1) {
            eyeButton.setEyeState(EyeButton.EyeState.FLOAT_MESSAGE, "小主人，跟我一起做眼保健操吧！");
        } else if (event.type == 2) {
            eyeButton.setEyeState(EyeButton.EyeState.FLOAT_MESSAGE, "小主人，跟我一起做广播体操吧！");
        }
        // The tap handler keeps this event, so a later tap plays the exercise named in the last
        // event received.
        eyeButton.setTipClick(() -> handleExerciseEvent(event));
    }

    private void handleExerciseEvent(ExerciseEvent event) {
        if (event.type == 1) {
            // Audio type 3 is the eye-exercise track and 4 the broadcast-exercise track, matching
            // the cases in requestAudio.
            requestAudio(3);
            SensorsTrackHelper.trackExerciseStart("眼保健操");
        } else if (event.type == 2) {
            requestAudio(4);
            SensorsTrackHelper.trackExerciseStart("广播体操");
        }
        // After starting the exercise the button goes back to its time-based state, using the same
        // 900-second line as the click handler.
        if (TimeUtil.getSessionSeconds() >= 15 * 60) {
            eyeButton.setEyeState(EyeButton.EyeState.FLOAT_TIRED, "");
        } else {
            eyeButton.setEyeState(EyeButton.EyeState.FLOAT_NORMAL, "");
        }
    }

    private void requestAudio(final int type) {
        // Request type 10038 fetches exercise audio for the given type; when the factory returns
        // null, nothing is sent and no feedback is shown.
        Request request = RequestFactory.create(10038, 1, type, 2);
        if (request != null) {
            sendRequest(request, new RequestCallback() {
                @Override
                public void onSuccess(Request request, Response response) {
                    if (response.isSuccess()) {
                        // Only a response to request type 10038 with data plays audio; other types
                        // are ignored.
                        if (request.getType() == 10038) {
                            AudioInfoEntity data = (AudioInfoEntity) response.getData();
                            if (data != null) {
                                switch (type) {
                                    case 3:
                                        playMusic(data.audio_url, "眼保健操", MusicType.EYE_EXERCISES);
                                        break;

                                    case 4:
                                        playMusic(data.audio_url, "广播体操", MusicType.BROADCAST_EXERCISES);
                                        break;

                                    default:
                                        break;
                                }
                            }
                        }
                    } else {
                        showToast(response.getMessage());
                    }
                    // Called on both success and server-side failure, so the request is always
                    // finished after the message.
                    onRequestFinished();
                }

                @Override
                public void onFailure(Request request, String error) {
                    onRequestFinished();
                    showToast(error);
                }
            });
        }
    }


    /**
     * Wraps the one track in a single-entry playlist tagged with its music type and opens the
     * player screen with it.
     */
    private void playMusic(String url, String title, MusicType musicType) {
        ArrayList<MusicEntity.MusicData> list = new ArrayList<>();
        list.add(new MusicEntity.MusicData()
                .setUrl(url)
                .setTitle(title));
        MusicEntity entity = new MusicEntity();
        entity.setList(list)
                .setMusicType(musicType);
        MusicPlayActivity.startWithEntity(this, entity);
    }

    /**
     * A notification tapped while the app was not running leaves its message behind (the push
     * receiver keeps it, the entry screen drops it after a minute); it opens once this screen is up.
     */
    private void openPendingMessage() {
        // Missing key reads as an empty string, which means no message is waiting.
        String message = PrefsUtil.getString(this, PrefsUtil.KEY_MESSAGE_JUMP_INFO, "");
        if (!TextUtils.isEmpty(message)) {
            // The key is removed before the jump runs, so each stored message opens at most once,
            // even if parsing it throws.
            PrefsUtil.remove(this, PrefsUtil.KEY_MESSAGE_JUMP_INFO);
            MessageJumpHelper.handleMessageJump(this, JsonHp.getGson().fromJson(message, MessageEntity.class), false);
        }
    }

    /**
     * Only ACTION_VIEW intents with a non-empty URI query are acted on; everything else, including
     * normal launches, passes through untouched.
     */
    private void handleViewIntent(Intent viewIntent) {
        if (viewIntent != null
                && !TextUtils.isEmpty(viewIntent.getAction())
                && Intent.ACTION_VIEW.equals(viewIntent.getAction())) {
            if (viewIntent.getData() != null) {
                String jumpData = viewIntent.getData().getQuery();
                if (!TextUtils.isEmpty(jumpData)) {
                    // contains is a plain substring test, so any query text with data in it takes
                    // this branch, which reads the data parameter; otherwise the whole query is
                    // parsed as a jump JSON.
                    if (jumpData.contains("data")) {
                        handleJumpUri(viewIntent.getData().getQueryParameter("data"));
                    } else {
                        JumpOpEntity jumpOpEntity = null;
                        try {
                            jumpOpEntity = JsonHp.getGson().fromJson(jumpData, JumpOpEntity.class);
                        } catch (Exception e) {
                        }
                        if (jumpOpEntity != null) {
                            MessageJumpHelper.dispatchJump(this, jumpOpEntity, false);
                            // Clears the stored open-advert info after a link jump has been
                            // dispatched.
                            PrefsUtil.putString(this, "KEY_OPEN_AD_INFO", "");
                        }
                    }
                }
            }
        }
    }

    /**
     * Decodes the URL-encoded JSON, then op_type 1000 hands the remark to the QR flow and other
     * types go to the general jump dispatcher; any parse or decode failure is swallowed and
     * nothing opens.
     */
    private void handleJumpUri(String value) {
        try {
            if (!TextUtils.isEmpty(value)) {
                value = DensityUtil.decodeUrl(value);
                JumpOpEntity jumpOpEntity = JsonHp.getGson().fromJson(value, JumpOpEntity.class);
                if (jumpOpEntity != null) {
                    if (jumpOpEntity.op_type == 1000) {
                        String remark = jumpOpEntity.remark;
                        learnViewModel.handleQrCode(this, remark, false);
                    } else {
                        MessageJumpHelper.dispatchJump(this, jumpOpEntity, false);
                        PrefsUtil.putString(this, "KEY_OPEN_AD_INFO", "");
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    private void showGradeDialog() {
        // Offers the grade list from EducationDataUtil; not cancelable, so the user must pick one
        // before the tabs can be built.
        GradeSelectDialog dialog = GradeSelectDialog.newInstance(EducationDataUtil.getGradeInfos());
        dialog.setCancelable(false);
        dialog.setListener((GradeInfo gradeInfo, DialogFragment dialog1)
                -> saveGrade(gradeInfo, dialog1));
        dialog.showDialog(getSupportFragmentManager());
    }

    private void saveGrade(GradeInfo gradeInfo, DialogFragment dialog) {
        UserEntity userEntity = App.getUserInfo();
        // Without a stored user the dialog just closes and the grade is not saved, so no rebuild
        // follows from here.
        if (userEntity == null) {
            dialog.dismiss();
            return;
        }
        // The new grade is sent through updateUser; the user observer in observeViewModels then
        // builds the tabs.
        userEntity.grade = gradeInfo.id;
        // The grade is stored locally first, so a later checkGradeThenBuildTabs sees it even
        // before the server replies.
        App.upDateUserInfo(userEntity);
        userViewModel.updateUser(userEntity);
        dialog.dismiss();
    }

    private void reportPresetData() {
        try {
            // Sends product, preset and user-profile analytics properties in one request; a
            // failure while building it is only printed.
            sendRequest(new ReportPresetDataRequest().buildRequest(
                    SensorsTrackHelper.buildProductProperties(),
                    SensorsTrackHelper.getPresetProperties(),
                    SensorsTrackHelper.buildUserProfileWithId()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Package-visible and created on first registration; onDestroy unregisters it only when it
     * exists.
     */
    NoPayReceiver noPayReceiver;

    private void registerNoPayReceiver() {
        if (!WysReaderHelper.isLoggedIn()) return;
        IntentFilter intentFilter = new IntentFilter();
        // Listens for the reader SDK's no-pay broadcast, sent through LocalBroadcastManager and so
        // only within this app.
        intentFilter.addAction("com.fltrp.ns.sdk.nopay");
        if (noPayReceiver == null) {
            noPayReceiver = new NoPayReceiver();
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(noPayReceiver, intentFilter);
    }

}
