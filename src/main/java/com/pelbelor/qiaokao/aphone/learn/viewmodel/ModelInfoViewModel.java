/*
 * Loads one model's info by id and publishes it to modelInfo. A failed response or stream error
 * goes to postErrorMessage instead and leaves modelInfo unchanged.
 */
package com.pelbelor.qiaokao.aphone.learn.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.pelbelor.qiaokao.aphone.common.base2.BaseViewModel;
import com.pelbelor.qiaokao.aphone.common.entity.ModelInfoEntity;
import com.pelbelor.qiaokao.aphone.learn.request.ModelInfoRequest;

import io.reactivex.Observable;
import zhl.common.request.Response;

public class ModelInfoViewModel extends BaseViewModel {
    public MutableLiveData<ModelInfoEntity> modelInfo = new MutableLiveData<>();

    public void loadModelInfo(int modelId) {
        // The id goes straight into the request builder without a range check, and the payload is
        // cast unchecked to ModelInfoEntity.
        Observable<Response> modelInfoRsp = observeRequest(new ModelInfoRequest().buildRequest(modelId));
        modelInfoRsp.subscribe(rsp -> {
            if (rsp.isSuccess()) {
                modelInfo.setValue((ModelInfoEntity) rsp.getData());
            } else {
                postErrorMessage(rsp.getMessage());
            }
        }, e -> {
            postErrorMessage(e.getMessage());
        });
    }
}
