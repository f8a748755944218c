/*
 * Handles subscription data in three flows: the subscription list in a lazily created
 * cachedSubscribes, search results in subscribes, and subscribe-state changes reported in state.
 * getSubscribeLiveData creates the list holder once and may start the first load, and
 * loadSubscribes refreshes it later. List and search failures go to postErrorMessage, while a
 * rejected state change is reported through state itself.
 */
package com.pelbelor.qiaokao.aphone.subscribe.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.pelbelor.qiaokao.aphone.common.base2.BaseViewModel;
import com.pelbelor.qiaokao.aphone.common.entity.BaseReqEntity;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.subscribe.entity.SubscribeEntity;
import com.pelbelor.qiaokao.aphone.subscribe.entity.req.ReqSearchSubscribe;
import com.pelbelor.qiaokao.aphone.subscribe.entity.req.ReqSubscribeState;
import com.pelbelor.qiaokao.aphone.subscribe.request.SearchSubscribeApi;
import com.pelbelor.qiaokao.aphone.subscribe.request.SubscribeListApi;
import com.pelbelor.qiaokao.aphone.subscribe.request.SubscribeStateApi;

import java.util.List;

import zhl.common.request.Response;

public class SubscribeViewModel extends BaseViewModel {
    public MutableLiveData<List<SubscribeEntity>> subscribes = new MutableLiveData<>();
    public MutableLiveData<Resource<Boolean>> state = new MutableLiveData<>();
    /**
     * Null until getSubscribeLiveData first runs; getCachedSubscribes returns it unchanged, so it
     * returns null before then.
     */
    private MutableLiveData<List<SubscribeEntity>> cachedSubscribes;


    public LiveData<List<SubscribeEntity>> getSubscribeLiveData(BaseReqEntity baseReqEntity, boolean autoLoad) {
        // Only the first call creates the holder and may load. Later calls return the same
        // LiveData and ignore both arguments; for example, a second call with autoLoad true sends
        // no request.
        if (cachedSubscribes == null) {
            cachedSubscribes = new MutableLiveData<>();
            if (autoLoad) {
                loadSubscribes(baseReqEntity);
            }
        }
        return cachedSubscribes;
    }

    public LiveData<List<SubscribeEntity>> observeSubscribes(BaseReqEntity baseReqEntity) {
        // Always asks for the automatic load, which still happens only on the first call.
        return getSubscribeLiveData(baseReqEntity, true);
    }

    public LiveData<List<SubscribeEntity>> getCachedSubscribes() {
        return cachedSubscribes;
    }

    public void loadSubscribes(BaseReqEntity baseReqEntity) {

        // Results land in cachedSubscribes, so getSubscribeLiveData must have created it before a
        // successful reply is handled.
        observeRequest(new SubscribeListApi().buildRequest(baseReqEntity)).subscribe(response -> handleSubscribes(response), throwable -> handleSubscribeError(throwable));
    }

    private void handleSubscribes(Response response) throws Exception {


        if (response.isSuccess()) {
            cachedSubscribes.setValue((List) response.getData());
        } else {
            postErrorMessage(response.getMessage());
        }
    }

    private void handleSubscribeError(Throwable throwable) throws Exception {
        postErrorMessage(throwable.getMessage());
    }

    public void searchSubscribes(ReqSearchSubscribe reqSearchSubscribe) {

        observeRequest(new SearchSubscribeApi().buildRequest(reqSearchSubscribe)).subscribe(response -> handleSearchResult(response), throwable -> handleSearchError(throwable));
    }

    private void handleSearchResult(Response response) throws Exception {

        if (response.isSuccess()) {
            // Search results go to subscribes, separate from cachedSubscribes, so a search does
            // not replace the loaded list.
            subscribes.setValue((List) response.getData());
        } else {
            postErrorMessage(response.getMessage());
        }
    }

    private void handleSearchError(Throwable throwable) throws Exception {
        postErrorMessage(throwable.getMessage());
    }

    public void updateSubscribeState(ReqSubscribeState reqSubscribeState) {
        observeRequest(new SubscribeStateApi().buildRequest(reqSubscribeState)).subscribe(response -> handleStateResult(response), throwable -> handleStateError(throwable));
    }

    private void handleStateResult(Response response) throws Exception {
        // Both success and rejection land in state as a Resource, true, or false with the server
        // message; only a thrown error skips state and goes to postErrorMessage.
        if (response.isSuccess()) {
            state.setValue(Resource.success(true));
        } else {
            state.setValue(Resource.error(response.getMessage(), false));
        }
    }

    private void handleStateError(Throwable throwable) throws Exception {
        postErrorMessage(throwable.getMessage());
    }
}
