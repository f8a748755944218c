/*
 * Exercises the school tab's screens against a StandInServer started and signed into for each
 * case. The cases cover the lesson calendar and entering a live lesson, resuming a live video
 * after the app leaves and returns, the all-lessons page reloading for a new grade, and the
 * homework screen's per-subject pages. Times are built from the current clock, so each lesson
 * falls in its live window whenever the test runs.
 */
package com.pelbelor.qiaokao.aphone.school;

import static com.pelbelor.qiaokao.aphone.TabJobs.first;
import static com.pelbelor.qiaokao.aphone.TabJobs.fragment;
import static com.pelbelor.qiaokao.aphone.TabJobs.open;
import static com.pelbelor.qiaokao.aphone.TabJobs.rows;
import static com.pelbelor.qiaokao.aphone.TabJobs.showTab;
import static com.pelbelor.qiaokao.aphone.TabJobs.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.haibin.calendarview.CalendarView;
import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.TabJobs;
import com.pelbelor.qiaokao.aphone.common.dialog.ListSingleLineBottomDialog;
import com.pelbelor.qiaokao.aphone.school.activity.HomeWorkActivity;
import com.pelbelor.qiaokao.aphone.school.activity.SchoolLiveActivity;
import com.pelbelor.qiaokao.aphone.school.entity.AllLessonEntity;
import com.pelbelor.qiaokao.aphone.school.entity.MyLessonEntity;
import com.pelbelor.qiaokao.aphone.school.fragment.HomeWorkFragment;
import com.pelbelor.qiaokao.aphone.school.fragment.MyLessonFragment;
import com.pelbelor.qiaokao.aphone.school.fragment.OneLessonOfAllFragment;
import com.pelbelor.qiaokao.aphone.school.fragment.SchoolFragment;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stubs.server.StandInServer;

/** Jobs 46-48 from the school tab: my lesson calendar, all lessons of a subject, homework per subject. */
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
        // TabJobs.idle runs what is still queued after the server stops, so it does not carry into
        // the next case.
        server.stop();
        TabJobs.idle();
    }

    @Test
    public void theSchoolTabShowsMyLessonsOfADayAndEntersItsLiveClass() {
        // Seconds, not milliseconds, because the lesson times are given in seconds. The lesson
        // began 600 s ago and ends in 3000 s, so it is in progress now.
        long now = System.currentTimeMillis() / 1000;
        server.put("course.coursemanage.getmycourselist", "{\"current_month_course_list\":[{\"day_course_list\":[{\"class_id\":31,"
                + "\"course_catalog_id\":1,\"course_id\":301,\"class_name\":\"数学思维课\",\"name\":\"第1讲\",\"start_time\":" + (now - 600)
                + ",\"end_time\":" + (now + 3000) + ",\"video_url\":\"" + server.url() + "/files/v.mp4\"}]}]}");
        SchoolFragment tab = showTab(SchoolFragment.newInstance());
        MyLessonFragment mine = fragment(tab.getChildFragmentManager(), MyLessonFragment.class);
        // the month's calendar leaves the day's lesson list room on the screen
        assertTrue(first(mine.getView(), RecyclerView.class).getHeight() > 0);
        BaseQuickAdapter<?, ?> lessons = (BaseQuickAdapter<?, ?>) rows(first(mine.getView(), RecyclerView.class), 1).getAdapter();
        // The month's lessons mark their days; picking the marked day lists its lessons.
        CalendarView calendar = mine.getView().findViewById(R.id.calendar_view);
        // Waits until at least one day of the current month carries a scheme mark from the loaded
        // course list.
        TabJobs.waitUntil(() -> calendar.getCurrentMonthCalendars().stream().anyMatch(day -> day.getScheme() != null));
        // Jumps without scrolling animation to the first of the current month; picking that day is
        // what fills the day's lesson list.
        calendar.scrollToCalendar(calendar.getCurYear(), calendar.getCurMonth(), 1, false);
        TabJobs.waitUntil(() -> !lessons.getData().isEmpty());
        assertEquals("数学思维课", ((MyLessonEntity) lessons.getData().get(0)).class_name);

        // Entering the lesson opens its live class, which records the entry.
        RecyclerView list = rows(first(mine.getView(), RecyclerView.class), 1);
        // The enter button of the first lesson row starts the live class, and open then picks up
        // that activity.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_enter).performClick();
        open(SchoolLiveActivity.class);
        TabJobs.waitUntil(() -> server.lastRequest("course.coursemanage.addcoursestudyrecord") != null);
        // The study record names class 31, the class in the month's course list above.
        assertEquals("31", server.lastRequest("course.coursemanage.addcoursestudyrecord").get("class_id"));
    }

    @Test
    public void aLiveClassPlaysAgainWhenTheUserComesBackToIt() {
        long now = System.currentTimeMillis() / 1000;
        String video = server.url() + "/files/v.mp4";
        // Registers the video with the shadow media player, one hour long with no preparation
        // delay, so the player can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(3600_000, 0));
        // The same live window as the first case, built straight into the entity the activity
        // expects as its extra.
        MyLessonEntity lesson = new Gson().fromJson("{\"class_id\":31,\"course_catalog_id\":1,\"start_time\":" + (now - 600)
                + ",\"end_time\":" + (now + 3000) + ",\"video_url\":\"" + video + "\"}", MyLessonEntity.class);
        Intent intent = new Intent(TabJobs.context(), SchoolLiveActivity.class).putExtra(SchoolLiveActivity.EXTRA_LESSON_ENTITY, lesson);
        ActivityController<SchoolLiveActivity> live = Robolectric.buildActivity(SchoolLiveActivity.class, intent).setup();
        GSYBaseVideoPlayer player = live.get().findViewById(R.id.gsy_video_player);
        TabJobs.waitUntil(() -> player.getCurrentState() == GSYBaseVideoPlayer.CURRENT_STATE_PLAYING);

        // The user leaves the app and comes back: the live class plays on.
        live.pause().stop().restart().start().resume();
        TabJobs.waitUntil(() -> player.getCurrentState() == GSYBaseVideoPlayer.CURRENT_STATE_PLAYING);
        // Destroyed here, since nothing in this class's teardown takes down built activities.
        live.pause().stop().destroy();
    }

    @Test
    public void allLessonsListTheFirstSubjectsLessonsForTheChosenGrade() {
        SchoolFragment tab = showTab(SchoolFragment.newInstance());
        // Page 1 is the all-lessons page; its first child page is the first subject's list.
        tab.selectTab(1);
        OneLessonOfAllFragment maths = fragment(tab.getChildFragmentManager(), OneLessonOfAllFragment.class);
        // The page's own list (its banner holds another recycler).
        RecyclerView list = rows(maths.getView().findViewById(R.id.baseRecycleView), 1);
        BaseQuickAdapter<?, ?> lessons = (BaseQuickAdapter<?, ?>) list.getAdapter();
        TabJobs.waitUntil(() -> lessons.getData().size() == 1);
        // The one listed lesson is course 301 for the user's grade.
        assertEquals(301, ((AllLessonEntity) lessons.getData().get(0)).course_id);

        // Another grade picked on the tab reloads the list for it: no fourth-grade lessons.
        tab.getView().findViewById(R.id.tv_grade).performClick();
        // Lets the grade picker the click posted come up before the child fragments are searched.
        TabJobs.idle();
        ListSingleLineBottomDialog grades = null;
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            // The loop keeps the last matching dialog among the tab's child fragments.
            if (f instanceof ListSingleLineBottomDialog) grades = (ListSingleLineBottomDialog) f;
        }
        // The picker's list is passed through TabJobs.rows with a count of 12; row 3 is the fourth
        // choice, which sets the user's grade to 4.
        RecyclerView choices = rows(grades.getView().findViewById(R.id.recyclerView), 12);
        choices.findViewHolderForAdapterPosition(3).itemView.performClick();
        // The server has no lessons for that grade, so the reload empties the list.
        TabJobs.waitUntil(() -> lessons.getData().isEmpty());
        assertEquals(4, App.getUserInfo().grade);
    }

    @Test
    public void homeworkOpensWithAListPerSubject() {
        SchoolFragment tab = showTab(SchoolFragment.newInstance());
        tab.getView().findViewById(R.id.tv_homework).performClick();
        HomeWorkActivity homework = open(HomeWorkActivity.class);
        HomeWorkFragment first = fragment(homework.getSupportFragmentManager(), HomeWorkFragment.class);
        // The first subject's homework list is passed through TabJobs.rows with a count of seven,
        // and the screen must also have asked the server for its disc info.
        rows(first.getView().findViewById(R.id.baseRecycleView), 7);
        TabJobs.waitUntil(() -> server.lastRequest("resource.disc.getdiscinfobytype") != null);
        // The homework pager holds three pages.
        assertEquals(3, ((androidx.viewpager.widget.ViewPager) homework.findViewById(R.id.viewPager)).getAdapter().getCount());
    }
}
