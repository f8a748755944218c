/*
 * Records that a user entered a lesson by sending a study-record request. Success and failure both
 * come out as a Resource on a single LiveData, with no use of resultLiveData.
 */
package com.pelbelor.qiaokao.aphone.school.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.pelbelor.qiaokao.aphone.common.base2.BaseViewModel;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.school.api.AddStudyRecordRequest;

import io.reactivex.functions.Consumer;

import zhl.common.request.Response;

public class LessonEntryViewModel extends BaseViewModel {
    MutableLiveData<Resource<Object>> enterLiveData = new MutableLiveData<>();

    /**
     * rows and courseId go to buildRequest in that order.
     */
    public void enterLesson(int rows, int courseId) {
        observeRequest(new AddStudyRecordRequest().buildRequest(rows, courseId)).subscribe(new Consumer<Response>() {
            @Override
            public void accept(Response response) throws Exception {
                if (response.isSuccess()) {
                    // setValue, unlike postValue elsewhere, must run on the main thread, so these
                    // consumers depend on observeRequest delivering there. Each call overwrites
                    // the previous Resource.
                    getEnterLiveData().setValue(Resource.success(response.getData()));
                } else {
                    getEnterLiveData().setValue(Resource.error(response.getMessage(), null));
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                getEnterLiveData().setValue(Resource.error(throwable.getMessage(), null));
            }
        });
    }

    public MutableLiveData<Resource<Object>> getEnterLiveData() {
        return enterLiveData;
    }
}
