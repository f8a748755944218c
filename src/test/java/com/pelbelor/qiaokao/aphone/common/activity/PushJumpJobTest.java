package com.pelbelor.qiaokao.aphone.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.activity.TranslucentActivity;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.common.entity.UserEntity;
import com.pelbelor.qiaokao.aphone.common.ui.webview.WebEntity;
import com.pelbelor.qiaokao.aphone.home.activity.SquareActivity;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppTask;

import java.util.Collections;

import stubs.server.StandInServer;

/**
 * Job 56: a tapped push notification opens, through PushDispatchActivity and the push receiver,
 * the page its message names while the app runs; without a signed-in user it goes to the app's
 * entry screen instead.
 */
@RunWith(RobolectricTestRunner.class)
public class PushJumpJobTest {

    private static StandInServer server;

    private final Application context = ApplicationProvider.getApplicationContext();

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Builds two levels of JSON. The outer object carries msg_id, rom_type and the title texts,
     * and its n_extras holds the message as a string. jumpOp is itself a JSON string placed in the
     * message's jump_op field.
     */
    private static Intent notificationTap(String jumpOp) throws Exception {
        JSONObject message = new JSONObject()
                .put("message_type", "1").put("title", "新活动").put("content", "去看看").put("image_url", "")
                .put("tip_title", "活动").put("message_id", "42").put("remark", "").put("jump_op", jumpOp);
        JSONObject push = new JSONObject().put("msg_id", "9001").put("rom_type", 0)
                .put("n_title", "新活动").put("n_content", "去看看").put("n_extras", message.toString());
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), PushDispatchActivity.class);
        // The payload goes under the extra key "JMessageExtra" as one string.
        intent.putExtra("JMessageExtra", push.toString());
        return intent;
    }

    /**
     * Makes the ActivityManager report one app task with one activity, so the app appears to be
     * running when the dispatch runs.
     */
    private void appIsRunning() {
        ActivityManager.AppTask task = ShadowAppTask.newInstance();
        ActivityManager.RecentTaskInfo info = new ActivityManager.RecentTaskInfo();
        info.numActivities = 1;
        shadowOf(task).setTaskInfo(info);
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setAppTasks(Collections.singletonList(task));
    }

    /** Signs the stand-in's user in with the given grade, the app's screens already running. */
    private void signInWhileTheAppRuns(int grade) throws Exception {
        // The server address must be set before loginOauth, which signs in against it.
        System.setProperty("zhl.server.url", server.url());
        assertTrue(App.loginOauth(context, server.userName(), server.password(), new AppRequest<>(), false).getData());
        UserEntity user = new UserEntity();
        // The token's user_id is copied into the logged-in user, together with the grade the test
        // passes.
        user.user_id = App.getToken().user_id;
        user.grade = grade;
        App.loginUser(user);
        appIsRunning();
    }

    @Test
    public void aSignedInUsersNotificationOpensThePageItsMessageNames() throws Exception {
        signInWhileTheAppRuns(0);

        // setup runs the dispatch; idling the looper lets its posted work start the next screen.
        Robolectric.buildActivity(PushDispatchActivity.class, notificationTap("{\"op_type\":8}")).setup();
        shadowOf(Looper.getMainLooper()).idle();

        // Started activities are read from the application context's queue.
        Intent opened = shadowOf(context).getNextStartedActivity();
        assertNotNull(opened);
        // op_type 8 opens SquareActivity.
        assertEquals(SquareActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void aWebPageNotificationOpensThePageForTheUsersGrade() throws Exception {
        signInWhileTheAppRuns(3);

        String page = server.url() + "/files/service.html?from=push";
        Robolectric.buildActivity(PushDispatchActivity.class,
                notificationTap("{\"op_type\":14,\"redirect_url\":\"" + page + "\"}")).setup();
        shadowOf(Looper.getMainLooper()).idle();

        Intent opened = shadowOf(context).getNextStartedActivity();
        assertEquals(ComPracticeActivity.class.getName(), opened.getComponent().getClassName());
        // op_type 14 opens the redirect_url in ComPracticeActivity. The page already has a query,
        // so grade 3 is appended as "&grade_id=3".
        assertEquals(page + "&grade_id=3", ((WebEntity) opened.getParcelableExtra(ComPracticeActivity.PARAM_URL)).url);
    }

    @Test
    public void withoutASignedInUserTheNotificationOpensTheEntryScreen() throws Exception {
        // A blank UserEntity, with no user_id and no OAuth sign-in, stands for no signed-in user.
        App.loginUser(new UserEntity());
        appIsRunning();

        Robolectric.buildActivity(PushDispatchActivity.class, notificationTap("{\"op_type\":8}")).setup();
        shadowOf(Looper.getMainLooper()).idle();

        Intent opened = shadowOf(context).getNextStartedActivity();
        // With no signed-in user, op_type 8 leads to TranslucentActivity instead of
        // SquareActivity.
        assertEquals(TranslucentActivity.class.getName(), opened.getComponent().getClassName());
    }
}
