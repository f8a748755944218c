/*
 * Sends the user's whole current selection so it is recorded, with every field included whatever
 * the paper type is. The response is typed as Object, so nothing here reads it.
 */
package com.pelbelor.qiaokao.aphone.practice.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.practice.entity.rsp.UserCondition;

import java.util.HashMap;

import zhl.common.request.Request;
import zhl.common.request.RequestBuilder;

public class SubmitPaperSelectRecordRequest extends RequestBuilder {

    @Override
    public Request buildRequest(Object... values) {
        HashMap<String, Object> map = new HashMap<>();
        // The first argument must be a UserCondition; a missing or different argument fails with
        // an exception before any request is built.
        UserCondition data = (UserCondition) values[0];
        map.put("op_path", "resource.paper.submitpaperselectrecord");
        // Unlike TestPaperListRequest, fields that do not apply to the chosen type are sent as
        // well, with whatever values the object holds.
        map.put("book_id", data.book_id);
        map.put("book_name", data.book_name);
        map.put("child_type", data.child_type);
        map.put("grade_id", data.grade_id);
        map.put("province_code", data.province_code);
        map.put("province_name", data.province_name);
        map.put("school_id", data.school_id);
        map.put("school_name", data.school_name);
        map.put("subject_id", data.subject_id);
        map.put("term", data.term);
        map.put("type", data.type);
        map.put("version_id", data.version_id);
        map.put("version_name", data.version_name);
        map.put("year", data.year);
        TypeToken<Object> token = new TypeToken<Object>() {
        };
        return new AppRequest<Object>(token).sendQuaternary(map);
    }
}
