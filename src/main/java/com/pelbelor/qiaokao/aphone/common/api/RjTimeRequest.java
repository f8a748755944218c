/*
 * Builds the request for the book term information: createRequest ignores its parameters, and
 * getRjTime always asks for subject 2 and parses the reply as one RjTimeEntity through
 * sendTertiary.
 */
package com.pelbelor.qiaokao.aphone.common.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.entity.RjTimeEntity;

import java.util.HashMap;

import zhl.common.request.Request;
import zhl.common.request.RequestFactory;

/**
 * 人教书期限信息请求
 */
public class RjTimeRequest extends RequestFactory {
    @Override
    public Request createRequest(Object... params) {
        return getRjTime();
    }

    public Request getRjTime() {
        HashMap<String, Object> args = new HashMap<>();
        // The subject is hard-coded and not taken from params, so every caller gets the term info
        // of subject 2.
        args.put("subject_id", 2);
        args.put("op_path", "pay.rjbook.getterminfo");
        TypeToken<RjTimeEntity> typeToken = new TypeToken<RjTimeEntity>() {
        };
        AppRequest<RjTimeEntity> appRequest = new AppRequest<>(typeToken);
        return appRequest.sendTertiary(args);
    }
}
