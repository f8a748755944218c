package com.pelbelor.qiaokao.aphone.learn;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.test.core.app.ApplicationProvider;

import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.activity.MainActivity;
import com.pelbelor.qiaokao.aphone.activity.SplashActivity;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.common.entity.UserEntity;
import com.pelbelor.qiaokao.aphone.common.util.PrefsUtil;
import com.pelbelor.qiaokao.aphone.learn.fragment.LearnFragment;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.server.StandInServer;

/** What the learn job tests share: sign-in on the stand-in server, started screens, waiting. */
final class LearnJobs {

    private LearnJobs() {
    }

    static Context context() {
        return ApplicationProvider.getApplicationContext();
    }

    /** Points the app at the server and signs in with the seeded account as a third-grader. */
    static void signIn(StandInServer server) {
        System.setProperty("zhl.server.url", server.url());
        assertTrue(App.loginOauth(context(), server.userName(), server.password(), new AppRequest<>(), false).getData());
        UserEntity user = new UserEntity();
        user.user_id = App.getToken().user_id;
        user.grade = 3;
        App.loginUser(user);
    }

    /** Builds the screen the last start call asked for. */
    static <T extends Activity> T open(Class<T> type) {
        Intent intent = shadowOf((android.app.Application) context()).getNextStartedActivity();
        assertNotNull(intent);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the app as the launcher does and returns the learn tab once its view exists. */
    static LearnFragment openLearnTab() {
        PrefsUtil.setPerPromptFirstUser(context(), false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next(splash)).setup().get();
        waitUntil(() -> find(main.getSupportFragmentManager(), LearnFragment.class) != null
                && find(main.getSupportFragmentManager(), LearnFragment.class).getView() != null);
        return find(main.getSupportFragmentManager(), LearnFragment.class);
    }

    /** Lays a list out on a phone-sized area so that its rows exist and can be clicked. */
    static void layOut(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    /** The screen the activity asked for last, left for {@link #next(Activity)} to take. */
    static Intent peekNext(Activity activity) {
        return shadowOf(activity).peekNextStartedActivity();
    }

    /** Whether a text view under the view shows exactly this text. */
    static boolean shows(View view, String text) {
        return viewWithText(view, text) != null;
    }

    /** The text view under the view that shows exactly this text, or null. */
    static TextView viewWithText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = viewWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            T inner = fragment.isAdded() ? find(fragment.getChildFragmentManager(), type) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** Requests run on background threads and answer on the main looper. */
    static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
