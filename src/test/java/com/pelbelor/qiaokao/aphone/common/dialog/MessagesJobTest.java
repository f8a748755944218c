package com.pelbelor.qiaokao.aphone.common.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.activity.MainActivity;
import com.pelbelor.qiaokao.aphone.common.activity.ComPracticeActivity;
import com.pelbelor.qiaokao.aphone.common.activity.MusicPlayActivity;
import com.pelbelor.qiaokao.aphone.common.adapter.NewsHeaderAdapter;
import com.pelbelor.qiaokao.aphone.common.adapter.NewsListAdapter;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.common.entity.MusicEntity;
import com.pelbelor.qiaokao.aphone.common.entity.UserEntity;
import com.pelbelor.qiaokao.aphone.common.eyeshield.EyeShieldManager;
import com.pelbelor.qiaokao.aphone.common.service.MusicService;
import com.pelbelor.qiaokao.aphone.common.ui.webview.WebEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stubs.server.StandInServer;
import zhl.common.base.BaseActivity;

/**
 * Job 57: the main screen's eye button invites to sign in and opens the messages sheet, which shows
 * sign-in, activities and customer service above the user's messages, as the server answers them;
 * a message with a jump is marked read, and the sign-in entry opens the daily sign-in page. A day
 * already signed shows as such. The eye-exercise entry plays the server's audio and the
 * customer-service entry opens the configured page.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesJobTest {

    /**
     * Not static: a new server is started for every test and stopped in idle.
     */
    private StandInServer server;

    private final Application context = ApplicationProvider.getApplicationContext();
    private BaseActivity home;

    @Before
    public void signInAndOpenHome() throws Exception {
        // a server of each test's own: one test changes what it answers
        server = StandInServer.start(0);
        // The address must be set before loginOauth, which signs in against it.
        System.setProperty("zhl.server.url", server.url());
        assertTrue(App.loginOauth(context, server.userName(), server.password(), new AppRequest<>(), false).getData());
        UserEntity user = new UserEntity();
        user.user_id = App.getToken().user_id;
        App.loginUser(user);
        // The eye-shield manager is refreshed after sign-in and before any screen is built.
        EyeShieldManager.getInstance().refresh();
        // A bare BaseActivity hosts the sheets that openSheet shows.
        home = Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    @Test
    public void theEyeButtonsSheetShowsTheServersActivityAndMessagesAndOpensSignIn() {
        MusicService music = Robolectric.buildService(MusicService.class).create().get();
        // The service built by Robolectric is registered for bindService, so binding to
        // MusicService from MainActivity gets its binder.
        shadowOf(context).setComponentNameAndServiceForBindService(new ComponentName(context, MusicService.class), music.onBind(null));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(context, MainActivity.class)).setup().get();
        View eyeButton = main.findViewById(R.id.eye_button);
        // The eye button's tip text comes from the server, so its arrival shows the server's
        // answer has been applied.
        waitUntil(() -> "小主人，打卡有智慧币奖励哟！".contentEquals(((TextView) eyeButton.findViewById(R.id.tv_tips)).getText()));
        eyeButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        NewsDialogFragment sheet = (NewsDialogFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof NewsDialogFragment).findFirst().get();
        RecyclerView headerList = sheet.getView().findViewById(R.id.header_recyclerView);
        RecyclerView messageList = sheet.getView().findViewById(R.id.recyclerView);
        // Waits until the two messages are listed and the second header shows the activity tip.
        waitUntil(() -> messageList.getAdapter().getItemCount() == 2 && "每日签到".equals(text(headerList, 1, R.id.tv_news_header_tip)));

        assertEquals("打卡", text(headerList, 0, R.id.tv_news_header_title));
        assertEquals("活动", text(headerList, 1, R.id.tv_news_header_title));
        assertEquals("客服", text(headerList, 2, R.id.tv_news_header_title));
        assertEquals("欢迎使用", text(messageList, 0, R.id.tv_news_title));
        assertEquals("三年级数学新课上线啦", text(messageList, 1, R.id.tv_news_content));

        NewsListAdapter messages = (NewsListAdapter) messageList.getAdapter();
        // Tapping message row 1 must send readmessage with ids "[52]".
        messages.getOnItemClickListener().onItemClick(messages, messageList, 1);
        waitUntil(() -> server.lastRequest("message.notify.readmessage") != null);
        assertEquals("[52]", server.lastRequest("message.notify.readmessage").get("ids"));

        NewsHeaderAdapter headers = (NewsHeaderAdapter) headerList.getAdapter();
        headers.getOnItemClickListener().onItemClick(headers, headerList, 0);
        Intent signIn;
        // Drains started activities, skipping others, until a ComPracticeActivity appears or the
        // queue is empty.
        do {
            signIn = shadowOf(context).getNextStartedActivity();
        } while (signIn != null && !ComPracticeActivity.class.getName().equals(signIn.getComponent().getClassName()));
        assertEquals(ComPracticeActivity.class.getName(), signIn.getComponent().getClassName());
    }

    @Test
    public void aDaySignedShowsAsSigned() {
        // Replaces what the server answers for the home-page config, with if_sign set to 1, before
        // the sheet asks for it.
        server.put("resource.app.gethomepageintelligentconfig", "{\"activity_name\":\"每日签到\",\"if_new_activity\":0,\"if_sign\":1}");
        NewsDialogFragment sheet = openSheet();
        RecyclerView headerList = sheet.getView().findViewById(R.id.header_recyclerView);
        waitUntil(() -> "已打卡".equals(text(headerList, 0, R.id.tv_news_header_title)));
    }

    @Test
    public void theEyeExerciseAndCustomerServiceEntriesOpenWhatTheServerNames() {
        NewsDialogFragment sheet = openSheet();
        sheet.getView().findViewById(R.id.ll_eye_exercises).performClick();
        Intent player = waitForStart(MusicPlayActivity.class);
        MusicEntity exercise = player.getParcelableExtra("KEY_FIRST");
        assertEquals("眼保健操", exercise.list.get(0).title);
        assertEquals(server.url() + "/files/a.mp3", exercise.list.get(0).url);

        // A new sheet is opened for the customer-service entry.
        sheet = openSheet();
        RecyclerView headerList = sheet.getView().findViewById(R.id.header_recyclerView);
        NewsHeaderAdapter headers = (NewsHeaderAdapter) headerList.getAdapter();
        headers.getOnItemClickListener().onItemClick(headers, headerList, 2);
        WebEntity page = waitForStart(ComPracticeActivity.class).getParcelableExtra(ComPracticeActivity.PARAM_URL);
        // The URL is the assertion message, so a failure shows what was opened.
        assertTrue(page.url, page.url.startsWith(server.url() + "/files/service.html?phone="));
    }

    @Test
    public void customerServiceWithTheServerUnreachableHidesItsLoadingAndSaysSo() {
        NewsDialogFragment sheet = openSheet();
        // The server stops after the sheet is open, so the customer-service request fails.
        server.stop();
        RecyclerView headerList = sheet.getView().findViewById(R.id.header_recyclerView);
        NewsHeaderAdapter headers = (NewsHeaderAdapter) headerList.getAdapter();
        headers.getOnItemClickListener().onItemClick(headers, headerList, 2);
        waitUntil(() -> ShadowToast.shownToastCount() > 0);
        // The failure must also remove the loading fragment tagged "zhl_loading".
        assertNull(home.getSupportFragmentManager().findFragmentByTag("zhl_loading"));
    }

    /**
     * Started activities of other classes are read and dropped. The array holds the match found
     * inside the lambda, which can only read local variables that are effectively final.
     */
    private Intent waitForStart(Class<?> screen) {
        Intent[] started = new Intent[1];
        waitUntil(() -> {
            Intent next = shadowOf(context).getNextStartedActivity();
            if (next != null && screen.getName().equals(next.getComponent().getClassName())) {
                started[0] = next;
            }
            return started[0] != null;
        });
        return started[0];
    }

    private NewsDialogFragment openSheet() {
        NewsDialogFragment sheet = NewsDialogFragment.newInstance(600);
        sheet.showSafely(home.getSupportFragmentManager());
        // Idling lets the fragment transaction run, so the sheet's view exists when it is
        // returned.
        shadowOf(Looper.getMainLooper()).idle();
        return sheet;
    }

    /** The text a row of the list shows. */
    private static String text(RecyclerView list, int position, int id) {
        // Measures and lays out the list at 1080 by 1920 so its rows are bound. Returns null when
        // the position has no view holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        return row == null ? null : ((TextView) row.itemView.findViewById(id)).getText().toString();
    }

    private static void waitUntil(BooleanSupplier condition) {
        // Polls for up to 5000 ms, idling the main looper and sleeping 20 ms each round. The final
        // assert checks once more, so a late success still passes and a timeout fails with "timed
        // out".
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag instead of dropping it; the loop then goes on until
                // the deadline.
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
