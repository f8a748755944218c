/*
 * Loads a list of video play entries for a request built from any BaseReqEntity and publishes it
 * to videoPlays. Failed responses and thrown errors both go to postErrorMessage and leave
 * videoPlays unchanged.
 */
package com.pelbelor.qiaokao.aphone.home.viewmodel;

import android.annotation.SuppressLint;

import androidx.lifecycle.MutableLiveData;

import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.RspVideoPlay;
import com.pelbelor.qiaokao.aphone.common.base2.BaseViewModel;
import com.pelbelor.qiaokao.aphone.common.entity.BaseReqEntity;
import com.pelbelor.qiaokao.aphone.home.api.VideoPlayApi;

import java.util.List;

import zhl.common.request.Response;

@SuppressLint("CheckResult")
public class VideoPlayViewModel extends BaseViewModel {

    public MutableLiveData<List<RspVideoPlay>> videoPlays = new MutableLiveData<>();

    public void loadVideoPlays(BaseReqEntity entity) {
        // The entity goes to VideoPlayApi as given; unlike several other view models here, this
        // class sets no op_path before building the request.
        observeRequest(new VideoPlayApi().buildRequest(entity)).subscribe(response -> handleVideoPlaysResponse(response), error -> handleError(error));
    }

    private void handleVideoPlaysResponse(Response response) throws Exception {
        if (response.isSuccess()) {
            // The list cast is unchecked for its elements, so a wrong element type only fails when
            // an observer reads an item.
            videoPlays.setValue((List<RspVideoPlay>) response.getData());
        } else {
            postErrorMessage(response.getMessage());
        }
    }

    private void handleError(Throwable error) throws Exception {
        postErrorMessage(error.getMessage());
    }
}
