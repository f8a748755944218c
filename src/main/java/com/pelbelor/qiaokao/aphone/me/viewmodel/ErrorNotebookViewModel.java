/*
 * Fetches per-subject wrong-question-book counts for the given request and publishes the list in
 * errorNotebooks. Unsuccessful responses and request errors are both reported only as a message
 * through postErrorMessage, leaving errorNotebooks unchanged.
 */
package com.pelbelor.qiaokao.aphone.me.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.pelbelor.qiaokao.aphone.common.base2.BaseViewModel;
import com.pelbelor.qiaokao.aphone.me.entity.ErrorNotebookEntity;
import com.pelbelor.qiaokao.aphone.me.entity.req.ReqNotebook;
import com.pelbelor.qiaokao.aphone.me.request.ErrorNotebookSubjectCountRequest;

import java.util.List;

import zhl.common.request.Response;

/**
 * 错题本列表
 **/
public class ErrorNotebookViewModel extends BaseViewModel {

    public MutableLiveData<List<ErrorNotebookEntity>> errorNotebooks = new MutableLiveData<>();

    public void loadErrorNotebooks(ReqNotebook req) {
        observeRequest(new ErrorNotebookSubjectCountRequest().execute(req))
                .subscribe(this::handleErrorNotebooks, this::handleError);
    }

    private void handleErrorNotebooks(Response response) throws Exception {
        if (response.isSuccess()) {
            // The response data is cast to a raw List and stored as is, without checking its
            // element type.
            errorNotebooks.setValue((List) response.getData());
        } else {
            postErrorMessage(response.getMessage());
        }
    }

    private void handleError(Throwable throwable) throws Exception {
        postErrorMessage(throwable.getMessage());
    }

}
