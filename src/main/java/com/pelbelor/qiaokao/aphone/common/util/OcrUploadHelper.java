/*
 * upload fills a ReqUploadFile with the type and file, sends it through RequestSender, and maps
 * the outcome onto UploadCallback. Success carries the url the server returns. Failure carries the
 * response's message when the server reports a failure, or the transport message when the request
 * itself fails.
 */
package com.pelbelor.qiaokao.aphone.common.util;

import com.pelbelor.qiaokao.aphone.common.api.UploadFileRequest;
import com.pelbelor.qiaokao.aphone.common.entity.ReqUploadFile;
import com.pelbelor.qiaokao.aphone.common.entity.UploadRespEntity;

import java.io.File;

import zhl.common.request.Request;
import zhl.common.request.RequestCallback;
import zhl.common.request.RequestSender;
import zhl.common.request.Response;

/**
 * Uploads a picture to be recognised and hands back its address on the server.
 */
public class OcrUploadHelper {

    public interface UploadCallback {
        void onUploadSuccess(String result);

        void onUploadFailure(String errorMsg);
    }

    /**
     * The callback is called on every outcome, so it must not be null.
     */
    public static void upload(String fileType, String path, UploadCallback callback) {
        ReqUploadFile req = new ReqUploadFile();
        req.file_type = fileType;
        req.filePath = new File(path);
        RequestSender.send(new UploadFileRequest().buildRequest(req), new RequestCallback() {
            @Override
            public void onSuccess(Request request, Response response) {
                // A request can arrive yet carry a failed response; that case goes to
                // onUploadFailure.
                if (response.isSuccess()) {
                    // The data is cast to UploadRespEntity, and only its url is passed on.
                    callback.onUploadSuccess(((UploadRespEntity) response.getData()).url);
                } else {
                    callback.onUploadFailure(response.getMessage());
                }
            }

            @Override
            public void onFailure(Request request, String message) {
                // The request never got a response; only its message is passed on.
                callback.onUploadFailure(message);
            }
        });
    }
}
