/*
 * Builds a parameterless request for app restore package information. The reply is parsed into
 * FixPackageInfoEntity, which is given as a plain class rather than a TypeToken.
 */
package com.pelbelor.qiaokao.aphone.common.api;

import com.pelbelor.qiaokao.aphone.common.entity.FixPackageInfoEntity;
import zhl.common.request.BaseRequest;
import zhl.common.request.Request;

import java.util.HashMap;

public class RestoreInfoRequest extends BaseRequest {
    public static Request buildRestoreInfoRequest() {
        final HashMap<String, Object> params = new HashMap<>();
        // version is a hard-coded literal, so it must be edited here whenever the value sent needs
        // to change.
        params.put("version", "3102");
        params.put("op_path", "resource.app.getapprestoreinfo");
        @SuppressWarnings("unchecked") Request request = new AppRequest<>(FixPackageInfoEntity.class).sendTertiary(params);
        return request;
    }

    @Override
    public Request buildRequest(Object... args) {
        return buildRestoreInfoRequest();
    }
}
