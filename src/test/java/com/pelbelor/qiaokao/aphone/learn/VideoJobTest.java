package com.pelbelor.qiaokao.aphone.learn;

import static com.pelbelor.qiaokao.aphone.learn.LearnJobs.context;
import static com.pelbelor.qiaokao.aphone.learn.LearnJobs.tap;
import static com.pelbelor.qiaokao.aphone.learn.LearnJobs.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.breakpoints.bean.FileBean;
import com.pelbelor.qiaokao.aphone.common.breakpoints.services.DownloadService;
import com.pelbelor.qiaokao.aphone.common.config.UserInfoSync;
import com.pelbelor.qiaokao.aphone.common.dialog.VipDialog2;
import com.pelbelor.qiaokao.aphone.common.util.MemberUtil;
import com.pelbelor.qiaokao.aphone.learn.activity.VideoActivity;
import com.pelbelor.qiaokao.aphone.learn.entity.BookVideoEntity;
import com.pelbelor.qiaokao.aphone.learn.videoplayer.RoundProgressBar;
import com.pelbelor.qiaokao.aphone.learn.videoplayer.SampleControlVideo;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import stubs.server.StandInServer;

/**
 * Job 38: a lesson video plays full-window under its title; a non-member's tap on download opens
 * the membership dialog instead of downloading, and the back icon closes the player.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoJobTest {

    /**
     * Reassigned before every test, so it always refers to the current test's server.
     */
    private static StandInServer server;

    @AfterClass
    public static void stopServers() {
        LearnJobs.stopServers();
    }

    @Before
    public void signIn() throws IOException {
        // Each test gets its own server, so a membership set by one test does not leak into the
        // next.
        server = LearnJobs.startServer();
        LearnJobs.signIn(server);
    }

    @After
    public void settle() {
        LearnJobs.settle();
    }

    @Test
    public void videoPlaysAndDownloadAsksANonMemberToJoin() {
        VideoActivity screen = openVideo();
        SampleControlVideo player = (SampleControlVideo) screen.getGSYVideoPlayer();
        // The title shown comes from video_title in openVideo.
        assertEquals("分数的认识", ((TextView) player.findViewById(R.id.title)).getText().toString());
        // For a non-member the download badge is shown.
        assertEquals(View.VISIBLE, player.findViewById(R.id.iv_download_vip).getVisibility());

        tap(player.findViewById(R.id.fl_btn_download));
        // The membership dialog is found among the screen's fragments by its type; no download is
        // expected here.
        assertTrue(screen.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof VipDialog2));

        tap(player.findViewById(R.id.iv_back));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aMemberOfTheSubjectDownloadsTheVideo() {
        // Type 2 matches the video's subject_id "2", which is the membership this test needs.
        server.setMember(server.seedUserId(), 2);
        UserInfoSync.fetchUserInfo();
        // fetchUserInfo does not block, so the test polls until the refreshed membership is active
        // before opening the screen.
        waitUntil(() -> MemberUtil.hasActiveMemberType(2));
        VideoActivity screen = openVideo();

        SampleControlVideo player = (SampleControlVideo) screen.getGSYVideoPlayer();
        // With the membership active, the badge is gone.
        assertEquals(View.GONE, player.findViewById(R.id.iv_download_vip).getVisibility());
        tap(player.findViewById(R.id.fl_btn_download));
        // A one-element array lets the polling lambda store the intent it found.
        Intent[] download = new Intent[1];
        waitUntil(() -> (download[0] = startedDownload()) != null);
        FileBean file = download[0].getParcelableExtra("FileBean");
        // The service receives the video's own URL inside the FileBean extra.
        assertEquals(server.url() + "/files/v.mp4", file.getUrl());
    }

    @Test
    public void theHiddenDownloadRingTakesProgressFromAWorkerThread() throws InterruptedException {
        RoundProgressBar ring = ((SampleControlVideo) openVideo().getGSYVideoPlayer()).getmRoundProgressBar();
        // The ring is hidden before progress arrives, which is the case under test.
        ring.setVisibility(View.GONE);
        Throwable[] thrown = new Throwable[1];
        Thread worker = new Thread(() -> {
            // Any throwable on the worker is caught and kept, since an exception on another thread
            // would not fail this test by itself.
            try {
                ring.setProgress(40);
            } catch (Throwable t) {
                thrown[0] = t;
            }
        });
        worker.start();
        // join() waits for the worker to end, and it also makes the worker's write to thrown
        // visible on this thread.
        worker.join();
        assertNull(thrown[0]);
        LearnJobs.settle();
        // The ring is expected to be visible only after the main-thread work has settled.
        assertEquals(View.VISIBLE, ring.getVisibility());
    }

    /** The next start of the download service among the services started so far, or null. */
    private static Intent startedDownload() {
        Intent started;
        // getNextStartedService consumes each entry it returns, so other services started before
        // the download are skipped for good. It returns null once the record is empty.
        while ((started = shadowOf((Application) context()).getNextStartedService()) != null) {
            if (DownloadService.class.getName().equals(started.getComponent().getClassName())) {
                return started;
            }
        }
        return null;
    }

    /** A lesson video of subject 2 in book 501, as the collection page opens it. */
    private static VideoActivity openVideo() {
        BookVideoEntity video = new BookVideoEntity();
        video.resource_id = 1;
        video.video_url = server.url() + "/files/v.mp4";
        video.video_title = "分数的认识";
        video.book_id = 501;
        video.subject_id = "2";
        Activity host = LearnJobs.host();
        // The video is started from a host activity, and the screen it started is then built.
        VideoActivity.startWithBookVideo(host, video);
        return LearnJobs.open(host, VideoActivity.class);
    }
}
