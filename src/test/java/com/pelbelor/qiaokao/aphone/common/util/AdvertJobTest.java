/*
 * Tests the advert paths against a server started once for the class. The first test loads the
 * home page's dialog advert from a canned server list and checks where a tap on it goes. The
 * second checks the splash's stored start picture, shown from its address before the main screen
 * opens. The third checks back presses on a fullscreen start video. Splash adverts are inserted
 * into AdvertManager's store, and the SplashActivity is built after signInWithMusicService.
 * waitUntil drains the main looper and sleeps in real time between checks for up to 5 seconds, so
 * work done off the main thread has time to finish.
 */
package com.pelbelor.qiaokao.aphone.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.ComponentName;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.activity.MainActivity;
import com.pelbelor.qiaokao.aphone.activity.SplashActivity;
import com.pelbelor.qiaokao.aphone.common.advert.AdvertManager;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.common.dialog.AdvertDialog;
import com.pelbelor.qiaokao.aphone.common.entity.AdvertEntity;
import com.pelbelor.qiaokao.aphone.common.entity.UserEntity;
import com.pelbelor.qiaokao.aphone.common.jump.AdvertFragment;
import com.pelbelor.qiaokao.aphone.common.service.MusicService;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.server.StandInServer;
import zhl.common.base.BaseActivity;

/**
 * Job 60: the home page's dialog advert comes from the server, and a tap on it jumps to the tab
 * its jump operation names (back on the main screen, with the advert handed over); the splash shows
 * the stored start advert, from its address while its file is not downloaded yet, then the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AdvertJobTest {

    private static StandInServer server;

    private final Application context = ApplicationProvider.getApplicationContext();

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system pick a free port; url() reports the address it got.
        server = StandInServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void theHomeDialogAdvertShowsAndItsTapJumpsToTheNamedTab() {
        // Points the app at the local server through a system property before the sign-in below.
        System.setProperty("zhl.server.url", server.url());
        // getData() is expected to be true when the sign-in succeeds.
        assertTrue(App.loginOauth(context, server.userName(), server.password(), new AppRequest<>(), false).getData());
        UserEntity user = new UserEntity();
        // The profile takes its user id from the token this sign-in produced, so it matches the
        // signed-in account.
        user.user_id = App.getToken().user_id;
        App.loginUser(user);
        // Canned answer to getproductadlist: one advert with id 21, file_type 1 and a .png
        // address. It is closable, and its jump_op is JSON nested as a string, hence the escaped
        // quotes.
        server.put("marketing.productad.getproductadlist", "[{\"id\":21,\"file_type\":1,\"url\":\"" + server.url()
                + "/files/p.png\",\"jump_type\":1,\"jump_op\":\"{\\\"op_type\\\":10003}\",\"can_close\":1}]");

        BaseActivity home = Robolectric.buildActivity(BaseActivity.class).setup().get();
        new AdvertHelper(home).loadSecondaryAdvert();
        // A one-element array lets the lambda hand out the dialog it found, because a captured
        // local must be effectively final.
        AdvertDialog[] shown = new AdvertDialog[1];
        waitUntil(() -> {
            for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
                // The dialog counts only once its view exists, because the click below needs the
                // image inside that view.
                if (fragment instanceof AdvertDialog && fragment.getView() != null) {
                    shown[0] = (AdvertDialog) fragment;
                }
            }
            return shown[0] != null;
        });

        shown[0].getView().findViewById(R.id.ad_img).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The tap is expected to start MainActivity with the advert parcelled under "advert"; its
        // id is the 21 from the server's answer.
        Intent jump = shadowOf(home).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), jump.getComponent().getClassName());
        AdvertEntity advert = jump.getParcelableExtra("advert");
        assertEquals(21, advert.id);
    }

    @Test
    public void aStartAdvertNotYetDownloadedShowsFromItsAddressThenGivesWayToTheMainScreen() {
        signInWithMusicService();
        AdvertEntity advert = new AdvertEntity();
        advert.pageId = AdvertHelper.pageIdMain;
        advert.fileType = 1;
        advert.intervalTime = 1;
        advert.url = "http://127.0.0.1:9/files/p.png";
        AdvertManager.getInstance().insert(advert);
        assertEquals(1, AdvertManager.getInstance().getAllAdverts().size());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Idling runs the splash's posted start-up work before the advert image is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // The image is visible although no file was downloaded, so it comes from the advert's
        // address.
        assertEquals(View.VISIBLE, splash.findViewById(R.id.advert_image).getVisibility());
        // Two seconds of virtual time are expected to be enough for the splash to move on to the
        // main screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backOnAFullscreenStartVideoOnlyLeavesFullscreen() {
        signInWithMusicService();
        // adverts left unused by earlier screens are removed, so the splash shows this one
        for (List<AdvertEntity> left = AdvertManager.getInstance().getAllAdverts(); !left.isEmpty(); left = AdvertManager.getInstance().getAllAdverts()) {
            AdvertManager.getInstance().delete(left.get(0));
        }
        AdvertEntity advert = new AdvertEntity();
        advert.pageId = AdvertHelper.pageIdMain;
        advert.fileType = 2;
        advert.intervalTime = 5;
        // fileType 2 with an .mp4 address, which the local server provides.
        advert.url = server.url() + "/files/v.mp4";
        AdvertManager.getInstance().insert(advert);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The video advert sits in advert_container as an AdvertFragment.
        AdvertFragment video = (AdvertFragment) splash.getSupportFragmentManager().findFragmentById(R.id.advert_container);
        video.enterFullscreen();
        // FULLSCREEN_ID is the id that GSYVideoPlayer gives its fullscreen view, so a view with it
        // means fullscreen is on.
        assertNotNull(splash.findViewById(GSYBaseVideoPlayer.FULLSCREEN_ID));
        // the first back press only leaves fullscreen; the next one is the host's
        assertTrue(video.handleBackPress());
        // true means the press was used up, and the fullscreen view is gone.
        assertNull(splash.findViewById(GSYBaseVideoPlayer.FULLSCREEN_ID));
        // false hands the press back to the host activity.
        assertFalse(video.handleBackPress());
    }

    /** A signed-in user past the first prompt, with the music service the splash binds. */
    private void signInWithMusicService() {
        UserEntity user = new UserEntity();
        user.user_id = 1001;
        App.loginUser(user);
        // Sets the first-user prompt flag to false, so the splash does not stop at that prompt.
        PrefsUtil.setPerPromptFirstUser(context, false);
        MusicService music = Robolectric.buildService(MusicService.class).create().get();
        // Registers the created service for bindService from the app context, so the splash's
        // binding finds it.
        shadowOf(context).setComponentNameAndServiceForBindService(new ComponentName(context, MusicService.class), music.onBind(null));
    }

    private static void waitUntil(BooleanSupplier condition) {
        // The deadline is 5000 ms of real time from now.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Runs tasks that background work has posted to the main looper before the next check.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag; the loop still runs until the condition holds or
                // the deadline passes.
                Thread.currentThread().interrupt();
            }
        }
        // Checks once more after the loop, so a condition that turns true right at the deadline
        // still passes; otherwise the test fails with "timed out".
        assertTrue("timed out", condition.getAsBoolean());
    }
}
