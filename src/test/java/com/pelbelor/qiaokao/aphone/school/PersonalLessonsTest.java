/*
 * Covers the user's purchased lessons at two levels. The first case builds the lesson list screen,
 * which needs the music service bound through the Robolectric shadow, and reads its first row. The
 * second case drives the ViewModels directly: it loads the one purchased lesson and then its
 * course detail by class id, and checks the catalog's first entry and its video file.
 */
package com.pelbelor.qiaokao.aphone.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.TabJobs;
import com.pelbelor.qiaokao.aphone.TabsServerTest;
import com.pelbelor.qiaokao.aphone.common.service.MusicService;
import com.pelbelor.qiaokao.aphone.common.entity.BaseReqEntity;
import com.pelbelor.qiaokao.aphone.school.entity.CourseDetailEntity;
import com.pelbelor.qiaokao.aphone.me.activity.PersonalLessonActivity;
import com.pelbelor.qiaokao.aphone.me.viewmodel.AllLessonViewModel;
import com.pelbelor.qiaokao.aphone.me.viewmodel.CourseDetailViewModel;
import com.pelbelor.qiaokao.aphone.school.entity.AllLessonEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Job 49: my purchased lessons, and the catalog of one with its recorded lesson video. */
public class PersonalLessonsTest extends TabsServerTest {

    @Test
    public void myLessonsListShowsEachLessonWithItsSubject() {
        // The screen binds the app's music service; Robolectric hands it over only when registered.
        Application context = RuntimeEnvironment.getApplication();
        // The binder comes from a MusicService built by Robolectric, and it is registered under
        // the service's component name so the screen's bindService call receives it.
        shadowOf(context).setComponentNameAndServiceForBindService(new ComponentName(context, MusicService.class),
                Robolectric.buildService(MusicService.class).get().onBind(null));
        PersonalLessonActivity screen = Robolectric.buildActivity(PersonalLessonActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.baseRecycleView);
        BaseQuickAdapter<?, ?> lessons = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // The adapter is read once and then polled until the server's answer fills it.
        TabJobs.waitUntil(() -> !lessons.getData().isEmpty());
        TabJobs.layOut(list);
        // The first data row sits after any header views, so its holder position is the adapter's
        // header count.
        View row = list.findViewHolderForAdapterPosition(lessons.getHeaderLayoutCount()).itemView;
        assertEquals("数学思维课", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("数学", ((TextView) row.findViewById(R.id.tv_subject)).getText().toString());
    }

    @Test
    public void aPurchasedLessonOpensItsCatalogWithTheRecordedVideo() {
        AllLessonViewModel lessons = new AllLessonViewModel();
        BaseReqEntity page = new BaseReqEntity();
        page.page_size = 20;
        // await is given the lessons LiveData and the call that loads it, and the loaded list is
        // what it returns; page_size 20 is the only field set on the page request.
        List<AllLessonEntity> mine = await(lessons.getAllLessons(), () -> lessons.loadAllLessons(page));
        assertEquals(1, mine.size());
        AllLessonEntity lesson = mine.get(0);
        // The purchased lesson is course type 2.
        assertEquals(2, lesson.course_type);

        // What the lesson list's enter button asks for: the course by its class id.
        CourseDetailViewModel detail = new CourseDetailViewModel();
        CourseDetailEntity course = await(detail.getCourseDetail(), () -> detail.loadCourseDetail(lesson.class_id));
        // The detail answer names the same class id that was asked for, and its first catalog
        // entry is "第1讲" with a video path ending in /files/v.mp4.
        assertEquals(lesson.class_id, course.class_id);
        assertEquals("第1讲", course.course_catalog_list.get(0).name);
        assertTrue(course.course_catalog_list.get(0).video_url.endsWith("/files/v.mp4"));
    }
}
