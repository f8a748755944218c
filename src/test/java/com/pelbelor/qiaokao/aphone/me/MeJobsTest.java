package com.pelbelor.qiaokao.aphone.me;

import java.util.List;
import java.util.ArrayList;
import org.robolectric.android.controller.ActivityController;
import org.junit.After;
import com.pelbelor.qiaokao.aphone.common.service.MusicService;
import android.content.ComponentName;
import android.app.Application;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.common.entity.UserEntity;
import com.pelbelor.qiaokao.aphone.me.activity.MyCollectionActivity;
import com.pelbelor.qiaokao.aphone.me.activity.PracticeHistoryActivity;
import com.pelbelor.qiaokao.aphone.me.activity.SettingActivity;
import com.pelbelor.qiaokao.aphone.me.dialog.PraiseDialog;
import com.pelbelor.qiaokao.aphone.person.activity.LoginActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import stubs.server.StandInServer;

/**
 * Me-tab jobs from the screens the me tab opens, for the signed-in seed user: practice history
 * and accuracy (44), my collection (43), settings log-out and rating the app (9).
 */
@RunWith(RobolectricTestRunner.class)
public class MeJobsTest {

    private static StandInServer server;

    private final Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void signIn() {
        System.setProperty("zhl.server.url", server.url());
        // The sign-in's data must be true, or the test fails here before any screen opens.
        assertTrue(App.loginOauth(context, server.userName(), server.password(), new AppRequest<>(), false).getData());
        // Beside the token that loginOauth left, a user carrying the token's user id and grade 3
        // is stored as the logged-in user.
        UserEntity user = new UserEntity();
        user.user_id = App.getToken().user_id;
        user.grade = 3;
        App.loginUser(user);
        // The screens bind the app's music service; Robolectric hands over its binder only when
        // it is registered.
        MusicService music = Robolectric.buildService(MusicService.class).create().get();
        shadowOf((Application) context).setComponentNameAndServiceForBindService(
                new ComponentName(context, MusicService.class), music.onBind(null));
    }

    @After
    public void settle() {
        // Every screen the test opened goes through the lifecycle in order: pause, stop, then
        // destroy.
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        // ButterKnife's click debouncer re-enables clicks from a posted task: let it run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void practiceHistoryShowsTheCountAndAccuracyAndTheRecords() {
        PracticeHistoryActivity history = open(PracticeHistoryActivity.class);
        TextView percent = history.findViewById(R.id.tv_practice_percent);
        // The accuracy comes from a reply, so the test polls until the text starts with "80%"
        // instead of reading it once.
        waitUntil(() -> percent.getText().toString().startsWith("80%"));
        assertTrue(((TextView) history.findViewById(R.id.tv_practice_all_count)).getText().toString().startsWith("10"));
        // The search skips view pagers, because rows inside the pages may reuse the tv_subject id.
        assertEquals("当前学科：数学", ((TextView) outsidePages(history.getWindow().getDecorView(), R.id.tv_subject)).getText().toString());
        RecyclerView records = list(history);
        // Passes once the visible list's adapter holds at least one record; after 10 seconds
        // without one the test fails.
        waitUntil(() -> records.getAdapter() != null && records.getAdapter().getItemCount() > 0);
    }

    @Test
    public void myCollectionListsTheCollectedWords() {
        MyCollectionActivity collection = open(MyCollectionActivity.class);
        RecyclerView words = list(collection);
        waitUntil(() -> words.getAdapter() != null && words.getAdapter().getItemCount() > 0);
    }

    @Test
    public void loggingOutInSettingsReturnsToLogin() {
        SettingActivity settings = open(SettingActivity.class);
        // For this user the button that switches to the inner network must be hidden.
        assertEquals(View.GONE, settings.findViewById(R.id.btn_inner_net_change).getVisibility());
        settings.findViewById(R.id.btn_login_out).performClick();
        // Idling the main looper lets the posted fragment transaction run, so find can see the
        // confirm dialog.
        idle();
        DialogFragment confirm = find(settings, DialogFragment.class);
        // The dialog's right-hand button confirms the log-out.
        confirm.getView().findViewById(R.id.tv_right).performClick();
        idle();
        // getNextStartedActivity takes the earliest intent started and not yet taken, which must
        // name the login screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertFalse(App.isLogin());
    }

    @Test
    public void ratingTheAppInSettingsOffersTheRewardAndOpensTheStorePage() {
        SettingActivity settings = open(SettingActivity.class);
        settings.findViewById(R.id.view_praise).performClick();
        idle();
        View praise = find(settings, PraiseDialog.class).getView();
        assertEquals("好评送全优金牌会员", ((TextView) praise.findViewById(R.id.dialog_tv_title)).getText().toString());
        praise.findViewById(R.id.dialog_to_score).performClick();
        Intent store = shadowOf(settings).getNextStartedActivity();
        // The store intent must carry the market URI for this app's own package, so the expected
        // value is built from getPackageName.
        assertEquals("market://details?id=" + settings.getPackageName(), store.getDataString());
    }

    /** The screen as its start method opens it. */
    private <T extends Activity> T open(Class<T> type) {
        // setup runs create, start, post-create, resume and visible; opened records the
        // controller, and the idle then runs what the screen posted.
        T activity = opened(Robolectric.buildActivity(type, new Intent(context, type)).setup()).get();
        idle();
        return activity;
    }

    /** The first list on the screen (the current page's list, for paged screens). */
    private static RecyclerView list(Activity activity) {
        // A one-slot array lets the lambda store its result, because a lambda can only capture
        // effectively final locals.
        RecyclerView[] found = new RecyclerView[1];
        // The search is repeated until a shown list exists, because pages may not be attached yet.
        waitUntil(() -> (found[0] = firstList(activity.getWindow().getDecorView())) != null);
        return found[0];
    }

    private static RecyclerView firstList(View view) {
        // The search is depth-first, with children in index order, and it skips hidden lists. So
        // the first shown list in tree order wins, and the lists of pages that are not shown are
        // passed over.
        if (view instanceof RecyclerView && view.isShown()) {
            return (RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView list = firstList(group.getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    /** The screen's own view with this id, not one of the same id in its pages' rows. */
    private static View outsidePages(View view, int id) {
        // Returns null at any ViewPager, even one that has the id itself, so nothing inside the
        // pages is searched.
        if (view instanceof androidx.viewpager.widget.ViewPager) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = outsidePages(((android.view.ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Searches only the activity's top-level support fragments, not their child fragments. It
     * returns the first one of the type and fails with an AssertionError that names the type if
     * none is found.
     */
    private static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Requests run on Volley's threads and answer on the main looper. */
    private static void waitUntil(BooleanSupplier condition) {
        // The deadline is 10 seconds from now. A condition that is already true returns at once,
        // with no idle.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            // Once the deadline passes, the assertion fails with "timed out".
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            try {
                // The short sleep gives the request threads time to work between idles of the main
                // looper.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupted sleep becomes a test failure instead of being ignored.
                throw new AssertionError(e);
            }
        }
    }

    /** Screens opened by the test; closed at its end so that no late reply reaches the next test. */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /**
     * Returns the controller unchanged, so it can wrap the builder chain inline.
     */
    private <A extends Activity> ActivityController<A> opened(ActivityController<A> screen) {
        screens.add(screen);
        return screen;
    }
}
