package com.pelbelor.qiaokao.aphone.home.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.qiaokao.aphone.assistant.entity.rsp.RspVideoPlay;
import com.pelbelor.qiaokao.aphone.common.api.AppRequest;
import com.pelbelor.qiaokao.aphone.common.entity.BaseReqEntity;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.Request;

/**
 * 首页竖屏视频流: one page of videos for the grade and subject the user chose in the home filter.
 */
public class VideoPlayApi {

    public Request buildRequest(BaseReqEntity req) {
        HashMap<String, Object> args = new HashMap<>();
        args.put("op_path", "taskvideo.homevideo.gethomevideolist");
        args.put("page_no", req.page_no);
        args.put("page_size", req.page_size);
        return new AppRequest<List<RspVideoPlay>>(new TypeToken<List<RspVideoPlay>>() {
        }).sendQuaternary(args);
    }
}
