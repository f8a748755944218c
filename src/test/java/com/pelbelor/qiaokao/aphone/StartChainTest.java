/*
 * Drives SplashActivity, WelcomeActivity and MainActivity under Robolectric against one
 * StandInServer shared by every case. The server is started on a free port before the class runs
 * and stopped after it. Before each case, the server URL property is reset, the first-run prompt
 * flag is cleared, and the MusicService binder is registered. Cases sign in through `signIn`,
 * reach the main screen through `startFromSplash`, and wait for tabs with `waitUntil`. That loop
 * alternates main-looper idling with 10 ms sleeps, because requests answer from background
 * threads. Every main screen opened is recorded in `mains` and torn down after the case.
 */
package com.pelbelor.qiaokao.aphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.pelbelor.qiaokao.aphone.activity.MainActivity;
import com.pelbelor.qiaokao.aphone.activity.PermissionUseDialog;
import com.pelbelor.qiaokao.aphone.activity.SplashActivity;
import com.pelbelor.qiaokao.aphone.activity.WelcomeActivity;
import com.pelbelor.qiaokao.aphone.assistant.fragment.CoachingBooksFragment;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.common.entity.UserEntity;
import com.pelbelor.qiaokao.aphone.common.service.MusicService;
import com.pelbelor.qiaokao.aphone.common.util.PrefsUtil;
import com.pelbelor.qiaokao.aphone.home.HomeFragment;
import com.pelbelor.qiaokao.aphone.learn.fragment.LearnFragment;
import com.pelbelor.qiaokao.aphone.me.fragment.MeFragment;
import com.pelbelor.qiaokao.aphone.person.activity.LoginActivity;
import com.pelbelor.qiaokao.aphone.person.dialog.GradeSelectDialog;
import com.pelbelor.qiaokao.aphone.practice.fragment.PracticeFragment;
import com.pelbelor.qiaokao.aphone.school.fragment.SchoolFragment;
import com.pelbelor.qiaokao.aphone.score.fragment.ScoreFragmentNative;
import com.pelbelor.qiaokao.aphone.subscribe.fragment.SubscribeFragment;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.server.StandInServer;

/**
 * The start chain: SplashActivity -> LoginActivity or MainActivity -> tabs from the server's menu.
 */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest {

    /**
     * One instance for the whole class, so menus put into it by one case are seen through the same
     * server by later cases.
     */
    private static StandInServer server;
    private static String serverUrl;

    private final Context context = ApplicationProvider.getApplicationContext();

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start(0);
        serverUrl = server.url();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointAtServer() {
        System.setProperty("zhl.server.url", serverUrl);
        // Each case starts with the first-run consent prompt off; only the two consent cases
        // switch it on.
        PrefsUtil.setPerPromptFirstUser(context, false);
        // Screens bind the app's music service; Robolectric hands them its binder only when told.
        MusicService music = Robolectric.buildService(MusicService.class).create().get();
        // Without this mapping, a screen's `bindService` for MusicService would get no binder.
        shadowOf((Application) context).setComponentNameAndServiceForBindService(
                new ComponentName(context, MusicService.class), music.onBind(null));
    }

    /** Closed after each case, so the requests their pages still wait for reach no page in the next case. */
    private final List<ActivityController<MainActivity>> mains = new ArrayList<>();

    @After
    public void closeMainScreens() {
        for (ActivityController<MainActivity> main : mains) {
            // Runs the lifecycle in order, pause, then stop, then destroy, so pending responses
            // find no live page.
            main.pause().stop().destroy();
        }
    }

    @Test
    public void firstRunAsksConsentThenOpensLogin() {
        // With the prompt on, the splash shows PermissionUseDialog instead of moving on by itself.
        PrefsUtil.setPerPromptFirstUser(context, true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle();
        PermissionUseDialog dialog = find(splash, PermissionUseDialog.class);
        assertNotNull(dialog);
        // Tapping the dialog's button both stores the agreement and starts the next screen, which
        // with no signed-in user is LoginActivity.
        dialog.getView().findViewById(R.id.btn_know).performClick();
        assertTrue(PrefsUtil.isUserAgreeAgreement(context));
        assertEquals(LoginActivity.class.getName(), next(splash).getComponent().getClassName());
    }

    @Test
    public void backDoesNotCloseTheFirstRunConsent() {
        PrefsUtil.setPerPromptFirstUser(context, true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle();
        // Back is sent to the dialog itself. The fragment still being there after idling shows the
        // dialog was not dismissed.
        find(splash, PermissionUseDialog.class).getDialog().onBackPressed();
        idle();
        assertNotNull(find(splash, PermissionUseDialog.class));
    }

    @Test
    public void signedOutStartOpensLogin() {
        // No `signIn` in this case, so the splash has no user and goes to login.
        assertEquals(LoginActivity.class.getName(), startFromSplash().getComponent().getClassName());
    }

    @Test
    public void signedInStartShowsTheServersTabs() {
        // every tab type the main screen builds, in the server's order
        server.put("resource.app.getappmenu", "[{\"name\":\"学习\",\"type\":1},{\"name\":\"首页\",\"type\":11},"
                + "{\"name\":\"学校\",\"type\":6},{\"name\":\"成绩\",\"type\":12},{\"name\":\"订阅\",\"type\":13},"
                + "{\"name\":\"练习\",\"type\":3},{\"name\":\"教辅书\",\"type\":2},{\"name\":\"我的\",\"type\":4}]");
        signIn(3);
        MainActivity main = openMain();
        List<String> tabs = waitForTabs(main);
        assertEquals(server.menuNames(), tabs);
        // Grade 3 from `signIn`, so no grade picker should appear.
        assertNull(find(main, GradeSelectDialog.class));
        // each tab shows its own page
        List<Class<?>> pages = Arrays.asList(LearnFragment.class, HomeFragment.class, SchoolFragment.class,
                ScoreFragmentNative.class, SubscribeFragment.class, PracticeFragment.class, CoachingBooksFragment.class, MeFragment.class);
        RadioGroup group = main.findViewById(R.id.radioGroup);
        ViewPager pager = main.findViewById(R.id.view_pager);
        for (int i = 0; i < pages.size(); i++) {
            // Clicking the i-th radio button must move the pager to the page of the i-th class,
            // and that page's view must exist.
            group.getChildAt(i).performClick();
            idle();
            Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
            assertEquals(pages.get(i), page.getClass());
            assertNotNull(page.getView());
        }
    }

    @Test
    public void aLinkWithAPlainQueryOpensTheMainScreen() {
        signIn(3);
        // An explicit MainActivity intent carrying a view action and a query string; the tabs must
        // still load from the server.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("qiaokao://main?from=share"), context, MainActivity.class);
        assertEquals(server.menuNames(), waitForTabs(openMain(link)));
    }

    @Test
    public void userWithoutGradePicksOneBeforeTheTabs() {
        // Grade 0 makes the main screen ask for a grade before it builds any tab.
        signIn(0);
        MainActivity main = openMain();
        waitUntil(() -> find(main, GradeSelectDialog.class) != null);
        assertEquals(0, tabs(main).size());
        RecyclerView rows = find(main, GradeSelectDialog.class).getView().findViewById(R.id.recycleView);
        // A spec of 0 is UNSPECIFIED with size 0. Laying out on 1000×2000 makes the RecyclerView
        // create the row views that can be clicked.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        // Picking the first row sets a grade, after which the menu loads and the stored grade is
        // above zero.
        rows.getChildAt(0).performClick();
        assertEquals(server.menuNames(), waitForTabs(main));
        assertTrue(App.getUserInfo().grade > 0);
    }

    @Test
    public void serverDownUsesTheCachedMenuElseTheDefault() {
        signIn(3);
        System.setProperty("zhl.server.url", "http://127.0.0.1:9");
        // With no cached menu, the four built-in default tabs appear.
        assertEquals(Arrays.asList("学习", "教辅书", "练习", "我的"), waitForTabs(openMain()));

        // A menu stored under "app_menu_key" is used instead of the defaults while the server is
        // still unreachable.
        PrefsUtil.putString(context, "app_menu_key", "[{\"name\":\"我的\",\"type\":4}]");
        assertEquals(Arrays.asList("我的"), waitForTabs(openMain()));
    }

    @Test
    public void signedInWelcomeWithAllPermissionsOpensTheMainScreenOnce() {
        signIn(3);
        // Privacy already agreed and all five permissions granted, so the welcome screen has
        // nothing to ask and goes straight on.
        PrefsUtil.putBoolean(context, "SERVICE_PRIVACY_KEY", true);
        shadowOf((Application) context).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        idle();
        int mains = 0;
        // `getNextStartedActivity` removes each intent it returns, so this loop drains every start
        // and counts those aimed at MainActivity. The count must be exactly one.
        for (Intent next = next(welcome); next != null; next = next(welcome)) {
            if (MainActivity.class.getName().equals(next.getComponent().getClassName())) {
                mains++;
            }
        }
        assertEquals(1, mains);
        assertTrue(welcome.isFinishing());
    }

    /** Signs in against the server with the seeded account, then keeps a user of that grade. */
    private void signIn(int grade) {
        // Signs in over the server's OAuth login; `getData()` is true on success.
        assertTrue(App.loginOauth(context, server.userName(), server.password(), new AppRequest<>(), false).getData());
        UserEntity user = new UserEntity();
        // Replaces the stored user with one carrying the token's id and the caller's grade, which
        // decides whether the grade picker shows.
        user.user_id = App.getToken().user_id;
        user.grade = grade;
        App.loginUser(user);
    }

    private MainActivity openMain() {
        // Only a signed-in start leads the splash to MainActivity, so this overload must follow
        // `signIn`.
        Intent intent = startFromSplash();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        return openMain(intent);
    }

    private MainActivity openMain(Intent intent) {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // Recorded so `closeMainScreens` destroys it after the case.
        mains.add(main);
        return main.get();
    }

    /** The splash's next screen, after its 2 s default page or the stored start advert's countdown. */
    private Intent startFromSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = null;
        // Advances looper time one second at a time, at most 10 s. It returns null if the splash
        // started nothing by then.
        for (int second = 0; second < 10 && next == null; second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            next = next(splash);
        }
        return next;
    }

    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static List<String> tabs(MainActivity main) {
        RadioGroup group = main.findViewById(R.id.radioGroup);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            // Reads the tab labels in RadioGroup child order and expects every child to be a
            // RadioButton.
            names.add(((RadioButton) group.getChildAt(i)).getText().toString());
        }
        return names;
    }

    private static List<String> waitForTabs(MainActivity main) {
        waitUntil(() -> !tabs(main).isEmpty());
        return tabs(main);
    }

    private static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Looks only at the activity's top-level fragments, not child fragments, and returns
            // the first match or null.
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Requests run on background threads and answer on the main looper. */
    private static void waitUntil(BooleanSupplier condition) {
        // A wall-clock limit of 10 s, not looper time, since responses come from real background
        // threads.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }
}
