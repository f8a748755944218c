/*
 * Loads the exam list for online practice with one numbered request and exposes it as read-only
 * LiveData; errors of either kind go to the shared resultLiveData with null data.
 */
package com.pelbelor.qiaokao.aphone.assistant.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqExamList;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.RspExamListItem;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.common.base2.BaseViewModel;

import java.util.List;

import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.Response;

/**
 * Description: 在线测练的考试列表页面数据
 *
 */

public class ExamListViewModel extends BaseViewModel {
    /**
     * Private and mutable, so only loadExamList sets it. Callers read it through getExamList,
     * which returns it typed as LiveData.
     */
    private final MutableLiveData<List<RspExamListItem>> examList= new MutableLiveData<>();

    public void loadExamList(ReqExamList req){
        execute(RequestFactory.create(6, req), new RequestCallback() {
            @Override
            public void onSuccess(Request request, Response response) {
                if (response.isSuccess()) {
                    // A successful reply replaces the list, even when its data is null.
                    examList.setValue((List<RspExamListItem>) response.getData());
                } else {
                    resultLiveData.setValue(Resource.error(response.getMessage(), null));
                }
            }

            @Override
            public void onFailure(Request request, String error) {
                resultLiveData.setValue(Resource.error(error, null));
            }
        });

    }

    public LiveData<List<RspExamListItem>> getExamList() {
        return examList;
    }
}
