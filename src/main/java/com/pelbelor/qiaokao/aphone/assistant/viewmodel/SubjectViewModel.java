/*
 * Loads the subject list with request id 3 through the inherited execute method and exposes it as
 * read-only LiveData, sending every failure to the shared resultLiveData with null data.
 */
package com.pelbelor.qiaokao.aphone.assistant.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqSubject;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.RspSubject;
import com.pelbelor.qiaokao.aphone.common.base2.BaseViewModel;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;

import java.util.List;

import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.Response;

public class SubjectViewModel extends BaseViewModel {

    /**
     * Kept private and mutable here; outside code reads it through getSubjects as plain LiveData
     * and cannot write to it.
     */
    private final MutableLiveData<List<RspSubject>> subjects = new MutableLiveData<>();

    public void loadSubjects(ReqSubject subject) {
        execute(RequestFactory.create(3, subject), new RequestCallback() {
            @Override public void onSuccess(Request request, Response response) {
                if (response.isSuccess()) {
                    // postValue lets the callback deliver the list from any thread.
                    subjects.postValue((List<RspSubject>) response.getData());
                } else {
                    resultLiveData.postValue(Resource.error(response.getMessage(), null));
                }
            }

            @Override public void onFailure(Request request, String error) {
                resultLiveData.postValue(Resource.error(error, null));
            }
        });
    }

    public LiveData<List<RspSubject>> getSubjects() {
        return subjects;
    }
}
