/*
 * Runs the home tab against a signed-in StandInServer in two ways. In the first, HomeFragment is
 * shown directly with the home filter already marked as chosen. In the second, SplashActivity
 * leads into MainActivity, where HomeSelectDialog steps through grade, subject and difficulty
 * pages before the feed appears. Both end by polling until the ViewPager's VideoPlayPagerAdapter
 * holds two videos, the first being 701. A new server is started before each test and stopped
 * after it, so answers put by one test do not reach another.
 */
package com.pelbelor.qiaokao.aphone.home;

import static com.pelbelor.qiaokao.aphone.TabJobs.showTab;
import static com.pelbelor.qiaokao.aphone.TabJobs.signIn;
import static com.pelbelor.qiaokao.aphone.TabJobs.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.TabJobs;
import com.pelbelor.qiaokao.aphone.activity.MainActivity;
import com.pelbelor.qiaokao.aphone.activity.SplashActivity;
import com.pelbelor.qiaokao.aphone.home.dialog.HomeSelectDialog;
import com.pelbelor.qiaokao.aphone.home.entity.HomeCommonSelect;
import com.pelbelor.qiaokao.aphone.home.fragment.DifficultySelectFragment;
import com.pelbelor.qiaokao.aphone.home.fragment.GradeSelectFragment;
import com.pelbelor.qiaokao.aphone.home.fragment.SubjectSelectFragment;
import com.pelbelor.qiaokao.aphone.common.util.PrefsUtil;

import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.home.adapter.VideoPlayPagerAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import stubs.server.StandInServer;

/** Job 39 from the home tab: the vertical feed pages through the videos of the user's subjects. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabJobTest {

    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = StandInServer.start(0);
        // Signing in takes the running server, so it has to come after start.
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
        // One second of looper time lets the work queued by showing the fragment run before the
        // pager is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ViewPager pager = tab.getView().findViewById(R.id.viewPager);
        // The feed loads off the main thread, so the test polls instead of asserting at once; 2
        // matches the two feed videos, 701 and 702.
        waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        assertEquals(701, ((VideoPlayPagerAdapter) pager.getAdapter()).getVideos().get(0).task_video_id);
    }

    /** From the launcher, the home tab first asks for the filter, listing the server's subjects; once chosen, its feed loads. */
    @Test
    public void theHomeTabsFilterListsTheServersSubjectsThenItsFeedLoads() {
        // Overrides the server's app menu with two entries, of types 11 and 4, so the home tab is
        // among MainActivity's pages.
        server.put("resource.app.getappmenu", "[{\"name\":\"首页\",\"type\":11},{\"name\":\"我的\",\"type\":4}]");
        PrefsUtil.setPerPromptFirstUser(TabJobs.context(), false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Three seconds of looper time lets the splash start its next activity; MainActivity is
        // then built from that intent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        MainActivity main = screen.get();
        // No home filter mark is set in this test, so the filter dialog is expected to be showing
        // already.
        HomeSelectDialog filter = TabJobs.fragment(main.getSupportFragmentManager(), HomeSelectDialog.class);

        // The count passed to rows matches the rows the test then uses: one grade here, three
        // subjects below.
        TabJobs.rows(TabJobs.fragment(filter.getChildFragmentManager(), GradeSelectFragment.class).getView()
                .findViewById(R.id.baseRecycleView), 1).getChildAt(0).performClick();
        filter.getView().findViewById(R.id.btn_next).performClick();
        RecyclerView subjects = TabJobs.rows(TabJobs.fragment(filter.getChildFragmentManager(), SubjectSelectFragment.class)
                .getView().findViewById(R.id.baseRecycleView), 3);
        List<String> names = new ArrayList<>();
        // Collects each subject's name and taps every row, selecting all three subjects.
        for (int row = 0; row < subjects.getAdapter().getItemCount(); row++) {
            names.add(((HomeCommonSelect) ((BaseQuickAdapter) subjects.getAdapter()).getItem(row)).name);
            subjects.getChildAt(row).performClick();
        }
        // Compared as sets, so the order in which the server lists the subjects does not matter.
        assertEquals(new HashSet<>(Arrays.asList("语文", "数学", "英语")), new HashSet<>(names));
        // The commit button must be shown, have a size and carry text or a hint before it is
        // tapped.
        assertTappable(filter, R.id.btn_commit);
        filter.getView().findViewById(R.id.btn_commit).performClick();
        ViewGroup difficulties = TabJobs.fragment(filter.getChildFragmentManager(), DifficultySelectFragment.class)
                .getView().findViewById(R.id.flex_box_layout);
        // Taps the first difficulty choice in the flex box before the final commit.
        difficulties.getChildAt(0).performClick();
        assertTappable(filter, R.id.btn_commit);
        filter.getView().findViewById(R.id.btn_commit).performClick();

        // After the final commit the home tab's feed is looked up in the main screen's fragments.
        ViewPager feed = TabJobs.fragment(main.getSupportFragmentManager(), HomeFragment.class).getView().findViewById(R.id.viewPager);
        waitUntil(() -> feed.getAdapter() != null && feed.getAdapter().getCount() == 2);
        assertEquals(701, ((VideoPlayPagerAdapter) feed.getAdapter()).getVideos().get(0).task_video_id);
        // the main screen's pages leave the process-wide EventBus with it
        screen.pause().stop().destroy();
    }

    /** The filter empties its buttons' text on its later pages: each still shows, with its word, for a tap. */
    private static void assertTappable(HomeSelectDialog filter, int id) {
        // The check uses the dialog window's decor view, which is laid out first so that the
        // button's width and height are known.
        View window = filter.getDialog().getWindow().getDecorView();
        TabJobs.layOut(window);
        TextView button = window.findViewById(id);
        assertTrue(button.isShown() && button.getWidth() > 0 && button.getHeight() > 0);
        // Passes as long as either the text or the hint is non-empty.
        assertFalse(TextUtils.isEmpty(button.getText()) && TextUtils.isEmpty(button.getHint()));
    }
}
