/*
 * Runs photo-search and more-answer requests through RequestFactory callbacks. Successful payloads
 * are posted to public LiveData. Both kinds of failure go to the inherited resultLiveData as
 * Resource.error with no data. postValue lets the callbacks arrive on any thread.
 */
package com.pelbelor.qiaokao.aphone.assistant.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqMoreAnswer;
import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqPhotoSearch;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.RspMoreAnwser;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.RspPhotoSearch;
import com.pelbelor.qiaokao.aphone.common.base2.BaseViewModel;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;

import java.util.List;

import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.Response;

public class PhotoSearchViewModel extends BaseViewModel {
    public MutableLiveData<RspPhotoSearch> photoSearchResult = new MutableLiveData<>();
    public MutableLiveData<List<RspMoreAnwser>> moreAnswers = new MutableLiveData<>();

    /**
     * Request code 32. The list cast is unchecked, so a payload of another type surfaces only when
     * observers read elements.
     */
    public void loadMoreAnswers(ReqMoreAnswer req) {
        execute(RequestFactory.create(32, req), new RequestCallback() {
            @Override
            public void onSuccess(Request request, Response response) {
                if (response.isSuccess()) {
                    moreAnswers.postValue((List<RspMoreAnwser>) response.getData());
                } else {
                    // A server-side failure carries the response message, while onFailure below
                    // carries the transport error string.
                    resultLiveData.postValue(Resource.error(response.getMessage(), null));
                }
            }

            @Override
            public void onFailure(Request request, String error) {
                resultLiveData.postValue(Resource.error(error, null));
            }
        });
    }

    /**
     * Request code 31. searchPhoto and loadMoreAnswers report errors to the same resultLiveData,
     * so an observer of it cannot tell which request failed.
     */
    public void searchPhoto(ReqPhotoSearch req) {
        execute(RequestFactory.create(31, req), new RequestCallback() {
            @Override
            public void onSuccess(Request request, Response response) {
                if (response.isSuccess()) {
                    photoSearchResult.postValue((RspPhotoSearch) response.getData());
                } else {
                    resultLiveData.postValue(Resource.error(response.getMessage(), null));
                }
            }

            @Override
            public void onFailure(Request request, String error) {
                resultLiveData.postValue(Resource.error(error, null));
            }
        });
    }
}
