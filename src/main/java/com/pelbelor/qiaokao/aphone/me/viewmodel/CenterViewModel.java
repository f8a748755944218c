/*
 * Loads the personal-center data through the request RequestFactory builds for code 19, using the
 * inherited execute with a callback. Success goes to centerData, while a failed response and a
 * request failure both become Resource.error in the inherited resultLiveData.
 */
package com.pelbelor.qiaokao.aphone.me.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.pelbelor.qiaokao.aphone.common.base2.BaseViewModel;
import com.pelbelor.qiaokao.aphone.common.entity.BaseReqEntity;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;
import com.pelbelor.qiaokao.aphone.me.entity.RspCenterEntity;

import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestFactory;
import zhl.common.request.Response;

/**
 * 个人中心
 *
 */
public class CenterViewModel extends BaseViewModel {

    //个人中心信息
    public MutableLiveData<RspCenterEntity> centerData = new MutableLiveData<>();

    public void loadCenter(BaseReqEntity baseReqEntity) {
        execute(RequestFactory.create(19, baseReqEntity),
                new RequestCallback() {
                    @Override
                    public void onSuccess(Request request, Response response) {
                        if (response.isSuccess()) {
                            // postValue may be called off the main thread; observers get the value
                            // on the main thread, and several posts made before that keep only the
                            // last one.
                            centerData.postValue((RspCenterEntity) response.getData());
                        } else {
                            resultLiveData.postValue(Resource.error(response.getMessage(), null));
                        }
                    }

                    @Override
                    public void onFailure(Request request, String message) {
                        resultLiveData.postValue(Resource.error(message, null));
                    }
                });
    }

}
