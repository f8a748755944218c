/*
 * Base class for the app's request-driven ViewModels, offering two ways to send a request:
 * callback-style execute and RxJava observables. execute remembers the last request and tags it
 * with this ViewModel's hash code. cancelAllRequests and onCleared use that tag to cancel
 * everything this instance sent through execute. Subclasses report failures on resultLiveData
 * through postError or postErrorMessage.
 */
package com.pelbelor.qiaokao.aphone.common.base2;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.pelbelor.qiaokao.aphone.common.entity.Resource;

import io.reactivex.Observable;

import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestSender;
import zhl.common.request.Response;

public class BaseViewModel extends ViewModel {
    /**
     * Holds only the most recent request from execute. Earlier requests are overwritten, so
     * cancelCurrentRequest reaches just the last one.
     */
    private Request currentRequest;
    protected final MutableLiveData<Resource<String>> resultLiveData = new MutableLiveData<>();

    public LiveData<Resource<String>> getResultLiveData() {
        return resultLiveData;
    }

    public void execute(Request obtainRequest, RequestCallback callback, com.android.volley.CachePolicy defaultRetryPolicy) {
        this.currentRequest = obtainRequest;
        // The tag is set before sending, which ties the request to
        // RequestSender.cancelAll(hashCode()) in cancelAllRequests and onCleared.
        this.currentRequest.setTag(hashCode());
        RequestSender.send(obtainRequest, callback, defaultRetryPolicy);
    }

    public void execute(Request obtainRequest, RequestCallback callback) {
        this.currentRequest = obtainRequest;
        this.currentRequest.setTag(hashCode());
        RequestSender.send(obtainRequest, callback);
    }

    /**
     * If loading error, users can call this method
     */
    protected void postError(String msg) {
        // Posts Resource.error with null data, the same as postErrorMessage. postValue lets this
        // be called from a background thread.
        resultLiveData.postValue(Resource.error(msg, null));
    }

    public void execute(Request obtainRequest) {
        execute(obtainRequest, null);
    }

    /**
     * This class does not tag requests sent this way, so cancelAllRequests and onCleared do not
     * reach them through the tag. Results arrive on the main thread, so subscribers may call
     * setValue directly, as the subclasses do.
     */
    public Observable<Response> observeRequest(Request request) {
        return RequestSender.toObservable(request)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()) // 指定被观察者在子线程中执行
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());  // 指定观察者在ui中执行
    }

    /**
     * 订阅接口请求，被观察者在子线程中执行。
     */
    public Observable<Response> subscribeRequest(Request request) {
        // Results arrive on an io thread, so a subscriber has to use postValue rather than
        // setValue to update LiveData.
        return RequestSender.toObservable(request)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()); // 指定被观察者在子线程中执行
    }

    /**
     * 取消请求
     */
    public void cancelRequest(Request request) {
        request.cancel();
    }

    public void cancelCurrentRequest() {
        if (this.currentRequest != null) {
            this.currentRequest.cancel();
        }
    }

    // 取消当前ViewModel发出的所有请求
    public void cancelAllRequests() {
        RequestSender.cancelAll(hashCode());
    }

    // ViewModel销毁时取消当前ViewModel发出的所有请求
    @Override
    protected void onCleared() {
        // Same call as cancelAllRequests, run before the parent's cleanup.
        RequestSender.cancelAll(hashCode());
        super.onCleared();
    }

    protected void postErrorMessage(String msg) {
        resultLiveData.postValue(Resource.error(msg, null));
    }
}
