/*
 * Tests the app-update flow against a local StandInServer, started once on port 0 and reached
 * through the "zhl.server.url" system property. server.put sets the canned version-info reply
 * before each check. The first test goes from MainActivity to the captured ApkUpdateService start
 * and then the update dialog. A click there produces the install intent, and the downloaded bytes
 * are compared with the file the server serves. The other tests check that an equal version posts
 * no ApkUpdateEvent, that a forced update cannot be declined and shows a retry after a failed
 * download, and that the about page's URL carries the versionName.
 */
package com.pelbelor.qiaokao.aphone.common.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.activity.MainActivity;
import com.pelbelor.qiaokao.aphone.common.activity.ComPracticeActivity;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.common.entity.UserEntity;
import com.pelbelor.qiaokao.aphone.common.util.PrefsUtil;
import com.pelbelor.qiaokao.aphone.common.eventbus.ApkUpdateEvent;
import com.pelbelor.qiaokao.aphone.common.entity.ApkVersionInfoEntity;
import com.pelbelor.qiaokao.aphone.common.ui.webview.WebEntity;
import com.pelbelor.qiaokao.aphone.me.activity.SettingActivity;
import com.pelbelor.qiaokao.aphone.me.dialog.ApkDownloadDialog;
import com.pelbelor.qiaokao.aphone.me.dialog.ApkUpdateDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import stubs.server.StandInServer;
import zhl.common.base.BaseActivity;

/**
 * Job 59: the update service the main screen starts asks the server for the latest version; a newer
 * one is announced and the main screen's update dialog offers it; taking it downloads the package
 * and prompts its installation. A forced update can't be declined, and a failed download offers a
 * retry.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateJobTest {

    /**
     * Shared by all tests in the class; port 0 lets the system pick a free port.
     */
    private static StandInServer server;

    private final Application context = ApplicationProvider.getApplicationContext();
    /**
     * Set only while this instance is registered on EventBus, so null means no update was
     * announced.
     */
    private ApkUpdateEvent announced;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Subscribe
    public void onUpdate(ApkUpdateEvent event) {
        announced = event;
    }

    @Test
    public void theMainScreensCheckOffersANewerVersionThenDownloadsAndInstallsIt() throws Exception {
        System.setProperty("zhl.server.url", server.url());
        // version_code 99 is above the installed versionCode of 1, and if_forced_upgrade 0 makes
        // the update optional.
        server.put("resource.app.getapkversioninfo", "{\"version_code\":99,\"version_name\":\"9.9.0\",\"content\":\"新功能\","
                + "\"if_forced_upgrade\":0,\"app_url\":\"" + server.url() + "/files/app.apk\"}");
        // getData() is true only when the sign-in with the server's credentials succeeds.
        assertTrue(App.loginOauth(context, server.userName(), server.password(), new AppRequest<>(), false).getData());
        UserEntity user = new UserEntity();
        user.user_id = App.getToken().user_id;
        user.grade = 3;
        App.loginUser(user);
        // Any bindService for MusicService gets this real service's binder, so screens that bind
        // it work under Robolectric.
        MusicService music = Robolectric.buildService(MusicService.class).create().get();
        shadowOf(context).setComponentNameAndServiceForBindService(new ComponentName(context, MusicService.class), music.onBind(null));

        // the main screen starts the update service (and repeats it by alarm); the system runs it
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(context, MainActivity.class)).setup().get();
        // A one-element array lets the lambda keep the match across polls, since captured locals
        // must be effectively final.
        Intent[] check = new Intent[1];
        waitUntil(() -> {
            // getNextStartedService removes each entry it returns, so starts of other services are
            // discarded while polling.
            Intent started = shadowOf(context).getNextStartedService();
            if (started != null && ApkUpdateService.class.getName().equals(started.getComponent().getClassName())) {
                check[0] = started;
            }
            return check[0] != null;
        });
        // Robolectric does not run started services itself. The service is built from the captured
        // intent and started with flags 0 and startId 1.
        Robolectric.buildService(ApkUpdateService.class, check[0]).create().startCommand(0, 1);
        ApkUpdateDialog[] shown = new ApkUpdateDialog[1];
        waitUntil(() -> {
            // A fragment counts as shown only once its Dialog exists, not just once it has been
            // added.
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof ApkUpdateDialog && ((ApkUpdateDialog) fragment).getDialog() != null) {
                    shown[0] = (ApkUpdateDialog) fragment;
                }
            }
            return shown[0] != null;
        });
        ApkUpdateDialog dialog = shown[0];
        android.widget.TextView version = dialog.getDialog().findViewById(R.id.tv_version);
        assertEquals("新版本：9.9.0", version.getText().toString());

        // "update" downloads the package from the server and then asks the system to install it
        while (shadowOf(context).getNextStartedActivity() != null) {
            // what the main screen started before
        }
        // The start queue was drained just before, so the next started activity can only come from
        // this click.
        dialog.getDialog().findViewById(R.id.btn_update).performClick();
        // peek does not remove the intent, so the get on the next line returns the same one.
        waitUntil(() -> shadowOf(context).peekNextStartedActivity() != null);
        Intent install = shadowOf(context).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The MIME type Android uses for installing an APK.
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        assertEquals(Environment.getExternalStorageDirectory() + "/zhljjqkstu/apk/zhljjqkstu.apk", apk.getPath());
        // The path is relative to the working directory. The bytes must match the file the server
        // serves exactly.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/files/app.apk").toPath()), Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void theInstalledVersionIsNotAnnounced() {
        // the server's latest version is the app's own (the manifest's versionCode), as the seed holds it
        System.setProperty("zhl.server.url", server.url());
        // version_code 1 equals the installed versionCode, so there is nothing newer to offer.
        server.put("resource.app.getapkversioninfo", "{\"version_code\":1,\"version_name\":\"1.0.0\",\"if_forced_upgrade\":0,"
                + "\"app_url\":\"" + server.url() + "/files/app.apk\"}");
        // Preset to true, and read below with true as the default, so the assertFalse passes only
        // if the service wrote false.
        PrefsUtil.putBoolean(context, "KEY_IS_APK_UPDATE", true);
        // Unregistering in finally keeps a timed-out wait from leaving this instance on the
        // process-wide bus.
        EventBus.getDefault().register(this);
        try {
            Robolectric.buildService(ApkUpdateService.class).create().startCommand(0, 1);
            // A non-zero KEY_LAST_REQUEST_APK_UPDATE marks the point where the check has finished.
            waitUntil(() -> PrefsUtil.getInt(context, "KEY_LAST_REQUEST_APK_UPDATE", 0) != 0);
            // One more idle lets any event posted to the main thread arrive before announced is
            // asserted null.
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertFalse(PrefsUtil.getBoolean(context, "KEY_IS_APK_UPDATE", true));
        assertNull(announced);
    }

    @Test
    public void aForcedUpdateCannotBeDeclinedAndAFailedDownloadOffersARetry() {
        // Built directly, without the server. The URL names a file the server is not given, so the
        // download fails.
        ApkVersionInfoEntity forced = new ApkVersionInfoEntity();
        forced.version_code = 99;
        forced.version_name = "9.9.0";
        forced.if_forced_upgrade = 1;
        forced.app_url = server.url() + "/files/missing.apk";
        // A bare BaseActivity hosts both dialogs. The controller is kept so the screen can be torn
        // down at the end.
        ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class).setup();
        BaseActivity home = controller.get();
        ApkUpdateDialog offer = ApkUpdateDialog.newInstance(forced);
        offer.show(home.getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();
        // A forced offer hides the cancel button and also turns off cancellation by back or
        // outside touch.
        assertEquals(View.GONE, offer.getDialog().findViewById(R.id.btn_cancel).getVisibility());
        assertFalse(offer.isCancelable());

        offer.getDialog().findViewById(R.id.btn_update).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The update click adds the download dialog under the tag "ApkDownloadDialog".
        ApkDownloadDialog download = (ApkDownloadDialog) home.getSupportFragmentManager().findFragmentByTag("ApkDownloadDialog");
        assertEquals(View.GONE, download.getDialog().findViewById(R.id.btn_cancel).getVisibility());
        android.widget.TextView tip = download.getDialog().findViewById(R.id.tv_tip);
        // Waits up to 5 s for the failure tip.
        waitUntil(() -> "下载失败，请重试".equals(tip.getText().toString()));
        android.widget.TextView retry = download.getDialog().findViewById(R.id.btn_pause);
        assertEquals(home.getString(R.string.loading_retry), retry.getText().toString());
        controller.pause().stop().destroy();
    }

    /** Settings' about page is opened with the app's version (its manifest's versionName). */
    @Test
    public void theAboutPageShowsTheAppsVersion() {
        MusicService music = Robolectric.buildService(MusicService.class).create().get();
        shadowOf(context).setComponentNameAndServiceForBindService(new ComponentName(context, MusicService.class), music.onBind(null));
        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class).setup();
        settings.get().findViewById(R.id.view_about).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // re-arms the click guard the tap set
        WebEntity about = shadowOf(context).getNextStartedActivity().getParcelableExtra(ComPracticeActivity.PARAM_URL);
        // The assertion message is the URL itself. The expected suffix is the versionName 1.0.0
        // with a "V" in front.
        assertTrue(about.url, about.url.endsWith("aboutUs.html?version=V1.0.0"));
        settings.pause().stop().destroy();
    }

    /**
     * Idles the main looper on each round so posted callbacks run, and sleeps 20 ms so background
     * threads can progress, for up to 5 s. The final assert checks once more, so a condition that
     * turns true right at the deadline still passes.
     */
    private static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
