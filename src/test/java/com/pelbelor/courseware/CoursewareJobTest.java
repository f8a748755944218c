package com.pelbelor.courseware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Vibrator;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.pelbelor.courseware.entity.CourseExtraInfoEntity;
import com.pelbelor.courseware.entity.WaitBlockEntity;
import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.common.activity.CoursewareActivity;
import com.pelbelor.qiaokao.aphone.common.activity.CoursewareLauncher;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.common.download.DownloadManager;
import com.pelbelor.qiaokao.aphone.common.eyeshield.EyeShieldManager;
import com.pelbelor.qiaokao.aphone.common.service.MusicService;
import com.pelbelor.qiaokao.aphone.common.entity.UserEntity;
import com.pelbelor.qiaokao.aphone.common.util.OralEvalTextUtil;
import com.xs.SingEngine;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowVibrator;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import stubs.server.StandInServer;

/**
 * Job 21: a courseware package from the server opens through CoursewareLauncher in
 * CoursewareActivity; its media are fetched, the slide shows its shapes, a click runs the block it
 * names, the reward goes to the server, voice evaluation asks for the microphone, records until the
 * learner ends it and shows its score, and pages turn.
 */
@RunWith(RobolectricTestRunner.class)
public class CoursewareJobTest {
    private static StandInServer server;
    private final Application context = ApplicationProvider.getApplicationContext();
    private CoursewareSlideView slide;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void forgetApplication() {
        EyeShieldManager.getInstance().setApplication(null); // so the next test's app is followed
    }

    @Test
    public void coursewareOpensPlaysAndTurnsPages() throws Exception {
        System.setProperty("zhl.server.url", server.url());
        assertTrue(App.loginOauth(context, server.userName(), server.password(), new AppRequest<>(), false).getData());
        UserEntity user = new UserEntity();
        user.user_id = App.getToken().user_id;
        App.loginUser(user);
        EyeShieldManager.getInstance().setApplication(context); // the start screen hands it the app
        shadowOf(context).setComponentNameAndServiceForBindService(new ComponentName(context, MusicService.class),
                Robolectric.buildService(MusicService.class).get().onBind(null));

        // the package files where the loader leaves them (DownloadManager's path for type 6)
        String data = fetch(server.url() + "/files/ppt.json");
        String resources = fetch(server.url() + "/files/ppt_res.json");
        CourseExtraInfoEntity extra = new CourseExtraInfoEntity();
        extra.courseware_id = 1;
        CoursewareLauncher.start(context, data, resources, extra);
        Intent intent = shadowOf(context).getNextStartedActivity();
        assertEquals(CoursewareActivity.class.getName(), intent.getComponent().getClassName());
        CoursewareActivity activity = Robolectric.buildActivity(CoursewareActivity.class, intent).setup().get();
        PPTViewPager pager = activity.findViewById(R.id.view_pager);

        // on a mobile network the app asks first; going on fetches the slide's audio, then the page
        // starts (its first start) and plays its page-open block
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        File audio = new File(DownloadManager.buildPath(2, 0, server.url() + "/files/a.mp3"));
        waitUntil(() -> audio.exists() && (slide = current(pager)) != null && slide.currentPageFlag > 0
                && shape("7") != null && shape("7").getVisibility() != View.VISIBLE);
        assertTrue(shape("1") instanceof PPTRichView);
        assertTrue(shape("2") instanceof PPTImageView);
        // the audio shape shows: drawn at its style's opacity and scale
        assertTrue(shape("4") instanceof AudioView && shape("4").getAlpha() == 1f && shape("4").getScaleX() == 1f);
        assertTrue(shape("5") instanceof PPTVideoView);
        assertTrue(shape("6") instanceof PPTTextView);

        idle(1100);
        click(shape("6"));
        waitUntil(() -> shape("7").getVisibility() == View.VISIBLE);

        // the reward is submitted to the server; its success branch hides the reward button
        click(shape("9"));
        waitUntil(() -> shape("9").getVisibility() != View.VISIBLE);

        // voice evaluation goes to the speech engine once the microphone may be used
        click(shape("8"));
        waitUntil(() -> shadowOf(activity).getLastRequestedPermission() != null);
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.RECORD_AUDIO));
        // allowed, the learner speaks (the engine gives both words 85) and taps 读完了, whose block sets
        // the end variable 结束: the result shape shows the graded sentence and 得分 holds the score
        SingEngine.setNextResult(new JSONObject("{\"refText\":\"good morning\",\"audioUrl\":\"\",\"result\":{\"wavetime\":1500,"
                + "\"overall\":85,\"details\":[{\"snt_details\":[{\"char\":\"good\",\"score\":85},{\"char\":\"morning\",\"score\":85}]}]}}"));
        shadowOf(context).grantPermissions(Manifest.permission.RECORD_AUDIO);
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowVibrator vibrator = shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE));
        waitUntil(() -> vibrator.getMilliseconds() == 100); // recording has begun
        click(shape("10"));
        waitUntil(() -> "85".equals(slide.findVariableInSlideOrGlobal("v2").currentValue));
        Spanned graded = (Spanned) ((PPTRichView) shape("1")).textView.getText();
        assertEquals("good morning", graded.toString());
        assertEquals(OralEvalTextUtil.TextColor.GREEN.colorValue, graded.getSpans(0, 4, ForegroundColorSpan.class)[0].getForegroundColor());

        activity.findViewById(R.id.iv_next_page).performClick();
        waitUntil(() -> pager.getCurrentItem() == 1 && (slide = current(pager)) != null && shape("12") != null);
        idle(1100);
        activity.findViewById(R.id.iv_pre_page).performClick();
        waitUntil(() -> pager.getCurrentItem() == 0);
    }

    private static CoursewareSlideView current(PPTViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child instanceof CoursewareSlideView && ((CoursewareSlideView) child).currentIndex == pager.getCurrentItem()) {
                return (CoursewareSlideView) child;
            }
        }
        return null;
    }

    private View shape(String id) {
        for (View view : new ArrayList<>(slide.slideViews)) {
            Object tag = view.getTag();
            if (tag instanceof WaitBlockEntity && id.equals(((WaitBlockEntity) tag).TargetId)) {
                return view;
            }
        }
        return null;
    }

    private static String fetch(String url) throws Exception {
        File file = new File(DownloadManager.buildPath(6, 0L, url));
        file.getParentFile().mkdirs();
        try (InputStream in = new URL(url).openStream()) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return file.getPath();
    }

    private static void click(View view) {
        long now = android.os.SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, 1, 1, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Requests and blocks run on other threads and answer on the main looper. */
    private static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
