/*
 * Fetches the full course list with PersonalCourseListRequest and keeps it in allLessons.
 * loadAllLessons subscribes to the request wrapped by the inherited observeRequest, and a success
 * response replaces the list. A failed response or a thrown error is reported only through the
 * inherited postErrorMessage, which leaves allLessons unchanged.
 */
package com.pelbelor.qiaokao.aphone.me.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.pelbelor.qiaokao.aphone.common.base2.BaseViewModel;
import com.pelbelor.qiaokao.aphone.common.entity.BaseReqEntity;
import com.pelbelor.qiaokao.aphone.me.request.PersonalCourseListRequest;
import com.pelbelor.qiaokao.aphone.school.entity.AllLessonEntity;

import java.util.List;

import io.reactivex.functions.Consumer;
import zhl.common.request.Response;

/**
 * 全部课程列表
 *
 */
public class AllLessonViewModel extends BaseViewModel {

    //全部课程
    MutableLiveData<List<AllLessonEntity>> allLessons = new MutableLiveData<>();

    /**
     * 加载全部课程
     */
    public void loadAllLessons(BaseReqEntity entity) {
        observeRequest(new PersonalCourseListRequest().execute(entity))
                .subscribe(new Consumer<Response>() {
                    @Override
                    public void accept(Response response) throws Exception {
                        handleResponse(response);
                    }

                    public void handleResponse(Response response) throws Exception {
                        if (response.isSuccess()) {
                            // The cast is unchecked: data that is not a List fails here, but a
                            // List holding other element types only fails when an observer reads
                            // an element.
                            allLessons.setValue((List<AllLessonEntity>) response.getData());
                        } else {
                            postErrorMessage(response.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) throws Exception {
                        // getMessage may return null, which is then passed on as is.
                        postErrorMessage(throwable.getMessage());
                    }
                });
    }

    public MutableLiveData<List<AllLessonEntity>> getAllLessons() {
        return allLessons;
    }
}
