package com.pelbelor.qiaokao.aphone.learn;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.TabJobs;
import com.pelbelor.qiaokao.aphone.activity.MainActivity;
import com.pelbelor.qiaokao.aphone.activity.SplashActivity;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.common.entity.UserEntity;
import com.pelbelor.qiaokao.aphone.common.entity.UserMemberEntity;
import com.pelbelor.qiaokao.aphone.common.service.MusicService;
import com.pelbelor.qiaokao.aphone.common.util.PrefsUtil;
import com.pelbelor.qiaokao.aphone.learn.fragment.LearnFragment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.server.StandInServer;

/** What the learn job tests share: sign-in on the stand-in server, started screens, waiting. */
final class LearnJobs {

    private LearnJobs() {
    }

    static Context context() {
        return ApplicationProvider.getApplicationContext();
    }

    private static final List<StandInServer> servers = new ArrayList<>();

    /**
     * A stand-in server of its own for one test. All run until {@link #stopServers()} after the
     * test class, so that replies still on their way when a test ends find theirs running.
     */
    static StandInServer startServer() throws IOException {
        servers.add(StandInServer.start(0));
        return servers.get(servers.size() - 1);
    }

    /**
     * Lets replies still on their way arrive while their test runs: one arriving after it would be
     * handled in the next test, by screens of this one. Also re-arms ButterKnife's click guard.
     */
    static void settle() {
        long end = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // the learn tabs' subject pages listen on the process-wide EventBus until they are destroyed
        for (ActivityController<MainActivity> screen : mainScreens) {
            screen.pause().stop().destroy();
        }
        mainScreens.clear();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Main screens opened by openLearnTab; closed by settle so that no late event reaches the next test. */
    private static final List<ActivityController<MainActivity>> mainScreens = new ArrayList<>();

    static void stopServers() {
        servers.forEach(StandInServer::stop);
        servers.clear();
    }

    /** Points the app at the server and signs in with the seeded account as a third-grader. */
    static void signIn(StandInServer server) {
        System.setProperty("zhl.server.url", server.url());
        // A returning user has agreed to the terms; the app then starts its services as on launch.
        PrefsUtil.setUserAgreeAgreement(context(), true);
        App.getInstance().init();
        assertTrue(App.loginOauth(context(), server.userName(), server.password(), new AppRequest<>(), false).getData());
        UserEntity user = new UserEntity();
        user.user_id = App.getToken().user_id;
        user.grade = 3;
        user.memberInfo = new UserMemberEntity(); // a signed-in user's member info, here none
        App.loginUser(user);
        // Screens bind the app's music service; the service answers with its own binder.
        MusicService music = Robolectric.setupService(MusicService.class);
        shadowOf((Application) context()).setComponentNameAndServiceForBindService(
                new ComponentName(context(), MusicService.class), music.onBind(new Intent(context(), MusicService.class)));
    }

    /** A plain screen to start others from, as the app's screens do. */
    static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Starts the app as the launcher does (splash, then the main screen) and returns its learn tab. */
    static LearnFragment openLearnTab() {
        PrefsUtil.setPerPromptFirstUser(context(), false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, next(splash)).setup();
        mainScreens.add(screen);
        return TabJobs.fragment(screen.get().getSupportFragmentManager(), LearnFragment.class);
    }

    /** The text view under the view that shows exactly this text, or null. */
    static TextView viewWithText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = viewWithText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Builds the screen the last start call asked for, from the host or the app. */
    static <T extends Activity> T open(Class<T> type) {
        Intent intent = shadowOf((Application) context()).getNextStartedActivity();
        assertNotNull(intent);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static <T extends Activity> T open(Activity host, Class<T> type) {
        Intent intent = next(host);
        assertNotNull(intent);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Clicks as a user does: one tap after another (the click guard re-arms on the main looper). */
    static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Requests run on background threads and answer on the main looper; delayed steps get their time. */
    static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
