/*
 * Requests the book product list for one subject: createRequest passes its varargs straight to
 * getRjBookProduct, which uses only params[0] as subject_id and has AppRequest parse the reply
 * into a list of RjBookEntity through sendTertiary.
 */
package com.pelbelor.qiaokao.aphone.common.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.entity.RjBookEntity;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.Request;
import zhl.common.request.RequestFactory;

/**
 * 人教书更多商品列表
 */
public class RjBookProductRequest extends RequestFactory {

    @Override
    public Request createRequest(Object... params) {
        return getRjBookProduct(params);
    }

    /**
     * Arguments after the first are ignored; with none, reading params[0] throws
     * ArrayIndexOutOfBoundsException.
     */
    public Request getRjBookProduct(Object... params) {
        HashMap<String, Object> args = new HashMap<>();
        args.put("op_path", "pay.rjbook.getrjbookproduct");
        args.put("subject_id", params[0]);
        TypeToken<List<RjBookEntity>> typeToken = new TypeToken<List<RjBookEntity>>() {
        };
        AppRequest<List<RjBookEntity>> appRequest = new AppRequest<>(typeToken);
        return appRequest.sendTertiary(args);
    }
}
