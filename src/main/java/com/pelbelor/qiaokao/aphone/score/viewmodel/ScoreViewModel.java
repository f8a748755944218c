/*
 * Loads the score resources for a subject and publishes them. loadScores sets the op_path, sends
 * the request through the base execute, and on success posts the returned list to scoreList. A
 * response that reports failure and a request that fails outright both post an error Resource to
 * resultLiveData instead.
 */
package com.pelbelor.qiaokao.aphone.score.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.pelbelor.qiaokao.aphone.common.base2.BaseViewModel;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.score.entity.req.ReqScore;
import com.pelbelor.qiaokao.aphone.score.entity.rsp.RspDataType;

import java.util.List;

import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.Request;
import zhl.common.request.Response;

public class ScoreViewModel extends BaseViewModel {

    public MutableLiveData<List<RspDataType>> scoreList = new MutableLiveData<>();

    /**
     * 按科目加载资源列表
     */
    public void loadScores(ReqScore reqScore) {
        // Overwrites any op_path the caller set, so callers only supply the subject and paging
        // fields.
        reqScore.op_path = "learningres.learningresinfo.getlearningresscorelistbysubject";
        execute(RequestFactory.create(35, reqScore), new RequestCallback() {
            @Override
            public void onSuccess(Request request, Response response) {
                if (response.isSuccess()) {
                    // Unchecked cast: the response data must already be a List, or a
                    // ClassCastException is thrown here.
                    List<RspDataType> scores = (List<RspDataType>) response.getData();
                    // postValue can be called from any thread and delivers the value to observers
                    // on the main thread.
                    scoreList.postValue(scores);
                } else {
                    resultLiveData.postValue(Resource.error(response.getMessage(), null));
                }
            }

            @Override
            public void onFailure(Request request, String reason) {
                resultLiveData.postValue(Resource.error(reason, null));
            }
        });
    }
}
