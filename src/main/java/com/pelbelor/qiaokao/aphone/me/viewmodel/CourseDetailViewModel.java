/*
 * Loads one course's details through CourseDetailRequest and exposes them to observers. A
 * successful response lands in courseDetail. A failed response or a thrown error is wrapped as
 * Resource.error in the inherited resultLiveData, so observers must watch both.
 */
package com.pelbelor.qiaokao.aphone.me.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.pelbelor.qiaokao.aphone.common.base2.BaseViewModel;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.me.request.CourseDetailRequest;
import com.pelbelor.qiaokao.aphone.school.entity.CourseDetailEntity;

import io.reactivex.functions.Consumer;
import zhl.common.request.Response;

/**
 * 课程详情ViewModel
 *
 **/
public class CourseDetailViewModel extends BaseViewModel {

    MutableLiveData<CourseDetailEntity> courseDetail = new MutableLiveData<>();

    /**
     * 课程详情
     */
    public void loadCourseDetail(int coursewareId) {
        // The subscribers are raw Consumers, so each casts its Object argument, and the success
        // data is cast to CourseDetailEntity. Because the handlers call setValue, the emissions
        // from observeRequest must reach them on the main thread.
        observeRequest(new CourseDetailRequest().execute(coursewareId)).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                Response response = (Response) o;
                handleResponse(response);
            }

            public void handleResponse(Response response) throws Exception {
                if (response.isSuccess()) {
                    courseDetail.setValue((CourseDetailEntity) response.getData());
                } else {
                    resultLiveData.setValue(Resource.error(response.getMessage(), null));
                }
            }
        }, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                Throwable throwable = (Throwable) o;
                handleError(throwable);
            }

            public void handleError(Throwable throwable) throws Exception {
                // The throwable's message can be null, in which case the error carries no text.
                resultLiveData.setValue(Resource.error(throwable.getMessage(), null));
            }
        });
    }

    public MutableLiveData<CourseDetailEntity> getCourseDetail() {
        return courseDetail;
    }
}
