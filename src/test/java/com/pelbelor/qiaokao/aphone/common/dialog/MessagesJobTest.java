package com.pelbelor.qiaokao.aphone.common.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.activity.ComPracticeActivity;
import com.pelbelor.qiaokao.aphone.common.adapter.NewsHeaderAdapter;
import com.pelbelor.qiaokao.aphone.common.adapter.NewsListAdapter;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.common.entity.UserEntity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import stubs.server.StandInServer;
import zhl.common.base.BaseActivity;

/**
 * Job 57: the messages sheet shows the user's messages and the activity news from the server,
 * and its sign-in entry opens the daily sign-in page.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesJobTest {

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

    @Test
    public void theSheetShowsMessagesAndNewsAndOpensTheSignIn() {
        System.setProperty("zhl.server.url", server.url());
        assertTrue(App.loginOauth(context, server.userName(), server.password(), new AppRequest<>(), false).getData());
        UserEntity user = new UserEntity();
        user.user_id = App.getToken().user_id;
        App.loginUser(user);

        BaseActivity home = Robolectric.buildActivity(BaseActivity.class).setup().get();
        NewsDialogFragment sheet = NewsDialogFragment.newInstance(600);
        sheet.showSafely(home.getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView messageList = sheet.getView().findViewById(R.id.recyclerView);
        RecyclerView headerList = sheet.getView().findViewById(R.id.header_recyclerView);
        NewsListAdapter messages = (NewsListAdapter) messageList.getAdapter();
        NewsHeaderAdapter headers = (NewsHeaderAdapter) headerList.getAdapter();
        waitUntil(() -> messages.getData().size() > 0 && "每日签到".equals(headers.getData().get(1).tip));

        assertEquals("欢迎", messages.getData().get(0).title);
        assertEquals("打卡", headers.getData().get(0).title);
        assertTrue(headers.getData().get(1).newMessage);

        headers.getOnItemClickListener().onItemClick(headers, headerList, 0);
        Intent signIn = shadowOf(context).getNextStartedActivity();
        if (signIn == null) {
            signIn = shadowOf(home).getNextStartedActivity();
        }
        assertEquals(ComPracticeActivity.class.getName(), signIn.getComponent().getClassName());
    }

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
