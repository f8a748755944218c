package com.pelbelor.qiaokao.aphone.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelbelor.qiaokao.aphone.TabsServerTest;
import com.pelbelor.qiaokao.aphone.common.entity.BaseReqEntity;
import com.pelbelor.qiaokao.aphone.school.entity.CourseDetailEntity;
import com.pelbelor.qiaokao.aphone.me.viewmodel.AllLessonViewModel;
import com.pelbelor.qiaokao.aphone.me.viewmodel.CourseDetailViewModel;
import com.pelbelor.qiaokao.aphone.school.entity.AllLessonEntity;

import org.junit.Test;

import java.util.List;

/** Job 49: my purchased lessons, and the catalog of one with its recorded lesson video. */
public class PersonalLessonsTest extends TabsServerTest {

    @Test
    public void aPurchasedLessonOpensItsCatalogWithTheRecordedVideo() {
        AllLessonViewModel lessons = new AllLessonViewModel();
        BaseReqEntity page = new BaseReqEntity();
        page.page_size = 20;
        List<AllLessonEntity> mine = await(lessons.getAllLessons(), () -> lessons.loadAllLessons(page));
        assertEquals(1, mine.size());
        AllLessonEntity lesson = mine.get(0);
        assertEquals(2, lesson.course_type);

        // What the lesson list's enter button asks for: the course by its class id.
        CourseDetailViewModel detail = new CourseDetailViewModel();
        CourseDetailEntity course = await(detail.getCourseDetail(), () -> detail.loadCourseDetail(lesson.class_id));
        assertEquals(lesson.class_id, course.class_id);
        assertEquals("第1讲", course.course_catalog_list.get(0).name);
        assertTrue(course.course_catalog_list.get(0).video_url.endsWith("/files/v.mp4"));
    }
}
