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
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.common.entity.UserEntity;
import com.pelbelor.qiaokao.aphone.common.eyeshield.EyeShieldManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StandInServer;
import zhl.common.base.BaseActivity;

/**
 * Job 57: the messages sheet offers sign-in, activities and customer service above the user's
 * messages, and its sign-in entry opens the daily sign-in page.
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
    public void theSheetsSignInEntryOpensTheSignInPage() {
        System.setProperty("zhl.server.url", server.url());
        assertTrue(App.loginOauth(context, server.userName(), server.password(), new AppRequest<>(), false).getData());
        UserEntity user = new UserEntity();
        user.user_id = App.getToken().user_id;
        App.loginUser(user);

        EyeShieldManager.getInstance().refresh();
        BaseActivity home = Robolectric.buildActivity(BaseActivity.class).setup().get();
        NewsDialogFragment sheet = NewsDialogFragment.newInstance(600);
        sheet.showSafely(home.getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView headerList = sheet.getView().findViewById(R.id.header_recyclerView);
        NewsHeaderAdapter headers = (NewsHeaderAdapter) headerList.getAdapter();
        assertEquals("打卡", headers.getData().get(0).title);
        assertEquals("活动", headers.getData().get(1).title);
        assertEquals("客服", headers.getData().get(2).title);

        headers.getOnItemClickListener().onItemClick(headers, headerList, 0);
        Intent signIn = shadowOf(context).getNextStartedActivity();
        if (signIn == null) {
            signIn = shadowOf(home).getNextStartedActivity();
        }
        assertEquals(ComPracticeActivity.class.getName(), signIn.getComponent().getClassName());
    }
}
