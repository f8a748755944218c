package com.pelbelor.qiaokao.aphone.learn;

import static com.pelbelor.qiaokao.aphone.learn.LearnJobs.context;
import static com.pelbelor.qiaokao.aphone.learn.LearnJobs.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.learn.activity.VideoActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StandInServer;

/**
 * Job 38: a lesson video opens in the player with its title; the player's back button closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class LessonVideoJobTest {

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
    public void videoPlaysUnderItsTitleAndBackCloses() {
        VideoActivity.startWithUrlAndTitle(context(), server.url() + "/files/v.mp4", "分数的认识");
        VideoActivity video = open(VideoActivity.class);
        TextView title = video.findViewById(R.id.detail_player).findViewById(R.id.title);
        assertEquals("分数的认识", title.getText().toString());
        video.findViewById(R.id.detail_player).findViewById(R.id.iv_back).performClick();
        assertTrue(video.isFinishing());
    }
}
