/*
 * Adds or removes an English word collection and reports the outcome on collectionResult. Both
 * actions send a VideoPageInfoRequest built from the given ReqEngWordCollection and observe it on
 * the main thread. A successful add sets success(true) and a successful cancel sets
 * success(false). Every failure sets an error that carries false.
 */
package com.pelbelor.qiaokao.aphone.common.base2;

import androidx.lifecycle.MutableLiveData;

import com.pelbelor.qiaokao.aphone.common.api.VideoPageInfoRequest;
import com.pelbelor.qiaokao.aphone.common.entity.ReqEngWordCollection;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;

import zhl.common.request.Response;

public class EngWordCollectionViewModel extends BaseViewModel {

    /**
     * Shared by add and cancel. False appears both for a successful cancel and for any error, so
     * check whether the Resource is a success or an error first.
     */
    public MutableLiveData<Resource<Boolean>> collectionResult = new MutableLiveData<>();

    public void addEngWordCollection(ReqEngWordCollection req) {
        observeRequest(new VideoPageInfoRequest().build(req))
                .subscribe(response -> {
                    onAddEngWordCollectionResponse(response);
                }, error -> {
                    onAddEngWordCollectionError(error);
                });
    }

    private void onAddEngWordCollectionResponse(Response response) throws Exception {
        if (response.isSuccess()) {
            collectionResult.setValue(Resource.success(true));
        } else {
            collectionResult.setValue(Resource.error(response.getMsg(), false));
        }
    }

    private void onAddEngWordCollectionError(Throwable error) throws Exception {
        collectionResult.setValue(Resource.error(error.getMessage(), false));
    }

    /**
     * If an add and a cancel overlap, whichever response arrives last decides collectionResult.
     */
    public void cancelEngWordCollection(ReqEngWordCollection req) {
        observeRequest(new VideoPageInfoRequest().build(req))
                .subscribe(response -> {
                    onCancelEngWordCollectionResponse(response);
                }, error -> {
                    onCancelEngWordCollectionError(error);
                });
    }

    private void onCancelEngWordCollectionResponse(Response response) throws Exception {
        if (response.isSuccess()) {
            collectionResult.setValue(Resource.success(false));
        } else {
            collectionResult.setValue(Resource.error(response.getMsg(), false));
        }
    }

    private void onCancelEngWordCollectionError(Throwable error) throws Exception {
        collectionResult.setValue(Resource.error(error.getMessage(), false));
    }
}
