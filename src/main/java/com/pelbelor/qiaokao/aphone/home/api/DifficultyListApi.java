/*
 * Builds a request for the difficulty tag list. args holds only op_path, and the anonymous
 * TypeToken subclass keeps the generic type that erasure would drop, so the reply parses as
 * ArrayList<TagSelectEntity>.
 */
package com.pelbelor.qiaokao.aphone.home.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.home.entity.TagSelectEntity;

import java.util.ArrayList;
import java.util.HashMap;

import zhl.common.request.Request;

/**
 * 首页难度标签
 */
public class DifficultyListApi {

    public Request buildRequest() {
        HashMap<String, Object> args = new HashMap<>();
        args.put("op_path", "resource.app.getdifficultylist");
        return new AppRequest<ArrayList<TagSelectEntity>>(new TypeToken<ArrayList<TagSelectEntity>>() {
        }).sendDefault(args);
    }
}
