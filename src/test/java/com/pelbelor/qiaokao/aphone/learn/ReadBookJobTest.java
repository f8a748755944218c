package com.pelbelor.qiaokao.aphone.learn;

import static com.pelbelor.qiaokao.aphone.learn.LearnJobs.context;
import static com.pelbelor.qiaokao.aphone.learn.LearnJobs.open;
import static com.pelbelor.qiaokao.aphone.learn.LearnJobs.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import androidx.viewpager.widget.ViewPager;

import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.learn.activity.english.ReadBookActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StandInServer;

/**
 * Job 18: the point-reading book is downloaded and shown page by page; a non-member is held at the
 * last free page and offered membership.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadBookJobTest {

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
        App.getUserInfo().term = 1;
    }

    @Test
    public void bookDownloadsAndNonMemberStopsAtTheFreePages() {
        ReadBookActivity.startWithIds(context(), 0, 0, 31);
        ReadBookActivity reader = open(ReadBookActivity.class);
        ViewPager pages = reader.findViewById(R.id.vp_container);
        waitUntil(() -> pages.getAdapter().getCount() == 2);

        pages.setCurrentItem(1);
        assertEquals(0, pages.getCurrentItem());
        assertNotNull(ShadowDialog.getLatestDialog());
    }
}
