/*
 * Loads an organization's details into orgInfo; an unsuccessful response or a thrown error goes to
 * postErrorMessage instead.
 */
package com.pelbelor.qiaokao.aphone.subscribe.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.pelbelor.qiaokao.aphone.common.base2.BaseViewModel;
import com.pelbelor.qiaokao.aphone.subscribe.entity.OrgInfoEntity;
import com.pelbelor.qiaokao.aphone.subscribe.entity.req.ReqOrgInfo;
import com.pelbelor.qiaokao.aphone.subscribe.request.OrgInfoApi;

import zhl.common.request.Response;

public class OrgInfoViewModel extends BaseViewModel {

    public MutableLiveData<OrgInfoEntity> orgInfo = new MutableLiveData<>();
    /**
     * Read by loadOrgInfo when it builds the request, so callers assign it before each call; a
     * later change affects only later loads.
     */
    public ReqOrgInfo orgInfoRequest;

    public OrgInfoViewModel() {
    }

    public void loadOrgInfo(){
        observeRequest(new OrgInfoApi().buildRequest(orgInfoRequest)).subscribe(response -> handleOrgInfo(response), throwable -> handleOrgInfoError(throwable));
    }

    private void handleOrgInfo(Response response)throws Exception{
        if (response.isSuccess()) {
            // The cast expects the response data to be an OrgInfoEntity.
            orgInfo.setValue((OrgInfoEntity) response.getData());
        } else {
            postErrorMessage(response.getMessage());
        }
    }

    private void handleOrgInfoError(Throwable throwable) throws Exception {
        postErrorMessage(throwable.getMessage());
    }
}
