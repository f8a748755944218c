/*
 * Sends a question-results submission and discards the response.
 */
package com.pelbelor.qiaokao.aphone.learn.viewmodel;

import com.pelbelor.qiaokao.aphone.common.base2.BaseViewModel;
import com.pelbelor.qiaokao.aphone.learn.entity.req.ReqSubmitQuestionsResult;
import com.pelbelor.qiaokao.aphone.learn.request.SubmitQuestionResultRequest;

import io.reactivex.Observable;
import zhl.common.request.Response;

public class SubmitResultViewModel extends BaseViewModel {
    public void submitQuestionsResult(ReqSubmitQuestionsResult req) {
        // Only a success consumer is passed to subscribe, so nothing is published, and stream
        // errors bypass postErrorMessage.
        Observable<Response> submitRsp = subscribeRequest(new SubmitQuestionResultRequest().buildRequest(req));
        submitRsp.subscribe(rsp -> {
            // 忽略提交结果
        });
    }
}
