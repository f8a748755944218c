/*
 * Loads the live list and a live's details through request objects, and hands the results to
 * observers through LiveData. A list result is published as a plain list, and its failures go to
 * the base class error message. Detail results, whether success or failure, are wrapped in a
 * Resource, so the observer chooses what to do.
 */
package com.pelbelor.qiaokao.aphone.live.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.pelbelor.qiaokao.aphone.common.base2.BaseViewModel;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.home.entity.req.ReqLive;
import com.pelbelor.qiaokao.aphone.live.entity.LiveInfoEntity;
import com.pelbelor.qiaokao.aphone.live.entity.LiveListItemEntity;
import com.pelbelor.qiaokao.aphone.live.entity.req.ReqLiveList;
import com.pelbelor.qiaokao.aphone.live.request.LiveInfoRequest;
import com.pelbelor.qiaokao.aphone.live.request.LiveListRequest;

import java.util.List;

import zhl.common.request.Response;

public class LiveViewModel extends BaseViewModel {
    /**
     * Holds only successful list pages; failures never change its value.
     */
    public MutableLiveData<List<LiveListItemEntity>> liveListData = new MutableLiveData<>();
    /**
     * Both a server-side failure and a thrown error end here as Resource.error with null data.
     */
    public MutableLiveData<Resource<LiveInfoEntity>> liveInfoData = new MutableLiveData<>();

    /**
     * 获取直播列表
     */
    public void loadLiveList(ReqLiveList reqLiveList) {
        // observeRequest comes from BaseViewModel, and the two method references handle the
        // success and error paths.
        observeRequest(new LiveListRequest().createRequest(reqLiveList))
                .subscribe(this::handleLiveList,this::handleLiveListError);
    }

    private void handleLiveList(Response r) throws Exception {
        if(r.isSuccess()) {
            // The response data is cast to a raw List, and the observer treats it as a page of
            // LiveListItemEntity.
            liveListData.setValue((List) r.getData());
        } else {
            // A response that is not a success and a thrown error both go to postErrorMessage, so
            // the list observer never sees them.
            postErrorMessage(r.getMessage());
        }
    }

    private void handleLiveListError(Throwable r) throws Exception {
        postErrorMessage(r.getMessage());
    }

    /**
     * 获取直播详情
     */
    public void loadLiveInfo(ReqLive reqLive) {
        observeRequest(new LiveInfoRequest().createRequest(reqLive))
                .subscribe(this::handleLiveInfo,this::handleLiveInfoError);
    }

    private void handleLiveInfo(Response response) throws Exception {
        if(response.isSuccess()) {
            liveInfoData.setValue(Resource.success((LiveInfoEntity) response.getData()));
        } else {
            // The observer reads message for any status other than SUCCESS, so the server's
            // message is kept here.
            liveInfoData.setValue(Resource.error(response.getMessage(),null));
        }
    }

    private void handleLiveInfoError(Throwable throwable) throws Exception {
        liveInfoData.setValue(Resource.error(throwable.getMessage(),null));
    }

}
