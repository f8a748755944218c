package com.pelbelor.qiaokao.aphone;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.common.entity.UserEntity;
import com.pelbelor.qiaokao.aphone.common.service.MusicService;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import stubs.server.StandInServer;

/** What the tab job tests share: the signed-in seed user, tabs as MainActivity makes them, started screens, waiting. */
public final class TabJobs {

    private TabJobs() {
    }

    public static Context context() {
        return ApplicationProvider.getApplicationContext();
    }

    /** Signs in with the seeded account as a third-grader (the music service bound as the screens expect). */
    public static void signIn(StandInServer server) {
        System.setProperty("zhl.server.url", server.url());
        assertTrue(App.loginOauth(context(), server.userName(), server.password(), new AppRequest<>(), false).getData());
        UserEntity user = new UserEntity();
        user.user_id = App.getToken().user_id;
        user.grade = 3;
        App.loginUser(user);
        MusicService service = Robolectric.buildService(MusicService.class).get();
        shadowOf((android.app.Application) context()).setComponentNameAndServiceForBindService(
                new ComponentName(context(), MusicService.class), service.onBind(new Intent(context(), MusicService.class)));
    }

    /** A main-tab fragment, made as MainActivity makes it, shown in a window of its own. */
    public static <T extends Fragment> T showTab(T tab) {
        androidx.appcompat.app.AppCompatActivity host = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        // MainActivity's pager tells the page it shows that it is visible before the page is created.
        tab.setUserVisibleHint(true);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        idle();
        return tab;
    }

    /** The tab's fragment (or a fragment under it) once its view exists. */
    public static <T extends Fragment> T fragment(FragmentManager manager, Class<T> type) {
        Object[] found = new Object[1];
        waitUntil(() -> (found[0] = find(manager, type)) != null && ((Fragment) found[0]).getView() != null);
        return type.cast(found[0]);
    }

    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            T child = fragment.isAdded() ? find(fragment.getChildFragmentManager(), type) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** Builds the screen the last start call asked for. */
    public static <T extends Activity> T open(Class<T> type) {
        Intent intent = shadowOf((android.app.Application) context()).getNextStartedActivity();
        assertNotNull(intent);
        assertTrue(intent.getComponent().getClassName(), type.getName().equals(intent.getComponent().getClassName()));
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** A list once it holds at least this many rows, laid out on a phone-sized area so that its rows exist. */
    public static RecyclerView rows(View list, int count) {
        RecyclerView recycler = (RecyclerView) list;
        waitUntil(() -> recycler.getAdapter() != null && recycler.getAdapter().getItemCount() >= count);
        layOut(recycler);
        return recycler;
    }

    public static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** The first view of this type under the view, depth first. */
    public static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Requests run on background threads and answer on the main looper. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * A fresh process's local broadcasts: the androidx manager is a singleton Robolectric doesn't
     * reset, so it would keep an earlier test's application and the receivers of screens it left open.
     */
    public static void freshLocalBroadcasts() throws ReflectiveOperationException {
        Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
    }
}
