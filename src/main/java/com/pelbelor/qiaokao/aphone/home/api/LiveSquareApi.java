/*
 * Turns a ReqLiveSquare into a paged request. op_path, subject, page number and page size are
 * copied into the argument map and sent through sendQuaternary, and Gson parses the reply into a
 * list of RspLiveSquareEntity.
 */
package com.pelbelor.qiaokao.aphone.home.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.home.entity.req.ReqLiveSquare;
import com.pelbelor.qiaokao.aphone.home.entity.rsp.RspLiveSquareEntity;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.Request;

/**
 * 直播广场 / 关注的直播: the list the request's op_path names, one page of a subject.
 */
public class LiveSquareApi {

    public Request buildRequest(ReqLiveSquare req) {
        HashMap<String, Object> args = new HashMap<>();
        // The service path is taken from the request rather than fixed, so this one builder serves
        // whichever list op_path names.
        args.put("op_path", req.op_path);
        args.put("subject", req.subject);
        args.put("page_no", req.page_no);
        args.put("page_size", req.page_size);
        return new AppRequest<List<RspLiveSquareEntity>>(new TypeToken<List<RspLiveSquareEntity>>() {
        }).sendQuaternary(args);
    }
}
