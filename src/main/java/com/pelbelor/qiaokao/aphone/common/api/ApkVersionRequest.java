/*
 * Builds a parameterless request for app package version information. It passes AppRequest the
 * plain class ApkVersionInfoEntity.class instead of a TypeToken, which works because the expected
 * result is not generic.
 */
package com.pelbelor.qiaokao.aphone.common.api;

import com.pelbelor.qiaokao.aphone.common.entity.ApkVersionInfoEntity;
import zhl.common.request.BaseRequest;
import zhl.common.request.Request;

import java.util.HashMap;

public class ApkVersionRequest extends BaseRequest {

    public static Request buildApkVersionRequest() {
        final HashMap<String, Object> params = new HashMap<>();
        params.put("op_path", "resource.app.getapkversioninfo");
        @SuppressWarnings("unchecked") Request request = new AppRequest<>(ApkVersionInfoEntity.class).sendTertiary(params);
        return request;
    }

    @Override
    public Request buildRequest(Object... args) {
        return buildApkVersionRequest();
    }
}
