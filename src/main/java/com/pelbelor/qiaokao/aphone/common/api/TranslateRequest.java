/*
 * Sends text to the server for translation: createRequest casts the first parameter to String and
 * passes it to translate, which sends it with the op_path through sendTertiary and parses a
 * TranslateResultEntity.
 */
package com.pelbelor.qiaokao.aphone.common.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.entity.TranslateResultEntity;

import java.util.HashMap;

import zhl.common.request.Request;
import zhl.common.request.RequestFactory;

/**
 * 百度翻译请求
 */
public class TranslateRequest extends RequestFactory {
    @Override
    public Request createRequest(Object... params) {
        return translate((String) params[0]);
    }

    /**
     * 百度翻译请求
     *
     * @param text 要翻译的文本内容
     */
    public static Request translate(String text) {
        HashMap<String, Object> map = new HashMap<>();
        // The text goes into the map as given; null or empty text is not filtered here.
        map.put("text", text);
        map.put("op_path", "resource.book.getbaidutranslateresult");
        return new AppRequest<>(new TypeToken<TranslateResultEntity>() {
        }).sendTertiary(map);
    }
}
