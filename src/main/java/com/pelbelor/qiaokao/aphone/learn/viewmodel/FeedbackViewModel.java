/*
 * Wraps one submit call and reports its outcome on two separate streams. successResult receives
 * Resource.success with the response data, and errorResult receives Resource.error with a message
 * and null data. Only read-only LiveData views are exposed, so observers cannot post to them.
 * Unlike the other view models here, it does not use postErrorMessage.
 */
package com.pelbelor.qiaokao.aphone.learn.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.pelbelor.qiaokao.aphone.common.base2.BaseViewModel;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.learn.entity.req.ReqQuesFeedback;
import com.pelbelor.qiaokao.aphone.learn.request.SubmitQuestionFeedbackRequest;

import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.Response;

/**
 * Sends feedback on a question; the outcome arrives on the success or the error result.
 */
public class FeedbackViewModel extends BaseViewModel {
    private final MutableLiveData<Resource> successResult = new MutableLiveData<>();
    private final MutableLiveData<Resource> errorResult = new MutableLiveData<>();

    public LiveData<Resource> getSuccessResult() {
        return successResult;
    }

    public LiveData<Resource> getErrorResult() {
        return errorResult;
    }

    public void submitFeedback(ReqQuesFeedback feedback) {
        execute(new SubmitQuestionFeedbackRequest().buildRequest(feedback), new RequestCallback() {
            @Override
            public void onSuccess(Request request, Response response) {
                if (response.isSuccess()) {
                    successResult.postValue(Resource.success(response.getData()));
                } else {
                    // A reply that arrives but is not marked successful is handled like a
                    // transport failure: both reach errorResult, differing only in where the
                    // message comes from.
                    errorResult.postValue(Resource.error(response.getMessage(), null));
                }
            }

            @Override
            public void onFailure(Request request, String message) {
                errorResult.postValue(Resource.error(message, null));
            }
        });
    }
}
