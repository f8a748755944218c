/*
 * Builds the daily word request from a ReqDayWord. It sends only the character field, with op_path
 * resource.dict.cn.getdailyword, through sendTertiary and parses the reply into CnDayWordInfo.
 */
package com.pelbelor.qiaokao.aphone.learn.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.learn.entity.req.ReqDayWord;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.CnDayWordInfo;
import zhl.common.request.BaseRequest;
import zhl.common.request.Request;

import java.util.HashMap;
import java.util.Map;

public class GetDayWordRequest extends BaseRequest {
    @SuppressWarnings("unchecked")
    @Override
    public Request buildRequest(Object... objects) {
        // objects[0] must be a non-null ReqDayWord, and none of its other fields are sent.
        ReqDayWord dayWord = (ReqDayWord) objects[0];
        Map<String, Object> map = new HashMap<>();
        map.put("op_path", "resource.dict.cn.getdailyword");
        map.put("character", dayWord.character);
        return new AppRequest<>(new TypeToken<CnDayWordInfo>() {
        }).sendTertiary(map);
    }
}
