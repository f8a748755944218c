/*
 * Builds the request for the bottom menu entries, sent through sendDefault with op_path as its
 * only argument. The TypeToken subclass carries ArrayList<MenuEntity> past erasure so the reply
 * parses as that list.
 */
package com.pelbelor.qiaokao.aphone.home.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.home.entity.MenuEntity;

import java.util.ArrayList;
import java.util.HashMap;

import zhl.common.request.Request;

/**
 * 首页底部菜单
 */
public class HomeApi {

    public Request buildRequest() {
        HashMap<String, Object> args = new HashMap<>();
        args.put("op_path", "resource.app.getappmenu");
        return new AppRequest<ArrayList<MenuEntity>>(new TypeToken<ArrayList<MenuEntity>>() {
        }).sendDefault(args);
    }
}
