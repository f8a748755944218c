/*
 * Requests the student's version book list via user.userinfo.getstudentversionbooklist and
 * sendQuaternary, with the reply parsed as a List of RspLearnSubjectEntity.
 */
package com.pelbelor.qiaokao.aphone.learn.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.RspLearnSubjectEntity;
import zhl.common.request.Request;
import zhl.common.request.RequestCreator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StudentVersionBookListRequest extends RequestCreator {
    @Override
    public Request createRequest(Object... objects) {
        // No arguments are read and op_path is the only key in the map, so every call builds the
        // same parameters.
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("op_path", "user.userinfo.getstudentversionbooklist");
        TypeToken<List<RspLearnSubjectEntity>> typeToken = new TypeToken<List<RspLearnSubjectEntity>>() {
        };
        return new AppRequest<>(typeToken).sendQuaternary(requestParams);
    }
}
