/*
 * Loads a notebook question list for the given ReqNotebookList and publishes it in notebookList.
 * Failures of either kind appear only as a message from postErrorMessage, leaving notebookList
 * unchanged.
 */
package com.pelbelor.qiaokao.aphone.me.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.pelbelor.qiaokao.aphone.common.base2.BaseViewModel;
import com.pelbelor.qiaokao.aphone.me.entity.CommonNotebookEntity;
import com.pelbelor.qiaokao.aphone.me.entity.req.ReqNotebookList;
import com.pelbelor.qiaokao.aphone.me.request.NotebookQuestionListRequest;

import java.util.List;

import zhl.common.request.Response;

public class NotebookListViewModel extends BaseViewModel {

    public MutableLiveData<List<CommonNotebookEntity>> notebookList = new MutableLiveData<>();

    public void loadNotebooks(ReqNotebookList req){
        observeRequest(new NotebookQuestionListRequest().execute(req))
                .subscribe(this::handleNotebooks, this::handleError);
    }

    private void handleNotebooks(Response response) throws Exception{
        if(response.isSuccess()){
            // Each successful load replaces the previous list value rather than adding to it.
            notebookList.setValue((List)response.getData());
        }else{
            postErrorMessage(response.getMessage());
        }
    }

    private void handleError(Throwable throwable)throws Exception{
        postErrorMessage(throwable.getMessage());
    }
}
