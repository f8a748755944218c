/*
 * Loads a lesson list through the callback-based request path. A successful list goes to
 * lessonsLiveData, and errors go to the inherited resultLiveData, so the UI must observe both.
 */
package com.pelbelor.qiaokao.aphone.school.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.pelbelor.qiaokao.aphone.common.base2.BaseViewModel;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.school.entity.AllLessonEntity;

import java.util.List;

import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.Response;

public class AllLessonListViewModel extends BaseViewModel {

    /**
     * Receives only successful lists; an error leaves the previous value in place.
     */
    MutableLiveData<List<AllLessonEntity>> lessonsLiveData = new MutableLiveData<>();

    /**
     * Uses the callback-based execute path, not observeRequest, with request type 10038 built
     * from the caller's arguments. An onFailure message and an unsuccessful response both become
     * Resource.error on resultLiveData.
     */
    public void loadLessons(Object... args) {
        execute(RequestFactory.create(10038, args), new RequestCallback() {
            @Override
            public void onSuccess(Request request, Response response) {
                if (response.isSuccess()) {
                    // An unchecked cast: the data for this request type is assumed to be a
                    // List<AllLessonEntity>. postValue allows the callback to run off the main
                    // thread, and if several posts come before the main thread runs, only the last
                    // one is delivered.
                    lessonsLiveData.postValue((List<AllLessonEntity>) response.getData());
                } else {
                    resultLiveData.postValue(Resource.error(response.getMessage(), null));
                }
            }

            @Override
            public void onFailure(Request request, String msg) {
                resultLiveData.postValue(Resource.error(msg, null));
            }
        });
    }

    /**
     * Exposes the list as read-only LiveData so callers cannot post to it.
     */
    public LiveData<List<AllLessonEntity>> getLessons() {
        return lessonsLiveData;
    }
}
