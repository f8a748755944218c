/*
 * Shows the user's courses in a paged list and opens them. lessonViewModel fills the list page by
 * page through the loadData override, and onResume reloads with an indicator each time the screen
 * comes to the front. Tapping a row opens a lesson detail page. Tapping its enter button either
 * does the same or, for courses whose type is not 1, fetches course detail through courseViewModel
 * and then starts the video screen at the chosen catalog entry.
 */
package com.pelbelor.qiaokao.aphone.me.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.pelbelor.qiaokao.aphone.R;
import com.pelbelor.qiaokao.aphone.common.base.QKBaseActivity;
import com.pelbelor.qiaokao.aphone.common.entity.BaseReqEntity;
import com.pelbelor.qiaokao.aphone.common.util.ToastUtil;
import com.pelbelor.qiaokao.aphone.common.util.WebRouter;
import com.pelbelor.qiaokao.aphone.me.adapter.PersonalLessonAdapter;
import com.pelbelor.qiaokao.aphone.me.viewmodel.AllLessonViewModel;
import com.pelbelor.qiaokao.aphone.me.viewmodel.CourseDetailViewModel;
import com.pelbelor.qiaokao.aphone.school.activity.SchoolVideoActivity;
import com.pelbelor.qiaokao.aphone.school.entity.AllLessonEntity;
import com.pelbelor.qiaokao.aphone.school.entity.CourseCatelogEntity;
import com.pelbelor.qiaokao.aphone.school.entity.CourseDetailEntity;
import com.pelbelor.qiaokao.aphone.school.entity.SchoolVideoEntity;

import java.util.List;

/**
 * < **  描 述：课程 **>
 */
public class PersonalLessonActivity extends QKBaseActivity {
  AllLessonViewModel lessonViewModel;
  CourseDetailViewModel courseViewModel;
  /**
   * Reused paging request: only page_no changes between loads, while page_size stays at the base
   * class's pageSize.
   */
  BaseReqEntity request = new BaseReqEntity();

  /**
   * Position of the last row whose enter button started a course-detail request; the detail
   * observer reads it to find the matching list entry.
   */
  int clickedPosition = 0;

  public static void start(Context mContext) {
    Intent intent = new Intent(mContext, PersonalLessonActivity.class);
    mContext.startActivity(intent);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_my_lesson);
    // Both view models are obtained before initViews attaches any observer to them.
    lessonViewModel = ViewModelProviders.of(this).get(AllLessonViewModel.class);
    courseViewModel = ViewModelProviders.of(this).get(CourseDetailViewModel.class);
    request.page_no = 0;
    request.page_size = pageSize;
    setTitleText("我的课程");
    initLoadingLayout();
    initListViews();
    adapter = new PersonalLessonAdapter();
    recyclerView.setAdapter(adapter);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    recyclerView.setAdapter(adapter);
    adapter.setOnItemClickListener((t, v, position) -> {
      AllLessonEntity entity = (AllLessonEntity) t.getItem(position);
      // Opens the lesson detail web page for the tapped row, keyed by its class_id.
      WebRouter.openCloudLessonDetail(PersonalLessonActivity.this, entity.class_id + "");
    });

    adapter.setOnItemChildClickListener(((t, v, position) -> {
      AllLessonEntity entity = (AllLessonEntity) t.getItem(position);
      if (v.getId() == R.id.tv_enter) {
        // Course type 1 goes straight to the web detail page. Every other type needs the catalog
        // first, so the click only starts a detail request, and the observer in initViews opens
        // the video screen later.
        if (entity.course_type == 1) {
          WebRouter.openCloudLessonDetail(mContext, entity.class_id + "");
        } else {
          courseViewModel.loadCourseDetail(entity.class_id);
          clickedPosition = position;
        }
      }
    }));
    setupLoadMore();

    initViews();
  }

  private void initViews() {
    // Each page of lessons received hides the loading layout and hands the list to the base
    // class's paging logic.
    lessonViewModel.getAllLessons().observe(this, (List<AllLessonEntity> t) -> {
      hideLoadingLayout();
      onListLoaded(t);
    });
    // Any result from the lesson view model is treated as a load outcome: it clears the loading
    // layout, lets the base class show errors and ends a pull-to-refresh.
    lessonViewModel.getResultLiveData().observe(this, responseResource -> {
      hideLoadingLayout();
      onLoadError(responseResource);
      stopRefreshing();
    });

    courseViewModel.getCourseDetail().observe(this, (CourseDetailEntity t) -> {
      SchoolVideoEntity schoolVideoEntity = new SchoolVideoEntity();
      AllLessonEntity entity = ((PersonalLessonAdapter) adapter).getData().get(clickedPosition);
      // With no catalog entries there is nothing to play, so a toast is shown and the video screen
      // is not started.
      if (t.course_catalog_list == null || t.course_catalog_list.size() == 0) {
        ToastUtil.showToast("无课程信息");
        return;
      }
      // With a study record, playback resumes at the recorded catalog id; if no catalog item
      // matches, title and url stay unset while catalog_id is still copied. Without a record, the
      // first catalog item is used.
      if (entity.study_record != null) {
        for (CourseCatelogEntity entity1 : t.course_catalog_list) {
          if (entity.study_record.catalog_id == entity1.id) {
            schoolVideoEntity.video_title = entity1.name;
            schoolVideoEntity.video_url = entity1.video_url;
            break;
          }
        }
        schoolVideoEntity.catalog_id = entity.study_record.catalog_id;
      } else {
        schoolVideoEntity.video_url = t.course_catalog_list.get(0).video_url;
        schoolVideoEntity.video_title = t.course_catalog_list.get(0).name;
        schoolVideoEntity.catalog_id = t.course_catalog_list.get(0).id;
      }
      schoolVideoEntity.class_id = t.class_id;
      schoolVideoEntity.course_catalog_list = t.course_catalog_list;
      schoolVideoEntity.course_type = entity.course_type;
      SchoolVideoActivity.start(this, schoolVideoEntity);
    });
    // Any emission on the course view model's result data is reported as a failed course-content
    // fetch.
    courseViewModel.getResultLiveData().observe(this, t -> {
      hideLoadingLayout();
      ToastUtil.showToast("课程内容获取失败！");
    });
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Reloads every time the activity comes to the foreground, including the first time after
    // onCreate.
    refreshWithIndicator();
  }

  @Override
  protected void loadData() {
    super.loadData();
    // Copies the base class's current page index into the shared request before asking for that
    // page.
    request.page_no = pageIndex;
    lessonViewModel.loadAllLessons(request);
  }
}
