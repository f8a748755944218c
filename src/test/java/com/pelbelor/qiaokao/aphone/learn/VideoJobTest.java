package com.pelbelor.qiaokao.aphone.learn;

import static com.pelbelor.qiaokao.aphone.learn.LearnJobs.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.dialog.VipDialog2;
import com.pelbelor.qiaokao.aphone.learn.activity.VideoActivity;
import com.pelbelor.qiaokao.aphone.learn.entity.BookVideoEntity;
import com.pelbelor.qiaokao.aphone.learn.videoplayer.SampleControlVideo;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StandInServer;

/**
 * Job 38: a lesson video plays full-window under its title; a non-member's tap on download opens
 * the membership dialog instead of downloading, and the back icon closes the player.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoJobTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void signIn() {
        LearnJobs.signIn(server);
    }

    @Test
    public void videoPlaysAndDownloadAsksANonMemberToJoin() {
        BookVideoEntity video = new BookVideoEntity();
        video.resource_id = 1;
        video.video_url = server.url() + "/files/v.mp4";
        video.video_title = "分数的认识";
        video.book_id = 501;
        video.subject_id = "2";
        Activity host = LearnJobs.host();
        VideoActivity.startWithBookVideo(host, video);
        VideoActivity screen = LearnJobs.open(host, VideoActivity.class);

        SampleControlVideo player = (SampleControlVideo) screen.getGSYVideoPlayer();
        assertEquals("分数的认识", ((TextView) player.findViewById(R.id.title)).getText().toString());
        assertEquals(View.VISIBLE, player.findViewById(R.id.iv_download_vip).getVisibility());

        tap(player.findViewById(R.id.fl_btn_download));
        assertTrue(screen.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof VipDialog2));

        tap(player.findViewById(R.id.iv_back));
        assertTrue(screen.isFinishing());
    }
}
