/*
 * Builds a file upload request from a ReqUploadFile and expects an UploadRespEntity. It sends the
 * file path along with the file type, compression and sensitive-word filter options, plus the
 * current access token.
 */
package com.pelbelor.qiaokao.aphone.common.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.common.entity.ReqUploadFile;
import com.pelbelor.qiaokao.aphone.common.entity.UploadRespEntity;
import zhl.common.request.BaseRequest;
import zhl.common.request.Request;

import java.util.HashMap;

public class UploadFileRequest extends BaseRequest {
    @Override
    public Request buildRequest(Object... args) {
        HashMap<String, Object> params = new HashMap<>();
        ReqUploadFile req = (ReqUploadFile) args[0];
        params.put("file_type", req.file_type);
        // The value under file is the path string req.filePath.
        params.put("file", req.filePath);
        params.put("compress_type", req.compress_type);
        params.put("filter_sensitive", req.filter_sensitive);
        // The token is fetched from App.getToken() when the request is built, so it must already
        // be available at that point.
        params.put("token", App.getToken().access_token);
        params.put("op_path", "file.uploadfile");

        TypeToken typeToken = new TypeToken<UploadRespEntity>() {
        };
        @SuppressWarnings("unchecked") Request request = new AppRequest(typeToken).sendPassthroughAlt(params);
        return request;
    }
}
