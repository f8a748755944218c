/*
 * Reports a QkAppStart event with three caller-supplied values, passed on unchanged, to the nonary
 * URL with dc/secsordata/reportqkpresetdata appended.
 */
package com.pelbelor.qiaokao.aphone.common.api;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import zhl.common.request.BaseRequest;
import zhl.common.request.Request;

public class ReportPresetDataRequest extends BaseRequest {
    @Override
    public Request execute(Object... params) {
        HashMap<String,Object> map = new HashMap<>() ;
        // Needs at least three params in the order common property, preset data, user profile;
        // fewer throws ArrayIndexOutOfBoundsException.
        map.put("common_property", params[0]);
        map.put("preset_data", params[1]);
        map.put("user_profile", params[2]);
        map.put("event_name", "QkAppStart");
        map.put("op_path", "dc.secsordata.reportqkpresetdata");
        TypeToken<Object> type = new TypeToken<Object>() {
            
        };
        return new AppRequest<Object>(type).sendNonary(map);
    }
}
