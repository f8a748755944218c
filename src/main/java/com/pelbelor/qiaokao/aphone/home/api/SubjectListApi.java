/*
 * Requests the home filter's subject list. The argument map holds only op_path and goes out
 * through sendDefault, not the quaternary channel the live APIs use, and Gson parses the reply
 * into an ArrayList of HomeCommonSelect.
 */
package com.pelbelor.qiaokao.aphone.home.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.home.entity.HomeCommonSelect;

import java.util.ArrayList;
import java.util.HashMap;

import zhl.common.request.Request;

/**
 * 首页学科筛选项
 */
public class SubjectListApi {

    public Request buildRequest() {
        HashMap<String, Object> args = new HashMap<>();
        args.put("op_path", "resource.app.getsubjectlist");
        return new AppRequest<ArrayList<HomeCommonSelect>>(new TypeToken<ArrayList<HomeCommonSelect>>() {
        }).sendDefault(args);
    }
}
