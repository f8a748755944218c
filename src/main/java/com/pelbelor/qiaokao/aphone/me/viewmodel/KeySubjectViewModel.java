/*
 * Loads the key-notebook subject list for a request and publishes it in subjects. An unsuccessful
 * response or a request error is reported only as a message through postErrorMessage, leaving
 * subjects unchanged.
 */
package com.pelbelor.qiaokao.aphone.me.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.pelbelor.qiaokao.aphone.common.base2.BaseViewModel;
import com.pelbelor.qiaokao.aphone.me.entity.RspKeySubject;
import com.pelbelor.qiaokao.aphone.me.entity.req.ReqKeyNotebookSubject;
import com.pelbelor.qiaokao.aphone.me.request.KeyNotebookSubjectListRequest;

import java.util.List;

import zhl.common.request.Response;

public class KeySubjectViewModel extends BaseViewModel {

    public MutableLiveData<List<RspKeySubject>> subjects = new MutableLiveData<>();

    public void loadKeySubjects(ReqKeyNotebookSubject req){
        observeRequest(new KeyNotebookSubjectListRequest().execute(req))
                .subscribe(this::handleKeySubjects, this::handleError);
    }

    private void handleKeySubjects(Response response) throws Exception{
        if(response.isSuccess()){
            // The response data goes in as a raw List, unchecked, and replaces any earlier list.
            subjects.setValue((List)response.getData());
        }else{
            postErrorMessage(response.getMessage());
        }
    }

    private void handleError(Throwable throwable) throws Exception{
        postErrorMessage(throwable.getMessage());
    }
}
