/*
 * Fetches purchase permissions for a grade and volume: createRequest unboxes two int parameters,
 * grade first and volume second, and getUserPurview adds the current user id from App and parses a
 * list of UserPurviewEntity through sendTertiary.
 */
package com.pelbelor.qiaokao.aphone.common.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.App;
import com.pelbelor.qiaokao.aphone.common.entity.UserPurviewEntity;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.Request;
import zhl.common.request.RequestFactory;

/**
 * 用户购买权限请求
 */
public class UserPurviewRequest extends RequestFactory {

    @Override
    public Request createRequest(Object... args) {
        // Swapping the two arguments silently sends the volume as the grade; a missing or null
        // argument throws at runtime.
        return getUserPurview((int) args[0], (int) args[1]);
    }

    /**
     * 用户购买权限
     */
    public static Request getUserPurview(int grade_id, int volume) {
        HashMap<String, Object> args = new HashMap<>();
        args.put("grade_id", grade_id);
        args.put("volume", volume);
        // The user id is read when the request is built, so a request built and sent later still
        // carries the id that was current at build time.
        args.put("user_id", App.getUserId());
        args.put("op_path", "pay.member.getusernewpurviewinfov3");
        TypeToken<List<UserPurviewEntity>> typeToken = new TypeToken<List<UserPurviewEntity>>() {
        };
        AppRequest<List<UserPurviewEntity>> appRequest = new AppRequest<>(typeToken);
        return appRequest.sendTertiary(args);

    }

}
