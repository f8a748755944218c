/*
 * Serves an organization's page with one combined load of its subscription list and video list, a
 * separate video load, and a like action. loadDynamicAndSubscribe zips two requests into a single
 * Resource and publishes a DynamicAndSubscribe. loadVideos publishes into videos, and likeVideo
 * reports its outcome in liked. Failures, apart from a rejected like, go through postErrorMessage.
 */
package com.pelbelor.qiaokao.aphone.subscribe.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.pelbelor.qiaokao.aphone.assistant.entity.req.ReqLike;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.RspVideoPlay;
import com.pelbelor.qiaokao.aphone.common.base2.BaseViewModel;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.subscribe.entity.DynamicAndSubscribe;
import com.pelbelor.qiaokao.aphone.subscribe.entity.req.ReqOrgInfo;
import com.pelbelor.qiaokao.aphone.subscribe.request.LikeApi;
import com.pelbelor.qiaokao.aphone.subscribe.request.OrgVideoApi;
import com.pelbelor.qiaokao.aphone.subscribe.request.SubscribeListApi;

import io.reactivex.Observable;

import java.util.List;

import zhl.common.request.Response;

public class DynamicViewModel extends BaseViewModel {
    public MutableLiveData<List<RspVideoPlay>> videos = new MutableLiveData<>();
    public MutableLiveData<Boolean> liked = new MutableLiveData<>();
    public MutableLiveData<DynamicAndSubscribe> dynamicAndSubscribe = new MutableLiveData<>();

    public void loadDynamicAndSubscribe(ReqOrgInfo orgInfo) {
        final Observable<Response> dynamicAb = subscribeRequest(new OrgVideoApi().buildRequest(orgInfo));
        final Observable<Response> subscribeAb = subscribeRequest(new SubscribeListApi().buildRequest(orgInfo));
        // Combine the subscription list and the dynamic list into one result
        Observable.zip(subscribeAb, dynamicAb, (subscribeResp, dynamicResp) -> {
            if (!subscribeResp.isSuccess()) {
                return Resource.error(subscribeResp.getMessage(), null);
            }
            if (!dynamicResp.isSuccess()) {
                return Resource.error(dynamicResp.getMessage(), null);
            }
            DynamicAndSubscribe result = new DynamicAndSubscribe();
            result.subscribeEntityList = (List) subscribeResp.getData();
            result.dynamicEntityList = (List) dynamicResp.getData();
            return Resource.success(result);
        }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(resource -> handleDynamicResource(resource), dynamicError -> handleDynamicError(dynamicError));
    }

    private void handleDynamicResource(Resource resource) throws Exception {
        if (resource.status == Resource.Status.SUCCESS) {
            // The cast holds because the zip function builds a success Resource only from a
            // DynamicAndSubscribe.
            dynamicAndSubscribe.setValue((DynamicAndSubscribe) resource.data);
        } else {
            postErrorMessage(resource.message);
        }
    }

    private void handleDynamicError(Throwable throwable) throws Exception {
        postErrorMessage(throwable.getMessage());
    }

    public void loadVideos(ReqOrgInfo reqOrgInfo) {

        // Fetches only the video list, using the same OrgVideoApi request as the combined load,
        // and publishes it into videos.
        observeRequest(new OrgVideoApi().buildRequest(reqOrgInfo)).subscribe(response -> handleVideos(response), throwable -> handleVideoError(throwable));
    }

    private void handleVideos(Response response) throws Exception {

        if (response.isSuccess()) {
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

    private void handleLike(Response response) throws Exception {

        // A rejected like is reported as false in liked, not as an error message; only a thrown
        // error reaches postErrorMessage, and liked is then unchanged. postValue hands the value
        // to the main thread, so observers see it after this method returns.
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
