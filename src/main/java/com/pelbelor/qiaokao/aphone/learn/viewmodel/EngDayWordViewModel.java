/*
 * Single-purpose view model. requestDayWord sends the book's day-word request and, when the
 * response succeeds with non-null data, posts it on dayWordData for the screen to observe. Every
 * other outcome goes to postErrorMessage. postValue allows the callback to run off the main
 * thread.
 */
package com.pelbelor.qiaokao.aphone.learn.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.pelbelor.qiaokao.aphone.common.base2.BaseViewModel;
import com.pelbelor.qiaokao.aphone.learn.entity.req.ReqDayWord;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.EngDayWordInfo;
import com.pelbelor.qiaokao.aphone.learn.request.DailyWordRequest;

import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.Response;

/**
 * The English word of the day of a book; failures go to getResultLiveData().
 */
public class EngDayWordViewModel extends BaseViewModel {
    public MutableLiveData<EngDayWordInfo> dayWordData = new MutableLiveData<>();

    public void requestDayWord(ReqDayWord req) {
        execute(new DailyWordRequest().createRequest(req), new RequestCallback() {
            @Override
            public void onSuccess(Request request, Response response) {
                // The null check sends a successful but empty reply down the error path, carrying
                // whatever message that response holds.
                if (response.isSuccess() && response.getData() != null) {
                    dayWordData.postValue((EngDayWordInfo) response.getData());
                } else {
                    postErrorMessage(response.getMessage());
                }
            }

            @Override
            public void onFailure(Request request, String message) {
                postErrorMessage(message);
            }
        });
    }
}
