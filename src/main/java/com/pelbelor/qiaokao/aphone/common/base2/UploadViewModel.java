/*
 * Uploads a file described by ReqUploadFile and publishes the server's UploadRespEntity on
 * uploadResult. Results arrive on the main thread through observeRequest. Only a success reaches
 * uploadResult. A failed response or a thrown error goes to the inherited resultLiveData as an
 * error Resource, so observers need to watch both.
 */
package com.pelbelor.qiaokao.aphone.common.base2;

import androidx.lifecycle.MutableLiveData;

import com.pelbelor.qiaokao.aphone.common.api.UploadFileRequest;
import com.pelbelor.qiaokao.aphone.common.entity.ReqUploadFile;
import com.pelbelor.qiaokao.aphone.common.entity.UploadRespEntity;

import zhl.common.request.Response;

public class UploadViewModel extends BaseViewModel {
    public MutableLiveData<UploadRespEntity> uploadResult = new MutableLiveData<>();

    public void uploadFile(ReqUploadFile req) {
        observeRequest(new UploadFileRequest().build(req))
                .subscribe(response -> {
                    onUploadResponse(response);
                }, error -> {
                    onUploadError(error);
                });
    }

    private void onUploadResponse(Response response) throws Exception {
        if (response.isSuccess()) {
            uploadResult.setValue((UploadRespEntity)response.getData());
        } else {
            postErrorMessage(response.getMsg());
        }
    }

    private void onUploadError(Throwable error) throws Exception {
        postErrorMessage(error.getMessage());
    }
}
