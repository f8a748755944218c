/*
 * Fetches an oral PK user for the current user, with the reply typed as RobotPkEntity. The request
 * takes no caller input.
 */
package com.pelbelor.qiaokao.aphone.common.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.common.entity.RobotPkEntity;
import zhl.common.request.BaseRequest;
import zhl.common.request.Request;

import java.util.HashMap;

public class RobotPkRequest extends BaseRequest {

    public static Request buildRobotPkRequest() {
        final HashMap<String, Object> params = new HashMap<>();
        // user_id is read from App's user info when the request is built, so that user info must
        // be loaded before this runs.
        params.put("user_id", App.getUserInfo().user_id);
        params.put("op_path", "oral.spokenmanager.getoralpkuser");
        TypeToken t = new TypeToken<RobotPkEntity>() {
        };
        @SuppressWarnings("unchecked") Request request = new AppRequest<>(t).sendTertiary(params);
        return request;
    }

    @Override
    public Request buildRequest(Object... args) {
        return buildRobotPkRequest();
    }
}
