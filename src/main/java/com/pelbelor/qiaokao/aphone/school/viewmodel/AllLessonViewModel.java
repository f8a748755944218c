/*
 * Fetches every lesson for a ReqGetAllLesson query through observeRequest. Successful data goes to
 * lessonsLiveData, and both unsuccessful responses and thrown errors go to the inherited
 * resultLiveData.
 */
package com.pelbelor.qiaokao.aphone.school.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.pelbelor.qiaokao.aphone.common.base2.BaseViewModel;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.school.api.GetAllLessonsRequest;
import com.pelbelor.qiaokao.aphone.school.entity.AllLessonEntity;
import com.pelbelor.qiaokao.aphone.school.entity.req.ReqGetAllLesson;

import io.reactivex.functions.Consumer;

import java.util.List;

import zhl.common.request.Response;

public class AllLessonViewModel extends BaseViewModel {
    MutableLiveData<List<AllLessonEntity>> lessonsLiveData = new MutableLiveData<>();

    public void loadAllLessons(ReqGetAllLesson rGetAllLesson) {
        // The request is built from the caller's query object. The two Consumers handle the
        // response and the throwable separately.
        observeRequest(new GetAllLessonsRequest().buildRequest(rGetAllLesson)).subscribe(new Consumer<Response>() {
            @Override
            public void accept(Response response) throws Exception {
                if (response.isSuccess()) {
                    // An unchecked cast of the response data. postValue means the consumer may run
                    // on any thread.
                    lessonsLiveData.postValue((List<AllLessonEntity>) response.getData());
                } else {
                    resultLiveData.postValue(Resource.error(response.getMessage(), null));
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // getMessage may be null for some throwables, and it is passed on as it is.
                resultLiveData.postValue(Resource.error(throwable.getMessage(), null));
            }
        });
    }

    public LiveData<List<AllLessonEntity>> getLessons() {
        return lessonsLiveData;
    }
}
