package com.pelbelor.qiaokao.aphone.me;

import java.util.List;
import org.robolectric.android.controller.ActivityController;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.assistant.activity.OfflineVideoPlayActivity;
import com.pelbelor.qiaokao.aphone.assistant.entity.DataEntity;
import com.pelbelor.qiaokao.aphone.assistant.entity.VideoEntity;
import com.pelbelor.qiaokao.aphone.assistant.repository.DownloadRepository;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.common.dialog.VipDialog;
import com.pelbelor.qiaokao.aphone.common.entity.UserEntity;
import com.pelbelor.qiaokao.aphone.common.entity.UserMemberEntity;
import com.pelbelor.qiaokao.aphone.common.service.MusicService;
import com.pelbelor.qiaokao.aphone.common.util.FileUtils;
import com.pelbelor.qiaokao.aphone.common.util.MediaCacheUtil;
import com.pelbelor.qiaokao.aphone.common.util.PrefsUtil;
import com.pelbelor.qiaokao.aphone.me.activity.VideoAlreadyDownActivity;
import com.pelbelor.qiaokao.aphone.me.activity.VideoCacheMoreActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import stubs.server.StandInServer;

/**
 * Job 40 from a coaching book's downloaded videos: caching more of the book is for members only;
 * a member gets the book's videos to pick from, from the server; a downloaded video is edited and
 * played offline.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadsJobTest {

    /**
     * Replaced in each signIn, so every test starts from the server's seed data.
     */
    private StandInServer server;

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void signIn() throws Exception {
        server = StandInServer.start(0);
        System.setProperty("zhl.server.url", server.url());
        // Signs in with the server's seed account; getData is true when the sign-in worked.
        assertTrue(App.loginOauth(context, server.userName(), server.password(), new AppRequest<>(), false).getData());
        UserEntity user = new UserEntity();
        // The profile takes the signed-in token's user id and grade 3 before it becomes the app's
        // user.
        user.user_id = App.getToken().user_id;
        user.grade = 3;
        App.loginUser(user);
        // The screens bind the music service; registering a created service's binder lets that
        // bind succeed under Robolectric.
        MusicService music = Robolectric.buildService(MusicService.class).create().get();
        shadowOf((Application) context).setComponentNameAndServiceForBindService(
                new ComponentName(context, MusicService.class), music.onBind(null));
    }

    @After
    public void stopServer() {
        // Every screen the test opened goes through pause, stop and destroy before the server
        // stops.
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        // Runs tasks that the teardown posted to the main looper.
        idle();
        server.stop();
    }

    @Test
    public void cachingMoreVideosIsForMembers() {
        DataEntity book = new DataEntity();
        // The book's fields fill the extra the screen reads as KEY_FIRST.
        book.learning_res_id = 41;
        book.name = "语文同步练习";
        book.subject_name = "语文";
        book.res_type = 2;
        VideoAlreadyDownActivity videos = open(new Intent(context, VideoAlreadyDownActivity.class).putExtra("KEY_FIRST", book));

        // Without a membership, the button only shows the members' dialog.
        videos.findViewById(R.id.view_video_more).performClick();
        idle();
        assertTrue(shown(videos, VipDialog.class));
        // The refused click started no screen.
        assertNull(shadowOf(videos).getNextStartedActivity());

        UserEntity member = App.getUserInfo();
        UserMemberEntity.MemberInfo vip = new UserMemberEntity.MemberInfo();
        // A member info of type 20 is the only entry in the list; with it, the same click goes
        // through.
        vip.member_type = 20;
        member.memberInfo = new UserMemberEntity();
        member.memberInfo.member_info_list = new ArrayList<>();
        member.memberInfo.member_info_list.add(vip);
        // Stores the changed user so that the screen's next check sees the membership.
        App.upDateUserInfo(member);
        videos.findViewById(R.id.view_video_more).performClick();
        // The started intent is taken off the queue once, and open builds the next screen from it.
        Intent next = shadowOf(videos).getNextStartedActivity();
        assertEquals(VideoCacheMoreActivity.class.getName(), next.getComponent().getClassName());

        VideoCacheMoreActivity more = open(next);
        RecyclerView list = more.findViewById(R.id.rc_content);
        // The videos to pick from come from the server, so the list fills only after its reply.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
    }

    @Test
    public void aDownloadedVideoIsEditedAndPlayedOffline() {
        // Video 701 of book 41, stored in download state 2.
        VideoAlreadyDownActivity videos = openStoredVideo(41, 701, "第1题", 2);
        RecyclerView list = videos.findViewById(R.id.recycleView);

        TextView edit = videos.findViewById(R.id.plat_tv_edit);
        edit.performClick();
        idle();
        // Edit mode shows the cancel label and the delete button; the second click brings the edit
        // label back.
        assertEquals("取消", edit.getText().toString());
        assertTrue(videos.findViewById(R.id.tv_delete).isShown());
        edit.performClick();
        idle();
        assertEquals("编辑", edit.getText().toString());

        // Measuring and laying the list out at 1080 by 1920 gives its first row a view to click.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).findViewById(R.id.ll_item).performClick();
        // Tapping a stored video's row starts the offline player.
        assertEquals(OfflineVideoPlayActivity.class.getName(), shadowOf(videos).getNextStartedActivity().getComponent().getClassName());
    }

    /** A queued video with no file left to fetch is finished at once and does not hold up the queue. */
    @Test
    public void aQueuedVideoWithNothingToFetchIsShownFinished() {
        // Video 702 of book 42, stored in state 0, queued with no file to fetch.
        VideoAlreadyDownActivity videos = openStoredVideo(42, 702, "第2题", 0);
        RecyclerView list = videos.findViewById(R.id.recycleView);
        // Each poll lays the list out again so that row 0 shows its latest progress; the wait ends
        // when it reads 100%.
        waitUntil(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            return "100%".contentEquals(((TextView) list.getChildAt(0).findViewById(R.id.video_tv_progress)).getText());
        });
    }

    /** Stores one video of a book (its data id) in the given download state and opens the book's videos once listed. */
    private VideoAlreadyDownActivity openStoredVideo(int bookId, int videoId, String question, int state) {
        DataEntity book = new DataEntity();
        book.learning_res_id = bookId;
        book.name = "语文同步练习";
        VideoEntity video = new VideoEntity();
        video.data_id = bookId;
        video.task_video_id = videoId;
        video.question_name = question;
        video.state = state;
        // data_id equals the book's learning_res_id, which ties the video to the book the screen
        // opens.
        new DownloadRepository(RuntimeEnvironment.getApplication()).saveVideos(video);
        VideoAlreadyDownActivity videos = open(new Intent(context, VideoAlreadyDownActivity.class).putExtra("KEY_FIRST", book));
        RecyclerView list = videos.findViewById(R.id.recycleView);
        // The list must hold exactly the one stored video before the screen is handed back.
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        return videos;
    }

    /**
     * The downloaded size the screens show outlives a restart: a download finished in a fresh
     * process adds to the size the last run stored.
     */
    @Test
    public void aDownloadAfterARestartAddsToTheStoredDownloadedSize() {
        // The reset stands for a fresh process; the downloaded size then has to come from the
        // stored preference.
        MediaCacheUtil.resetCacheSize();
        // The size stored by the last run: 3 MiB, or 3145728 bytes.
        PrefsUtil.setLong(context, "video_cache_size", 3 * 1024 * 1024);
        MediaCacheUtil.addCacheSize(2 * 1024 * 1024);
        // 3 MiB stored plus 2 MiB added gives 5 MiB, or 5242880 bytes.
        assertEquals(5 * 1024 * 1024, FileUtils.getStorageCapacity());
    }

    /**
     * True once any fragment of the type is in the manager, whether or not it has a view.
     */
    private static boolean shown(androidx.fragment.app.FragmentActivity activity, Class<?> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return true;
            }
        }
        return false;
    }

    private <T extends Activity> T open(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup takes the screen through to resumed; opened keeps the controller for teardown.
            T activity = opened(Robolectric.buildActivity(type, intent).setup()).get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            // A class named in an intent that does not load fails the test.
            throw new AssertionError(e);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitUntil(BooleanSupplier condition) {
        // Ten seconds in all before the test fails with "timed out".
        long end = System.currentTimeMillis() + 10_000;
        // The condition is checked before each wait, so a condition that already holds costs no
        // idle.
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            try {
                // A short sleep gives request threads time before the next idle.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Screens opened by the test; closed at its end so that no late reply reaches the next test. */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    private <A extends Activity> ActivityController<A> opened(ActivityController<A> screen) {
        // Recorded in the order opened; teardown closes the screens in that order.
        screens.add(screen);
        return screen;
    }
}
