/*
 * Fetches the common video list for a request into videos. An unsuccessful response or a thrown
 * error becomes an error message through postErrorMessage, and videos keeps its last value.
 */
package com.pelbelor.qiaokao.aphone.subscribe.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.RspVideoPlay;
import com.pelbelor.qiaokao.aphone.common.base2.BaseViewModel;
import com.pelbelor.qiaokao.aphone.subscribe.entity.req.ReqSubscribeCommon;
import com.pelbelor.qiaokao.aphone.subscribe.request.CommonVideoApi;

import java.util.List;

import zhl.common.request.Response;

public class CommonVideoViewModel extends BaseViewModel {
    public MutableLiveData<List<RspVideoPlay>> videos = new MutableLiveData<>();

    public CommonVideoViewModel() {
    }

    public void loadCommonVideos(ReqSubscribeCommon subscribeCommon) {

        // Each call starts its own request; when several are running, videos holds whichever
        // successful reply is handled last.
        observeRequest(new CommonVideoApi().buildRequest(subscribeCommon)).subscribe(response -> handleResponse(response), throwable -> handleError(throwable));
    }

    private void handleResponse(Response response) throws Exception {

        if (response.isSuccess()) {
            videos.setValue((List) response.getData());
        } else {
            postErrorMessage(response.getMessage());
        }
    }

    private void handleError(Throwable throwable) throws Exception {
        postErrorMessage(throwable.getMessage());
    }
}
