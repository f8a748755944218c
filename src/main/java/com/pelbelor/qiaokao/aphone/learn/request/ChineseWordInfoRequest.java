/*
 * Looks up a dictionary entry by search text: the query field of a ReqWordSearch becomes the query
 * parameter of resource.dict.cn.getcnwordinfo, sent with sendTertiary and parsed as RspCnWordInfo,
 * the same reply type the note-detail lookup uses.
 */
package com.pelbelor.qiaokao.aphone.learn.request;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.learn.entity.req.ReqWordSearch;
import com.pelbelor.qiaokao.aphone.learn.entity.rsp.RspCnWordInfo;
import zhl.common.request.Request;
import zhl.common.request.RequestCreator;

import java.util.HashMap;
import java.util.Map;

public class ChineseWordInfoRequest extends RequestCreator {
    @Override
    public Request createRequest(Object... objects) {
        ReqWordSearch reqWordSearch = (ReqWordSearch) objects[0];
        Map<String,Object> params = new HashMap<>();
        params.put("op_path","resource.dict.cn.getcnwordinfo");
        params.put("query",reqWordSearch.query);
        // The anonymous subclass keeps the generic reply type available to Gson at runtime.
        TypeToken<RspCnWordInfo> typeToken = new TypeToken<RspCnWordInfo>() {};
        return new AppRequest<>(typeToken).sendTertiary(params);
    }
}
