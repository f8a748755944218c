/*
 * Runs two independent requests: the user's lessons for a month and the list of share targets.
 * Each publishes a Resource to its own LiveData, success carrying the data and failure carrying
 * the message with null data, and neither writes to resultLiveData. Calls can be made in any
 * order, and repeated calls simply post newer values.
 */
package com.pelbelor.qiaokao.aphone.school.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.pelbelor.qiaokao.aphone.common.api.ShareConfigRequest;
import com.pelbelor.qiaokao.aphone.common.base2.BaseViewModel;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.school.api.GetMyLessonsByMonthRequest;
import com.pelbelor.qiaokao.aphone.school.entity.req.ReqGetMyLesson;
import com.pelbelor.qiaokao.aphone.school.entity.rsp.RspMyLessonListResult;

import io.reactivex.functions.Consumer;

import java.util.List;

import zhl.common.request.Response;
import zhl.common.share.SocializeShareEntity;

public class MyLessonViewModel extends BaseViewModel {

    MutableLiveData<Resource<RspMyLessonListResult>> myLessonsLiveData = new MutableLiveData<>();
    MutableLiveData<Resource<List<SocializeShareEntity>>> shareListLiveData = new MutableLiveData<>();

    public void loadMyLessons(ReqGetMyLesson reqGetMyLesson) {
        // The request is built from the month query object the caller passes in.
        observeRequest(new GetMyLessonsByMonthRequest().buildRequest(reqGetMyLesson)).subscribe(new Consumer<Response>() {
            @Override
            public void accept(Response response) throws Exception {
                if (response.isSuccess()) {
                    // Casts the response data to RspMyLessonListResult before wrapping it in
                    // Resource.success.
                    myLessonsLiveData.postValue(Resource.success((RspMyLessonListResult)response.getData()));
                } else {
                    myLessonsLiveData.postValue(Resource.error(response.getMessage(), null));
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                myLessonsLiveData.postValue(Resource.error(throwable.getMessage(), null));
            }
        });
    }

    public void loadShareList() {
        // ShareConfigRequest is built with the fixed argument 57.
        observeRequest(new ShareConfigRequest().build(57)).subscribe(new Consumer<Response>() {
            @Override
            public void accept(Response response) throws Exception {
                if (response.isSuccess()) {
                    // An unchecked cast of the response data to a list of share entities.
                    shareListLiveData.postValue(Resource.success((List<SocializeShareEntity>) response.getData()));
                } else {
                    shareListLiveData.postValue(Resource.error(response.getMessage(), null));
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                shareListLiveData.postValue(Resource.error(throwable.getMessage(), null));
            }
        });
    }


    /**
     * Returns the mutable holder itself, so a caller could also post to it.
     */
    public MutableLiveData<Resource<RspMyLessonListResult>> getMyLessons() {
        return myLessonsLiveData;
    }

    public MutableLiveData<Resource<List<SocializeShareEntity>>> getShareList() {
        return shareListLiveData;
    }
}
