/*
 * Loads the subject list. A successful list goes to subjectsLiveData, and failures are reported
 * through the inherited postErrorMessage, so an error never replaces the list already shown.
 */
package com.pelbelor.qiaokao.aphone.school.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.pelbelor.qiaokao.aphone.common.base2.BaseViewModel;
import com.pelbelor.qiaokao.aphone.school.api.GetSubjectListRequest;
import com.pelbelor.qiaokao.aphone.school.entity.SchoolSubjectEntity;

import io.reactivex.functions.Consumer;

import java.util.List;

import zhl.common.request.Response;

public class SchoolSubjectViewModel extends BaseViewModel {
    MutableLiveData<List<SchoolSubjectEntity>> subjectsLiveData = new MutableLiveData<>();

    public void loadSubjects() {
        observeRequest(new GetSubjectListRequest().buildRequest()).subscribe(new Consumer<Response>() {
            @Override
            public void accept(Response response) throws Exception {
                if (response.isSuccess()) {
                    // An unchecked cast of the response data to List<SchoolSubjectEntity>.
                    // postValue allows the callback to run off the main thread.
                    subjectsLiveData.postValue((List<SchoolSubjectEntity>) response.getData());
                } else {
                    postErrorMessage(response.getMessage());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // A throwable with no message passes null to postErrorMessage.
                postErrorMessage(throwable.getMessage());
            }
        });
    }

    /**
     * Exposes subjectsLiveData as read-only LiveData.
     */
    public LiveData<List<SchoolSubjectEntity>> getSubjects() {
        return subjectsLiveData;
    }
}
