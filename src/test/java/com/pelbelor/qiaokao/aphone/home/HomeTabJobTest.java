package com.pelbelor.qiaokao.aphone.home;

import static com.pelbelor.qiaokao.aphone.TabJobs.showTab;
import static com.pelbelor.qiaokao.aphone.TabJobs.signIn;
import static com.pelbelor.qiaokao.aphone.TabJobs.waitUntil;
import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.TabJobs;
import com.pelbelor.qiaokao.aphone.common.util.PrefsUtil;

import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.home.adapter.VideoPlayPagerAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;

import stubs.server.StandInServer;

/** Job 39 from the home tab: the vertical feed pages through the videos of the user's subjects. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabJobTest {

    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = StandInServer.start(0);
        signIn(server);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void theHomeTabPagesThroughTheFeed() {
        // The filter was chosen before (HomeSelectDialog keeps that mark), so the feed loads at once.
        PrefsUtil.setHomeInfo(TabJobs.context(), App.getUserInfo().user_id, true);
        HomeFragment tab = showTab(HomeFragment.newInstance(new ArrayList<>(), new ArrayList<>()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ViewPager pager = tab.getView().findViewById(R.id.viewPager);
        waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        assertEquals(701, ((VideoPlayPagerAdapter) pager.getAdapter()).getVideos().get(0).task_video_id);
    }
}
