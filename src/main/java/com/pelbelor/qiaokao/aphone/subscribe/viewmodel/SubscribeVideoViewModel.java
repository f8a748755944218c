/*
 * Loads one page of an organization's videos and sends a like, each through observeRequest, and
 * publishes the outcome in two LiveData fields that a screen observes. loadVideos builds the
 * request from a ReqOrgInfo, and its answer either fills videos or reports the server message.
 * likeVideo answers land in liked.
 */
package com.pelbelor.qiaokao.aphone.subscribe.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqLike;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.RspVideoPlay;
import com.pelbelor.qiaokao.aphone.common.base2.BaseViewModel;
import com.pelbelor.qiaokao.aphone.subscribe.entity.req.ReqOrgInfo;
import com.pelbelor.qiaokao.aphone.subscribe.request.LikeApi;
import com.pelbelor.qiaokao.aphone.subscribe.request.OrgVideoApi;

import java.util.List;

import zhl.common.request.Response;

/**
 * Holds the org video list plus a like action. List failures and thrown errors are reported
 * through postErrorMessage.
 */
public class SubscribeVideoViewModel extends BaseViewModel {
    /**
     * Takes the list cast from response.getData(). A failed answer leaves the previous value in
     * place.
     */
    public MutableLiveData<List<RspVideoPlay>> videos = new MutableLiveData<>();
    /**
     * Written with postValue, so observers receive it on the main thread.
     */
    public MutableLiveData<Boolean> liked = new MutableLiveData<>();

    public SubscribeVideoViewModel() {
    }

    public void loadVideos(ReqOrgInfo reqOrgInfo) {

        // The two lambdas separate answered responses from thrown errors. handleVideos sees both
        // successes and failures that the server reports.
        observeRequest(new OrgVideoApi().buildRequest(reqOrgInfo)).subscribe(response -> handleVideos(response), throwable -> handleVideoError(throwable));
    }

    private void handleVideos(Response response) throws Exception {

        if (response.isSuccess()) {
            // Raw cast: the elements are not checked here to be RspVideoPlay.
            videos.setValue((List) response.getData());
        } else {
            postErrorMessage(response.getMessage());
        }
    }

    private void handleVideoError(Throwable throwable) throws Exception {
        postErrorMessage(throwable.getMessage());
    }

    public void likeVideo(ReqLike reqLike) {
        observeRequest(new LikeApi().buildRequest(reqLike)).subscribe(response -> handleLike(response), throwable -> handleLikeError(throwable));
    }

    /**
     * Every answered like request writes liked, true or false. Only thrown errors skip liked and
     * go to postErrorMessage instead.
     */
    private void handleLike(Response response) throws Exception {

        if (response.isSuccess()) {
            liked.postValue(true);
        } else {
            liked.postValue(false);
        }

    }

    private void handleLikeError(Throwable throwable) throws Exception {
        postErrorMessage(throwable.getMessage());
    }
}
