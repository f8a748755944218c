/*
 * Serves a live session screen: loading the session, starring it, fetching share targets and
 * fetching one config value. Each public method builds a request, subscribes through
 * observeRequest and routes the response to its own LiveData. Errors take a different route for
 * each call. A failed session load exposes the Response itself, share list failures go to the
 * inherited resultLiveData, most thrown errors go to postErrorMessage, and star errors are
 * dropped.
 */
package com.pelbelor.qiaokao.aphone.home.viewmodel;

import android.annotation.SuppressLint;

import androidx.lifecycle.MutableLiveData;

import com.pelbelor.qiaokao.aphone.common.api.CommonConfigRequest;
import com.pelbelor.qiaokao.aphone.common.api.ShareConfigRequest;
import com.pelbelor.qiaokao.aphone.common.base2.BaseViewModel;
import com.pelbelor.qiaokao.aphone.common.entity.CommonConfigEntity;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.home.api.LiveApi;
import com.pelbelor.qiaokao.aphone.home.api.LiveStarApi;
import com.pelbelor.qiaokao.aphone.home.entity.req.ReqLive;
import com.pelbelor.qiaokao.aphone.home.entity.req.ReqLiveStar;
import com.pelbelor.qiaokao.aphone.home.entity.rsp.RspLiveEntity;

import java.util.List;

import zhl.common.request.Response;
import zhl.common.share.SocializeShareEntity;

@SuppressLint("CheckResult")
public class LiveViewModel extends BaseViewModel {

    public MutableLiveData<RspLiveEntity> live = new MutableLiveData<>();
    /**
     * Receives the whole failed Response from loadLive, so observers can read more than the
     * message. It is never set on success.
     */
    public MutableLiveData<Response> liveResponse = new MutableLiveData<>();
    public MutableLiveData<CommonConfigEntity> config = new MutableLiveData<>();
    public MutableLiveData<List<SocializeShareEntity>> shareList = new MutableLiveData<>();
    public MutableLiveData<Boolean> starred = new MutableLiveData<>();

    public void loadLive(ReqLive reqLive) {
        // A failed response goes to liveResponse while a thrown error goes to postErrorMessage, so
        // a screen must watch both.
        observeRequest(new LiveApi().buildRequest(reqLive)).subscribe(response -> handleLiveResponse(response), error -> handleLiveError(error));
    }

    private void handleLiveResponse(Response response) throws Exception {
        if (response.isSuccess()) {
            live.setValue((RspLiveEntity) response.getData());
        } else {
            liveResponse.setValue(response);
        }
    }

    private void handleLiveError(Throwable error) throws Exception {
        postErrorMessage(error.getMessage());
    }

    public void starLive(ReqLiveStar reqLiveStar) {
        // Thrown errors are ignored, so starred gets no value and the UI cannot tell the request
        // failed. Only a response sets it to true or false.
        observeRequest(new LiveStarApi().buildRequest(reqLiveStar)).subscribe(response -> handleStarResponse(response), error -> ignoreError(error));
    }

    public void loadShareList(int type) {
        observeRequest(new ShareConfigRequest().build(type)).subscribe(response -> handleShareListResponse(response), error -> handleShareListError(error));
    }

    private void handleShareListResponse(Response response) throws Exception {
        if (response.isSuccess()) {
            // Unlike setValue elsewhere in this class, postValue may be called from any thread.
            // Several quick posts may collapse into the last value.
            shareList.postValue((List<SocializeShareEntity>) response.getData());
        } else {
            resultLiveData.postValue(Resource.error(response.getMessage(), null));
        }
    }

    private void handleShareListError(Throwable error) throws Exception {
        resultLiveData.postValue(Resource.error(error.getMessage(), null));
    }

    private void handleStarResponse(Response response) throws Exception {
        if (response.isSuccess()) {
            starred.setValue(true);
        } else {
            starred.setValue(false);
        }
    }

    private static void ignoreError(Throwable error) throws Exception {
    }

    public void loadConfig() {
        // Only the config with this key is requested. A non-success response leaves config unset
        // and shows no error message.
        observeRequest(new CommonConfigRequest().buildRequest("xiaomi_im_ping_uc_interval")).subscribe(response -> handleConfigResponse(response), error -> handleConfigError(error));
    }

    private void handleConfigResponse(Response response) throws Exception {
        if (response.isSuccess()) {
            config.setValue((CommonConfigEntity) response.getData());
        }
    }

    private void handleConfigError(Throwable error) throws Exception {
        postErrorMessage(error.getMessage());
    }
}
