/*
 * Adds and removes a collection entry through two server requests, each observed on the main
 * thread. Every outcome is wrapped in a Resource and set on the matching LiveData: a successful
 * response, a failed response or a thrown error. The UI therefore reads results and errors from
 * one place per action. Setting values directly is valid because observeRequest delivers on the
 * main thread.
 */
package com.pelbelor.qiaokao.aphone.common.base2;

import androidx.lifecycle.MutableLiveData;

import com.pelbelor.qiaokao.aphone.common.api.CancelCollectionRequest;
import com.pelbelor.qiaokao.aphone.common.api.SubmitCollectionRequest;
import com.pelbelor.qiaokao.aphone.common.entity.ReqCancelCollection;
import com.pelbelor.qiaokao.aphone.common.entity.ReqCollection;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.common.entity.RspCollection;

import zhl.common.request.Response;

public class CollectionViewModel extends BaseViewModel {

    /**
     * A success and both kinds of failure all carry false. Callers have to check whether the
     * Resource is a success or an error rather than read the boolean.
     */
    public MutableLiveData<Resource<Boolean>> cancelCollectionResult = new MutableLiveData<>();
    /**
     * Holds the server's RspCollection on success and null data on error.
     */
    public MutableLiveData<Resource<RspCollection>> addCollectionResult = new MutableLiveData<>();

    public void addCollection(ReqCollection req) {
        observeRequest(new SubmitCollectionRequest().build(req))
                .subscribe(response -> {
                    onAddCollectionResponse(response);
                }, error -> {
                    onAddCollectionError(error);
                });
    }

    /**
     * Declared to throw Exception so it fits RxJava's Consumer. If the cast below throws, RxJava
     * passes the exception to the error lambda, which then stores its message.
     */
    private void onAddCollectionResponse(Response response) throws Exception {
        if (response.isSuccess()) {
            addCollectionResult.setValue(Resource.success((RspCollection)response.getData()));
        } else {
            addCollectionResult.setValue(Resource.error(response.getMsg(), null));
        }
    }

    private void onAddCollectionError(Throwable error) throws Exception {
        // getMessage() is null for an exception built without a message, and then the Resource
        // holds a null message.
        addCollectionResult.setValue(Resource.error(error.getMessage(), null));
    }

    public void cancelCollection(ReqCancelCollection reqCancelCollection) {
        observeRequest(new CancelCollectionRequest().build(reqCancelCollection))
                .subscribe(response -> {
                    onCancelCollectionResponse(response);
                }, error -> {
                    onCancelCollectionError(error);
                });
    }

    private void onCancelCollectionResponse(Response response) throws Exception {
        if (response.isSuccess()) {
            cancelCollectionResult.setValue(Resource.success(false));
        } else {
            cancelCollectionResult.setValue(Resource.error(response.getMsg(), false));
        }
    }

    private void onCancelCollectionError(Throwable error) throws Exception {
        cancelCollectionResult.setValue(Resource.error(error.getMessage(), false));
    }
}
