/*
 * Builds the request that records study of one catalog entry in one class. It sends the operation
 * path with catalog_id and class_id and parses the reply as Resource<Object>.
 */
package com.pelbelor.qiaokao.aphone.school.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.common.entity.Resource;

import java.util.HashMap;

import zhl.common.request.Request;
import zhl.common.request.RequestBuilder;

/**
 * @description
 * 提交课程学习记录
 */
public class AddStudyRecordRequest extends RequestBuilder {

    @Override
    public Request buildRequest(Object... objectArray) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("op_path", "course.coursemanage.addcoursestudyrecord");
        // objectArray[0] and [1] must be Integers. The int cast unboxes them, so another type
        // throws ClassCastException and null throws NullPointerException.
        params.put("catalog_id", (int) objectArray[0]);
        params.put("class_id", (int) objectArray[1]);
        TypeToken<Resource<Object>> typeToken = new TypeToken<Resource<Object>>() {};
        return new AppRequest<Resource<Object>>(typeToken).sendSecondary(params);
    }
}
