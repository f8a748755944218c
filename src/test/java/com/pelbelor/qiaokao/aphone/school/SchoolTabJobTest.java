package com.pelbelor.qiaokao.aphone.school;

import static com.pelbelor.qiaokao.aphone.TabJobs.first;
import static com.pelbelor.qiaokao.aphone.TabJobs.fragment;
import static com.pelbelor.qiaokao.aphone.TabJobs.rows;
import static com.pelbelor.qiaokao.aphone.TabJobs.showTab;
import static com.pelbelor.qiaokao.aphone.TabJobs.signIn;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbelor.qiaokao.aphone.school.fragment.MyLessonFragment;
import com.pelbelor.qiaokao.aphone.school.fragment.SchoolFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StandInServer;

/** Job 46 from the school tab: the lessons of my calendar. */
@RunWith(RobolectricTestRunner.class)
public class SchoolTabJobTest {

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
    public void theSchoolTabShowsMyLessons() {
        SchoolFragment tab = showTab(SchoolFragment.newInstance());
        MyLessonFragment mine = fragment(tab.getChildFragmentManager(), MyLessonFragment.class);
        rows(first(mine.getView(), RecyclerView.class), 1);
    }
}
